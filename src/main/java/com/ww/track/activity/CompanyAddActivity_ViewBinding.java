package com.ww.track.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.QuicklyAddDeviceEditTextView;

import k4.b_2;
import k4.c_2;

/**
 * Binds CompanyAddActivity's views by id. The four clickable views all forward to target.moveToAdd
 * with the clicked view, so that method has to tell them apart by view id.
 */
public class CompanyAddActivity_ViewBinding implements Unbinder {
  public CompanyAddActivity target;

  public View viewSubmit;

  public View viewCompanyValue;

  public View viewCardValue;

  public View viewDevValue;

  public CompanyAddActivity_ViewBinding(final CompanyAddActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = c_2.c(source, R.id.toolbar2, "field 'mToolbar'",
        Toolbar.class);
    target.tvCompanyName = c_2.c(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    // This view is looked up once and used for both the typed field and the click listener. It is
    // also kept in viewCompanyValue so unbind can detach the listener later.
    view = c_2.b(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
    target.tvCompanyValue = c_2.a(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
    viewCompanyValue = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.moveToAdd(p0);
      }
    });
    target.tvName = c_2.c(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMonthCard = c_2.c(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
    target.tvYearCard = c_2.c(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
    target.tvLifeCard = c_2.c(source, R.id.tv_life_card, "field 'tvLifeCard'", TextView.class);
    view = c_2.b(source, R.id.tv_dev_value, "field 'tvDevValue' and method 'moveToAdd'");
    target.tvDevValue = c_2.a(view, R.id.tv_dev_value, "field 'tvDevValue'", TextView.class);
    viewDevValue = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.moveToAdd(p0);
      }
    });
    view = c_2.b(source, R.id.tv_card_value, "field 'tvCardValue' and method 'moveToAdd'");
    target.tvCardValue = c_2.a(view, R.id.tv_card_value, "field 'tvCardValue'", TextView.class);
    viewCardValue = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.moveToAdd(p0);
      }
    });
    target.deviceInput = c_2.c(source, R.id.device_input, "field 'deviceInput'", QuicklyAddDeviceEditTextView.class);
    target.rlCountYear = c_2.c(source, R.id.rl_count_year, "field 'rlCountYear'", RelativeLayout.class);
    target.etYear = c_2.c(source, R.id.et_year, "field 'etYear'", EditText.class);
    // Bound as a plain View with no cast, so any view type under R.id.btSubmit is accepted.
    target.cardNoticeBtn = c_2.b(source, R.id.btSubmit, "field 'cardNoticeBtn'");
    target.ll_mouth = c_2.c(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
    target.ll_year = c_2.c(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.ll_life = c_2.c(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
    target.serverInformation = c_2.b(source, R.id.add, "field 'serverInformation'");
    target.tips = c_2.c(source, R.id.tips, "field 'tips'", TextView.class);
    // tv_submit gets no field on the target, only the click listener, so viewSubmit is the sole
    // reference to it.
    view = c_2.b(source, R.id.tv_submit, "method 'moveToAdd'");
    viewSubmit = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.moveToAdd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyAddActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvCompanyName = null;
    target.tvCompanyValue = null;
    target.tvName = null;
    target.tvMonthCard = null;
    target.tvYearCard = null;
    target.tvLifeCard = null;
    target.tvDevValue = null;
    target.tvCardValue = null;
    target.deviceInput = null;
    target.rlCountYear = null;
    target.etYear = null;
    target.cardNoticeBtn = null;
    target.ll_mouth = null;
    target.ll_year = null;
    target.ll_life = null;
    target.serverInformation = null;
    target.tips = null;

    // The anonymous listeners capture target, so clearing them stops these views from keeping the
    // activity reachable after unbind.
    viewCompanyValue.setOnClickListener(null);
    viewCompanyValue = null;
    viewDevValue.setOnClickListener(null);
    viewDevValue = null;
    viewCardValue.setOnClickListener(null);
    viewCardValue = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
