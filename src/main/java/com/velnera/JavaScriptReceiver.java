package com.velnera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class JavaScriptReceiver {

    Context mContext;
    Activity act;
    /**
     * The context must be an Activity, otherwise this cast throws ClassCastException.
     */
    JavaScriptReceiver(Context c){
        mContext = c;
        act=(Activity)mContext;
    }

    /**
     * Called from page script. It restarts VelneraActivity as a fresh task and closes the host
     * activity. failure below does exactly the same.
     */
    @JavascriptInterface
    public void success() {
        Intent mainIntent = new Intent(mContext, VelneraActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mainIntent);
        act.finish();
    }

    @JavascriptInterface
    public void failure() {
        Intent mainIntent = new Intent(mContext, VelneraActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mainIntent);
        act.finish();
    }
}
