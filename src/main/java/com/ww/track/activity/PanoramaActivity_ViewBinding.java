package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.ww.track.R;

import k4.c_2;

public class PanoramaActivity_ViewBinding implements Unbinder {
  public PanoramaActivity target;

  /**
   * Fills mToolbar and mPanoView from source by resource id.
   */
  public PanoramaActivity_ViewBinding(PanoramaActivity target, View source) {
    this.target = target;

    target.mToolbar = c_2.c(source,R.id.toolbar,"field 'mToolbar'", Toolbar.class);
    target.mPanoView = c_2.c(source,R.id.mPanoView,"field 'mPanoView'", PanoramaView.class);
  }

  @Override
  public void unbind() {
    PanoramaActivity target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPanoView = null;

  }
}
