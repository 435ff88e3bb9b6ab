/*
 * Loads the logged-in student's overall attendance and per-subject attendance and shows them on
 * one screen. onCreateView sets up the list, queues two GET requests on the queue held by
 * AppController, and then shows a wait dialog. The attendance callback colours and fills tvAtt.
 * The subject-wise callback gives the Data array to a SubjectWiseAdapter on rv_status1 and is the
 * only place the dialog is closed. Both URLs come from templates whose placeholders are filled
 * with values from AppPreferences, and both requests send a bearer token read from the same
 * preferences.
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
import android.text.Html;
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
 * Shows the student's overall attendance percentage and a subject-wise list. Both requests start
 * when the view is created. The host must be a VelneraActivity.
 */
public class StatusFragment extends Fragment {
    /**
     * Set in onAttach and used as the Context for preferences, the layout manager, the dialog and
     * toasts, so onCreateView depends on attachment having happened first.
     */
    private VelneraActivity activity;
    private View layout;
    /**
     * Filled only by the attendance response. Until then, and after a failed request, it keeps
     * whatever text the layout gives it.
     */
    private TextView tvAtt = null;
    private SharedPreferences sharedPreferences = null;
    private TextView textView2;
    private RecyclerView rv_status,rv_status1;

    private StatusAdapter statusAdapter;
    private SubjectWiseAdapter subjectwiseAdapter;

    private Typeface typeface;
    /**
     * Created and shown in onCreateView. Only the subject-wise callbacks cancel it, so the
     * attendance request has no effect on when it closes.
     */
    private AlertDialog pDialog;

    /**
     * Takes no arguments. Every input the screen needs is read from AppPreferences when the view
     * is created.
     */
    public static StatusFragment newInstance() {
        return new StatusFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a VelneraActivity. Older platform
        // levels call this overload and newer ones call the Context overload, so both set the same
        // field.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_status, container, false);
        tvAtt = (TextView) layout.findViewById(R.id.tvAtt);

        textView2 = (TextView) layout.findViewById(R.id.textView2);

        rv_status1=(RecyclerView)layout.findViewById(R.id.rv_status1);
        // The list needs a layout manager before the subject-wise response sets its adapter, or
        // RecyclerView lays out no rows.
        rv_status1.setLayoutManager(new LinearLayoutManager(activity));

        // The requests are queued before pDialog exists. Volley posts responses to the main
        // thread, which cannot run them until this method returns, so the callbacks find the
        // dialog already assigned.
        getAttendanceInformation();
        getSubjectWiseInformation();


        // The wait dialog is built from a plain TextView rather than a layout resource. It stays
        // up until the subject-wise request answers.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setTextColor(Color.parseColor("#00008B"));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv.setTypeface(typeface);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(15, 40,15, 25);


        tv.setText("Processing Request Please Wait...");
        dialogBuilder.setView(tv);
        pDialog = dialogBuilder.create();
        pDialog.show();


        // Loaded from the app's assets. createFromAsset throws if the font file cannot be found.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),
                "fonts/futurabook.ttf");


        return layout;
    }
    /**
     * Fills the overall-attendance URL template with stored values and queues a GET whose callback
     * sets the colour and text of tvAtt.
     */
    private void getAttendanceInformation() {


        // Each placeholder such as (GC) is swapped for a stored value and FL is fixed at 1. Only
        // spaces are then encoded as %20, and other characters in the stored values go into the
        // URL unchanged.
        String api_attendence = APIUrls.Get_Overall_Attendance.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(HTNO)",AppPreferences.getInstance(activity).getString("HTNo"))
                .replace("(FL)", String.valueOf(1)).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,api_attendence, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode") ) {
                        // Non-digits are removed before parsing, so a value such as "HTTP 200"
                        // becomes 200. A value with no digits throws NumberFormatException, which
                        // the catch below absorbs.
                        Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]",""));

                        if(statusCode == 200){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Each item overwrites both the colour and the text, so if Data holds
                            // several items the user sees only the last one.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data=jsonArray.getJSONObject(i);
                                // The whole number picks the colour band. For example, "82.45"
                                // gives 82, "100" gives 100 and "8.5" gives 8.
                                String total= data.getString("TotalPerc");
                                Integer value= Integer.parseInt(total.replaceAll("\\..*","").replaceAll("[\\D]",""));

                                // The bands work as follows: above 75 is dark green, 65 to 75 is
                                // bright green, 60 to 64 is orange, and below 60 is red. The value
                                // 65 falls in the first inner test, so it is bright green. For
                                // example, 70 is bright green, 62 is orange and 59 is red.
                                if(value > 75) {

                                    tvAtt.setTextColor(Color.parseColor("#006400"));
                                } else {
                                    if(value >= 65 && value <= 75){
                                        tvAtt.setTextColor(Color.parseColor("#00FF00"));
                                    }else if(value >= 60 && value <= 65){
                                        tvAtt.setTextColor(Color.parseColor("#FE7E01"));
                                    }
                                    else{
                                        tvAtt.setTextColor(Color.RED);
                                    }
                                }
                                // The label shows the full string from the server, not the
                                // whole number used for the colour.
                                tvAtt.setText(Html.fromHtml("<font color=\"Silver\"><small><b>YOUR TOTAL ATTENDENCE % IS: </b></small></font>"+"<b>"+total+"%</b>"));

                             }

                        }else if(statusCode == 404){

                        }
                    }
                } catch (Exception e) {
                    // JSON and number errors are only logged, and the label keeps its previous
                    // text.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it sends the request, so the access token is read
                // from preferences at that moment rather than when the request object is built.
                Map<String, String>headers=new HashMap<>();
                headers.put("Accept-Type","application/json; charset=UTF-8");
                headers.put("Authorization","Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        // Sent through the app-wide queue held by AppController, with the tag string_req.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }


    /**
     * Fills the subject-wise template the same way as getAttendanceInformation, and its response
     * decides when the wait dialog closes.
     */
    private void getSubjectWiseInformation() {


        String api_subjectwiseattendence = APIUrls.Get_SubjectWise_Attendance.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(HTNO)",AppPreferences.getInstance(activity).getString("HTNo"))
                .replace("(FL)", String.valueOf(1)).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,api_subjectwiseattendence, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode") ) {
                        Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]",""));

                        if(statusCode == 200){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // The dialog is cancelled before the list is built. A new adapter is
                            // created on every successful response, which replaces any earlier
                            // one.
                            pDialog.cancel();
                            subjectwiseAdapter=new SubjectWiseAdapter();
                            subjectwiseAdapter.setItems(jsonArray);
                            rv_status1.setAdapter(subjectwiseAdapter);
                            subjectwiseAdapter.notifyDataSetChanged();


                        }else if(statusCode == 404){
                            // A 404 and a network error both close the dialog and show the same
                            // toast. Any other status code, or a parse error, leaves the dialog
                            // open.
                            pDialog.cancel();
                            Utils.showToast(activity,"no data to display");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Utils.showToast(activity,"no data to display");

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>headers=new HashMap<>();
                headers.put("Accept-Type","application/json; charset=UTF-8");
                headers.put("Authorization","Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }




}
