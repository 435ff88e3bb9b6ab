/*
 * Builds a faculty screen that requests a monthly attendance report for a chosen program, branch,
 * semester, section and date range. The four spinners form a cascade. Each GET response fills a
 * label list and a matching id list. Picking an item in one spinner requests the items for the
 * next one. The start and end dates come from date picker dialogs that write into read-only
 * fields. The Get Data button checks that the start is before the end, shows a progress dialog and
 * requests the report, which a RecyclerView then shows. Every request fills a URL template from
 * stored preferences, sends the stored bearer token and reads the digits of "StatusCode".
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class FacultyMonAttReportFragment is used to display information about
 * FacultyMonAttReport.
 */
public class FacultyMonAttReportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Root view inflated in onCreateView; every widget field below is looked up from it.
     */
    private View layout;
    /**
     * Host activity set in onAttach. It supplies the context for dialogs, adapters, preferences
     * and toasts, and it sets the toolbar title and switches fragments.
     */
    private VelneraFacultyActivity activity;

    /**
     * sp_program, sp_branch, sp_sem and sp_section form the cascade. Selecting in one triggers the
     * request that fills the next, and all four report to onItemSelected.
     */
    private Spinner sp_program, sp_branch, sp_sem, sp_section, sp_percentage, sp_monthyear;
    private RecyclerView rv_monthlyatt;
    private ImageView MAimage4;

    /**
     * Selected spinner labels, compared in onItemSelected against the placeholder labels to decide
     * whether the next level is loaded. The two date strings are copied from the date fields when
     * the button is pressed.
     */
    private String sl_sem = "", sl_program = "", sl_branch = "", sl_section = "", sl_percentage = "", sl_fromdate = "", sl_todate = "";
    /**
     * Ids of the current selections, read from the id lists at the selected spinner position and
     * substituted into the request URLs.
     */
    private int int_programid, int_branchid, int_semid, int_monthyearid;
    private ImageButton imageButton1, imageButton2;

    /**
     * Display labels for each spinner. Each list shares its index with the id list of the same
     * level, so a spinner position reads both.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    public ArrayList dataArr = new ArrayList();
    /**
     * Server ids filled in the same loop as the label lists, so index i here belongs to label i
     * there.
     */
    private ArrayList<Integer> programidList = new ArrayList<>();
    private ArrayList<Integer> branchidList = new ArrayList<>();
    private ArrayList<Integer> semidList = new ArrayList<>();
    private ArrayList<Integer> sectionidList = new ArrayList<>();

    /**
     * Date fields whose text is written by the date pickers in the yyyy-MM-dd pattern and parsed
     * again in onClick.
     */
    private EditText fromDateEtxt, toDateEtxt;
    /**
     * Null until the first press of the matching image button. fromDate and toDate then build a
     * new dialog on every press.
     */
    private DatePickerDialog fromDatePickerDialog = null, toDatePickerDialog = null;
    /**
     * yyyy-MM-dd with a fixed locale. The text it produces parses with the pattern in onClick and
     * is substituted for (FD) and (TD).
     */
    private SimpleDateFormat dateFormatter;

    /**
     * Replaced by a new adapter on each successful report response.
     */
    private FacultyMonthlyAttAdapter facultyMonthlyAttAdapter;
    private ArrayList monthYearsList = new ArrayList();
    /**
     * Boxed Integer. It is set from sectionidList when a section is picked, or to 0 when the
     * section request answers 404.
     */
    private Integer int_sectionid;

    private Button btGetData;
    /**
     * Progress dialog built once in onCreateView, shown before each report request and cancelled
     * by that request's listeners.
     */
    private AlertDialog pDialog;
    private Typeface typeface;
    /**
     * This method will create a fragment of a particular type
     */
    public static FacultyMonAttReportFragment newInstance() {
        // No arguments are passed; all data is loaded from preferences and the network after the
        // view is created.
        return new FacultyMonAttReportFragment();
    }

    /**
     * Keeps a reference to the hosting faculty activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not VelneraFacultyActivity. Both
        // overloads assign the same field, so it is set whichever one the platform calls.
        this.activity = (VelneraFacultyActivity) activity;
    }

    /**
     * Keeps a reference to the hosting faculty activity
     */
    @Override
    public void onAttach(Context context) {
        // Newer overload with the same cast; the host must be VelneraFacultyActivity or a
        // ClassCastException follows.
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }

    /**
     * The method used to call and used to prepare the display on fragment
     * initial creation Returns the view for the fragment's user interface.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_faculty_monthly_att, container, false);
        this.activity.setToolbarTitle("MonthlyAttendance");
        rv_monthlyatt = (RecyclerView) layout.findViewById(R.id.rv_monthlyatt);
        // A GridLayoutManager with a span of 1 lays the report rows out as a single column.
        rv_monthlyatt.setLayoutManager(new GridLayoutManager(activity, 1));

        sp_program = (Spinner) layout.findViewById(R.id.sp_program);
        // Every spinner routes to the same listener, and onItemSelected tells them apart by the
        // parent's view id.
        sp_program.setOnItemSelectedListener(this);

        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);

        sp_branch = (Spinner) layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);

        sp_section = (Spinner) layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);

        // A fixed locale keeps the formatted text independent of the device locale, so onClick can
        // parse it back with the same pattern.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        MAimage4 = (ImageView) layout.findViewById(R.id.maimage4);
        fromDateEtxt = (EditText) layout.findViewById(R.id.fromDateEtxt);
        // TYPE_NULL keeps the soft keyboard from opening, so the text is set by the date pickers.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        fromDateEtxt.setOnClickListener(this);

        toDateEtxt = (EditText) layout.findViewById(R.id.toDateEtxt);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
        toDateEtxt.requestFocus();
        toDateEtxt.setOnClickListener(this);


        // Starts the cascade. The program response fills sp_program, and its first selection event
        // then requests branches for that program.
        getProgramData();

        // The two image buttons open the start and end date pickers through onClick.
        imageButton1 = (ImageButton) layout.findViewById(R.id.imageButton1);
        imageButton1.setOnClickListener(this);
        imageButton2 = (ImageButton) layout.findViewById(R.id.imageButton2);
        imageButton2.setOnClickListener(this);

        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);


        // The dialog's only content is one centred TextView with a fixed message. It is created
        // here once and reused for every report request.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setTextColor(Color.parseColor("#00008B"));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv.setTypeface(typeface);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(15, 40, 15, 25);
        tv.setText("Processing Request Please Wait...");
        builder.setView(tv);
        // Created but not shown; onClick shows it just before a report request.
        pDialog = builder.create();

        return layout;


    }

    /**
     * The method is used to perform actions when a view on the screen is
     * clicked by user
     */

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids with no case here do nothing.
        switch (v.getId()) {


            case R.id.bt_getdata:

                // The date text is read at press time. An empty or malformed field makes sdf.parse
                // throw ParseException, so no request is sent.
                sl_fromdate = fromDateEtxt.getText().toString();
                sl_todate = toDateEtxt.getText().toString();

                // Same pattern as dateFormatter, so text written by the pickers parses back to the
                // chosen day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date input1 = sdf.parse(sl_fromdate);
                    Date input2 = sdf.parse(sl_todate);
                    // compareTo is below zero only when the start is strictly earlier. Equal start
                    // and end dates give 0 and fall through to the toast below.
                    int comp = input1.compareTo(input2);
                    if (comp < 0) {
                        // Every reply and a Volley error cancel the dialog again.
                        pDialog.show();
                        getMonthlyAttData(int_programid, int_branchid, int_semid, int_sectionid, sl_fromdate, sl_todate, sl_percentage);
                    } else {

                        // Reached when the end date equals or precedes the start date; no request
                        // is made and the dialog stays hidden.
                        Utils.showToast(activity, "End date is not greater than Start date");
                    }

                } catch (ParseException e) {
                    // A parse failure is only logged. No toast appears, no dialog opens and no
                    // request is sent.
                    e.printStackTrace();
                }

                break;
            case R.id.imageButton1:
                fromDate();
                // fromDate must run first: it creates the dialog, and the field is null before the
                // first press.
                fromDatePickerDialog.show();
                break;
            case R.id.imageButton2:
                toDate();
                // toDate has just built a fresh dialog, so it opens on today's date rather than on
                // the last chosen one.
                toDatePickerDialog.show();

                break;

            case R.id.tv_ext_timetable:
                // Leaves this screen through the host activity, passing a tag and a title for the
                // new fragment.
                activity.switchFragment(ExternalTimeTableFragment.newInstance(), "externaltimetablefragment", "External Timetable");
                break;

            case R.id.tv_int_timetable:
                activity.switchFragment(InternalTimeTableFragment.newInstance(), "internaltimetablefragment", "Internal Timetable");
                break;
        }
    }

    /**
     * Stores the selected program, branch, semester or section and loads the
     * dependent spinner's data
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Tells the four cascade spinners apart by id. Each branch stores the label and id at the
        // given position, then requests the next level.
        switch (parent.getId()) {

            case R.id.sp_program:

                // A selection event that arrives before the program list is loaded is ignored,
                // because indexing an empty id list would throw.
                if (programidList.size() > 0) {
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    // The position is valid for programidList because getProgramData fills it in
                    // step with the adapter's label list.
                    int_programid = programidList.get(position);
                    // Choosing the placeholder label sends no branch request, so the lower
                    // spinners keep whatever items they already had.
                    if (!sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getBranchData(int_programid);
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }

                break;
            case R.id.sp_branch:

                // Same guard as for programs: an empty branch id list means the branch response
                // has not arrived yet.
                if (branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid = branchidList.get(position);
                    // The semester request needs both the branch and the program label to be real
                    // choices and not placeholders.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") && !sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getSemesterData(int_programid, int_branchid);
                        sp_sem.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_sem:

                if (semidList.size() > 0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid = semidList.get(position);
                    // Sections are requested only when program, branch and semester are all real
                    // choices.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") && !sl_program.equalsIgnoreCase(" --Please select Program-- ") && !sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {
                        getSectionData(int_branchid, int_programid, int_semid);
                        sp_section.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_section:
                // Choosing a section sends no request. The id is kept for the Get Data button to
                // pass to getMonthlyAttData.
                if (sectionidList.size() > 0) {
                    sl_section = (String) sp_section.getItemAtPosition(position);
                    int_sectionid = sectionidList.get(position);


                }
                break;
        }

    }

    /**
     * Nothing is cleared here, so the last stored labels and ids stay in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Creates the start date picker, limited to today
     */
    private void fromDate() {
        // The dialog opens on the current day.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so monthOfYear can be
                // passed straight through.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable day is now, so a future start date cannot be picked.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Creates the end date picker, limited to today
     */
    private void toDate() {

        // Built the same way as the start picker and also opens on today.
        Calendar newCalendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Same upper limit as the start picker: no day after today can be chosen.
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * This method is used to call API for getting programData
     */
    private void getProgramData() {
        // Removes every non-digit before parsing, so a status value written as "Status 200" parses
        // as 200. A value with no digits gives an empty string; parseInt then throws and the catch
        // below handles it.
        String regex = "[\\D]";
        // Each bracketed placeholder in the template is replaced by a stored value. Only spaces
        // are then percent-encoded as %20.
        String URL = APIUrls.Get_Program_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        // Volley delivers the response on the main thread, which is why the listener can set the
        // spinner adapter directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A reply without both keys is ignored, leaving the spinner as it was.
                            if (jobj.has("Data") && jobj.has("StatusCode")) {
                                Integer StatusCode = Integer.parseInt(jobj.getString("StatusCode").replaceAll(regex, ""));
                                if (StatusCode == 200) {
                                    JSONArray jdataArr = jobj.getJSONArray("Data");

                                    // removeAll with the list itself empties it. Both lists
                                    // restart at index 0, so positions line up with the new
                                    // adapter.
                                    programList.removeAll(programList);
                                    programidList.removeAll(programidList);
                                    // Each Data row that has ProgramShortName adds one label and
                                    // one id. getInt throws if ProgramId is missing, which aborts
                                    // the whole loop into the catch.
                                    for (int i = 0; i < jdataArr.length(); i++) {
                                        JSONObject jchildobj = jdataArr.getJSONObject(i);
                                        // The spinner position picked in onItemSelected is used as
                                        // an index into programidList, so programList and
                                        // programidList are read by the same index. A row without
                                        // ProgramShortName is left out of both.
                                        if (jchildobj.has("ProgramShortName")) {
                                            programList.add(jchildobj.optString("ProgramShortName"));
                                            programidList.add(jchildobj.getInt("ProgramId"));
                                        }
                                    }
                                    // The adapter is replaced only when at least one program was
                                    // read; an empty Data array leaves the earlier items showing.
                                    if (programList.size() > 0) {
                                        sp_program.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList));
                                    }

                                }

                            }
                        } catch (Exception e) {
                            // Any JSON or number parse failure is only logged, and the spinner
                            // keeps its previous content.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // Network errors are ignored here; the program spinner simply stays empty or
            // unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built for each request, so the access_token stored at send time is
                // used.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * This method is used to call API for getting branchData
     */
    private void getBranchData(Integer programid) {
        // Same request and parse pattern as getProgramData, with the chosen program id also
        // substituted for (PID).
        String regex = "[\\D]";
        String URL = APIUrls.Get_Branch_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.has("Data") && jobj.has("StatusCode")) {
                                Integer StatusCode = Integer.parseInt(jobj.getString("StatusCode").replaceAll(regex, ""));
                                if (StatusCode == 200) {
                                    JSONArray jdataArr = jobj.getJSONArray("Data");

                                    // Clears the previous program's branches before refilling, so
                                    // old ids cannot be picked by position.
                                    branchList.removeAll(branchList);
                                    branchidList.removeAll(branchidList);
                                    for (int i = 0; i < jdataArr.length(); i++) {
                                        JSONObject jchildobj = jdataArr.getJSONObject(i);
                                        if (jchildobj.has("BranchCode")) {
                                            branchList.add(jchildobj.optString("BranchCode"));
                                            // BranchId is added only with BranchCode, so the
                                            // spinner position indexes both lists.
                                            branchidList.add(jchildobj.getInt("BranchId"));
                                        }
                                    }
                                    // An empty result keeps the previous branch items, which may
                                    // belong to another program.
                                    if (branchList.size() > 0) {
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
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }


    /**
     * This method is used to call API for getting semesterData
     */
    private void getSemesterData(Integer programid, Integer branchid) {
        String regex = "[\\D]";
        // Adds the branch id for (BID) on top of the branch request's placeholders.
        String URL = APIUrls.Get_Sem_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.has("Data") && jobj.has("StatusCode")) {
                                Integer StatusCode = Integer.parseInt(jobj.getString("StatusCode").replaceAll(regex, ""));
                                if (StatusCode == 200) {
                                    JSONArray jdataArr = jobj.getJSONArray("Data");

                                    // Both semester lists are emptied together so that their
                                    // indexes stay paired.
                                    semsList.removeAll(semsList);
                                    semidList.removeAll(semidList);
                                    for (int i = 0; i < jdataArr.length(); i++) {
                                        JSONObject jchildobj = jdataArr.getJSONObject(i);
                                        // Rows without Semester are skipped in both lists alike.
                                        if (jchildobj.has("Semester")) {
                                            semsList.add(jchildobj.optString("Semester"));
                                            semidList.add(jchildobj.getInt("SemId"));
                                        }
                                    }
                                    // With no semester rows the old adapter stays, so stale
                                    // semesters can remain selectable.
                                    if (semsList.size() > 0) {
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
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * This method is used to call API for getting sectionData
     */
    private void getSectionData(Integer branchid, Integer programid, Integer semid) {

        String regex = "[\\D]";
        // Placeholders are replaced by name, so the order of the parameters does not matter for
        // the URL. The call in onItemSelected passes branch, program, semester in the declared
        // order.
        String URL = APIUrls.Get_Section_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.has("Data") && jobj.has("StatusCode")) {
                                Integer StatusCode = Integer.parseInt(jobj.getString("StatusCode").replaceAll(regex, ""));
                                if (StatusCode == 200) {
                                    // Re-shows the spinner and its icon in case an earlier 404
                                    // reply hid them.
                                    sp_section.setVisibility(View.VISIBLE);
                                    MAimage4.setVisibility(View.VISIBLE);
                                    JSONArray jdataArr = jobj.getJSONArray("Data");
                                    // Emptied before refilling so that the section positions match
                                    // sectionidList.
                                    sectionList.removeAll(sectionList);
                                    sectionidList.removeAll(sectionidList);
                                    for (int i = 0; i < jdataArr.length(); i++) {
                                        JSONObject jchildobj = jdataArr.getJSONObject(i);
                                        if (jchildobj.has("Section")) {
                                            sectionList.add(jchildobj.optString("Section"));
                                            sectionidList.add(jchildobj.getInt("SectionId"));
                                        }
                                    }
                                    // As at the other levels, an empty Data array leaves the old
                                    // adapter in place.
                                    if (sectionList.size() > 0) {
                                        sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                                    }

                                } else if (StatusCode == 404) {
                                    // No sections for this selection: hide the section spinner
                                    int_sectionid = 0;
                                    // Both lists are emptied and an empty adapter is set, so no
                                    // old section can be picked. The 0 set above is what (SCID)
                                    // receives in the report URL.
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
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * This method is used to call API for getting the monthly attendance report
     */
    private void getMonthlyAttData(Integer programid, Integer branchid, Integer semid, Integer sectionid, String fromDate,
                                   String toDate, String percentage) {

        // Both values stay 0 and fill the (AP1) and (AP2) placeholders.
        int amId1 = 0, amId2 = 0;
        String regex = "[\\D]";
        // Fills the report template with stored values, the chosen ids and the two date strings.
        // String.valueOf turns the boxed section id into text for (SCID).
        String URL = APIUrls.Get_Monthly_Attendance_Report_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(SCID)", String.valueOf(sectionid))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(FD)", fromDate)
                .replace("(TD)", toDate)
                .replace("(AP1)", String.valueOf(amId1))
                .replace("(AP2)", String.valueOf(amId2))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog opened in onClick is closed by every reply and in the error listener.
                        pDialog.cancel();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.has("Data") && jobj.has("StatusCode")) {
                                Integer StatusCode = Integer.parseInt(jobj.getString("StatusCode").replaceAll(regex, ""));
                                // Only 200 shows data; any other status except 404 leaves the
                                // screen and the list as they were.
                                if (StatusCode == 200) {
                                    JSONArray jdataArr = jobj.getJSONArray("Data");
                                    // Makes the list visible again after a 404 reply hid it.
                                    rv_monthlyatt.setVisibility(View.VISIBLE);
                                    // A new adapter receives the raw Data array on each success,
                                    // replacing the previous report.
                                    facultyMonthlyAttAdapter = new FacultyMonthlyAttAdapter();
                                    facultyMonthlyAttAdapter.setItems(jdataArr);
                                    rv_monthlyatt.setAdapter(facultyMonthlyAttAdapter);
                                    facultyMonthlyAttAdapter.notifyDataSetChanged();
                                } else if (StatusCode == 404) {
                                    // The toast tells the user nothing was found for the chosen
                                    // filters.
                                    Utils.showToast(activity, "No Data");
                                    // An earlier report is hidden, so it is not taken for this selection's.
                                    rv_monthlyatt.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed reply also ends with the dialog closed, because it was
                            // cancelled before parsing began.
                            Utils.showToast(activity, "No data for above selection");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Closes the dialog on a network or server error, so the screen does not stay
                // blocked.
                pDialog.cancel();
                Utils.showToast(activity, "No data for above selection");

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        // Queued with the same tag as the spinner requests; the reply arrives later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }
}
