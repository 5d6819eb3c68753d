package com.ww.track.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ww.standin.camera.CodeCamera;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import app.widget.ToolbarController;

/**
 * Scans a bar or QR code (a device's IMEI) with the camera and returns what it read as the extra
 * "codedContent" (RESULT_OK). Leaving without a code returns RESULT_CANCELED.
 */
public class ScanCaptureActivity extends BaseActivity implements CodeCamera.Listener {

    public static final String EXTRA_CODE = "codedContent";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_capture;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.scan_toolbar));
        toolbar.setTitle(getString(R.string.scan_title));
        toolbar.showLeftIcon(true);
        ((TextView) findViewById(R.id.scan_hint)).setText(R.string.scan_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CodeCamera.open(this);
    }

    @Override
    protected void onPause() {
        CodeCamera.close(this);
        super.onPause();
    }

    /** The camera read a code: return it. */
    @Override
    public void onCode(String code) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_CODE, code);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}
