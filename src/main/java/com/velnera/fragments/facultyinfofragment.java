/*
 * Shows the signed-in faculty member's basic details as a header above a grid of four info tiles.
 * onCreateView sets the host's footer and toolbar title, queues one GET request for the
 * after-login details, fills the parallel icon and title lists, and binds the header views. The
 * Volley reply, delivered later on the main thread, writes name, qualification, department and
 * role as bold HTML lines and loads the employee photo with Glide.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.adapters.FaccultyInfoAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class facultyinfofragment extends Fragment implements View.OnClickListener {

    private VelneraFacultyActivity activity;
    private GridView lv;
    private View layout;
    private TextView username,userbranch,tvAtt,usercode,udate;
    private ImageView userimage;
    private Typeface typeface;
    /**
     * The icon and title lists run in parallel: entry i of imagesList is shown with entry i of
     * titlesList.
     */
    private ArrayList<Integer> imagesList = new ArrayList<Integer>();
    private ArrayList<String> titlesList = new ArrayList<String>();

    private String empCode;

    public static facultyinfofragment newInstance() {
        return new facultyinfofragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Toolbar mActionBarToolbar;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.basic_info_lastest, container, false);
        // Calls into the host activity, so the footer and the toolbar title are set again each
        // time this view is created.
        activity.enableMainFooter();
        activity.setToolbarTitle(activity.getString(R.string.home_Faculty_info));

        // The request is queued before the header TextViews are found. Volley delivers the reply
        // on the main thread later, so those fields are set by the time onResponse writes to them.
        getBasicInformation();

        // The lists belong to the fragment instance and outlive its view, so they are cleared
        // first. Without this, recreating the view would add the four tiles again.
        imagesList.clear();
        titlesList.clear();

        imagesList.add(R.drawable.ic_man_user);
        imagesList.add(R.drawable.ic_hand_holding_up_a_book);
        imagesList.add(R.drawable.ic_icon);
        imagesList.add(R.drawable.ic_calendar_with_a_clock_time_tools);


        titlesList.add(getString(R.string.home_Faculty_info));
        titlesList.add(getString(R.string.home_Faculty_address));
        titlesList.add(getString(R.string.home_Faculty_Qualification));
        titlesList.add(getString(R.string.home_Faculty_Experience));



        lv = (GridView)layout.findViewById(R.id.lv_itemsList);
        FaccultyInfoAdapter facultyInfoAdapter = new FaccultyInfoAdapter(activity, 2, imagesList, titlesList);
        lv.setAdapter(facultyInfoAdapter);

        userimage = (ImageView)layout.findViewById(R.id.userimage);
        username = (TextView)layout.findViewById(R.id.username);
        userbranch = (TextView)layout.findViewById(R.id.userbranch);
        usercode = (TextView)layout.findViewById(R.id.usercode);
        udate = (TextView)layout.findViewById(R.id.date);

        // The asset font is applied to the same four header lines that the reply fills.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");
        username.setTypeface(typeface);
        userbranch.setTypeface(typeface);
        usercode.setTypeface(typeface);
        udate.setTypeface(typeface);

        return layout;
    }

    /**
     * Requests the employee's profile using only the group code, college code and EmpCode in the
     * URL, and fills the header from the reply.
     */
    private void getBasicInformation()
    {
      String  url = APIUrls.Get_Faculty_AfterLogin_Details;
        // EmpCode is stored as text, as sign-in saves it, and replaces "(UN)".
        url = url.replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(UN)",AppPreferences.getInstance(activity).getString("EmpCode"));

                // Only spaces are percent-encoded, the same as in the home screen's requests.
                url = url.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without Data changes nothing. StatusCode is not checked here, and no
                    // Authorization header is sent with this request.
                    if(obj.has("Data")) {
                        JSONArray DataArray = obj.getJSONArray("Data");
                        // Each element rewrites the same four views and the photo, so with several
                        // entries the last one is what shows; an empty array leaves the header as
                        // inflated.
                        for (int i = 0; i < DataArray.length(); i++) {
                            JSONObject data = DataArray.getJSONObject(i);
                            String name = data.getString("Name");
                            username.setText(Html.fromHtml("<b>Name</b>&nbsp;: <b>" + name + "</b>"));
                            String qualification = data.getString("Qualification");
                            // udate, the view with id date, carries the qualification line.
                            udate.setText(Html.fromHtml("<b>Qual</b>&nbsp; : <b>" + qualification + "</b>"));
                            String branch = data.getString("DeptName");
                            userbranch.setText(Html.fromHtml("<b>Dept</b>&nbsp;&nbsp: <b>" + branch + "</b>"));
                            String role = data.getString("EmpTypeName");
                            usercode.setText(Html.fromHtml("<b>Role</b>&nbsp;&nbsp; : <b>" + role + "</b>"));
                            // optString does not throw when EmpCode is absent, unlike the
                            // getString calls above, which send the whole reply to the catch.
                            empCode = data.optString("EmpCode");
                            // The photo URL is the fixed image host followed by the EmpCode and
                            // ".jpg"; Glide loads it into the header image.
                            String imageURL = "http://203.0.113.4:8091/" + empCode + ".jpg";
                            Glide.with(activity).load(imageURL).into(userimage);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error's own message rather than a fixed text.
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity ,error.getMessage());
            }
        });
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The timeout per attempt is raised to 30000 ms, while the retry count and backoff
        // multiplier stay at Volley's defaults.
        AppController.getInstance().addToRequestQueue(strReq,
                "string_req");

    }
    @Override
    public void onClick(View view) {
    }
}
