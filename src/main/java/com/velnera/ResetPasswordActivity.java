/*
 * Takes a new password twice, checks that both are filled and equal, and posts it with the stored
 * group and college codes and the Username extra. The Message of a readable reply is toasted, and
 * only a StatusCode of "200" opens the login screen and closes this one.
 */
package com.velnera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened after the forgot-password OTP is verified: takes the new password twice and saves it
 * for the user named in the "Username" extra, then returns to the login screen.
 */
public class ResetPasswordActivity extends Activity implements View.OnClickListener {
    private EditText etPassword, etConfirmPwd;
    /**
     * Set to the activity itself, so the anonymous Volley listeners and getParams can show toasts
     * and read preferences through it.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirmpassword);
        Button btSave = (Button) findViewById(R.id.bt_save);
        btSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = etPassword.getText().toString();
        // Only the lengths of the raw text are checked, so a password of spaces counts as entered;
        // etConfirmPwd.length() is the length of its text.
        if (password.length() == 0 || etConfirmPwd.length() == 0) {
            Utils.showToast(context, "Please enter the new password twice");
        } else if (!password.equals(etConfirmPwd.getText().toString())) {
            Utils.showToast(context, "Passwords do not match");
        } else {
            getResetResp(password);
        }
    }

    // Saves the new password on the server.
    private void getResetResp(final String Password) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrls.BASE_FRGT_PASS_URL_LOGIN + "ResetPassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Utils.showToast(context, jsonObject.optString("Message"));
                    // optString turns a numeric 200 into "200" too, so the status may come as a
                    // number or as text; any other status leaves the user here to try again.
                    if (jsonObject.optString("StatusCode").equals("200")) {
                        startActivity(new Intent(context, LoginActivity.class));
                        // Finishing takes this screen off the stack, so Back from the login screen
                        // does not return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged; the user sees no message and stays
                    // on this screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(context, "Please be patient and try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("GrpCode", AppPreferences.getInstance(context).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(context).getString("ColCode"));
                // The extra is read when Volley builds the request body, not when the button is
                // tapped.
                params.put("Username", getIntent().getStringExtra("Username"));
                params.put("Password", Password);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }
}
