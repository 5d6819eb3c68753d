/*
 * Binds PersonalBindingActivity's toolbar and two InputEditText fields from source. It also
 * attaches a debounced listener that calls confirmClick when the confirmClick view is tapped. The
 * activity has no field for that view, so only this class holds it, in confirmClickView, which
 * unbind uses to remove the listener. unbind also nulls the activity's fields and throws
 * IllegalStateException if called twice.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.InputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalBindingActivity_ViewBinding implements Unbinder {
  public PersonalBindingActivity target;

  public View confirmClickView;

  public PersonalBindingActivity_ViewBinding(final PersonalBindingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'mToolbar'", Toolbar.class);
    target.userAccEt = Utils.findRequiredViewAsType(source,R.id.userAccEt,"field 'userAccEt'", InputEditText.class);
    target.userPwdEt = Utils.findRequiredViewAsType(source,R.id.userPwdEt,"field 'userPwdEt'", InputEditText.class);

    // The description names only the method, since no activity field receives this view.
    View confirmClick = Utils.findRequiredView(source, R.id.confirmClick, "method 'confirmClick'");
    confirmClickView = confirmClick;
    confirmClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured final parameter, so the listener keeps working on the
        // activity until unbind removes it.
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalBindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.userAccEt = null;
    target.userPwdEt = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
