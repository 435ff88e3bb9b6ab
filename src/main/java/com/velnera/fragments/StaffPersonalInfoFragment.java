/*
 * Shows a faculty member's personal details: id, reference code, birth and joining dates, email,
 * basic and mobile. Unlike the other staff fragments, the request URL is filled from the stored
 * EmpCode string rather than the integer EmpId, together with group and college codes.
 * onCreateView finds the views, queues the authenticated GET and then applies a font asset. The
 * response listener fills the views on the main thread, in a fixed order that matters when a key
 * is missing.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows personal details (id, reference code, dates, email, basic, mobile) for the stored EmpCode.
 * The host must be a VelneraFacultyActivity.
 */
public class StaffPersonalInfoFragment extends Fragment
{
    private View layout;
    /**
     * Stored by onAttach; onCreateView and the request code use it for the toolbar title, assets
     * and preferences, so both need it set first.
     */
    private VelneraFacultyActivity activity;
    private Typeface typeface;

    private TextView tverror = null;
    private TextView tvEMPID = null;
    private TextView tvEMPCODE = null;
    private TextView tvREFCODE = null;
    private TextView tvEMAIL = null;
    private TextView tvDOB = null;
    private TextView tvName = null;
    private TextView tvDOJ = null;
    private TextView tvBASIC = null;
    private TextView tvDEPTNAME = null;
    private TextView tvMOBILE= null;
    private TextView tvQUALIFICATION= null;
    private SharedPreferences sharedPreferences = null;

    public static StaffPersonalInfoFragment newInstance() {
        return new StaffPersonalInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads cast, so a host that is not a VelneraFacultyActivity fails with
        // ClassCastException during attach.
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
        layout = inflater.inflate(R.layout.fragment_staffpersonalinfo, container, false);

        // Relies on the host stored in onAttach and sets the title again on each view creation.
        this.activity.setToolbarTitle(this.activity.getString(R.string.home_Faculty_Personal));

        tvEMPID = (TextView) layout.findViewById(R.id.tvEMPID);
        tvREFCODE = (TextView) layout.findViewById(R.id.tvREFCODE);
        tvDOB = (TextView) layout.findViewById(R.id.tvDOB);
        tvName = (TextView) layout.findViewById(R.id.tvName);
        tvDOJ = (TextView) layout.findViewById(R.id.tvDOJ);
        tvBASIC = (TextView) layout.findViewById(R.id.tvBASIC);
        // The email view has the id tvEmail, unlike the upper-case ids of its neighbours, so a
        // rename in the layout must keep this pairing.
        tvEMAIL = (TextView) layout.findViewById(R.id.tvEmail);
        tvMOBILE = (TextView) layout.findViewById(R.id.tvMOBILE);

        // Called after all eight lookups because the listener writes to those views; the request
        // completes only after onCreateView returns.
        getFacultyBasicInformation();

        // set type face

        typeface = Typeface.createFromAsset(this.activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        // The font is applied to every view the response fills; tvName is found above but gets no
        // font and no text here.
        tvEMPID.setTypeface(typeface);
        tvREFCODE.setTypeface(typeface);
        tvDOB.setTypeface(typeface);
        tvDOJ.setTypeface(typeface);
        tvBASIC.setTypeface(typeface);
        tvEMAIL.setTypeface(typeface);
        tvMOBILE.setTypeface(typeface);


        return layout;
    }

//-----------------------------------------------------------------------------------------------------------------------------------
    private void getFacultyBasicInformation() {
        String FacultyPersonalDetailURL = APIUrls.Get_Faculty_Personal_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(EMPCD)", AppPreferences.getInstance(activity).getString("EmpCode"))
                .replaceAll(" ", "%20");

        final StringRequest strReq = new StringRequest(Request.Method.GET, FacultyPersonalDetailURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                // Stripping non-digits turns "200 OK" into 200; if no digits
                                // remain, parseInt("") throws and the catch below handles it.
                                Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (statusCode == 200) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // All entries write into the same views, so the last entry's
                                    // values are the ones left showing.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject employeeData = jsonArray.getJSONObject(i);

                                        // Keys are read in this order and getString throws on the
                                        // first missing one: if "Email" is absent, id, reference
                                        // code and both dates are already set while email, basic
                                        // and mobile stay unchanged.
                                        String EMPID = employeeData.getString("EmpId");
                                        tvEMPID.setText(Html.fromHtml(" <b>" + EMPID + "</b>"));

                                        String REFCode = employeeData.getString("RefCode");
                                        tvREFCODE.setText(Html.fromHtml(" <b>" + REFCode + "</b>"));

                                        String DOB = employeeData.getString("DOB");
                                        tvDOB.setText(Html.fromHtml(" <b>" + DOB + "</b>"));

                                       String DOJ = employeeData.getString("DOJ");
                                        tvDOJ.setText(Html.fromHtml(" <b>" + DOJ + "</b>"));

                                        String EMAIL = employeeData.getString("Email");
                                        tvEMAIL.setText(Html.fromHtml(" <b>" + EMAIL + "</b>"));

                                        String BASIC = employeeData.getString("Basic");
                                        tvBASIC.setText(Html.fromHtml(" <b>"+ BASIC + "</b>"));

                                        String MOBILE = employeeData.getString("Mobile");
                                        tvMOBILE.setText(Html.fromHtml(" <b>"+ MOBILE + "</b>"));
                                    }
                                } else if (statusCode == 404) {
                                }
                            }
                        } catch (Exception e) {
                            // Parsing errors and missing keys end here with a stack trace only;
                            // nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                // The token is read when Volley asks for headers, so it reflects the stored value
                // at send time.
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        // The request shares the "string_req" tag with the other fragments' requests.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
}
