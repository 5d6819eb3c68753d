package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Umeng push SDK's UmengNotifyClickActivity (the push service is not served): the
 * plain Activity a tapped vendor-channel notification opens. onCreate hands the activity's intent
 * to {@link #onMessage(Intent)}, the hook where a subclass reads the notification it carries; here
 * no push service exists, so the intent is whatever started the activity (a test may put the
 * message in it).
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    /**
     * Called from onCreate with the intent that opened this activity. Does nothing here.
     */
    public void onMessage(Intent intent) {
    }
}
