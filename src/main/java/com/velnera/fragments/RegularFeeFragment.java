/*
 * Shows a student's regular fee screen and puts a notice dialog and a text captcha in front of
 * payment. onCreateView first queues a Volley GET for the fee data, built from values saved in
 * AppPreferences, then looks up and wires the views. The next button opens the notice; its AGREE
 * button creates a captcha and reveals the captcha row and the pay button. The pay button checks
 * the typed text against the answer held in the captcha TextView, and the refresh icon makes a new
 * captcha. convert is a standalone static helper that spells an int in words from the units and
 * tens tables.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegularFeeFragment extends Fragment implements View.OnClickListener {
    private VelneraActivity activity;
    private View layout;
    /**
     * captcha holds the expected answer as its text; bt_pay compares the user's entry against it.
     */
    private TextView captcha,sem;
    private EditText captcha_entry;
    private ImageView captchaimage,refresh;
    private Button btn_pay,btn_proceedq;
    private Button btn_proceed;
    private LinearLayout captchafield,amountdisp;
    private TextView tutionfeehead,regfee,textwords,feedates;
    private TextView total_amt;
    private Typeface typeface;

    private JSONArray dataArr;
    public String fee;
    public String fine;
    /**
     * Index n gives the word for n from 1 to 19; index 0 is empty, so a round number such as 40
     * gains no trailing word.
     */
    public static final String[] units = {"", "One", "Two", "Three", "Four",
            "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven",
            "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};
    /**
     * Indexed by the tens digit, 2 to 9; entries 0 and 1 are never reached because convert answers
     * numbers below 20 from units.
     */
    public static final String[] tens = {"", "", "Twenty", "Thirty", "Forty",
            "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    public String Atom2Request;
    public String URL;
    public String query;
    public String xmlURL;
    public String xmltempTxnId;
    public String xmltoken;
    public String xmlttype;
    public String xmltxnStage;
    private double num1;
    private double num2;
    private double sum;
    private ProgressDialog pDialog;
    public static RegularFeeFragment newInstance() {
        return new RegularFeeFragment();
    }

    /**
     * Both overloads set the field, so it is ready whichever one the platform calls; a host that
     * is not a VelneraActivity fails with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_regular_fee, container, false);
        // The fee request is queued before the views are found; its response handler reads no
        // views, and activity is already set by onAttach for the preference lookups.
        getStudFee();
        regfee = (TextView) layout.findViewById(R.id.totalregfee);
        sem = (TextView) layout.findViewById(R.id.Sem);
        regfee.setText("Your Regular Fee Amount to pay is\n(* it may or maynot with fine)");
        textwords = (TextView) layout.findViewById(R.id.textwords);
        total_amt = (TextView) layout.findViewById(R.id.total_amount);

        btn_proceedq = (Button) layout.findViewById(R.id.bt_next);
        btn_proceedq.setOnClickListener(this);

        btn_pay = (Button) layout.findViewById(R.id.bt_pay);
        btn_pay.setOnClickListener(this);

        amountdisp = (LinearLayout) layout.findViewById(R.id.amountdisp);

        captcha_entry = (EditText) layout.findViewById(R.id.captch_entry);

        captchaimage = (ImageView) layout.findViewById(R.id.captchaimage);
        captcha = (TextView) layout.findViewById(R.id.captchatext);
        refresh = (ImageView) layout.findViewById(R.id.bt_refresh);
        refresh.setOnClickListener(this);
        captchafield = (LinearLayout) layout.findViewById(R.id.captchafield);
        feedates = (TextView)layout.findViewById(R.id.feedates);
        // The marquee scrolls only on a single-line view that is selected or focused, so these
        // calls set both conditions.
        feedates.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        feedates.setSelected(true);
        feedates.setSingleLine(true);
        feedates.setFocusable(true);
        feedates.setFocusableInTouchMode(true);

        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Reuses the builder field declared below, replacing it with a new Builder on
                // every tap.
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("NOTE :");
                // A hand-built TextView is used as the dialog body so the notice can be red text
                // on a yellow background with padding.
                TextView msg = new TextView(activity);
                msg.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                msg.setTextColor(Color.RED);
                msg.setGravity(Gravity.LEFT);
                msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                msg.setTypeface(typeface);
                msg.setBackgroundColor(Color.YELLOW);
                msg.setPadding(15, 25, 15, 25);
                msg.setText("1.Acme Corp  will not store any of your Bank credentials / Card details, the system will redirect you to concerned Bank pages only to complete your transaction.\n\n" +
                        " 2. In case of any dispute regarding the payments, you are requested to contact Controller of Examination.\n\n " +
                        "3. There is No refund(s)/ No Cancellations are allowed for the transactions done through this channel.");

                builder.setView(msg);
                builder.setPositiveButton("AGREE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The captcha is generated before the row is made visible, so the image
                        // and its answer are already in place when it appears.
                        getCaptchaData();
                        captchafield.setVisibility(View.VISIBLE);
                        captcha_entry.setVisibility(View.VISIBLE);
                        btn_pay.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("DISAGREE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;

            case R.id.bt_pay:
                // Three outcomes: an empty entry, a mismatch, or a match; the comparison ignores
                // case, so ab12 matches AB12.
                if (captcha_entry.length() > 0) {
                    if (captcha_entry.getText().toString().equalsIgnoreCase(captcha.getText().toString())) {
                        if (Utils.isNetworkAvailable(activity)) {

                        } else {
                            Utils.showAlert(activity, getString(R.string.no_internet), "Ok", false, "");
                        }
                    } else {
                        // On a mismatch a new captcha is made only when the network is up;
                        // offline, the old captcha stays but the entry is still cleared.
                        if (Utils.isNetworkAvailable(activity)) {
                            getCaptchaData();
                        } else {
                            Utils.showAlert(activity, getString(R.string.no_internet), "Ok", false, "");
                        }
                        captcha_entry.setText("");
                        Utils.showToast(activity, "Please Enter Valid Captcha");
                    }

                } else {
                    // An empty entry regenerates the captcha without checking the network.
                    getCaptchaData();
                    captcha_entry.setText("");
                    Utils.showToast(activity, "Please Enter Captcha");
                }
                break;
            case R.id.bt_refresh:

                getCaptchaData();
                break;
        }
    }
    private void getCaptchaData() {
        // Builds a six-character captcha of numbers and letters; the local variable shadows the
        // field, which is why the answer is written through this.captcha.
        Captcha captcha = new TextCaptcha(6, TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
        Bitmap bitmap = captcha.image;
        captchaimage.setImageBitmap(bitmap);
        this.captcha.setText(captcha.answer);
    }
    AlertDialog.Builder builder;

    // Spells out a number in words using the Indian numbering system (Lakh, Crore).
    public static String convert(final int n) {
        // A negative number is spelled from its absolute value with a Minus prefix, e.g. -5 gives
        // Minus Five.
        if (n < 0) {
            return "Minus " + convert(-n);
        }
        if (n < 20) {
            return units[n];
        }
        // For 45: tens[4] is Forty, a space is added because 45 % 10 is 5, giving Forty Five; 40
        // gives just Forty.
        if (n < 100) {
            return tens[n / 10] + ((n % 10 != 0) ? " " : "") + units[n % 10];
        }
        if (n < 1000) {
            // For 105: units[1] is One, plus Hundred, then convert(5), giving One Hundred Five.
            return units[n / 100] + " Hundred"
                    + ((n % 100 != 0) ? " " : "") + convert(n % 100);
        }
        if (n < 100000) {
            // Below 100000 the thousands count may reach 99, e.g. 50000 gives Fifty Thousand.
            return convert(n / 1000) + " Thousand"
                    + ((n % 1000 != 0) ? " " : "") + convert(n % 1000);
        }
        if (n < 10000000) {
            // Groups follow the Lakh system: 150000 is convert(1) Lakh plus convert(50000), giving
            // One Lakh Fifty Thousand.
            return convert(n / 100000) + " Lakh"
                    + ((n % 100000 != 0) ? " " : "") + convert(n % 100000);
        }
        // The crore count recurses through convert, so 250000000 gives convert(25) Crore, that is
        // Twenty Five Crore.
        return convert(n / 10000000) + " Crore"
                + ((n % 10000000 != 0) ? " " : "") + convert(n % 10000000);
    }

    public void getStudFee(){

        // Every value is read from AppPreferences at call time.
        String URL = APIUrls.Get_Online_Fee_Payment.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"));
        // ColId is stored as an int and turned into text before substitution.
        URL = URL.replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        URL = URL.replace("(HTNO)", AppPreferences.getInstance(activity).getString("HTNo"));
        URL = URL.replace("(RDT)", AppPreferences.getInstance(activity).getString("CurDate"));
        // Spaces in the stored values are sent as %20.
        URL = URL.replaceAll(" ", "%20");
        // Volley calls onResponse on the main thread once the GET completes.
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Both Data and StatusCode must be present, otherwise the response passes
                    // through with no effect.
                    if(jsonObject.has("Data")&&jsonObject.has("StatusCode")) {

                        // Non-digits are stripped before parsing, so "200 OK" becomes 200; a code
                        // with no digits makes parseInt throw, and the catch below takes it.
                        Integer statusCode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));
                        if (statusCode == 200) {

                            JSONArray dataArr = jsonObject.getJSONArray("Data");
                            for(int i=0;i<dataArr.length();i++){

                                // getJSONObject throws if an element is not an object; the
                                // exception is caught below and ends the loop.
                                dataArr.getJSONObject(i);
                            }

                        }
                    }

                } catch (Exception e) {
                    // Parsing failures are printed to the log only; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the access_token read here
                // is whichever value is stored at that moment.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return headers;
            }

        };
        // Hands the request to the app-wide controller under the tag string_req; this returns at
        // once and the result arrives later in the listeners above.
        AppController.getInstance().addToRequestQueue(request, "string_req");
    }
}
