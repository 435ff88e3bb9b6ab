/*
 * Fetches one student's attendance report for a chosen date range, after the user narrows the
 * choice through a chain of spinners: program, branch, semester, section, then student. Each
 * spinner selection sends an authenticated Volley GET, and its reply refills the next spinner, so
 * a selection at one level starts the request for the next. The callbacks share the fields below.
 * They hold the chosen text and server id for each level, with name and id lists kept
 * index-aligned so a spinner position maps to an id. The chain starts from onCreateView with the
 * program request. The data button checks the dates, shows the wait dialog and sends the report
 * request built from the stored ids, and the reply fills the RecyclerView through
 * FacultyMonthlyAttAdapter.
 */
package com.velnera.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.velnera.adapters.FacultyMonthlyAttAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for the buttons and date fields and as the selection
 * listener for every spinner, so both callbacks switch on the view id to tell the sources apart.
 */
public class MonthlyAttandancePerStudent extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    private static final String TAG ="" ;
    private VelneraFacultyActivity activity;
    private Spinner sp_sem,sp_branch;
    private Spinner sp_program,sp_section,sp_student,sp_monthyear,sp_percentage;
    private Typeface typeface;
    /**
     * Text of the current choice at each level, compared against placeholder strings in
     * onItemSelected. sl_fromdate and sl_todate are copied from the date fields only when the data
     * button is pressed, and sl_percentage is not assigned anywhere in this class, so it stays
     * empty.
     */
    private String sl_sem ="", sl_program="",sl_branch="", sl_section="", sl_percentage="",sl_fromdate="",sl_todate="", sl_student ="";
    /**
     * Server ids of the current choice at each level, taken from the id lists by spinner position.
     * They start at 0 and keep their last value until a new selection, or a section 404 that
     * resets the section id to 0. They are read again when later request URLs are built.
     */
    private int int_semid,int_programid,int_branchid,int_sectionid,int_monthyearid;
    /**
     * Display names for each spinner. Each is filled in the same loop as its matching id list
     * below, so entry i of the names and entry i of the ids describe the same server record.
     */
    private ArrayList semsList = new ArrayList<>();
    private ArrayList sectionList = new ArrayList<>();
    private ArrayList branchList = new ArrayList<>();
    private ArrayList programList = new ArrayList<>();
    /**
     * Student HTNO values only. This level has no id list because the chosen text itself is sent
     * as the student parameter of the report request.
     */
    private ArrayList studentList = new ArrayList<>();
    public  ArrayList dataArr = new ArrayList<>();
    /**
     * Ids parallel to the name lists above. onItemSelected indexes them with the spinner position,
     * so they must be cleared and refilled together with their name lists.
     */
    private ArrayList<Integer> programidList =new ArrayList<>();
    private ArrayList<Integer> branchidList =new ArrayList<>();
    private ArrayList<Integer> semidList =new ArrayList<>();
    private ArrayList<Integer> sectionidList =new ArrayList<>();
    private ImageView MAimage4;
    private ImageButton imageButton1,imageButton2;
    private Button btGetData;
    /**
     * Built once in onCreateView and reused for every report request. It is shown by the data
     * button and cancelled by the report callbacks.
     */
    private android.support.v7.app.AlertDialog pDialog;
    private EditText fromDateEtxt,toDateEtxt;
    private FacultyMonthlyAttAdapter facultyMonthlyAttAdapter;
    private RecyclerView rv_monthlyatt;
    /**
     * Its pattern must match the SimpleDateFormat used in onClick, because the text it writes into
     * the date fields is parsed back there.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Both are rebuilt each time their image button is pressed, so each fresh picker opens on the
     * current date.
     */
    private DatePickerDialog fromDatePickerDialog ,toDatePickerDialog = null;
    private ArrayList monthYearsList =new ArrayList<>();
    private View layout;

    public static MonthlyAttandancePerStudent newInstance() {
        return new MonthlyAttandancePerStudent();
    }

    /**
     * Both overloads cast the host. A host that is not VelneraFacultyActivity throws
     * ClassCastException at attach time.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_faculty_monthly_stud_att_report, container, false);
        activity.setToolbarTitle("MonthlyAttendance");
        rv_monthlyatt=layout.findViewById(R.id.rv_monthlyatt);
        // A grid with a span count of 1 lays the report rows out as a single column.
        rv_monthlyatt.setLayoutManager(new GridLayoutManager(activity, 1));

        sp_program=layout.findViewById(R.id.sp_program);
        sp_program.setOnItemSelectedListener(this);

        sp_sem=layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);

        sp_branch=layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);

        sp_section=layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);

        sp_student=layout.findViewById(R.id.sp_student);
        sp_student.setOnItemSelectedListener(this);
        // The wait dialog has no buttons. Its only content is this styled TextView, so it closes
        // only when a callback cancels it or the user dismisses it.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        TextView title = new TextView(activity);
        LinearLayout.LayoutParams parms = new LinearLayout
                .LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        title.setLayoutParams(parms);
        title.setTextColor(Color.parseColor("#00008B"));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTypeface(typeface);
        title.setBackgroundColor(Color.WHITE);
        title.setPadding(15, 40, 15, 25);
        title.setText("Processing Request Please Wait...");
        builder.setView(title);
        // Only created here, not shown. onClick shows it just before the report request goes out.
        pDialog = builder.create();

        // The fixed locale keeps the written text independent of device language settings, so the
        // yyyy-MM-dd parse in onClick reads it back consistently.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        MAimage4=(ImageView)layout.findViewById(R.id.maimage4);
        fromDateEtxt = (EditText)layout. findViewById(R.id.fromDateEtxt);
        // TYPE_NULL stops the soft keyboard from editing the field, so its text comes only from
        // the date picker callbacks.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        // Clicks on this field reach onClick, but no case there matches its id, so only
        // imageButton1 and imageButton2 open the pickers.
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt = (EditText) layout.findViewById(R.id.toDateEtxt);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
        toDateEtxt.requestFocus();
        toDateEtxt.setOnClickListener(this);
        // Asynchronous: the program spinner stays empty until the reply arrives and replaces its
        // adapter, which then starts the selection chain.
        getProgramData();

        imageButton1=(ImageButton)layout.findViewById(R.id.imageButton1);
        imageButton1.setOnClickListener(this);
        imageButton2=(ImageButton)layout.findViewById(R.id.imageButton2);
        imageButton2.setOnClickListener(this);
        btGetData=(Button)layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton1:
                // fromDate must run before show because it creates the dialog. A null
                // fromDatePickerDialog would fail here if the order were reversed.
                fromDate();
                fromDatePickerDialog.show();
                break;
            case R.id.imageButton2:
                toDate();
                toDatePickerDialog.show();
                break;
            case R.id.bt_getdata:
                // Both dates are read from the fields at press time, in the yyyy-MM-dd form
                // written by the pickers.
                sl_fromdate = fromDateEtxt.getText().toString();
                sl_todate = toDateEtxt.getText().toString();
                // If either field is still empty, parse throws ParseException. The catch below
                // only prints it, so the user sees no toast and no request is sent.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    // the end date must be strictly after the start date
                    if(sdf.parse(sl_fromdate).compareTo(sdf.parse(sl_todate))<0)
                    {
                        // getMonthlyAttData cancels this dialog on any reply and on a Volley
                        // error.
                        pDialog.show();
                        // Ids for levels never chosen are still 0, and sl_student is empty if no
                        // student was picked. The request is sent anyway, with those values in the
                        // URL.
                        getMonthlyAttData(int_programid,int_branchid,int_semid,int_sectionid,sl_fromdate,sl_todate,sl_percentage,sl_student);
                    }
                    else
                        Utils.showToast(activity, "End date is not greater than Start date");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId())
        {
            case R.id.sp_program:
                if(programidList.size()>0){
                    // Reading the text and the id at the same position works only while
                    // programList and programidList stay aligned.
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    int_programid=programidList.get(position);
                    // equalsIgnoreCase still needs the exact surrounding spaces, so only a
                    // placeholder entry in this exact form stops the cascade. Any other item
                    // triggers the branch request.
                    if(!sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        // The reply replaces sp_branch's adapter. When that spinner reports a
                        // selection in the new list, the sp_branch case below runs and continues
                        // the cascade.
                        getBranchData(int_programid);
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_branch:
                if(branchidList.size()>0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid=branchidList.get(position);
                    // A semester request is made only when neither the branch nor the program
                    // choice is its placeholder text.
                    if(!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ")&&!sl_program.equalsIgnoreCase(" --Please select Program-- ")){
                        getSemesterData(int_programid,int_branchid);
                        sp_sem.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_sem:
                if(semidList.size()>0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid=semidList.get(position);
                    if(!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ")&&!sl_program.equalsIgnoreCase(" --Please select Program-- ")&&!sl_sem.equalsIgnoreCase(" --Please select semester -- ")){
                        // Arguments go in branch, program, semester order to match
                        // getSectionData's (bId, pId, smId) signature, not the order used by the
                        // other calls.
                        getSectionData(int_branchid,int_programid,int_semid);
                        sp_section.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_section:
                if(sectionidList.size()>0) {
                    sl_section = (String) sp_section.getItemAtPosition(position);
                    int_sectionid=sectionidList.get(position);
                    // The section and student levels have no placeholder check. Any section
                    // selection immediately requests that section's student list.
                    getStudentRollistData(int_programid, int_branchid, int_semid, int_sectionid);
                    sp_student.setOnItemSelectedListener(this);
                }
                break;
            case R.id.sp_student:
                // The guard depends on studentList being emptied and refilled by
                // getStudentRollistData before a new adapter is set.
                if(studentList.size()>0)
                    sl_student=(String) sp_student.getItemAtPosition(position);
                break;
            default:
                break;
        }
    }


    /**
     * With no selection the fields keep their previous values, so the next request still uses the
     * last chosen ids.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The picker opens on today's date, and its maximum is set to the current time so future dates
     * cannot be chosen.
     */
    private void fromDate() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear from the picker is zero-based, which is the same convention
                // Calendar.set uses, so it is passed through unchanged. The time of day left in
                // newDate is dropped by the yyyy-MM-dd formatter.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }
    /**
     * Same as fromDate, but writes into toDateEtxt. The order check between the two dates happens
     * only when the data button is pressed.
     */
    private void toDate() {
        Calendar newCalendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Builds both picker dialogs in one call, with the same settings and targets as fromDate
     * followed by toDate.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }
    /**
     * Builds the program list URL from a template by replacing bracketed tokens with stored
     * preferences, sends it as a GET, and on a 200 status refills the program names and ids and
     * gives sp_program a new adapter.
     */
    private void getProgramData() {
        String tag_string_req = "string_req";
        String urlPrd = APIUrls.Get_Program_Details;
        // Only spaces are encoded after substitution. A stored value such as "X Y" becomes
        // "X%20Y", and every other character goes into the URL unchanged.
        String url = urlPrd.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply missing either key is ignored silently, leaving the spinner as it
                    // was.
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String sstr = jObj.getString("StatusCode");
                        // Non-digits are stripped before parsing, so a StatusCode of "200 OK"
                        // becomes "200". Text with no digits leaves "", and parseInt then throws
                        // NumberFormatException, which the catch below absorbs.
                        String statusStr = sstr.replaceAll("[\\D]", "");
                        Integer responcestatus = Integer.parseInt(statusStr);
                        // The Integer is unboxed for the comparison with the int literal, so this
                        // compares numeric values.
                        if (responcestatus == 200) {
                            JSONArray classArray = jObj.getJSONArray("Data");
                            // removeAll with the list itself as argument empties it. Both lists
                            // are emptied so the refill below keeps them aligned.
                            programList.removeAll(programList);
                            programidList.removeAll(programidList);
                            for (int i = 0; i < classArray.length(); i++) {
                                JSONObject jsonObject = classArray.getJSONObject(i);
                                // Records without ProgramShortName are skipped in both lists, so a
                                // skipped record does not shift the pairing of names and ids.
                                if (jsonObject.has("ProgramShortName")) {
                                    programList.add(jsonObject.optString("ProgramShortName"));
                                    programidList.add(jsonObject.getInt("ProgramId"));
                                }
                            }
                            // With no usable records the old adapter is not replaced, and the
                            // empty id list makes onItemSelected skip this level.
                            if (programList.size()>0) {
                                sp_program.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList));
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // A failed request is ignored: no message is shown and the spinner keeps its previous
            // contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // The token is read from preferences each time the request builds its headers, so the
            // value stored at that moment is the one sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Same flow as getProgramData, with the program id substituted for (PID). The reply refills
     * the branch names and ids and sp_branch.
     */
    private void getBranchData(final Integer pId) {
        String tag_string_req = "string_req";
        String urlPrd = APIUrls.Get_Branch_Details;
        String url = urlPrd.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(PID)", String.valueOf(pId)).replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String sstr = jObj.getString("StatusCode");
                        String statusStr = sstr.replaceAll("[\\D]", "");
                        Integer responcestatus = Integer.parseInt(statusStr);
                        if (responcestatus == 200) {
                            JSONArray classArray = jObj.getJSONArray("Data");
                            branchList.removeAll(branchList);
                            branchidList.removeAll(branchidList);
                            for (int i = 0; i < classArray.length(); i++) {
                                JSONObject jsonObject = classArray.getJSONObject(i);
                                // The spinner shows BranchCode while BranchId is kept at the same
                                // index for the later semester, section and report requests.
                                if (jsonObject.has("BranchCode")) {
                                    branchList.add(jsonObject.optString("BranchCode"));
                                    branchidList.add(jsonObject.getInt("BranchId"));
                                }
                            }
                            if (branchList.size()>0) {
                                sp_branch.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, branchList));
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
                Map params = new HashMap();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Same flow again, with the program and branch ids substituted for (PID) and (BID). The reply
     * refills the semester names and ids and sp_sem.
     */
    private void getSemesterData(final Integer pId, final Integer bId) {

        String tag_string_req = "string_req";
        String urlPrd = APIUrls.Get_Sem_Details;
        String url = urlPrd.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(PID)", String.valueOf(pId)).replace("(BID)", String.valueOf(bId)).replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String sstr = jObj.getString("StatusCode");
                        String statusStr = sstr.replaceAll("[\\D]", "");
                        Integer responcestatus = Integer.parseInt(statusStr);
                        if (responcestatus == 200) {
                            JSONArray classArray = jObj.getJSONArray("Data");
                            semsList.removeAll(semsList);
                            semidList.removeAll(semidList);
                            for (int i = 0; i < classArray.length(); i++)
                            {
                                JSONObject jsonObject = classArray.getJSONObject(i);
                                if (jsonObject.has("Semester"))
                                {
                                    semsList.add(jsonObject.optString("Semester"));
                                    semidList.add(jsonObject.getInt("SemId"));
                                }
                            }
                            if (semsList.size()>0) {
                                sp_sem.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semsList));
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
                Map params = new HashMap();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Requests the sections for the chosen branch, program and semester. A 200 status refills the
     * section spinner, and a 404 empties and hides it.
     */
    private void getSectionData(final Integer bId, final Integer pId, final Integer smId) {

        String tag_string_req = "string_req";
        String urlPrd = APIUrls.Get_Section_Details;
        String url = urlPrd.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(PID)", String.valueOf(pId)).replace("(BID)", String.valueOf(bId)).replace("(SMID)", String.valueOf(smId)).replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String sstr = jObj.getString("StatusCode");
                        String statusStr = sstr.replaceAll("[\\D]", "");
                        Integer responcestatus = Integer.parseInt(statusStr);
                        if (responcestatus == 200) {
                            // A 200 status makes the section spinner and its image visible again,
                            // undoing an earlier 404 for another selection.
                            sp_section.setVisibility(View.VISIBLE);
                            MAimage4.setVisibility(View.VISIBLE);
                            JSONArray classArray = jObj.getJSONArray("Data");
                            sectionList.removeAll(sectionList);
                            sectionidList.removeAll(sectionidList);
                            for (int i = 0; i < classArray.length(); i++)
                            {
                                JSONObject jsonObject = classArray.getJSONObject(i);
                                if (jsonObject.has("Section")) {
                                    sectionList.add(jsonObject.optString("Section"));
                                    sectionidList.add(jsonObject.getInt("SectionId"));
                                }
                            }
                            if (sectionList.size()>0) {
                                sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                            }
                        }
                        else if(responcestatus == 404)
                        {
                            // no sections for this selection: hide the section picker
                            int_sectionid=0;
                            // The emptied id list makes the sp_section case in onItemSelected
                            // skip, so no student request follows and sp_student keeps whatever
                            // list it had.
                            sectionidList.clear();
                            sectionList.clear();
                            MAimage4.setVisibility(View.INVISIBLE);
                            sp_section.setVisibility(View.INVISIBLE);
                            sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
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
                Map params = new HashMap();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Fills the group, college and the four level ids into the URL; the academic year and employee
     * id are not substituted here. The reply refills studentList and sp_student.
     */
    private void getStudentRollistData(final Integer pId, final Integer bId, final Integer smId, final Integer scId) {

        String tag_string_req = "string_req";
        String urlPrd = APIUrls.Get_Student_Roll_Details;
        String url = urlPrd.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(PID)", String.valueOf(pId)).replace("(BID)", String.valueOf(bId)).replace("(SMID)", String.valueOf(smId)).replace("(SCID)", String.valueOf(scId)).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode"))
                    {
                        String sstr = jObj.getString("StatusCode");
                        String statusStr = sstr.replaceAll("[\\D]", "");
                        Integer responcestatus = Integer.parseInt(statusStr);
                        if (responcestatus == 200)
                        {
                            JSONArray classArray = jObj.getJSONArray("Data");
                            studentList.removeAll(studentList);
                            for (int i = 0; i < classArray.length(); i++)
                            {
                                JSONObject jsonObject = classArray.getJSONObject(i);
                                // Only HTNO is kept from each record, and records without it are
                                // skipped.
                                if (jsonObject.has("HTNO"))
                                    studentList.add(jsonObject.optString("HTNO"));
                            }
                            if (studentList.size()>0)
                            {
                                sp_student.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, studentList));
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
                Map params = new HashMap();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Builds the report URL from every stored id, the two dates and the student HTNO. The reply is
     * handed to a new FacultyMonthlyAttAdapter, and a 404 status shows a toast.
     */
    private void getMonthlyAttData(final Integer pId, final Integer bId, final Integer smId, final Integer scId, final String fDate,final String tDate,final String percentage,final String studentHtNo) {

        String tag_string_req = "string_req";
        String urlPrd = APIUrls.Get_Monthly_Attendance_Report_Details_Student;
        // (AP1) and (AP2) are always replaced with "0", and the percentage argument is not placed
        // into the URL. An empty studentHtNo removes the (SID) token entirely.
        String url = urlPrd.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(PID)", String.valueOf(pId)).replace("(BID)", String.valueOf(bId)).replace("(SMID)", String.valueOf(smId)).replace("(SCID)", String.valueOf(scId)).replace("(ACY)",AppPreferences.getInstance(activity).getString("AcYear")).replace("(FD)", fDate).replace("(TD)", tDate).replace("(AP1)",String.valueOf(0)).replace("(AP2)",String.valueOf(0)).replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId"))).replace("(SID)",studentHtNo).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Every reply ends the wait, whatever it holds.
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String sstr = jObj.getString("StatusCode");
                        String statusStr = sstr.replaceAll("[\\D]", "");
                        Integer responcestatus = Integer.parseInt(statusStr);
                        if (responcestatus == 200) {
                            JSONArray classArray = jObj.getJSONArray("Data");
                            pDialog.cancel();
                            rv_monthlyatt.setVisibility(View.VISIBLE);
                            // A new adapter is created for each successful reply and gets the
                            // whole Data array, so earlier report rows are replaced, not appended.
                            facultyMonthlyAttAdapter = new FacultyMonthlyAttAdapter();
                            facultyMonthlyAttAdapter.setItems(classArray);
                            rv_monthlyatt.setAdapter(facultyMonthlyAttAdapter);
                            facultyMonthlyAttAdapter.notifyDataSetChanged();
                        }
                        else if(responcestatus == 404)
                        {
                            pDialog.cancel();
                            Utils.showToast(activity, "No Data");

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
                Utils.showToast(activity, "No data for above selection");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
