/*
 * Binds AccountSecurityActivity's toolbar field and routes taps on the logout and modify-password
 * views to its click(View) handler, debounced so rapid repeat taps are ignored. The two clickable
 * views are held only so unbind can detach their listeners. unbind clears the toolbar reference
 * and throws if called a second time.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  public AccountSecurityActivity target;

  public View logoutView;

  public View modifyPasswordView;

  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // These views get a listener but no activity field; the activity looks up logout_btn itself by
    // id in initViews.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'click'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_password, "method 'click'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Removing the listeners releases their references to the activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
  }
}
