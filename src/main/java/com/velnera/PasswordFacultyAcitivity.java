/*
 * Asks a faculty member, already identified by GrpCode, ColCode and EmpCode in AppPreferences, for
 * a password. onCreate starts a lookup that shows the member's name and photo and stores ColId,
 * and it restores a remembered password from a separate preference file. Sign-in saves or clears
 * that remembered password, shows a wait dialog and calls AuthenticateUser, which posts a password
 * grant to the token endpoint. A reply carrying access_token and userType is saved and opens
 * VelneraFacultyActivity; the forgot-password link passes EmpCode to ForgotPasswordActivity.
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
import android.text.Html;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordFacultyAcitivity extends Activity implements View.OnClickListener {

    private EditText etCollegeId=null;
    private EditText etUserName=null;
    private EditText etPassword=null;
    private Button btSignIn=null,btCancel=null;
    private SharedPreferences.Editor editor = null;
    private TextView tvForgotPwd=null;
    private Context context=this;
    /**
     * EmpCode returned by the profile lookup; it is used to build the photo path.
     */
    private String facultyEmpCode;
    private ImageView imageView;
    private TextView tv_titlename;
    private Typeface typeface;
    private TextView tvText,tv_title,tv_text,passwordRemember;
    private CheckBox savePasswordCheckBox;
    /**
     * A private "passwordPrefs" file, separate from AppPreferences, holding the passwordLogin flag
     * and the saved password.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Value of the passwordLogin flag as read in onCreate; false when the key has never been
     * written.
     */
    private Boolean saveLogin;
    private AlertDialog pDialog;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_student);

        // Queued before the views are looked up; the response arrives later on the main thread, by
        // which time tv_titlename and imageView are assigned.
        getFacultyAfterLoginDetails();

        etCollegeId=(EditText)findViewById(R.id.et_collegecode);
        etUserName=(EditText)findViewById(R.id.et_username);
        etPassword=(EditText)findViewById(R.id.et_password);
        imageView  = (ImageView) findViewById(R.id.iv_userimage);
        passwordRemember = (TextView)findViewById(R.id.passwordRemember);

        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        btSignIn=(Button)findViewById(R.id.bt_signIn);
        btSignIn.setOnClickListener(this);

        tvForgotPwd = (TextView)findViewById(R.id.tv_forgotPassword);
        SpannableString content = new SpannableString("Forgot password ?");
        // Underlines the whole label, from index 0 to its length, so it reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvForgotPwd.setText(content);
        tvForgotPwd.setOnClickListener(this);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_titlename= (TextView)findViewById(R.id.tv_titlename);
        savePasswordCheckBox = (CheckBox)findViewById(R.id.savePasswordCheckBox);

        loginPreferences = getSharedPreferences("passwordPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        saveLogin = loginPreferences.getBoolean("passwordLogin", false);
        // The password is prefilled and the box ticked only when a previous sign-in saved the flag
        // as true.
        if (saveLogin == true) {

            etPassword.setText(loginPreferences.getString("password", ""));
            savePasswordCheckBox.setChecked(true);
        }

        typeface = Typeface.createFromAsset(getAssets(),"fonts/futurabook.ttf");
        etPassword.setTypeface(typeface);
        tv_titlename.setTypeface(typeface);
        btSignIn.setTypeface(typeface);
        tvForgotPwd.setTypeface(typeface);
        tv_title.setTypeface(typeface);
        passwordRemember.setTypeface(typeface);
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch below, so the remember choice is stored even when the password is
        // empty; with the box ticked, an empty string is saved with the flag set to true.
        if(view == btSignIn)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

            if (savePasswordCheckBox.isChecked()) {

                String password=etPassword.getText().toString();
                loginPrefsEditor.putBoolean("passwordLogin", true);
                loginPrefsEditor.putString("password", password);
                loginPrefsEditor.commit();
            }
            else {
                // clear() removes every key in passwordPrefs, both the flag and the stored
                // password.
                loginPrefsEditor.clear();
                loginPrefsEditor.commit();
            }
        }

        switch (view.getId())
        {
            case R.id.bt_cancel:

                etCollegeId.setText("");
                etUserName.setText("");
                etPassword.setText("");
                break;

            case R.id.bt_signIn:

                // Only emptiness is checked here; the server decides whether the password is
                // correct.
                if (etPassword.length()>0)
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
                        AuthenticateUser();
                }
                else
                    Utils.showToast(context, "Enter password");


                break;

            case R.id.tv_forgotPassword:
                // Passes the stored EmpCode under the extra key "Username".
                startActivity(new Intent(this,ForgotPasswordActivity.class).putExtra("Username", AppPreferences.getInstance(context).getString("EmpCode")));
                break;
        }
    }

    public boolean isEditTextContainEmail(EditText email){
        try{
            String emailInput = email.getText().toString();
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            Matcher matcher = pattern.matcher(emailInput);

            return matcher.matches();
        }
        catch (Exception ex){
            ex.printStackTrace();

            return false;
        }
    }

    @Override
    public void onBackPressed()
    {
        getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();

    }


    /**
     * Fills (GC), (CC) and (UN) in the profile URL template from AppPreferences, then replaces
     * spaces with %20.
     */
    private void getFacultyAfterLoginDetails()
    {
        String url = APIUrls.Get_Faculty_BasicLogin_Details.replace("(GC)",AppPreferences.getInstance(context).getString("GrpCode")).replace("(CC)",AppPreferences.getInstance(context).getString("ColCode")).replace("(UN)",AppPreferences.getInstance(context).getString("EmpCode")).replaceAll(" ", "%20");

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
                        // Only a 200 body updates the screen. Errors and parse failures are
                        // ignored, leaving the name and photo unset.
                        if(statuscode == 200)
                        {
                            if(jsonObj.has("Data"))
                            {
                                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                                for(int l=0;l<jsonArray.length();l++)
                                {
                                    JSONObject jsonObj1 = jsonArray.getJSONObject(l);
                                    String empCode = jsonObj1.optString("EmpCode");
                                    if(!empCode.equalsIgnoreCase(""))
                                    {
                                        // optInt gives 0 when ColId is missing, so 0 is stored in
                                        // that case.
                                        AppPreferences.getInstance(context).addInteger("ColId",jsonObj1.optInt("ColId"));
                                        String titleName=jsonObj1.optString("Name");
                                        // The name is wrapped in bold tags and parsed as HTML, so
                                        // any markup it contains is rendered too.
                                        tv_titlename.setText(Html.fromHtml("<b>" + titleName + "</b>"));

                                        facultyEmpCode=jsonObj1.optString("EmpCode");
                                        // The photo file is named after the EmpCode with a .jpg
                                        // extension, and it slides down into view once loading is
                                        // started.
                                        Glide.with(context).load("https://www.campus-portal.example/FacultyImages/"+facultyEmpCode+".jpg").into(imageView);
                                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                                        imageView.startAnimation(animation);
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {

            }
        });
        strReq.setRetryPolicy(new DefaultRetryPolicy(40000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }


    /**
     * Posts a form-encoded password grant. The server's token and user type become the session
     * values that VelneraFacultyActivity can read from AppPreferences.
     */
    private void AuthenticateUser()
    {

        StringRequest strReq = new StringRequest(Request.Method.POST,"https://www.campus-portal.example/RLApi/token", new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Both keys must be present. The token and userType are stored before the
                    // faculty screen opens and this one finishes.
                    if(jsonObj.has("access_token") && jsonObj.has("userType"))
                    {
                        pDialog.cancel();
                        AppPreferences.getInstance(context).addString("access_token",jsonObj.optString("access_token"));
                        AppPreferences.getInstance(context).addInteger("userType",jsonObj.optInt("userType"));

                        startActivity(new Intent(context,VelneraFacultyActivity.class));
                        finish();
                    }
                } catch (JSONException e) {

                    // A body that is not valid JSON is reported as a wrong password.
                    pDialog.cancel();
                    Utils.showToast(context,"Sorry InCorrect Password");

                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();

                // The token endpoint answers a wrong password with HTTP 400 (invalid_grant).
                Utils.showToast(context,error.networkResponse != null && error.networkResponse.statusCode == 400 ? "Sorry InCorrect Password" : "Server Down");

            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // EmpCode, a comma, then GrpCode and ColCode joined with no separator; for
                // example, EmpCode "E12", GrpCode "G1" and ColCode "C7" give "E12,G1C7".
                params.put("username", AppPreferences.getInstance(context).getString("EmpCode")+","+AppPreferences.getInstance(context).getString("GrpCode")+AppPreferences.getInstance(context).getString("ColCode"));
                params.put("password",etPassword.getText().toString());
                params.put("grant_type","password");

                return params;
            }

        };

        // No retry policy is set, so the sign-in post uses Volley's default timeout rather than
        // the 40 seconds given to the profile lookup.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }
}
