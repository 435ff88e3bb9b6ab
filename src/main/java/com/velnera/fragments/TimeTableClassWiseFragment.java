/*
 * Lets a faculty user narrow a class down through four cascading spinners (program, branch,
 * semester, section), then loads that class's timetable into a RecyclerView when the button is
 * pressed. Each spinner is filled by a Volley GET whose URL is built from a template, with values
 * read from AppPreferences. A selection in one spinner starts the request for the next one.
 * Display strings and server ids are kept in parallel lists that share a spinner position. The
 * int_*id fields hold the latest chosen ids, and the button click reads only those fields.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.adapters.TimeTableClassWiseAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance listens to all four spinners and the button, so both callbacks pick a branch by the
 * id of the view that fired.
 */
public class TimeTableClassWiseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener{

    private View layout;
    private Button btGetData;
    private Spinner sp_percentage, sp_sem, sp_program, sp_branch, sp_section;
    private VelneraFacultyActivity activity;
    private RecyclerView rv_monthlyatt;
    private TimeTableClassWiseAdapter timeTableClassWiseAdapter;
    /**
     * Latest display strings chosen in each spinner; they are matched against placeholder labels
     * to decide whether the next request may start.
     */
    private String sl_sem="", sl_program="", sl_branch="", sl_section="";
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    /**
     * Each id list runs parallel to its display list: entry i is the id of display item i, because
     * the response loop appends both in the same iteration. A spinner position therefore indexes
     * both lists.
     */
    private ArrayList<Integer> programidList = new ArrayList();
    private ArrayList<Integer> branchidList = new ArrayList();
    private ArrayList<Integer> semidList = new ArrayList();
    private ArrayList<Integer> sectionidList = new ArrayList();
    /**
     * These stay 0 until a selection stores a real id, and the button sends whatever they hold at
     * that moment.
     */
    private int int_programid, int_branchid, int_semid, int_sectionid;

    /**
     * Takes no arguments bundle; everything the requests need is read from AppPreferences at call
     * time.
     */
    public static TimeTableClassWiseFragment newInstance() {
        return new TimeTableClassWiseFragment();
    }

