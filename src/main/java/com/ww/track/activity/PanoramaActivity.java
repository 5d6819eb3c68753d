/*
 * Shows a Baidu street-view panorama for a coordinate passed in the intent, titled from the intent
 * or with a default string. initView creates a PanoramaController around the bound PanoramaView
 * and asks it to show the point. onResume and onDestroy pass those lifecycle calls on to the
 * controller.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import helper.PanoramaController;
import app.widget.ToolbarController;

import util.ImmersiveBarUtils;

/**
 * 百度全景图
 */
public class PanoramaActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.mPanoView)
    public PanoramaView mPanoView;

    public PanoramaController panoramaController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    public void initView() {

        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.u_color_33398c_bg));
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.setBackVisible(true);

        panoramaController = new PanoramaController(this, mPanoView);

        Intent intent = getIntent();
        if(intent != null){
            // getDoubleExtra defaults to 0, so missing coordinates give LatLng(0, 0) and not an
            // error.
            double latitude = intent.getDoubleExtra("latitude",0);
            double longitude = intent.getDoubleExtra("longitude",0);

            String title = intent.getStringExtra("title");
            // A null or empty title falls back to the street_view string.
            if (!TextUtils.isEmpty(title)){
                controller.setTitle(title);
            }else{
                controller.setTitle(getResString(R.string.street_view));
            }
            LatLng target = new LatLng(latitude, longitude);
            panoramaController.show(1,target);
            
        }
    }

    @Override
    public void onDestroy() {

        // The controller is destroyed before super.onDestroy runs; the null check covers a destroy
        // that happens before initView created it.
        if (panoramaController != null) {
            panoramaController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded the same way, in case the controller has not been created yet.
        if (panoramaController != null) {
            panoramaController.resume();
        }
    }

}
