/*
 * Fetches one staff member's qualification record and shows its name, institute, percentage and
 * year in four text views. The request URL is built by putting the group code, college code and
 * employee id from AppPreferences into a URL template. Volley sends it as a GET with a bearer
 * token header. onCreateView starts the request, and the JSON reply is handled later in the
 * response listener, which fills the views that onCreateView has already looked up. onAttach must
 * run first, because every step reads preferences, strings and assets through the stored host
 * activity.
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
 * Shows one staff member's qualification details fetched from the server. The host activity must
 * be a VelneraFacultyActivity.
 */
public class StaffQualificationInfoFragment extends Fragment {
    /**
     * Host activity, stored in onAttach and used for preferences, the toolbar title, toasts and
     * font assets; the cast there throws ClassCastException if the host is any other class.
     */
    private VelneraFacultyActivity activity;
    private TextView tverror = null;
    private View layout;
    private TextView tvNAME = null;
    private TextView tvDESNAME = null;
    private TextView tvDEPTNAME = null;
    private TextView tvQUALIFICATION = null;
    private TextView tvINST = null;
    private TextView tvPERC = null;
    private TextView tvYEAR = null;
    private SharedPreferences sharedPreferences = null;
    private Typeface typeface;
    private String name = "";
    private String designation = "";
    private String qualification = "";
    private String insitute = "";
    private String percent = "";
    private String year = "";
    private String depname = "";
    public StaffQualificationInfoFragment() {
    }
    public  static  StaffQualificationInfoFragment newInstance(){
        return new StaffQualificationInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraFacultyActivity) activity;
    }

    /**
     * Both onAttach overloads assign the same field, so whichever one the platform calls leaves
     * the activity set before onCreateView runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_staffqualificationinfo,container,false);
        activity.setToolbarTitle(activity.getString(R.string.home_Faculty_Qualification));
        tvNAME = (TextView) layout.findViewById(R.id.tvNAME);
        tvINST = (TextView) layout.findViewById(R.id.tvINST);
        tvPERC = (TextView) layout.findViewById(R.id.tvPERC);
        tvYEAR = (TextView) layout.findViewById(R.id.tvYEAR);
        // The request is only queued here, and its reply is handled in a later callback, so the
        // typeface lines below still run before any text is filled in.
        getFacultyQualificationInformation();
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");
        tvNAME.setTypeface(typeface);
        tvINST.setTypeface(typeface);
        tvPERC.setTypeface(typeface);
        tvYEAR.setTypeface(typeface);
        return layout;
    }


    private void getFacultyQualificationInformation() {
        // Fills the "(GC)", "(CC)" and "(EMPID)" placeholders, then turns spaces into %20; for
        // example, a college code "AB C" goes into the URL as "AB%20C".
        String url = APIUrls.Get_Faculty_Qualification_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    if (jsonObjectMain.has("Data") && jsonObjectMain.has("StatusCode")) {
                        // Keeps only the digits of StatusCode, so "HTTP 200" and "200" both become
                        // 200; a code with no digits makes parseInt throw, and the catch below
                        // swallows that.
                        String statusString = jsonObjectMain.getString("StatusCode").replaceAll("[\\D]", "");
                        Integer statusCode = Integer.parseInt(statusString);
                        if (statusCode == 200) {
                            JSONArray jsonArrayData = jsonObjectMain.getJSONArray("Data");
                            // Each entry writes to the same four views, so with several entries
                            // only the last one stays on screen; a missing key makes getString
                            // throw and ends the loop.
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject parentData = jsonArrayData.getJSONObject(i);
                                name = parentData.getString("Name");
                                tvNAME.setText(Html.fromHtml ("&nbsp;&nbsp;<b>" + name + "</b>"));
                                insitute = parentData.getString("Inst");
                                tvINST.setText(Html.fromHtml ("&nbsp;&nbsp;<b>" + insitute + "</b>"));
                                percent = parentData.getString("Perc");
                                // The percentage gets a plain " %" after the bold value, so a Perc
                                // of "78.5" shows as two spaces, bold 78.5, then " %".
                                tvPERC.setText(Html.fromHtml ("&nbsp;&nbsp;<b>" + percent + "</b>" + " %"));
                                year = parentData.getString("Year");
                                tvYEAR.setText(Html.fromHtml ("&nbsp;&nbsp;<b>" + year + "</b>"));
                            }
                        } else if (statusCode == 404) {
                            // Only 200 and 404 are handled; any other code leaves the views as the
                            // layout defines them, with no message.
                            Utils.showToast(activity, "Sorry , No Data Available");
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so the user sees unchanged views.
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {

                    // Network and HTTP failures are ignored, with no toast and no retry.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from preferences each time Volley asks for headers, so a token
                // saved after the request was built is still used.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,  "string_req");

    }
}
