/*
 * Shows a faculty member's name and present address. onCreateView sets the toolbar title, finds
 * the two text views and queues an authenticated GET whose URL is filled from stored group code,
 * college code and the integer EmpId. It then applies a font asset to both views. The response
 * listener fills the views later on the main thread, after onCreateView has returned, so the font
 * is always set before any text arrives.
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
 * Shows the faculty member's name and present address for the stored EmpId. The host must be a
 * VelneraFacultyActivity, which provides setToolbarTitle.
 */
public class StaffCommunicationInfoFragment extends Fragment  {
    private View layout;
    /**
     * Set in onAttach and used for preferences, the toolbar title, the font assets and toasts;
     * onCreateView relies on it already being non-null.
     */
    private VelneraFacultyActivity activity;
    private Typeface typeface;

    private TextView tverror = null;
    private TextView tvEMPID = null;
    private TextView tvEmpCode = null;
    private TextView tvRefCode = null;
    private TextView tvName = null;
    private TextView tvPreAdd = null;
    private TextView tvMobile = null;
    private SharedPreferences sharedPreferences = null;

    public static StaffCommunicationInfoFragment newInstance() {
        return new StaffCommunicationInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here means a host that is not a VelneraFacultyActivity fails with
        // ClassCastException at attach time rather than later in onCreateView.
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
        layout = inflater.inflate(R.layout.fragment_staffcommunicationinfo, container, false);

        // Depends on onAttach having stored the host; the title is set again each time the view is
        // recreated.
        this.activity.setToolbarTitle(this.activity.getString(R.string.home_Faculty_address));

        tvPreAdd = (TextView) layout.findViewById(R.id.tvPreAdd);
        tvName = (TextView) layout.findViewById(R.id.tvName);

        // The listener writes to tvName and tvPreAdd, which are found just above, so this call
        // must stay after those lookups.
        getFacultyAddressInformation();

        // set type face
        typeface = Typeface.createFromAsset(this.activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        tvPreAdd.setTypeface(typeface);
        tvName.setTypeface(typeface);

        return layout;
    }

//-----------------------------------------------------------------------------------------------------------------------------------
    private void getFacultyAddressInformation() {
        String FacultyCommunicationDetailURL = APIUrls.Get_Faculty_Communication_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replaceAll(" ", "%20");

        final StringRequest strReq = new StringRequest(Request.Method.GET, FacultyCommunicationDetailURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                // Non-digits are removed first, so "200 OK" parses as 200; a value
                                // with no digits throws NumberFormatException and lands in the
                                // catch below.
                                Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (statusCode == 200) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // Every element writes to the same two views, so with several
                                    // entries only the last one stays visible; an empty "Data"
                                    // array leaves the layout's own text in place.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject employeeData = jsonArray.getJSONObject(i);
                                         String Name = employeeData.getString("Name");
                                        // The value is placed inside the <b> tag as is, so any
                                        // markup characters it contains are rendered as HTML
                                        // rather than shown literally.
                                        tvName.setText(Html.fromHtml("<b>" + Name + "</b>"));
                                        String PreAdd = employeeData.getString("PresAdd");
                                        tvPreAdd.setText(Html.fromHtml("<b>" + PreAdd + "</b>"));
                                    }
                                } else if (statusCode == 404) {
                                    // A 404 status is the only case that tells the user nothing
                                    // was found; a network error reaches the empty error listener
                                    // and shows nothing.
                                    Utils.showToast(activity, "Sorry , No Data Available");
                                }
                            }
                        } catch (Exception e) {
                            // If an entry lacks "PresAdd", getString throws here after the name
                            // has already been set, leaving the address view unchanged.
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
                // The token is fetched when Volley builds the headers, so it reflects whatever is
                // stored at send time.
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    //-----------------------------------------------------------------------------------------------------------------------------------
}
