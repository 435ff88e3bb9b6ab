/*
 * Shows the payment result page in a WebView, choosing the success or failure page from the
 * "verify" extra. Back sends the user to PaymentGatewayActivity in a fresh task.
 */
package com.velnera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class TestingActivity extends AppCompatActivity {
    private String response;
    private WebView webView;
    JavaScriptReceiver javaScriptReceiver;
    private Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);

        // When there are no extras, response stays null and the failure branch below is taken.
        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            response= null;
        } else {
            response= extras.getString("verify");
        }

        webView = (WebView) findViewById(R.id.pay_webiew);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        javaScriptReceiver = new JavaScriptReceiver(this);
        // Scripts in the page can reach the JavaScriptReceiver object under the name Android.
        webView.addJavascriptInterface(javaScriptReceiver, "Android");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Only the exact, case-sensitive string SUCCESS loads the success page. Null, "success" or
        // any other value loads the failure page.
        if("SUCCESS".equals(response)){
            webView.loadUrl("https://www.campus-portal.example/successfailure/success.aspx");
        }else{
            webView.loadUrl("https://www.campus-portal.example/successfailure/Failure.aspx");
        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens PaymentGatewayActivity.
        Intent intent = new Intent(this, PaymentGatewayActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before PaymentGatewayActivity
        // starts, so Back cannot reach earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
