/*
 * Drives a faculty feedback lookup through five chained dropdowns and a fetch button. Choosing a
 * program asks the server for branches, a branch for semesters, a semester for sections, and a
 * section for month-year values; each GET response refills the next spinner. The chosen ids live
 * in int fields, mapped from spinner positions through id lists kept parallel to the display
 * lists. The button shows a wait dialog and requests feedback rows for the current ids and
 * month-year, then shows them in a RecyclerView. All requests go through the shared Volley queue
 * with a bearer token from AppPreferences.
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
import com.velnera.adapters.FacultyFeedBackAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the click listener for the fetch button and the single item-selected listener for
 * all five spinners, telling them apart by view id in onItemSelected.
 */
public class FeedBackFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private View layout;
    /**
     * Each spinner is filled only by its matching network response, and its selection triggers the
     * next request in the chain.
     */
    private Spinner sp_sem, sp_program, sp_branch, sp_monthyear, sp_section;
    private Typeface typeface;
    private VelneraFacultyActivity activity;
    private Button btGetData;
    /**
     * Rebuilt on every fetch-button click and cancelled by either callback of the feedback
     * request, so it must be assigned before getFeedBackData runs.
     */
    private AlertDialog pDialog;
    private FacultyFeedBackAdapter facultyFeedBackAdapter;

    private RecyclerView rv_monthlyatt;


    /**
     * Text of the current selection per spinner. The program, branch and semester texts are
     * compared with fixed prompt strings before the next level is fetched. sl_monthyear is put
     * straight into the feedback URL, so it stays empty until a month-year is chosen.
     */
    private String sl_sem = "", sl_program = "", sl_branch = "", sl_section = "", sl_monthyear = "";

    /**
     * Display texts for the spinners. Each response handler clears its list and refills it before
     * building a new ArrayAdapter over it.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    private ArrayList monthyearList = new ArrayList();

    public ArrayList dataArr = new ArrayList();

    /**
     * Server ids at the same index as the matching display list, so a spinner position maps to an
     * id. For example, if the second program row is "B" with ProgramId 7, then programList index 1
     * is "B" and programidList index 1 is 7.
     */
    private ArrayList<Integer> programidList = new ArrayList<>();
    private ArrayList<Integer> branchidList = new ArrayList<>();
    private ArrayList<Integer> semidList = new ArrayList<>();
    private ArrayList<Integer> sectionidList = new ArrayList<>();

    /**
     * Ids of the current selections, read from the id lists in onItemSelected. They stay 0 until a
     * selection is made and are passed as is to later requests, including the feedback request.
     */
    private int int_programid, int_branchid, int_semid, int_sectionid;

    /**
     * Plain factory. The fragment takes no arguments and gets all its inputs from preferences and
     * user choices.
     */
    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    /**
     * Kept alongside onAttach(Context) so the host reference is set on both attach paths. The host
     * must be a VelneraFacultyActivity, or the cast throws ClassCastException during attach.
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

    /**
     * Binds the views and sets the spinner listeners before calling getProgramData. That order
     * matters: the program response arrives later on the main thread, and the spinner only reports
     * its selection to a listener that is already set. That report starts the whole chain.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_feedback_details, container, false);
        // Requires the host reference from onAttach, which runs before onCreateView, so activity
        // is set here.
        activity.setToolbarTitle("FeedBack");
        rv_monthlyatt = layout.findViewById(R.id.rv_monthlyatt);
        // The adapter is attached only when feedback data arrives. Until then the list has a
        // layout manager but no rows.
        rv_monthlyatt.setLayoutManager(new LinearLayoutManager(activity));

        sp_program = layout.findViewById(R.id.sp_program);
        sp_program.setOnItemSelectedListener(this);

        sp_sem = layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);

        sp_branch = layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);

        sp_section = layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);

        sp_monthyear = layout.findViewById(R.id.sp_monthyear);
        sp_monthyear.setOnItemSelectedListener(this);


        // Asynchronous: the view is returned before any program rows exist, and the program
        // spinner fills when the response comes back.
        getProgramData();

        btGetData = layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        return layout;
    }

    /**
     * Handles only the fetch button. The request uses whatever ids and month-year were last
     * chosen, including 0 ids or an empty month-year if the chain was not completed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_getdata) {
            AlertDialog.Builder builder;
            // Builds a simple modal wait message from a styled TextView instead of a layout file.
            // It stays up until the feedback request's success or error callback cancels it.
            builder = new AlertDialog.Builder(activity);
            TextView view = new TextView(activity);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            view.setTextColor(Color.parseColor("#00008B"));
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            view.setTypeface(typeface);
            view.setBackgroundColor(Color.WHITE);
            view.setPadding(15, 40, 15, 25);
            view.setText("Processing Request Please Wait...");
            builder.setView(view);
            // The field is overwritten on each click, and the callbacks cancel whichever dialog
            // the field holds when they run.
            pDialog = builder.create();
            pDialog.show();
            getFeedBackData(int_programid, int_branchid, int_semid, int_sectionid, sl_monthyear);
        }
    }

    /**
     * Moves the selection chain forward one level per spinner. Most cases need the matching id
     * list to be non-empty, because position indexes into it. Each level also checks the text of
     * the earlier selections, so a prompt row at any level stops further requests.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_program:
                // An empty id list means no program rows have been parsed yet. Without this check,
                // get(position) would throw IndexOutOfBoundsException.
                if (programidList.size() > 0) {
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    int_programid = programidList.get(position);
                    // equalsIgnoreCase against the exact string, spaces included. Any other text,
                    // such as a real program name, triggers the branch request with the mapped id.
                    if (!sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                        getBranchData(int_programid);
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_branch:
                if (branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid = branchidList.get(position);
                    // Both the branch text and the program text must differ from their prompt
                    // strings. A later program change that lands on its prompt row then also
                    // blocks semester loading here.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ")
                            && !sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                        // Passes the program id kept from the earlier selection together with the
                        // branch id just mapped. Semester rows therefore depend on both levels.
                        getSemesterData(int_programid, int_branchid);
                        sp_sem.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_sem:
                if (semidList.size() > 0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid = semidList.get(position);
                    // Three text checks are needed before sections are requested. Each compares
                    // against its own prompt string, and the semester prompt has its own spacing.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ")
                            && !sl_program.equalsIgnoreCase(" --Please select Program type-- ")
                            && !sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {
                        // Argument order is branch, program, semester, matching getSectionData's
                        // parameter list and not the order used by the other fetch methods.
                        getSectionData(int_branchid, int_programid, int_semid);
                        sp_section.setOnItemSelectedListener(this);

                    }
                }
                break;
            case R.id.sp_section:
                // A section selection has no text check. Any row, prompt or not, fetches
                // month-year values once section ids exist.
                if (sectionidList.size() > 0) {
                    int_sectionid = sectionidList.get(position);
                    sl_section = (String) sp_section.getItemAtPosition(position);
                    // The month-year request is keyed by program, branch and semester only. The
                    // section id just stored is used later, by the feedback request.
                    getmonthyeardetails(int_programid, int_branchid, int_semid);
                    sp_monthyear.setOnItemSelectedListener(this);

                }
                break;

            case R.id.sp_monthyear:
                // No id list or guard here. The month-year text itself is the value later
                // substituted into the feedback URL.
                sl_monthyear = (String) sp_monthyear.getItemAtPosition(position);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the program spinner. The URL template's (GC), (CC), (COID), (EMPID) and (ACY) tokens
     * are replaced with stored preference values. The response is parsed into programList and
     * programidList, and a new adapter is set only when at least one row was found.
     */
    private void getProgramData() {
        String Getprogramurl = APIUrls.Get_Program_Details;
        // String.replace swaps every literal occurrence, with no regex involved, so the
        // parentheses in the tokens need no escaping.
        Getprogramurl = Getprogramurl.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        Getprogramurl = Getprogramurl.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        Getprogramurl = Getprogramurl.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        Getprogramurl = Getprogramurl.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        Getprogramurl = Getprogramurl.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // Only spaces are encoded. A stored value such as "A B" becomes "A%20B"; other characters
        // go into the URL as they are.
        Getprogramurl = Getprogramurl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Getprogramurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainJObj = new JSONObject(response);
                            // Both keys must be present. A body missing either one is ignored, so
                            // the spinner keeps its current contents.
                            if (mainJObj.has("Data") && mainJObj.has("StatusCode")) {
                                // The status is taken from the body, not the HTTP response.
                                // Non-digits are stripped first, so "Status 200" parses as 200. A
                                // value with no digits becomes "", parseInt throws, and the catch
                                // below logs it.
                                Integer code = Integer.parseInt(mainJObj.getString("StatusCode").replaceAll("[\\D]", ""));
                                switch (code) {
                                    case 200:
                                        JSONArray jArray = mainJObj.getJSONArray("Data");
                                        // removeAll with the list itself empties it. Clearing both
                                        // lists together keeps them the same length before they
                                        // are refilled.
                                        programList.removeAll(programList);
                                        programidList.removeAll(programidList);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject json_obj = jArray.getJSONObject(i);
                                            // Rows without a ProgramShortName are skipped
                                            // entirely, so neither list gets an entry and the
                                            // index alignment holds for the rows that are kept.
                                            if (json_obj.has("ProgramShortName")) {
                                                programList.add(json_obj.optString("ProgramShortName"));
                                                programidList.add(json_obj.getInt("ProgramId"));
                                            }
                                        }
                                        // With zero rows, no adapter is set. The lists are
                                        // emptied, and the guard in onItemSelected then stops the
                                        // cascade for this level.
                                        if (programList.size() > 0) {
                                            ArrayAdapter programadapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList);
                                            sp_program.setAdapter(programadapter);
                                            // This break leaves the switch from inside the if. The
                                            // one after it handles the empty case the same way.
                                            break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this when it sends the request, so the token is read from preferences
            // at send time, not when the request object is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Every request in this fragment uses the same queue tag.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Same pattern as getProgramData, with the chosen program id put into (PID). Branch rows use
     * BranchCode as the display text and BranchId as the id.
     */
    private void getBranchData(Integer programid) {
        String GetBranchListurl = APIUrls.Get_Branch_Details;
        GetBranchListurl = GetBranchListurl.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        GetBranchListurl = GetBranchListurl.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        GetBranchListurl = GetBranchListurl.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        GetBranchListurl = GetBranchListurl.replace("(PID)", String.valueOf(programid));
        GetBranchListurl = GetBranchListurl.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        GetBranchListurl = GetBranchListurl.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        GetBranchListurl = GetBranchListurl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GetBranchListurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainJObj = new JSONObject(response);
                            if (mainJObj.has("Data") && mainJObj.has("StatusCode")) {
                                Integer code = Integer.parseInt(mainJObj.getString("StatusCode").replaceAll("[\\D]", ""));
                                switch (code) {
                                    case 200:

                                        JSONArray jArray = mainJObj.getJSONArray("Data");
                                        branchList.removeAll(branchList);
                                        branchidList.removeAll(branchidList);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject json_obj = jArray.getJSONObject(i);
                                            if (json_obj.has("BranchCode")) {
                                                branchList.add(json_obj.optString("BranchCode"));
                                                branchidList.add(json_obj.getInt("BranchId"));
                                            }
                                        }

                                        if (branchList.size() > 0) {

                                            ArrayAdapter branchadapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, branchList);
                                            // Replacing the adapter resets the branch selection,
                                            // so a new branch is reported and the semester step
                                            // runs again with the new program id.
                                            sp_branch.setAdapter(branchadapter);
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }

                        } catch (Exception e) {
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }

    /**
     * Adds (BID) to the tokens used for branches. Semester rows use Semester for display and SemId
     * as the id.
     */
    private void getSemesterData(Integer programid, Integer branchid) {
        String GetSemestersurl = APIUrls.Get_Sem_Details;
        GetSemestersurl = GetSemestersurl.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        GetSemestersurl = GetSemestersurl.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        GetSemestersurl = GetSemestersurl.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        GetSemestersurl = GetSemestersurl.replace("(PID)", String.valueOf(programid));
        GetSemestersurl = GetSemestersurl.replace("(BID)", String.valueOf(branchid));
        GetSemestersurl = GetSemestersurl.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        GetSemestersurl = GetSemestersurl.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        GetSemestersurl = GetSemestersurl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GetSemestersurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainJObj = new JSONObject(response);
                            if (mainJObj.has("Data") && mainJObj.has("StatusCode")) {
                                Integer code = Integer.parseInt(mainJObj.getString("StatusCode").replaceAll("[\\D]", ""));
                                switch (code) {
                                    case 200:
                                        JSONArray sem_array = mainJObj.getJSONArray("Data");
                                        semsList.removeAll(semsList);
                                        semidList.removeAll(semidList);
                                        for (int i = 0; i < sem_array.length(); i++) {
                                            JSONObject json_object = sem_array.getJSONObject(i);
                                            if (json_object.has("Semester")) {
                                                semsList.add(json_object.optString("Semester"));
                                                semidList.add(json_object.getInt("SemId"));
                                            }
                                        }


                                        if (semsList.size() > 0) {
                                            ArrayAdapter semadapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semsList);
                                            sp_sem.setAdapter(semadapter);
                                        }


                                        break;
                                    default:
                                        break;
                                }
                            }

                        } catch (Exception e) {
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }


    /**
     * Adds (SMID), taking the semester id, to the branch and program tokens. Section rows use
     * Section for display and SectionId as the id.
     */
    private void getSectionData(Integer branchid, Integer programid, Integer semid) {
        String GetSectionurl = APIUrls.Get_Section_Details;
        GetSectionurl = GetSectionurl.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        GetSectionurl = GetSectionurl.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        GetSectionurl = GetSectionurl.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        GetSectionurl = GetSectionurl.replace("(PID)", String.valueOf(programid));
        GetSectionurl = GetSectionurl.replace("(BID)", String.valueOf(branchid));
        GetSectionurl = GetSectionurl.replace("(SMID)", String.valueOf(semid));
        GetSectionurl = GetSectionurl.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        GetSectionurl = GetSectionurl.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        GetSectionurl = GetSectionurl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GetSectionurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainJObj = new JSONObject(response);
                            if (mainJObj.has("Data") && mainJObj.has("StatusCode")) {
                                Integer code = Integer.parseInt(mainJObj.getString("StatusCode").replaceAll("[\\D]", ""));
                                switch (code) {
                                    case 200:
                                        JSONArray jArray = mainJObj.getJSONArray("Data");
                                        sectionList.removeAll(sectionList);
                                        sectionidList.removeAll(sectionidList);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject json_obj = jArray.getJSONObject(i);
                                            if (json_obj.has("Section")) {
                                                sectionList.add(json_obj.optString("Section"));
                                                sectionidList.add(json_obj.getInt("SectionId"));
                                            }
                                        }

                                        if (sectionList.size() > 0) {

                                            ArrayAdapter sectionadapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList);
                                            sp_section.setAdapter(sectionadapter);
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }

                        } catch (Exception e) {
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Unlike the other lookups, this URL has no (EMPID) or (ACY) substitution and keeps no id
     * list, because only the MonthYear text is used later.
     */
    private void getmonthyeardetails(Integer programid, Integer branchid, Integer semesterid) {
        String GetMonthYearurl = APIUrls.Get_Month_Details;
        GetMonthYearurl = GetMonthYearurl.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        GetMonthYearurl = GetMonthYearurl.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        GetMonthYearurl = GetMonthYearurl.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        GetMonthYearurl = GetMonthYearurl.replace("(PID)", String.valueOf(programid));
        GetMonthYearurl = GetMonthYearurl.replace("(BID)", String.valueOf(branchid));
        GetMonthYearurl = GetMonthYearurl.replace("(SMID)", String.valueOf(semesterid));
        GetMonthYearurl = GetMonthYearurl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GetMonthYearurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainJObj = new JSONObject(response);
                            if (mainJObj.has("Data") && mainJObj.has("StatusCode")) {
                                Integer code = Integer.parseInt(mainJObj.getString("StatusCode").replaceAll("[\\D]", ""));
                                switch (code) {
                                    case 200:
                                        JSONArray jArray = mainJObj.getJSONArray("Data");
                                        // Only the display list is cleared and refilled. The
                                        // chosen string is read back from the spinner in
                                        // onItemSelected.
                                        monthyearList.removeAll(monthyearList);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject json_obj = jArray.getJSONObject(i);
                                            if (json_obj.has("MonthYear")) {
                                                monthyearList.add(json_obj.optString("MonthYear"));
                                            }
                                        }

                                        if (monthyearList.size() > 0) {

                                            ArrayAdapter monthsadapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, monthyearList);
                                            sp_monthyear.setAdapter(monthsadapter);
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }

                        } catch (Exception e) {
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Builds the feedback URL from preferences plus every selection. (EMPID) and (FLA) are always
     * filled with 0, and (DPC) is filled with the branch id. The rows are handed to a new
     * FacultyFeedBackAdapter on success.
     */
    private void getFeedBackData(Integer programid, Integer branchid, Integer semid, Integer sectionid, String monthyear) {
        String GetFeedBackurl = APIUrls.Get_Faculty_FeedBack_Details;
        GetFeedBackurl = GetFeedBackurl.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        GetFeedBackurl = GetFeedBackurl.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        GetFeedBackurl = GetFeedBackurl.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        GetFeedBackurl = GetFeedBackurl.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // monthyear is substituted as raw text, so if nothing was chosen it is the empty string.
        // Its spaces become %20 only at the encoding step below.
        GetFeedBackurl = GetFeedBackurl.replace("(MY)", monthyear);
        GetFeedBackurl = GetFeedBackurl.replace("(PID)", String.valueOf(programid));
        GetFeedBackurl = GetFeedBackurl.replace("(BID)", String.valueOf(branchid));
        GetFeedBackurl = GetFeedBackurl.replace("(SMID)", String.valueOf(semid));
        GetFeedBackurl = GetFeedBackurl.replace("(SCID)", String.valueOf(sectionid));
        GetFeedBackurl = GetFeedBackurl.replace("(EMPID)", String.valueOf(0));
        // The branch id fills two tokens, (BID) and (DPC).
        GetFeedBackurl = GetFeedBackurl.replace("(DPC)", String.valueOf(branchid));
        GetFeedBackurl = GetFeedBackurl.replace("(FLA)", String.valueOf(0));
        GetFeedBackurl = GetFeedBackurl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GetFeedBackurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every reply closes the wait dialog, whatever its status or shape.
                        pDialog.cancel();
                        try {
                            JSONObject mainJObj = new JSONObject(response);
                            if (mainJObj.has("Data") && mainJObj.has("StatusCode")) {
                                Integer code = Integer.parseInt(mainJObj.getString("StatusCode").replaceAll("[\\D]", ""));
                                switch (code) {
                                    case 200:
                                        JSONArray jArray = mainJObj.getJSONArray("Data");
                                        // Makes the list visible again in case an earlier 404 hid
                                        // it.
                                        rv_monthlyatt.setVisibility(View.VISIBLE);
                                        // A new adapter is built for each successful reply, so no
                                        // rows from an earlier selection carry over. The whole
                                        // JSON array is passed in as is.
                                        facultyFeedBackAdapter = new FacultyFeedBackAdapter();
                                        facultyFeedBackAdapter.setItems(jArray);
                                        rv_monthlyatt.setAdapter(facultyFeedBackAdapter);
                                        facultyFeedBackAdapter.notifyDataSetChanged();

                                        break;
                                    // A 404 in the body's StatusCode means no rows. An earlier
                                    // result is hidden, so it is not taken for this selection's.
                                    case 404:
                                        Utils.showToast(activity, "No Data");
                                        rv_monthlyatt.setVisibility(View.GONE);
                                        break;
                                    // Any other numeric status closes the dialog and changes
                                    // nothing else: no toast, and the list keeps showing its last
                                    // state.
                                    default:
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showToast(activity, "No data for above selection");
                        }
                    }
                }, new Response.ErrorListener() {
            // On a transport or HTTP failure the user gets the same message as for an unparsable
            // body, and the dialog is closed so the screen is not blocked.
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(activity, "No data for above selection");
                pDialog.cancel();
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
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

}
