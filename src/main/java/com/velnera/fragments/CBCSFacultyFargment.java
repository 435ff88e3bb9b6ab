/*
 * Lets a student pick, through a chain of dropdowns, a semester, course group, branch, subject and
 * two faculty, and then submits that choice to the server. Picking an entry that is not its
 * placeholder text sends a Volley GET for the next spinner's entries. Each response rebuilds a
 * name list and, for some spinners, a matching id list, then installs a new ArrayAdapter. The
 * selection handler copies the chosen name, and the id at the same index, into fields. The submit
 * button posts those fields together with values read from AppPreferences, and every request
 * carries a bearer token from the same preferences.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.CBCSAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click and item-selected listener, so one onItemSelected tells the
 * spinners apart by view id and one onClick does the same for the button.
 */
public class CBCSFacultyFargment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Host activity, set in onAttach; it serves as the Context for adapters, preferences and
     * toasts in every network callback.
     */
    VelneraActivity activity;
    /**
     * Root view inflated in onCreateView; every widget is looked up from it.
     */
    View layout;

    private RecyclerView rv_cbcs;
    /**
     * Six spinners that form the cascade in this order: semester, course group, branch, subject,
     * first faculty, second faculty.
     */
    private Spinner sp_sem, sp_coursegroup, sp_branch, sp_subject, sp_faculty1, sp_faculty2;
    private Button btGetData;
    private TextView tvHTNO;

    private CBCSAdapter cbcsAdapter;

    /**
     * Text of the last selected entry in each spinner; they start empty, so a submit made before
     * any semester is picked sends an empty Sem.
     */
    private String sl_sem = "", sl_coursegroup = "", sl_branch = "", sl_faculty1 = "", sl_faculty2 = "", sl_subject = "";
    /**
     * Ids matched to the selected course group, subject and faculty entries; they stay null until
     * a matching selection sets them.
     */
    private Integer int_coursegrp, int_subjectid, int_empid1, int_empid2;

    /**
     * Name lists behind the spinner adapters; each fetch empties and refills its list in place,
     * and the raw ArrayList type lets them go straight into ArrayAdapter.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList coursegrouplist = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList faculty1list = new ArrayList();
    private ArrayList faculty2list = new ArrayList();
    private ArrayList subjectlist = new ArrayList();

    /**
     * Id lists kept at the same indexes as the name list of the same spinner, so spinner position
     * i reads its id at index i; semester and branch have no id list.
     */
    private ArrayList<Integer> subjectIdlist = new ArrayList<>();
    private ArrayList<Integer> courseIdlist = new ArrayList<>();
    private ArrayList<Integer> EmpIdlist = new ArrayList<>();
    private ArrayList<Integer> EmpId2list = new ArrayList<>();

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment after a
     * configuration change or a process restore.
     */
    public CBCSFacultyFargment() {

    }

    /**
     * Factory with no arguments that sets no Bundle, so the fragment carries no arguments into
     * recreation.
     */
    public static CBCSFacultyFargment newInstance() {
        return new CBCSFacultyFargment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraActivity, or this cast throws ClassCastException.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same host cast as the Activity overload, for the Context callback.
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_cbcsfaculty, container, false);
        activity.enableMainFooter();
        // The semester request is queued before sp_sem is looked up; Volley delivers the response
        // later on the main thread, after this method has returned and the spinner field is set.
        getSemesterData();
        rv_cbcs = layout.findViewById(R.id.rv_cbcs);
        rv_cbcs.setLayoutManager(new LinearLayoutManager(activity));
        sp_sem = layout.findViewById(R.id.sp_sem);
        // Each spinner reports to this fragment, and onItemSelected then separates them by view
        // id.
        sp_sem.setOnItemSelectedListener(this);
        sp_coursegroup = layout.findViewById(R.id.sp_coursegroup);
        sp_coursegroup.setOnItemSelectedListener(this);
        sp_branch = layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);
        sp_faculty1 = layout.findViewById(R.id.sp_faculty1);
        sp_faculty1.setOnItemSelectedListener(this);
        sp_faculty2 = layout.findViewById(R.id.sp_faculty2);
        sp_faculty2.setOnItemSelectedListener(this);
        sp_subject = layout.findViewById(R.id.sp_subject);
        sp_subject.setOnItemSelectedListener(this);
        btGetData = layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each case stores the picked text, stores the id at the same position when the id list is
        // long enough, and, unless the text is that spinner's placeholder, fetches the entries for
        // the next spinner. When a fetch installs a new adapter, Android typically reports the
        // first entry as selected, so the cascade can move on without a tap.
        switch (adapterView.getId()) {
            case R.id.sp_sem:
                // The cast holds because every adapter in this class wraps a list of Strings from
                // optString.
                sl_sem = (String) sp_sem.getItemAtPosition(i);
                // The comparison ignores case; matching text stops the cascade, while any other
                // text fetches course groups, whose URL does not include the chosen semester.
                if (!sl_sem.equalsIgnoreCase("--Please select semester--")) {
                    getCoursegroupData();
                    sp_coursegroup.setOnItemSelectedListener(this);
                }
                break;
            case R.id.sp_coursegroup:
                sl_coursegroup = (String) sp_coursegroup.getItemAtPosition(i);
                // keep the id that belongs to the selected entry for the submit request
                if (i < courseIdlist.size()) {
                    int_coursegrp = courseIdlist.get(i);
                }
                // The placeholder is matched exactly as written here, case aside, so only that
                // text stops the branch fetch.
                if (!sl_coursegroup.equalsIgnoreCase("--Please select crousegroup--")) {
                    getBranchDetails();
                    sp_branch.setOnItemSelectedListener(this);
                }
                break;

            case R.id.sp_branch:
                // Branch has no id list, so only its text is kept; the submit request reads
                // BranchCode from preferences, not from this selection.
                sl_branch = (String) sp_branch.getItemAtPosition(i);
                // A real branch fetches subjects; the subject URL uses the stored HTNo, not the
                // chosen branch.
                if (!sl_branch.equalsIgnoreCase("--Please select branch--")) {
                    getSubjectDetails();
                    sp_subject.setOnItemSelectedListener(this);
                }
                break;
            case R.id.sp_subject:
                sl_subject = (String) sp_subject.getItemAtPosition(i);
                // With no id at this position, int_subjectid keeps its previous value.
                if (i < subjectIdlist.size()) {
                    int_subjectid = subjectIdlist.get(i);
                }
                // A real subject triggers the first-faculty fetch, which clears and refills
                // faculty1list and EmpIdlist.
                if (!sl_subject.equalsIgnoreCase("--Please select subject--")) {
                    getFaculity1Details();
                    sp_faculty1.setOnItemSelectedListener(this);
                }
                break;
            case R.id.sp_faculty1:
                sl_faculty1 = (String) sp_faculty1.getItemAtPosition(i);
                // EmpIdlist gets an entry only under the same EmpName check as faculty1list, so
                // position i maps to that faculty's id.
                if (i < EmpIdlist.size()) {
                    int_empid1 = EmpIdlist.get(i);
                }
                // Choosing a first faculty loads the second-faculty list; both requests fill the
                // same placeholders but use different endpoints.
                if (!sl_faculty1.equalsIgnoreCase("--Please select faculty--")) {
                    getFaculity2Details();
                    sp_faculty2.setOnItemSelectedListener(this);
                }
                break;
            // Last spinner in the chain: it only records the name and id and fetches nothing.
            case R.id.sp_faculty2:
                sl_faculty2 = (String) sp_faculty2.getItemAtPosition(i);
                if (i < EmpId2list.size()) {
                    int_empid2 = EmpId2list.get(i);
                }
                break;


            default:
                break;
        }
    }

    /**
     * When a spinner loses its selection, every stored selection keeps its earlier value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        // Only the fetch button is handled, and it passes whatever the selection fields hold at
        // the moment of the click.
        switch (view.getId()) {
            case R.id.bt_getdata:
                postFacultyselection(sl_sem, int_coursegrp, int_subjectid, int_empid1, int_empid2);
                break;
        }
    }

    /**
     * Builds the semester URL, fetches it and fills sp_sem; the other four get methods repeat
     * these steps with different placeholders, JSON keys and target spinners.
     */
    private void getSemesterData() {
        String cbcsdata = APIUrls.Get_CBCS_SEM;
        // Placeholders are filled by plain text replacement: (CI) becomes GrpCode followed
        // directly by ColCode, (CC) the fixed text pss, and (SID) and (CID) the decimal form of
        // the stored ints. A placeholder absent from the template is left as it is. Spaces then
        // turn into %20, so a stored code A B ends up as A%20B; no other character is escaped.
        cbcsdata = cbcsdata.replace(
                "(CI)",
                AppPreferences.getInstance(activity).getString(
                        "GrpCode")
                        + AppPreferences.getInstance(activity).getString(
                        "ColCode"))
                .replace(
                        "(CC)",
                        "pss")
                .replace(
                        "(SID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ColId")))
                .replace(
                        "(CID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ProgramId")))
                .replaceAll(" ", "%20");
        // GET with the built URL; the anonymous subclass adds headers, and the listener runs on
        // the main thread, so it may change the spinner directly.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                cbcsdata, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response lacking Data or StatusCode is ignored and nothing changes.
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        // StatusCode is read as a string and stripped of every non-digit before
                        // parsing, so 200 OK becomes 200; a code with no digits leaves an empty
                        // string, whose parse throws and lands in the catch below.
                        Integer sc = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (sc == 200) {
                            JSONArray getDataArr = jsonObject.getJSONArray("Data");
                            // removeAll with the list itself empties it before the refill, so
                            // repeated fetches do not append duplicates.
                            semsList.removeAll(semsList);
                            for (int i = 0; i < getDataArr.length(); i++) {
                                JSONObject jsnObj1 = getDataArr.getJSONObject(i);
                                if (jsnObj1.has("Semester")) {
                                    semsList.add(jsnObj1.optString("Semester"));
                                }
                            }
                            // An empty result leaves the current adapter in place instead of
                            // installing an empty one.
                            if (semsList.size() > 0) {
                                sp_sem.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semsList));
                            }

                        } else {
                            if (sc == 400) {

                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a status with no digits and a failed getJSONArray all end
                    // here; the stack trace is printed and the spinner keeps its adapter.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network and HTTP errors are ignored, so the spinner keeps its earlier contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt for each send, so the access token is read from preferences
                // when Volley dispatches the request, not when it was built.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Queued under the tag string_req in the app-wide queue from AppController; the call
        // returns at once and the response arrives later.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    private void getCoursegroupData() {
        String cbcscgdata = APIUrls.Get_CBCS_COURSE_GROUP;
        // Same substitution as the semester URL without (CID); the chosen semester is not part of
        // it.
        cbcscgdata = cbcscgdata.replace(
                "(CI)",
                AppPreferences.getInstance(activity).getString(
                        "GrpCode")
                        + AppPreferences.getInstance(activity).getString(
                        "ColCode"))
                .replace(
                        "(CC)",
                        "pss")
                .replace(
                        "(SID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ColId")))
                .replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                cbcscgdata, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        Integer sc = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (sc == 200) {
                            JSONArray getDataArr = jsonObject.getJSONArray("Data");
                            // Names and ids are cleared together so their indexes start out
                            // aligned.
                            coursegrouplist.removeAll(coursegrouplist);
                            courseIdlist.removeAll(courseIdlist);
                            for (int i = 0; i < getDataArr.length(); i++) {
                                JSONObject jsnObj1 = getDataArr.getJSONObject(i);
                                if (jsnObj1.has("GroupName")) {
                                    coursegrouplist.add(jsnObj1.optString("GroupName"));
                                }
                                // GroupId is added for every entry, while a name is added only
                                // when GroupName exists; getInt throws if GroupId is missing or
                                // not numeric, which ends the loop in the catch and leaves the
                                // adapter unchanged.
                                courseIdlist.add(jsnObj1.getInt("GroupId"));
                            }
                            if (coursegrouplist.size() > 0) {
                                sp_coursegroup.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, coursegrouplist));
                            }

                        } else {
                            if (sc == 400) {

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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    private void getBranchDetails() {
        String cbcsbranchdata = APIUrls.Get_CBCS_BRANCH;
        // Besides the semester placeholders, (HTNO) takes the stored HTNo string; the chosen
        // course group is not used.
        cbcsbranchdata = cbcsbranchdata.replace(
                "(CI)",
                AppPreferences.getInstance(activity).getString(
                        "GrpCode")
                        + AppPreferences.getInstance(activity).getString(
                        "ColCode"))
                .replace(
                        "(CC)",
                        "pss")
                .replace(
                        "(SID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ColId")))
                .replace(
                        "(CID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ProgramId")))
                .replace(
                        "(HTNO)",
                        AppPreferences.getInstance(activity).getString(
                                "HTNo"))
                .replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                cbcsbranchdata, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        Integer sc = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (sc == 200) {
                            JSONArray getDataArr = jsonObject.getJSONArray("Data");
                            // Only branch codes are kept; no ids are collected for this spinner.
                            branchList.removeAll(branchList);
                            for (int i = 0; i < getDataArr.length(); i++) {
                                JSONObject jsnObj1 = getDataArr.getJSONObject(i);
                                if (jsnObj1.has("BranchCode")) {
                                    branchList.add(jsnObj1.optString("BranchCode"));
                                }
                            }
                            if (branchList.size() > 0) {
                                sp_branch.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, branchList));
                            }

                        } else {
                            if (sc == 400) {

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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    private void getSubjectDetails() {
        String getsubjectdata = APIUrls.Get_CBCS_SUBJECT_DETAILS;
        // Fills (CI), (CC), (SID) and (HTNO) only, all from preferences.
        getsubjectdata = getsubjectdata.replace(
                "(CI)",
                AppPreferences.getInstance(activity).getString(
                        "GrpCode")
                        + AppPreferences.getInstance(activity).getString(
                        "ColCode"))
                .replace(
                        "(CC)",
                        "pss")
                .replace(
                        "(SID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ColId")))
                .replace(
                        "(HTNO)",
                        AppPreferences.getInstance(activity).getString(
                                "HTNo"))
                .replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                getsubjectdata, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        Integer sc = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (sc == 200) {
                            JSONArray getDataArr = jsonObject.getJSONArray("Data");
                            subjectlist.removeAll(subjectlist);
                            subjectIdlist.removeAll(subjectIdlist);
                            for (int i = 0; i < getDataArr.length(); i++) {
                                JSONObject jsnObj1 = getDataArr.getJSONObject(i);
                                if (jsnObj1.has("Name")) {
                                    subjectlist.add(jsnObj1.optString("Name"));
                                    // SubId is read with getInt, so a named subject without a
                                    // numeric SubId throws, ends the loop and keeps the old
                                    // adapter; names and ids stay paired because both are added
                                    // under the same Name check.
                                    subjectIdlist.add(jsnObj1.getInt("SubId"));
                                }
                            }
                            if (subjectlist.size() > 0) {
                                sp_subject.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, subjectlist));
                            }

                        } else {
                            if (sc == 400) {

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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    private void getFaculity1Details() {
        String getfacuty1data = APIUrls.Get_CBCS_FACULITY_CHOICE1;
        // (BC) takes BranchCode from preferences, so the faculty list depends on the stored
        // branch, not on sp_branch.
        getfacuty1data = getfacuty1data.replace(
                "(CI)",
                AppPreferences.getInstance(activity).getString(
                        "GrpCode")
                        + AppPreferences.getInstance(activity).getString(
                        "ColCode"))
                .replace(
                        "(CC)",
                        "pss")
                .replace(
                        "(SID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ColId")))
                .replace(
                        "(BC)",
                        AppPreferences.getInstance(activity).getString(
                                "BranchCode"))
                .replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                getfacuty1data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        Integer sc = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (sc == 200) {
                            JSONArray getDataArr = jsonObject.getJSONArray("Data");
                            faculty1list.removeAll(faculty1list);
                            EmpIdlist.removeAll(EmpIdlist);
                            for (int i = 0; i < getDataArr.length(); i++) {
                                JSONObject jsnObj1 = getDataArr.getJSONObject(i);
                                if (jsnObj1.has("EmpName")) {
                                    faculty1list.add(jsnObj1.optString("EmpName"));
                                    // optInt returns 0 for a missing or non-numeric EmpId, so such
                                    // a faculty is still listed and its id reads as 0.
                                    EmpIdlist.add(jsnObj1.optInt("EmpId"));
                                }
                            }
                            if (faculty1list.size() > 0) {
                                sp_faculty1.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, faculty1list));
                            }

                        } else {
                            if (sc == 400) {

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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Same URL building and parsing as the first-faculty fetch, against the second-choice
     * endpoint, filling faculty2list and EmpId2list.
     */
    private void getFaculity2Details() {
        String getfacuty2data = APIUrls.Get_CBCS_FACULITY_CHOICE2;
        getfacuty2data = getfacuty2data.replace(
                "(CI)",
                AppPreferences.getInstance(activity).getString(
                        "GrpCode")
                        + AppPreferences.getInstance(activity).getString(
                        "ColCode"))
                .replace(
                        "(CC)",
                        "pss")
                .replace(
                        "(SID)",
                        String.valueOf(AppPreferences.getInstance(activity).getInt(
                                "ColId")))
                .replace(
                        "(BC)",
                        AppPreferences.getInstance(activity).getString(
                                "BranchCode"))
                .replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                getfacuty2data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        Integer sc = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (sc == 200) {
                            JSONArray getDataArr = jsonObject.getJSONArray("Data");
                            // Both lists are emptied so that a refetch after a new first-faculty
                            // choice does not append to the old entries.
                            faculty2list.removeAll(faculty2list);
                            EmpId2list.removeAll(EmpId2list);
                            for (int i = 0; i < getDataArr.length(); i++) {
                                JSONObject jsnObj1 = getDataArr.getJSONObject(i);
                                if (jsnObj1.has("EmpName")) {
                                    faculty2list.add(jsnObj1.optString("EmpName"));
                                    EmpId2list.add(jsnObj1.optInt("EmpId"));
                                }
                            }
                            if (faculty2list.size() > 0) {
                                sp_faculty2.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, faculty2list));
                            }

                        } else {
                            if (sc == 400) {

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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Posts the whole selection as a form body; the parameters are final so the anonymous request
     * can read them when Volley builds the body.
     */
    private void postFacultyselection(final String Sem, final Integer CourseGroup, final Integer Subject, final Integer Faculty1, final Integer Faculty2) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.college-portal.example/RLApi/api/CBCS", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful HTTP response shows the success toast; the response body is never
                // read.
                Utils.showToast(activity, "Faculty Selection is SuccessFull");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including timeouts and statuses outside 2xx, shows the retry
                // toast.
                Utils.showToast(activity, "Please Try Again");
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // collegeId follows the same (CI) rule as the GET URLs: GrpCode then ColCode, with
                // no separator.
                params.put("collegeId", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"));
                params.put("ColCode", "pss");
                params.put("SchoolId", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
                params.put("CourseId", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")));
                params.put("BranchCode", AppPreferences.getInstance(activity).getString("BranchCode"));
                // Sem is the semester text itself, not an index or an id.
                params.put("Sem", Sem);
                params.put("Batch", AppPreferences.getInstance(activity).getString("Batch"));
                params.put("StudId", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")));
                // String.valueOf on an Integer uses the Object overload, so a null id is sent as
                // the text null instead of throwing.
                params.put("CourseGrpCode", String.valueOf(CourseGroup));
                params.put("SubId", String.valueOf(Subject));
                // SubjectBranch and BranchCode both come from the stored BranchCode.
                params.put("SubjectBranch", AppPreferences.getInstance(activity).getString("BranchCode"));
                params.put("EmpId1", String.valueOf(Faculty1));
                params.put("EmpId2", String.valueOf(Faculty2));
                // Confirmed and Userid are sent as the constants 0 and 1 on every submission.
                params.put("Confirmed", String.valueOf(0));
                params.put("Userid", String.valueOf(1));
                // Logs the full parameter map at debug level each time the body is built.
                Log.d(AppController.TAG, "parameters: " + params);
                return params;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header pair as the GET requests, with the token read at send time.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }

        };
        // Each button tap queues its own POST.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }


}
