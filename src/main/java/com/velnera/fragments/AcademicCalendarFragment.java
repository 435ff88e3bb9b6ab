/*
 * Shows a student's academic calendar as a list fetched from the server. onCreateView inflates the
 * layout, wires the two header tabs, starts the request in getStudentAcData and shows a "please
 * wait" dialog. The Volley callbacks later close that dialog and either fill the RecyclerView from
 * the response's Data array or show a "No Data" toast. The request URL parameters and the bearer
 * token are read from values stored in AppPreferences. The host must be a VelneraActivity, which
 * supplies the toolbar title and fragment switching.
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
import com.velnera.adapters.StudentAcadamicCalAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class AcademicCalendarFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for the toolbar, preferences, toasts and switching, so it must be
     * set before onCreateView runs.
     */
    private VelneraActivity activity;

    private View layout;
    private TextView tv_flistofholidays;
    private TextView tv_facd_calendar;
    private RecyclerView rv_sacdetail;
    private StudentAcadamicCalAdapter studentAcadamicCalAdapter;
    /**
     * Each call builds a fresh fragment with no arguments; all its data comes from preferences and
     * the network.
     */
    public static AcademicCalendarFragment newInstance() {
        return new AcademicCalendarFragment();
    }
    /**
     * Created in onCreateView and cancelled by both the success and the error callback.
     */
    private AlertDialog pDialog;

    public AcademicCalendarFragment() {

    }

    /**
     * Either onAttach path stores the host. The cast throws ClassCastException if the hosting
     * activity is not a VelneraActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here; the fragment manager adds the returned
        // view itself.
        layout = inflater.inflate(R.layout.fragment_academic_calendar, container, false);
        activity.setToolbarTitle(activity.getString(R.string.ac_cal));
        tv_flistofholidays = (TextView) layout.findViewById(R.id.tv_flistofholidays);
        tv_flistofholidays.setOnClickListener(this);
        tv_facd_calendar = (TextView) layout.findViewById(R.id.tv_facd_calendar);
        tv_facd_calendar.setOnClickListener(this);
        // The request starts before the RecyclerView and dialog fields are set. Volley posts its
        // callbacks to the main thread, so they run after this method returns and both fields are
        // set by then.
        getStudentAcData();
        rv_sacdetail = (RecyclerView) layout.findViewById(R.id.rv_sacdetail);
        rv_sacdetail.setLayoutManager(new LinearLayoutManager(activity));
        // The dialog's body is a centred, styled TextView instead of a standard progress layout.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        TextView showText = new TextView(activity);
        showText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        showText.setTextColor(Color.parseColor("#00008B"));
        showText.setGravity(Gravity.CENTER_HORIZONTAL);
        showText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The font is loaded from assets each time the view is created.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        showText.setTypeface(typeface);
        showText.setBackgroundColor(Color.WHITE);
        showText.setPadding(15, 40, 15, 25);
        showText.setText("Processing Request Please Wait...");
        dialogBuilder.setView(showText);
        pDialog = dialogBuilder.create();
        pDialog.show();
        return layout;
    }

    private Typeface typeface;

    @Override
    public void onClick(View view) {
        // Both tabs go through the host's switchFragment with a tag and a title.
        switch (view.getId()) {
            case R.id.tv_facd_calendar:
                // The calendar tab opens a new copy of this same fragment, which fetches the data
                // again.
                activity.switchFragment(AcademicCalendarFragment.newInstance(), "academiccalendarfragment", "Academic calendar");
                break;
            case R.id.tv_flistofholidays:
                activity.switchFragment(ListOfHolidaysFragment.newInstance(), "listofholidaysfragment", "List of holidays");
                break;
        }
    }

    private void getStudentAcData() {
        // Fills each bracketed placeholder in the URL template from stored preferences; the ids
        // are stored as ints and converted to text.
        String getData = APIUrls.Get_SAC_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(PID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(ACID)", String.valueOf(0))
                .replace("(EMPID)", String.valueOf(0))
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")))
                .replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                getData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is cancelled first, so it closes whatever the parsing does next.
                pDialog.cancel();
                try {
                    JSONObject mainObj = new JSONObject(response);
                    // If either key is missing, the dialog closes and nothing else is shown.
                    if (mainObj.has("Data") && mainObj.has("StatusCode")) {
                        String data = mainObj.getString("StatusCode");
                        // Non-digits are stripped before parsing, so "200 OK" gives 200. A code
                        // with no digits gives an empty string, which makes parseInt throw; the
                        // catch below then shows "No Data".
                        Integer value = Integer.parseInt(data.replaceAll("[\\D]", ""));
                        if (value == 200) {
                            JSONArray jsonArray = mainObj.getJSONArray("Data");
                            // A new adapter is built on each successful response and handed the
                            // raw JSON array.
                            studentAcadamicCalAdapter = new StudentAcadamicCalAdapter();
                            studentAcadamicCalAdapter.setItems(jsonArray);
                            rv_sacdetail.setAdapter(studentAcadamicCalAdapter);
                            studentAcadamicCalAdapter.notifyDataSetChanged();
                        } else {
                            Utils.showToast(activity, "No Data");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(activity, "No Data");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors also close the dialog and show the same toast as an
                // empty result.
                pDialog.cancel();
                Utils.showToast(activity, "No Data");
            }
        }) {

            // Each request reads the current access token from preferences and sends it as a
            // Bearer Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        // The request runs asynchronously on the app's shared Volley queue.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

}
