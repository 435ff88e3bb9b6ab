/*
 * Builds a timetable request URL from values stored in AppPreferences, sends it through the shared
 * Volley queue with a bearer token, and shows the returned Data array in a RecyclerView through a
 * StatusAdapter. onCreateView starts the request and opens a wait dialog, the success and error
 * callbacks close that dialog, and onDestroyView cancels the request and dismisses the dialog. The
 * request and the dialog are kept in fields so that these lifecycle steps can reach them.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.velnera.adapters.StatusAdapter;
import com.velnera.adapters.SubjectWiseAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains method for TimeTable Fragment
 */

public class StudentTimeTableFragment extends Fragment {
    private VelneraActivity activity;
    private View layout;
    private RecyclerView rv_timetable;
    private TextView tvAtt = null;
    private TextView textView2;
    private Typeface typeface;
    private SharedPreferences sharedPreferences = null;
    private AlertDialog pDialog;
    private SubjectWiseAdapter subjectwiseAdapter;
    private StatusAdapter statusAdapter;
    /**
     * Set in each onCreateView before the view is returned, so it is present whenever
     * onDestroyView cancels it.
     */
    private StringRequest strReq;

    public static StudentTimeTableFragment newInstance() {
        return new StudentTimeTableFragment();
    }

    /**
     * Both onAttach overloads keep the host as a VelneraActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_stud_timetable, container, false);

        tvAtt = (TextView) layout.findViewById(R.id.tvAtt);

        textView2 = (TextView) layout.findViewById(R.id.textView2);

        // The request is queued before the RecyclerView and dialog below are set up. The callbacks
        // use rv_timetable and pDialog, and Volley delivers replies on the main thread only after
        // this method has returned, so both are assigned by then.
        getTimeTableInformation();
        rv_timetable = (RecyclerView) layout.findViewById(R.id.rv_timetable);
        rv_timetable.setLayoutManager(new LinearLayoutManager(activity));

        typeface = Typeface.createFromAsset(activity.getApplicationContext()
                .getAssets(), "fonts/futurabook.ttf");

        // A plain AlertDialog whose only content is one styled TextView acts as the wait
        // indicator. It stays open until a callback cancels it or the view is destroyed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView t1 = new TextView(activity);
        t1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        t1.setTextColor(Color.parseColor("#00008B"));
        // The padding below is in raw pixels, while the text size is 17 dp.
        t1.setGravity(Gravity.CENTER_HORIZONTAL);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        t1.setTypeface(typeface);
        t1.setBackgroundColor(Color.WHITE);
        t1.setPadding(15, 40, 15, 25);
        t1.setText("Processing Request Please Wait...");
        builder.setView(t1);
        pDialog = builder.create();
        pDialog.show();

        return layout;
    }

    /**
     * The view goes (another screen or a rotation): the wait dialog goes with it, and a pending
     * reply is dropped. Coming back creates the view again, which fetches anew.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        strReq.cancel();
        pDialog.dismiss();
    }

    private void getTimeTableInformation() {
        // Each placeholder token in the template is replaced by a stored session value. ColId and
        // StudId are stored as ints and turned into text, and the others are read as strings.
        String url = APIUrls.Get_TimeTable_DayWise.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId"))).
                replace("(DT)", AppPreferences.getInstance(activity).getString("CurDate"));
        // Only spaces are escaped, so a stored value such as "A B" is sent as "A%20B"; other
        // characters go unchanged.
        url = url.replaceAll(" ", "%20");

        strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Every reply ends the wait, whatever it holds.
                pDialog.cancel();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply lacking either key leaves the list unchanged and shows no message,
                    // and so does a reply that is not a JSON object, which lands in the catch.
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        String sCode = obj.getString("StatusCode");
                        // Non-digits are stripped before parsing, so "200" or "OK 200" gives 200.
                        // A code with no digits leaves an empty string, parseInt throws, and the
                        // catch below swallows it.
                        sCode = sCode.replaceAll("[\\D]", "");
                        Integer statusCode = Integer.parseInt(sCode);

                        // Codes other than 200 and 404 fall through with no message.
                        if (statusCode == 200) {
                            JSONArray jArrayTimeTWithSubject = obj.getJSONArray("Data");
                            pDialog.cancel();
                            statusAdapter = new StatusAdapter();
                            // A new adapter is made and set on each success, so the list shows
                            // exactly this reply's Data array.
                            statusAdapter.setItems(jArrayTimeTWithSubject);
                            rv_timetable.setAdapter(statusAdapter);
                            statusAdapter.notifyDataSetChanged();
                        } else if (statusCode == 404) {
                            pDialog.cancel();
                            Utils.showToast(activity, "no data to display");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network failures and HTTP error statuses come here, and the message matches the 404
            // case.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Utils.showToast(activity, "no data to display");

            }
        }) {
            // Volley calls this when the request is sent, so the access token is read from
            // preferences at send time rather than when the request object is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
