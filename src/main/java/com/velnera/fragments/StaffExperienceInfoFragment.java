/*
 * Shows a faculty member's designation, service period and experience as years/months.
 * onCreateView sets the toolbar title, finds the text views and queues an authenticated GET built
 * from stored group code, college code and the integer EmpId. It then applies a font asset to the
 * three views the response fills. The listener writes each entry of the "Data" array into those
 * views on the main thread. A 404 status and a network error both end in the same toast.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows designation, period and years/months of experience for the stored EmpId. The host must be
 * a VelneraFacultyActivity.
 */
public class StaffExperienceInfoFragment extends Fragment {

    private View layout;
    /**
     * Assigned in onAttach and required by onCreateView for the toolbar title, font assets and
     * preference lookups.
     */
    private VelneraFacultyActivity activity;
    private Typeface typeface;

    private TextView tverror = null;
    private TextView tvEMPID = null;
    private TextView tvINST = null;
    private TextView tvName = null;
    private TextView tvDESIGNCODE = null;
    private TextView tvPERIOD= null;
    private TextView tvYEARS= null;
    private TextView tvMONTHS= null;
    private SharedPreferences sharedPreferences = null;

    public static StaffExperienceInfoFragment newInstance() {
        return new StaffExperienceInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any type other than VelneraFacultyActivity fails here with ClassCastException.
        this.activity = (VelneraFacultyActivity) activity;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_staffexperienceinfo, container, false);

        // Needs the host stored by onAttach; it runs on every view creation.
        this.activity.setToolbarTitle(this.activity.getString(R.string.home_Faculty_Experience));

        // These lookups must come before the request is queued, since the response listener writes
        // straight into these views.
        tvDESIGNCODE = (TextView) layout.findViewById(R.id.tvDESIGNCODE);
        tvPERIOD = (TextView) layout.findViewById(R.id.tvPERIOD);
        tvYEARS = (TextView) layout.findViewById(R.id.tvYEARS);
        tvName = (TextView) layout.findViewById(R.id.tvName);

        // Only queues the request; the response is handled after onCreateView returns, so the font
        // setup below still runs first.
        getFacultyExperienceInformation();

        // set type face

        typeface = Typeface.createFromAsset(this.activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        // Only the three views filled from the response get the font.
        tvDESIGNCODE.setTypeface(typeface);
        tvPERIOD.setTypeface(typeface);
        tvYEARS.setTypeface(typeface);

        return layout;
    }

    //-----------------------------------------------------------------------------------------------------------------------------------
    private void getFacultyExperienceInformation() {
        String FacultyExperienceDetailURL = APIUrls.Get_Faculty_Experience_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replaceAll(" ", "%20");

        final StringRequest strReq = new StringRequest(Request.Method.GET, FacultyExperienceDetailURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                // "200 OK" becomes 200 once non-digits are stripped; a value with
                                // no digits yields an empty string and a NumberFormatException
                                // caught below.
                                Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (statusCode == 200) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // Each entry overwrites the same views, so when several are
                                    // returned the last one is what remains shown.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject employeeData = jsonArray.getJSONObject(i);

                                        String DesName = employeeData.getString("DesName");
                                        // The two &nbsp; entities give a fixed indent that
                                        // survives Html.fromHtml, where plain leading spaces would
                                        // collapse.
                                        tvDESIGNCODE.setText(Html.fromHtml("&nbsp;&nbsp;<b>" + DesName + "</b>"));
                                        String Period = employeeData.getString("Period");
                                        tvPERIOD.setText(Html.fromHtml("&nbsp;&nbsp;<b>" + Period + "</b>"));
                                        // Months is read before Years, but the text shows years
                                        // first: Years "3" and Months "4" display as "3/4".
                                        String Months = employeeData.getString("Months");
                                        String Year = employeeData.getString("Years");
                                        tvYEARS.setText(Html.fromHtml("&nbsp;&nbsp;<b>" + Year + "/" + Months +"</b>"));
                                    }
                                } else if (statusCode == 404) {
                                    Utils.showToast(activity, "Sorry , No Data Available");
                                }
                            }
                        } catch (Exception e) {
                            // A missing key such as "Months" throws after the designation and
                            // period are already set, so those stay updated while the years view
                            // is left as it was.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure shows the same message as a 404 status, so the user sees one
                // text for both cases.
                Utils.showToast(activity, "Sorry , No Data Available");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                // Read each time Volley requests headers, so the token stored at send time is what
                // goes out.
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
}
