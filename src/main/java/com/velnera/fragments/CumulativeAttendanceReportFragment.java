/*
 * Shows a screen where a faculty user picks a program, branch, semester, section and date range,
 * then fetches and lists a cumulative attendance report. The dropdowns cascade. The program list
 * loads when the view is created, and a real selection in one Spinner starts a GET for the next
 * level. Each level keeps its names and ids in two lists that share the same positions. Every
 * request fills its URL placeholders from AppPreferences and sends a bearer token from the same
 * store. The report request runs only from the Get Data button, after both dates parse and the
 * start date comes first.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import com.velnera.adapters.CumulativeAttendanceReportAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for the two calendar buttons and the Get Data button, and selection events for
 * all four Spinners. The switch statements in onClick and onItemSelected use the view id to tell
 * the sources apart.
 */
public class CumulativeAttendanceReportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private View layout;
    private Spinner sp_sem,sp_program,sp_branch,sp_section;
    /**
     * Text of the current Spinner selections and the chosen dates. They start empty, so the
     * placeholder comparisons in onItemSelected see no match until a Spinner has reported a
     * selection.
     */
    private String sl_sem="",sl_program="",sl_branch="",sl_section="",sl_fromdate="",sl_todate="";
    private RecyclerView rv_monthlyatt;
    private VelneraFacultyActivity activity;
    /**
     * Display names fed to the four Spinner adapters. Each one is refilled in place by its
     * response handler, so the adapter built over it sees the same list object.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    /**
     * Declared but not read or written by this class.
     */
    public ArrayList dataArr = new ArrayList();
    private CumulativeAttendanceReportAdapter cumulativeAttendanceReportAdapter;
    /**
     * Progress dialog that stays up while the report request is in flight. It is shown in onClick
     * and cancelled by both response listeners of getCumulativeReportData.
     */
    private AlertDialog pDialog;
    private ImageButton imageButton1,imageButton2;
    private Button btGetData;
    /**
     * Server ids of the current selections. They default to 0 until a Spinner reports an item, and
     * getSectionData sets int_sectionid back to 0 when the server answers 404.
     */
    private int int_sectionid,int_semid,int_branchid,int_programid;
    /**
     * Ids that line up with the name lists by index, so a Spinner position picks both the shown
     * name and its id.
     */
    private ArrayList<Integer> programidList = new ArrayList();
    private ArrayList<Integer> branchidList = new ArrayList();
    private ArrayList<Integer> semidList = new ArrayList();
    private ArrayList<Integer> sectionidList = new ArrayList();
    private EditText fromDateEtxt;
    private EditText toDateEtxt;
    /**
     * Formats picked dates as year-month-day. onClick parses that same pattern back when it
     * compares the range.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Both pickers are rebuilt on each calendar button press. They are null until then.
     */
    private DatePickerDialog fromDatePickerDialog = null;
    private DatePickerDialog toDatePickerDialog = null;
    private Typeface typeface;
    /**
     * Icon beside the section Spinner. It is shown or hidden together with that Spinner, depending
     * on whether the branch has sections.
     */
    private ImageView CAimage4;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CumulativeAttendanceReportFragment(){

    }

    /**
     * Returns a fragment with no arguments. All of its state comes from preferences and user
     * input.
     */
    public static CumulativeAttendanceReportFragment newInstance() {
        return new CumulativeAttendanceReportFragment();
    }


    /**
     * Older platform versions call this overload and newer ones call the Context overload, so both
     * store the host. Any host that is not a VelneraFacultyActivity fails here with a
     * ClassCastException.
     */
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
        // The view is inflated without attaching to the container, which the fragment manager
        // requires.
        layout = inflater.inflate(R.layout.fragment_cumulative_attendance, container, false);
        // Depends on onAttach having already stored the host. Otherwise activity would be null
        // here.
        activity.setToolbarTitle("CumulativeAttendance");


        // The RecyclerView stays empty until a report response sets an adapter on it.
        rv_monthlyatt = (RecyclerView) layout.findViewById(R.id.rv_monthlyatt);
        rv_monthlyatt.setLayoutManager(new LinearLayoutManager(activity));
        // Intialize the dropdown boxes
        sp_program = (Spinner)layout.findViewById(R.id.sp_program);
        // All four Spinners share this fragment as listener and are told apart by id in
        // onItemSelected.
        sp_program.setOnItemSelectedListener(this);
        sp_sem = (Spinner)layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);
        sp_branch = (Spinner)layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);
        sp_section = (Spinner)layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);
        CAimage4=(ImageView)layout.findViewById(R.id.caimage4);
        // A fixed locale keeps the digits and pattern stable, so the string written into the
        // fields matches what onClick parses back.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        fromDateEtxt = (EditText) layout.findViewById(R.id.fromDateEtxt);
        // TYPE_NULL stops the soft keyboard, so dates can only be entered through the pickers.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt = (EditText) layout.findViewById(R.id.toDateEtxt);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
        toDateEtxt.requestFocus();
        toDateEtxt.setOnClickListener(this);

        // Get Program Data.
        getProgramData();

        // Get Buttons and Data
        imageButton1 = (ImageButton) layout.findViewById(R.id.imageButton1);
        // The calendar buttons open the from and to pickers. The date fields themselves are also
        // wired to onClick, but no case in its switch matches their ids.
        imageButton1.setOnClickListener(this);
        imageButton2 = (ImageButton) layout.findViewById(R.id.imageButton2);
        imageButton2.setOnClickListener(this);
        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        // Loads the font used by the progress dialog text.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        // Builds the progress dialog once, with a custom centred TextView instead of a default
        // message. The dialog is reused for every report request.
        AlertDialog.Builder pDialogBuilder = new AlertDialog.Builder(activity);
        TextView tV = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        tV.setLayoutParams(lp);
        tV.setTextColor(Color.parseColor("#00008B"));
        tV.setGravity(Gravity.CENTER_HORIZONTAL);
        tV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tV.setTypeface(typeface);
        tV.setBackgroundColor(Color.WHITE);
        tV.setPadding(15, 40, 15, 25);
        tV.setText("Processing Request Please Wait...");
        pDialogBuilder.setView(tV);
        pDialog = pDialogBuilder.create();

        // The program request was queued above, so its response may arrive before or after this
        // view is returned.
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids with no case are ignored.
        switch (v.getId()){
            case R.id.imageButton1:
                fromDate();
                // A new picker is built on each press, so it always opens at today's date rather
                // than at the last choice.
                fromDatePickerDialog.show();

                break;
            case R.id.imageButton2:
                toDate();
                toDatePickerDialog.show();
                break;
            case R.id.bt_getdata:
                // The fields hold whatever the pickers last wrote, or empty text if nothing was
                // picked.
                sl_fromdate=fromDateEtxt.getText().toString();
                sl_todate=toDateEtxt.getText().toString();

                // This parser has no explicit locale, unlike dateFormatter. It only needs to read
                // back the pattern the pickers write.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                Date startDate,endDate;
                try {
                    // An empty or unparsable field makes parse throw ParseException. The catch
                    // below then only prints the trace, so no dialog or request follows.
                    startDate = sdf.parse(sl_fromdate);
                    endDate = sdf.parse(sl_todate);
                    // compareTo is negative only when start is strictly before end. For example,
                    // from 2000-01-05 to 2000-01-05 gives 0 and goes to the toast branch.
                    if (startDate.compareTo(endDate)<0){
                        // The dialog is shown before queueing, and the report listeners cancel it
                        // on success and on error.
                        pDialog.show();
                        // Sends the ids last stored by onItemSelected. Any level never selected
                        // still holds its default of 0.
                        getCumulativeReportData(int_programid,int_branchid,int_semid,int_sectionid,sl_fromdate,sl_todate);
                    }
                    else{
                        Utils.showToast(activity,"End date is not greater than Start date");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Each case reads the chosen name and id at the same position and then queues the request for
     * the next level. The id is stored even when the name is the placeholder, so an id of that
     * entry can reach the report request.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            //---ProgramId------
            case R.id.sp_program:{
                // Guards against a selection event that fires before the id list is filled.
                // Indexing an empty list would throw.
                if (programidList.size()>0){
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    int_programid = programidList.get(position);
                    // The placeholder name is compared ignoring case and with its surrounding
                    // spaces. Choosing it loads no branches.
                    if(!sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getBranchData(int_programid);
                        // Listener is set again for each reload. It is the same listener set in
                        // onCreateView.
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;
            }
            //----BranchId--
            case R.id.sp_branch:{
                // Branches are fetched per program. This case asks for semesters only when neither
                // the branch nor the program is its placeholder text.
                if (branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid = branchidList.get(position);

                    // The branch placeholder is matched exactly as spelled here. Any other
                    // spelling from the server counts as a real branch.
                    if (!(sl_branch.equalsIgnoreCase(" --Please select crousegroup-- "))) {
                        if (!(sl_program.equalsIgnoreCase(" --Please select Program-- "))) {
                            getSemesterData(int_programid,int_branchid);
                            sp_sem.setOnItemSelectedListener(this);
                        }
                    }
                }
                break;
            }
            //----SemId--
            case R.id.sp_sem:{
                // Semesters lead to sections. All three earlier choices must be non-placeholder
                // before the section request is sent.
                if (semidList.size() >0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid = semidList.get(position);

                    if (!(sl_branch.equalsIgnoreCase(" --Please select crousegroup-- "))) {
                        if (!(sl_program.equalsIgnoreCase(" --Please select Program-- "))) {
                            if (!(sl_sem.equalsIgnoreCase(" --Please select semester -- "))) {
                                // Arguments go in branch, program, semester order, matching
                                // getSectionData's parameter list, not the program-first order
                                // used elsewhere.
                                getSectionData(int_branchid, int_programid, int_semid);
                                sp_section.setOnItemSelectedListener(this);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.sp_section:{
                // Sections are the last level, so this only records the choice for the report
                // request.
                if (sectionidList.size()>0){
                    int_sectionid=sectionidList.get(position);
                    sl_section=(String)sp_section.getItemAtPosition(position);
                }

            }

        }

    }



    /**
     * Builds the from-date picker, opening on today, whose callback writes the chosen day into
     * fromDateEtxt.
     */
    private void fromDate() {
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Calendar.set takes the zero-based month the picker reports, so no offset is
                // needed. Hour and minute stay at the current time, but the formatter drops them.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Caps the picker at the current moment, so a future start date cannot be picked.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Same as fromDate but writes into toDateEtxt. The same cap means both dates are at most
     * today.
     */
    private void toDate() {
        Calendar newCalendar = Calendar.getInstance();

        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));



        // Upper bound only. No minimum is set, so the to picker can still go before the chosen
        // from date, and onClick rejects that.
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Builds both pickers at once with the same callbacks and caps as fromDate and toDate.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }
    // Get Program Data
    private void getProgramData() {

        // Fills the placeholders in the URL template from stored preferences, then encodes spaces.
        // For example, a value "A B" becomes "A%20B". Only spaces are encoded, so other reserved
        // characters pass through as they are.
        String caURL = APIUrls.Get_Program_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        // Tag used to cancel the request
        String tag_string_req = "string_req";
        // Volley delivers the response on the main thread, so the Spinner adapters can be touched
        // directly here.
        StringRequest caReq = new StringRequest(Request.Method.GET, caURL, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    // Responses missing either key are skipped without any change to the lists.
                    if (dataObject.has("Data") && dataObject.has("StatusCode")) {
                        String code = dataObject.getString("StatusCode");
                        // Strips every non-digit before parsing. For example, "200 OK" becomes
                        // 200. A code with no digits gives an empty string, and parseInt then
                        // throws NumberFormatException, which the catch below absorbs.
                        Integer status = Integer.parseInt(code.replaceAll("[\\D]", ""));
                        switch (status) {
                            case 200:
                                JSONArray da = dataObject.getJSONArray("Data");
                                // Removing a list from itself empties it, so old entries do not
                                // linger between loads.
                                programList.removeAll(programList);
                                programidList.removeAll(programidList);
                                // Each item should have a ProgramId. Without one, getInt throws
                                // JSONException after the name was added, leaving the name list
                                // one longer than the id list, and the loop stops at the catch.
                                for (int i = 0; i < da.length(); i++) {
                                    JSONObject s = da.getJSONObject(i);
                                    if (s.has("ProgramShortName")){
                                        programList.add(s.optString("ProgramShortName"));
                                        // The id is added only with ProgramShortName, so the id
                                        // list stays as long as the names shown.
                                        programidList.add(s.getInt("ProgramId"));
                                    }
                                }
                                // With no programs returned, the Spinner keeps any previous
                                // adapter. That adapter wraps this now-empty list.
                                if (programList.size() > 0) {
                                    ArrayAdapter programAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, programList);
                                    sp_program.setAdapter(programAdapter);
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
            // Network errors are ignored here, so the program Spinner simply stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            // Every request in this class sends the same two headers, with the token read from
            // preferences each time a request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // All five requests in this class use the same tag string.
        AppController.getInstance().addToRequestQueue(caReq, tag_string_req);
    }

    //---------Download data Branch-----
    private void getBranchData(Integer int_programid) {

        // Same template filling as getProgramData, with the chosen program id added as (PID).
        String caURL = APIUrls.Get_Branch_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(int_programid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        // Tag used to cancel the request
        String tag_string_req = "string_req";
        // The handler mirrors the program one, refilling branchList and branchidList together.
        StringRequest caReq = new StringRequest(Request.Method.GET, caURL, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    if (dataObject.has("Data") && dataObject.has("StatusCode")) {
                        String code = dataObject.getString("StatusCode");
                        Integer status = Integer.parseInt(code.replaceAll("[\\D]", ""));
                        switch (status) {
                            case 200:
                                JSONArray da = dataObject.getJSONArray("Data");
                                // Clearing before the loop means a second program choice replaces,
                                // not appends to, the branch list.
                                branchList.removeAll(branchList);
                                branchidList.removeAll(branchidList);
                                for (int i = 0; i < da.length(); i++) {
                                    JSONObject s = da.getJSONObject(i);
                                    // The id is added only with BranchCode, so the name and id
                                    // lists stay the same length.
                                    if (s.has("BranchCode")){
                                        branchList.add(s.optString("BranchCode"));
                                        branchidList.add(s.getInt("BranchId"));
                                    }
                                }
                                // A fresh adapter over the refilled list can make the Spinner
                                // report its first item again, which continues the cascade into
                                // onItemSelected.
                                if (branchList.size() > 0) {
                                    ArrayAdapter branchAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, branchList);
                                    sp_branch.setAdapter(branchAdapter);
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
            // On a failed branch request the branch Spinner keeps its old contents and ids.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(caReq, tag_string_req);

    }
// ------  Download data SEMISTERS
private void getSemesterData(Integer int_programid, Integer int_branchid) {

    // Adds the program and branch ids to the template. Both come from onItemSelected's stored
    // values.
    String caURL = APIUrls.Get_Sem_Details
            .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
            .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
            .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
            .replace("(PID)", String.valueOf(int_programid))
            .replace("(BID)", String.valueOf(int_branchid))
            .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
            .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
            .replaceAll(" ", "%20");

    // Tag used to cancel the request
    String tag_string_req = "string_req";
    StringRequest caReq = new StringRequest(Request.Method.GET, caURL, new Response.Listener<String>() {
        @Override

        public void onResponse(String response) {
            try {
                JSONObject dataObject = new JSONObject(response);
                if (dataObject.has("Data") && dataObject.has("StatusCode")) {
                    String code = dataObject.getString("StatusCode");
                    Integer status = Integer.parseInt(code.replaceAll("[\\D]", ""));
                    switch (status) {
                        case 200:
                            JSONArray da = dataObject.getJSONArray("Data");
                            // Empties both semester lists in place before refilling from the new
                            // response.
                            semsList.removeAll(semsList);
                            semidList.removeAll(semidList);
                            for (int i = 0; i < da.length(); i++) {
                                JSONObject s = da.getJSONObject(i);
                                // Items without a Semester name are skipped, together with their
                                // SemId.
                                if (s.has("Semester")) {
                                    semsList.add(s.optString("Semester"));
                                    semidList.add(s.getInt("SemId"));

                                }
                            }

                            // The Spinner's adapter is replaced only when at least one semester
                            // came back.
                            if (semsList.size() > 0) {
                                ArrayAdapter semsAdapter = new ArrayAdapter(activity,
                                        android.R.layout.simple_spinner_dropdown_item, semsList);
                                sp_sem.setAdapter(semsAdapter);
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
    }){
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Type", "application/json; charset=UTF-8");
            headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
            return headers;
        }
    };
    AppController.getInstance().addToRequestQueue(caReq, tag_string_req);
}
    // Get Section Data
    private void getSectionData(Integer int_branchid,Integer int_programid,Integer int_semid) {

        // Adds program, branch and semester ids as (PID), (BID) and (SMID).
        String caURL = APIUrls.Get_Section_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(int_programid))
                .replace("(BID)", String.valueOf(int_branchid))
                .replace("(SMID)",String.valueOf(int_semid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");
        // Tag used to cancel the request
        String tag_string_req = "string_req";
        StringRequest caReq = new StringRequest(Request.Method.GET, caURL, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    if (dataObject.has("Data") && dataObject.has("StatusCode")) {
                        String code = dataObject.getString("StatusCode");
                        Integer status = Integer.parseInt(code.replaceAll("[\\D]", ""));
                        switch (status) {
                            case 200:
                                // The section row is made visible again here, since an earlier 404
                                // may have hidden it.
                                sp_section.setVisibility(View.VISIBLE);
                                CAimage4.setVisibility(View.VISIBLE);

                                JSONArray da = dataObject.getJSONArray("Data");
                                // Both section lists are emptied in place before the new items are
                                // added.
                                sectionList.removeAll(sectionList);
                                sectionidList.removeAll(sectionidList);
                                for (int i = 0; i < da.length(); i++) {
                                    JSONObject s = da.getJSONObject(i);
                                    if (s.has("Section")){
                                        sectionList.add(s.optString("Section"));
                                        // As with programs, the id is added only with the Section
                                        // name, so the two lists stay the same length.
                                        sectionidList.add(s.getInt("SectionId"));
                                    }
                                }
                                if (sectionList.size() > 0) {
                                    ArrayAdapter sectionsAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, sectionList);
                                    sp_section.setAdapter(sectionsAdapter);
                                }
                                break;
                            // On 404 the branch has no sections, so the row is hidden and the
                            // section id reset to 0. The report request then sends (SCID) as 0.
                            case 404:
                                int_sectionid=0;
                                sectionidList.clear();
                                sectionList.clear();
                                CAimage4.setVisibility(View.INVISIBLE);
                                sp_section.setVisibility(View.INVISIBLE);
                                // An empty adapter replaces the old one, so no stale section stays
                                // in the Spinner.
                                ArrayAdapter sectionsAdapter = new ArrayAdapter(activity,
                                        android.R.layout.simple_spinner_dropdown_item, sectionList);
                                sp_section.setAdapter(sectionsAdapter);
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
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(caReq, tag_string_req);
    }


    /**
     * Builds the report URL from every selection and both dates, then shows the returned rows. The
     * dates go in as the yyyy-MM-dd text read from the fields.
     */
    private void getCumulativeReportData(Integer int_programid, Integer int_branchid,Integer int_semid,Integer int_sectionid, String sl_fromdate, String sl_todate) {
        // Tag used to cancel the request
        String tag_string_req = "string_req";
        // The three (AP…) placeholders are always filled with 0, and spaces in the finished URL
        // become %20.
        String caURL = APIUrls.Get_Cumulative_Attendance_Report_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(int_programid))
                .replace("(BID)", String.valueOf(int_branchid))
                .replace("(SMID)", String.valueOf(int_semid))
                .replace("(SCID)", String.valueOf(int_sectionid))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(FD)", sl_fromdate)
                .replace("(TD)", sl_todate)
                .replace("(AP1)", String.valueOf(0))
                .replace("(AP2)", String.valueOf(0))
                .replace("(AP3)", String.valueOf(0))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replaceAll(" ", "%20");

        // Only this request closes the progress dialog, because only this one opens it.
        StringRequest caReq = new StringRequest(Request.Method.GET, caURL, new Response.Listener<String>() {
            @Override

            public void onResponse(String response) {
                // Every reply closes the progress dialog; the error listener closes it on network
                // failure.
                pDialog.cancel();
                try {
                    // A body that is not JSON throws here, and the catch below shows a toast.
                    JSONObject dataObject = new JSONObject(response);
                    if (dataObject.has("Data") && dataObject.has("StatusCode")) {
                        String code = dataObject.getString("StatusCode");
                        // Same digit-stripping status parse as the lookup requests. For example,
                        // "404" gives 404.
                        Integer status = Integer.parseInt(code.replaceAll("[\\D]", ""));
                        switch (status) {
                            case 200:
                                // A new adapter is built for each response and given the whole
                                // Data array.
                                JSONArray da = dataObject.getJSONArray("Data");
                                rv_monthlyatt.setVisibility(View.VISIBLE);
                                cumulativeAttendanceReportAdapter = new CumulativeAttendanceReportAdapter();
                                cumulativeAttendanceReportAdapter.setItems(da);
                                rv_monthlyatt.setAdapter(cumulativeAttendanceReportAdapter);
                                // The adapter was just set, so this call only asks the list to
                                // redraw from the items passed in.
                                cumulativeAttendanceReportAdapter.notifyDataSetChanged();
                                break;
                            // A 404 status is treated as an empty result for this selection.
                            case 404:
                                Utils.showToast(activity, "No Data");
                                // An earlier report is hidden, so it is not taken for this selection's.
                                rv_monthlyatt.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or key error lands here. The dialog was already cancelled at the
                    // top of onResponse.
                    e.printStackTrace();
                    Utils.showToast(activity, "No data for above selection");
                }
            }
        }, new Response.ErrorListener() {
            // Network or HTTP failures close the dialog and show the same message as a parse
            // failure.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Utils.showToast(activity,"No data for above selection");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // The request runs in the background. onClick returns at once with the dialog showing.
        AppController.getInstance().addToRequestQueue(caReq, tag_string_req);
    }

}
