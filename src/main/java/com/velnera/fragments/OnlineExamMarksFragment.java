/*
 * Lets a student pick an exam from a spinner and see per-subject marks in a RecyclerView. Building
 * the view sends an authorized request whose reply fills the spinner with exam names. Pressing the
 * button, for one group code only, turns the selected spinner position into an exam id and
 * requests that exam's marks. A modal wait dialog stays up until the marks reply or error arrives.
 * Both requests build their URLs from values saved in preferences and read the bearer token when
 * headers are built. The host activity stored in onAttach supplies preferences, strings and toast
 * context throughout.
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
import com.velnera.adapters.MidMarksAdapter;
import com.velnera.model.MidMarksModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineExamMarksFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private VelneraActivity activity;
    private View layout;
    private Typeface typeface;
    private TextView tv_OverallMarks, tv_OnlineExamMarks, tv_OverallMarksSemwise, tv_DueSubjects, tv_CreditRegister;
    private TextView errortext;
    private Spinner sp_sem;
    private Button btGetData;
    /**
     * Holds the exam name last chosen in the spinner, set by onItemSelected; it is empty until the
     * first selection.
     */
    private String sl_sem = "";
    /**
     * Holds the raw list of exam names behind the spinner adapter; it is cleared and refilled on
     * each successful exam reply.
     */
    private ArrayList examNameList = new ArrayList<>();
    /**
     * Holds the wait dialog for marks requests; it is created in onCreateView, so getERPMidMarks
     * must not run before the view is built.
     */
    private AlertDialog pDialog;
    private RecyclerView rvMidMarks;
    /**
     * Holds the marks rows of the latest reply; it is replaced whenever a marks reply carries both
     * Data and StatusCode.
     */
    List<MidMarksModel> list;
    private MidMarksAdapter midMarksAdapter;

    public static OnlineExamMarksFragment newInstance() {
        return new OnlineExamMarksFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_onlineexammarks, container, false);
        /**
         * toolbar and footer settings
         **/
        activity.setToolbarTitle(activity.getString(R.string.online_ext_marks));
        // Both host calls need activity, which onAttach set before this method runs.
        activity.enableMainFooter();
        sp_sem = (Spinner) layout.findViewById(R.id.sp_sem);
        rvMidMarks = (RecyclerView) layout.findViewById(R.id.rv_overallmarkssemwise);

        // Selections can only happen once the exam reply gives the spinner an adapter, so sl_sem
        // stays empty until then.
        sp_sem.setOnItemSelectedListener(this);
        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        // The exam-name callback uses only sp_sem, which is already set. pDialog is built below
        // and is first used when a marks request is sent.
        getExamId();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // createFromAsset throws if the font asset is missing, which would abort view creation.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#00008B"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        textView.setTypeface(typeface);
        textView.setBackgroundColor(Color.WHITE);
        // setPadding takes pixels, unlike the text size set in dip above, so the padding looks
        // smaller on denser screens.
        textView.setPadding(15, 40, 15, 25);
        textView.setText("Processing Request Please Wait...");

        builder.setView(textView);
        // Shown when the marks request is sent and cancelled by the marks callbacks.
        pDialog = builder.create();


        return layout;

    }


    private void getExamId() {
        // CollegeId is the group code followed by the college code; for example, GrpCode "G1" and
        // ColCode "C2" give "G1C2". ColId and ProgramId are read as ints and turned into text.
        String url = "https://www.portal-host.example/RLApi/api/MarksDetails/IntExamId?collegeId=(CLID)&GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)"
                .replace("(CLID)", (AppPreferences.getInstance(activity).getString("GrpCode")) + (AppPreferences.getInstance(activity).getString("ColCode")))
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("ColId")))
                .replace("(PID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("ProgramId")))
                .replaceAll(" ", "%20");
        final StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply without both keys is ignored, and the spinner keeps whatever it
                    // showed.
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String statusCode = jObj.getString("StatusCode");
                        // keep only the digits of the status code
                        Integer statusCodeInt = Integer.parseInt(statusCode.replaceAll("[\\D]", ""));

                        // Only 200 and 404 are handled; any other code leaves the spinner
                        // unchanged.
                        if (statusCodeInt == 200) {
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            // removeAll on the list itself empties it, so a repeated reply
                            // replaces the names instead of appending to them.
                            examNameList.removeAll(examNameList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                // Items without ExamName are skipped, so spinner positions count
                                // only named items, and the click handler turns those positions
                                // into exam ids.
                                if (jObject.has("ExamName")) {
                                    examNameList.add(jObject.optString("ExamName"));
                                }
                            }
                            // With no names, the spinner keeps any earlier adapter instead of
                            // being emptied.
                            if (examNameList.size() > 0) {
                                sp_sem.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, examNameList));
                            }
                        } else if (statusCodeInt == 404) {
                            Utils.dismissProgress();
                            Utils.showToast(activity, "No Data");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast shows the exception text, for example a JSONException for a
                    // non-JSON reply or a NumberFormatException for a StatusCode with no digits.
                    Utils.showToast(activity, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Throwable.toString starts with the error's class name, so the toast is not blank
                // even when the error has no message.
                Utils.showToast(activity, error.toString());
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


    public void getMidMarks() {


    }

    @Override
    public void onClick(View view) {
        // Only the button is handled; no other view registers this listener here.
        if (view.getId() == R.id.bt_getdata) {
            // For any other group code the button does nothing.
            if (AppPreferences.getInstance(activity).getString("GrpCode").equalsIgnoreCase("GVPW")) {
                // exam ids are the 1-based spinner positions
                int i = sp_sem.getSelectedItemPosition();
                i = i + 1;
                // Position 0 gives exam id "1" and position 11 gives "12". With no selection,
                // getSelectedItemPosition returns -1, giving 0, and positions past 11 give 13 or
                // more; neither matches a branch, so no request is sent.
                if (i == 1) {

                    getERPMidMarks(i + "");
                } else if (i == 2) {
                    getERPMidMarks(i + "");
                } else if (i == 3) {
                    getERPMidMarks(i + "");
                } else if (i == 4) {
                    getERPMidMarks(i + "");
                } else if (i == 5) {
                    getERPMidMarks(i + "");
                } else if (i == 6) {
                    getERPMidMarks(i + "");
                } else if (i == 7) {
                    getERPMidMarks(i + "");
                } else if (i == 8) {
                    getERPMidMarks(i + "");
                } else if (i == 9) {
                    getERPMidMarks(i + "");
                } else if (i == 10) {
                    getERPMidMarks(i + "");

                } else if (i == 11) {
                    getERPMidMarks(i + "");

                } else if (i == 12) {
                    getERPMidMarks(i + "");
                }
            }
        }
    }

    /**
     * examId is the exam id as a string and is substituted into ExamId.
     */
    public void getERPMidMarks(final String examId) {
        // The dialog is shown before the URL is built, and every listener path below cancels it,
        // including JSON and parse failures, so it closes on any reply or error.
        pDialog.show();
        // There are ten placeholders. CollegeId again joins the group and college codes, and
        // ExamId is the caller's string. ColId, ProgramId, StudId, BranchId and SemId are saved
        // ints turned into text, and Batch is read as a string.
        String url = "https://www.portal-host.example/RLApi/api/MarksDetails/ERPMIDMarks?CollegeId=(CLID)&GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&ExamId=(EI)&StudId=(SID)&Batch=(BC)&BranchID=(BID)&SemId=(SMID)"
                .replace("(CLID)", (AppPreferences.getInstance(activity).getString("GrpCode")) + (AppPreferences.getInstance(activity).getString("ColCode")))
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("ColId")))
                .replace("(PID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("ProgramId")))
                .replace("(EI)", examId)
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("StudId")))
                .replace("(BC)", AppPreferences.getInstance(activity).getString("Batch"))
                .replace("(BID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("BranchId")))
                .replace("(SMID)", String.valueOf(AppPreferences.getInstance(activity)
                        .getInt("SemId")))
                .replaceAll(" ", "%20");


        final StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Every reply ends the wait, whatever it holds.
                pDialog.cancel();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {

                        String statusCode = jObj.getString("StatusCode");
                        Integer statusCodeInt = Integer.parseInt(statusCode.replaceAll("[\\D]", ""));
                        // The field is replaced for every reply that has both keys, even a 404. In
                        // that case the adapter built from an earlier reply keeps its own list and
                        // stays on screen.
                        list = new ArrayList<>();
                        if (statusCodeInt == 200) {

                            JSONArray jArray = jObj.getJSONArray("Data");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jo = jArray.getJSONObject(i);
                                // All four values are read as strings. A missing key throws
                                // JSONException, so one incomplete item drops the whole reply and
                                // the screen keeps its previous rows.
                                String IntMax = jo.getString("IntMax");
                                String SubjectName = jo.getString("SubjectName");
                                String ExamMaxMarks = jo.getString("ExamMaxMarks");
                                String ExamTotalMarks = jo.getString("ExamTotalMarks");

                                MidMarksModel setData = new MidMarksModel();
                                setData.setIntMax(IntMax);
                                setData.setSubjectName(SubjectName);
                                setData.setExamMaxMarks(ExamMaxMarks);
                                setData.setExamTotalMarks(ExamTotalMarks);

                                list.add(setData);

                            }
                            // The layout manager is set again on each successful reply, because
                            // RecyclerView needs one before it can lay out the adapter's rows.
                            rvMidMarks.setLayoutManager(new LinearLayoutManager(activity));


                            // Each successful reply gets a new adapter that replaces the earlier
                            // rows rather than appending to them.
                            midMarksAdapter = new MidMarksAdapter(activity, list);

                            rvMidMarks.setAdapter(midMarksAdapter);
                            midMarksAdapter.notifyDataSetChanged();

                            pDialog.cancel();


                        } else if (statusCodeInt == 404) {

                            pDialog.cancel();
                            // A 404 clears the list field but leaves the rows already shown in
                            // place.
                            Utils.showToast(activity, "no data to display");

                        }

                    }

                } catch (Exception e) {
                    // A StatusCode with no digits lands here too; the wait still ends.
                    e.printStackTrace();
                    pDialog.cancel();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.cancel();
                // This shows the same toast as a 404 reply, so a network failure and an empty
                // result look alike to the user.
                Utils.showToast(activity, "no data to display");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                // The token is read from preferences when the headers are built, so a token saved
                // after the request was created is still used.
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.sp_sem) {
            // The items are the ExamName strings from the exam reply, so the cast holds. sl_sem
            // keeps the name, while onClick works from the position.
            sl_sem = (String) sp_sem.getItemAtPosition(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
