/*
 * Drives a faculty screen that records one day's attendance. A chain of spinners narrows program,
 * branch, semester, section and subject, and each choice fetches the next list with a Volley GET.
 * Ticked hours then fetch lab batches, and the load button fetches the student roll for the stored
 * CurDate. Ids, codes and the bearer token come from AppPreferences and are put into URL templates
 * from APIUrls, and each reply's StatusCode digits choose between its 200 and 404 branches. Taps
 * in either roll grid move StudIds between the comma-terminated sl_present and sl_absent strings
 * and the pending ahtnolist, and the post button folds ahtnolist into the absent list and submits
 * everything as a form POST. Each level must be loaded in order, since every request reads the
 * int_* ids stored by the selections before it.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.velnera.DayAttHourInterface;
import com.velnera.DayAttendanceInterface;
import com.velnera.R;
import com.velnera.adapters.DayAttHourAdapter;
import com.velnera.adapters.DayAttendanceAdapter;
import com.velnera.adapters.DayAttendanceUnchkAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by VelneraFacultyActivity. It receives clicks from its own two buttons through onClick
 * and selections from all six listening spinners through onItemSelected, and switches on the view
 * id in both.
 */
public class DayAttendanceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * The host, set in onAttach. Requests read AppPreferences through it and responses use it for
     * toasts and adapters, so it must be set before onCreateView runs.
     */
    private VelneraFacultyActivity activity;
    /**
     * rv_hourchk shows the tickable hours, and rv_monthlyattunchk is the roll grid used while the
     * status checkbox is unchecked.
     */
    private RecyclerView rv_hourchk, rv_monthlyattunchk;
    private DayAttHourAdapter dayAttHourAdapter;
    private DayAttendanceAdapter dayAttendanceAdapter;
    private DayAttendanceUnchkAdapter dayAttendanceUnchkAdapter;
    /**
     * Roll grid filled by the load button and by the status checkbox when it is checked.
     */
    private RecyclerView rv_monthlyatt;
    private JSONArray jsonArray = new JSONArray();
    /**
     * The student roll rows, read by the roll adapters' callbacks by adapter position. The hour
     * rows are kept apart in hourArr for the hour callbacks.
     */
    private JSONArray dataArr, hourArr;
    /**
     * btGetData loads the roll (bt_getdata) and btGetData1 posts it (bt_getdata1). Both are routed
     * through onClick.
     */
    private Button btGetData, btGetData1;
    private Typeface typeface;
    private Spinner sp_program, sp_branch, sp_sem, sp_section, sp_subject, sp_hour, sp_labbatch;
    private View layout;
    /**
     * Display text of the current spinner entries. The program, branch and semester text is
     * compared with placeholder strings before the next level is loaded.
     */
    private String sl_sem = "";
    private String sl_program = "";
    private String sl_branch = "";
    private String sl_section = "";
    private String sl_subject = "";
    /**
     * Comma-terminated list of ticked HourIds, sent unchanged as the (HID) URL value and the
     * HourId form field. Ticking hours 3 then 5 gives "3,5,". Unticking 3 then leaves "5,". It is
     * empty until an hour is ticked (and again once a subject is chosen), and the load button
     * refuses to run while it is empty.
     */
    private String sl_hour = new String();
    private String sl_labbatch = "";
    /**
     * Comma-terminated StudId lists sent as PresentHTNo and AbsentHTNo. Each roll load rebuilds
     * them from the rows' attended values, grid taps edit them with hasId and withoutId, and the
     * post button moves the ids in ahtnolist from sl_present into sl_absent.
     */
    public String sl_present = new String();
    public String sl_absent = new String();
    public String sl_absent1 = new String();
    public String sl_present1 = new String();

    /**
     * Ids of the current selections, taken from the parallel id lists by spinner position. They
     * stay 0 until chosen, and the section and lab batch ids are reset to 0 when their lookups
     * return 404.
     */
    private int int_programid, int_branchid, int_semid, int_sectionid, int_subjectid;
    private int int_hourid, int_labbatchid;
    /**
     * Display names shown in each spinner. Each is filled in step with the matching id list, so
     * one position indexes both.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList sectionList = new ArrayList();
    private ArrayList branchList = new ArrayList();
    private ArrayList programList = new ArrayList();
    private ArrayList subjectList = new ArrayList();
    private ArrayList LabbatchList = new ArrayList();

    /**
     * Server ids in the same order as the display lists. onItemSelected reads them by spinner
     * position and skips the lookup while a list is empty.
     */
    private ArrayList<Integer> programidList = new ArrayList<>();
    private ArrayList<Integer> branchidList = new ArrayList<>();
    private ArrayList<Integer> semidList = new ArrayList<>();
    private ArrayList<Integer> sectionidList = new ArrayList<>();
    private ArrayList<Integer> subjectidList = new ArrayList<>();
    private ArrayList<Integer> houridList = new ArrayList<>();
    private ArrayList<Integer> LabbatchidList = new ArrayList<>();
    private ArrayList phtnolist = new ArrayList();
    /**
     * StudIds unticked since the roll was loaded. Each roll load clears the list, and it is
     * applied to the present and absent strings only when the post button is pressed.
     */
    private ArrayList ahtnolist = new ArrayList();
    private ArrayList ahtnolist1 = new ArrayList();
    private ArrayList phtnolist1 = new ArrayList();

    /**
     * pDialog is the wait dialog shown by the load button and cancelled by the roll responses.
     */
    private AlertDialog pDialog, pDialog1;
    /**
     * DTimage4, DTimage5 and DTimage7 are shown or hidden together with the section, subject and
     * lab batch controls.
     */
    private ImageView DTimage1, DTimage2, DTimage3, DTimage4, DTimage5, DTimage7, DTimage6;
    private ArrayList hourList = new ArrayList();
    private ArrayList nohourList = new ArrayList();
    /**
     * Visible only when the loaded roll is not yet posted. Toggling it swaps which roll grid is
     * visible and reloads that roll.
     */
    private CheckBox chkstatus;
    private DayAttendanceInterface callback;
    private DayAttHourInterface rollback;
    /**
     * attended reports whether the loaded roll is already posted and how, and success shows the
     * text set after a successful post.
     */
    private TextView attended, success;

    /**
     * Takes no arguments. All state is built in onCreateView and filled by the network responses.
     */
    public static DayAttendanceFragment newInstance() {
        return new DayAttendanceFragment();
    }

    /**
     * On older platforms only this overload is called, and on newer ones the Context overload runs
     * as well. Both store the host, which must be a VelneraFacultyActivity or the cast throws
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
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        layout = inflater.inflate(R.layout.fragment_day_attendance, container, false);
        // activity was stored by onAttach, which runs before this method, so it is set here.
        activity.setToolbarTitle("StudDayAttendance");
        rv_monthlyatt = layout.findViewById(R.id.rv_monthlyatt);
        // Both roll grids use two columns and the hour grid four. The adapters are attached only
        // when data arrives.
        rv_monthlyatt.setLayoutManager(new GridLayoutManager(activity, 2));

        rv_monthlyattunchk = layout.findViewById(R.id.rv_monthlyattunchk);
        rv_monthlyattunchk.setLayoutManager(new GridLayoutManager(activity, 2));

        rv_hourchk = layout.findViewById(R.id.rv_hourchk);
        rv_hourchk.setLayoutManager(new GridLayoutManager(activity, 4));

        // Loaded from the app's assets. createFromAsset throws if the font file is absent.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        sp_program = layout.findViewById(R.id.sp_program);
        // Every spinner reports to this fragment's onItemSelected, which tells them apart by view
        // id.
        sp_program.setOnItemSelectedListener(this);

        sp_sem = layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);


        sp_branch = layout.findViewById(R.id.sp_branch);
        sp_branch.setOnItemSelectedListener(this);

        sp_section = layout.findViewById(R.id.sp_section);
        sp_section.setOnItemSelectedListener(this);

        sp_subject = layout.findViewById(R.id.sp_subject);
        sp_subject.setOnItemSelectedListener(this);

        sp_labbatch = layout.findViewById(R.id.sp_labbatch);
        sp_labbatch.setOnItemSelectedListener(this);

        attended = layout.findViewById(R.id.attended);
        success = layout.findViewById(R.id.success);

        // Starts the spinner chain. Volley delivers the reply later on the main thread, and by
        // then the rest of this method has assigned the views and adapters the handlers touch.
        getProgramData();


        DTimage1 = layout.findViewById(R.id.dtimage1);
        DTimage2 = layout.findViewById(R.id.dtimage2);
        DTimage3 = layout.findViewById(R.id.dtimage3);
        DTimage4 = layout.findViewById(R.id.dtimage4);
        DTimage5 = layout.findViewById(R.id.dtimage5);
        DTimage7 = layout.findViewById(R.id.dtimage7);
        // A wait dialog whose only content is a styled TextView. It has no buttons, so it closes
        // when a roll response calls pDialog.cancel or when the user dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(lp);
        tv.setTextColor(Color.parseColor("#00008B"));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv.setTypeface(typeface);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(15, 40, 15, 25);
        tv.setText("Processing Request Please Wait...");
        alert.setView(tv);
        pDialog = alert.create();

        AlertDialog.Builder alert1 = new AlertDialog.Builder(activity);
        TextView tv1 = new TextView(activity);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv1.setLayoutParams(lp1);
        tv1.setTextColor(Color.parseColor("#00008B"));
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv1.setTypeface(typeface);
        tv1.setBackgroundColor(Color.WHITE);
        tv1.setPadding(15, 40, 15, 25);
        tv1.setText("Posting attendance please wait...");
        alert1.setView(tv1);
        pDialog1 = alert.create();
        chkstatus = layout.findViewById(R.id.rv_status);
        // The checkbox state picks which grid and which request are used. Both requests refill
        // sl_present, sl_absent and ahtnolist from the server, so taps made before toggling are
        // dropped. Unlike the load button, this path does not check that an hour is ticked.
        chkstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (chkstatus.isChecked()){
                   rv_monthlyattunchk.setVisibility(View.INVISIBLE);
                   rv_monthlyatt.setVisibility(View.VISIBLE);
                   // Reuses the current selection ids and hour list, so this reload shows the same
                   // roll as the last load.
                   getStudentRollistData(int_programid, int_branchid, int_semid, int_sectionid, sl_hour, int_subjectid, int_labbatchid);
                } else{
                 rv_monthlyatt.setVisibility(View.INVISIBLE);
                 rv_monthlyattunchk.setVisibility(View.VISIBLE);
                   // Loads the same roll into the other grid, where the attended mapping is the
                   // other way round.
                   getStudentRollistDataUnchk(int_programid, int_branchid, int_semid, int_sectionid, sl_hour, int_subjectid, int_labbatchid);
               }



            }
        });


        btGetData = layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        btGetData1 = layout.findViewById(R.id.bt_getdata1);
        btGetData1.setOnClickListener(this);

        // Hour grid callbacks. position indexes hourArr, which getHourdetails replaces on each
        // subject change. Each tick or untick updates sl_hour and requests the lab batches for the
        // new hour list, so the lab batch spinner follows the current set of hours.
        dayAttHourAdapter = new DayAttHourAdapter(new DayAttHourInterface() {
            @Override
            public void onHourClicked(View view, int position) {
                try {
                    JSONObject obj = hourArr.getJSONObject(position);
                    // The hasId check stops a repeated tick from adding the same HourId twice.
                    // Ticking 3 on an empty list gives "3,".
                    if (!hasId(sl_hour, obj.optString("HourId"))) {
                        sl_hour = sl_hour + obj.optString("HourId") + ",";
                    }
                    // Reads the stored program, branch, semester, section and subject ids, so
                    // those choices must be made before hours are ticked.
                    getLabBatchDetails(int_programid, int_branchid, int_semid, int_sectionid, int_subjectid, sl_hour);
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }
            }

            @Override
            public void onHourUnClicked(View view, int position) {
                try {
                    JSONObject obj = hourArr.getJSONObject(position);
                    // Unticking the only ticked hour leaves sl_hour empty. The lab batch request
                    // is still sent with an empty (HID), and the load button will then refuse to
                    // run.
                    if (hasId(sl_hour, obj.optString("HourId"))) {
                        sl_hour = withoutId(sl_hour, obj.optString("HourId"));
                    }
                    getLabBatchDetails(int_programid, int_branchid, int_semid, int_sectionid, int_subjectid, sl_hour);
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }
            }
        });

        // Callbacks from the checked roll view. onClicked marks a student present right away by
        // removing the id from ahtnolist and sl_absent and appending it to sl_present.
        // onUnClicked only records the id in ahtnolist. It is moved out of sl_present and into
        // sl_absent when the post button is pressed.
        dayAttendanceAdapter = new DayAttendanceAdapter(new DayAttendanceInterface() {
            @Override
            public void onClicked(View view, int position) {
                try {
                    // position indexes dataArr, the array the adapter was given by the last roll
                    // load.
                    JSONObject obj = dataArr.getJSONObject(position);
                    // A tick undoes an earlier untick, so the id is dropped from the pending list.
                    if (ahtnolist.contains(obj.optString("StudId"))) {
                        ahtnolist.remove(obj.optString("StudId"));

                    }
                    // The hasId guard keeps sl_present free of duplicates. Ticking StudId 7 on
                    // "9," gives "9,7,".
                    if (!hasId(sl_present, obj.optString("StudId"))) {
                        sl_present = sl_present + obj.optString("StudId") + ",";

                    }
                    // Removing the id from sl_absent keeps a student out of both lists. withoutId
                    // on "7,12," for 7 gives "12,".
                    if (hasId(sl_absent, obj.optString("StudId"))) {
                        sl_absent = withoutId(sl_absent, obj.optString("StudId"));

                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }

            @Override
            public void onUnClicked(View view, int position) {
                try {
                    JSONObject obj = dataArr.getJSONObject(position);
                    // Only the pending list changes here. sl_present still lists the student until
                    // onClick handles bt_getdata1.
                    if (!ahtnolist.contains(obj.optString("StudId"))) {
                        ahtnolist.add(obj.optString("StudId"));
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }
            }
        });


        // Callbacks for the unchecked roll grid. They keep the same bookkeeping as the checked
        // grid and read the same dataArr, which getStudentRollistDataUnchk fills, so a StudId is
        // handled the same way whichever grid is shown.
        dayAttendanceUnchkAdapter = new DayAttendanceUnchkAdapter(new DayAttendanceInterface() {
            @Override
            public void onClicked(View view, int position) {
                try {
                    JSONObject obj = dataArr.getJSONObject(position);
                    if (ahtnolist.contains(obj.optString("StudId"))) {
                        ahtnolist.remove(obj.optString("StudId"));

                    }
                    if (!hasId(sl_present, obj.optString("StudId"))) {
                        sl_present = sl_present + obj.optString("StudId") + ",";

                    }
                    if (hasId(sl_absent, obj.optString("StudId"))) {
                        sl_absent = withoutId(sl_absent, obj.optString("StudId"));

                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }

            }

            @Override
            public void onUnClicked(View view, int position) {
                try {
                    JSONObject obj = dataArr.getJSONObject(position);

                    if (!ahtnolist.contains(obj.optString("StudId"))) {
                        ahtnolist.add(obj.optString("StudId"));
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }
            }
        });

        return layout;
    }

    @Override
    public void onClick(View v) {
        // Load button. It hides the last post result and shows the status label and the checked
        // roll grid, then requests the roll only when at least one hour is ticked. The dialog
        // shown here is cancelled by both the response handler and the error handler of
        // getStudentRollistData.
        if (v.getId() == R.id.bt_getdata) {
            success.setVisibility(View.INVISIBLE);
            attended.setVisibility(View.VISIBLE);
            rv_monthlyatt.setVisibility(View.VISIBLE);
            if(sl_hour.isEmpty()){
             Utils.showToast(activity,"please select hour");
            }else {
                pDialog.show();
                getStudentRollistData(int_programid,int_branchid,int_semid,int_sectionid,sl_hour,int_subjectid,int_labbatchid);
            }

        }
        // Post button. Every StudId in ahtnolist is appended to sl_absent and removed from
        // sl_present before the lists are sent. With sl_present "7,9,", sl_absent "" and ahtnolist
        // [9], the post carries present "7," and absent "9,".
        if (v.getId() == R.id.bt_getdata1) {
            for (Object sb : ahtnolist) {
                sl_absent = sl_absent + sb + ",";
                // The cast holds because the adapter callbacks add only optString results to
                // ahtnolist.
                if (hasId(sl_present, (String) sb)) {
                    sl_present = withoutId(sl_present, (String) sb);
                }
            }
            // The fields are passed as arguments, so the form carries the values they hold at this
            // moment.
            postStudentAttendance(int_programid, int_branchid, int_semid, int_sectionid, sl_present, sl_absent, sl_hour, int_subjectid, int_labbatchid);
        }
    }

    /**
     * Each spinner's choice stores its name and id, then requests the next level's list. Setting
     * an adapter on a spinner makes it select and report its first entry, so filling one level
     * starts loading the next without a tap. The size checks skip a selection while the id list is
     * empty, since get(position) would throw.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_program:
                if (programidList.size() > 0) {
                    sl_program = (String) sp_program.getItemAtPosition(position);
                    int_programid = programidList.get(position);
                    // Branches are not loaded while the entry equals the program placeholder text,
                    // compared ignoring case.
                    if (!sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getBranchData(int_programid);
                    }
                }
                break;
            case R.id.sp_branch:
                if (branchidList.size() > 0) {
                    sl_branch = (String) sp_branch.getItemAtPosition(position);
                    int_branchid = branchidList.get(position);
                    // The semester load also requires that the program entry is not the
                    // placeholder.
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") &&
                            !sl_program.equalsIgnoreCase(" --Please select Program-- ")) {
                        getSemesterData(int_programid, int_branchid);
                    }
                }
                break;
            case R.id.sp_sem:
                if (semidList.size() > 0) {
                    sl_sem = (String) sp_sem.getItemAtPosition(position);
                    int_semid = semidList.get(position);
                    if (!sl_branch.equalsIgnoreCase(" --Please select crousegroup-- ") &&
                            !sl_program.equalsIgnoreCase(" --Please select Program-- ") && !sl_sem.equalsIgnoreCase(" --Please select semester -- ")) {
                        // Arguments go in the order getSectionData declares: branch, program,
                        // semester.
                        getSectionData(int_branchid, int_programid, int_semid);
                    }
                }
                break;
            case R.id.sp_section:
                if (sectionidList.size() > 0) {
                    // The section has no placeholder check, so any entry loads the subjects.
                    int_sectionid = sectionidList.get(position);
                    sl_section = (String) sp_section.getItemAtPosition(position);
                    getSubjectdetails(int_programid, int_branchid, int_semid, int_sectionid);
                }
                break;
            case R.id.sp_subject:
                if (subjectidList.size() > 0) {
                    int_subjectid = subjectidList.get(position);
                    sl_subject = (String) sp_subject.getItemAtPosition(position);
                    // The hour grid comes back unticked, so the hours ticked for the last subject
                    // are dropped. The hour request carries program, branch, semester and section.
                    sl_hour = "";
                    getHourdetails(int_programid, int_branchid, int_semid, int_sectionid);
                }
                break;
            case R.id.sp_labbatch:
                // Only stores the choice. The lab batch id is read when the roll is loaded or the
                // attendance is posted.
                if (LabbatchidList.size() > 0) {
                    int_labbatchid = LabbatchidList.get(position);
                    sl_labbatch = (String) sp_labbatch.getItemAtPosition(position);
                }
                break;
        }

    }

    /**
     * Nothing is reset when a spinner loses its selection, so the last stored id stays in use.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fills the program spinner from a GET whose URL template takes the group code, college code,
     * college id, employee id and academic year from AppPreferences. A 404, a missing Data or
     * StatusCode key, a parse failure and a network error all leave the spinner unchanged and show
     * no message.
     */
    private void getProgramData() {
        String url = APIUrls.Get_Program_Details;
        // String.replace swaps every occurrence of each placeholder, and a template without a
        // given placeholder is left as it is.
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace
                ("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)",
                String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        // Only spaces are percent-encoded after substitution. A value "A B" becomes "A%20B", and
        // other characters go into the URL unchanged.
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                // StatusCode is read as text and its non-digits are stripped, so
                                // "200 OK" becomes 200. A code with no digits makes parseInt
                                // throw, and the catch below absorbs it.
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    JSONArray jsonArray = obj.getJSONArray("Data");
                                    // removeAll with the list itself empties it. Both lists are
                                    // emptied together so their positions stay aligned.
                                    programList.removeAll(programList);
                                    programidList.removeAll(programidList);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String programname = jsonObject.optString("ProgramShortName");
                                        int programid = jsonObject.optInt("ProgramId");
                                        programList.add(programname);
                                        programidList.add(programid);
                                    }
                                    // An empty Data array keeps the old adapter, so the previous
                                    // programs stay shown.
                                    if (programList.size() > 0) {
                                        // With this constructor, simple_spinner_dropdown_item is
                                        // used for both the closed spinner and its dropdown rows.
                                        sp_program.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, programList));
                                    }
                                } else if (status == 404) {

                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            // Each request sends the stored access_token as a Bearer Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        // Queued on the shared AppController queue under the tag "string_req", the tag used by
        // every request here.
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Follows the pattern of getProgramData, with the program id filling (PID). Rows without
     * BranchCode are skipped.
     */
    private void getBranchData(Integer programid) {
        String url = APIUrls.Get_Branch_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace
                ("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    JSONArray jsonArray = obj.getJSONArray("Data");
                                    branchList.removeAll(branchList);
                                    branchidList.removeAll(branchidList);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        if (jsonObject.has("BranchCode")) {
                                            branchList.add(jsonObject.optString("BranchCode"));
                                            // A BranchId is added only with its display name, so a
                                            // spinner position indexes both lists.
                                            branchidList.add(jsonObject.getInt("BranchId"));
                                        }
                                    }
                                    // A reply whose rows all lack BranchCode leaves the old branch
                                    // list in place.
                                    if (branchList.size() > 0) {
                                        sp_branch.setAdapter(new ArrayAdapter(activity,
                                                android.R.layout.simple_spinner_dropdown_item, branchList));
                                    }
                                } else if (status == 404) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Loads the semesters for the program and branch ids. Only rows holding Semester are kept,
     * each with its SemId, and parse failures are printed and otherwise ignored.
     */
    private void getSemesterData(Integer programid, Integer branchid) {
        String url = APIUrls.Get_Sem_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(PID)", String.valueOf(programid)).replace("(BID)", String.valueOf(branchid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    JSONArray jsonArray = obj.getJSONArray("Data");
                                    semsList.removeAll(semsList);
                                    semidList.removeAll(semidList);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        if (jsonObject.has("Semester")) {
                                            semsList.add(jsonObject.optString("Semester"));
                                            semidList.add(jsonObject.getInt("SemId"));
                                        }
                                    }
                                    if (semsList.size() > 0) {
                                        sp_sem.setAdapter(new ArrayAdapter(activity,
                                                android.R.layout.simple_spinner_dropdown_item, semsList));
                                    }
                                } else if (status == 404) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Loads the sections. The branch id comes first here and the program id second. A 404 means
     * the selection has no sections: the section controls and roll views are hidden, and the
     * subjects are loaded with section id 0.
     */
    private void getSectionData(Integer branchid, Integer programid, Integer semid) {
        String url = APIUrls.Get_Section_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace
                ("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    JSONArray jsonArray = obj.getJSONArray("Data");
                                    // The section controls are shown again because an earlier 404
                                    // may have hidden them.
                                    sp_section.setVisibility(View.VISIBLE);
                                    DTimage4.setVisibility(View.VISIBLE);
                                    sectionList.removeAll(sectionList);
                                    sectionidList.removeAll(sectionidList);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        if (jsonObject.has("Section")) {
                                            sectionList.add(jsonObject.optString("Section"));
                                            sectionidList.add(jsonObject.getInt("SectionId"));
                                        }

                                    }
                                    if (sectionList.size() > 0) {
                                        sp_section.setAdapter(new ArrayAdapter(activity,
                                                android.R.layout.simple_spinner_dropdown_item, sectionList));
                                    }
                                } else if (status == 404) {
                                    // Reset here because the empty spinner reports no selection,
                                    // and the old section id would otherwise go into later
                                    // requests.
                                    int_sectionid = 0;
                                    sectionidList.clear();
                                    sectionList.clear();
                                    DTimage4.setVisibility(View.INVISIBLE);
                                    rv_monthlyattunchk.setVisibility(View.GONE);
                                    rv_monthlyatt.setVisibility(View.GONE);
                                    btGetData1.setVisibility(View.GONE);
                                    attended.setVisibility(View.GONE);
                                    chkstatus.setVisibility(View.GONE);
                                    sp_section.setVisibility(View.INVISIBLE);
                                    // The empty adapter drops the previous sections from the
                                    // spinner.
                                    sp_section.setAdapter(new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, sectionList));
                                    // Reads the stored ids rather than this method's arguments.
                                    // They hold the same values when this method was called from
                                    // onItemSelected.
                                    getSubjectdetails(int_programid, int_branchid, int_semid, int_sectionid);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Loads the subjects for the selection, where the section id may be 0 when the selection has
     * no sections. A 200 reply shows the load button, and a 404 clears the subject spinner and
     * hour grid and hides the load controls.
     */
    private void getSubjectdetails(Integer programid, Integer branchid, Integer semid, Integer sectionid) {
        String url = APIUrls.Get_Subject_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace
                ("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(SECID)", String.valueOf(sectionid))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"));
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    // The load button appears whenever subjects load, even before
                                    // an hour is ticked. onClick then checks sl_hour.
                                    btGetData.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = obj.getJSONArray("Data");
                                    subjectList.removeAll(subjectList);
                                    subjectidList.removeAll(subjectidList);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("Name")) {
                                            subjectList.add(jsonObject.optString("Name"));
                                            subjectidList.add(jsonObject.getInt("SubId"));
                                        }

                                    }
                                    if (subjectList.size() > 0) {
                                        sp_subject.setAdapter(new ArrayAdapter(activity,
                                                android.R.layout.simple_spinner_dropdown_item, subjectList));
                                    }
                                } else if (status == 404) {
                                    DTimage5.setVisibility(View.GONE);
                                    // The subject spinner is emptied, but int_subjectid is not
                                    // reset here.
                                    sp_subject.setAdapter(null);
                                    rv_hourchk.setAdapter(null);
                                    rv_monthlyattunchk.setVisibility(View.GONE);
                                    btGetData.setVisibility(View.GONE);
                                    chkstatus.setVisibility(View.GONE);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Fetches the hours for the stored CurDate and shows them as a tickable grid. The hour rows
     * are kept in hourArr for the hour callbacks.
     */
    private void getHourdetails(Integer programid, Integer branchid, Integer semid, Integer sectionid) {
        String url = APIUrls.Get_Hour_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(SECID)", String.valueOf(sectionid))
                .replace("(DT)", AppPreferences.getInstance(activity).getString("CurDate"))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    rv_hourchk.setVisibility(View.VISIBLE);
                                    // The new rows replace hourArr before the grid is rebound.
                                    // Positions from the hour callbacks index this array.
                                    hourArr = obj.getJSONArray("Data");
                                    for (int i = 0; i < hourArr.length(); i++) {
                                        JSONObject jobj = hourArr.getJSONObject(i);
                                        // The grid is bound only if some row has HourName, and
                                        // each matching row rebinds it with the whole array.
                                        if (jobj.has("HourName")) {
                                            dayAttHourAdapter.setItems(hourArr);
                                            rv_hourchk.setAdapter(dayAttHourAdapter);
                                            dayAttHourAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (status == 404) {
                                    // No hours for this date: the subject list is cleared, and the
                                    // load button, roll grid, hour grid and subject icon are
                                    // hidden.
                                    sp_subject.setAdapter(null);
                                    btGetData.setVisibility(View.GONE);
                                    rv_monthlyatt.setVisibility(View.GONE);
                                    rv_hourchk.setVisibility(View.GONE);
                                    DTimage5.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Loads the lab batches for the selection and the ticked hour list, and runs after every tick
     * and untick. hourid is inserted as it is, so a list like "3,5," appears in the URL with its
     * commas.
     */
    private void getLabBatchDetails(Integer programid, Integer branchid, Integer semid, Integer sectionid, Integer subjetid, String hourid) {
        String url = APIUrls.Get_LabBatch_Details;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace
                ("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(SECID)", String.valueOf(sectionid))
                .replace("(HID)", hourid)
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(SUBID)", String.valueOf(subjetid))
                .replace("(DT)", AppPreferences.getInstance(activity).getString("CurDate"));
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    JSONArray jsonArray = obj.getJSONArray("Data");
                                    // The spinner and its icon are shown again in case a previous
                                    // 404 or error hid them.
                                    sp_labbatch.setVisibility(View.VISIBLE);
                                    DTimage7.setVisibility(View.VISIBLE);
                                    LabbatchList.removeAll(LabbatchList);
                                    LabbatchidList.removeAll(LabbatchidList);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("LabBatchName")) {
                                            LabbatchList.add(jsonObject.optString("LabBatchName"));
                                            // The id comes from LabBatchCode and is added only with
                                            // the name.
                                            LabbatchidList.add(jsonObject.getInt("LabBatchCode"));
                                        }
                                    }
                                    if (LabbatchList.size() > 0) {
                                        sp_labbatch.setAdapter(new ArrayAdapter(activity,
                                                android.R.layout.simple_spinner_dropdown_item, LabbatchList));
                                    }
                                } else if (status == 404) {
                                    // Reset so that a later roll load or post sends lab batch 0
                                    // instead of a batch chosen for other hours. The emptied
                                    // spinner reports no selection, so the listener cannot do this
                                    // reset.
                                    int_labbatchid = 0;
                                    LabbatchList.clear();
                                    LabbatchidList.clear();
                                    sp_labbatch.setVisibility(View.INVISIBLE);
                                    DTimage7.setVisibility(View.INVISIBLE);
                                    sp_labbatch.setAdapter(new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, LabbatchList));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request hides the spinner but keeps LabbatchidList and int_labbatchid
                // from the last success.
                sp_labbatch.setVisibility(View.INVISIBLE);
                DTimage7.setVisibility(View.INVISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }

    /**
     * Loads the roll into the checked grid for the selection, the ticked hours, the lab batch and
     * CurDate. The section goes into (SCID) here, and (FLA) is always 0. On 200 it rebuilds
     * sl_present and sl_absent from each row's attended value and sets the status label. A 404, a
     * parse failure and a network error each show a toast.
     */
    private void getStudentRollistData(Integer programid, Integer branchid, Integer semid, Integer sectionid, String hourid, Integer subjectid, Integer labbatchid) {
        String url = APIUrls.Get_attendance_students;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(SCID)", String.valueOf(sectionid))
                .replace("(HID)", hourid)
                .replace("(LBC)", String.valueOf(labbatchid))
                .replace("(FLA)", String.valueOf(0))
                .replace("(AD)", AppPreferences.getInstance(activity).getString("CurDate"))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(SUID)", String.valueOf(subjectid));
        url = url.replaceAll(" ", "%20");
        StringRequest req = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every reply closes the dialog opened by the load button.
                        pDialog.cancel();
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    // The post button appears only once a roll has loaded.
                                    btGetData1.setVisibility(View.VISIBLE);
                                    dataArr = obj.getJSONArray("Data");
                                    // Reset so the lists hold only this roll, as its rows show it.
                                    sl_absent = "";
                                    sl_present = "";
                                    ahtnolist.clear();
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        JSONObject jobj = dataArr.getJSONObject(i);
                                        // The label is set row by row, so the last row decides it.
                                        // Status "0" means not posted, and any other Status reads
                                        // as posted: Manually when EntryType is not "1", and
                                        // Biometric when it is. A missing Status reads as "",
                                        // which counts as posted.
                                        if (!jobj.optString("Status").equalsIgnoreCase("0") && !jobj.optString("EntryType").equalsIgnoreCase("1")) {
                                            attended.setTextColor(Color.parseColor("#006400"));
                                            chkstatus.setVisibility(View.GONE);
                                            attended.setText(Html.fromHtml("<b>Attendance Postage is Done</b>: " + "<font color=\"#711e5c\">" + "\"" + "Manually" + "\"" + "</font>"));

                                        } else if (!jobj.optString("Status").equalsIgnoreCase("0") && !jobj.optString("EntryType").equalsIgnoreCase("0")) {
                                            attended.setTextColor(Color.parseColor("#006400"));
                                            chkstatus.setVisibility(View.GONE);
                                            attended.setText(Html.fromHtml("<b>Attendance Postage is Done</b>: " + "<font color=\"#711e5c\">" + "\"" + "Biometric" + "\"" + "</font>"));

                                        } else {
                                            attended.setTextColor(Color.BLUE);
                                            attended.setText("Attendance Postage is not done");
                                            chkstatus.setVisibility(View.VISIBLE);
                                            // setChecked does not fire the click listener, so
                                            // ticking the box here does not start another load.
                                            chkstatus.setChecked(true);


                                        }
                                        // Rows with an empty or missing HTNo are left out of both
                                        // lists and do not bind the grid.
                                        if (!jobj.optString("HTNo").equalsIgnoreCase("")) {
                                            // Each such row overwrites the stored attid, so the
                                            // post's RetAttid carries the last row's value.
                                            AppPreferences.getInstance(activity).addInteger("attid", jobj.optInt("attid"));
                                            // Any attended value except "0", including a missing
                                            // one, counts as present. Rows with StudId 7 attended
                                            // "1" and StudId 9 attended "0" give sl_present "7,"
                                            // and sl_absent "9,".
                                            if (!jobj.optString("attended").equalsIgnoreCase("0")) {
                                                sl_present = sl_present + jobj.optString("StudId") + ",";
                                            } else {
                                                sl_absent = sl_absent + jobj.optString("StudId") + ",";
                                            }
                                            // Bound with the whole array, so adapter positions
                                            // match dataArr for the tap callbacks.
                                            dayAttendanceAdapter.setItems(dataArr);
                                            rv_monthlyatt.setAdapter(dayAttendanceAdapter);
                                            dayAttendanceAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } else if (status == 404) {
                                    rv_monthlyattunchk.setVisibility(View.GONE);
                                    rv_monthlyatt.setVisibility(View.GONE);
                                    btGetData1.setVisibility(View.GONE);
                                    attended.setVisibility(View.GONE);
                                    chkstatus.setVisibility(View.GONE);
                                    Utils.showToast(activity, "No Data");
                                }
                            }
                        } catch (Exception e) {
                            Utils.showToast(activity, "Error Response");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.cancel();
                Utils.showToast(activity, "Error Response");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }



    /**
     * Loads the same roll from the same URL template into the unchecked grid, and is called only
     * from the status checkbox. It differs from getStudentRollistData in several ways: the
     * attended mapping is the other way round, the checkbox is left unchecked for an unposted
     * roll, a 404 only shows a toast without hiding views, and parse failures are printed rather
     * than shown.
     */
    private void getStudentRollistDataUnchk(Integer programid, Integer branchid, Integer semid, Integer sectionid, String hourid, Integer subjectid, Integer labbatchid) {
        String url = APIUrls.Get_attendance_students;
        url = url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replace("(PID)", String.valueOf(programid))
                .replace("(BID)", String.valueOf(branchid))
                .replace("(SMID)", String.valueOf(semid))
                .replace("(SCID)", String.valueOf(sectionid))
                .replace("(HID)", hourid)
                .replace("(LBC)", String.valueOf(labbatchid))
                .replace("(FLA)", String.valueOf(0))
                .replace("(AD)", AppPreferences.getInstance(activity).getString("CurDate"))
                .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                .replace("(SUID)", String.valueOf(subjectid));
        url = url.replaceAll(" ", "%20");
        StringRequest req = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Data") && obj.has("StatusCode")) {
                                Integer status = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                                if (status == 200) {
                                    pDialog.cancel();
                                    btGetData1.setVisibility(View.VISIBLE);
                                    dataArr = obj.getJSONArray("Data");
                                    sl_absent = "";
                                    sl_present = "";
                                    ahtnolist.clear();

                                    for (int i = 0; i < dataArr.length(); i++) {
                                        JSONObject jobj = dataArr.getJSONObject(i);

                                        if (!jobj.optString("HTNo").equalsIgnoreCase("")) {
                                            AppPreferences.getInstance(activity).addInteger("attid", jobj.optInt("attid"));
                                            // Here an attended value other than "0" puts the
                                            // StudId in sl_absent, and "0" puts it in sl_present.
                                            // Rows 7 with "1" and 9 with "0" give sl_absent "7,"
                                            // and sl_present "9,".
                                            if (!jobj.optString("attended").equalsIgnoreCase("0")) {
                                                sl_absent = sl_absent + jobj.optString("StudId") + ",";
                                            } else {
                                                sl_present = sl_present + jobj.optString("StudId") + ",";
                                            }
                                            dayAttendanceUnchkAdapter.setItems(dataArr);
                                            rv_monthlyattunchk.setAdapter(dayAttendanceUnchkAdapter);
                                            dayAttendanceUnchkAdapter.notifyDataSetChanged();
                                        }


                                        // Same label rule as the checked load, applied after the
                                        // row's lists are updated. The last row decides.
                                        if (!jobj.optString("Status").equalsIgnoreCase("0") && !jobj.optString("EntryType").equalsIgnoreCase("1")) {
                                            attended.setTextColor(Color.parseColor("#006400"));
                                            chkstatus.setVisibility(View.GONE);
                                            attended.setText(Html.fromHtml("<b>Attendance Postage is Done</b>: " + "<font color=\"#711e5c\">" + "\"" + "Manually" + "\"" + "</font>"));

                                        } else if (!jobj.optString("Status").equalsIgnoreCase("0") && !jobj.optString("EntryType").equalsIgnoreCase("0")) {
                                            attended.setTextColor(Color.parseColor("#006400"));
                                            chkstatus.setVisibility(View.GONE);
                                            attended.setText(Html.fromHtml("<b>Attendance Postage is Done</b>: " + "<font color=\"#711e5c\">" + "\"" + "Biometric" + "\"" + "</font>"));

                                        } else {
                                            attended.setTextColor(Color.BLUE);
                                            attended.setText("Attendance Postage is not done");
                                            chkstatus.setVisibility(View.VISIBLE);
                                            chkstatus.setChecked(false);


                                        }




                                    }
                                } else if (status == 404) {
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
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.cancel();
                Utils.showToast(activity, "Error Response");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }

    /** Whether the comma-terminated list holds id as a whole entry ("1" is not in "11,"). */
    private static boolean hasId(String list, String id) {
        // The added leading comma lets the first entry match too. hasId("3,5,", "3") tests ",3,5,"
        // for ",3," and is true, while hasId("", "3") is false.
        return ("," + list).contains("," + id + ",");
    }

    /** The comma-terminated list without the whole entry id (removing "1" leaves "21," whole). */
    private static String withoutId(String list, String id) {
        // Each whole occurrence is replaced by a single comma, and the added leading comma is cut
        // off. withoutId("3,5,", "3") gives ",5," and then "5,", and withoutId("5,", "5") gives
        // "".
        return ("," + list).replace("," + id + ",", ",").substring(1);
    }

    /**
     * Sends the attendance as a form POST. HTNOP and HTNOA are the comma-terminated present and
     * absent StudId lists, Hour is the ticked HourId list, and RetAttid is the attid stored by the
     * last roll load. On 404 the server's Message is shown, and on 200 the message is shown and
     * the activity is started again. A network error shows a fixed toast.
     */
    private void postStudentAttendance(final Integer ProgramId, final Integer BranchId, final Integer SemId, final Integer SectionId,
                                       final String HTNOP, final String HTNOA, final String Hour, final Integer SubjectId, final Integer LabBatch) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.attendance-api.example/RLApi/api/AttendanceDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Message") && jsonObject.has("StatusCode")) {
                        // Uses the same digit stripping as the GET handlers. A reply lacking
                        // Message or StatusCode is ignored.
                        Integer status = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (status == 404) {
                            pDialog1.cancel();
                            String msg = jsonObject.getString("Message");
                            Utils.showToast(activity, msg);
                        } else if (status == 200) {
                            // On success a new VelneraFacultyActivity is started, and this
                            // screen's selections are not carried into it.
                            success.setText("Attendance Postage is SuccessFull");
                            String msg = jsonObject.getString("Message");
                            Utils.showToast(activity, msg);
                            Intent intent =new Intent(activity,VelneraFacultyActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                } catch (JSONException jE) {
                    jE.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog1.cancel();
                Utils.showToast(activity, "Unable to post attendance");
            }
        }) {
            @Override
             protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes these as form fields. The values come from the arguments and from
                // AppPreferences when the body is built, and UserId is always 1.
                Map<String, String> params = new HashMap<>();
                params.put("GrpCode", AppPreferences.getInstance(activity).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(activity).getString("ColCode"));
                params.put("ColId", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
                params.put("ProgramId", String.valueOf(ProgramId));
                params.put("BranchId", String.valueOf(BranchId));
                params.put("SemId", String.valueOf(SemId));
                params.put("SectionId", String.valueOf(SectionId));
                params.put("Datee", AppPreferences.getInstance(activity).getString("CurDate"));
                params.put("AcYear", AppPreferences.getInstance(activity).getString("AcYear"));
                params.put("UserId", String.valueOf(1));
                params.put("PresentHTNo", HTNOP);
                params.put("AbsentHTNo", HTNOA);
                params.put("HourId", Hour);
                params.put("SubId", String.valueOf(SubjectId));
                params.put("EmpId", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));
                params.put("LabBatchCode", String.valueOf(LabBatch));
                params.put("RetAttid", String.valueOf(AppPreferences.getInstance(activity).getInt("attid")));
                return params;
            }

            // Overrides Request.getHeaders even without the annotation, since the signature
            // matches. It sends the same token header as the GET requests.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(sr, "string_req");
    }


}
