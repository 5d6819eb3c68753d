/*
 * Binds AccountCancellationActivity's toolbar and two input fields by id. Clicks on four views
 * (the two inputs, the eye button and the submit button) all go to the activity's single
 * click(View) handler, which tells them apart by id. Each clickable view is kept in a field so
 * unbind can remove its listener after the activity's references are nulled.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.InputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountCancellationActivity_ViewBinding implements Unbinder {
  public AccountCancellationActivity target;

  public View pwdView;

  public View emailView;

  public View eyeView;

  public View submitView;

  public AccountCancellationActivity_ViewBinding(final AccountCancellationActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // Each input is fetched once, cast to InputEditText for the field and reused as the click
    // target, so the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.pwd, "field 'pwd' and method 'click'");
    target.pwd = Utils.castView(view, R.id.pwd, "field 'pwd'", InputEditText.class);
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on, because click switches on its id.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "field 'email' and method 'click'");
    target.email = Utils.castView(view, R.id.email, "field 'email'", InputEditText.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The eye and submit buttons get no activity field; only their views are kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.eye_imb_id, "method 'click'");
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_id, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountCancellationActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.pwd = null;
    target.email = null;

    // Detaching each listener drops its hold on the activity before the view reference is
    // released.
    pwdView.setOnClickListener(null);
    pwdView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
