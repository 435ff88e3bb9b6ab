/*
 * Builds the faculty home screen: a grid of six menu entries and a header showing the signed-in
 * member's name, qualification, department, role and photo. onCreateView sets the toolbar and
 * footer, queues a request for the faculty record, then fills the grid lists and binds the header
 * views. The response arrives on the main thread after onCreateView returns, so the header views
 * are bound by the time it writes to them. The reply also writes its fields back into
 * AppPreferences, where the holiday fragments read GrpCode, ColCode, ColId and AcYear to build
 * their URLs. Failed requests and non-200 replies change nothing on screen.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.adapters.CustomListAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private View layout;
    /**
     * Set in onAttach and used as Context, for preferences, for Glide and as the adapter's host.
     */
    VelneraFacultyActivity activity;
    /**
     * These lists are fields that outlive the view, so onCreateView clears them before refilling.
     */
    private ArrayList<String> titlesList=new ArrayList<>();
    private ArrayList<String> tagsList=new ArrayList<>();
    private ArrayList<Integer> imagesList=new ArrayList<>();
    private GridView lv;
    private ImageView userimage;
    private TextView tvAtt,username,userbranch,usercode,udate;
    private Typeface typeface;
    private String empCode;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraFacultyActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_home, container, false);
        activity.setToolbarTitle("Home");
        activity.enableMainFooter();

        getUserInformation();
        // Without these clears, recreating the view on return to this screen would append a second
        // set of entries to each list.
        imagesList.clear();
        titlesList.clear();
        tagsList.clear();

        // Drawables and titles are added in the same order, six of each, so position i in one list
        // matches position i in the other.
        imagesList.add(R.drawable.ic_man_user);
        imagesList.add(R.drawable.ic_hand_holding_up_a_book);
        imagesList.add(R.drawable.ic_icon);
        imagesList.add(R.drawable.ic_calendar_with_a_clock_time_tools);
        imagesList.add(R.drawable.ic_bell);
        imagesList.add(R.drawable.ic_search_book);

        titlesList.add(getString(R.string.home_basic_info));
        titlesList.add(getString(R.string.home_academic_info));
        titlesList.add(getString(R.string.home_attendance));
        titlesList.add(getString(R.string.timetable));
        titlesList.add(getString(R.string.notification));
        titlesList.add(getString(R.string.home_contact_us));


        tagsList.add("");
        tagsList.add("2 items");
        tagsList.add("");
        tagsList.add("1 items");
        tagsList.add("6 items");
        tagsList.add("5 items");
        tagsList.add("");
        tagsList.add("");

        lv = (GridView) layout.findViewById(R.id.lv_itemsList);
        CustomListAdapter adapter=new CustomListAdapter(activity, 3,titlesList, tagsList, imagesList,activity);
        lv.setAdapter(adapter);
        userimage = (ImageView) layout.findViewById(R.id.userimage);
        username = (TextView) layout.findViewById(R.id.username);
        userbranch = (TextView) layout.findViewById(R.id.userbranch);
        usercode = (TextView) layout.findViewById(R.id.usercode);
        udate = (TextView) layout.findViewById(R.id.date);
        // The font from the app assets is applied to the four header text views.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        username.setTypeface(typeface);
        userbranch.setTypeface(typeface);
        usercode.setTypeface(typeface);
        udate.setTypeface(typeface);
        return layout;
    }

    /**
     * The URL uses the stored GrpCode, ColCode and EmpCode, which must be in AppPreferences before
     * this runs.
     */
    private void getUserInformation() {
        String tag_string_req = "string_req";
        String url = APIUrls.Get_Faculty_AfterLogin_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        url = url.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        url = url.replace("(UN)",AppPreferences.getInstance(activity).getString("EmpCode"));
        // Only spaces are encoded, so "A B" becomes "A%20B".
        url = url.replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("Data") && object.has("StatusCode")) {
                        // Non-digits are dropped, so "200 OK" gives 200; a value with no digits
                        // throws into the empty catch below.
                        Integer statusCode = Integer.parseInt(object.getString("StatusCode").replaceAll("[\\D]", ""));

                        if (statusCode == 200) {

                            JSONArray jsonDataArray = object.getJSONArray("Data");

                            // Every element writes to the same preference keys and views, so with
                            // several records the last one wins, and an empty array leaves
                            // everything as it was.
                            for(int dataposition = 0; dataposition < jsonDataArray.length(); dataposition++){
                                JSONObject postJsonObject = jsonDataArray.getJSONObject(dataposition);

                                // optString and optInt return "" and 0 for absent keys instead of
                                // throwing, so missing fields are stored as empty text or zero.
                                AppPreferences.getInstance(activity).addString("GrpCode",postJsonObject.optString("GrpCode"));
                                AppPreferences.getInstance(activity).addString("ColCode",postJsonObject.optString("ColCode"));
                                AppPreferences.getInstance(activity).addInteger("EmpId",postJsonObject.optInt("EmpId"));
                                AppPreferences.getInstance(activity).addInteger("ColId",postJsonObject.optInt("ColId"));
                                AppPreferences.getInstance(activity).addString("EmpCode",postJsonObject.optString("EmpCode"));
                                AppPreferences.getInstance(activity).addString("Name",postJsonObject.optString("Name"));
                                AppPreferences.getInstance(activity).addString("Qualification",postJsonObject.optString("Qualification"));
                                AppPreferences.getInstance(activity).addInteger("DeptCode",postJsonObject.optInt("DeptCode"));
                                AppPreferences.getInstance(activity).addString("Photo",postJsonObject.optString("Photo"));
                                // AcYear and ColId saved here are the values the holiday fragments
                                // substitute into their request URLs.
                                AppPreferences.getInstance(activity).addString("AcYear",postJsonObject.optString("AcYear"));
                                AppPreferences.getInstance(activity).addString("CurDate",postJsonObject.optString("CurDate"));

                                // getString throws when a key is missing; by then the preferences
                                // above are already saved, and the remaining header views are left
                                // unset.
                                String name = postJsonObject.getString("Name");
                                // fromHtml renders the bold label and value, so a name "X" shows
                                // as a bold "Name", a non-breaking space, ": " and a bold "X".
                                username.setText(Html.fromHtml("<b>Name</b>"+ "&nbsp;" + ": " + "<b>" + name + "</b>"));

                                String qualification = postJsonObject.getString("Qualification");
                                // The view bound as udate (id date) shows the qualification.
                                udate.setText(Html.fromHtml("<b>Qual</b>"+ "&nbsp;" +"&nbsp;" + ": " + "<b>" + qualification + "</b>"));

                                String deptName = postJsonObject.getString("DeptName");
                                userbranch.setText(Html.fromHtml("<b>Dept</b>"+"&nbsp;"+"&nbsp: " + "<b>" +  deptName + "</b>"));

                                String empTypeName = postJsonObject.getString("EmpTypeName");
                                usercode.setText(Html.fromHtml("<b>Role</b>"+"&nbsp;"+"&nbsp; : " + "<b>" +  empTypeName + "</b>"));

                                // empCode holds EmpCode, which names the photo file: EmpCode "E12"
                                // loads "E12.jpg".
                                empCode=postJsonObject.optString("EmpCode");

                                // Glide loads the photo into userimage, tied to the activity's
                                // lifecycle.
                                Glide.with(activity)
                                        .load("https://www.college-portal.example/FacultyImages/"+empCode+".jpg")
                                        .into(userimage);
                            }
                        }
                        else if (statusCode == 404) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {

            // Network and HTTP errors are ignored, and the screen keeps its empty header.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built at send time, so the token comes from AppPreferences as it is
                // at that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    }
