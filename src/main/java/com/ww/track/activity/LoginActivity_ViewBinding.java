/*
 * Binds LoginActivity's single annotated field, the title tab, to its layout view, and clears it
 * on unbind; a second unbind throws.
 */
package com.ww.track.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;
import com.ww.track.widget.LoginTtitleTab;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Throws if the layout has no loginTitleTab or it is not a LoginTtitleTab.
    target.mLoginTitleTab = Utils.findRequiredViewAsType(source, R.id.loginTitleTab, "field 'mLoginTitleTab'", LoginTtitleTab.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginTitleTab = null;
  }
}
