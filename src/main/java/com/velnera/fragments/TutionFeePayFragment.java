/*
 * A fee-payment screen: the user loads outstanding fee items into a two-column grid, ticks the
 * ones to pay, accepts a terms dialog and a captcha, and pays through the Paytm SDK. Loading is
 * chained: getAccountDetails writes account settings into AppPreferences and then calls
 * getTutionFeeInfo, which replaces the shared dataArr with the fee items. Selection state is kept
 * in parallel "unselected" lists and comma-terminated "selected" strings, and the proceed button
 * reconciles the two. Paying runs savetempdetails, then generateCheckSum if the server accepts,
 * then the SDK transaction. The transaction callback stores the gateway fields in AppPreferences
 * for saveSuccessData or saveFailureData to post. Every request except the checksum fetch carries
 * a Bearer token from the access_token preference.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.TutionFeesInterface;
import com.velnera.adapters.TutionFeePayAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for four buttons: refresh, proceed, next and pay. Most mutable state is kept in
 * fields because the adapter callbacks, the button handlers and the asynchronous Volley callbacks
 * all read and write the same values.
 */
public class TutionFeePayFragment extends Fragment implements View.OnClickListener {

    private View layout;

    /**
     * Filled from the checksum response in generateCheckSum. When the response array has several
     * elements, these hold the values of the last element processed.
     */
    String checkSum, txnId;

    private RecyclerView rv_acdetail;

    /**
     * Built in onCreateView, but attached to rv_acdetail only once the fee list arrives in
     * getTutionFeeInfo.
     */
    private TutionFeePayAdapter tutionFeePayAdapter;

    /**
     * Set in both onAttach overloads. Every request, dialog, toast and preference lookup goes
     * through it, so it must be a VelneraActivity.
     */
    private VelneraActivity activity;

    private TextView tutionfeehead, textwords, total_amt;

    private Button btn_proceed, btn_proceedq, btn_pay;

    private ImageView refresh, captchaimage;

    private EditText captcha_entry;

    private Typeface typeface;

    private AlertDialog dialog;

    private ProgressDialog pDialog;

    private LinearLayout captchafield;

    private TextView captcha;

    /**
     * Shared between two responses. getAccountDetails first stores the account array here, and
     * getTutionFeeInfo then overwrites it with the fee array. The adapter callbacks index this
     * field by row position, so it must hold the fee array while the grid is shown.
     */
    private JSONArray dataArr;

    /**
     * Socket timeout in milliseconds. Only the account-details request in getAccountDetails uses
     * it.
     */
    int MY_SOCKET_TIMEOUT_MS = 5000;

    public String xmltxnStage, xmlttype, xmltempTxnId, xmlURL, xmltoken;

    /**
     * Comma-terminated joins of DueAmt, FeeCode and FeeTypeId values. For example, selecting two
     * fees with amounts 1200 and 350 gives sl_amtselect "1200,350,". The sl_feetype and sl_feecode
     * strings are sent as-is to the server in savetempdetails, saveSuccessData and
     * saveFailureData.
     */
    public String sl_amtselect = new String(), sl_amtunselect = new String(),
            sl_feetype = new String(), sl_feetypeunselect = new String(),
            sl_feecode = new String(), sl_feecodeunselect = new String();

    /**
     * fine holds the Fine text of the most recently clicked fee item, or "0.00" when that item has
     * none.
     */
    public String fine, query, Atom2Request;

    /**
     * Numeric form of fine. The proceed handler adds it once to the total, whatever number of
     * items are selected.
     */
    private double fineint;

    /**
     * Parallel lists of the DueAmt, FeeCode and FeeTypeId of items the user has unticked. Values
     * are always added or removed from all three lists together, in onUnClicked and onClicked.
     */
    private ArrayList feetypelist = new ArrayList(), feecodelist = new ArrayList(), amtlist = new ArrayList();
    private ArrayList sumamtlist = new ArrayList();
    /**
     * Scratch values for the proceed handler. num1 to num8 hold up to eight parsed amounts, and
     * sum holds their total plus fineint.
     */
    private double num1, num2, sum, num3, num4, num5, num6, num7, num8;
    /**
     * Number converted to words for display. saveSuccessData and saveFailureData read it again for
     * the totalwords parameter, so it must be set by the proceed handler before paying.
     */
    int y;
    ArrayList<String> data = new ArrayList<String>();
    private String name = "";
    private GridView lv;

    public static TutionFeePayFragment newInstance() {
        return new TutionFeePayFragment();
    }

