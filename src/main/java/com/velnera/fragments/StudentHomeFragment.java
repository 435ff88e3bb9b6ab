/*
 * Builds the student home screen: it inflates a layout, fills a grid with nine tiles that pair
 * drawable icons with string titles, and fetches the logged-in student's details from the server.
 * onCreateView starts getBasicInformation before it looks up the header views. This works because
 * Volley answers asynchronously, so the response listener runs after those views are bound. On
 * success the response is copied field by field into AppPreferences, and the header shows name,
 * branch, semester, academic year and a photo loaded by Glide. The host activity captured in
 * onAttach is the Context used for the adapter, preferences, toasts, fonts and Glide.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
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
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.StudentHomeAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentHomeFragment extends Fragment {

    private View layout;
    private GridView lv;
    private TextView username, usercode, userbranch, udate, tvAtt;
    private Typeface typeface;
    private ImageView userimage;
    /**
     * Hall ticket number from the latest Data entry, kept only to build the photo path.
     */
    private String studentHtNo;
    /**
     * Set in onAttach and read by every later step, so it must be assigned before onCreateView
     * runs.
     */
    VelneraActivity activity;
    /**
     * Parallel to imagesList: the title at index i labels the icon at index i. Both are fields, so
     * they outlive a single onCreateView call.
     */
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Integer> imagesList = new ArrayList<>();

    public StudentHomeFragment() {
    }

    public static StudentHomeFragment newInstance() {
        return new StudentHomeFragment();
    }

    /**
     * Older overload. It assigns the same field as the Context overload, so whichever of the two
     * runs leaves the same host stored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraActivity, or this cast throws ClassCastException during
        // attach.
        this.activity = (VelneraActivity) activity;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same cast rule as the Activity overload: a host of any other type fails here.
        this.activity = (VelneraActivity) context;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_home, container, false);
        // Relies on onAttach having set activity; otherwise this is a NullPointerException.
        activity.enableMainFooter();

        // The request is only queued here. Its callback fills username, udate, userbranch,
        // usercode and userimage, which are assigned further down in this same method.
        getBasicInformation();


        // onCreateView runs again each time the view is recreated, for example when coming back
        // from the back stack. Without these clears the lists would grow to 18, 27 and more tiles.
        imagesList.clear();
        titlesList.clear();

        // Order matters: these nine entries must stay aligned with the nine titles added below.
        imagesList.add(R.drawable.ic_hand_holding_up_a_book);
        imagesList.add(R.drawable.ic_calendar_with_a_clock_time_tools);
        imagesList.add(R.drawable.ic_icon);
        imagesList.add(R.drawable.ic_cbcs);
        imagesList.add(R.drawable.ic_exam);
        imagesList.add(R.drawable.ic_exam_marks);
        imagesList.add(R.drawable.ic_certificate);
        imagesList.add(R.drawable.ic_online_payments);
        imagesList.add(R.drawable.ic_man_user);

        titlesList.add(getString(R.string.home_academic_info));
        titlesList.add(getString(R.string.timetable));
        titlesList.add(getString(R.string.home_attendance));
        titlesList.add(getString(R.string.home_cbcs_faculty));
        titlesList.add(getString(R.string.home_exam_timetables));
        titlesList.add(getString(R.string.home_marks_details));
        titlesList.add(getString(R.string.home_online_Certificate));
        titlesList.add(getString(R.string.home_online_fee));
        titlesList.add(getString(R.string.home_basic_info));

        lv = (GridView) layout.findViewById(R.id.lv_itemsList);
        StudentHomeAdapter adapter = new StudentHomeAdapter(activity, 3, titlesList, imagesList);
        lv.setAdapter(adapter);

        userimage = (ImageView) layout.findViewById(R.id.userimage);
        username = (TextView) layout.findViewById(R.id.username);
        userbranch = (TextView) layout.findViewById(R.id.userbranch);
        usercode = (TextView) layout.findViewById(R.id.usercode);
        udate = (TextView) layout.findViewById(R.id.date);

        // createFromAsset throws a RuntimeException if the font asset is missing, and it reloads
        // the font on every view creation.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        username.setTypeface(typeface);
        userbranch.setTypeface(typeface);
        usercode.setTypeface(typeface);
        udate.setTypeface(typeface);

        return layout;
    }

    /**
     * Builds the details URL from stored codes and sends an authorised GET. On a 200 it stores the
     * student record and fills the header views; otherwise it reports through a toast or the log.
     */
    private void getBasicInformation() {

        String urlJsonObj = APIUrls.Get_Student_AfterLogin_Details;

        // These are the codes saved at login. The response below overwrites the same keys with the
        // server's values.
        String grpCode = AppPreferences.getInstance(activity).getString("GrpCode");
        String colCode = AppPreferences.getInstance(activity).getString("ColCode");
        String hTNo = AppPreferences.getInstance(activity).getString("HTNo");

        // Fill the URL placeholders with the stored group, college and hall ticket codes
        urlJsonObj = urlJsonObj.replace("(GC)", grpCode);
        urlJsonObj = urlJsonObj.replace("(CC)", colCode);
        urlJsonObj = urlJsonObj.replace("(UN)", hTNo);

        // Only spaces are encoded, so a code like "A B" becomes "A%20B".
        urlJsonObj = urlJsonObj.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    // A body that is not a JSON object throws here and is handled by the catch
                    // below.
                    JSONObject obj = new JSONObject(response);

                    // Both keys must be present. If either is missing, the response is silently
                    // ignored.
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        // Non-digits are stripped before parsing, so "200 OK" becomes 200. A value
                        // with no digits makes parseInt throw, which lands in the catch.
                        Integer statusCode = Integer.parseInt(obj.getString("StatusCode")
                                .replaceAll("[\\D]", ""));

                        if (statusCode == 200) {

                            JSONArray jsonArray = obj.getJSONArray("Data");
                            // Each entry rewrites the same preference keys and views, so with
                            // several entries the last one wins. An empty array changes nothing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);

                                // The opt* getters store "" or 0 for absent fields instead of
                                // failing the whole response.
                                AppPreferences.getInstance(activity).addString("GrpCode", jObject.optString("GrpCode"));
                                AppPreferences.getInstance(activity).addString("ColCode", jObject.optString("ColCode"));
                                AppPreferences.getInstance(activity).addInteger("ColId", jObject.optInt("ColId"));
                                AppPreferences.getInstance(activity).addInteger("ProgramId", jObject.optInt("ProgramId"));
                                AppPreferences.getInstance(activity).addString("HTNo", jObject.optString("HTNo"));
                                AppPreferences.getInstance(activity).addString("Name", jObject.optString("Name"));
                                AppPreferences.getInstance(activity).addInteger("BranchId", jObject.optInt("BranchId"));
                                AppPreferences.getInstance(activity).addString("BranchCode", jObject.optString("BranchCode"));
                                AppPreferences.getInstance(activity).addString("Batch", jObject.optString("Batch"));
                                AppPreferences.getInstance(activity).addInteger("SemId", jObject.optInt("SemId"));
                                AppPreferences.getInstance(activity).addInteger("StudId", jObject.optInt("StudId"));
                                // Curid is stored twice: as an integer under StudCurId and as a
                                // string under CurdId further down.
                                AppPreferences.getInstance(activity).addInteger("StudCurId", jObject.optInt("Curid"));
                                AppPreferences.getInstance(activity).addString("StudMobile", jObject.optString("StudMobile"));
                                AppPreferences.getInstance(activity).addString("StudCourseName", jObject.optString("ProgramShortName"));
                                AppPreferences.getInstance(activity).addString("CurDate", jObject.optString("CurDate"));

                                AppPreferences.getInstance(activity).addInteger("AcId", jObject.optInt("AcId"));
                                AppPreferences.getInstance(activity).addString("AcYear", jObject.optString("AcYear"));

                                AppPreferences.getInstance(activity).addString("Semester", jObject.optString("Semester"));
                                AppPreferences.getInstance(activity).addString("Userid", jObject.optString("Userid"));
                                AppPreferences.getInstance(activity).addString("Email", jObject.optString("Email"));
                                AppPreferences.getInstance(activity).addString("Photo", jObject.optString("Photo"));
                                AppPreferences.getInstance(activity).addString("CurdId", jObject.optString("Curid"));

                                // Unlike the opt* calls above, getString throws if a field is
                                // absent. In that case the preferences are already written but the
                                // views are left unchanged.
                                String name = jObject.getString("Name");
                                username.setText(Html.fromHtml("<b>Name</b>&nbsp;: <b>" + name + "</b>"));

                                String branchCode = jObject.getString("BranchCode");
                                // The HTML label, not the field name, decides what each view
                                // shows: udate carries Branch, userbranch carries Sem and usercode
                                // carries AcYear.
                                udate.setText(Html.fromHtml("<b>Branch</b> : <b>" + branchCode + "</b>"));

                                String semester = jObject.getString("Semester");
                                userbranch.setText(Html.fromHtml("<b>Sem</b>&nbsp;&nbsp; : <b>" + semester + "</b>"));

                                String year = jObject.getString("AcYear");
                                usercode.setText(Html.fromHtml("<b>AcYear</b> : <b>" + year + "</b>"));

                                studentHtNo = jObject.optString("HTNo");

                                // The photo is found only by hall ticket number plus ".jpg". Glide
                                // loads it into userimage asynchronously.
                                Glide.with(activity).load("https://www.erp-portal.example/StudentImages/" + studentHtNo + ".jpg")
                                        .into(userimage);

                            }
                        } else if (statusCode == 404) {
                            Utils.showToast(activity, "No Data");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error is ", "" + e);
                    Utils.showToast(activity, "Exception   " + e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error is ", "" + error);
                Utils.showToast(activity, "Error   " + error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        // Queued on the app-wide request queue. Both callbacks are delivered later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }
}
