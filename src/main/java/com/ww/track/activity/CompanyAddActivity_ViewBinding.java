/*
 * Binds the views of a layout into the fields of a CompanyAddActivity and connects four clickable
 * views to its moveToAdd method, then undoes both on request. The constructor looks up each view
 * by id in the given source view and stores it on the target. For clickable views it also keeps
 * its own reference, so that unbind can later detach the listener. unbind may run only once: it
 * nulls every view field on the target, removes the four click listeners and drops its references.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target and the four clicked views; a null target means the binding has already been
 * cleared.
 */
public class CompanyAddActivity_ViewBinding implements Unbinder {
  public CompanyAddActivity target;

  public View viewSubmit;

  public View viewCompanyValue;

  public View viewCardValue;

  public View viewDevValue;

  /**
   * Each required lookup fails, using its description string, when the id is absent or the view
   * has another type, so a layout without one of these ids breaks construction instead of leaving
   * a null field.
   */
  public CompanyAddActivity_ViewBinding(final CompanyAddActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'",
        Toolbar.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    // The same view is both a field and a click source, so it is looked up once and then cast, and
    // the uncast reference is kept in viewCompanyValue for unbind.
    view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
    target.tvCompanyValue = Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
    viewCompanyValue = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before its posted re-enable
    // runs, so a double tap does not call moveToAdd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
    target.tvYearCard = Utils.findRequiredViewAsType(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
    target.tvLifeCard = Utils.findRequiredViewAsType(source, R.id.tv_life_card, "field 'tvLifeCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dev_value, "field 'tvDevValue' and method 'moveToAdd'");
    target.tvDevValue = Utils.castView(view, R.id.tv_dev_value, "field 'tvDevValue'", TextView.class);
    viewDevValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_value, "field 'tvCardValue' and method 'moveToAdd'");
    target.tvCardValue = Utils.castView(view, R.id.tv_card_value, "field 'tvCardValue'", TextView.class);
    viewCardValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
    target.deviceInput = Utils.findRequiredViewAsType(source, R.id.device_input, "field 'deviceInput'", QuicklyAddDeviceEditTextView.class);
    target.rlCountYear = Utils.findRequiredViewAsType(source, R.id.rl_count_year, "field 'rlCountYear'", RelativeLayout.class);
    target.etYear = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'etYear'", EditText.class);
    // This field is bound to R.id.btSubmit, while the submit click further down is attached to
    // R.id.tv_submit.
    target.cardNoticeBtn = Utils.findRequiredView(source, R.id.btSubmit, "field 'cardNoticeBtn'");
    target.ll_mouth = Utils.findRequiredViewAsType(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
    target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.ll_life = Utils.findRequiredViewAsType(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
    target.serverInformation = Utils.findRequiredView(source, R.id.add, "field 'serverInformation'");
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // tv_submit has no field on the target; viewSubmit keeps it only so that its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'moveToAdd'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyAddActivity target = this.target;
    // target is cleared before anything else, so a second unbind call throws here instead of
    // working on views that are already null.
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

    // The anonymous listeners capture the target activity, so they are removed from the stored
    // views before those references are dropped.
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
