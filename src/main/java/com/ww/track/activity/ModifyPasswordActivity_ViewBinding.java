package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.MineEditText;

import k4.b_2;
import k4.c_2;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  public ModifyPasswordActivity target;

  /**
   * Kept so unbind can remove the click listener after target.sureBtn is nulled.
   */
  public View sureBtnView;

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    target.mToolbar = c_2.c(source,R.id.toolbar,"field 'mToolbar'", Toolbar.class);
    target.oldPwdEt = c_2.c(source,R.id.oldPwdEt,"field 'oldPwdEt'", MineEditText.class);
    target.newPwdEt = c_2.c(source,R.id.newPwdEt,"field 'newPwdEt'", MineEditText.class);
    target.newPwdEtSure = c_2.c(source,R.id.newPwdEtSure,"field 'newPwdEtSure'", MineEditText.class);

    // The same view is stored on the activity and wired to sureClick.
    View sureBtn = c_2.b(source, R.id.sureBtn, "field 'sureBtn' and method 'sureClick'");
    target.sureBtn = sureBtn;
    sureBtnView = sureBtn;
    sureBtn.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.sureClick();
      }
    });

    target.layoutOldPwd = c_2.b(source, R.id.layoutOldPwd, "field 'layoutOldPwd'");
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.newPwdEtSure = null;
    target.sureBtn = null;
    target.layoutOldPwd = null;

    // Uses the kept reference, since target.sureBtn is already null at this point.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
