/*
 * Lets a faculty user narrow an attendance-register query through a chain of spinners, pick a date
 * range, and see the returned rows in a one-column list. Program choices load when the view is
 * created. Each choice from program through subject starts a GET request whose reply fills the
 * next spinner: branch, semester, section, subject, then lab batch. Every request builds its URL
 * by substituting values stored in AppPreferences and the ids chosen so far, and sends a bearer
 * token from the same store. Each level keeps a name list and an id list filled together, so one
 * spinner position indexes both. The chosen ids wait in the int_ fields until the button sends
 * them with the two dates.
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
import com.velnera.adapters.AttendanceRegisterAdapter;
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
 * Serves as the click listener for the date buttons and the fetch button, and as the selection
 * listener for all six spinners; both callbacks dispatch on the view id.
 */
public class AttendanceRegisterFragment extends Fragment implements  View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Host activity, set in onAttach; used as the Context for dialogs, adapters, toasts and every
     * AppPreferences lookup, and for setting the toolbar title.
     */
    private VelneraFacultyActivity activity;
    private RecyclerView rv_monthlyatt;
    private Typeface typeface;
    private Spinner sp_program,sp_branch,sp_sem,sp_section,sp_subject,sp_labbatch;
    /**
     * Text of the current choice at each level, which onItemSelected compares against placeholder
     * entries before loading the next level; sl_fromdate and sl_todate take the field text when
     * the button is pressed.
     */
    private String sl_sem = "",sl_program = "",sl_branch = "",sl_section = "",sl_subject = "",sl_fromdate="",sl_todate="",sl_labbatch="";
    /**
     * Display names for each level's spinner; each one lines up index for index with the id list
     * of the same level, because both are appended in the same loop iteration of a response.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    private ArrayList subjectList = new ArrayList();
    private ArrayList LabbatchList = new ArrayList();
    public ArrayList dataArr=new ArrayList();
    /**
     * Ids for the names above, in the same order; onItemSelected reads the id at the spinner's
     * position, and while a list is empty that spinner's selections are ignored.
     */
    private ArrayList<Integer> programidList = new ArrayList<>();
    private ArrayList<Integer> branchidList = new ArrayList<>();
    private ArrayList<Integer> semidList = new ArrayList<>();
    private ArrayList<Integer> sectionidList = new ArrayList<>();
    private ArrayList<Integer> subjectidList = new ArrayList<>();
    private ArrayList<Integer> LabbatchidList = new ArrayList<>();
    private AttendanceRegisterAdapter attendanceRegisterAdapter;
    private ImageView ARimage4,ARimage7;
    private Button btGetData;
    private View layout;
    private EditText fromDateEtxt, toDateEtxt;
    /**
     * Writes picked dates as yyyy-MM-dd, the same pattern onClick parses and the register URL
     * receives in (FD) and (TD).
     */
    private SimpleDateFormat dateFormatter;
    private ImageButton imageButton1, imageButton2;
    /**
     * Rebuilt by fromDate and toDate on every button press, so each holds the most recent picker
     * built for its field.
     */
    private android.app.DatePickerDialog fromDatePickerDialog = null;
    private android.app.DatePickerDialog toDatePickerDialog = null;
    /**
     * Modal "Processing" dialog built in onCreateView; onClick shows it just before the register
     * request.
     */
    private AlertDialog pDialog;
    /**
     * Boxed, unlike the other ids; it is null until a section is chosen and is set to 0 when the
     * section lookup replies 404.
     */
    private Integer int_sectionid;
    /**
     * Ids of the current choices, 0 until a selection sets them; onClick passes them to
     * getAttendanceRegisterData as they stand when the button is pressed.
     */
    private int int_semid;
    private int int_programid;
    private int int_branchid;
    private int int_hourid;
    private int int_subjectid;
    /**
     * Set to 0 when the lab batch lookup replies 404, so the register request then sends (LBID) as
     * 0.
     */
    private int int_labbatchid;

    /**
     * Returns a fresh fragment with no arguments; everything it needs is read later from the host,
     * AppPreferences and the network.
     */
    public static AttendanceRegisterFragment newInstance() {
        return new AttendanceRegisterFragment();
    }

    /**
     * This overload is the one called on older platform versions, and the Context overload below
     * is the one called on newer ones. Both cast the host, so this fragment can only be attached
     * to a VelneraFacultyActivity, or it throws ClassCastException.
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        layout = inflater.inflate(R.layout.fragment_attendance_register, container, false);

        activity.setToolbarTitle("AttendanceRegister");


        // The program request is only queued here; its reply is handled on the main thread after
        // this method has returned, by which point sp_program has been looked up.
        getProgramData();

        rv_monthlyatt = (RecyclerView) layout.findViewById(R.id.rv_monthlyatt);
        // A GridLayoutManager with one span lays the register rows out as a single vertical
        // column.
        rv_monthlyatt.setLayoutManager(new GridLayoutManager(activity,1));
        sp_program = (Spinner) layout.findViewById(R.id.sp_program);
        // All six spinners share this fragment as listener; onItemSelected tells them apart by
        // view id.
        sp_program.setOnItemSelectedListener(this);

        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);

        sp_branch = (Spinner) layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);

        sp_section = (Spinner) layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);

        sp_subject = (Spinner) layout.findViewById(R.id.sp_monthyear);
        sp_subject.setOnItemSelectedListener(this);

        sp_labbatch = (Spinner) layout.findViewById(R.id.sp_labbatch);
        sp_labbatch.setOnItemSelectedListener(this);

        ARimage4 = (ImageView) layout.findViewById(R.id.arimage4);
        ARimage7 = (ImageView) layout.findViewById(R.id.arimage7);

        // Locale.UK fixes the formatting locale, so the device's language does not change the text
        // written into the date fields.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

        fromDateEtxt = (EditText) layout.findViewById(R.id.fromDateEtxt);
        fromDateEtxt.requestFocus();
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt = (EditText) layout.findViewById(R.id.toDateEtxt);
        // Both fields call requestFocus; the date fields are wired to this listener, but only the
        // two image buttons and the fetch button have cases in onClick.
        toDateEtxt.requestFocus();
        toDateEtxt.setOnClickListener(this);
        imageButton1 = (ImageButton) layout.findViewById(R.id.imageButton1);
        imageButton1.setOnClickListener(this);
        imageButton2 = (ImageButton) layout.findViewById(R.id.imageButton2);
        imageButton2.setOnClickListener(this);

        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        // The progress dialog is an AlertDialog whose only content is a centred TextView with dark
        // blue text on white, built once and reused for every fetch.
        AlertDialog.Builder pBuilder = new AlertDialog.Builder(activity);
        TextView msgView = new TextView(activity);
        msgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        msgView.setTextColor(Color.parseColor("#00008B"));
        msgView.setGravity(Gravity.CENTER_HORIZONTAL);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        msgView.setTypeface(typeface);
        msgView.setBackgroundColor(Color.WHITE);
        msgView.setPadding(15, 40, 15, 25);
        msgView.setText("Processing Request Please Wait...");
        pBuilder.setView(msgView);
        pDialog = pBuilder.create();

        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Each case builds or reads what it needs at press time, so nothing here depends on
        // earlier presses.
        switch (v.getId()) {
            case R.id.imageButton1:
                // The picker is rebuilt before each show, so it always opens on the day of the
                // press and keeps the current maximum date.
                fromDate();
                fromDatePickerDialog.show();
                break;

            case R.id.imageButton2:
                toDate();
                toDatePickerDialog.show();
                break;

            case R.id.bt_getdata:
                // The dates come from the field text, whether a picker wrote it or it was typed
                // in.
                sl_fromdate = fromDateEtxt.getText().toString();
                sl_todate = toDateEtxt.getText().toString();

                // Parsing uses the same yyyy-MM-dd pattern the pickers write; an empty or
                // malformed field makes parse throw ParseException, which is only logged, so
                // neither a request nor a message follows.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {

                    Date date1 =sdf.parse(sl_fromdate); // Start date
                    Date date2 = sdf.parse(sl_todate); // End Date
                    // compareTo is below zero only when the start is strictly earlier; choosing
                    // the same day for both gives 0 and falls to the toast branch, and so does a
                    // start after the end.
                    if ((date1.compareTo(date2)) < 0) {
                        // pDialog is shown before the request. getAttendanceRegisterData cancels it
                        // on every reply and on a Volley error.
                        pDialog.show();
                        // The argument order follows getAttendanceRegisterData's signature. The
                        // seventh argument is the subject id and the eighth is the lab batch code.
                        getAttendanceRegisterData(int_programid, int_branchid, int_semid, int_sectionid, sl_fromdate, sl_todate, int_subjectid, int_labbatchid);
                    } else {
                        // The check compares dates only; it does not look at whether a program or
                        // subject has been chosen.
                        Utils.showToast(activity, "End date is not greater than Start date");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Every level follows one pattern: ignore the event while its id list is empty, record the
        // name and id at the chosen position, then request the next level.
        switch (adapterView.getId()) {
            case R.id.sp_program:
                // The id list is empty before the first reply and after a 200 reply with no usable
                // rows; in the latter case the old adapter stays on screen, and this guard keeps
                // get(position) off the empty list.
                if(programidList.size()>0){
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    int_programid=programidList.get(position);

                    // equalsIgnoreCase compares the whole text, leading and trailing spaces
                    // included, so only an entry that matches the placeholder exactly stops the
                    // branch request.
                    if (!sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getBranchData(int_programid);
                        sp_branch.setOnItemSelectedListener(this);
                    }
                }
                break;

            case R.id.sp_branch:
                if(branchidList.size()>0){
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid=branchidList.get(position);

                    // Both the branch and program placeholders are checked, so a program
                    // placeholder still selected blocks the semester request even after a branch
                    // is picked.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") && !sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getSemesterData(int_programid,int_branchid);
                        sp_sem.setOnItemSelectedListener(this);
                    }
                }
                break;

            case R.id.sp_sem:
                if(semidList.size()>0){
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid=semidList.get(position);

                    // The semester level rechecks the placeholders of every level above it before
                    // requesting sections.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") && !sl_program.equalsIgnoreCase(" --Please select Program-- ") && !sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {
                        getSectionData(int_branchid,int_programid,int_semid);
                        sp_section.setOnItemSelectedListener(this);
                    }
                }
                break;

            // The section level has no placeholder check: any entry starts the subject request
            // with the current program, branch and semester ids.
            case R.id.sp_section:
                if(sectionidList.size()>0){
                    int_sectionid=sectionidList.get(position);
                    sl_section = (String) sp_section.getItemAtPosition(position);
                    getSubjectdetails(int_programid,int_branchid,int_semid,int_sectionid);
                    sp_subject.setOnItemSelectedListener(this);
                }
                break;

            // The subject spinner has the layout id sp_monthyear. subjectidList holds the SubId
            // values filled in by getSubjectdetails, and int_subjectid is what
            // getAttendanceRegisterData later sends as (SUID).
            case R.id.sp_monthyear:
                // Choosing a subject loads its lab batches; when that lookup replies 404 the lab
                // batch picker is hidden and int_labbatchid drops to 0.
                if(subjectidList.size()>0){
                    int_subjectid=subjectidList.get(position);
                    sl_subject = (String) sp_subject.getItemAtPosition(position);

                    getLabBatchDetails(int_programid,int_branchid,int_semid,int_sectionid,int_subjectid);
                    sp_labbatch.setOnItemSelectedListener(this);
                }
                break;

            case R.id.sp_labbatch:
                if(LabbatchidList.size()>0){
                    // Lab batch is the last level, so this choice only updates the fields and
                    // starts no request.
                    int_labbatchid=LabbatchidList.get(position);
                    sl_labbatch = (String) sp_labbatch.getItemAtPosition(position);
                }
                break;
        }
    }

    /**
     * Nothing is cleared here, so the recorded ids keep their last values when a spinner loses its
     * selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds, but does not show, the start-date picker; onClick shows it straight after. The
     * picker opens on today and setMaxDate, taken at this moment, keeps later days out of reach.
     */
    private void fromDate() {
        final Calendar calendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                Calendar newDate = Calendar.getInstance();
                // monthOfYear from the picker is zero-based, the same convention Calendar.set
                // uses, so no adjustment is needed; the time of day left over from getInstance is
                // dropped by the formatter.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Same as fromDate but writes into toDateEtxt; nothing here ties its range to the chosen start
     * date, and onClick compares the two when the button is pressed.
     */
    private void toDate() {
        final Calendar calendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }


    /**
     * Builds both pickers at once with the same listeners and maximum date as fromDate and toDate,
     * starting both on the day held by one shared Calendar.
     */
    private void setDateTimeField() {

        final Calendar calendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * First request in the chain; group code, college code, college id, employee id and academic
     * year are read from AppPreferences, so they are expected to be stored before this fragment is
     * created.
     */
    private void getProgramData() {
        // String.replace swaps each literal occurrence of a token and skips tokens the template
        // lacks; the final replaceAll turns spaces into %20, so a stored value such as "B Tech"
        // goes out as "B%20Tech".
        String url = APIUrls.Get_Program_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // A reply lacking either Data or StatusCode is ignored without any message,
                    // leaving the spinner as it was.
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        // Non-digits are stripped before parsing, so a StatusCode of "200 OK"
                        // reads as 200; a value with no digits makes parseInt throw, and the catch
                        // below only logs it.
                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (StatusCode == 200) {

                            JSONArray jsonArray = obj.getJSONArray("Data");
                            // removeAll with the list itself empties it; clearing the names and
                            // ids together keeps the two lists aligned for the loop that follows.
                            programList.removeAll(programList);
                            programidList.removeAll(programidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("ProgramShortName")) {
                                    programList.add(json.optString("ProgramShortName"));
                                    // The id is added only with ProgramShortName. getInt
                                    // throws if ProgramId is missing or not a number, which
                                    // abandons the rest of the array.
                                    programidList.add(json.getInt("ProgramId"));
                                }
                            }
                            // With no rows the previous adapter stays in place while programidList
                            // is empty, so onItemSelected ignores picks until a later reply
                            // refills it.
                            if (programList.size() > 0) {
                                sp_program.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList));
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
            // Volley asks for headers as it sends, so the token comes from whatever AppPreferences
            // holds at that moment rather than when the request was built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        // All requests go into the app-wide queue under the same tag, string_req.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Same pattern as getProgramData with the program id added as (PID); branch names come from
     * BranchCode and ids from BranchId.
     */
    private void getBranchData(Integer intProgramId) {
        String url = APIUrls.Get_Branch_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(intProgramId))
                .replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (StatusCode == 200) {

                            JSONArray jsonArray = obj.getJSONArray("Data");
                            branchList.removeAll(branchList);
                            branchidList.removeAll(branchidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("BranchCode")) {
                                    branchList.add(json.optString("BranchCode"));
                                    branchidList.add(json.getInt("BranchId"));
                                }
                            }
                            // Only a non-empty branch list replaces the adapter, and replacing it
                            // is what leads the spinner to report a new selection and continue the
                            // chain.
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
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Adds the branch id as (BID) to the program id; semester rows give names from Semester and
     * ids from SemId.
     */
    private void getSemesterData(Integer intProgramId, Integer intBranchid) {
        String url = APIUrls.Get_Sem_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(intProgramId)).replace("(BID)",String.valueOf(intBranchid))
                .replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (StatusCode == 200) {

                            JSONArray jsonArray = obj.getJSONArray("Data");
                            semsList.removeAll(semsList);
                            semidList.removeAll(semidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("Semester")) {
                                    semsList.add(json.optString("Semester"));
                                    semidList.add(json.getInt("SemId"));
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Takes the branch id before the program id, unlike its neighbours, and onItemSelected passes
     * them in that order. It is also the first lookup that handles a 404.
     */
    private void getSectionData(Integer intBranchid, Integer intProgramId, Integer intSemid) {
        String url = APIUrls.Get_Section_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(intProgramId)).replace("(BID)",String.valueOf(intBranchid))
                .replace("(SMID)",String.valueOf(intSemid))
                .replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (StatusCode == 200) {
                            // A 200 shows the section picker and its icon again in case an earlier
                            // 404 hid them.
                            sp_section.setVisibility(View.VISIBLE);
                            ARimage4.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            sectionList.removeAll(sectionList);
                            sectionidList.removeAll(sectionidList);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("Section")) {
                                    sectionList.add(json.optString("Section"));
                                    sectionidList.add(json.getInt("SectionId"));
                                }
                            }

                            // Setting a new adapter leads the spinner to report its first entry as
                            // selected, which starts the subject request; an empty list gives no
                            // such selection, so the 404 branch calls getSubjectdetails itself.
                            if (sectionList.size() > 0) {
                                sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                            }
                        } else if(StatusCode == 404){
                            // No sections: hide the section picker and load subjects without a section
                            int_sectionid=0;
                            sectionidList.clear();
                            sectionList.clear();
                            ARimage4.setVisibility(View.INVISIBLE);
                            sp_section.setVisibility(View.INVISIBLE);
                            // An empty adapter replaces the old one so stale section names cannot
                            // be picked while the spinner is hidden.
                            sp_section.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, sectionList));
                            // With int_sectionid now 0, the subject URL goes out with (SECID) as
                            // 0.
                            getSubjectdetails(int_programid,int_branchid,int_semid,int_sectionid);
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
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * The subject spinner's names come from "Name" and its ids from "SubId".
     */
    private void getSubjectdetails(Integer intProgramId, Integer intBranchid, Integer intSemid, Integer intSectionid) {
        // (SECID) receives the section id, which is 0 after a section 404; the subject lookup
        // handles only status 200, so any other status leaves the subject spinner unchanged.
        String url = APIUrls.Get_Subject_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(intProgramId)).replace("(BID)",String.valueOf(intBranchid))
                .replace("(SMID)",String.valueOf(intSemid)).replace("(SECID)",String.valueOf(intSectionid))
                .replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (StatusCode == 200) {

                            JSONArray jsonArray = obj.getJSONArray("Data");
                            subjectList.removeAll(subjectList);
                            subjectidList.removeAll(subjectidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("Name")) {
                                    subjectList.add(json.optString("Name"));
                                    subjectidList.add(json.getInt("SubId"));
                                }
                            }
                            if (subjectList.size() > 0) {
                                sp_subject.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, subjectList));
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
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Last lookup; (HID) is always 0 and the subject id fills (SUBID). A 404 hides the picker and
     * its icon, empties both lists and resets int_labbatchid to 0, while a 200 fills the picker
     * again.
     */
    private void getLabBatchDetails(Integer intProgramId, Integer intBranchid, Integer intSemid, Integer intSectionid, Integer intSubid) {
        String url = APIUrls.Get_LabBatchWithoutDate_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(PID)",String.valueOf(intProgramId)).replace("(BID)",String.valueOf(intBranchid))
                .replace("(SMID)",String.valueOf(intSemid)).replace("(SECID)",String.valueOf(intSectionid))
                .replace("(HID)",String.valueOf(0))
                .replace("(EMPID)",String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(SUBID)",String.valueOf(intSubid)).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (StatusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            // A 200 makes the picker and its icon visible again after any earlier
                            // 404 had hidden them.
                            sp_labbatch.setVisibility(View.VISIBLE);
                            ARimage7.setVisibility(View.VISIBLE);
                            LabbatchList.removeAll(LabbatchList);
                            LabbatchidList.removeAll(LabbatchidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("LabBatchName")) {
                                    LabbatchList.add(json.optString("LabBatchName"));
                                    // The id kept for each batch is LabBatchCode, which the
                                    // register request later sends as (LBID).
                                    LabbatchidList.add(json.getInt("LabBatchCode"));
                                }
                            }

                            // As at the other levels, an empty batch list keeps the old adapter
                            // while LabbatchidList is empty, so picks there are ignored.
                            if (LabbatchList.size() > 0) {
                                sp_labbatch.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, LabbatchList));
                            }
                        } else if(StatusCode == 404){
                            int_labbatchid=0;
                            LabbatchList.clear();
                            LabbatchidList.clear();
                            sp_labbatch.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, LabbatchList));
                            sp_labbatch.setVisibility(View.INVISIBLE);
                            ARimage7.setVisibility(View.INVISIBLE);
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
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Final request: sends every chosen id along with the two dates, while (FP), (TP), (ESID) and
     * (DID) are always 0. The section id goes into (SCID) here rather than the (SECID) token the
     * lookups use.
     */
    private void getAttendanceRegisterData(Integer intProgramId, Integer intBranchid, Integer intSemid, Integer intSectionid, String fromDate, String todate, Integer intSubid, Integer intLabBatchCode) {
        String url = APIUrls.Get_Attendance_Register_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(intProgramId)).replace("(BID)",String.valueOf(intBranchid))
                .replace("(SMID)",String.valueOf(intSemid)).replace("(SCID)",String.valueOf(intSectionid))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(FD)", fromDate)
                .replace("(TD)",todate)
                .replace("(SUID)",String.valueOf(intSubid))
                .replace("(FP)",String.valueOf(0))
                .replace("(TP)",String.valueOf(0))
                .replace("(LBID)",String.valueOf(intLabBatchCode))
                .replace("(ESID)",String.valueOf(0))
                .replace("(DID)",String.valueOf(0)).replaceAll(" ","%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                // The dialog is cancelled first, so it closes whatever the reply's status or shape.
                pDialog.cancel();
                try {
                    obj = new JSONObject(response);
                    // When StatusCode or Data is missing, or the status is neither 200 nor 404,
                    // the dialog has already closed and the screen is otherwise left as it was.
                    if (obj.has("Data") && obj.has("StatusCode")) {

                        Integer StatusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        // Each 200 reply gets a new adapter holding the whole Data array; the list
                        // is made visible again in case an earlier 404 had hidden it.
                        if (StatusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            rv_monthlyatt.setVisibility(View.VISIBLE);
                            attendanceRegisterAdapter = new AttendanceRegisterAdapter();
                            attendanceRegisterAdapter.setItems(jsonArray);
                            rv_monthlyatt.setAdapter(attendanceRegisterAdapter);
                            attendanceRegisterAdapter.notifyDataSetChanged();
                        } else if(StatusCode == 404){//not found
                            Utils.showToast(activity, "No Data");
                            // The rows of an earlier query are hidden, so they are not taken for
                            // this selection's.
                            rv_monthlyatt.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, a status with no digits included,
                    // ends here and shows the same message as a network error.
                    e.printStackTrace();
                    Utils.showToast(activity, "No data for above selection");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path closes the dialog as well, so a failed request does not leave it
                // on screen.
                pDialog.cancel();
                Utils.showToast(activity, "No data for above selection");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Same headers as the lookup requests, with the token read from AppPreferences at
                // send time.
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Accept-Type", "application/json; charset=UTF-8");
                hm.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return hm;
            }
        };
        // The register request shares the string_req tag with the lookup requests in the app-wide
        // queue.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
}
