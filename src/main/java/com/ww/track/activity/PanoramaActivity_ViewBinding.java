/*
 * Finds PanoramaActivity's toolbar and panorama view by id in source, and stops with an error if
 * either is missing or has another type. unbind nulls both fields, and throws
 * IllegalStateException if called a second time.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.ww.track.R;

import butterknife.internal.Utils;

public class PanoramaActivity_ViewBinding implements Unbinder {
  public PanoramaActivity target;

  public PanoramaActivity_ViewBinding(PanoramaActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'mToolbar'", Toolbar.class);
    target.mPanoView = Utils.findRequiredViewAsType(source,R.id.mPanoView,"field 'mPanoView'", PanoramaView.class);
  }

  @Override
  public void unbind() {
    PanoramaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPanoView = null;

  }
}
