/*
 * Shows an internal exam timetable once the user narrows it down through three chained spinners:
 * exam, then exam division, then month and year. Building the view requests the exam list.
 * Choosing a real exam requests its divisions, choosing a real division requests its months, and
 * each reply refills the next spinner. The chosen ids and month text are kept in fields, and the
 * button sends them to the details endpoint, whose Data array feeds the RecyclerView adapter. All
 * four requests fill URL templates from AppPreferences, go through the shared AppController queue
 * and carry a Bearer token read from the access_token preference.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.velnera.adapters.InternalTimeTableAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternalTimeTableFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Host activity, set in onAttach, which casts the host to VelneraActivity; it serves as the
     * Context for views, preferences, adapters and toasts, and receives the toolbar and footer
     * calls.
     */
    private VelneraActivity activity;
    private View layout;
    private TextView tv_ext_timetable, tv_int_timetable;
    private RecyclerView rv_internaltimetable;
    private InternalTimeTableAdapter internalTimeTableAdapter;
    private Spinner sp_internalexam, sp_internalexamdivison, sp_monthyear;
    private Button btGetData;
    /**
     * Text of the current choice in each spinner; they start empty and change only in
     * onItemSelected.
     */
    private String sl_internalexam = "", sl_internalexamdivison = "", sl_monthyear = "";
    /**
     * Ids of the chosen exam and division, looked up by spinner position; both stay 0 until a
     * matching selection is made.
     */
    private int int_examid, int_examdivid;
    /**
     * Exam names shown in the first spinner, handed as-is to an ArrayAdapter.
     */
    private ArrayList internalexamList = new ArrayList();
    /**
     * Exam ids kept in the same order as internalexamList, because a spinner position is used to
     * index both; the two lists line up only when every Data entry carries an ExamName.
     */
    private ArrayList<Integer> internalexamidslist = new ArrayList<Integer>();

    public static InternalTimeTableFragment newInstance() {
        return new InternalTimeTableFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraActivity, or this cast throws ClassCastException. Both
        // onAttach overloads set the same field.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup container, @android.support.annotation.Nullable android.os.Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_int_timetable, container, false);
        // The toolbar title and main footer are set each time the view is built, not only on first
        // creation.
        activity.setToolbarTitle(activity.getString(R.string.int_timing));
        activity.enableMainFooter();

        rv_internaltimetable = (RecyclerView) layout.findViewById(R.id.rv_internaltimetable1);
        rv_internaltimetable.setLayoutManager(new LinearLayoutManager(activity));

        sp_internalexam = (Spinner) layout.findViewById(R.id.sp_internalexam1);
        sp_internalexamdivison = (Spinner) layout.findViewById(R.id.sp_internalexamdivison1);
        sp_monthyear = (Spinner) layout.findViewById(R.id.sp_monthyear);

        // The reply arrives later on the main thread, so the listeners attached just below are
        // already registered when the exam adapter is set.
        getInternalExamSemData();

        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        // When an adapter is set, the Spinner reports its initial selection through this listener,
        // and that report starts the cascade.
        sp_internalexam.setOnItemSelectedListener(this);
        sp_internalexamdivison.setOnItemSelectedListener(this);
        btGetData.setOnClickListener(this);

        return layout;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_getdata:
                // Sends whatever is stored at click time; before any choice this is exam 0,
                // division 0 and an empty month string.
                getInternalTimeTableData(int_examid, int_examdivid, sl_monthyear);
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // One listener serves all three spinners, so the spinner's view id picks the branch.
        switch (parent.getId()) {
            case R.id.sp_internalexam1:
                // Ignores selections until exam ids have arrived, because the position indexes
                // internalexamidslist.
                if (internalexamidslist.size() > 0) {
                    sl_internalexam = (String) sp_internalexam.getItemAtPosition(position);
                    int_examid = internalexamidslist.get(position);

                    // The placeholder entry stops the cascade, so no division request is sent for
                    // it; the comparison ignores case.
                    if (!sl_internalexam.equalsIgnoreCase("--Please Select Internal Exam--")) {
                        getInternalExamDivisionData(int_examid);
                        sp_internalexamdivison.setOnItemSelectedListener(this);
                    }
                }
                break;
            case R.id.sp_internalexamdivison1:
                // Same guard for divisions. Months are requested only when both the division and
                // the stored exam are real choices, so picking a division while the exam text is
                // still the placeholder does nothing.
                if (internalexamdividslist.size() > 0) {
                    sl_internalexamdivison = (String) sp_internalexamdivison.getItemAtPosition(position);
                    int_examdivid = internalexamdividslist.get(position);
                    if (!sl_internalexamdivison.equalsIgnoreCase("--Please Select Internal Exam Division--")) {
                        if (!sl_internalexam.equalsIgnoreCase("--Please Select Internal Exam--")) {
                            getMonthAndYearData(int_examid, int_examdivid);
                            // The month spinner gets its listener only here, so sl_monthyear stays
                            // empty until a division has been chosen.
                            sp_monthyear.setOnItemSelectedListener(this);
                        }
                    }
                }
                break;
            case R.id.sp_monthyear:
                // Stores the month text exactly as displayed; getInternalTimeTableData puts it
                // into the URL with its spaces changed to %20.
                sl_monthyear = (String) sp_monthyear.getItemAtPosition(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //getinternal exam
    private void getInternalExamSemData() {
        // Fills the exam-list template: (CI) takes GrpCode and ColCode joined with no separator,
        // (CC) takes a fixed literal, (SID) the ColId and (CID) the ProgramId. Spaces in the
        // finished URL become %20, and no other characters are encoded.
        String url = APIUrls.Get_Internal_Exam
                .replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(CID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replaceAll(" ", "%20");

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    if (obj.has("Data") && obj.has("StatusCode")) {
                        // Keeps only the digits of StatusCode before parsing, e.g. "200 OK"
                        // becomes 200; a value with no digits throws, and the catch below ends
                        // processing with the spinner unchanged.
                        Integer statusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            // removeAll with the list itself empties it, so a repeated reply
                            // replaces the entries rather than appending to them.
                            internalexamList.removeAll(internalexamList);
                            internalexamidslist.removeAll(internalexamidslist);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                // The name is added only when present, but getInt throws when
                                // ExamId is missing, which abandons the rest of the loop.
                                if (jsonobject.has("ExamName"))
                                    internalexamList.add(jsonobject.optString("ExamName"));
                                internalexamidslist.add(jsonobject.getInt("ExamId"));
                            }
                            // An empty Data array leaves the spinner's previous adapter in place.
                            if (internalexamList.size() > 0) {
                                sp_internalexam.setAdapter(new ArrayAdapter(activity,
                                        android.R.layout.simple_spinner_dropdown_item, internalexamList));
                            }
                        }
                    }
                } catch (Exception e) {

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
                // Volley asks for headers when it sends the request, so the token is read from
                // preferences at that moment.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        // Every request in this fragment is queued under the same "string_req" tag.
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }


    //internal exam divisions
    private ArrayList internalexamdivisonList = new ArrayList();
    /**
     * Division names and ids, filled together by getInternalExamDivisionData; onItemSelected
     * indexes the id list by spinner position, so both lists must keep the same order.
     */
    private ArrayList<Integer> internalexamdividslist = new ArrayList<Integer>();

    private void getInternalExamDivisionData(Integer examid) {
        // Same template scheme as the exam request, plus (EMID) for the chosen exam id.
        String url = APIUrls.Get_Internal_Exam_Div
                .replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(EMID)", String.valueOf(examid))
                .replace("(CID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replaceAll(" ", "%20");
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        // Same digit-stripping status parse; any status other than 200 leaves the
                        // division spinner as it was.
                        Integer statusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            // Names and ids are cleared together so that positions in
                            // sp_internalexamdivison keep matching internalexamdividslist.
                            internalexamdivisonList.removeAll(internalexamdivisonList);
                            internalexamdividslist.removeAll(internalexamdividslist);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                if (jsonobject.has("ExamDivName"))
                                    internalexamdivisonList.add(jsonobject.optString("ExamDivName"));
                                internalexamdividslist.add(jsonobject.getInt("ExamDivId"));
                            }
                            if (internalexamdivisonList.size() > 0) {
                                sp_internalexamdivison.setAdapter(new ArrayAdapter(activity,
                                        android.R.layout.simple_spinner_dropdown_item, internalexamdivisonList));
                            }
                        }
                    }
                } catch (Exception e) {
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }


    //year and month
    private ArrayList monthYearsList = new ArrayList();

    /**
     * Fetches the month texts for the chosen exam and division into monthYearsList, which is
     * refilled on every real division choice.
     */
    private void getMonthAndYearData(int examid, int examdivid) {
        // Adds (EMDIVID) for the chosen division, so this request needs both ids.
        String url = APIUrls.Get_Internal_Exam_MonthsDetails
                .replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(CID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(EMID)", String.valueOf(examid))
                .replace("(EMDIVID)", String.valueOf(examdivid))
                .replaceAll(" ", "%20");

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        Integer statusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");
                            monthYearsList.removeAll(monthYearsList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                // Only the month texts are kept, with no id list, because the
                                // chosen text itself is sent back in the details URL.
                                if (jsonobject.has("monthyear"))
                                    monthYearsList.add(jsonobject.optString("monthyear"));
                            }
                            if (monthYearsList.size() > 0) {
                                sp_monthyear.setAdapter(new ArrayAdapter(activity,
                                        android.R.layout.simple_spinner_dropdown_item, monthYearsList));
                            }
                        }
                    }
                } catch (Exception e) {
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }


    /**
     * Builds the details URL from the stored choices, plus BranchCode and Semester from
     * preferences, with monthYear filling (MY).
     */
    private void getInternalTimeTableData(int examid, int examdivid, String monthYear) {

        String url = APIUrls.Get_Internal_Exam_Details
                .replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(EMID)", String.valueOf(examid))
                .replace("(EMDIVID)", String.valueOf(examdivid))
                .replace("(CID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(BC)", AppPreferences.getInstance(activity).getString("BranchCode"))
                .replace("(SEM)", AppPreferences.getInstance(activity).getString("Semester"))
                .replace("(MY)", monthYear)
                .replaceAll(" ", "%20");

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    if (obj.has("Data") && obj.has("StatusCode")) {
                        Integer statusCode = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");

                            // Each successful reply creates a fresh adapter, which replaces
                            // whatever the list showed before; the raw JSONArray is handed over
                            // unchanged.
                            internalTimeTableAdapter = new InternalTimeTableAdapter();
                            internalTimeTableAdapter.setItems(jsonArray);
                            rv_internaltimetable.setAdapter(internalTimeTableAdapter);
                            internalTimeTableAdapter.notifyDataSetChanged();
                        } else if (statusCode == 404) {
                            Utils.showToast(activity, "no data to display");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(activity, "no data to display");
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
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }

}
