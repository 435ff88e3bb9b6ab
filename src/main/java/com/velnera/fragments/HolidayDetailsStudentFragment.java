/*
 * Fetches the holiday list for the student host and shows it in a RecyclerView, using the same URL
 * template, preference keys and bearer header as the faculty version. onCreateView first shows the
 * waiting dialog and sets up the list, and only then queues the request, so every view the
 * callbacks touch exists before the request leaves. A 200 reply binds the "Data" array through a
 * new HolidayDetailAdapter, while a 404 body or any network error cancels the dialog and toasts
 * "No Data".
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.HolidayDetailAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Student version of the holiday list; the casts in onAttach require a VelneraActivity host.
 */
public class HolidayDetailsStudentFragment extends Fragment implements View.OnClickListener {
    private VelneraActivity activity;
    private View layout;
    private Typeface typeface;
    private RecyclerView rv_holildaydetail;
    private HolidayDetailAdapter holidayDetailAdapter;
    /**
     * Cancelled by the 200, 404 and error callbacks; any other outcome leaves it on screen.
     */
    private AlertDialog pDialog;

    public static HolidayDetailsStudentFragment newInstance() {
        return new HolidayDetailsStudentFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_holiday_detail,container,false);
        activity.setToolbarTitle("HolidaysList");
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setTextColor(Color.parseColor("#00008B"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        textView.setTypeface(typeface);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(15, 40, 15, 25);
        textView.setText("Processing Request Please Wait...");
        builder.setView(textView);
        pDialog = builder.create();
        // Shown before the request is queued, so the dialog is up for the whole time the request
        // is in flight.
        pDialog.show();

        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        rv_holildaydetail = (RecyclerView)layout.findViewById(R.id.rv_holildaydetail);
        rv_holildaydetail.setLayoutManager(new LinearLayoutManager(activity));
        // Queued last, after the dialog and list exist; Volley still delivers the reply on the
        // main thread after onCreateView returns.
        getHolidayInformation();
        return layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void getHolidayInformation() {
        String tag_string_req = "string_req";
        String url = APIUrls.Get_Holiday_Details;
        // Each placeholder such as "(GC)" or "(CC)" is replaced by the stored value wherever it
        // appears in the template.
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        url = url.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        // The int ColId is converted to text, so 12 becomes "12".
        url = url.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        url = url.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // Spaces in the filled values are sent as "%20", so "A B" becomes "A%20B".
        url = url.replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The reply must carry both keys; otherwise nothing happens and the dialog
                    // stays open.
                    if (object.has("Data") && object.has("StatusCode")) {
                        // Only digits are kept, so "Status 404" parses to 404; a value without
                        // digits throws and is caught below.
                        Integer statusCode = Integer.parseInt(object.getString("StatusCode").replaceAll("[\\D]", ""));

                        if (statusCode == 200) {

                            JSONArray jsonArray = object.getJSONArray("Data");

                            pDialog.cancel();

                            // Each reply gets a new adapter, which replaces the one the list
                            // showed before.
                            holidayDetailAdapter = new HolidayDetailAdapter();
                            holidayDetailAdapter.setItems(jsonArray);
                            rv_holildaydetail.setAdapter(holidayDetailAdapter);
                            holidayDetailAdapter.notifyDataSetChanged();

                        }

                        else if (statusCode == 404) {

                            pDialog.cancel();
                            Utils.showToast(activity, "No Data");

                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, leaving the dialog showing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley calls this for timeouts, connection failures and HTTP statuses outside
                // 200-299.
                pDialog.cancel();
                Utils.showToast(activity,"No Data");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built when Volley sends the request, so the access token is the one stored at
                // that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

}
