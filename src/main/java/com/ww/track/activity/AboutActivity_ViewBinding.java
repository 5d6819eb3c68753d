/*
 * Connects AboutActivity's annotated fields and click handlers to views in the inflated layout,
 * and undoes that on unbind. The constructor looks up each view by id, assigns it to the
 * activity's field and attaches a debouncing click listener that calls the matching handler. A
 * missing view or one of the wrong type fails with a descriptive message. The extra view fields
 * keep the clickable views so unbind can detach their listeners after the activity's fields are
 * cleared.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View versionTvView;

  public View announceTvView;

  public View userAgreeView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts; the quoted text only appears in the error
    // raised when the id is absent or the type does not match.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The view is looked up once, so the same instance serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.version_tv, "field 'versionTv' and method 'clickVersion'");
    target.versionTv = Utils.castView(view, R.id.version_tv, "field 'versionTv'", TextView.class);
    versionTvView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // processed, so a fast double tap calls clickVersion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tv, "field 'announceTv' and method 'moveToPrivacyProtocol'");
    target.announceTv = Utils.castView(view, R.id.about_tv, "field 'announceTv'", TextView.class);
    announceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToPrivacyProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agree, "field 'user_agree' and method 'moveToUserAgree'");
    // user_agree is declared as a plain View, so no cast is needed.
    target.user_agree = view;
    userAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToUserAgree();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.versionTv = null;
    target.announceTv = null;
    target.user_agree = null;

    // Removing each listener drops its reference to the activity before the view reference is
    // released.
    versionTvView.setOnClickListener(null);
    versionTvView = null;
    announceTvView.setOnClickListener(null);
    announceTvView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
  }
}
