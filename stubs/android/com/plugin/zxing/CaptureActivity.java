package com.plugin.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the code scanner screen (camera). There is no camera here: it finishes at once
 * with no code (RESULT_CANCELED, no "CAPTURE_CODE" extra).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
