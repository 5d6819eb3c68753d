/*
 * Binds PersonalLoginFragment to its layout. The constructor fills the two input fields and the
 * login button, and attaches debouncing click listeners that call login, registerEvent and
 * forgetPwdEvent. unbind clears those fields and detaches each listener. The three clicked views
 * are kept in fields so that unbind can reach them.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.InputEditText;

public class PersonalLoginFragment_ViewBinding implements Unbinder {
    public PersonalLoginFragment target;

    public View forgetPwdView;
    public View registerView;
    public View loginView;

    public PersonalLoginFragment_ViewBinding(final PersonalLoginFragment target, View source) {
        this.target = target;

        target.userAccEditText = Utils.findRequiredViewAsType(source, R.id.userAccount, "field 'userAccEditText'", InputEditText.class);
        target.userPwdEditText = Utils.findRequiredViewAsType(source, R.id.userPWd, "field 'userPwdEditText'", InputEditText.class);

        // The login view is looked up once and used both as the loginBtn field, after a cast to
        // TextView, and as the click target; login receives the clicked view.
        View loginView = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'login'");
        target.loginBtn = Utils.castView(loginView, R.id.btn_login, "field 'loginBtn'", TextView.class);
        this.loginView = loginView;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login(clickedView);
            }
        });

        View registerView = Utils.findRequiredView(source, R.id.registerTv, "method 'registerEvent'");
        this.registerView = registerView;
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.registerEvent();
            }
        });

        View forgetPwdView = Utils.findRequiredView(source, R.id.forgetPwdTv, "method 'forgetPwdEvent'");
        this.forgetPwdView = forgetPwdView;
        forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.forgetPwdEvent();
            }
        });
    }

    @Override
    public void unbind() {
        PersonalLoginFragment target = this.target;
        // target is cleared before anything else, so calling unbind twice throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.userAccEditText = null;
        target.userPwdEditText = null;
        target.loginBtn = null;

        // Each listener is removed before its view reference is dropped, so the views stop calling
        // into the fragment.
        this.loginView.setOnClickListener(null);
        this.loginView = null;

        this.registerView.setOnClickListener(null);
        this.registerView = null;

        this.forgetPwdView.setOnClickListener(null);
        this.forgetPwdView = null;
    }
}