    /**
     * Older platform versions call this overload and newer ones call the Context overload, so both
     * store the host; any host other than VelneraFacultyActivity throws ClassCastException here.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on onAttach having already stored the host, since activity is used here for the
        // toolbar, footer and layout manager.
        layout = inflater.inflate(R.layout.fragment_timetable_rollist, container, false);
        activity.setToolbarTitle("TimeTable");
        activity.disableMainFooter();
        rv_monthlyatt = (RecyclerView) layout.findViewById(R.id.rv_monthlyatt);
        rv_monthlyatt.setLayoutManager(new LinearLayoutManager(activity));
        sp_program = (Spinner) layout.findViewById(R.id.sp_program);
        sp_program.setOnItemSelectedListener(this);
        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);
        sp_branch = (Spinner) layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);
        sp_section = (Spinner) layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);
        // Starts the cascade; the program list arrives asynchronously, so the views wired after
        // this call are ready before any response is handled.
        getProgramData();
        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getdata:
                // Sends the ids from the latest spinner selections with no check that each level
                // was chosen, so unchosen levels go out as 0.
                getClassTimeTableData(int_programid,int_branchid,int_semid,int_sectionid);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,final int position, long id) {
        // Setting a new adapter on a Spinner usually makes it report its first item as selected,
        // so filling one spinner can start the next level's request.
        switch (parent.getId()) {
            case R.id.sp_program:
                // The guard keeps get(position) off an empty id list, which would throw
                // IndexOutOfBoundsException.
                if(programidList.size() > 0) {
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    // The id is stored even for the placeholder row, but the placeholder starts no
                    // branch request.
                    int_programid = programidList.get(position);
                    if (!sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                        getBranchData(int_programid);
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_branch:
                if(branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid = branchidList.get(position);
                    // A branch pick fetches semesters only when neither the branch nor the program
                    // is still on its placeholder label; the comparison ignores case.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ")) {
                        if (!sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                            getSemesterData(int_programid, int_branchid);
                            sp_sem.setOnItemSelectedListener(this);
                        }
                    }
                }
                break;
            case R.id.sp_sem:
                if(semidList.size() > 0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid = semidList.get(position);
                    // All three upper levels must be off their placeholders. For example, if the
                    // program still shows its placeholder, picking a semester only stores
                    // int_semid and requests nothing.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ")) {
                        if (!sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                            if (!sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {
                                getSectionData(int_branchid, int_programid, int_semid);
                                sp_section.setOnItemSelectedListener(this);
                            }
                        }
                    }
                }
                break;
            case R.id.sp_section:
                if(sectionidList.size() > 0) {
                    // The section is the last level, so it only records the id for the button to
                    // send.
                    int_sectionid = sectionidList.get(position);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getProgramData() {
        // Each placeholder token is replaced with a stored preference, and then spaces become %20.
        // For example, a stored value "A B" ends up in the URL as "A%20B". No other character is
        // encoded.
        String url = APIUrls.Get_Program_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response
                .Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The reply is {StatusCode, Data}; non-digits are stripped from the code.
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")){
                        // For example, a StatusCode of "HTTP 200" becomes "200" and then 200. A
                        // code with no digits leaves an empty string, and parseInt throws a
                        // NumberFormatException that the catch below absorbs.
                        Integer statusCode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statusCode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // Removing a list from itself empties it, so a repeat fetch replaces
                            // the entries instead of adding to them.
                            programList.removeAll(programList);
                            programidList.removeAll(programidList);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);

                                // Entries without ProgramShortName are skipped, so no name is
                                // added without its id.
                                if (jobj.has("ProgramShortName")) {
                                    programList.add(jobj.optString("ProgramShortName"));
                                    programidList.add(jobj.getInt("ProgramId"));
                                }
                            }
                            // With an empty result the spinner keeps its previous adapter, unlike
                            // the branch, semester and section spinners, which are always reset.
                            if (programList.size() > 0)
                                sp_program.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList));
                        } else if (statusCode == 404){
                            // Status codes other than 200 and 404 produce no message and leave the
                            // spinner unchanged.
                            Utils.showToast(activity,"unable to get program details");
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing ProgramId or a non-numeric status all end here;
                    // only a stack trace is printed and the UI stays as it was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reach this listener instead of onResponse, and the
                // user sees Volley's error message.
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity,error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Uses the same template scheme as getProgramData plus a (PID) token, so the branch list
     * depends on the chosen program.
     */
    private void getBranchData(final Integer programId) {
        String url = APIUrls.Get_Branch_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).
                replace("(PID)", String.valueOf(programId)).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response
                .Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")){
                        Integer statusCode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statusCode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // Both branch lists are emptied before the loop, so stale branch ids
                            // cannot line up with new names.
                            branchList.removeAll(branchList);
                            branchidList.removeAll(branchidList);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                // Rows lacking BranchCode are skipped; a row with BranchCode but
                                // no BranchId throws inside getInt and ends in the catch.
                                if (jobj.has("BranchCode")) {
                                    branchList.add(jobj.optString("BranchCode"));
                                    branchidList.add(jobj.getInt("BranchId"));
                                }
                            }
                            // Set even when empty, so the spinner offers no item its lists
                            // no longer hold.
                            sp_branch.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, branchList));
                        } else if (statusCode == 404){
                            // Any status other than 200 or 404 is ignored without feedback.
                            Utils.showToast(activity,"unable to display branch details");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity,error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Adds a (BID) token, so semesters depend on both the program and the branch chosen.
     */
    private void getSemesterData(final Integer programId, final Integer branchId) {
        String url = APIUrls.Get_Sem_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).
                replace("(PID)", String.valueOf(programId)).replace("(BID)", String.valueOf(branchId)).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response
                .Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")){
                        Integer statusCode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statusCode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // Emptying both semester lists here keeps semidList aligned with
                            // semsList after a repeat fetch.
                            semsList.removeAll(semsList);
                            semidList.removeAll(semidList);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                if (jobj.has("Semester")) {
                                    semsList.add(jobj.optString("Semester"));
                                    semidList.add(jobj.getInt("SemId"));
                                }
                            }
                            // Set even when empty, so the spinner offers no item its lists
                            // no longer hold.
                            sp_sem.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semsList));
                        } else if (statusCode == 404){
                            // Only a 404 shows a message; other non-200 codes leave the semester
                            // spinner as it was.
                            Utils.showToast(activity,"wrong credentials");
                        }
                    }
                } catch (Exception e) {
                    // Parse failures leave the semester lists in whatever state the loop reached
                    // before the exception.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's message for a failed semester request.
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity,error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * The parameters are ordered branch, program, semester, unlike getSemesterData. The call in
     * onItemSelected passes them in this same order, so each id lands in its own token.
     */
    private void getSectionData(final Integer branchId, final Integer programId, final Integer semId) {
        // Adds a (SMID) token, so sections depend on the program, branch and semester chosen.
        String url = APIUrls.Get_Section_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).
                replace("(PID)", String.valueOf(programId)).replace("(BID)", String.valueOf(branchId)).
                replace("(SMID)", String.valueOf(semId)).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response
                .Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")){
                        Integer statusCode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statusCode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // Both section lists are emptied first, so sectionidList positions
                            // keep matching the new spinner rows.
                            sectionList.removeAll(sectionList);
                            sectionidList.removeAll(sectionidList);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                // Rows without Section are skipped, which keeps the name and id
                                // lists the same length.
                                if (jobj.has("Section")) {
                                    sectionList.add(jobj.optString("Section"));
                                    sectionidList.add(jobj.getInt("SectionId"));
                                }
                            }
                            // Set even when empty, so the spinner offers no item its lists
                            // no longer hold.
                            sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                        } else if (statusCode == 404){
                            // Only a 404 shows a message; other non-200 codes are ignored.
                            Utils.showToast(activity,"unable to get section details");
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing SectionId or a non-numeric status all end here
                    // with a stack trace and no UI change.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's message for a failed section request.
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity,error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Fills the same preference tokens as the list requests plus all four chosen ids. (PEID) is
     * always 1, and (DT) comes from the stored CurDate preference rather than a picker.
     */
    private void getClassTimeTableData(final Integer programId, final Integer branchId, final Integer semId, final Integer sectionId) {
        String url = APIUrls.Get_Class_TimeTable_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).
                getString("ColCode")).replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replace
                ("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(PEID)",
                String.valueOf(1)).replace("(PID)", String.valueOf(programId)).replace("(BID)",String.valueOf(branchId))
                .replace("(SMID)",String.valueOf(semId)).replace("(SCID)",String.valueOf(sectionId)).replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                        replace("(DT)",AppPreferences.getInstance(activity).getString("CurDate")).replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response
                .Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")){
                        // The status is parsed the same way as in the list requests, so a
                        // digitless code fails parsing and ends in the catch below.
                        Integer statusCode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statusCode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // A fresh adapter is built for each successful response, so the
                            // previous timetable rows are dropped entirely instead of merged.
                            timeTableClassWiseAdapter = new TimeTableClassWiseAdapter();
                            timeTableClassWiseAdapter.setItems(jsonArray);
                            rv_monthlyatt.setAdapter(timeTableClassWiseAdapter);
                            // The adapter has just been attached with its items already set; this
                            // call prompts the list to redraw from them.
                            timeTableClassWiseAdapter.notifyDataSetChanged();
                        } else if (statusCode == 404){
                            // Only a 404 shows a message; other non-200 codes leave the current
                            // timetable on screen.
                            Utils.showToast(activity,"wrong credentials");
                        }
                    }
                } catch (Exception e) {
                    // A failure here leaves any earlier timetable displayed, because the adapter
                    // is replaced only on success.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's message for a failed timetable request.
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity,error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

}
