/*
 * Loads a student's applied certificates into a spinner, then on request fetches and shows the
 * approval status of the selected one. onCreateView queues the list request, and its reply fills
 * two lists that share indices: one of names for the spinner and one of certificate ids. A spinner
 * selection copies the id at the same index into int_certificateid. The button shows a modal wait
 * dialog and queues the status request for that id. The status reply maps a Status of "0" to "3"
 * to a label, a text colour and a remote image loaded with Glide, and every callback of that
 * request cancels the dialog.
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
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets a student pick one applied certificate from a spinner and look up its approval status. The
 * host activity must be a VelneraActivity.
 */
public class StatusCertificateFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Host activity, stored in onAttach; every request, dialog and image load goes through it, and
     * the cast throws ClassCastException for any other host.
     */
    private VelneraActivity activity;
    private View layout;
    private Spinner sp_certificate;
    private Button btGetData;
    /**
     * Certificate names in server order; index i here and index i in CertificateidList describe
     * the same certificate, and the spinner's positions follow that order.
     */
    private ArrayList CertificateList = new ArrayList();
    private String sl_certificate = "";
    private ArrayList<Integer> CertificateidList = new ArrayList<Integer>();
    /**
     * Id sent by the status request; it keeps Java's default of 0 until a selection stores one, so
     * pressing the button before the list loads asks about id 0.
     */
    private int int_certificateid;
    private Typeface typeface;
    /**
     * Wait dialog built once in onCreateView, shown by the button and cancelled by the status
     * callbacks.
     */
    private android.support.v7.app.AlertDialog pDialog;
    private TextView certstatus;
    private ImageView statusImage;


    public StatusCertificateFragment() {
    }

    public static StatusCertificateFragment newInstance() {
        return new StatusCertificateFragment();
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
        layout = inflater.inflate(R.layout.fragment_status_certificate, container, false);
        sp_certificate = (Spinner) layout.findViewById(R.id.sp_Certificate);
        sp_certificate.setOnItemSelectedListener(this);
        // Only queues the list request; the spinner adapter is set later in the response callback,
        // while the remaining views below are looked up right away.
        getCertificateData();
        btGetData = (Button) layout.findViewById(R.id.bt_getdata);
        btGetData.setOnClickListener(this);
        certstatus = (TextView) layout.findViewById(R.id.certstatus);
        statusImage = (ImageView) layout.findViewById(R.id.iv_sad);
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        certstatus.setTypeface(typeface);
        //customised progress dialog.
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This centred text view is the whole dialog body. It has no buttons, so it closes only
        // through cancel() in the status callbacks or the user backing out.
        TextView title = new TextView(activity);
        title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        title.setTextColor(Color.parseColor("#00008B"));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTypeface(typeface);
        title.setBackgroundColor(Color.WHITE);
        title.setPadding(15, 40, 15, 25);
        title.setText("Processing Request Please Wait...");

        builder.setView(title);
        // The dialog is created but not shown; onClick shows it for each status request.
        pDialog = builder.create();

        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getdata:
                // The dialog is shown before the request is queued, so it stays up until one of
                // the status callbacks cancels it.
                pDialog.show();
                getCertificateStatus(int_certificateid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_Certificate:
                // Before the list arrives the id list is empty and get(position) would throw
                // IndexOutOfBoundsException, so a selection at that point is ignored.
                if (CertificateidList.size() > 0) {
                    sl_certificate = (String) sp_certificate.getItemAtPosition(position);
                    // Position maps straight to an id because both lists were filled in the same
                    // loop; for example, position 2 gives the third CertId received.
                    int_certificateid = CertificateidList.get(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getCertificateData() {
        // Fills the group code, college code, college id and student id placeholders, and turns
        // spaces into %20.
        String url = APIUrls.Get_Applied_Certificate_Details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId"))).
                replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    if (jsonObjectMain.has("Data") && jsonObjectMain.has("StatusCode")) {
                        String statusString = jsonObjectMain.getString("StatusCode").replaceAll("[\\D]", "");
                        Integer statusCode = Integer.parseInt(statusString);
                        if (statusCode == 200) {
                            JSONArray jsonArrayData = jsonObjectMain.getJSONArray("Data");
                            // removeAll with the list itself empties it, so a repeated reply
                            // replaces the entries and does not append duplicates.
                            CertificateList.removeAll(CertificateList);
                            CertificateidList.removeAll(CertificateidList);
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject parentData = jsonArrayData.getJSONObject(i);
                                // An entry without a name is left out of both lists, so they
                                // stay in step with the spinner positions.
                                if (parentData.has("Certificate")) {
                                    CertificateList.add(parentData.optString("Certificate"));
                                    CertificateidList.add(parentData.getInt("CertId"));
                                }
                            }

                            // With no named entries no adapter is set, so the spinner keeps
                            // whatever it showed before.
                            if (CertificateList.size() > 0) {
                                // Setting an adapter normally makes the spinner report its first
                                // position to onItemSelected, so the first certificate's id is
                                // stored without a tap.
                                sp_certificate.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, CertificateList));
                            }
                        } else if (statusCode == 404) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {

                    // Failures of the list request are ignored, so the spinner stays empty and the
                    // button then sends id 0.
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

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }

    private void getCertificateStatus(Integer certificateid) {
        // Same placeholders as the list request, plus "(CID)" for the chosen certificate id.
        String url = APIUrls.Get_Applied_Certificate_Status.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId"))).
                replace("(CID)", String.valueOf(certificateid)).
                replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Every reply ends the wait, whatever it holds.
                pDialog.cancel();
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    if (jsonObjectMain.has("Data") && jsonObjectMain.has("StatusCode")) {
                        // Keeps only the digits, so "HTTP 200" becomes 200; a code with no digits
                        // throws in parseInt, and the catch below handles it after the dialog has
                        // already closed.
                        String statusString = jsonObjectMain.getString("StatusCode").replaceAll("[\\D]", "");
                        Integer statusCode = Integer.parseInt(statusString);
                        if (statusCode == 200) {
                            JSONArray jsonArrayData = jsonObjectMain.getJSONArray("Data");
                            // Each entry with a Status overwrites the same label and image, so
                            // with several entries the last one is what the user sees.
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject parentData = jsonArrayData.getJSONObject(i);
                                if (parentData.has("Status")) {

                                    // Status is compared as text; optString turns a numeric 1 into
                                    // "1", so {"Status":1} and {"Status":"1"} both give APPROVED.
                                    // Values other than "0" to "3" leave the label and image
                                    // unchanged.
                                    if (parentData.optString("Status").equals("0")) {
                                        pDialog.cancel();
                                        certstatus.setText("NOT YET APPROVED");
                                        certstatus.setVisibility(View.VISIBLE);
                                        // Both the label and the image are made visible, so they
                                        // can be hidden in the layout until the first status
                                        // arrives.
                                        statusImage.setVisibility(View.VISIBLE);
                                        certstatus.setTextColor(Color.parseColor("#FFC200"));
                                        String imageUri = "https://www.erp-images.example/CollegeImages/notyet.png";

                                        // Glide.with(activity) ties the image load to the host
                                        // activity's lifecycle, and into() replaces any image that
                                        // is already showing.
                                        Glide.with(activity)
                                                .load(imageUri)
                                                .into(statusImage);
                                    } else if (parentData.optString("Status").equals("1")) {
                                        pDialog.cancel();
                                        certstatus.setText("APPROVED");
                                        certstatus.setVisibility(View.VISIBLE);
                                        statusImage.setVisibility(View.VISIBLE);
                                        certstatus.setTextColor(Color.parseColor("#006400"));
                                        String imageUri = "https://www.erp-images.example/CollegeImages/ok.jpg";
                                        Glide.with(activity)
                                                .load(imageUri)
                                                .into(statusImage);
                                    } else if (parentData.optString("Status").equals("2")) {
                                        pDialog.cancel();
                                        certstatus.setText("REJECTED");
                                        certstatus.setVisibility(View.VISIBLE);
                                        statusImage.setVisibility(View.VISIBLE);
                                        certstatus.setTextColor(Color.parseColor("#FF0000"));
                                        String imageUri = "https://www.erp-images.example/CollegeImages/rejected.png";
                                        Glide.with(activity)
                                                .load(imageUri)
                                                .into(statusImage);
                                    } else if (parentData.optString("Status").equals("3")) {
                                        pDialog.cancel();
                                        certstatus.setText("HELD");
                                        certstatus.setVisibility(View.VISIBLE);
                                        statusImage.setVisibility(View.VISIBLE);
                                        certstatus.setTextColor(Color.parseColor("#FFA500"));
                                        String imageUri = "https://www.erp-images.example/CollegeImages/held.jpg";
                                        Glide.with(activity)
                                                .load(imageUri)
                                                .into(statusImage);
                                    }
                                }

                            }
                        } else if (statusCode == 404) {

                            // A 404 only closes the dialog, with no message, and leaves any
                            // earlier status on screen.
                            pDialog.cancel();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the dialog was already cancelled at the top
                    // of onResponse.
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the dialog closes and a toast tells the
                        // user there is nothing to show.
                        pDialog.cancel();
                        Utils.showToast(activity, "no data to display");
                    }
                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from preferences each time the headers are built, matching the
                // list request.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }
}
