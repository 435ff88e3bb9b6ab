/*
 * Registers a user by checking a mobile number with a one-time PIN, in two steps. Pressing proceed
 * checks the group code, the college code and a 10-digit mobile number, then getRegResp looks the
 * number up with a GET. On a 200 answer with a non-empty Mobile, getRegResp stores the account
 * fields in AppPreferences and calls getOTPResp, which posts them together with a fresh PIN. When
 * that post answers 200, the OTP field and submit button appear and proceed is hidden. Submit
 * repeats the checks, adds a non-empty OTP, and getOTPRespdata sends everything back, opening
 * StudentRegistrationActivity on success; the pDialog field holds whichever wait dialog is open.
 */
package com.velnera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends Activity implements View.OnClickListener {

    /**
     * Form fields and buttons bound in onCreate; the OTP field and submit button are shown by
     * getOTPResp only after the server accepts the PIN request.
     */
    private EditText etcolcode=null,etgrpcode=null,etmobile=null,etotp=null;
    private Button btproceed=null,btSubmit=null;
    /**
     * The activity itself, kept as a field so the anonymous Volley listeners can show toasts,
     * build dialogs and reach AppPreferences.
     */
    private  Context context=this;
    /**
     * Holds the most recently shown wait dialog; every network callback below cancels this one
     * field, so a new dialog replaces the reference to the previous one.
     */
    private AlertDialog pDialog;
    private Typeface typeface;
    // The SMS gateway's account from the registration look-up, kept only for the OTP post.
    private String smsUser, smsPass;

    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_otp);

        // The permission request runs asynchronously and its result is not awaited, so the form is
        // set up whether or not the user grants anything.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        etcolcode=(EditText)findViewById(R.id.et_colcode);
        etgrpcode=(EditText)findViewById(R.id.et_grpcode);
        etmobile=(EditText)findViewById(R.id.et_mobile);
        etotp=(EditText)findViewById(R.id.et_otp);
        btproceed=(Button)findViewById(R.id.bt_proceed);
        btproceed.setOnClickListener(this);
        btSubmit=(Button)findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);

        typeface = Typeface.createFromAsset(getAssets(),"fonts/futurabook.ttf");
        etcolcode.setTypeface(typeface);
        etgrpcode.setTypeface(typeface);
        etmobile.setTypeface(typeface);
        etotp.setTypeface(typeface);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_proceed:

                // The checks run in a fixed order (group code, college code, mobile), and only the
                // first missing value is reported as a toast.
                if (etgrpcode.length()>0)
                {
                    if (etcolcode.length()>0)
                    {
                        if (etmobile.length()>0)
                        {
                            // Accepts exactly 10 characters: a 9-character number fails the first
                            // test and an 11-character one fails the second, and both show "Enter
                            // valid Mobile No.".
                            if(etmobile.length()>9 && etmobile.length()<11) {
                                // The request is queued before the dialog below is built; this
                                // works because Volley delivers the response later on the main
                                // thread, after this click handler has assigned pDialog.
                                getRegResp(etgrpcode.getText().toString(), etcolcode.getText().toString(), etmobile.getText().toString());

                                AlertDialog.Builder pDialogBuilder = new AlertDialog.Builder(context);
                                TextView tv1 = new TextView(context);
                                tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                tv1.setTextColor(Color.parseColor("#00008B"));
                                tv1.setGravity(Gravity.CENTER_HORIZONTAL);
                                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                                tv1.setTypeface(typeface);
                                tv1.setBackgroundColor(Color.WHITE);
                                tv1.setPadding(15, 40, 15, 25);
                                tv1.setText("Validating Data Please Wait...");
                                pDialogBuilder.setView(tv1);
                                pDialog = pDialogBuilder.create();
                                pDialog.show();
                            }
                            else
                                Utils.showToast(context,"Enter valid Mobile No.");
                        }
                        else
                            Utils.showToast(context,"Enter Mobile Number");
                    }
                    else
                        Utils.showToast(context,"Enter College Code");
                }
                else
                    Utils.showToast(context,"Enter Group Code");

                break;

            // Submit repeats the proceed checks and also needs a non-empty OTP; here the dialog is
            // shown before the request is queued.
            case R.id.bt_submit:

                if (etgrpcode.length()>0)
                {
                    if (etcolcode.length()>0)
                    {
                        if (etmobile.length()>0)
                        {
                            if(etmobile.length()>9 && etmobile.length()<11)
                            {
                                if (etotp.length()>0)
                                {
                                    AlertDialog.Builder pDialogBuilder = new AlertDialog.Builder(context);
                                    TextView tv1 = new TextView(context);
                                    tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    tv1.setTextColor(Color.parseColor("#00008B"));
                                    tv1.setGravity(Gravity.CENTER_HORIZONTAL);
                                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                                    tv1.setTypeface(typeface);
                                    tv1.setBackgroundColor(Color.WHITE);
                                    tv1.setPadding(15, 40, 15, 25);
                                    tv1.setText("Processing Request Please Wait...");
                                    pDialogBuilder.setView(tv1);
                                    pDialog = pDialogBuilder.create();
                                    pDialog.show();

                                    getOTPRespdata(etgrpcode.getText().toString(), etcolcode.getText().toString(), etmobile.getText().toString(),etotp.getText().toString());

                                }
                                else
                                    Utils.showToast(context,"Enter OTP");
                            }
                            else
                                Utils.showToast(context,"Enter valid Mobile No.");
                        }
                        else
                            Utils.showToast(context,"Enter Mobile Number");
                    }
                    else
                        Utils.showToast(context,"Enter College Code");
                }
                else
                    Utils.showToast(context,"Enter Group Code");

                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Fills the (GC), (CC) and (MOB) placeholders of the lookup URL template, then replaces spaces
     * with %20; for example, a group code of "AB 1" becomes "AB%201". No other characters are
     * escaped.
     */
    private void getRegResp(String grpCode,String colCode,String mobNo)
    {
        String url = APIUrls.Get_OTP_Details.replace("(GC)",grpCode).replace("(CC)",colCode).replace("(MOB)",mobNo).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    if(jsonObj.has("Data") && jsonObj.has("StatusCode"))
                    {
                        // Every non-digit is stripped before parsing, so "HTTP 404" parses as 404.
                        // A StatusCode with no digits makes parseInt throw, and the catch below
                        // cancels the dialog and shows the exception text.
                        Integer statuscode =Integer.parseInt(jsonObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statuscode == 404)
                        {
                            pDialog.cancel();
                            String info=jsonObj.getString("Info");
                            Utils.showToast(context,info);
                        }
                        else if(statuscode == 200)
                        {
                            pDialog.cancel();
                            JSONArray jsonArray = jsonObj.getJSONArray("Data");
                            // Each row whose Mobile is non-empty overwrites the stored account
                            // fields and queues its own OTP post through getOTPResp.
                            for(int l=0;l<jsonArray.length();l++)
                            {
                                JSONObject jsonObj1 = jsonArray.getJSONObject(l);
                                String empMobNo= jsonObj1.optString("Mobile");
                                if(!empMobNo.equalsIgnoreCase(""))
                                {
                                    // These preference values are what getOTPResp sends, and
                                    // getOTPRespdata later reads UserType from them.
                                    AppPreferences.getInstance(context).addString("GrpCode",jsonObj1.optString("GrpCode"));
                                    AppPreferences.getInstance(context).addString("ColCode",jsonObj1.optString("ColCode"));
                                    AppPreferences.getInstance(context).addString("Username",jsonObj1.optString("Username"));
                                    AppPreferences.getInstance(context).addString("Mobile",jsonObj1.optString("Mobile"));
                                    AppPreferences.getInstance(context).addString("UserType",jsonObj1.optString("UserType"));
                                    smsUser = jsonObj1.optString("SMSUser");
                                    smsPass = jsonObj1.optString("SMSPass");
                                    getOTPResp();
                                }
                            }

                        }
                    }
                    else if(jsonObj.has("Message") && jsonObj.has("StatusCode"))
                    {
                        Integer statuscode =Integer.parseInt(jsonObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statuscode == 404)
                        {
                            pDialog.cancel();
                            String infoMsg=jsonObj.getString("Message");
                            Utils.showToast(context,infoMsg);
                        }
                    }

                } catch (Exception e) {
                    pDialog.cancel();
                    Utils.showToast(context,""+e);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pDialog.cancel();

                Utils.showToast(context,""+error);

            }
        });
        // Allows 40 seconds per attempt, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(40000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");


    }


    /**
     * Posts the stored registration fields, the new PIN and the SMS account as form parameters. A
     * 200 reply switches the screen into OTP-entry mode.
     */
    private void getOTPResp()
    {
        // A new PIN for each request; the server keeps the one it is sent and checks the entered one.
        final String pin = String.valueOf(1000 + new SecureRandom().nextInt(9000));

        // The PIN above lies in 1000..9999, so it always has four digits: nextInt returning 0
        // gives 1000, and returning 8999 gives 9999.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://www.campus-portal.example/RLApi/api/IMAGE/BeforeOTP", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    // Both outcomes show the server's Message. Only a 200 reveals the OTP field
                    // and submit button and hides proceed.
                    if(jsonObj.has("Message") && jsonObj.has("StatusCode"))
                    {
                        Integer statuscode =Integer.parseInt(jsonObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        if(statuscode == 404)
                        {
                            pDialog.cancel();
                            String infoMsg=jsonObj.getString("Message");
                            Utils.showToast(context,infoMsg);
                        }
                        else if(statuscode == 200)
                        {
                            pDialog.cancel();
                            String infoMsg=jsonObj.getString("Message");
                            Utils.showToast(context,infoMsg);
                            etotp.setVisibility(View.VISIBLE);
                            btSubmit.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE, so the proceed button keeps its space
                            // and the layout does not shift.
                            btproceed.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    pDialog.cancel();
                    Utils.showToast(context,""+e);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pDialog.cancel();

                Utils.showToast(context,"Sorry server issue SMS not sent");

            }
        })
        {
            // Volley calls this when it builds the request body, so the values are read from
            // AppPreferences at send time rather than when the request is queued.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("GrpCode", AppPreferences.getInstance(context).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(context).getString("ColCode"));
                params.put("Username", AppPreferences.getInstance(context).getString("Username"));
                params.put("Mobile", AppPreferences.getInstance(context).getString("Mobile"));
                params.put("Pin", pin);
                params.put("UserType",AppPreferences.getInstance(context).getString("UserType"));
                params.put("SMSUser",smsUser);
                params.put("SMSPass",smsPass);

                return params;
            }

        };

        // No retry policy is set, so this post uses Volley's default timeout, unlike the two GET
        // requests, which allow 40 seconds.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }



    /**
     * Fills (GC), (CC), (MOB), (PIN) and (UT) in the verification URL template, then replaces
     * spaces with %20. UserType comes from the preferences saved during the proceed step.
     */
    private void getOTPRespdata(String grpCode,String colCode,String mobNo,String otpNo)
    {
        String url = APIUrls.Get_OTP_User_Details.replace("(GC)",grpCode).replace("(CC)",colCode).replace("(MOB)",mobNo).replace("(PIN)",otpNo).replace("(UT)",AppPreferences.getInstance(context).getString("UserType")).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    if(jsonObj.has("Data") && jsonObj.has("StatusCode"))
                    {
                        Integer statuscode =Integer.parseInt(jsonObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        // A 404 shows the server's Info text and leaves the form as it is, so the
                        // user can correct the OTP and submit again.
                        if(statuscode == 404)
                        {
                            pDialog.cancel();
                            String info=jsonObj.getString("Info");
                            Utils.showToast(context,info);
                        }
                        else if(statuscode == 200)
                        {
                            pDialog.cancel();
                            JSONArray jsonArray = jsonObj.getJSONArray("Data");
                            for(int l=0;l<jsonArray.length();l++)
                            {
                                JSONObject jsonObj1 = jsonArray.getJSONObject(l);
                                // Either UserType value opens StudentRegistrationActivity and
                                // finishes this screen, so Back does not return to the OTP form.
                                String empType = jsonObj1.optString("UserType");
                                if(!empType.equalsIgnoreCase("0"))
                                {
                                    startActivity(new Intent(context,StudentRegistrationActivity.class));
                                    finish();
                                }
                                else
                                {
                                    startActivity(new Intent(context,StudentRegistrationActivity.class));
                                    finish();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    pDialog.cancel();
                    Utils.showToast(context,""+e);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pDialog.cancel();

                Utils.showToast(context,"Sorry Unable to Connect to Server");
            }
        });
        strReq.setRetryPolicy(new DefaultRetryPolicy(40000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");


    }



    /**
     * Request code passed with the permission request in onCreate.
     */
    int PERMISSION_ALL = 1;
    /**
     * Every permission in this list is checked in onCreate, and all of them are requested together
     * if any one is missing.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.CHANGE_NETWORK_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.CALL_PHONE

    };
    /**
     * Returns false at the first permission that is not granted. A null context or null array, and
     * an empty array, all count as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
