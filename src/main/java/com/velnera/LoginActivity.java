/*
 * Signs a user in through a chain of HTTP GET lookups. onCreate restores any remembered college id
 * and user name, and the sign-in click splits the college id into group and college codes and
 * calls getUserTypeDetails. For each record in that reply, either getStudentAfterLoginDetails or
 * getFacultyAfterLoginDetails runs next; those store profile fields through AppPreferences and
 * open the matching password screen. The pDialog field is shared across the chain: the click shows
 * it, the first lookup leaves it open on success, and the second lookup closes it. Server "Info"
 * text from 404 replies, and from 406 replies to the second lookup, is shown in the error
 * TextView.
 */
package com.velnera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velnera.constants.APIUrls;
import com.velnera.database.DBHelper;
import com.velnera.model.RegistrationModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * etCollegeId takes the combined group and college code of 7, 8 or 9 characters; etUserName
     * takes the user name sent to every lookup.
     */
    private EditText etCollegeId = null, etUserName = null;
    private Button btSignIn = null;
    private Button btCancel = null;
    private DBHelper dbHelper = null;
    private RegistrationModel registrationModel = null;
    /**
     * Opened in onCreate on a preferences file named after the app_name string resource.
     */
    private SharedPreferences sharedPreferences = null;
    private TextView tvRegisterHere = null;
    private TextView tvForgotPwd = null, tv_text, tv_title, newUser, error;
    private TextView tv_subtitle, register;
    /**
     * Kept as a field so the anonymous Volley listeners can reach this activity as a Context.
     */
    private Context context = this;
    private static final int TELEPHONY_SERVICE = 0;
    private SharedPreferences.Editor editor = null;
    String IMEINumber = null;
    LinearLayout newRegister;
    /**
     * Preferences file "loginPrefs", holding the keys saveLogin, username and password that back
     * the remember-me checkbox.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    private CheckBox saveLoginCheckBox;
    private Typeface typeface;
    /**
     * Progress dialog shared by the sign-in click and the request callbacks; it is reassigned on
     * every sign-in click.
     */
    private android.support.v7.app.AlertDialog pDialog;
    public static final String Name = "nameKey";
    private TextView textRemember;
    TelephonyManager tm;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);

        etCollegeId = (EditText) findViewById(R.id.et_collegecode);
        etUserName = (EditText) findViewById(R.id.et_username);
        newUser = (TextView) findViewById(R.id.newUser);
        register = (TextView) findViewById(R.id.register);

        newRegister = (LinearLayout) findViewById(R.id.newRegister);
        newRegister.setOnClickListener(this);
        textRemember = (TextView) findViewById(R.id.textRemember);

        saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);

        // The "username" key holds the college id and the "password" key holds the user name, as
        // written in onClick.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // When the flag is absent, getBoolean returns false, so the fields stay empty on first
        // launch or after the file has been cleared.
        if (saveLogin == true) {
            etCollegeId.setText(loginPreferences.getString("username", ""));
            etUserName.setText(loginPreferences.getString("password", ""));
            saveLoginCheckBox.setChecked(true);
        }
        btSignIn = (Button) findViewById(R.id.bt_signIn);
        btSignIn.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        error = (TextView) findViewById(R.id.ERROR);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        // Loaded from the app assets; createFromAsset throws if the font file is absent, so
        // onCreate fails before any listeners beyond the first two are set.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/futurabook.ttf");
        etCollegeId.setTypeface(typeface);
        etUserName.setTypeface(typeface);

        btSignIn.setTypeface(typeface);
        tv_title.setTypeface(typeface);
        tv_subtitle.setTypeface(typeface);
        newUser.setTypeface(typeface);
        register.setTypeface(typeface);
        textRemember.setTypeface(typeface);
        error.setTypeface(typeface);


        // Created here but not read anywhere else in this class.
        dbHelper = new DBHelper(this);
        registrationModel = new RegistrationModel();


    }


    /**
     * Only newRegister and btSignIn get this listener in onCreate.
     */
    @Override
    public void onClick(View view) {
        // Runs before the switch, so remember-me data is written or cleared on every sign-in tap,
        // even when the id or user name is later rejected.
        if (view == btSignIn) {
            // Hides the keyboard so the progress dialog and any error text are not covered.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etCollegeId.getWindowToken(), 0);

            if (saveLoginCheckBox.isChecked()) {
                String collegeId = etCollegeId.getText().toString();
                String userName = etUserName.getText().toString();
                loginPrefsEditor.putBoolean("saveLogin", true);
                loginPrefsEditor.putString("username", collegeId);
                loginPrefsEditor.putString("password", userName);
                loginPrefsEditor.commit();
            } else {
                // clear() removes every key in loginPrefs, including saveLogin, so the next
                // onCreate restores nothing.
                loginPrefsEditor.clear();
                loginPrefsEditor.commit();
            }
        }
        switch (view.getId()) {
            case R.id.newRegister:
                // finish() removes the login screen, so back from the opened screen does not
                // return here.
                startActivity(new Intent(LoginActivity.this, OTPActivity.class));
                finish();
                break;
            case R.id.tv_registeruser:
                startActivity(new Intent(this, StudentRegistrationActivity.class));
                finish();
                break;
            // Only empties the two fields; the remember-me data stays as stored.
            case R.id.bt_cancel:
                etCollegeId.setText("");
                etUserName.setText("");
                break;
            case R.id.bt_signIn:
                // The college id is the group code followed by a 4-character college code
                if (etCollegeId.length() > 0 && etCollegeId.length() == 7) {

                    if (etUserName.length() > 0) {
                        // The whole unsplit id is stored under "GroupCode", while the split parts
                        // go only into the request.
                        String groupCode = etCollegeId.getText().toString();
                        AppPreferences.getInstance(this).addString("GroupCode", groupCode);
                        // For a 7-character id, the first 3 characters are the group code and the
                        // last 4 the college code, so "ABC1234" becomes "ABC" and "1234".
                        String grpcode = etCollegeId.getText().toString().substring(0, 3);
                        String colcode = etCollegeId.getText().toString().substring(3, 7);
                        String username = etUserName.getText().toString();
                        getUserTypeDetails(grpcode, colcode, username);


                        // Built after the request has been queued; the callbacks later dismiss or
                        // cancel this dialog through pDialog.
                        android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(context);


                        final TextView input = new TextView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);
                        input.setTextColor(Color.parseColor("#00008B"));
                        input.setGravity(Gravity.CENTER_HORIZONTAL);
                        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        input.setTypeface(typeface);
                        input.setBackgroundColor(Color.WHITE);
                        input.setPadding(15, 40, 15, 25);
                        input.setText("Processing Request Please Wait...");
                        builderSingle.setView(input);
                        pDialog = builderSingle.create();
                        pDialog.show();

                    } else {
                        Utils.showToast(context, "Enter username");
                    }
                } else if (etCollegeId.length() > 0 && etCollegeId.length() == 8) {

                    if (etUserName.length() > 0) {
                        String groupCode = etCollegeId.getText().toString();
                        AppPreferences.getInstance(this).addString("GroupCode", groupCode);
                        String grpcode = etCollegeId.getText().toString().substring(0, 4);
                        String colcode = etCollegeId.getText().toString().substring(4, 8);
                        String username = etUserName.getText().toString();
                        getUserTypeDetails(grpcode, colcode, username);

                        android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(context);


                        final TextView input = new TextView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);
                        input.setTextColor(Color.parseColor("#00008B"));
                        input.setGravity(Gravity.CENTER_HORIZONTAL);
                        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        input.setTypeface(typeface);
                        input.setBackgroundColor(Color.WHITE);
                        input.setPadding(15, 40, 15, 25);
                        input.setText("Processing Request Please Wait...");
                        builderSingle.setView(input);
                        pDialog = builderSingle.create();
                        pDialog.show();

                    } else {
                        Utils.showToast(context, "Enter username");
                    }
                } else if (etCollegeId.length() > 0 && etCollegeId.length() == 9) {

                    if (etUserName.length() > 0) {
                        android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(context);


                        final TextView input = new TextView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);
                        input.setTextColor(Color.parseColor("#00008B"));
                        input.setGravity(Gravity.CENTER_HORIZONTAL);
                        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        input.setTypeface(typeface);
                        input.setBackgroundColor(Color.WHITE);
                        input.setPadding(15, 40, 15, 25);
                        input.setText("Processing Request Please Wait...");
                        builderSingle.setView(input);
                        pDialog = builderSingle.create();
                        pDialog.show();
                        String groupCode = etCollegeId.getText().toString();
                        AppPreferences.getInstance(this).addString("GroupCode", groupCode);
                        String grpcode = etCollegeId.getText().toString().substring(0, 5);
                        String colcode = etCollegeId.getText().toString().substring(5, 9);
                        String username = etUserName.getText().toString();
                        getUserTypeDetails(grpcode, colcode, username);

                    } else {
                        Utils.showToast(context, "Enter username");
                    }
                } else {

                    // Any length other than 7, 8 or 9, including empty, lands here and no request
                    // is sent.
                    Utils.showToast(context, "Enter CollegeId");

                }
                break;

            default:
                break;
        }

    }

    public boolean isEditTextContainEmail(final EditText argEditText) {
        String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call; any exception is printed and reported as no
        // match.
        try {
            Pattern pattern = Pattern.compile(emailPattern);
            Matcher matcher = pattern.matcher(argEditText.getText().toString());
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Closes the screen with finish() instead of calling super.onBackPressed(); the flag set on
     * the launching intent starts nothing here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        finish();

    }


    /**
     * Asks the server whether the user is a student or faculty, then chains to the matching detail
     * lookup; on success the progress dialog is left for that second lookup to close.
     */
    private void getUserTypeDetails(String grpcode, final String colcode, final String username) {
        // Fills the (GC), (CC) and (UN) placeholders in the URL template; only spaces are escaped,
        // so a user name "ab cd" is sent as "ab%20cd".
        String url = APIUrls.Get_Usertype_Details.replace("(GC)", grpcode).replace("(CC)", colcode).replace("(UN)", username).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply that lacks either key is ignored, and the progress dialog stays up.
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String status = jObj.getString("StatusCode");
                        // Keeps only the digits before parsing, so "200 OK" gives 200; a value
                        // with no digits gives an empty string, which throws and is handled by the
                        // catch below.
                        int statusCode = Integer.parseInt(status.replaceAll("[\\D]", ""));
                        switch (statusCode) {
                            case 200:

                                // Each element of Data triggers its own follow-up request, so an
                                // array of two records sends two detail lookups.
                                JSONArray jsonsarray = jObj.getJSONArray("Data");
                                for (int i = 0; i < jsonsarray.length(); i++) {
                                    JSONObject c = jsonsarray.getJSONObject(i);
                                    String Usertype = c.optString("Usertype");
                                    // Usertype "0" is a student, anything else is faculty
                                    if (!Usertype.equalsIgnoreCase("0")) {
                                        // The group and college codes sent on come from the server
                                        // record saved into AppPreferences, not from the typed id,
                                        // and the user name is read from the field again at
                                        // response time.
                                        AppPreferences.getInstance(context).addString("GrpCode", c.optString("GrpCode"));
                                        AppPreferences.getInstance(context).addString("ColCode", c.optString("ColCode"));
                                        getFacultyAfterLoginDetails(AppPreferences.getInstance(context).getString("GrpCode"), AppPreferences.getInstance(context).getString("ColCode"), etUserName.getText().toString());
                                    } else {

                                        AppPreferences.getInstance(context).addString("GrpCode", c.optString("GrpCode"));
                                        AppPreferences.getInstance(context).addString("ColCode", c.optString("ColCode"));
                                        getStudentAfterLoginDetails(AppPreferences.getInstance(context).getString("GrpCode"), AppPreferences.getInstance(context).getString("ColCode"), etUserName.getText().toString());

                                    }

                                }

                                break;
                            // Status codes other than 200 and 404 take no branch.
                            case 404:
                                pDialog.dismiss();
                                String desc1 = jObj.getString("Info");
                                error.setVisibility(View.VISIBLE);
                                error.setText(desc1);
                                break;
                        }
                    }

                } catch (Exception e) {
                    // Reached on malformed JSON, a missing "Data" array or "Info" string, or an
                    // unparseable status code.
                    e.printStackTrace();
                    pDialog.dismiss();
                    Utils.showToast(LoginActivity.this,
                            "please enter valid College Id and User Name");
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network failures, error HTTP statuses and timeouts once the single
                // retry is used up.
                pDialog.cancel();
                VolleyLog.d("before.Error:", error.getMessage());
                Log.e("error is ", "" + error);
                Utils.showToast(context, "Sorry");
            }
        });
        // Volley grows the timeout by timeout times multiplier on each retry, so the first attempt
        // waits 50 s and the one retry waits 100 s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // All three lookups are queued with the same tag "string_req".
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Loads the student profile for the given codes and roll field, saves it, and opens the
     * student password screen.
     */
    private void getStudentAfterLoginDetails(final String grpid, final String collegeid, String htno) {
        String url = APIUrls.Get_Student_BasicLogin_Details.replace("(GC)", grpid).replace("(CC)", collegeid).replace("(UN)", htno).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String status = jObj.getString("StatusCode");
                        int statusCode = Integer.parseInt(status.replaceAll("[\\D]", ""));
                        switch (statusCode) {
                            case 200:
                                // Closes the dialog left open by getUserTypeDetails before the
                                // records are read.
                                pDialog.cancel();
                                JSONArray jsonsarray = jObj.getJSONArray("Data");
                                for (int i = 0; i < jsonsarray.length(); i++) {
                                    JSONObject c = jsonsarray.getJSONObject(i);

                                    String pass = c.optString("HTNo");
                                    // A record with an empty or missing HTNo is skipped, so
                                    // nothing is stored and no screen opens for it.
                                    if (!pass.equalsIgnoreCase("")) {
                                        AppPreferences.getInstance(context).addString("GrpCode", c.optString("GrpCode"));
                                        AppPreferences.getInstance(context).addString("ColCode", c.optString("ColCode"));
                                        AppPreferences.getInstance(context).addString("Name", c.optString("Name"));
                                        AppPreferences.getInstance(context).addString("HTNo", c.optString("HTNo"));
                                        // Each qualifying record starts the screen and finishes
                                        // this activity; the loop does not stop after the first
                                        // one.
                                        startActivity(new Intent(context, PasswordStudentAcitivity.class));
                                        finish();
                                    }

                                }

                                break;
                            case 404:
                                pDialog.cancel();
                                String desc = jObj.getString("Info");
                                error.setVisibility(View.VISIBLE);
                                error.setText(desc);
                                break;
                            // A 406 reply is handled the same way as a 404, by showing the
                            // server's Info text.
                            case 406:
                                pDialog.cancel();
                                String desc1 = jObj.getString("Info");
                                error.setVisibility(View.VISIBLE);
                                error.setText(desc1);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.cancel();
                    Utils.showToast(context, "please enter valid College Id and User Name");
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                // Shows the VolleyError's string form as the message.
                Utils.showToast(context, "" + error);
            }
        });
        // The timeout here is 40 s, so with one retry at multiplier 1.0 the second attempt waits
        // 80 s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Loads the faculty profile for the given codes and user name, saves it, and opens the faculty
     * password screen.
     */
    private void getFacultyAfterLoginDetails(final String grpid, final String collegeid, String username) {
        String url = APIUrls.Get_Faculty_BasicLogin_Details.replace("(GC)", grpid).replace("(CC)", collegeid).replace("(UN)", username).replaceAll(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data") && jObj.has("StatusCode")) {
                        String status = jObj.getString("StatusCode");
                        int statusCode = Integer.parseInt(status.replaceAll("[\\D]", ""));
                        switch (statusCode) {
                            case 200:
                                pDialog.cancel();
                                JSONArray jsonsarray = jObj.getJSONArray("Data");
                                for (int i = 0; i < jsonsarray.length(); i++) {
                                    JSONObject c = jsonsarray.getJSONObject(i);

                                    // A non-empty EmpCode is the only condition for storing this
                                    // record and moving on.
                                    String pass = c.optString("EmpCode");
                                    if (!pass.equalsIgnoreCase("")) {
                                        AppPreferences.getInstance(context).addString("GrpCode", c.optString("GrpCode"));
                                        AppPreferences.getInstance(context).addString("ColCode", c.optString("ColCode"));
                                        AppPreferences.getInstance(context).addString("EmpCode", c.optString("EmpCode"));
                                        AppPreferences.getInstance(context).addString("Name", c.optString("Name"));
                                        // The JSON fields SMSPassword and SMSUsername are stored
                                        // under the shorter keys "SMSPass" and "SMSUser", so
                                        // readers must use those key names.
                                        AppPreferences.getInstance(context).addString("SMSPass", c.optString("SMSPassword"));
                                        AppPreferences.getInstance(context).addString("SMSUser", c.optString("SMSUsername"));
                                        AppPreferences.getInstance(context).addString("ColId", c.optString("ColId"));
                                        AppPreferences.getInstance(context).addString("Photo", c.optString("Photo"));
                                        AppPreferences.getInstance(context).addString("Mobile", c.optString("Mobile"));
                                        // Like the student path, every qualifying record starts
                                        // the screen and calls finish().
                                        startActivity(new Intent(context, PasswordFacultyAcitivity.class));
                                        finish();
                                    }

                                }

                                break;
                            case 404:
                                pDialog.cancel();
                                String desc = jObj.getString("Info");
                                error.setVisibility(View.VISIBLE);
                                error.setText(desc);
                                break;
                            case 406:
                                pDialog.cancel();
                                String desc1 = jObj.getString("Info");
                                error.setVisibility(View.VISIBLE);
                                error.setText(desc1);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.cancel();
                    Utils.showToast(context, "please enter valid College Id and User Name");
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                // The toast is shown with empty text, so the user sees no message.
                Utils.showToast(LoginActivity.this, "");
            }
        });
        // Same 40 s timeout and single retry as the student lookup.
        strReq.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
