/*
 * Runs the OTP step of password recovery. On creation it posts a request asking the server to send
 * a freshly generated four-digit code (1000 to 9999), together with the stored group and college
 * codes and the Username extra from the launching intent. When the user submits a non-empty code,
 * a GET checks it against the same group, college and username. A reply holding a phone number
 * moves on to ResetPasswordActivity. Both requests report server messages as toasts, and cancel
 * and back both return to LoginActivity and close this screen.
 */
package com.velnera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.constants.APIUrls;
import com.velnera.database.DBHelper;
import com.velnera.model.RegistrationModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {


    /**
     * Holds reference to all components on UI
     */
    private EditText etcollegecode = null;
    private EditText etusername = null, etemail = null, etotp = null, etGroupCode = null;
    private Button btChangePwd = null, btCancel = null;
    private TextView bt_cancel;
    private DBHelper dbHelper = null;
    private RegistrationModel registrationModel = null;
    /**
     * Kept so the anonymous listeners below can reach the activity for toasts, preferences and
     * navigation.
     */
    private Context context = ForgotPasswordActivity.this;

    /**
     * Created the activity finds and assign all UI elements
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        // Sends the OTP request as soon as the screen opens, so each creation of this activity
        // triggers a new code. It needs no views, since getParams reads only preferences and the
        // intent.
        getRegResp();
        etotp = findViewById(R.id.et_otp);
        btChangePwd = findViewById(R.id.bt_changepassword);
        btChangePwd.setOnClickListener(this);
        bt_cancel = findViewById(R.id.bt_cancel);
        // Underlined so the plain TextView reads as a link back to login.
        String GoBackLink = "Go back to LOGIN?";
        SpannableString goBackSpan = new SpannableString(GoBackLink);
        goBackSpan.setSpan(new UnderlineSpan(), 0, goBackSpan.length(), 0);
        bt_cancel.setText(goBackSpan);
        bt_cancel.setOnClickListener(this);
        dbHelper = new DBHelper(this);
        registrationModel = new RegistrationModel();


    }

    /**
     * Invoked when any view will be clicked
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
            case R.id.bt_changepassword:
                // An empty field sends nothing and gives no feedback; any non-empty text is sent
                // exactly as typed.
                if (etotp.length() > 0) {
                    getAfterOTPResp(etotp.getText().toString());
                }
                break;

        }


    }

    /**
     * Back does the same as the cancel link: it opens a new login screen and closes this one
     * instead of returning to the previous activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    // Asks the server to send an OTP for the user whose password screen opened this one.
    private void getRegResp() {
        // A new code for each request; the server keeps the one it is sent and checks the entered one.
        final String otp = String.valueOf(1000 + new SecureRandom().nextInt(9000));

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.campus-api.example/RLApi/api/ForgotPasswordDetails/ForgotPasswordOTP/" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject obj = new JSONObject(response);


                    // Parsing json object response
                    // response will be a json object
                    if (obj.has("Message") && obj.has("StatusCode")) {
                        String statusCode = obj.getString("StatusCode");
                        // The status comes from the JSON body, not from HTTP. Non-digits are
                        // stripped, so "200 OK" becomes 200. Only 404 and 200 produce a toast; any
                        // other code is ignored.
                        statusCode = statusCode.replaceAll("[\\D]", "");
                        Integer code = Integer.parseInt(statusCode);
                        if (code == 404) {
                            String message = obj.getString("Message");
                            Utils.showToast(context, message);
                        } else if (code == 200) {
                            String s = obj.getString("Message");
                            Utils.showToast(context, s);
                        }
                    }
                } catch (JSONException e) {

                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every network failure or error status gets the same generic message; the
                // server's reply is not shown.
                Utils.showToast(context, "Please Be Patient And Try Again");
            }
        }) {

            /**
             * Passing the POST parameters
             * */
            @Override

            protected Map<String, String> getParams() {

                // Volley calls this while building the POST body, so the stored codes and the
                // Username extra are read at send time.
                String  GroupCode = AppPreferences.getInstance(context).getString("GrpCode");

                String CollegeCode = AppPreferences.getInstance(context).getString("ColCode");

                String Username = getIntent().getStringExtra("Username");

                String smsUser = AppPreferences.getInstance(context).getString("SMSUser");

                String smsPass = AppPreferences.getInstance(context).getString("SMSPass");

                Map<String, String> params = new HashMap<String, String>();
                params.put("GrpCode", GroupCode);
                params.put("ColCode", CollegeCode);
                params.put("Username", Username);
                params.put("OTP", otp);
                params.put("SMSUser", smsUser);
                params.put("SMSPass", smsPass);




                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    // Verifies the entered OTP with the server and opens the reset screen on success.
    private void getAfterOTPResp(String otp) {
        // The template's (GC), (CC), (UN) and (OT) markers are filled with the same values that
        // getRegResp sends.
        String url = APIUrls.Get_OTP_FrgtPass_Details.replace("(GC)",
                AppPreferences.getInstance(context).getString("GrpCode"));
        url = url.replace("(CC)", AppPreferences.getInstance(context).getString("ColCode"));

        url = url.replace("(UN)", getIntent().getStringExtra("Username"));

        url = url.replace("(OT)", otp);

        // Only spaces are encoded, after every marker is filled, so a username "A B" becomes
        // "A%20B"; other reserved characters stay as they are.
        url = url.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    final JSONObject obj = new JSONObject(response);
                    // Unlike the OTP request, this reply must carry Data; if Data or StatusCode is
                    // missing, nothing happens.
                    if (obj.has("Data") && obj.has("StatusCode")) {
                        String statusCode = obj.getString("StatusCode");
                        statusCode = statusCode.replaceAll("[\\D]", "");
                        Integer code = Integer.parseInt(statusCode);
                        // A 404 shows the Info field, not Message; if Info is absent, getString
                        // throws and the catch below swallows it with no message.
                        if (code == 404) {
                            String info = obj.getString("Info");

                            Utils.showToast(context, info);

                        } else if (code == 200) {
                            JSONArray jsonArray = obj.getJSONArray("Data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString yields an empty string when Mobile is missing, so only
                                // entries with a non-empty phone number count as a verified OTP.
                                String mobile = jsonArray.getJSONObject(i).optString("Mobile");
                                if (!mobile.equalsIgnoreCase("")) {
                                    // Passes the same Username extra on to the reset screen and
                                    // finishes this one, so going back from there does not land
                                    // here.
                                    startActivity(new Intent(context, ResetPasswordActivity.class).putExtra("Username", getIntent().getStringExtra("Username")));
                                    finish();
                                }


                            }
                        }
                    }
                } catch (Exception e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows the VolleyError's string form, for example a timeout once the retry below
                // runs out.
                Utils.showToast(context, "" + error);
            }
        });
        // Waits 40000 ms per attempt with one retry and a backoff multiplier of 1, so the retry
        // also gets 40 seconds, about 80 seconds in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1));
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }
}