    /**
     * Older overload kept alongside the Context one. Both cast the host to VelneraActivity, so
     * attaching to any other activity throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    /**
     * Stores the host as VelneraActivity. This must run before onCreateView, which dereferences
     * activity immediately.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_tution_fee_pay, container, false);

        activity.enableMainFooter();

        // Started before the views below are looked up. The Volley response comes back
        // asynchronously, and its chained getTutionFeeInfo callback relies on rv_acdetail and
        // tutionFeePayAdapter already being assigned by then.
        getAccountDetails();

        rv_acdetail = (RecyclerView) layout.findViewById(R.id.rv_acdetail);

        // Two columns, so fee items are laid out two per row.
        GridLayoutManager llm = new GridLayoutManager(activity, 2);
        rv_acdetail.setLayoutManager(llm);

        tutionfeehead = (TextView) layout.findViewById(R.id.tutionfee);
        textwords = (TextView) layout.findViewById(R.id.textwords);
        total_amt = (TextView) layout.findViewById(R.id.total_amount);
        btn_proceed = (Button) layout.findViewById(R.id.bt_proceed);
        btn_proceed.setOnClickListener(this);
        btn_proceedq = (Button) layout.findViewById(R.id.bt_next);
        btn_proceedq.setOnClickListener(this);
        btn_pay = (Button) layout.findViewById(R.id.bt_pay);
        btn_pay.setOnClickListener(this);
        captcha_entry = (EditText) layout.findViewById(R.id.captch_entry);
        captchaimage = (ImageView) layout.findViewById(R.id.captchaimage);
        captcha = (TextView) layout.findViewById(R.id.captchatext);
        refresh = (ImageView) layout.findViewById(R.id.bt_refresh);
        refresh.setOnClickListener(this);
        captchafield = (LinearLayout) layout.findViewById(R.id.captchafield);

        // The adapter reports tick and untick events with the row position. Each event hides the
        // next, captcha and pay controls, so any change of selection forces the user through
        // proceed again before paying.
        tutionFeePayAdapter = new TutionFeePayAdapter(new TutionFeesInterface() {
            @Override
            public void onClicked(View v, int position) {

                try {
                    // Reads the row from the field dataArr, so position must be a valid index into
                    // the fee array.
                    final JSONObject json = dataArr.getJSONObject(position);
                    btn_proceedq.setVisibility(View.INVISIBLE);
                    captchafield.setVisibility(View.INVISIBLE);
                    captcha_entry.setVisibility(View.INVISIBLE);
                    btn_pay.setVisibility(View.INVISIBLE);
                    total_amt.setText("");
                    textwords.setText("");

                    // optString returns an empty string for a missing key too, so both a missing
                    // and a blank Fine fall back to "0.00". For example, Fine "25" gives fineint
                    // 25.0.
                    if (json.optString("Fine").equals("")) {
                        fine = "0.00";
                        fineint = Double.parseDouble(fine);
                    } else {
                        fine = json.getString("Fine");
                        fineint = Double.parseDouble(fine);
                    }
                    // drop the fee from the unselected lists and append it to the selected strings
                    if (amtlist.contains(json.optString("DueAmt")) && feecodelist.contains(json.optString("FeeCode")) && feetypelist.contains(json.optString("FeeTypeId"))) {
                        amtlist.remove(json.optString("DueAmt"));
                        feecodelist.remove(json.optString("FeeCode"));
                        feetypelist.remove(json.optString("FeeTypeId"));
                    }
                    // contains is a substring test on the joined string, not a per-entry
                    // comparison. The item is appended when any one of its three values is not
                    // already found somewhere in its string. For example, with sl_feecode "12,", a
                    // FeeCode of "2" counts as present.
                    if (!(sl_amtselect.contains(json.optString("DueAmt"))) || !(sl_feecode.contains(json.optString("FeeCode"))) || !(sl_feetype.contains(json.optString("FeeTypeId")))) {
                        sl_amtselect = sl_amtselect + json.optString("DueAmt") + ",";
                        sl_feecode = sl_feecode + json.optString("FeeCode") + ",";
                        sl_feetype = sl_feetype + json.optString("FeeTypeId") + ",";
                    }
                    // Removes the item from the unselected strings only when all three values are
                    // found there. The "value," pattern is removed wherever it occurs, not only at
                    // an entry boundary.
                    if ((sl_amtunselect.contains(json.optString("DueAmt"))) && (sl_feecodeunselect.contains(json.optString("FeeCode"))) && (sl_feetypeunselect.contains(json.optString("FeeTypeId")))) {
                        sl_amtunselect = sl_amtunselect.replace(json.optString("DueAmt") + ",", "");
                        sl_feecodeunselect = sl_feecodeunselect.replace(json.optString("FeeCode") + ",", "");
                        sl_feetypeunselect = sl_feetypeunselect.replace(json.optString("FeeTypeId") + ",", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Untick handler. Unlike onClicked, it leaves the sl_ selected strings untouched; the
            // proceed handler later removes unticked values from them.
            @Override
            public void onUnClicked(View v, int position) {
                // add the fee to the unselected lists
                btn_proceedq.setVisibility(View.INVISIBLE);
                captchafield.setVisibility(View.INVISIBLE);
                captcha_entry.setVisibility(View.INVISIBLE);
                btn_pay.setVisibility(View.INVISIBLE);
                total_amt.setText("");
                textwords.setText("");

                try {
                    JSONObject json = dataArr.getJSONObject(position);
                    // Adds the item only when the three lists do not already all contain its
                    // values, so unticking the same row twice does not add it twice.
                    if (amtlist.contains(json.optString("DueAmt")) && feecodelist.contains(json.optString("FeeCode")) && feetypelist.contains(json.optString("FeeTypeId"))) {
                    } else {
                        amtlist.add(json.optString("DueAmt"));
                        feecodelist.add(json.optString("FeeCode"));
                        feetypelist.add(json.optString("FeeTypeId"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        // Loads the font from the app's assets and applies the same typeface to the totals, the
        // buttons and the captcha entry.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        textwords.setTypeface(typeface);
        total_amt.setTypeface(typeface);
        btn_proceed.setTypeface(typeface);
        btn_proceedq.setTypeface(typeface);
        captcha_entry.setTypeface(typeface);
        btn_pay.setTypeface(typeface);

        return layout;

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The intended order is proceed, then next, then pay;
        // refresh only regenerates the captcha.
        switch (v.getId()) {
            case R.id.bt_refresh:
                getCaptchaData();
                break;
            case R.id.bt_next:

                // Terms dialog built in code with a TextView as its content. Only AGREE reveals
                // the captcha field, captcha entry and pay button.
                final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("NOTE :");//set title for alert dialog

                final TextView msg = new TextView(activity);
                msg.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                msg.setTextColor(Color.RED);
                msg.setGravity(Gravity.LEFT);
                msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                msg.setTypeface(typeface);
                msg.setBackgroundColor(Color.YELLOW);
                msg.setPadding(15, 25, 15, 25);
                msg.setText("1.Northwind Labs  will not store any of your Bank credentials / Card details, the system will redirect you to concerned Bank pages only to complete your transaction.\n\n" +
                        " 2. In case of any dispute regarding the payments, you are requested to contact Controller of Examination.\n\n" +
                        " 3. There is No refund(s)/ No Cancellations are allowed for the transactions done through this channel.");

                alert.setView(msg);

                alert.setPositiveButton("AGREE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // A new captcha is generated each time the terms are accepted, before the
                        // captcha controls become visible.
                        getCaptchaData();

                        captchafield.setVisibility(View.VISIBLE);
                        captcha_entry.setVisibility(View.VISIBLE);
                        btn_pay.setVisibility(View.VISIBLE);
                    }
                });
                alert.setNegativeButton("DISAGREE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

                AlertDialog alertDialog = alert.create();

                alertDialog.show();
                break;

            case R.id.bt_pay:

                // An empty entry and a wrong entry are handled the same way: a new captcha, a
                // cleared field and a toast.
                if (captcha_entry.length() > 0) {
                    // Saves the typed text before it is checked. saveSuccessData and
                    // saveFailureData send this preference as CaptchaImg.
                    AppPreferences.getInstance(activity).addString("CaptchaImg", captcha_entry.getText().toString());
                    // The comparison ignores case, so entering "ab12cd" matches a displayed answer
                    // of "AB12cD".
                    if (captcha_entry.getText().toString().equalsIgnoreCase(captcha.getText().toString())) {
                        // Entry point of the payment chain: savetempdetails, then
                        // generateCheckSum, then the SDK transaction.
                        savetempdetails();
                    } else {
                        getCaptchaData();
                        captcha_entry.setText("");
                        Utils.showToast(activity, "Please Enter Valid Captcha");
                    }

                } else {
                    getCaptchaData();
                    captcha_entry.setText("");
                    Utils.showToast(activity, "Please Enter Captcha");
                }


                break;
            case R.id.bt_proceed:
                // Moves every unticked amount out of sl_amtselect and appends it to
                // sl_amtunselect. The two loops that follow do the same for fee codes and fee
                // types. The unselected strings grow on every press of proceed.
                for (Object amt_ob : amtlist) {
                    sl_amtunselect = sl_amtunselect + amt_ob + ",";
                    if (sl_amtselect.contains(amt_ob.toString())) {
                        // String.replace removes every occurrence of "amt,". For example,
                        // unticking "500" turns "1500,300," into "1300,", because it also matches
                        // the tail of "1500,".
                        sl_amtselect = sl_amtselect.replace(amt_ob + ",", "");
                    }
                }
                for (Object feec_ob : feecodelist) {
                    sl_feecodeunselect = sl_feecodeunselect + feec_ob + ",";
                    if (sl_feecode.contains(feec_ob.toString())) {
                        sl_feecode = sl_feecode.replace(feec_ob + ",", "");
                    }
                }
                for (Object feet_ob : feetypelist) {
                    sl_feetypeunselect = sl_feetypeunselect + feet_ob + ",";
                    if (sl_feetype.contains(feet_ob.toString())) {
                        sl_feetype = sl_feetype.replace(feet_ob + ",", "");
                    }
                }


// get total amount of selected features
                List<String> total_amt_selected = Arrays.asList(sl_amtselect.split(","));

                // String.split drops trailing empty strings. So "1200,350," gives two items, ","
                // gives an empty list, and "" gives a single empty string. That single empty
                // string fails parseDouble, and that case ends in the catch below with the same
                // toast.
                if (total_amt_selected.isEmpty()) {
                    total_amt.setText("");
                    textwords.setText("");
                    Utils.showToast(activity, "please select one");
                } else {
                    try {
                        // Each branch parses the first size() amounts and adds fineint once. For
                        // example, "1200,350," with fineint 25 gives sum 1575.0. Lists longer than
                        // eight set sum to 0.
                        if (total_amt_selected.size() <= 1) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            sum = num1 + fineint;
                            y = 1;
                            // The shown total is set to 1 and the words to convert(1), which is
                            // "One". These match the "1.0" and "One" sent in savetempdetails and
                            // the "1.00" TXN_AMOUNT in generateCheckSum.
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 2) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            sum = num1 + num2 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 3) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            num3 = Double.parseDouble((total_amt_selected.get(2)).toString());
                            sum = num1 + num2 + num3 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");

                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 4) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            num3 = Double.parseDouble((total_amt_selected.get(2)).toString());
                            num4 = Double.parseDouble((total_amt_selected.get(3)).toString());
                            sum = num1 + num2 + num3 + num4 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");

                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 5) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            num3 = Double.parseDouble((total_amt_selected.get(2)).toString());
                            num4 = Double.parseDouble((total_amt_selected.get(3)).toString());
                            num5 = Double.parseDouble((total_amt_selected.get(4)).toString());
                            sum = num1 + num2 + num3 + num4 + num5 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 6) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            num3 = Double.parseDouble((total_amt_selected.get(2)).toString());
                            num4 = Double.parseDouble((total_amt_selected.get(3)).toString());
                            num5 = Double.parseDouble((total_amt_selected.get(4)).toString());
                            num6 = Double.parseDouble((total_amt_selected.get(5)).toString());
                            sum = num1 + num2 + num3 + num4 + num5 + num6 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 7) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            num3 = Double.parseDouble((total_amt_selected.get(2)).toString());
                            num4 = Double.parseDouble((total_amt_selected.get(3)).toString());
                            num5 = Double.parseDouble((total_amt_selected.get(4)).toString());
                            num6 = Double.parseDouble((total_amt_selected.get(5)).toString());
                            num7 = Double.parseDouble((total_amt_selected.get(6)).toString());
                            sum = num1 + num2 + num3 + num4 + num5 + num6 + num7 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        } else if (total_amt_selected.size() <= 8) {
                            num1 = Double.parseDouble((total_amt_selected.get(0)).toString());
                            num2 = Double.parseDouble((total_amt_selected.get(1)).toString());
                            num3 = Double.parseDouble((total_amt_selected.get(2)).toString());
                            num4 = Double.parseDouble((total_amt_selected.get(3)).toString());
                            num5 = Double.parseDouble((total_amt_selected.get(4)).toString());
                            num6 = Double.parseDouble((total_amt_selected.get(5)).toString());
                            num7 = Double.parseDouble((total_amt_selected.get(6)).toString());
                            num8 = Double.parseDouble((total_amt_selected.get(7)).toString());
                            sum = num1 + num2 + num3 + num4 + num5 + num6 + num7 + num8 + fineint;
                            y = 1;
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        } else {
                            sum = 0;
                            y = 1;
                            total_amt.setText(1 + "");
                            textwords.setText(convert(y));
                        }

                        // The next button appears only after a total has been computed without an
                        // exception.
                        btn_proceedq.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        total_amt.setText("");
                        textwords.setText("");
                        Utils.showToast(activity, "please select one");
                    }

                }
                break;
        }


    }

    /**
     * Builds a six-character captcha from numbers and letters. The image goes to captchaimage and
     * the answer text to the captcha TextView, which the pay handler compares against and
     * savetempdetails sends.
     */
    private void getCaptchaData() {
        Captcha captcha = new TextCaptcha(6, TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
        captchaimage.setImageBitmap(captcha.image);
        this.captcha.setText(captcha.answer);
    }

    /**
     * Fetches the fee items and fills the grid. It is called only from the success path of
     * getAccountDetails.
     */
    private void getTutionFeeInfo() {

        // Fills the (GC), (CC), (COID), (HTNO) and (RDT) placeholders from AppPreferences, then
        // replaces spaces with %20. No other characters are escaped.
        String url = APIUrls.Get_Online_Fee_Payment.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).
                replace("(HTNO)", AppPreferences.getInstance(activity).getString("HTNo")).
                replace("(RDT)", AppPreferences.getInstance(activity).getString("CurDate")).
                replaceAll(" ", "%20");

        StringRequest tutioninforequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                // Strips every non-digit before parsing, so a value such as "200
                                // OK" becomes 200. A value with no digits makes parseInt throw,
                                // which the catch below swallows.
                                Integer statuscode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));

                                if (statuscode == 200) {
                                    // Replaces the account array that getAccountDetails left in
                                    // the field. From here on, the adapter positions refer to this
                                    // array.
                                    dataArr = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i < dataArr.length(); i++) {

                                        JSONObject jsonObject1 = dataArr.getJSONObject(i);
                                        // The whole array is attached whenever any entry has
                                        // FeeTypeName, and repeated matches re-attach the same
                                        // array. If no entry has that key, the grid stays empty.
                                        if (jsonObject1.has("FeeTypeName")) {

                                            tutionFeePayAdapter.setItems(dataArr);
                                            rv_acdetail.setAdapter(tutionFeePayAdapter);
                                            tutionFeePayAdapter.notifyDataSetChanged();

                                        }
                                    }

                                } else if (statuscode == 404) {
                                    // Status 404 is reported as nothing to pay. Any other status
                                    // is ignored silently.
                                    Utils.showToast(activity, "No Fees To Pay");
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Network errors on this request produce no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            // Volley sends these headers on the request. The token is read from AppPreferences at
            // send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(tutioninforequest, "string_req");

    }

    /**
     * Sends the selected fee types and codes to the server before payment. Only the exact result
     * text checked below continues to generateCheckSum.
     */
    private void savetempdetails() {

        // Fills the placeholders from AppPreferences, the fixed total "1.0" and its words "One",
        // the captcha answer, and the comma-joined sl_feetype and sl_feecode strings. (NTID) takes
        // the ATID value stored by getAccountDetails.
        String url = APIUrls.Get_save_temp_details.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(SID)", String.valueOf(AppPreferences.getInstance(activity).getInt("StudId"))).replace("(TOT)", "1.0").replace("(TOTW)", "One").replace("(CAP)", captcha.getText().toString()).replace("(NTID)", AppPreferences.getInstance(activity).getString("ATID")).replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear")).replace("(UID)", AppPreferences.getInstance(activity).getString("Userid")).replace("(FTY)", sl_feetype).replace("(FC)", sl_feecode).replaceAll(" ", "%20");


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                Integer statuscode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));

                                if (statuscode == 200) {
                                    // A local array that shadows the field, so the fee array used
                                    // by the adapter is left intact.
                                    JSONArray dataArr = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i < dataArr.length(); i++) {

                                        JSONObject result = dataArr.getJSONObject(i);

                                        // Checked once per Data entry. Several matching entries
                                        // would start generateCheckSum several times, and each
                                        // non-matching entry shows its own toast.
                                        if (result.optString("Result").equals("OK,DATA ENTERED SUCCESSFULLY")) {
                                            generateCheckSum();
                                        } else {
                                            Utils.showToast(activity, "Something went wrong");
                                        }
                                    }

                                } else if (statuscode == 404) {
                                    Utils.showToast(activity, "No Data");
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for any Volley failure of this request, including timeouts.
                Utils.showToast(activity, "Error Response");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return params;
            }
        };

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");


    }

    /**
     * First request of the screen. It stores the account settings, and only on status 200 does it
     * chain to getTutionFeeInfo.
     */
    private void getAccountDetails() {

        // Method calls bind tighter than +, so the replace chain runs on the second literal alone
        // before the concatenation. The prefix contains no placeholders or spaces, so the final
        // URL is the same.
        String url = "https://api.example/RLApi/api/OnlineFeePayment/" + "ERPAccountDetails?GrpCode=(GC)&ColCode=(CC)&ColId=(CI)".
                replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).
                replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).
                replace("(CI)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                                Integer statuscode = Integer.parseInt(jsonObject.getString("StatusCode").replaceAll("[\\D]", ""));

                                if (statuscode == 200) {
                                    // Temporarily holds the account array in the shared field.
                                    // getTutionFeeInfo overwrites it once the fee list arrives.
                                    dataArr = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i < dataArr.length(); i++) {

                                        JSONObject result = dataArr.getJSONObject(i);

                                        // Only entries carrying AccNO are stored. With several
                                        // such entries, the last one wins, because each write
                                        // replaces the previous value.
                                        if (result.has("AccNO")) {
                                            AppPreferences.getInstance(activity).addString("AccNO", result.optString("AccNO"));
                                            AppPreferences.getInstance(activity).addString("AccName", result.optString("AccName"));
                                            AppPreferences.getInstance(activity).addString("BankName", result.optString("BankName"));
                                            AppPreferences.getInstance(activity).addString("BankAddress", result.optString("BankAddress"));
                                            AppPreferences.getInstance(activity).addString("IFSCcode", result.optString("IFSCcode"));
                                            AppPreferences.getInstance(activity).addString("ATUserID", result.optString("UserID"));
                                            AppPreferences.getInstance(activity).addString("Password", result.optString("Password"));
                                            AppPreferences.getInstance(activity).addString("ProductID", result.optString("ProductID"));
                                            AppPreferences.getInstance(activity).addString("DateTimeS", result.optString("DateTimeS"));
                                            // ATID is the preference that savetempdetails uses for
                                            // (NTID) and that both save methods send as NewTxnId.
                                            AppPreferences.getInstance(activity).addString("ATID", result.optString("AtomTXNID"));
                                        }

                                    }

                                    // Called after the loop, on any status-200 reply, even when no
                                    // entry had AccNO.
                                    getTutionFeeInfo();

                                } else if (statuscode == 404) {
                                    Utils.showToast(activity, "No Data");
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any parse error, including a non-numeric StatusCode, is shown to the
                            // user as the exception text.
                            Utils.showToast(activity, "" + ex);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(activity, "Error Response");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return params;
            }
        };
        int socketTimeout = MY_SOCKET_TIMEOUT_MS;
        // Uses a custom socket timeout but keeps Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");


    }

    /**
     * Indexed directly for 0 to 19, so the teens come from this array rather than from tens.
     */
    public static final String[] units = {"", "One", "Two", "Three", "Four", "Five", "Six",
            "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};
    /**
     * Indexed by n / 10 for 20 to 99. Entries 0 and 1 are never reached, because values below 20
     * return earlier.
     */
    public static final String[] tens = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"};

    /**
     * Spells an int in words using the lakh and crore grouping. For example, 120000 becomes
     * convert(1) + " Lakh " + convert(20000), which is "One Lakh Twenty Thousand". The
     * precondition is n != Integer.MIN_VALUE, whose negation is itself.
     */
    public static String convert(final int n) {
        if (n < 0) {
            return "Minus " + convert(-n);
        }

        if (n < 20) {
            return units[n];
        }

        if (n < 100) {
            // The separating space is added only when the units digit is non-zero. For example, 40
            // gives "Forty" and 45 gives "Forty Five".
            return tens[n / 10] + ((n % 10 != 0) ? " " : "") + units[n % 10];
        }

        if (n < 1000) {
            // For example, 305 gives units[3] + " Hundred " + convert(5), which is "Three Hundred
            // Five".
            return units[n / 100] + " Hundred" + ((n % 100 != 0) ? " " : "") + convert(n % 100);
        }

        if (n < 100000) {
            // Covers 1000 to 99999. The thousands part can itself recurse, so 45000 gives "Forty
            // Five Thousand".
            return convert(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + convert(n % 1000);
        }

        if (n < 10000000) {
            // Covers one lakh (100000) up to 99,99,999.
            return convert(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + convert(n % 100000);
        }

        // Ten million and above. The crore count recurses too, so large values nest, for example
        // "Two Hundred Fourteen Crore ...".
        return convert(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + convert(n % 10000000);
    }

    //checksum generation
    public void generateCheckSum() {
        // Creates a fresh Volley queue for each call instead of using the AppController queue.
        // This request sends no Authorization header.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String url = "https://api.example/RLApi/api/OnlineFeePayment/GenerateCheckSum/";

        // GET with no body. The server returns an array, and each element starts its own SDK
        // transaction.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);

                                // getString throws JSONException when either key is missing; the
                                // exception is caught per element and that element is skipped.
                                checkSum = jsonObject.getString("PaytmChecksum");
                                txnId = jsonObject.getString("TXNID");
                                // Uses the SDK's production gateway environment.
                                PaytmPGService Service = PaytmPGService.getProductionService();

                                Map<String, String> paramMap = new HashMap<>();
                                paramMap.put("MID", "YOUR_PAYTM_MID");
                                paramMap.put("ORDER_ID", txnId);
                                paramMap.put("CUST_ID", "CUST00002");
                                paramMap.put("CHANNEL_ID", "WAP");
                                // The fixed amount "1.00" lines up with the "1.0" total sent in
                                // savetempdetails. ORDER_ID and CHECKSUMHASH are the only entries
                                // taken from the server response.
                                paramMap.put("TXN_AMOUNT", "1.00");
                                paramMap.put("WEBSITE", "APPPROD");
                                paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + txnId);
                                paramMap.put("CHECKSUMHASH", checkSum);
                                paramMap.put("INDUSTRY_TYPE_ID", "PrivateEducation");
                                PaytmOrder order = new PaytmOrder(paramMap);
                                // The order must be initialized on the service before
                                // startPaymentTransaction is called.
                                Service.initialize(order, null);

                                // Hands control to the SDK's payment screen. The results come back
                                // through the callback methods below.
                                Service.startPaymentTransaction(activity, true, true,
                                        new PaytmPaymentTransactionCallback() {

                                            @Override
                                            public void onTransactionResponse(Bundle inResponse) {

                                                String ResponseCode = inResponse.getString("STATUS");
                                                // Each gateway field is written to AppPreferences
                                                // before the dispatch below, because the getParams
                                                // methods of the two save requests read these keys
                                                // when Volley sends them.
                                                AppPreferences.getInstance(activity).addString("STATUS", inResponse.getString("STATUS"));
                                                AppPreferences.getInstance(activity).addString("BANKNAME", inResponse.getString("BANKNAME"));
                                                AppPreferences.getInstance(activity).addString("ORDERID", inResponse.getString("ORDERID"));
                                                AppPreferences.getInstance(activity).addString("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                                                AppPreferences.getInstance(activity).addString("TXNDATE", inResponse.getString("TXNDATE"));
                                                AppPreferences.getInstance(activity).addString("MID", inResponse.getString("MID"));
                                                AppPreferences.getInstance(activity).addString("TXNID", inResponse.getString("TXNID"));
                                                AppPreferences.getInstance(activity).addString("RESPCODE", inResponse.getString("RESPCODE"));
                                                AppPreferences.getInstance(activity).addString("BANKTXNID", inResponse.getString("BANKTXNID"));
                                                AppPreferences.getInstance(activity).addString("CURRENCY", inResponse.getString("CURRENCY"));
                                                AppPreferences.getInstance(activity).addString("GATEWAYNAME", inResponse.getString("GATEWAYNAME"));
                                                AppPreferences.getInstance(activity).addString("PAYMENTMODE", inResponse.getString("PAYMENTMODE"));

                                                // Only TXN_SUCCESS and TXN_FAILURE are reported to
                                                // the server. Any other STATUS value stores the
                                                // fields and does nothing further.
                                                if (ResponseCode.equalsIgnoreCase("TXN_SUCCESS")) {
                                                    saveSuccessData();
                                                } else if (ResponseCode.equalsIgnoreCase("TXN_FAILURE")) {
                                                    saveFailureData();
                                                }
                                            }

                                            @Override
                                            public void networkNotAvailable() {
                                                // Gateway-side problems (no network, authentication,
                                                // UI or page-load errors) only show a toast and
                                                // leave the user on the current screen.
                                                Utils.showToast(activity, "Network Not Available");
                                            }

                                            @Override
                                            public void clientAuthenticationFailed(String inErrorMessage) {


                                                Utils.showToast(activity, inErrorMessage + "");
                                            }

                                            @Override
                                            public void someUIErrorOccurred(String inErrorMessage) {
                                                // Some UI Error Occurred in Payment Gateway Activity.

                                                Utils.showToast(activity, inErrorMessage + "");

                                            }

                                            @Override
                                            public void onErrorLoadingWebPage(int iniErrorCode,
                                                                              String inErrorMessage, String inFailingUrl) {
                                                Utils.showToast(activity, inErrorMessage + inFailingUrl);

                                            }

                                            @Override
                                            public void onBackPressedCancelTransaction() {

                                                // Pressing back during payment restarts
                                                // VelneraActivity, and nothing is reported to the
                                                // server.
                                                Intent i = new Intent(activity, VelneraActivity.class);
                                                startActivity(i);

                                            }

                                            @Override
                                            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

                                                // Cancelling the transaction behaves like back:
                                                // VelneraActivity is restarted, and no save request
                                                // is sent.
                                                Intent i = new Intent(activity, VelneraActivity.class);
                                                startActivity(i);
                                            }
                                        });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        //request queue
        requestQueue.add(jsonArrayRequest);
    }

    //Request with volley
    public void saveSuccessData() {

        // Posts the successful transaction, using its own new Volley queue.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String url = "https://api.example/RLApi/api/OnlineFeePayment/OnlineFeeSavingSuccess/";
        // On a reply, the server's Message is shown and VelneraActivity is started. A reply
        // without Message only logs the exception and stays on this screen.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("Message");
                    Utils.showToast(activity, message);


                    Intent i = new Intent(activity, VelneraActivity.class);
                    startActivity(i);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley errors also return to VelneraActivity, after showing the error text.
                Utils.showToast(activity, error.toString());
                Intent i = new Intent(activity, VelneraActivity.class);
                startActivity(i);
            }
        }) {
            // Evaluated when Volley builds the POST body, so it sends the preference values and
            // sl_ strings as they are at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                //here you pass parameters

                map.put("GrpCode",AppPreferences.getInstance(activity).getString("GrpCode"));
                map.put("ColCode",AppPreferences.getInstance(activity).getString("ColCode"));
                map.put("ColId",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
                map.put("StudId",String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")));
                // total and TranSurAmt both take the gateway's TXNAMOUNT, not the sum computed by
                // the proceed handler.
                map.put("total",AppPreferences.getInstance(activity).getString("TXNAMOUNT"));
                // convert(y) gives "One" after a successful proceed, because the handler sets y to
                // 1.
                map.put("totalwords",convert(y));
                map.put("CaptchaImg",AppPreferences.getInstance(activity).getString("CaptchaImg"));
                map.put("NewTxnId",AppPreferences.getInstance(activity).getString("ATID"));
                map.put("Acyear",AppPreferences.getInstance(activity).getString("AcYear"));
                map.put("UserId",AppPreferences.getInstance(activity).getString("ATUserID"));
                map.put("FeeType",sl_feetype);
                map.put("FeeCode",sl_feecode);
                map.put("AtomTxnId",AppPreferences.getInstance(activity).getString("TXNID"));
                map.put("TranSurAmt",AppPreferences.getInstance(activity).getString("TXNAMOUNT"));
                map.put("BankTxnId",AppPreferences.getInstance(activity).getString("BANKTXNID"));
                map.put("TransStatus",AppPreferences.getInstance(activity).getString("STATUS"));
                map.put("BankName",AppPreferences.getInstance(activity).getString("BANKNAME"));
                map.put("BankTrough",AppPreferences.getInstance(activity).getString("GATEWAYNAME"));
                map.put("CardNo","411111XXXXXX1111");
                map.put("MobNo","9000000000");
                // This success report sends Success as "0".
                map.put("Success","0");

                return map;
            }

            // Same header pair as the other authenticated requests, with the token read at send
            // time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        requestQueue.add(MyStringRequest);
    }

    //Request with volley
    public void saveFailureData() {

        // Identical to saveSuccessData except for the endpoint and the Success flag, so a change
        // to one parameter list usually needs the same change in the other.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String url = "https://api.example/RLApi/api/OnlineFeePayment/OnlineFeeSavingFailure/";
        // Shows the server's Message and returns to VelneraActivity; a JSON error leaves the user
        // on this screen.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("Message");
                    Utils.showToast(activity, message);


                    Intent i = new Intent(activity, VelneraActivity.class);
                    startActivity(i);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {

                Utils.showToast(activity, error.toString());
                Intent i = new Intent(activity, VelneraActivity.class);
                startActivity(i);
            }
        }) {
            // Reads the same preference keys that onTransactionResponse stored for this failed
            // transaction.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                //here you pass parameters

                map.put("GrpCode",AppPreferences.getInstance(activity).getString("GrpCode"));
                map.put("ColCode",AppPreferences.getInstance(activity).getString("ColCode"));
                map.put("ColId",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
                map.put("StudId",String.valueOf(AppPreferences.getInstance(activity).getInt("StudId")));
                map.put("total",AppPreferences.getInstance(activity).getString("TXNAMOUNT"));
                map.put("totalwords",convert(y));
                map.put("CaptchaImg",AppPreferences.getInstance(activity).getString("CaptchaImg"));
                map.put("NewTxnId",AppPreferences.getInstance(activity).getString("ATID"));
                map.put("Acyear",AppPreferences.getInstance(activity).getString("AcYear"));
                map.put("UserId",AppPreferences.getInstance(activity).getString("ATUserID"));
                map.put("FeeType",sl_feetype);
                map.put("FeeCode",sl_feecode);
                map.put("AtomTxnId",AppPreferences.getInstance(activity).getString("TXNID"));
                map.put("TranSurAmt",AppPreferences.getInstance(activity).getString("TXNAMOUNT"));
                map.put("BankTxnId",AppPreferences.getInstance(activity).getString("BANKTXNID"));
                map.put("TransStatus",AppPreferences.getInstance(activity).getString("STATUS"));
                map.put("BankName",AppPreferences.getInstance(activity).getString("BANKNAME"));
                map.put("BankTrough",AppPreferences.getInstance(activity).getString("GATEWAYNAME"));
                map.put("CardNo","411111XXXXXX1111");
                map.put("MobNo","9000000000");
                // This failure report sends Success as "1".
                map.put("Success","1");

                return map;
            }

            // Sends the Bearer token from AppPreferences, as the other authenticated requests do.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        requestQueue.add(MyStringRequest);
    }
}
