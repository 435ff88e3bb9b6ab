/*
 * Lets the user narrow an external exam timetable with three cascading spinners, then fetches and
 * lists it. Picking an exam type loads the semester list, picking a semester loads the month-year
 * list, and the button sends all three choices and fills the RecyclerView with the returned rows.
 * Each list comes from an HTTP GET on the shared Volley queue, sent with a bearer token from
 * AppPreferences. The stored group code decides whether the ERP endpoints or the APIUrls templates
 * are used. The selection strings and list fields are shared state that the listeners and
 * responses rewrite.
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
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.ExternalTimeTableAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalTimeTableFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    /**
     * Host activity captured in onAttach. It serves as the Context for views, adapters and
     * preferences and sets the toolbar title, so it must be assigned before onCreateView runs.
     */
    private VelneraActivity activity;
    private View layout;
    private RecyclerView rv_externaltimetable;
    private ExternalTimeTableAdapter externalTimeTableAdapter;
    /**
     * Modal "please wait" dialog, shown by the button and closed by the timetable response
     * handlers.
     */
    private AlertDialog pDialog;
    private Spinner sp_examtype,sp_sem,sp_monthyear;
    private Button btGetData;
    /**
     * Current selections of the three spinners. They start empty, so a click before any selection
     * puts empty values into the request URL.
     */
    private String sl_examtype = "";
    private String sl_sem = "";
    private String sl_monthyear = "";
    /**
     * Lists reused across responses: each successful response clears and refills the same
     * instance, and the spinner adapter is built over that instance.
     */
    private ArrayList semsList = new ArrayList();
    private ArrayList monthYearsList = new ArrayList();
    private ArrayList<Integer> semidList = new ArrayList<>();
    private int int_semid;
    private Typeface typeface;
    private String grpCode;
    private TextView tv_ext_timetable,tv_int_timetable;

    public ExternalTimeTableFragment()
    {
        // required empty constructor
    }
    /**
     * Creates the fragment with no arguments bundle. All inputs come later from AppPreferences and
     * the spinners.
     */
    public static ExternalTimeTableFragment newInstance()
    {
        return new ExternalTimeTableFragment();
    }
    /**
     * Both onAttach overloads store the host. Which one the system calls depends on the platform
     * level, and the cast throws ClassCastException unless the host is a VelneraActivity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // The view is inflated without attaching it to the container because the fragment manager
        // adds the returned view itself.
        layout = inflater.inflate(R.layout.fragment_ext_timetable, container, false);
        activity.setToolbarTitle(activity.getString(R.string.ext_timing));
        rv_externaltimetable = (RecyclerView) layout.findViewById(R.id.rv_externaltimetable);
        rv_externaltimetable.setLayoutManager(new LinearLayoutManager(activity));
        sp_examtype = (Spinner) layout.findViewById(R.id.sp_examtype);
        // All three spinners report to this fragment, and onItemSelected tells them apart by view
        // id.
        sp_examtype.setOnItemSelectedListener(this);
        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);
        sp_monthyear = (Spinner) layout.findViewById(R.id.sp_monthyear);
        sp_monthyear.setOnItemSelectedListener(this);
        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        // Builds the progress dialog from a plain TextView instead of a layout file. The dialog is
        // created once per view here and is only shown later by onClick.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        TextView tvMessage = new TextView(activity);
        tvMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tvMessage.setTextColor(Color.parseColor("#00008B"));
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvMessage.setTypeface(typeface);
        tvMessage.setBackgroundColor(Color.WHITE);
        tvMessage.setPadding(15, 40, 15, 25);
        tvMessage.setText("Processing Request Please Wait...");

        alertDialogBuilder.setView(tvMessage);
        pDialog = alertDialogBuilder.create();
        // The font is loaded from the app's assets each time the view is created and kept in the
        // field.
        typeface = Typeface.createFromAsset(activity.getApplicationContext()
                .getAssets(), "fonts/futurabook.ttf");
        return layout;
    }
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.bt_getdata:
                // The dialog is shown before the request is queued so that it covers the whole
                // wait. The response and error handlers cancel it.
                pDialog.show();
                getExternalTimeTableData(sl_examtype,sl_sem,sl_monthyear);
                break;
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Dispatches on the id of the spinner whose selection changed, because all three share
        // this listener.
        switch (parent.getId())
        {
            case R.id.sp_examtype:
                sl_examtype = (String) sp_examtype.getItemAtPosition(position);
                // The group code is read only here, so the semester branch below depends on an
                // exam type having been selected first. For example, a stored code of "GVPW"
                // routes to the ERP endpoints, and any other value routes to the APIUrls
                // templates.
                grpCode = AppPreferences.getInstance(activity).getString("GrpCode");
                if(grpCode.equals("GVPW")) {
                    getERPSemesterData();
                }else{
                    getSemesterData();
                }
                sp_sem.setOnItemSelectedListener(this);
                break;
            case R.id.sp_sem:
                sl_sem = (String) sp_sem.getItemAtPosition(position);
                // A semester equal to the placeholder text, compared ignoring case, is stored but
                // does not start a month-year request.
                if(!sl_sem.equalsIgnoreCase("--Please select semester--")) {
                    if(grpCode.equals("GVPW")) {
                        getERPMonthAndYearData(sl_sem,sl_examtype);
                    }else{
                        getMonthAndYearData(sl_sem,sl_examtype);
                    }
                    sp_monthyear.setOnItemSelectedListener(this);
                }
                break;
            case R.id.sp_monthyear:
                // The month-year is only stored here; nothing is fetched until the button is
                // pressed.
                sl_monthyear = (String) sp_monthyear.getItemAtPosition(position);
                break;
        }
    }
    /**
     * Fetches the semesters for the stored college and program and fills the semester spinner. It
     * is used when the group code is not "GVPW".
     */
    private void getSemesterData()
    {
        // Fills the URL template by plain text replacement. "(CI)" gets the group code and college
        // code joined with no separator, "(CC)" gets the fixed text "pss", and "(SID)" and "(CID)"
        // get the stored integers. Space encoding runs last, so it also covers spaces in the
        // substituted values: a college code "AB C" becomes "AB%20C". No other characters are
        // encoded.
        String getSemApi = APIUrls.Get_ExternalExam_TimeTable_Sem.replace("(CI)",AppPreferences.getInstance(activity).getString("GrpCode") +
                        AppPreferences.getInstance(activity).getString("ColCode")).replace("(CC)","pss").replace("(SID)",
                String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(CID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId"))).replaceAll(" ","%20");

        // Volley delivers this listener on the main thread, which is why the handler can update
        // the spinners directly.
        StringRequest strReq = new StringRequest(Request.Method.GET,getSemApi, new Response.Listener<String>() {
            private JSONArray jsonArray;

            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response missing either key is ignored silently, as is any status other
                    // than 200. Parse errors land in the catch below.
                    if(jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        // keep only the digits of the status code
                        String stringCode = jsonObject.getString("StatusCode");
                        stringCode = stringCode.replaceAll("[\\D]","");
                        // Worked example: "200 OK" is reduced to "200" and parsed as 200. A value
                        // with no digits becomes an empty string, so parseInt throws
                        // NumberFormatException and the catch below handles it.
                        Integer Status_Code = Integer.parseInt(stringCode);
                        switch (Status_Code) {
                            case 200:
                                jsonArray = jsonObject.getJSONArray("Data");
                                // Removing a list from itself empties it, so the list is rebuilt
                                // from this response only.
                                semsList.removeAll(semsList);
                                semidList.removeAll(semidList);
                                for(int i=0; i<jsonArray.length() ;i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Entries without a "Semester" key are skipped, so the spinner
                                    // can have fewer items than the array.
                                    if(jsonObject1.has("Semester")) {
                                        semsList.add(jsonObject1.optString("Semester"));
                                    }
                                }
                                // The spinner adapter is replaced only when at least one semester
                                // was found.
                                if(semsList.size()>0) {
                                    ArrayAdapter semsAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, semsList);
                                    sp_sem.setAdapter(semsAdapter);
                                }
                                break;

                            case 404:

                                break;
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network or HTTP failure does nothing here, so the semester spinner keeps its
            // previous contents.
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String access_token = AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", "Bearer " + access_token);
                return headers;
            }
        };
        // Every request in this fragment uses the same "string_req" tag on the application-wide
        // queue.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    /**
     * Follows the same flow as getSemesterData but calls the ERP semester endpoint. It is chosen
     * when the group code is "GVPW" and fills the same list and spinner.
     */
    private void getERPSemesterData()
    {
        // Here the group code and college code go into separate query parameters instead of one
        // joined value, and no "pss" value is sent. Spaces are encoded last, as in the other URLs.
        String getSemApi = "https://erp.example/RLApi/api/ExamTimeTables/ERPExtExamSem?GrpCode=(GC)&&ColCode=(CC)&&ColId=(CID)&&ProgramId=(PID)".replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,getSemApi, new Response.Listener<String>() {
            private JSONArray jsonArray;

            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        String stringCode = jsonObject.getString("StatusCode");
                        stringCode = stringCode.replaceAll("[\\D]","");
                        Integer Status_Code = Integer.parseInt(stringCode);
                        switch (Status_Code) {
                            case 200:
                                jsonArray = jsonObject.getJSONArray("Data");
                                // This list is shared with getSemesterData, so whichever semester
                                // response arrives last decides what the semester spinner shows.
                                semsList.removeAll(semsList);
                                semidList.removeAll(semidList);
                                for(int i=0; i<jsonArray.length() ;i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    if(jsonObject1.has("Semester")) {
                                        semsList.add(jsonObject1.optString("Semester"));
                                    }
                                }
                                if(semsList.size()>0) {
                                    ArrayAdapter semsAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, semsList);
                                    sp_sem.setAdapter(semsAdapter);
                                }
                                break;

                            case 404:

                                break;
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String access_token = AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", "Bearer " + access_token);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    /**
     * Fetches the month-year options for the chosen semester and exam type and fills the third
     * spinner. It is called only from the semester branch of onItemSelected.
     */
    private void getMonthAndYearData(String sem,String examType)
    {
        // Uses the same substitutions as the semester URL, plus "(SEM)" and "(ET)" from the
        // arguments. For example, semester "II Sem" is sent as "II%20Sem".
        String getMonthAndYearApi = APIUrls.Get_ExternalExam_TimeTable_Months.replace("(CI)",AppPreferences.getInstance(activity).getString("GrpCode")
                + AppPreferences.getInstance(activity).getString("ColCode")).replace("(CC)","pss").replace("(SID)",
                String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(CID)",String.valueOf(AppPreferences.getInstance(activity)
                .getInt("ProgramId"))).replace("(SEM)",sem).replace("(ET)",examType).replaceAll(" ","%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,getMonthAndYearApi, new Response.Listener<String>() {
            JSONArray jsonArray;
            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        String stringCode = jsonObject.getString("StatusCode");
                        stringCode = stringCode.replaceAll("[\\D]","");
                        Integer Status_Code = Integer.parseInt(stringCode);
                        switch (Status_Code) {
                            case 200:
                                jsonArray = jsonObject.getJSONArray("Data");
                                // The list is cleared before refilling, like the semester list,
                                // and entries without "MonthYear" are skipped.
                                monthYearsList.removeAll(monthYearsList);
                                for(int i=0; i<jsonArray.length() ;i++) {
                                    JSONObject jsonObjectmY = jsonArray.getJSONObject(i);
                                    if(jsonObjectmY.has("MonthYear")) {
                                        monthYearsList.add(jsonObjectmY.optString("MonthYear"));
                                    }
                                }
                                // When no month-year is found, the spinner keeps its previous
                                // adapter and sl_monthyear keeps the previous choice.
                                if(monthYearsList.size()>0) {
                                    ArrayAdapter monthYearsAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, monthYearsList);
                                    sp_monthyear.setAdapter(monthYearsAdapter);
                                }
                                break;

                            case 404:

                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String access_token = AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", "Bearer " + access_token);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    /**
     * ERP variant of getMonthAndYearData, used when the group code is "GVPW". It writes to the
     * same monthYearsList and spinner.
     */
    private void getERPMonthAndYearData(String sem,String examType)
    {
        // The semester and exam type values are substituted after the stored codes, and spaces are
        // encoded last, as in the other URLs.
        String getMonthAndYearApi = "https://erp.example/RLApi/api/ExamTimeTables/ERPExtExamMonths?GrpCode=(GC)&&ColCode=(CC)&&ColId=(CID)&&ProgramId=(PID)&&Sem=(SEM)&&ExamType=(ET)"
                .replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(SEM)",sem).replace("(ET)",examType).replaceAll(" ","%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,getMonthAndYearApi, new Response.Listener<String>() {
            JSONArray jsonArray;
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        String stringCode = jsonObject.getString("StatusCode");
                        stringCode = stringCode.replaceAll("[\\D]", "");
                        Integer Status_Code = Integer.parseInt(stringCode);
                        switch (Status_Code) {
                            case 200:
                                jsonArray = jsonObject.getJSONArray("Data");
                                monthYearsList.removeAll(monthYearsList);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectmY = jsonArray.getJSONObject(i);
                                    if (jsonObjectmY.has("MonthYear")) {
                                        monthYearsList.add(jsonObjectmY.optString("MonthYear"));
                                    }
                                }
                                if (monthYearsList.size() > 0) {
                                    ArrayAdapter monthYearsAdapter = new ArrayAdapter(activity,
                                            android.R.layout.simple_spinner_dropdown_item, monthYearsList);
                                    sp_monthyear.setAdapter(monthYearsAdapter);
                                }
                                break;

                            case 404:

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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String access_token = AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", "Bearer " + access_token);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    /**
     * Fetches the timetable rows for the three current selections and hands them to a new
     * ExternalTimeTableAdapter. It is called only from onClick, with the dialog already showing.
     */
    private void getExternalTimeTableData(String examType,String sem,String monthyear)
    {
        // Adds "(BC)" from the stored branch code to the usual substitutions. Each replace targets
        // its own token, so the order of the calls matters only if a substituted value itself
        // contains a later token.
        String getTimeTableApi = APIUrls.Get_ExternalExam_Details.replace("(CI)",AppPreferences.getInstance(activity).getString("GrpCode") +
                AppPreferences.getInstance(activity).getString("ColCode")).replace("(CC)","pss").replace("(SID)",
                String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(CID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId"))).replace("(BC)",AppPreferences.getInstance(activity)
                        .getString("BranchCode")).replace("(SEM)",sem).replace("(MY)",monthyear).replace("(ET)", examType).replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,getTimeTableApi, new Response.Listener<String>() {
            private JSONArray jsonArray;

            @Override
            public void onResponse(String response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        String stringCode = jsonObject.getString("StatusCode");
                        stringCode = stringCode.replaceAll("[\\D]","");
                        Integer Status_Code = Integer.parseInt(stringCode);
                        switch (Status_Code) {
                            case 200:
                                jsonArray = jsonObject.getJSONArray("Data");
                                // The dialog is closed on 200, on 404 and in the error listener.
                                // Any other status, a body lacking Data or StatusCode, or a parse
                                // error leaves it showing.
                                pDialog.cancel();
                                // A new adapter is created on every successful fetch, so earlier
                                // results are replaced rather than merged.
                                externalTimeTableAdapter = new ExternalTimeTableAdapter();
                                externalTimeTableAdapter.setItems(jsonArray);
                                rv_externaltimetable.setAdapter(externalTimeTableAdapter);
                                externalTimeTableAdapter.notifyDataSetChanged();
                                break;

                            // A 404 status inside a well-formed body is handled like a network
                            // failure below: the dialog is closed and a toast is shown.
                            case 404:
                                pDialog.cancel();
                                Utils.showToast(activity, "no data to display");
                                break;
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Volley routes network failures and non-2xx HTTP statuses here instead of to
            // onResponse. The user sees the same toast as for a 404 body.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pDialog.cancel();
                Utils.showToast(activity, "no data to display");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                String access_token = AppPreferences.getInstance(activity).getString("access_token");
                headers.put("Authorization", "Bearer " + access_token);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
    /**
     * Required by the listener interface. When a spinner reports no selection, none of the stored
     * selection values change.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
