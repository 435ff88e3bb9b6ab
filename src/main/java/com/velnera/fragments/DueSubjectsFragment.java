/*
 * Shows the signed-in student's due subjects in a list, fetched from one of two web endpoints
 * chosen by the group code stored in AppPreferences. onCreateView inflates the layout, queues the
 * request, wires the RecyclerView and shows a modal wait dialog. The Volley callbacks run later on
 * the main thread, cancel that dialog and attach a DueSubjectsAdapter. That adapter is filled
 * either with the raw JSON array or with parsed DueSubjectModel items. The callbacks depend on the
 * activity, rv_duesubjects and pDialog fields having been set by the end of onCreateView.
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
import com.velnera.adapters.DueSubjectsAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.model.DueSubjectModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DueSubjectsFragment extends Fragment implements View.OnClickListener
{
    private VelneraActivity activity;
    private DueSubjectsAdapter dueSubjectsAdapter;
    private View layout;
    private AlertDialog pDialog;
    private Typeface typeface;
    private RecyclerView rv_duesubjects;
    private TextView textView2,tv_OverallMarks,tv_CreditRegister,tv_DueSubjects,tv_OnlineExamMarks,tv_OverallMarksSemwise;
    /**
     * Filled only on the ERP path; the default path passes the JSONArray straight to the adapter,
     * so this stays null there.
     */
    List<DueSubjectModel> list;
    /**
     * returns a new instance of this fragment
     */
    public static DueSubjectsFragment newInstance()
    {
        return new DueSubjectsFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Both attach overloads cast the host, so the host must be a VelneraActivity or a
        // ClassCastException is thrown.
        this.activity = (VelneraActivity)activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.activity = (VelneraActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        layout = inflater.inflate(R.layout.fragment_duesubjects, container, false);
        activity.setToolbarTitle(activity.getString(R.string.due_subject));
        // A group code of "GVPW" in any letter case picks the ERP endpoint; every other code uses
        // the default one. The request is queued before rv_duesubjects and pDialog are assigned.
        // That order works because Volley posts its callbacks to the main thread, which stays busy
        // until this method returns.
        if (AppPreferences.getInstance(activity).getString("GrpCode").equalsIgnoreCase("GVPW"))
        {   getERPDueInformation();
        }else
        {
            getDueInformation();
        }
        textView2= (TextView)layout.findViewById(R.id.errordue);

        rv_duesubjects = (RecyclerView)layout.findViewById(R.id.rv_duesubjects);
        // A RecyclerView lays out no rows without a layout manager.
        rv_duesubjects.setLayoutManager(new LinearLayoutManager(activity));
        activity.enableMainFooter();
        // Loaded only to style the wait dialog's message.
        typeface = Typeface.createFromAsset(this.activity.getApplicationContext().getAssets(),  "fonts/futurabook.ttf");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView myMsg = new TextView(activity);
        myMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        myMsg.setTextColor(Color.parseColor("#00008B"));
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        myMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        myMsg.setTypeface(typeface);
        myMsg.setBackgroundColor(Color.WHITE);
        myMsg.setPadding(15, 40, 15, 25);
        myMsg.setText("Processing Request Please Wait...");
        builder.setView(myMsg);
        // The dialog is cancelled only in the request callbacks: on a 200 or 404 status, or on a
        // network error.
        pDialog = builder.create();
        pDialog.show();

        return layout;
    }

    private void getDueInformation()
    {
        String Url = APIUrls.Get_Due_SubjectDetails;
        // Fills the URL template's placeholders. (CI) takes the group code followed by the college
        // code, so "AB" and "12" give "AB12". (CC) takes the literal "pss", (SID) the ColId
        // integer as text, and (HTN) the stored HTNo string.
        Url = Url.replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode")).replace("(CC)","pss").replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(HTN)", AppPreferences.getInstance(activity).getString("HTNo"));
        // Only spaces are escaped, to %20; other characters in the stored values go into the URL
        // unchanged.
        Url = Url.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,Url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject jObj;
                try
                {
                    jObj = new JSONObject(response);
                    // A body missing either key is ignored, and the wait dialog stays open.
                    if(jObj.has("Data") && jObj.has("StatusCode"))
                    {
                        String sttCode=jObj.getString("StatusCode");
                        // Strips every non-digit, so "200 OK" or "Status:200" both parse as 200. A
                        // status with no digits makes parseInt throw, and the catch below handles
                        // it.
                        sttCode = sttCode.replaceAll("[\\D]", "");
                        Integer statusCode=Integer.parseInt(sttCode);
                        if(statusCode==200)
                        {
                            JSONArray Data = jObj.getJSONArray("Data");
                            pDialog.cancel();
                            // Here the adapter gets the raw array through setItems and reads the
                            // fields itself, unlike the ERP path.
                            dueSubjectsAdapter=new DueSubjectsAdapter();
                            dueSubjectsAdapter.setItems(Data);
                            rv_duesubjects.setAdapter(dueSubjectsAdapter);
                            dueSubjectsAdapter.notifyDataSetChanged();
                        }
                        else if(statusCode==404)
                        {
                            pDialog.cancel();
                            Utils.showToast(activity,"no data to display");
                        }
                    }
                }
                catch (Exception e)
                {
                    // A malformed body or an unexpected field type is only logged, with no message
                    // to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Volley also routes HTTP error codes here, so a real HTTP 404 shows the same
                // toast as a 404 inside the body.
                pDialog.cancel();
                Utils.showToast(activity,"no data to display");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The bearer token is read from preferences each time Volley asks for headers, so
                // a refreshed token is picked up.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Required by View.OnClickListener; this fragment registers no click targets, so it does
     * nothing.
     */
    @Override
    public void onClick(View v)
    {

    }


    private void getERPDueInformation() {
        // The ERP endpoint's template is built inline. (CLID) gets group code plus college code,
        // (GC) and (CC) get each code alone, (COID) gets ColId and (SID) gets the StudId integer.
        String Url = "https://api.example/RLApi/api/MarksDetails/ERPDueSubject?CollegeId=(CLID)&GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&studId=(SID)";
        Url=Url.replace("(CLID)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode")).replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")));
        Url = Url.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response);
                    // Unlike the default path, there is no has() check, so a missing StatusCode or
                    // Data throws a JSONException and is only logged.
                    String sttCode=jObj.getString("StatusCode");
                    sttCode = sttCode.replaceAll("[\\D]", "");
                    Integer statusCode=Integer.parseInt(sttCode);

                    if(statusCode==200){
                        // A fresh list on every successful response, so earlier results are not
                        // appended to.
                        list=new ArrayList();
                        JSONArray Data = jObj.getJSONArray("Data");
                        pDialog.cancel();
                        // Each element must carry Semester and Subject as strings. Otherwise
                        // getString throws, the loop stops, and no adapter is set, though the
                        // dialog is already cancelled.
                        for(int i=0;i<Data.length();i++){
                            JSONObject jsonObject = Data.getJSONObject(i);

                            String sem=jsonObject.getString("Semester");
                            String subcode=jsonObject.getString("Subject");
                            DueSubjectModel dueSubjectModel = new DueSubjectModel();
                            dueSubjectModel.setSemester(sem);
                            dueSubjectModel.setSubject(subcode);
                            list.add(dueSubjectModel);
                        }
                        rv_duesubjects.setLayoutManager(new LinearLayoutManager(activity));
                        // This constructor takes the context and the parsed models directly,
                        // instead of a JSON array.
                        dueSubjectsAdapter = new DueSubjectsAdapter(activity,list);
                        rv_duesubjects.setAdapter(dueSubjectsAdapter);
                        dueSubjectsAdapter.notifyDataSetChanged();

                    }
                    else if(statusCode==404){
                        pDialog.cancel();
                        Utils.showToast(activity,"no data to display");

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
        }) {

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
