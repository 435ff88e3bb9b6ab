/*
 * Runs an online fee payment inside a WebView and records its outcome with a server. onCreate
 * reads the payment details from the launching intent, opens the page whose address arrives as
 * AccName, and keeps every link inside the same WebView. When the WebView finishes loading the
 * server's response page, it shows a processing dialog and starts DownloadXML. DownloadXML fetches
 * the gateway's XML verification on a background thread and fills the transaction fields. Its
 * result then selects postSaveSuccessData or postSaveFailureData, which post those fields with
 * Volley and, on a 200 status, load the server's success or failure page into the same WebView.
 */
package com.velnera;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PaymentGatewayActivity extends AppCompatActivity {
    /**
     * Payment details taken from the launching intent. accname is the first page address; mid is
     * the transaction id, sent both as NewTxnId and MercId; userid also serves as the merchant id
     * in the verification query.
     */
    private String accname, mid, date, amt, capctha, feetype, feecode, totalwords, acyear, userid, mobno;
    private Context context = this;
    private ProgressDialog pDialog;
    private Typeface typeface;
    /**
     * Dialog saying the request is processing. It is created when the response page finishes
     * loading and cancelled by whichever step ends the flow: a verification that cannot be read, a
     * failed post, or a 200 answer.
     */
    private AlertDialog pDsialog;
    WebView webView;


    /**
     * Filled by DownloadXML from the attributes of the VerifyOutput element on a background
     * thread. The save requests are started only from onPostExecute, so they read the values of
     * the finished verification.
     */
    private String MerchantID, MerchantTxnID, AMT, VERIFIED, discriminator, atomtxnId, banktid, TxnDate, bankname, surcharge, reconstatus;
    JavaScriptReceiver javaScriptReceiver;

    EditText login, pass, fname, email;
    String Login, Pass, Name, Email;
    TextView content, textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        Bundle extras = getIntent().getExtras();
        // Without extras every payment field is null, including the address loaded below.
        if (extras == null) {
            accname = null;
            mid = null;
            date = null;
            amt = null;
            userid = null;
            capctha = null;
            feecode = null;
            feetype = null;
            totalwords = null;
            acyear = null;
            userid = null;
            mobno = null;

        } else {
            // Extras the caller does not send read as "": the saves post them, and Volley posts no null value.
            accname = extras.getString("AccName");
            mid = extras.getString("newtxnid", "");
            date = extras.getString("date");
            amt = extras.getString("amt");
            capctha = extras.getString("captcha", "");
            feetype = extras.getString("feetype", "");
            feecode = extras.getString("feecode", "");
            totalwords = extras.getString("totalwords", "");
            acyear = extras.getString("acyear", "");
            userid = extras.getString("userid", "");
            mobno = extras.getString("mobno", "");
        }

        webView = findViewById(R.id.pay_webiew);
        // JavaScript must be on for page scripts to reach the interface added below. DOM storage
        // lets the pages keep web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        javaScriptReceiver = new JavaScriptReceiver(this);
        // Page scripts reach javaScriptReceiver under the global name Android.
        webView.addJavascriptInterface(javaScriptReceiver, "Android");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The first page loads from the AccName extra, and onPageFinished compares each finished
        // URL with this same string.
        webView.loadUrl(accname);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("request url", "" + url);
                view.loadUrl(url);
                return true;
            }


            @SuppressWarnings("deprecation")
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer API levels pass a request object. Its URL is routed through the string
                // overload so both paths behave the same.
                shouldOverrideUrlLoading(view, request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                Log.i("page started", "" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("page finished", "" + url);
                // pDialog is dismissed only when the first page itself has finished; pages reached
                // later leave it untouched.
                if (pDialog != null) {
                    if (url.equals(accname)) {
                        pDialog.dismiss();
                        pDialog = null;

                    }
                }

                // This is an exact string match, so a response URL with a query string or without
                // the trailing slash does not start verification.
                if ((url).equals("https://www.erp-portal.example/response/")) {
                    // The verification query passes userid as merchant id, mid as transaction id,
                    // and the amount and date from the intent.
                    String urlo = "https://payment.atomtech.in/paynetz/vfts?merchantid=" + userid + "&merchanttxnid=" + mid + "&amt=" + amt + "&tdate=" + date;
                    // Only spaces are escaped, each one to %20; all other characters in the four
                    // values are sent unchanged.
                    urlo = urlo.replaceAll(" ", "%20");
                    // Verification runs off the main thread. The dialog built below is the one its
                    // outcome later cancels.
                    new DownloadXML().execute(urlo);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    textView.setTextColor(Color.parseColor("#00008B"));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    textView.setTypeface(typeface);
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setPadding(15, 40, 15, 25);
                    textView.setText("Processing Request Please Wait...");
                    builder.setView(textView);
                    // Kept in pDsialog so the verification and save callbacks can close it.
                    pDsialog = builder.create();
                    pDsialog.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("TAG", "Error: " + description);
                // The toast shows only while pDialog is still set; other errors are just logged.
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                    Toast.makeText(context, " Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressWarnings("deprecation")
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding the activity's pause and resume lets the WebView pause and resume its own
        // processing with the screen.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's page history into the same bundle so onRestoreInstanceState can
        // rebuild it.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }


    /**
     * Posts the verified transaction to the success-saving endpoint with Volley. It runs only
     * after DownloadXML reports a result containing SUCCESS, so the verification fields it sends
     * are already filled.
     */
    private void postSaveSuccessData() {
        StringRequest movieReq = new StringRequest(Request.Method.POST, "https://www.erp-portal.example/RLApi/api/OnlineFeePayment/OnlineFeeSavingSuccess/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Message") && jsonObject.has("StatusCode")) {
                                String actualCode = jsonObject.getString("StatusCode");
                                // Every non-digit is stripped before parsing, so "200" and "OK
                                // 200" both give 200. Only 200 then acts; any other code, 404
                                // included, takes no action here.
                                Integer codeInt = Integer.parseInt(actualCode.replaceAll("[\\D]", ""));
                                if (codeInt != 404) {
                                    switch (codeInt) {
                                        case 200:
                                            // Closes the processing dialog before loading the
                                            // success page into the same WebView.
                                            pDsialog.cancel();
                                            webView.loadUrl("https://www.erp-portal.example/successfailure/success.aspx");
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error closes the dialog and reports it by toast. No page is
                // loaded, so the WebView stays on the response page.
                pDsialog.cancel();
                Utils.showToast(context, "Unable to post success data");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("GrpCode", AppPreferences.getInstance(context).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(context).getString("ColCode"));
                // ColId and StudId are stored as ints and sent as their decimal strings.
                params.put("ColId", String.valueOf(AppPreferences.getInstance(context).getInt("ColId")));
                params.put("StudId", String.valueOf(AppPreferences.getInstance(context).getInt("StudId")));
                params.put("total", amt);
                params.put("totalwords", totalwords);
                params.put("Captchtext", capctha);
                params.put("NewTxnId", mid);
                params.put("Acyear", acyear);
                params.put("UserId", userid);
                params.put("FeeType", feetype);
                params.put("FeeCode", feecode);
                params.put("AtomTxnId", atomtxnId);
                // mid is sent twice, as NewTxnId and as MercId.
                params.put("MercId", mid);
                params.put("TranSurAmt", surcharge);
                params.put("BankTxnId", banktid);
                // TransStatus carries the raw VERIFIED text from the gateway, and CardNo carries
                // the CardNumber attribute.
                params.put("TransStatus", VERIFIED);
                params.put("BankName", bankname);
                params.put("BankTrough", discriminator);
                params.put("CardNo", reconstatus);
                params.put("MobNo", mobno);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                // The bearer token is read from preferences when Volley asks for the headers.
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(context).getString("access_token"));
                return params;
            }
        };

// Adding request to request queue
        AppController.getInstance().
                addToRequestQueue(movieReq, "string_req");

    }


    /**
     * Sends the same request as postSaveSuccessData, but to the failure-saving endpoint, and loads
     * the failure page on a 200. Unlike the success post, it sends no MobNo.
     */
    private void postSaveFailureData() {
        StringRequest movieReq = new StringRequest(Request.Method.POST, "https://www.erp-portal.example/RLApi/api/OnlineFeePayment/OnlineFeeSavingFailure/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Message") && jsonObject.has("StatusCode")) {
                                String actualCode = jsonObject.getString("StatusCode");
                                Integer codeInt = Integer.parseInt(actualCode.replaceAll("[\\D]", ""));
                                if (codeInt != 404) {
                                    switch (codeInt) {
                                        case 200:
                                            pDsialog.cancel();
                                            webView.loadUrl("https://www.erp-portal.example/successfailure/Failure.aspx");
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDsialog.cancel();
                Utils.showToast(context, "Unable to post failure data");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("GrpCode", AppPreferences.getInstance(context).getString("GrpCode"));
                params.put("ColCode", AppPreferences.getInstance(context).getString("ColCode"));
                params.put("ColId", String.valueOf(AppPreferences.getInstance(context).getInt("ColId")));
                params.put("StudId", String.valueOf(AppPreferences.getInstance(context).getInt("StudId")));
                params.put("total", amt);
                params.put("totalwords", totalwords);
                params.put("Captchtext", capctha);
                params.put("NewTxnId", mid);
                params.put("Acyear", acyear);
                params.put("UserId", userid);
                params.put("FeeType", feetype);
                params.put("FeeCode", feecode);
                params.put("AtomTxnId", atomtxnId);
                params.put("MercId", mid);
                params.put("TranSurAmt", surcharge);
                params.put("BankTxnId", banktid);
                params.put("TransStatus", VERIFIED);
                params.put("BankName", bankname);
                params.put("BankTrough", discriminator);
                params.put("CardNo", reconstatus);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(context).getString("access_token"));
                return params;
            }
        };

// Adding request to request queue
        AppController.getInstance().
                addToRequestQueue(movieReq, "string_req");

    }


    @Override
    public void onBackPressed() {
        // Returns to VelneraActivity in a fresh task. The clear flags drop this payment screen and
        // any screens under it, and finish ends this one too.
        Intent intent = new Intent(context, VelneraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        finish();
    }

    // Verifies the transaction with the gateway, then saves it as a success or a failure; an
    // answer that cannot be read saves nothing and says so
    private class DownloadXML extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // args[0] is the verification URL built in onPageFinished. The XML is parsed
                // straight from the connection stream.
                URL url = new URL(args[0]);
                DocumentBuilderFactory dbf = null;
                dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = null;
                db = dbf.newDocumentBuilder();
                org.w3c.dom.Document doc = null;
                doc = db.parse(new InputSource(url.openStream()));
                doc.getDocumentElement().normalize();
                // Each VerifyOutput element overwrites the same fields, so with several elements
                // the last one wins. With none, VERIFIED keeps whatever it held before, null on a
                // first run, and the task returns that.
                NodeList nodeList = doc.getElementsByTagName("VerifyOutput");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element fstElmnt = (Element) node;
                        MerchantID = nodeList.item(i).getAttributes().getNamedItem("MerchantID").getNodeValue();
                        MerchantTxnID = nodeList.item(i).getAttributes().getNamedItem("MerchantTxnID").getNodeValue();
                        VERIFIED = nodeList.item(i).getAttributes().getNamedItem("VERIFIED").getNodeValue();
                        atomtxnId = nodeList.item(i).getAttributes().getNamedItem("atomtxnId").getNodeValue();
                        discriminator = nodeList.item(i).getAttributes().getNamedItem("discriminator").getNodeValue();
                        reconstatus = nodeList.item(i).getAttributes().getNamedItem("CardNumber").getNodeValue();
                        TxnDate = nodeList.item(i).getAttributes().getNamedItem("TxnDate").getNodeValue();
                        bankname = nodeList.item(i).getAttributes().getNamedItem("bankname").getNodeValue();
                        surcharge = nodeList.item(i).getAttributes().getNamedItem("surcharge").getNodeValue();
                        banktid = nodeList.item(i).getAttributes().getNamedItem("BID").getNodeValue();
                    }
                }


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                // Not verified either way: the gateway could not be read, or its answer lacks a value.
                return null;
            }
            // The returned status decides which save runs in onPostExecute.
            return VERIFIED;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so it can close the dialog and start a Volley
            // request.
            if (result == null) {
                pDsialog.cancel();
                Utils.showToast(context, "Unable to verify the transaction");
            } else if (result.contains("SUCCESS")) {
                postSaveSuccessData();
            } else {
                postSaveFailureData();
            }
        }
    }


}
