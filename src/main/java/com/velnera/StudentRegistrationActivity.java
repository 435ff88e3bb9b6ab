/*
 * Lets a student register an email and password for an account whose group code, college code,
 * username and mobile are already stored in AppPreferences. On creation it queues a GET for the
 * student's basic details, and its callback fills in the name, HTNo, ColId and photo. The save
 * button runs a chain of field checks and, only if every check passes, posts the registration. A
 * 200 status in the reply returns to LoginActivity, while the other handled codes only show the
 * server message. Both requests go through the shared AppController queue, so the screen is filled
 * in only after the network answers.
 */
package com.velnera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentRegistrationActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private EditText etGroupCode = null;
    private EditText etCollegeCode = null;
    private EditText etUserName = null;
    private EditText etMobile = null;
    private EditText etEmail = null;
    private EditText etPassword = null;
    private EditText etConfirmPwd = null;
    private Button btSave = null;
    private Button btCancel = null;
    private DBHelper dbHelper = null;
    private RegistrationModel registrationModel = null;
    /**
     * Holds the activity itself so the anonymous listeners and request callbacks can show toasts,
     * start activities and read preferences.
     */
    private Context context = this;
    private ImageView imageView;
    /**
     * Set from the details reply and left unset until that request returns.
     */
    private String studentHtNo;
    private TextView tv_text, tv_title, tv_subtitle, tvText, errorpass, usersub;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registration);
        // The request is only queued here. Its callback writes into tv_subtitle, usersub and
        // imageView, which are looked up below, and Volley delivers the reply on the main thread
        // after onCreate has returned.
        getStudentAfterLoginDetails();
        etEmail = (EditText) findViewById(R.id.et_email);
        etPassword = (EditText) findViewById(R.id.et_password);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirmpassword);
        imageView = (ImageView) findViewById(R.id.iv_userimage);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setOnClickListener(this);
        btSave = (Button) findViewById(R.id.bt_save);
        btSave.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvText = (TextView) findViewById(R.id.tvText);
        errorpass = (TextView) findViewById(R.id.errorpass);
        usersub = (TextView) findViewById(R.id.tv_usersub);

        // One asset font is loaded once and applied to each text view below.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/futurabook.ttf");
        etEmail.setTypeface(typeface);
        etPassword.setTypeface(typeface);
        etConfirmPwd.setTypeface(typeface);
        tvText.setTypeface(typeface);
        tv_text.setTypeface(typeface);
        btSave.setTypeface(typeface);
        tv_subtitle.setTypeface(typeface);
        tv_title.setTypeface(typeface);
        usersub.setTypeface(typeface);
        errorpass.setTypeface(typeface);

        dbHelper = new DBHelper(this);
        registrationModel = new RegistrationModel();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // The checks run in order and stop at the first failure, each with its own toast:
                // email present, email format per Utils, password present, confirmation present,
                // then an exact match of both strings. For example, "abc" and "abc " differ by the
                // trailing space and give the mismatch toast.
                if (etEmail.length() > 0) {
                    if (Utils.isEditTextContainEmail(etEmail)) {
                        if (etPassword.length() > 0) {
                            if (etConfirmPwd.length() > 0) {
                                if (etPassword.getText().toString().equals(etConfirmPwd.getText().toString())) {
                                    // Only the text of the first password field is sent, exactly
                                    // as typed.
                                    getRegResp(etEmail.getText().toString(), etPassword.getText().toString());
                                } else
                                    Utils.showToast(context, "Password and Confirm Password doesn't match");
                            } else
                                Utils.showToast(context, "Enter Confirm Password");
                        } else
                            Utils.showToast(context, "Enter Password");
                    } else
                        Utils.showToast(context, "Enter a valid Email Id");
                } else
                    Utils.showToast(context, "Enter the Email id");
                break;
            // The text link clears the form and returns to LoginActivity, finishing this screen so
            // it does not stay on the back stack.
            case R.id.tv_text:
                etEmail.setText("");
                etPassword.setText("");
                etConfirmPwd.setText("");
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Back only finishes this activity; no other screen is started from here.
     */
    @Override
    public void onBackPressed() {
        getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }


    /**
     * Builds the details URL by replacing the (GC), (CC) and (UN) placeholders with stored
     * preferences and then encoding spaces, so a username "A B" becomes "A%20B".
     */
    private void getStudentAfterLoginDetails() {
        String url = APIUrls.Get_Student_BasicLogin_Details.replace("(GC)", AppPreferences.getInstance(context).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(context).getString("ColCode"))
                .replace("(UN)", AppPreferences.getInstance(context).getString("Username"))
                .replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a Data array changes nothing on screen.
                    if (jsonObject.has("Data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Entries with an empty HTNo are skipped. Every other entry overwrites
                            // ColId, the labels and the photo, so the last such entry wins.
                            if (!jsonObject1.optString("HTNo").equalsIgnoreCase("")) {
                                AppPreferences.getInstance(context).addInteger("ColId", jsonObject1.optInt("ColId"));
                                tv_subtitle.setText(jsonObject1.optString("Name"));
                                usersub.setText(jsonObject1.optString("HTNo"));
                                studentHtNo = jsonObject1.optString("HTNo");
                                // Glide loads the photo from a path made of the HTNo value
                                // followed by .jpg.
                                Glide.with(context).load("https://www.campus-portal.example/StudentImages/" + studentHtNo + ".jpg").into(imageView);
                            }

                        }
                    }

                } catch (Exception e) {
                    // A malformed reply is only logged, and the header keeps its layout text.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the header stays as laid out.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Posts the form to the register endpoint. Only a 200 status moves the user off this screen.
     */
    private void getRegResp(final String Email, final String Password) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.campus-portal.example/RLApi/api/Account/Register", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("Message") && jsonObject.has("StatusCode")) {
                        // StatusCode is read as a string and every non-digit is stripped before
                        // parsing, so "Status: 203" becomes 203.
                        Integer statuscode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        // 404, 203 and 406 each show the server message and keep the form open,
                        // and 203 also reveals errorpass. Any code not listed here is ignored
                        // silently.
                        if (statuscode == 404) {
                            String Message = jsonObject.getString("Message");
                            Utils.showToast(context, Message);

                        } else if (statuscode == 203) {
                            String Message = jsonObject.getString("Message");
                            Utils.showToast(context, Message);
                            errorpass.setVisibility(View.VISIBLE);

                        } else if (statuscode == 406) {
                            String Message = jsonObject.getString("Message");
                            Utils.showToast(context, Message);

                        } else if (statuscode == 200) {
                            String Message = jsonObject.getString("Message");
                            Utils.showToast(context, Message);
                            errorpass.setVisibility(View.INVISIBLE);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport or HTTP error reported by Volley shows this one fixed toast.
                Utils.showToast(context, "Please be patient and try again");
            }
        }) {


            // Volley calls this when it builds the POST body. The four account fields are read
            // from preferences at that moment, while Email and Password are the values captured
            // when save was pressed.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("GrpCode", AppPreferences.getInstance(context).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(context).getString("ColCode"));
                params.put("Username", AppPreferences.getInstance(context).getString("Username"));
                params.put("PhoneNumber", AppPreferences.getInstance(context).getString("Mobile"));
                params.put("Email", Email);
                params.put("Password", Password);


                return params;

            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

}
