/*
 * Builds a fee payment screen with a captcha and a fee lookup. When the view is created, the
 * fragment draws a captcha into an image view and writes its answer into the ans text view. It
 * then queues an authenticated GET whose URL is filled from stored group code, college code,
 * college id, HTNo and current date. Taps go through onClick: submit forwards the typed amount and
 * stored date to PaymentGatewayActivity, button2 compares the typed captcha with ans, and button1
 * draws a new captcha. The answer exists only as the text of ans, so every check compares against
 * the most recently drawn captcha.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.PaymentGatewayActivity;
import com.velnera.R;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that fetches online fee information for the stored "HTNo" value and handles the submit,
 * captcha-check and captcha-refresh taps. The host must be a VelneraActivity.
 */
public class RegularFeePaymentFragment extends Fragment implements View.OnClickListener
{
    private View layout;
    private VelneraActivity activity;
    /**
     * btn is the submit button and btn1 the captcha check button; both send their taps to this
     * fragment's onClick, which tells them apart by view id.
     */
    private Button btn,btn1;
    private EditText tv_amtpay;
    /**
     * ans holds the answer of the last drawn captcha, and the button2 check reads it back from
     * here, so image and answer must always be replaced together.
     */
    private TextView tv_fine,tv_colamt,tv_instructions,ans,tv_reg_feepayment,tv_regorsupply_rec;
    /**
     * Image button whose tap redraws the captcha through getCaptchaData.
     */
    ImageButton button1;
    private ImageView im;
    private EditText tv_cap;
    /**
     * Read once from the "CurDate" preference in onCreateView and sent unchanged as the "date"
     * extra on submit.
     */
    private String date;

    private TextView tv_duefee,tv_duefee1,tv_re_eval_rec,tv_re_eval_fee,tv_supl_fee,tv_tot;
    private String due;

    public static RegularFeePaymentFragment newInstance() {
        return new RegularFeePaymentFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads cast the host, so a host of any other type fails with
        // ClassCastException as soon as the fragment attaches.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_regularfeepay, container, false);

        tv_amtpay = (EditText) layout.findViewById(R.id.tv_amtpay);
        tv_cap = (EditText) layout.findViewById(R.id.tv_cap);
        ans = (TextView) layout.findViewById(R.id.ans);
        im = (ImageView) layout.findViewById(R.id.im);
        button1 = (ImageButton) layout.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        btn = (Button) layout.findViewById(R.id.submit);
        btn.setOnClickListener(this);
        btn1 = (Button) layout.findViewById(R.id.button2);
        btn1.setOnClickListener(this);
        // Must be read here, before any tap can reach onClick, because the submit branch calls
        // date.toString().
        date = AppPreferences.getInstance(activity).getString("CurDate");
        // Uses im and ans, so it has to come after the findViewById calls above.
        getCaptchaData();

        // Only queues the request; the listener runs later on the main thread, after onCreateView
        // has returned the layout.
        getInfofee();

        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.submit:
                // Any non-empty text, numeric or not, is passed on as the "amt" extra.
                if(tv_amtpay.length()>0)
                {
                    Intent i=new Intent(activity,PaymentGatewayActivity.class);
                    i.putExtra("amt",tv_amtpay.getText().toString());
                    i.putExtra("date",date.toString());
                    startActivity(i);
                }
                break;
            case R.id.button2:

                // The comparison ignores case, so a typed "ab3x" matches a shown answer of "AB3X".
                if(tv_cap.getText().toString().equalsIgnoreCase(ans.getText().toString())) {
                    Utils.showToast(this.activity, "Amount1");
                }
                else
                    Utils.showToast(activity,"Enter Amount" );

                break;
            case R.id.button1:

                // Replaces both the image and the answer text, so anything typed earlier is now
                // checked against the new captcha.
                getCaptchaData();
                break;
            default:
                break;
        }
    }

    private void getCaptchaData() {
        Captcha textCaptcha = new TextCaptcha(6, TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
        im.setImageBitmap(textCaptcha.image);
        ans.setText(textCaptcha.answer);
    }

    //---------------------------------------------------------------------------------------------------------

   private void getInfofee() {
        // Only spaces are encoded, and only after substitution, so spaces inside the stored values
        // also become %20.
        String url = APIUrls.Get_Online_Fee_Payment
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(HTNO)", AppPreferences.getInstance(activity).getString("HTNo"))
                .replace("(RDT)", AppPreferences.getInstance(activity).getString("CurDate"))
                .replaceAll(" ", "%20");

        final StringRequest getFeeInformationReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                // Every non-digit is stripped before parsing, so "200 OK" becomes
                                // 200; a value with no digits gives an empty string, which throws
                                // NumberFormatException into the catch below.
                                Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                                // Only 200 and 404 lead to any action; any other code, or a body
                                // lacking "Data" or "StatusCode", is ignored without a message.
                                if (statusCode == 200) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i <jsonArray.length(); i++) {
                                        jsonArray.getJSONObject(i).has("feename");
                                    }
                                } else if (statusCode == 404) {
                                    Utils.showToast(activity, "No Data");
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Malformed JSON, a non-array "Data" or a bad status code all end
                            // here, with a stack trace and nothing shown to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                // The token is read from preferences each time Volley asks for headers, not when
                // the URL is built, so the value stored at send time is used.
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };
        // The "string_req" tag is shared with the staff fragments' requests, so the tag alone does
        // not tell these requests apart in the queue.
        AppController.getInstance().addToRequestQueue(getFeeInformationReq, "string_req");
    }

}
