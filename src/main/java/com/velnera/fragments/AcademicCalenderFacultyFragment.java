/*
 * Lets a faculty user pick a program and view its academic calendar. onCreateView wires the
 * spinner and button and then calls getProgramData, which fills programList and programidList in
 * step so that one spinner position indexes both lists. onItemSelected copies the chosen id into
 * int_programid. onClick shows a blocking dialog and passes that id to getAcadamicInformation,
 * whose reply replaces the RecyclerView adapter. Both requests build their URL by filling
 * placeholders in an APIUrls template with values from AppPreferences, and both send a bearer
 * token read from the same store.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.adapters.AcademicCalenderFacultyAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcademicCalenderFacultyFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    /**
     * Set by onAttach. Every dialog, adapter, toast and preference lookup below uses it as the
     * Context, so it must be set before onCreateView runs.
     */
    private VelneraFacultyActivity activity;
    private Typeface typeface;
    private RecyclerView rv_acdetail;
    private Spinner sp_program;
    /**
     * Created anew on each button click and cancelled by the calendar request's callbacks; each
     * click overwrites the reference.
     */
    private AlertDialog pDialog;

    public static AcademicCalenderFacultyFragment newInstance() {
        return new AcademicCalenderFacultyFragment();
    }

    /**
     * Both onAttach overloads store the host in activity, so it is set whichever one the platform
     * calls. A host that is not a VelneraFacultyActivity throws ClassCastException here.
     */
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

    private View layout;
    private Button btGetData;
    /**
     * Spinner labels, kept index-aligned with programidList: each program row adds an entry to
     * both lists or to neither.
     */
    private ArrayList programList=new ArrayList();
    private ArrayList<Integer> programidList=new ArrayList<>();
    /**
     * Program id sent as (PID). It starts at 0 and stays 0 until onItemSelected runs with a filled
     * programidList, so pressing the button before any selection requests program 0.
     */
    private int int_programid;
    /**
     * Label of the selected program, written together with int_programid.
     */
    private String sl_program="";
    private AcademicCalenderFacultyAdapter academicCalenderFacultyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_academic_calendar_faculty,container,false);
        activity.setToolbarTitle("AcademicCalender");
        sp_program=(Spinner)layout.findViewById(R.id.sp_program);
        sp_program.setOnItemSelectedListener(this);
        rv_acdetail=(RecyclerView)layout.findViewById(R.id.rv_acdetail);
        rv_acdetail.setLayoutManager(new LinearLayoutManager(activity));
        // The spinner has no adapter, and so no items to select, until this request answers with
        // at least one program.
        getProgramData();
        btGetData=(Button)layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.bt_getdata:
                // Each click builds a new dialog whose only view is a centred message, and shows
                // it before queuing the request so it covers the whole wait.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                TextView titleText = new TextView(activity);
                titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                titleText.setTextColor(Color.parseColor("#00008B"));
                titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                titleText.setTypeface(typeface);
                titleText.setBackgroundColor(Color.WHITE);
                titleText.setPadding(15, 40, 15, 25);
                titleText.setText("Processing Request Please Wait...");
                builder.setView(titleText);
                pDialog = builder.create();
                pDialog.show();
                getAcadamicInformation(int_programid);
                break;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The parent check ties this listener to sp_program. The size guard skips selections
        // before programs load. After that, position indexes programidList directly because both
        // lists were filled in the same order; for example, position 2 is the third row that had a
        // ProgramShortName.
        if(parent.getId()==R.id.sp_program){
            if(programidList.size()>0){
                sl_program=(String)sp_program.getItemAtPosition(position);
                int_programid=programidList.get(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    private void getProgramData(){
        // Each placeholder, such as (GC) or (EMPID), is replaced with the stored value, and
        // numeric ids go through String.valueOf. Spaces are then sent as %20, so a stored value "A
        // B" becomes "A%20B"; other characters go into the URL as they are.
        String Url = APIUrls.Get_Program_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        Url  = Url.replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"));
        Url  = Url.replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        Url  = Url.replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        Url  = Url.replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear"));
        String finalUrl = Url.replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.has("Data") && jObj.has("StatusCode")){
                        // Non-digits are stripped before parsing, so "200 OK" becomes 200. A code
                        // with no digits leaves an empty string, parseInt throws, and the catch
                        // only prints the trace.
                        Integer statuscode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statuscode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // Calling removeAll with the list itself empties it, so a repeated
                            // reply replaces the programs instead of appending to them.
                            programList.removeAll(programList);
                            programidList.removeAll(programidList);
                            for(int i = 0; i <jsonArray.length(); i++){
                                JSONObject data = jsonArray.getJSONObject(i);
                                // Rows without ProgramShortName are skipped in both lists, which
                                // keeps them aligned. A row that has the name but no integer
                                // ProgramId makes getInt throw, which leaves the lists partly
                                // filled and the spinner adapter unchanged.
                                if(data.has("ProgramShortName")){
                                    programList.add(data.optString("ProgramShortName"));
                                    programidList.add(data.getInt("ProgramId"));
                                }
                            }
                            // An empty result leaves the spinner's previous adapter in place.
                            if(programList.size()>0){
                                ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList);
                                sp_program.setAdapter(adapter);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed program request shows no message and leaves the spinner as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The map is rebuilt on every call, so the token is read from AppPreferences each
                // time Volley asks for headers.
                Map<String, String> params = new HashMap<>();
                params.put("Accept-Type","application/json; charset=UTF-8");
                params.put("Authorization" , "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Requests calendar rows for one program, with ACID and SID fixed at 0. Every reply and the
     * error listener cancel pDialog.
     */
    private void getAcadamicInformation(final Integer programid){
        // This uses the same substitution as getProgramData, with (PID) taken from the argument.
        String Url = APIUrls.Get_AC_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        Url  = Url.replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"));
        Url  = Url.replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        Url  = Url.replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear"));
        Url  = Url.replace("(PID)", String.valueOf(programid));
        Url  = Url.replace("(ACID)",String.valueOf(0));
        Url  = Url.replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        Url  = Url.replace("(SID)",String.valueOf(0));
        final String finalUrl = Url.replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cancelling before parsing closes the dialog even when the body is not JSON or
                // lacks Data or StatusCode.
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply that lacks either key closes the dialog with no toast and no change
                    // to the list.
                    if(jObj.has("Data") && jObj.has("StatusCode")){
                        Integer statuscode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statuscode == 200){

                            // Every 200 reply builds a new adapter over the whole Data array. The
                            // list is made visible again in case an earlier 404 hid it.
                            JSONArray jsonArray=jObj.getJSONArray("Data");
                            rv_acdetail.setVisibility(View.VISIBLE);
                            academicCalenderFacultyAdapter=new AcademicCalenderFacultyAdapter();
                            academicCalenderFacultyAdapter.setItems(jsonArray);
                            rv_acdetail.setAdapter(academicCalenderFacultyAdapter);
                            academicCalenderFacultyAdapter.notifyDataSetChanged();
                        }else if(statuscode == 404){
                            Utils.showToast(activity,"No Data");
                            // Earlier rows are hidden, so they are not taken for this program's.
                            rv_acdetail.setVisibility(View.GONE);
                        }else{
                            // For any other code, the rows and visibility from the last reply stay
                            // as they were.
                            Utils.showToast(activity,"Error Response");
                        }
                    }
                }catch (Exception e){
                    // Malformed JSON and a StatusCode with no digits both end here with the
                    // generic toast.
                    e.printStackTrace();
                    Utils.showToast(activity,"Error Response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors get the same toast as an unexpected status code.
                pDialog.cancel();
                Utils.showToast(activity,"Error Response");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept-Type","application/json; charset=UTF-8");
                params.put("Authorization" , "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
