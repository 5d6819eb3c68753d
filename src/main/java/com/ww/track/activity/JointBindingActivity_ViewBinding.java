/*
 * Connects JointBindingActivity's annotated fields and click methods to its layout. The
 * constructor looks up each view by id and assigns it to the activity's field. For the three
 * buttons it also keeps the view and attaches a click listener that calls the matching activity
 * method. unbind reverses all of this, and a second call throws.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;
import com.ww.track.widget.InputEditText;

public class JointBindingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public JointBindingActivity target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  public View registerLoginBtnView;

  public View switchBtnView;

  public View confirmBtnView;

  public JointBindingActivity_ViewBinding(final JointBindingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.userAccEt = Utils.findRequiredViewAsType(source, R.id.userAccEt, "field 'userAccEt'", InputEditText.class);
    target.userPwdEt = Utils.findRequiredViewAsType(source, R.id.userPwdEt, "field 'userPwdEt'", InputEditText.class);
    // The lookup and the cast are split so the raw view can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.registerLoginBtn, "field 'registerLoginBtn' and method 'registerClick'");
    target.registerLoginBtn = Utils.castView(view, R.id.registerLoginBtn, "field 'registerLoginBtn'", TextView.class);
    registerLoginBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling registerClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerClick();
      }
    });
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.explainTv, "field 'explainTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switchBtn, "field 'switchBtn' and method 'switchClick'");
    target.switchBtn = Utils.castView(view, R.id.switchBtn, "field 'switchBtn'", TextView.class);
    switchBtnView = view;
    // Forwards clicks to switchClick, which flips the binding mode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'confirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", TextView.class);
    confirmBtnView = view;
    // Forwards clicks to confirmClick, which validates the fields and starts the login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    JointBindingActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.userAccEt = null;
    target.userPwdEt = null;
    target.registerLoginBtn = null;
    target.explainTv = null;
    target.switchBtn = null;
    target.confirmBtn = null;

    // The anonymous listeners hold the activity, so they are removed and the stored views dropped.
    registerLoginBtnView.setOnClickListener(null);
    registerLoginBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
