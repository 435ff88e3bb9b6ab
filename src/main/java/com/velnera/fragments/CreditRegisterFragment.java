/*
 * Shows a student's credit register in a list, fetched from one of two endpoints chosen by the
 * stored group code. onCreateView queues the request, sets up the RecyclerView and shows a modal
 * please-wait dialog. The chosen request's callbacks later fill the list and close that dialog. A
 * group code equal to GVPW, ignoring case, selects an endpoint whose rows are parsed into
 * CreditModel objects. Any other code selects one whose raw JSON array is handed to the adapter.
 * Both requests build their URLs from preferences and send the stored access token as a bearer
 * header.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.CreditRegisterAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.database.CreditModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditRegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onAttach; it must be set before onCreateView, which reads preferences and
     * strings through it.
     */
    private VelneraActivity activity;
    private View layout;
    private CreditRegisterAdapter creditregisterAdapter;
    private Typeface typeface;
    private RecyclerView rv_creditregister;
    private TextView tv_CreditRegister,tv_DueSubjects,tv_OverallMarks,tv_OnlineExamMarks,tv_OverallMarksSemwise;
    /**
     * Shown at the end of onCreateView and closed by the success and error callbacks of whichever
     * request was sent.
     */
    private AlertDialog pDialog;
    /**
     * Rebuilt from scratch on each reply to getERPCreditRegister; getCreditRegister never touches
     * it.
     */
    List<CreditModel> list;

    /**
     * Takes no arguments; the request inputs all come from stored preferences.
     */
    public static CreditRegisterFragment newInstance(){
        return new CreditRegisterFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity)activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity)context;
    }


    @Override
    public void onClick(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout=inflater.inflate(R.layout.fragment_creditregister,container,false);
        activity.setToolbarTitle(activity.getString(R.string.credit_register));
        // The request fires before rv_creditregister and pDialog are assigned below, which works
        // because Volley delivers the response later on the main thread.
        String groupCode = AppPreferences.getInstance(activity).getString("GrpCode");
        // The comparison ignores case, so a stored "gvpw" also takes this path.
        if (groupCode.equalsIgnoreCase("GVPW")){
            getERPCreditRegister();
        }else {
            getCreditRegister();
        }

        activity.enableMainFooter();
        rv_creditregister=(RecyclerView)layout.findViewById(R.id.rv_creditregister);
        // The reply to getERPCreditRegister sets a fresh LinearLayoutManager again before
        // attaching its adapter.
        rv_creditregister.setLayoutManager(new LinearLayoutManager(activity));
        // The dialog's only content is a centred TextView, so it has no buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView myMsg = new TextView(activity);

        myMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myMsg.setTextColor(Color.parseColor("#00008B"));
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        myMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        myMsg.setTypeface(typeface);
        myMsg.setBackgroundColor(Color.WHITE);
        // Padding is in raw pixels, while the text size above is in dp.
        myMsg.setPadding(15, 40, 15, 25);
        myMsg.setText("Processing Request Please Wait...");
        builder.setView(myMsg);

        pDialog = builder.create();

        // Shown after the request is queued; because the callbacks run later on the main thread,
        // cancel never runs before show.
        pDialog.show();
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        return layout;
    }
    private void getERPCreditRegister() {

        // This endpoint template is fixed here, whereas getCreditRegister takes its template from
        // APIUrls.
        String creditRegister_api_base = "https://erp.example/RLApi/api/MarksDetails/ERPCreditRegister?CollegeId=(CLID)&GrpCode=(GC)&ColCode=(CC)&ColId=(COID)&ProgramId=(PID)&batch=(BC)&BranchId=(BID)&HTNO=(HTNo)";
        // (CLID) gets the group code and college code joined, so "AB" and "X1" give ABX1. Integer
        // ids become text through String.valueOf, and spaces become %20 after all replacements.
        final String creditRegister_api_url = creditRegister_api_base.replace("(CLID)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(PID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(BC)", AppPreferences.getInstance(activity).getString("Batch"))
                .replace("(BID)", String.valueOf(AppPreferences.getInstance(activity).getInt("BranchId")))
                .replace("(HTNo)", AppPreferences.getInstance(activity).getString("HTNo"))
                .replaceAll(" ", "%20");
        String tag_string_req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                creditRegister_api_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject keyValue = new JSONObject(response);
                    // A new empty list is made for each reply. When the status is not 200 it stays
                    // empty, yet it is still attached below, which clears any earlier rows.
                    list=new ArrayList<>();
                    // Non-digits are dropped before parsing, so "OK-200" gives 200.
                    Integer status = Integer.parseInt(keyValue.getString("StatusCode").replaceAll(
                            "[\\D]", ""));

                    if (status == 200)
                    {
                        JSONArray data = keyValue.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            // Keys are case-sensitive: Credits is capitalised and semester is not.
                            // If a later row lacks a key, the rows gathered so far are never
                            // shown.
                            String credit = object.getString("Credits");
                            String semester = object.getString("semester");

                            CreditModel creditModel = new CreditModel();
                            creditModel.setCredits(credit);
                            creditModel.setSemester(semester);
                            list.add(creditModel);

                        }


                    } else if (status == 404) {
                        // On 404 the dialog is cancelled here and again after the adapter is
                        // attached. Statuses other than 200 and 404 show an empty list with no
                        // toast.
                        pDialog.cancel();
                        Utils.showToast(activity,"no data to display");
                    }
                    rv_creditregister.setLayoutManager(new LinearLayoutManager(activity));
                    // This path uses the adapter constructor that takes a context and a list of
                    // CreditModel; getCreditRegister uses the no-argument constructor plus
                    // setItems instead.
                    creditregisterAdapter = new CreditRegisterAdapter(activity, list);
                    rv_creditregister.setAdapter(creditregisterAdapter);

                    creditregisterAdapter.notifyDataSetChanged();
                    pDialog.cancel();
                } catch (Exception e) {
                    // An unreadable reply (no digits in StatusCode, a missing key) ends like a
                    // failed request.
                    e.printStackTrace();
                    pDialog.cancel();
                    Utils.showToast(activity,"no data to display");
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures never reach onResponse, so the dialog must be closed
                // here as well.
                pDialog.cancel();
                Utils.showToast(activity,"no data to display");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                // Volley reads these headers when it sends the request, so the token is taken from
                // preferences at that moment.
                headers.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }

        };
        // Queued under the same tag string_req as the other requests.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void getCreditRegister() {
        String creditRegister_api_base = APIUrls.Get_CreditRegister_details;
        // (CI) gets the group code and college code joined. (CC) gets a fixed value rather than
        // the stored college code. (SID) and (CID) get the college id and program id as text, and
        // (BCO) uses BranchCode where the other path used BranchId. "(CI)" cannot match inside
        // "(CID)", nor "(B)" inside "(BCO)", because the closing parenthesis falls elsewhere, so
        // the order of replacements is free.
        final String creditRegister_api_url = creditRegister_api_base.replace("(CI)", AppPreferences.getInstance(activity).getString("GrpCode") + AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(CC)", "pss")
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(CID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ProgramId")))
                .replace("(B)", AppPreferences.getInstance(activity).getString("Batch"))
                .replace("(BCO)", AppPreferences.getInstance(activity).getString("BranchCode"))
                .replace("(HTN)", AppPreferences.getInstance(activity).getString("HTNo"))
                .replaceAll(" ","%20");

        String tag_string_req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                creditRegister_api_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Every reply closes the dialog, whatever its status or shape.
                pDialog.cancel();
                try {
                    JSONObject keyValue = new JSONObject(response);

                    // Both keys are required here; a response missing either shows nothing.
                    if (keyValue.has("Data") && keyValue.has("StatusCode")){


                        Integer status = Integer.parseInt(keyValue.getString("StatusCode").replaceAll(
                                "[\\D]", ""));

                        if(status == 200)
                        {

                            JSONArray data = keyValue.getJSONArray("Data");
                            // The raw JSON array goes in through setItems instead of CreditModel
                            // objects, so the list field stays untouched on this path.
                            creditregisterAdapter = new CreditRegisterAdapter();
                            creditregisterAdapter.setItems(data);
                            // Replaces any earlier adapter; the layout manager was already set in
                            // onCreateView.
                            rv_creditregister.setAdapter(creditregisterAdapter);
                            creditregisterAdapter.notifyDataSetChanged();

                        }

                        else if(status == 404){
                            // Statuses other than 200 and 404 leave the list unchanged and show no
                            // toast.
                            Utils.showToast(activity,"no data to display");
                        }
                    }

                }
                catch (Exception e){
                    // The dialog needs no cancel here because it was closed before parsing began.
                    e.printStackTrace();
                    Utils.showToast(activity,"no data to display");
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed requests never reach onResponse, so the dialog is closed here too.
                pDialog.cancel();
                Utils.showToast(activity,"no data to display");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }

        };

        // Queued under the shared tag string_req, like the other requests in these fragments.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
