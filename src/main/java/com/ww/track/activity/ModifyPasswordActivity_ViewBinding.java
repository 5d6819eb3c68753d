/*
 * Binds ModifyPasswordActivity's six view fields by id from source. It also sends taps on sureBtn
 * to sureClick through ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks.
 * unbind clears the fields and removes the listener, and throws IllegalStateException if called a
 * second time.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.MineEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  public ModifyPasswordActivity target;

  /**
   * Kept here so unbind can still reach the button and remove its listener after target.sureBtn
   * has been nulled.
   */
  public View sureBtnView;

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'mToolbar'", Toolbar.class);
    target.oldPwdEt = Utils.findRequiredViewAsType(source,R.id.oldPwdEt,"field 'oldPwdEt'", MineEditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source,R.id.newPwdEt,"field 'newPwdEt'", MineEditText.class);
    target.newPwdEtSure = Utils.findRequiredViewAsType(source,R.id.newPwdEtSure,"field 'newPwdEtSure'", MineEditText.class);

    // One view serves both a field and a click method, so the error description names both.
    View sureBtn = Utils.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'sureClick'");
    target.sureBtn = sureBtn;
    sureBtnView = sureBtn;
    sureBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final constructor parameter, not this.target, so it would keep
        // calling the activity after unbind unless it is removed.
        target.sureClick();
      }
    });

    target.layoutOldPwd = Utils.findRequiredView(source, R.id.layoutOldPwd, "field 'layoutOldPwd'");
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.newPwdEtSure = null;
    target.sureBtn = null;
    target.layoutOldPwd = null;

    // Removing the listener ends the link from the button to the activity that the captured target
    // creates.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
