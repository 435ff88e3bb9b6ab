/*
 * Lets a student pick a certificate type, enter a purpose and submit a request for it.
 * onCreateView queues a GET that fills the spinner with certificate names, and it builds a wait
 * dialog without showing it. onItemSelected keeps the chosen name and id in fields. A click on the
 * get-data button, when the purpose text is not empty, shows the dialog and runs an eligibility
 * GET. An eligible answer leads to a form POST carrying the student's stored details and the
 * purpose, and the server's Message is shown as a toast. Every request goes through
 * AppController's queue with a bearer token from AppPreferences.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudOnlineCertificateFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    /**
     * Set by whichever onAttach overload the platform calls. Every request, dialog and toast uses
     * it as the Context.
     */
    private VelneraActivity activity;
    private View layout;
    private EditText purpose;
    private Spinner sp_certificate;
    private Button btGetData;

    /**
     * The two lists are filled together in getCertificateData, so index i in one matches index i
     * in the other and the spinner position. onItemSelected relies on this alignment.
     */
    private ArrayList CertificateList = new ArrayList();
    private ArrayList <Integer> CertificateidList = new ArrayList();

    /**
     * These hold the name and id of the current spinner choice. int_certificateid stays 0 until
     * onItemSelected runs with a non-empty id list.
     */
    private String sl_certificate="";
    private int int_certificateid;


    private Typeface typeface;
    /**
     * Created in onCreateView but shown only by onClick. The eligibility callbacks close it.
     */
    private AlertDialog pDialog;


    public static StudOnlineCertificateFragment newInstance() {
        return new StudOnlineCertificateFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws unless the host is a VelneraActivity. Both onAttach overloads set the
        // same field so that old and new platform levels are covered.
        this.activity = (VelneraActivity) activity;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_stud_certificate, container, false);

        sp_certificate=(Spinner)layout.findViewById(R.id.sp_Certificate);
        // The listener is registered before the spinner has an adapter. The size check in
        // onItemSelected covers any call made while the id list is still empty.
        sp_certificate.setOnItemSelectedListener(this);

        purpose=(EditText)layout.findViewById(R.id.purpose);



        // The list request is queued here. Its answer is delivered on the main thread after this
        // method returns, and that is when it sets the spinner adapter.
        getCertificateData();


        btGetData=(Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);

        // The same kind of wait dialog as on the status screen, but it is only built here, so
        // opening this screen shows no dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setTextColor(Color.parseColor("#00008B"));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv.setTypeface(typeface);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(15, 40,15, 25);


        tv.setText("Processing Request Please Wait...");
        dialogBuilder.setView(tv);
        pDialog = dialogBuilder.create();




        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),
                "fonts/futurabook.ttf");

        return layout;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.bt_getdata:
                // An empty purpose does nothing and shows no message. Otherwise the dialog is
                // shown before the request goes out. The id sent is whatever the spinner last set,
                // or 0 if no selection ever arrived.
                if(purpose.length() > 0) {
                    pDialog.show();
                    getEligibleStatus(int_certificateid);
                }
                break;

        }
    }

    @Override
     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only sp_Certificate is handled, and other parents fall through.
        int viewId = parent.getId();
        switch (viewId) {
            case R.id.sp_Certificate:
                if(CertificateidList.size() > 0) {
                    // Position p reads both the spinner item and CertificateidList at p. For
                    // example, choosing the third entry (position 2) takes the id of the third
                    // item that had a Certificate field.
                    sl_certificate=(String)sp_certificate.getItemAtPosition(position);
                    int_certificateid = CertificateidList.get(position);
                }
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Fills the URL template with the group code, college code and college id, then loads the
     * certificate names and ids into the parallel lists.
     */
    private void getCertificateData() {


        String api_certificate = APIUrls.Get_Certificate_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,api_certificate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode") ) {
                        Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]",""));

                        if(statusCode == 200){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Calling removeAll with the list itself empties it, so a repeated
                            // response replaces the entries instead of appending duplicates.
                            CertificateList.removeAll(CertificateList);
                            CertificateidList.removeAll(CertificateidList);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // An item without a name is left out of both lists.
                                if(item.has("Certificate")){CertificateList.add(item.optString("Certificate"));
                                    // getInt throws if CertId is missing or not numeric. The catch
                                    // below then skips the remaining items and the spinner adapter
                                    // is not set.
                                    CertificateidList.add(item.getInt("CertId"));
                                }

                            }
                            // If no item has a name, the spinner is left without an adapter, and
                            // the id field keeps its previous value.
                            if(CertificateList.size() > 0){
                                sp_certificate.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, CertificateList));
                            }
                        }else if(statusCode == 404){

                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the spinner stays as it was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>headers=new HashMap<>();
                headers.put("Accept-Type","application/json; charset=UTF-8");
                headers.put("Authorization","Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * certificateId fills the (CID) placeholder. The URL also carries the student id, semester id
     * and academic year read from preferences.
     */
    private void getEligibleStatus(final Integer certificateId) {

        String api_certificate_eligible = APIUrls.Get_Stud_Eligible.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")))
                .replace("(SMID)", String.valueOf(AppPreferences.getInstance(activity).getInt("SemId")))
                .replace("(CID)", String.valueOf(certificateId))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,api_certificate_eligible, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode") ) {
                        Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]",""));

                        if(statusCode == 200){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // The dialog opened by onClick is closed inside this loop, on 404 and
                            // on a network error. Other status codes or items without FinalStatus
                            // leave it showing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                if(item.has("FinalStatus")){
                                    // Any FinalStatus other than NOT ELIGIBLE, compared ignoring
                                    // case, counts as eligible. Each such item starts its own
                                    // post, and that post sends the int_certificateid field as it
                                    // stands when this response arrives.
                                    if(!item.optString("FinalStatus").equalsIgnoreCase("NOT ELIGIBLE")){
                                        pDialog.cancel();
                                        postCertificateDetails(int_certificateid);
                                    }else{
                                        pDialog.cancel();
                                        Utils.showToast(activity,"Sorry you are not eligible for posting right now");
                                    }
                                }

                            }
                         }else if(statusCode == 404){
                            // A 404 closes the dialog without showing any message.
                            pDialog.cancel();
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
                Utils.showToast(activity,"Unable to post");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>headers=new HashMap<>();
                headers.put("Accept-Type","application/json; charset=UTF-8");
                headers.put("Authorization","Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

        /**
         * Posts the fields built in getParams, which Volley's StringRequest sends as a URL-encoded
         * form body. The reply's Message is shown as a toast.
         */
        private void postCertificateDetails(final Integer certificateId) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://erp.example/RLApi/api/Academics/SaveCertificateRequest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys must be present, otherwise the user sees nothing.
                    if (jsonObject.has("Message") && jsonObject.has("StatusCode") ) {
                        Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]",""));
                        // A 404 and a 200 show the server's Message in the same way, and any other
                        // code shows nothing.
                        if(statusCode == 404){
                            String message = jsonObject.getString("Message");
                            Utils.showToast(activity,message);
                         }else if(statusCode == 200){
                            String message = jsonObject.getString("Message");
                            Utils.showToast(activity,message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors show a fixed text instead of a server message.
                Utils.showToast(activity,"Unable to post");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body at send time, so the purpose text
                // is read then rather than when the button was pressed.
                Map<String, String> params = new HashMap<>();
                params.put("GrpCode", AppPreferences.getInstance(activity).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(activity).getString("ColCode"));
                params.put("ColId", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
                params.put("Acyear", AppPreferences.getInstance(activity).getString("AcYear"));
                params.put("StudId",String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")));
                params.put("SemId",String.valueOf(AppPreferences.getInstance(activity).getInt("SemId")));
                params.put("CertificateId",String.valueOf(certificateId));
                params.put("Purpose", purpose.getText().toString());
                // Status is sent as the fixed value 0.
                params.put("Status", "0");
                params.put("UserId", AppPreferences.getInstance(activity).getString("Userid"));


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type","application/json; charset=UTF-8");
                // These are the same bearer-token headers the GET requests use. Only the method
                // and the body differ.
                headers.put("Authorization","Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }





}
