/*
 * Binds views for CardTransferActivity in the ButterKnife manner. The constructor looks up every
 * required view in source and writes it into the activity's fields. It also wires the two account
 * views and the submit view to moveToAdd through debouncing click listeners, and keeps those three
 * views in its own fields so unbind can detach their listeners. unbind may run only once; it nulls
 * every activity field it set and drops its own references.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ww.track.R;

public class CardTransferActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null value marks the binding as already released.
   */
  public CardTransferActivity target;

  /**
   * This is kept only so unbind can remove the listener attached in the constructor.
   */
  public View companyValueView;

  public View companyValueFromView;

  public View moveToAddView;

  public CardTransferActivity_ViewBinding(CardTransferActivity target, View source) {
    this.target = target;


    target.mToolbar =
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
    target.tvCompanyValue =
        Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
    companyValueView = view;
    // The listener forwards to doClick, and the activity decides what to do from the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_company_value_from, "field 'tvCompanyValueFrom' and method 'moveToAdd'");
    target.tvCompanyValueFrom =
        Utils.castView(view, R.id.tv_company_value_from, "field 'tvCompanyValueFrom'", TextView.class);
    companyValueFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
    target.tvCompanyName =
        Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvCompanyName'", TextView.class);
    target.ll_mouth =
        Utils.findRequiredViewAsType(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
    target.ll_year =
        Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.ll_life =
        Utils.findRequiredViewAsType(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
    target.tvMonthCard =
        Utils.findRequiredViewAsType(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
    target.tvYearCard =
        Utils.findRequiredViewAsType(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
    target.tvLifeCard =
        Utils.findRequiredViewAsType(source, R.id.tv_life_card, "field 'tvLifeCard'", TextView.class);
    target.targetMonth =
        Utils.findRequiredViewAsType(source, R.id.target_month_label, "field 'targetMonth'", TextView.class);
    target.targetYear =
        Utils.findRequiredViewAsType(source, R.id.target_year_label, "field 'targetYear'", TextView.class);
    target.targetLife =
        Utils.findRequiredViewAsType(source, R.id.target_life_label, "field 'targetLife'", TextView.class);
    // The three count inputs and their layouts are required too, so a layout missing any of them
    // fails at bind time.
    target.targetMonthInput = Utils.findRequiredViewAsType(source, R.id.input_month_number, "field 'targetMonthInput'", EditText.class);
    target.targetYearInput = Utils.findRequiredViewAsType(source, R.id.input_year_number, "field 'targetYearInput'", EditText.class);
    target.targetLifeInput = Utils.findRequiredViewAsType(source, R.id.input_life_number, "field 'targetLifeInput'", EditText.class);
    target.targetMonthInputLayout = Utils.findRequiredView(source, R.id.target_month_layout, "field 'targetMonthInputLayout'");
    target.targetYearInputLayout = Utils.findRequiredView(source, R.id.target_year_layout, "field 'targetYearInputLayout'");
    target.targetLifeInputLayout = Utils.findRequiredView(source, R.id.target_life_layout, "field 'targetLifeInputLayout'");
    // The submit view has no activity field; it is looked up only to attach the moveToAdd
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'moveToAdd'");
    moveToAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAdd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardTransferActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.tvCompanyValue = null;
    target.tvCompanyValueFrom = null;
    target.tvCompanyName = null;
    target.ll_mouth = null;
    target.ll_year = null;
    target.ll_life = null;
    target.tvMonthCard = null;
    target.tvYearCard = null;
    target.tvLifeCard = null;
    target.targetMonth = null;
    target.targetYear = null;
    target.targetLife = null;
    target.targetMonthInput = null;
    target.targetYearInput = null;
    target.targetLifeInput = null;
    target.targetMonthInputLayout = null;
    target.targetYearInputLayout = null;
    target.targetLifeInputLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    companyValueView.setOnClickListener(null);
    companyValueView = null;
    companyValueFromView.setOnClickListener(null);
    companyValueFromView = null;
    moveToAddView.setOnClickListener(null);
    moveToAddView = null;
  }
}
