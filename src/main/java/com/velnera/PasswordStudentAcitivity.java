/*
 * Shows a password screen for a student whose identifiers are already stored in AppPreferences,
 * loads that student's name and photo, and exchanges the typed password for an access token.
 * onCreate binds the views, restores a remembered password from the "passwordPrefs" store, and
 * starts an asynchronous GET whose callback fills in the header. Tapping sign-in first saves or
 * clears the remembered password, then shows a blocking dialog and posts the credentials to a
 * token endpoint. A token response stores the access token and userType in AppPreferences and
 * replaces this screen with VelneraActivity, while the forgot-password link hands HTNo to
 * ForgotPasswordActivity.
 */
package com.velnera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordStudentAcitivity extends Activity implements View.OnClickListener {
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Password = "phoneKey";
    private EditText etPassword = null;
    private Button btSignIn = null, btCancel = null;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    private TextView tvForgotPwd = null;
    /**
     * The activity is its own Context, so this field can be used inside the anonymous Volley
     * listeners without qualifying the outer class.
     */
    private Context context = PasswordStudentAcitivity.this;
    private AlertDialog pDialog;
    AppPreferences session;
    private ImageView imageView;
    private String studentHtNo;
    private Typeface typeface;
    private TextView tv_titlename, tv_title, tv_text, tvText, passwordRemember;
    private CheckBox savePasswordCheckBox;
    private Boolean saveLogin;
    /**
     * Holds the remembered-password state under the keys "passwordLogin" (a flag) and "password"
     * (the text last signed in with).
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar must happen before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_student);
        // The request is only queued here, so the views assigned below are set by the time Volley
        // delivers its response on the main thread.
        getStudentAfterLoginDetails();

        etPassword = (EditText) findViewById(R.id.et_password);
        imageView = findViewById(R.id.iv_userimage);
        tv_titlename = findViewById(R.id.tv_titlename);

        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        btSignIn = (Button) findViewById(R.id.bt_signIn);
        btSignIn.setOnClickListener(this);

        tvForgotPwd = (TextView) findViewById(R.id.tv_forgotPassword);
        passwordRemember = (TextView) findViewById(R.id.passwordRemember);
        SpannableString content = new SpannableString("Forgot password ?");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvForgotPwd.setText(content);
        tvForgotPwd.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        passwordRemember = (TextView) findViewById(R.id.passwordRemember);
        savePasswordCheckBox = (CheckBox) findViewById(R.id.savePasswordCheckBox);

        loginPreferences = getSharedPreferences("passwordPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        saveLogin = loginPreferences.getBoolean("passwordLogin", false);

        // The saved password is restored only when the flag was written by an earlier sign-in with
        // the checkbox ticked. With no stored flag the default of false leaves the field empty.
        if (saveLogin == true) {
            etPassword.setText(loginPreferences.getString("password", ""));
            savePasswordCheckBox.setChecked(true);
        }

        // Set Fonts
        typeface = Typeface.createFromAsset(getAssets(), "fonts/futurabook.ttf");
        etPassword.setTypeface(typeface);
        tv_titlename.setTypeface(typeface);
        btSignIn.setTypeface(typeface);
        tvForgotPwd.setTypeface(typeface);
        tv_title.setTypeface(typeface);
        passwordRemember.setTypeface(typeface);

    }


    @Override
    public void onClick(View v) {
        // This block runs before the switch and before the empty-password check, so the remembered
        // state is updated on every sign-in tap, even with an empty field. Unticking the box
        // clears both the flag and the stored text.
        if (v == btSignIn) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
            if (savePasswordCheckBox.isChecked()) {
                String password = etPassword.getText().toString();
                loginPrefsEditor.putBoolean("passwordLogin", true);
                loginPrefsEditor.putString("password", password);
                loginPrefsEditor.commit();
            } else {
                loginPrefsEditor.clear();
                loginPrefsEditor.commit();
            }
        }
        switch (v.getId()) {
            case R.id.bt_cancel:
                // Clear the entered password
                etPassword.setText("");
                break;
            case R.id.bt_signIn:
                // Authenticate the entered password against the server
                if (etPassword.length() > 0) {

                    // The dialog's whole content is this styled TextView, and the dialog is shown
                    // before the request starts so it stays on screen while the request runs. Both
                    // AuthenticateUser callbacks close it through pDialog.cancel().
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    textView.setLayoutParams(params);
                    textView.setTextColor(Color.parseColor("#00008B"));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    textView.setTypeface(typeface);
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setPadding(15, 40, 15, 25);
                    textView.setText("Processing Request Please Wait...");
                    builder.setView(textView);
                    pDialog = builder.create();
                    pDialog.show();
                    AuthenticateUser();
                } else {
                    Utils.showToast(context, "Enter password");
                }
                break;
            case R.id.tv_forgotPassword:
                // Open Forgot password activity
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                // HTNo is passed on as the "Username" extra. This screen finishes so that back
                // from the next screen does not return here.
                intent.putExtra("Username", AppPreferences.getInstance(context).getString("HTNo"));
                startActivity(intent);
                finish();
                break;
        }
    }

    public boolean isEditTextContainEmail(EditText etText) {
        try {
            String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern emailPattern = Pattern.compile(regex);
            CharSequence input = etText.getText().toString();
            return emailPattern.matcher(input).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }
    /**
     * Builds the details URL by filling the "(GC)", "(CC)" and "(UN)" placeholders with GrpCode,
     * ColCode and HTNo from AppPreferences, then encodes spaces. For example, an HTNo of "A 12"
     * becomes "A%2012" in the URL.
     */
    private void getStudentAfterLoginDetails() {
        String URL = APIUrls.Get_Student_BasicLogin_Details.replace("(GC)", AppPreferences.getInstance(context).getString("GrpCode"));
        URL = URL.replace("(CC)", AppPreferences.getInstance(context).getString("ColCode"));
        URL = URL.replace("(UN)", AppPreferences.getInstance(context).getString("HTNo"));
        URL = URL.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Each entry in the "Data" array with a non-empty HTNo overwrites
                            // ColId, the displayed name, studentHtNo and the photo. When several
                            // entries qualify, the last one is what remains.
                            if (jsonObject.has("Data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    if (!jsonObject.optString("HTNo").equalsIgnoreCase("")) {
                                        AppPreferences.getInstance(context).addInteger("ColId", jsonObject.optInt("ColId"));
                                        tv_titlename.setText(jsonObject.optString("Name"));
                                        studentHtNo = jsonObject.optString("HTNo");
                                        // The photo URL is built from the HTNo in the response,
                                        // and Glide loads it into the header image asynchronously.
                                        Glide.with(context)
                                                .load("https://www.app-host.example/StudentImages/" + studentHtNo + ".jpg")
                                                .into(imageView);
                                        Animation animation = AnimationUtils.loadAnimation(context,
                                                R.anim.slide_down);
                                        imageView.startAnimation(animation);

                                    }

                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });

        // Allows a 50000 ms socket timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Posts form fields to the token endpoint. The outcome comes back through the listeners below,
     * which close the progress dialog shown by onClick.
     */
    private void AuthenticateUser() {
        final String URL = "https://www.app-host.example/RLApi/token";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Sign-in completes only when the response carries both access_token
                            // and userType. In that case the token and type are stored before
                            // VelneraActivity starts and this activity finishes.
                            if (jsonObject.has("access_token") && jsonObject.has("userType")) {
                                pDialog.cancel();
                                AppPreferences.getInstance(context).addString("access_token", jsonObject.optString("access_token"));
                                AppPreferences.getInstance(context).addInteger("userType", jsonObject.optInt("userType"));
                                startActivity(new Intent(context, VelneraActivity.class));
                                finish();

                            }
                        } catch (JSONException e) {
                            pDialog.cancel();
                            Utils.showToast(context, "Sorry InCorrect Password");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                // The token endpoint answers a wrong password with HTTP 400 (invalid_grant).
                Utils.showToast(context, error.networkResponse != null && error.networkResponse.statusCode == 400 ? "Sorry InCorrect Password" : "Unable to Connect Server");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The username combines HTNo, a comma, then GrpCode and ColCode joined with no
                // separator. For example, HTNo "123", GrpCode "G" and ColCode "C" give "123,GC".
                params.put("username", AppPreferences.getInstance(context).getString("HTNo") + "," + AppPreferences.getInstance(context).getString("GrpCode") + AppPreferences.getInstance(context).getString("ColCode"));
                params.put("password", etPassword.getText().toString());
                // The password grant type tells the token endpoint to check the username and
                // password fields directly.
                params.put("grant_type", "password");

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
}
