/*
 * Lets the user pick a semester from a spinner and view that semester's marks in a list. When the
 * view is built, one of two loaders fetches the semester names and fills the spinner, chosen by
 * whether the GrpCode preference equals "GVPW" ignoring case; onClick applies the same test to
 * choose the matching marks request, so both calls come from the same endpoint pair. Spinner
 * selections are stored in sl_sem, and the button shows the shared progress dialog and sends
 * sl_sem as the semester. The ERP marks path parses each row into an OverallMarksModel list, while
 * the other path hands the raw JSON array to the adapter. All requests carry a Bearer token read
 * from preferences when the headers are built.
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
import com.velnera.adapters.OverallMarksSemwiseAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.model.OverallMarksModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverallMarksSemwiseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private RecyclerView rv_overallmarkssemwise;
    private VelneraActivity activity;
    private View layout;

    private TextView tv_OnlineExamMarks, tv_OverallMarksSemwise, tv_DueSubjects, tv_CreditRegister, tv_OverallMarks;
    private OverallMarksSemwiseAdapter overallMarksSemwiseAdapter;
    /**
     * Package-private and replaced with a new list on every ERP marks reply; the adapter is built
     * over it.
     */
    List<OverallMarksModel> list;
    private Spinner sp_sem;
    private Button btGetData;
    private int int_semid;
    /**
     * Loaded in onCreateView and used only for the progress dialog's message.
     */
    private Typeface typeface;
    /**
     * Holds the spinner's current text, which is put verbatim into the marks URL as the semester
     * value.
     */
    private String sl_sem = "";
    /**
     * Raw list shared by both semester loaders; each successful load empties it and refills it
     * with Semester strings.
     */
    private ArrayList semList = new ArrayList();
    private ArrayList<Integer> semidList = new ArrayList<>();
    private AlertDialog pDialog;

    public static OverallMarksSemwiseFragment newInstance() {
        return new OverallMarksSemwiseFragment();
    }

    /**
     * The host is cast in both overloads, so this fragment requires a VelneraActivity.
     */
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
        layout = inflater.inflate(R.layout.fragment_overallmarkssemwise, container, false);
        // Sets the host toolbar title from a string resource and shows the main footer that the
        // marks hub hides.
        activity.setToolbarTitle(activity.getString(R.string.overall_marks));
        activity.enableMainFooter();

        // The request is only queued here, and Volley delivers the reply on the main thread after
        // onCreateView returns, so sp_sem is already assigned when the callback fills it.
        if (AppPreferences.getInstance(activity).getString("GrpCode").equalsIgnoreCase("GVPW")) {
            getERPsemdetails();
        } else {
            getsemdetails();
        }

        rv_overallmarkssemwise = (RecyclerView) layout.findViewById(R.id.rv_overallmarkssemwise);
        rv_overallmarkssemwise.setLayoutManager(new LinearLayoutManager(activity));

        // This fragment receives spinner selections; onItemSelected checks the id before reading
        // the item.
        sp_sem = layout.findViewById(R.id.sp_sem);
        sp_sem.setOnItemSelectedListener(this);

        // Pressing this button is the only trigger for a marks request.
        btGetData = layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        // The font must be loaded before it is applied to the dialog message
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        // The progress dialog is built once and reused for every fetch. onClick shows it, and the
        // marks callbacks cancel it on every reply and on a network error.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView msg = new TextView(activity);
        msg.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        msg.setTextColor(Color.parseColor("#00008B"));
        msg.setGravity(Gravity.CENTER_HORIZONTAL);
        // Text size is given in dip, while setPadding below takes raw pixels, so the padding
        // scales differently from the text across screen densities.
        msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        msg.setTypeface(typeface);
        msg.setBackgroundColor(Color.WHITE);
        msg.setPadding(15, 40, 15, 25);
        msg.setText("Processing Request Please Wait...");
        builder.setView(msg);
        pDialog = builder.create();

        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only the get-data button is handled, so other ids are ignored.
        if (v.getId() == R.id.bt_getdata) {
            // The dialog is shown before the request is queued, and each marks callback cancels
            // it.
            pDialog.show();
            if (AppPreferences.getInstance(activity).getString("GrpCode").equalsIgnoreCase("GVPW")) {
                getERPOverallMarksSemWise(sl_sem);
            } else {
                getOverallMarksSemWise(sl_sem);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sp_sem) {
            // Spinner items are the Semester strings added by the loaders, so the cast to String
            // matches what they put in.
            sl_sem = (String) sp_sem.getItemAtPosition(position);
        }
    }

    /**
     * With nothing selected, sl_sem keeps the last chosen value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getsemdetails() {

        // Fills the placeholders from preferences; (CI) is GrpCode followed directly by ColCode,
        // so "AB" and "12" give "AB12". Spaces in any substituted value become %20 afterwards, and
        // no other characters are escaped.
        String url = APIUrls.Get_Overall_Marks_SemDetails
                .replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(CID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(HTN)", AppPreferences.getInstance(activity).getString("HTNo"))
                .replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        String statuscode = jsonObject.getString("StatusCode");
                        // Every non-digit is stripped before parsing, so "200 OK" becomes "200"
                        // and then 200; a StatusCode with no digits makes parseInt throw, and the
                        // catch below only logs it.
                        Integer code = Integer.parseInt(statuscode.replaceAll("[\\D]", ""));
                        if (code == 200) {
                            JSONArray semesterArray = jsonObject.getJSONArray("Data");

                            // Removing the list from itself empties it, so a reload does not
                            // append to the names from an earlier fetch.
                            semList.removeAll(semList);
                            for (int i = 0; i < semesterArray.length(); i++) {

                                JSONObject semesterObject = semesterArray.getJSONObject(i);

                                // Entries without a Semester key are skipped, so the spinner can
                                // hold fewer items than the reply has rows.
                                if (semesterObject.has("Semester")) {
                                    semList.add(semesterObject.optString("Semester"));
                                }
                            }
                            // When no names were found, the spinner keeps its previous adapter.
                            if (semList.size() > 0) {
                                ArrayAdapter semArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semList);
                                sp_sem.setAdapter(semArrayAdapter);
                            }
                        } else if (code == 404) {
                            Utils.showToast(activity, "No Data");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            // A network failure here leaves the spinner as it was and shows nothing.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so the token is read at send time,
                // not when the request is built.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        // All four requests in this fragment are queued under the same tag.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    private void getERPOverallMarksSemWise(String sem) {

        // Unlike the other loaders, (CLID) gets the GrpCode and ColCode concatenation while (GC)
        // and (CC) get each part separately, and (SID) is filled from StudId rather than ColId.
        String url = "https://www.college-portal.example/RLApi/api/MarksDetails/ERPOverallMarksSem?CollegeId=(CLID)&GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&Programid=(PID)&studId=(SID)&Semester=(SM)"
                .replace("(CLID)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")))
                .replace("(SM)", sem)
                .replaceAll(" ", "%20");


        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every reply ends the wait, whatever it holds.
                pDialog.cancel();
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(response);
                    // A new list is made before any checks, so a 404 or a reply missing Data or
                    // StatusCode still reaches the adapter setup below with an empty list, which
                    // clears rows left from an earlier fetch.
                    list = new ArrayList<>();

                    if (jsonResponse.has("Data") && jsonResponse.has("StatusCode")) {
                        String status = jsonResponse.getString("StatusCode");

                        // Same digit extraction as the semester loader, for example "StatusCode
                        // 200" gives 200.
                        Integer statusCode = Integer.parseInt(status.replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray data = jsonResponse.getJSONArray("Data");

                            pDialog.cancel();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject objects = data.getJSONObject(i);
                                // getString throws when a row lacks any of these seven keys, which
                                // jumps to the catch and skips the adapter setup, so the previous
                                // rows stay on screen and the rows parsed so far are dropped.
                                String subId = objects.getString("SubId");
                                String examCode = objects.getString("ExamCode");
                                String subName = objects.getString("SubName");
                                String monthYear = objects.getString("MonthYear");
                                String grade = objects.getString("Grade");
                                String credits = objects.getString("Credits");
                                String status1 = objects.getString("Status");

                                OverallMarksModel model = new OverallMarksModel();
                                model.setSubId(subId);
                                model.setExamCode(examCode);
                                model.setSubName(subName);
                                model.setMonthYear(monthYear);
                                model.setGrade(grade);
                                model.setCredits(credits);
                                model.setStatus(status1);
                                list.add(model);

                            }
                        } else if (statusCode == 404) {
                            pDialog.cancel();
                            Utils.showToast(activity, "no data to display");
                        }

                    }
                    rv_overallmarkssemwise.setLayoutManager(new LinearLayoutManager(activity));
                    // The adapter is given the model list built above; a 200 reply with an empty
                    // Data array also ends up here as an empty list.
                    overallMarksSemwiseAdapter = new OverallMarksSemwiseAdapter(activity, list);
                    rv_overallmarkssemwise.setAdapter(overallMarksSemwiseAdapter);
                    overallMarksSemwiseAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A StatusCode with no digits lands here too; the wait still ends.
                    e.printStackTrace();
                    pDialog.cancel();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                // Network errors show the same message as a 404 reply.
                Utils.showToast(activity, "no data to display");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }


    private void getOverallMarksSemWise(String sem) {

        // Uses the same (CI) concatenation and fixed (CC) value as getsemdetails, plus the
        // selected semester for (SEM).
        String url = APIUrls.Get_Overall_Marks_SemWise
                .replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(HTN)", AppPreferences.getInstance(activity).getString("HTNo"))
                .replace("(SEM)", sem)
                .replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every reply ends the wait, whatever it holds.
                pDialog.cancel();
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.has("Data") && jsonResponse.has("StatusCode")) {
                        String status = jsonResponse.getString("StatusCode");

                        Integer statusCode = Integer.parseInt(status.replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray jsonarray = jsonResponse.getJSONArray("Data");

                            pDialog.cancel();

                            // A new adapter is built only for a 200 reply; on a 404 or an
                            // unparsable reply the previous adapter and its rows stay in place.
                            overallMarksSemwiseAdapter = new OverallMarksSemwiseAdapter();
                            // The raw Data array is passed as is, so the adapter reads the row
                            // fields itself.
                            overallMarksSemwiseAdapter.setItems(jsonarray);
                            rv_overallmarkssemwise.setAdapter(overallMarksSemwiseAdapter);
                            overallMarksSemwiseAdapter.notifyDataSetChanged();
                        } else if (statusCode == 404) {
                            pDialog.cancel();
                            Utils.showToast(activity, "no data to display");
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
                // Any network failure ends the wait and shows the same message as a 404 reply.
                Utils.showToast(activity, "no data to display");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }


    public void getERPsemdetails() {
        // Fills the same preference values as the ERP marks request, but sends HTNo where that
        // request sends StudId.
        String url = "https://www.college-portal.example/RLApi/api/ExamTimeTables/ERPStudentSem?CollegeId=(CLID)&GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&Programid=(PID)&HTNO=(HTNo)"
                .replace("(CLID)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(HTNo)", AppPreferences.getInstance(activity).getString("HTNo"))
                .replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.has("Data") && jsonResponse.has("StatusCode")) {
                        String status = jsonResponse.getString("StatusCode");

                        Integer statusCode = Integer.parseInt(status.replaceAll("[\\D]", ""));
                        if (statusCode == 200) {
                            JSONArray jsonarray = jsonResponse.getJSONArray("Data");

                            // Shares semList with getsemdetails, so whichever loader replies last
                            // decides the spinner's contents.
                            semList.removeAll(semList);
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject semesterObject = jsonarray.getJSONObject(i);

                                if (semesterObject.has("Semester")) {
                                    semList.add(semesterObject.optString("Semester"));
                                }

                            }
                            if (semList.size() > 0) {
                                ArrayAdapter semArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, semList);
                                sp_sem.setAdapter(semArrayAdapter);
                            }
                        } else if (statusCode == 404) {
                            Utils.showToast(activity, "No Data");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getsemdetails, a parse failure here is shown to the user as the
                    // exception's text as well as being logged.
                    Utils.showToast(activity, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error's text is shown directly as a toast.
                Utils.showToast(activity, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }

}
