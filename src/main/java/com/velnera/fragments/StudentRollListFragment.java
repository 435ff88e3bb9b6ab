/*
 * Lets a faculty user narrow a student roll by program, branch, semester and section through four
 * cascading spinners, then shows the matching roll in a single-column RecyclerView. onCreateView
 * wires every spinner to onItemSelected and requests the program list. Each later choice there
 * requests the next level's list. Every list request is an authenticated GET whose URL is built by
 * filling placeholders in a template with values from AppPreferences. Labels and ids live in
 * parallel lists, so a spinner position maps straight to an id. The button sends the currently
 * held ids to the roll request, which fills the list and closes the progress dialog it opened.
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
import android.support.v7.widget.GridLayoutManager;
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
import com.velnera.adapters.StudentRollListAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class StudentRollListFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    /**
     * Root view inflated in onCreateView; every widget below is looked up from it.
     */
    private View layout;
    /**
     * Host activity captured in onAttach; it serves as the Context for preferences, adapters,
     * dialogs and toasts.
     */
    private VelneraFacultyActivity activity;
    private RecyclerView rv_monthlyatt;
    private Typeface typeface;
    private StudentRollListAdapter studentRollListAdapter;
    /**
     * Progress dialog built anew on every button click and kept here so the roll request's
     * callbacks can cancel it.
     */
    private AlertDialog pDialog;
    private Spinner sp_program;
    private Spinner sp_percentage;
    /**
     * Selected labels are kept as text so onItemSelected can compare them against the placeholder
     * prompts before firing the next request.
     */
    private String sl_sem = "";
    private String sl_program = "";
    private String sl_branch = "";
    /**
     * Label lists bound to the spinners; each is index-aligned with the matching id list declared
     * further down, because both are filled in the same loop.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList programList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    public ArrayList dataArr = new ArrayList();
    private Spinner sp_sem;
    private Spinner sp_branch;
    private Spinner sp_section;
    /**
     * Ids of the current choices start at 0 and stay 0 for any level the user has not picked;
     * getStudentRollistData sends them as they are.
     */
    private int int_programid = 0;
    private int int_branchid=0;
    private int int_semid=0;
    private int int_sectionid = 0;
    private String sl_section="";
    /**
     * Entry i here is the server id for entry i of programList, so onItemSelected can turn a
     * spinner position into an id with a plain get(i).
     */
    private ArrayList<Integer> programidList =new ArrayList<>();
    private ArrayList<Integer> branchidList =new ArrayList<>();
    private ArrayList<Integer> semidList =new ArrayList<>();
    private ArrayList<Integer> sectionidList =new ArrayList<>();
    private Button btGetData;
    public StudentRollListFragment() {
        // Required empty public constructor
    }
    /**
     * Passes no arguments Bundle; all inputs come from stored preferences and the user's spinner
     * choices.
     */
    public static StudentRollListFragment newInstance() {
        return new StudentRollListFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraFacultyActivity; any other host throws ClassCastException
        // here.
        this.activity = (VelneraFacultyActivity) activity;
    }

    /**
     * Applies the same cast as the Activity overload, so the field is set whichever overload the
     * framework calls; a host of any other type throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraFacultyActivity) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The false flag inflates without attaching to container, since the fragment manager adds
        // the returned view itself.
        layout = inflater.inflate(R.layout.fragment_student_rollist, container, false);
        activity.setToolbarTitle("StudentRollList");
        rv_monthlyatt = (RecyclerView)layout.findViewById(R.id.rv_monthlyatt);
        // A GridLayoutManager with a span count of 1 lays the roll rows out as a single vertical
        // column.
        rv_monthlyatt.setLayoutManager(new GridLayoutManager(activity,1));
        // All four spinners share this fragment as listener; onItemSelected tells them apart by
        // view id.
        sp_program = (Spinner) layout.findViewById(R.id.sp_program);
        sp_program.setOnItemSelectedListener(this);
        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);
        sp_branch = (Spinner) layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);
        sp_section = (Spinner) layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);
        // Starts the cascade: only the program list is fetched up front, and the branch, semester
        // and section lists wait for a selection one level up.
        getProgramData();
        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        return  layout;
    }
    @Override
    public void onClick(View view) {
        // Only the get-data button is handled; clicks from any other view do nothing.
        int id = view.getId();
        if (id == R.id.bt_getdata) {
            // The dialog's only content is a styled TextView, so it works as a blocking "please
            // wait" indicator with no spinner widget.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            TextView textView = new TextView(activity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setTextColor(Color.parseColor("#00008B"));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            textView.setTypeface(typeface);
            textView.setBackgroundColor(Color.WHITE);
            textView.setPadding(15, 40, 15, 25);
            textView.setText("Processing Request Please Wait...");
            builder.setView(textView);
            pDialog = builder.create();
            pDialog.show();
            // Sends whatever ids are held right now, for example program 3, branch 7, semester 2
            // and section 0 if no section was ever chosen.
            getStudentRollistData(int_programid,int_branchid,int_semid,int_sectionid);
        }
    }
    private void getProgramData() {
        // Each "(XX)" token in the template is swapped for a stored value; for example, a ColId of
        // 12 turns "(COID)" into "12". Tokens absent from the template are ignored by replace.
        String url = APIUrls.Get_Program_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // Only spaces are percent-encoded, so a stored value such as "A B" becomes "A%20B"; any
        // other character goes into the URL unchanged.
        url=url.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    // A body that is not a JSON object throws here; the catch below prints the
                    // trace and the spinner keeps its previous contents.
                    JSONObject response = new JSONObject(responseText);
                    if (response.has("Data") && response.has("StatusCode")) {
                        // StatusCode is read as text and stripped of every non-digit, so "200 OK"
                        // becomes 200. A value with no digits makes parseInt throw, and the catch
                        // absorbs it.
                        Integer scode = Integer.parseInt(response.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (scode == 200) {
                            JSONArray jsonArray = response.getJSONArray("Data");
                            // removeAll of a list with itself empties it; clearing both lists
                            // together keeps labels and ids aligned by index.
                            programList.removeAll(programList);
                            programidList.removeAll(programidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObj = jsonArray.getJSONObject(i);
                                // A row without a short name is left out of both lists.
                                if (innerObj.has("ProgramShortName")) {
                                    programList.add(innerObj.optString("ProgramShortName"));
                                    programidList.add(innerObj.getInt("ProgramId"));
                                }
                            }
                            // An empty Data array, or one with no ProgramShortName rows, binds no
                            // new adapter.
                            if (programList.size() > 0) {
                                ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList);
                                // Once an adapter is set, the spinner reports its first item as
                                // selected, which reaches onItemSelected and lets the branch fetch
                                // run without a tap.
                                sp_program.setAdapter(arrayAdapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP failures are ignored here: no message is shown and the spinner
            // keeps its previous items.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when the queue sends the request, so the bearer token is
                // whatever access_token is stored at that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String auth = "Bearer " + AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // All five requests in this class go onto the shared application queue under the same tag,
        // "string_req".
        AppController.getInstance().addToRequestQueue(stringRequest,
                "string_req");
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each case records the label and id at position i, then requests the next level only when
        // no chosen label equals its placeholder prompt.
        switch (adapterView.getId()) {
            case R.id.sp_program:
                // An empty id list means no data has been loaded for that spinner yet, and the
                // guard keeps get(i) from going out of range.
                if (programidList.size() > 0) {
                    sl_program = (String) sp_program.getItemAtPosition(i);
                    int_programid = programidList.get(i);
                    // The prompt is compared as exact text, spaces included, ignoring case. If the
                    // server returns a row with this label, choosing it fetches nothing.
                    if (!sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                        getBranchData(int_programid);
                        // This re-registers the same listener set in onCreateView, so the branch
                        // spinner's behaviour does not change.
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_branch:
                if (branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(i);
                    int_branchid = branchidList.get(i);
                    // Semesters depend on both upper levels, so both the branch and the program
                    // label must differ from their prompts.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") && !sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                        getSemesterData( int_programid,int_branchid);
                        sp_sem.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_sem:
                if (semidList.size() > 0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(i);
                    int_semid = semidList.get(i);
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") && !sl_program.equalsIgnoreCase(" --Please select Program type-- ") && !sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {
                        // The arguments go in the order branch, program, semester, matching
                        // getSectionData's signature, which differs from getSemesterData's
                        // program-first order.
                        getSectionData(int_branchid, int_programid, int_semid);
                        sp_section.setOnItemSelectedListener(this);

                    }
                }
                break;

            case R.id.sp_section:
                // Choosing a section only stores its label and id. No request follows, and the
                // roll loads only when the button is pressed.
                if (sectionidList.size() > 0) {
                    sl_section = (String) sp_section.getItemAtPosition(i);
                    int_sectionid = sectionidList.get(i);

                }
                break;
            default:
                break;
        }
    }
    /**
     * Same request pattern as getProgramData, with "(PID)" also filled from the chosen program id.
     * Its results feed sp_branch and branchidList.
     */
    private void getBranchData(final Integer programid) {

        String url = APIUrls.Get_Branch_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(PID)", String.valueOf(programid)).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // Only spaces are encoded, as in the other requests.
        url = url.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONObject response = new JSONObject(responseText);
                    if (response.has("Data") && response.has("StatusCode")) {
                        Integer scode = Integer.parseInt(response.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (scode == 200) {
                            JSONArray jsonArray = response.getJSONArray("Data");
                            // Both branch lists are emptied before refilling, so their indexes
                            // stay aligned with the spinner positions that onItemSelected reads.
                            branchList.removeAll(branchList);
                            branchidList.removeAll(branchidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObj = jsonArray.getJSONObject(i);
                                // Rows without a BranchCode are dropped from both lists, so
                                // neither list gains an entry for them.
                                if (innerObj.has("BranchCode")) {
                                    branchList.add(innerObj.optString("BranchCode"));
                                    branchidList.add(innerObj.getInt("BranchId"));
                                }
                            }
                            if (branchList.size() > 0) {
                                ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, branchList);
                                // Binding the new adapter leads the branch spinner to report its
                                // first item, which moves the cascade on to semesters.
                                sp_branch.setAdapter(arrayAdapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are silently ignored, leaving the branch spinner as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String auth = "Bearer " + AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest,
                "string_req");
    }
    /**
     * No-op, so the last selected ids stay in effect when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    /**
     * Fills "(PID)" and "(BID)" as well as the shared tokens, then loads semester labels and ids
     * into the semester spinner.
     */
    private void getSemesterData(final Integer programid,final Integer branchid) {

        String url = APIUrls.Get_Sem_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(PID)", String.valueOf(programid)).
                replace("(BID)", String.valueOf(branchid)).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        url = url.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONObject response = new JSONObject(responseText);
                    if (response.has("Data") && response.has("StatusCode")) {
                        Integer scode = Integer.parseInt(response.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (scode == 200) {
                            JSONArray jsonArray = response.getJSONArray("Data");
                            // Both semester lists are cleared together so position i still maps to
                            // semidList.get(i).
                            semsList.removeAll(semsList);
                            semidList.removeAll(semidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObj = jsonArray.getJSONObject(i);
                                if (innerObj.has("Semester")) {
                                    semsList.add(innerObj.optString("Semester"));
                                    semidList.add(innerObj.getInt("SemId"));
                                }
                            }
                            if (semsList.size() > 0) {
                                ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semsList);
                                // The new adapter leads the semester spinner to report its first
                                // item, which then requests sections.
                                sp_sem.setAdapter(arrayAdapter);
                            }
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
                String auth = "Bearer " + AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest,
                "string_req");
    }
    /**
     * Adds "(SMID)" to the tokens and loads sections. Unlike the other list fetches, it also
     * handles a 404 status.
     */
    private void getSectionData(final Integer branchid, final Integer programid, final Integer semid) {

        String url = APIUrls.Get_Section_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(PID)", String.valueOf(programid)).
                replace("(BID)", String.valueOf(branchid)).
                replace("(SMID)", String.valueOf(semid)).
                replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).
                replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        url = url.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONObject response = new JSONObject(responseText);
                    if (response.has("Data") && response.has("StatusCode")) {
                        Integer scode = Integer.parseInt(response.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (scode == 200) {
                            JSONArray jsonArray = response.getJSONArray("Data");
                            // Both section lists are cleared before the loop so their indexes stay
                            // aligned.
                            sectionList.removeAll(sectionList);
                            sectionidList.removeAll(sectionidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObj = jsonArray.getJSONObject(i);
                                if (innerObj.has("Section")) {
                                    sectionList.add(innerObj.optString("Section"));
                                    sectionidList.add(innerObj.getInt("SectionId"));
                                }
                            }
                            if (sectionList.size() > 0) {
                                ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList);
                                sp_section.setAdapter(arrayAdapter);
                            }
                        } else if (scode == 404) {
                            int_sectionid=0;
                            sectionidList.clear();
                            sectionList.clear();
                            // An adapter over the now-empty list is bound so the sections from the
                            // previous semester no longer show.
                            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList);
                            sp_section.setAdapter(arrayAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Other failures are ignored and the section spinner keeps its previous items.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String auth = "Bearer " + AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest,
                "string_req");
    }
    /**
     * Builds the roll URL from the group, college and college-id tokens plus the four chosen ids.
     * Unlike the list requests, it fills no "(EMPID)" or "(ACY)" token.
     */
    private void getStudentRollistData(final Integer programid, final Integer branchid, final Integer semid, final Integer sectionId) {

        String url = APIUrls.Get_Student_Roll_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(PID)", String.valueOf(programid)).
                replace("(BID)", String.valueOf(branchid)).
                replace("(SMID)", String.valueOf(semid)).
                replace("(SCID)", String.valueOf(sectionId));
        // Only spaces are percent-encoded before the request is queued.
        url = url.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONObject response = new JSONObject(responseText);
                    if (response.has("Data") && response.has("StatusCode")) {
                        Integer scode = Integer.parseInt(response.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (scode == 200) {
                            JSONArray jsonArray = response.getJSONArray("Data");
                            // The dialog is closed only in the 200, 404 and error-listener paths
                            // of this request.
                            pDialog.cancel();
                            // A fresh adapter is created on each successful load, so the previous
                            // roll is replaced rather than appended to.
                            studentRollListAdapter = new StudentRollListAdapter();
                            // The raw Data array is handed to the adapter, which decides how each
                            // student row is shown.
                            studentRollListAdapter.setItems(jsonArray);
                            rv_monthlyatt.setAdapter(studentRollListAdapter);
                            studentRollListAdapter.notifyDataSetChanged();
                        } else if (scode == 404) {
                            // A 404 is treated as an empty roll: the dialog closes and a "No Data"
                            // toast is shown instead of changing the list.
                            pDialog.cancel();
                            Utils.showToast(activity,"No Data");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the spinner requests, a network or HTTP failure here closes the dialog
                // and tells the user with a "Server issue" toast.
                pDialog.cancel();
                Utils.showToast(activity,"Server issue");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same headers as the list requests, with the bearer token read from preferences
                // when the request is sent.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String auth = "Bearer " + AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // Queued with the same "string_req" tag as the spinner requests.
        AppController.getInstance().addToRequestQueue(stringRequest,
                "string_req");
    }

}
