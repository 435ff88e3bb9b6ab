/*
 * Builds a screen where a faculty user picks a program, branch, semester and section through four
 * chained spinners, chooses a date range, and fetches an attendance shortage report into a list.
 * Each spinner choice sends a GET request whose reply fills the next spinner. The chosen ids build
 * up in the int_* fields and are sent with the final report request. Every request fills its URL
 * placeholders from AppPreferences values and the current ids, encodes spaces and carries a bearer
 * token header. onCreateView must run first, because it creates the views, the date formatter and
 * the progress dialog that all the callbacks use.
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
import com.velnera.adapters.AttendanceShortageReportAdapter;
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
 * Handles both its own button clicks and all four spinners' selections through the two listener
 * interfaces, telling sources apart by view id.
 */
public class AttendanceShortageReportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set in onAttach and used as the Context for adapters, dialogs, preference reads and toasts,
     * and for setting the toolbar title.
     */
    private VelneraFacultyActivity activity;
    /**
     * Loaded in onCreateView from the app assets and applied only to the progress dialog's
     * message.
     */
    private Typeface typeface;
    private View layout;
    /**
     * Built once per view creation, shown by the Get Data click, and cancelled by the report
     * request's listeners.
     */
    private AlertDialog pDialog;
    private RecyclerView rv_monthlyatt;
    private Spinner sp_sem, sp_program, sp_branch, sp_section;
    /**
     * Labels of the current selections, compared against placeholder texts to decide whether the
     * next lookup runs; empty until a spinner reports a choice.
     */
    private String sl_sem = "", sl_program = "", sl_branch = "", sl_section = "";
    private Button btGetData;
    /**
     * Display labels for the spinners, each paired index for index with the matching id list
     * below, because a spinner position picks from both.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    private ArrayList<Integer> programidList = new ArrayList();
    private ArrayList<Integer> branchidList = new ArrayList();
    private ArrayList<Integer> semidList = new ArrayList();
    private ArrayList<Integer> sectionidList = new ArrayList();
    /**
     * Ids of the current selections, read by spinner position from the id lists. They stay 0 until
     * chosen and keep an older value until a newer reply and selection replace them. The report
     * request sends whatever they hold when the button is pressed.
     */
    private int int_programid;
    private int int_branchid;
    private int int_semid;
    private int int_sectionid;
    /**
     * Rebuilt on every calendar-button press by fromDate or toDate, so each opening starts again
     * at today.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Formatter with the yyyy-MM-dd pattern, shared by the picker callbacks; onClick parses the
     * written text back with the same pattern.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog toDatePickerDialog = null;
    private ImageButton imageButton1, imageButton2;
    private EditText fromDateEtxt, toDateEtxt;
    private ImageView ASimage4;
    private AttendanceShortageReportAdapter attendanceShortageReportAdapter;
    /**
     * Text of the two date fields, captured at the moment Get Data is pressed.
     */
    private String sl_fromdate = "", sl_todate = "";

    /**
     * Creates the fragment with no arguments; all of its state comes from AppPreferences and user
     * input.
     */
    public static AttendanceShortageReportFragment newInstance() {
        return new AttendanceShortageReportFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload is called by older platform versions and the Context overload by newer
        // ones. Both cast the host, so attaching to any activity other than VelneraFacultyActivity
        // throws ClassCastException.
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast fails if the host is not VelneraFacultyActivity. Every request and dialog
        // below uses this field as its Context.
        this.activity = (VelneraFacultyActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_attendance_shortage, container, false);

        activity.setToolbarTitle("StudAttendShortage");

        rv_monthlyatt = (RecyclerView) layout.findViewById(R.id.rv_monthlyatt);
        // A vertical linear list; its adapter is set only when a report arrives.
        rv_monthlyatt.setLayoutManager(new LinearLayoutManager(activity));

        sp_program = (Spinner) layout.findViewById(R.id.sp_program);
        // All four spinners share this fragment as their listener, and onItemSelected tells them
        // apart by the parent's id.
        sp_program.setOnItemSelectedListener(this);
        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);
        sp_branch = (Spinner) layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);
        // Icon that getSectionData shows and hides together with the section spinner.
        ASimage4 = (ImageView) layout.findViewById(R.id.asimage4);
        sp_section = (Spinner) layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);


        // The fixed locale keeps the written date text in the yyyy-MM-dd form whatever the device
        // locale is.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        fromDateEtxt = (EditText) layout.findViewById(R.id.fromDateEtxt);
        // TYPE_NULL keeps the soft keyboard away, so these fields are filled only by the date
        // pickers. Clicks on the fields do reach onClick, but their ids match no case there.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt = (EditText) layout.findViewById(R.id.toDateEtxt);
        toDateEtxt.setInputType(InputType.TYPE_NULL);
        toDateEtxt.requestFocus();
        toDateEtxt.setOnClickListener(this);

        // Starts the chain: the program reply fills sp_program, whose selection requests branches,
        // and so on down to sections. The reply arrives asynchronously, so the views created after
        // this line already exist when it is handled.
        getProgramData();

        imageButton1 = (ImageButton) layout.findViewById(R.id.imageButton1);
        imageButton1.setOnClickListener(this);
        imageButton2 = (ImageButton) layout.findViewById(R.id.imageButton2);
        imageButton2.setOnClickListener(this);

        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        // The font is loaded again each time the view is created.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        // The progress dialog is a plain AlertDialog whose only content is a styled TextView, so
        // it has no buttons; it is created here but shown only from onClick.
        AlertDialog.Builder materialBuilder = new AlertDialog.Builder(activity);
        TextView myMsg = new TextView(activity);

        myMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        myMsg.setTextColor(Color.parseColor("#00008B"));
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        myMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        myMsg.setTypeface(typeface);
        myMsg.setBackgroundColor(Color.WHITE);
        // Padding values are raw pixels, unlike the text size, which is given in dip.
        myMsg.setPadding(15, 40, 15, 25);
        myMsg.setText("Processing Request Please Wait...");
        materialBuilder.setView(myMsg);
        pDialog = materialBuilder.create();

        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only the Get Data button and the two calendar buttons have cases here; any other view
        // falls through to default.
        switch (v.getId()) {
            case R.id.bt_getdata:

                // The fields are empty until a date has been picked for each.
                sl_fromdate = fromDateEtxt.getText().toString();
                sl_todate = toDateEtxt.getText().toString();
                // An empty or malformed field makes parse throw ParseException, which is only
                // printed, so nothing visible happens and no request is sent.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The start must be strictly earlier than the end: equal dates give compareTo
                    // 0 and lead to the toast, as a later start does.
                    if (sdf.parse(sl_fromdate).compareTo(sdf.parse(sl_todate)) < 0) {
                        // The dialog is shown before the request is queued, so it covers the whole
                        // wait for the reply.
                        pDialog.show();
                        // The ids are not checked here, so any level never chosen goes out as 0.
                        getShortageReportData(int_programid, int_branchid, int_semid, int_sectionid, sl_fromdate, sl_todate);
                    } else {
                        Utils.showToast(activity, "End date is not greater than Start date");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageButton1:
                // A fresh picker is built before each show, so it opens on today rather than on
                // the date picked before.
                fromDate();
                fromDatePickerDialog.show();
                break;
            case R.id.imageButton2:
                toDate();
                toDatePickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each spinner's choice stores its label and id and, unless a placeholder label is
        // involved, requests the next level. When a reply installs a new adapter, the spinner
        // reports its first item as selected, so one program choice can cascade through the
        // branch, semester and section lookups.
        switch (parent.getId()) {
            case R.id.sp_program:
                // The size check ignores selections made before the id list is filled, so
                // get(position) is only called on a populated list.
                if (programidList.size() > 0) {
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    // The position indexes straight into the parallel id list.
                    int_programid = programidList.get(position);

                    // The branch request is skipped when the chosen label equals the placeholder
                    // text, ignoring case.
                    if (!sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getBranchData(int_programid);
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;

            case R.id.sp_sem:
                if (semidList.size() > 0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid = semidList.get(position);
                    // Sections are requested only when none of the branch, program and semester
                    // labels equals its placeholder text; the empty branch does nothing.
                    if (sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") || sl_program.equalsIgnoreCase(" --Please select Program type-- ") || sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {

                    } else {
                        // The arguments go in the order branch, program, semester, matching
                        // getSectionData's parameter order.
                        getSectionData(int_branchid, int_programid, int_semid);
                        sp_section.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_branch:
                if (branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid = branchidList.get(position);
                    // Semesters are requested only when neither the branch nor the program label
                    // equals its placeholder text.
                    if (sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") || sl_program.equalsIgnoreCase(" --Please select Program type-- ")) {
                    } else {
                        getSemesterData(int_programid, int_branchid);
                        sp_sem.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_section:
                // Choosing a section sends no request; its id is only kept for the report.
                if (sectionidList.size() > 0) {
                    int_sectionid = sectionidList.get(position);
                    sl_section = (String) sp_section.getItemAtPosition(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When a spinner loses its selection, the stored labels and ids stay as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the start-date picker opened at today; its listener writes the chosen day into
     * fromDateEtxt through dateFormatter.
     */
    private void fromDate() {
        final Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed straight to set;
                // the time of day stays at now, and the format drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The maximum is the current moment, so future days cannot be picked.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Works like fromDate but writes into toDateEtxt; with the same limit, the end date can be
     * today at the latest.
     */
    private void toDate() {
        final Calendar newCalendar = Calendar.getInstance();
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
     * Builds both pickers in one pass with the same listeners and limits as fromDate and toDate,
     * taking their start day from one shared Calendar.
     */
    private void setDateTimeField() {

        final Calendar newCalendar = Calendar.getInstance();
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

    private void getProgramData() {
        // Requests the programs for the logged-in employee and fills sp_program, which starts the
        // selection chain. Each placeholder token in the URL template is replaced with a value
        // read from AppPreferences, and replace leaves the template unchanged for any token it
        // lacks.
        String str_getProgramData = APIUrls.Get_Program_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        str_getProgramData = str_getProgramData.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        str_getProgramData = str_getProgramData.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        str_getProgramData = str_getProgramData.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        str_getProgramData = str_getProgramData.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // Only spaces are encoded; other characters in the substituted values go into the URL as
        // they are.
        str_getProgramData = str_getProgramData.replaceAll(" ", "%20");

        // Volley delivers this callback on the main thread, so it may touch the views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, str_getProgramData, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply that lacks either key is ignored, and the spinner is left as it was.
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        // Non-digits are stripped before parsing, so a status such as "Status 200"
                        // becomes 200. A value with no digits leaves an empty string, parseInt
                        // throws, and the catch below takes it.
                        Integer str_StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (str_StatusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");

                            // removeAll called with the list itself empties it, so each reply
                            // replaces the entries rather than appending to them.
                            programList.removeAll(programList);
                            programidList.removeAll(programidList);

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                if (jsonObject.has("ProgramShortName")) {
                                    programList.add(jsonObject.optString("ProgramShortName"));
                                    // The id is added only with the name: the spinner
                                    // position is used as an index into programidList, so
                                    // both lists must line up.
                                    programidList.add(jsonObject.getInt("ProgramId"));
                                }
                            }
                            // When no entry has the key, no new adapter is set, so no new
                            // selection event starts the branch lookup.
                            if (programList.size() > 0) {
                                sp_program.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or number failure is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network and HTTP errors are ignored, so the spinner is left as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Sent with every request: a JSON accept header and a bearer token read from
            // AppPreferences when the request is sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };
        // Queued on the app-wide Volley queue under the same tag that every request in this
        // fragment uses.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    private void getBranchData(Integer int_programid) {
        // Follows the same pattern as getProgramData, with the chosen program id in (PID). The
        // reply fills sp_branch and its id list, and a branch selection then requests semesters.
        String str_getBranchData = APIUrls.Get_Branch_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        str_getBranchData = str_getBranchData.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        str_getBranchData = str_getBranchData.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        str_getBranchData = str_getBranchData.replace("(PID)", String.valueOf(int_programid));
        str_getBranchData = str_getBranchData.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        str_getBranchData = str_getBranchData.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        str_getBranchData = str_getBranchData.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, str_getBranchData, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        Integer str_StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (str_StatusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");

                            // Both lists are cleared before refilling, so branches of a previous
                            // program never mix in.
                            branchList.removeAll(branchList);
                            branchidList.removeAll(branchidList);

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                if (jsonObject.has("BranchCode")) {
                                    branchList.add(jsonObject.optString("BranchCode"));
                                    branchidList.add(jsonObject.getInt("BranchId"));
                                }
                            }
                            // When no entry has the key, no new adapter is set and no branch
                            // selection follows from this reply.
                            if (branchList.size() > 0) {
                                sp_branch.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, branchList));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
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
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    private void getSemesterData(Integer int_programid, Integer int_branchid) {
        // Requests the semesters for the chosen program and branch, filling sp_sem; a semester
        // selection then requests sections.
        String str_getSemesterData = APIUrls.Get_Sem_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        str_getSemesterData = str_getSemesterData.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        str_getSemesterData = str_getSemesterData.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        str_getSemesterData = str_getSemesterData.replace("(PID)", String.valueOf(int_programid));
        str_getSemesterData = str_getSemesterData.replace("(BID)", String.valueOf(int_branchid));
        str_getSemesterData = str_getSemesterData.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        str_getSemesterData = str_getSemesterData.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        str_getSemesterData = str_getSemesterData.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, str_getSemesterData, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        Integer str_StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (str_StatusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");

                            // Both lists are cleared so that the labels and ids stay aligned for
                            // position lookups.
                            semsList.removeAll(semsList);
                            semidList.removeAll(semidList);

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                if (jsonObject.has("Semester")) {
                                    semsList.add(jsonObject.optString("Semester"));
                                    semidList.add(jsonObject.getInt("SemId"));
                                }
                            }
                            if (semsList.size() > 0) {
                                sp_sem.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semsList));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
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
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    private void getSectionData(Integer int_branchid, Integer int_programid, Integer int_semid) {
        // Requests the sections for the chosen branch, program and semester. Unlike the other
        // lookups it also handles a 404: the section spinner and its icon are hidden and the
        // section id drops to 0, so the report request then sends 0 in (SCID).
        String str_getSectionData = APIUrls.Get_Section_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        str_getSectionData = str_getSectionData.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        str_getSectionData = str_getSectionData.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        str_getSectionData = str_getSectionData.replace("(PID)", String.valueOf(int_programid));
        str_getSectionData = str_getSectionData.replace("(BID)", String.valueOf(int_branchid));
        str_getSectionData = str_getSectionData.replace("(SMID)", String.valueOf(int_semid));
        str_getSectionData = str_getSectionData.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        str_getSectionData = str_getSectionData.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        str_getSectionData = str_getSectionData.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, str_getSectionData, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        Integer str_StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (str_StatusCode == 200) {
                            // A 200 reply shows the spinner and icon again if an earlier 404 hid
                            // them.
                            sp_section.setVisibility(View.VISIBLE);
                            ASimage4.setVisibility(View.VISIBLE);

                            JSONArray jsonArray = obj.getJSONArray("Data");

                            sectionList.removeAll(sectionList);
                            sectionidList.removeAll(sectionidList);

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                if (jsonObject.has("Section")) {
                                    sectionList.add(jsonObject.optString("Section"));
                                    sectionidList.add(jsonObject.getInt("SectionId"));
                                }
                            }
                            if (sectionList.size() > 0) {
                                sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                            }
                        } else if (str_StatusCode == 404) {
                            // Resetting to 0 matters because int_sectionid would otherwise still
                            // hold a section chosen for an earlier semester.
                            int_sectionid = 0;
                            sectionidList.clear();
                            sectionList.clear();
                            ASimage4.setVisibility(View.INVISIBLE);
                            sp_section.setVisibility(View.INVISIBLE);
                            // An empty adapter takes the old one's place, so no earlier section
                            // can still be chosen.
                            sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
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
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    private void getShortageReportData(Integer int_programid, Integer int_branchid, Integer int_semid, Integer int_sectionid, String Sl_fromdate, String Sl_todate) {
        // Requests the report for the chosen ids and date range and shows it in rv_monthlyatt. The
        // parameters shadow the fields of the same name, so the values onClick passed in are the
        // ones sent.
        String str_getReportData = APIUrls.Get_Attendance_Shortage_Report_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        str_getReportData = str_getReportData.replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        str_getReportData = str_getReportData.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        str_getReportData = str_getReportData.replace("(PID)", String.valueOf(int_programid));
        str_getReportData = str_getReportData.replace("(BID)", String.valueOf(int_branchid));
        str_getReportData = str_getReportData.replace("(SMID)", String.valueOf(int_semid));
        str_getReportData = str_getReportData.replace("(SCID)", String.valueOf(int_sectionid));
        str_getReportData = str_getReportData.replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // (MID), (AP1), (AP2) and (Y) are filled with fixed numbers here, not from any selection.
        str_getReportData = str_getReportData.replace("(MID)", String.valueOf(0));
        // The dates go in as the yyyy-MM-dd text from the fields, after onClick has checked that
        // the start comes strictly before the end.
        str_getReportData = str_getReportData.replace("(FD)", Sl_fromdate);
        str_getReportData = str_getReportData.replace("(TD)", Sl_todate);
        str_getReportData = str_getReportData.replace("(AP1)", String.valueOf(1));
        str_getReportData = str_getReportData.replace("(AP2)", String.valueOf(0));
        str_getReportData = str_getReportData.replace("(Y)", String.valueOf(0));
        str_getReportData = str_getReportData.replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));

        // Encoding runs after every substitution, so spaces in any substituted value, the dates
        // included, are covered.
        str_getReportData = str_getReportData.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, str_getReportData, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog opened in onClick is closed by every reply and in the error listener.
                pDialog.cancel();
                try {
                    JSONObject obj = new JSONObject(response);
                    // For a reply missing a key, or a status other than 200 or 404, only the
                    // dialog is closed; the previous report stays on screen.
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        Integer str_StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (str_StatusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");

                            // Shows the list again in case an earlier 404 hid it.
                            rv_monthlyatt.setVisibility(View.VISIBLE);

                            // A new adapter is built for each successful reply and given the whole
                            // Data array, so nothing carries over from an earlier report.
                            attendanceShortageReportAdapter = new AttendanceShortageReportAdapter();
                            attendanceShortageReportAdapter.setItems(jsonArray);
                            rv_monthlyatt.setAdapter(attendanceShortageReportAdapter);
                            attendanceShortageReportAdapter.notifyDataSetChanged();

                        } else if (str_StatusCode == 404) {
                            Utils.showToast(activity, "No Data");
                            // An earlier report is hidden, so it is not taken for this selection's.
                            rv_monthlyatt.setVisibility(View.GONE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a status with no digits ends up here and, unlike in the
                    // lookup requests, is reported to the user with a toast.
                    e.printStackTrace();
                    Utils.showToast(activity, "No data for above selection");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is not examined, so timeouts and HTTP error codes show the same toast.
                pDialog.cancel();
                Utils.showToast(activity, "No data for above selection");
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
        // Queued like the lookups; the dialog shown in onClick stays up until one of the listeners
        // above runs.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
}
