/*
 * Connects BatchRenewalActivity's annotated fields and click handler to its layout. The
 * constructor finds each view in the given root, assigns it to the activity's field, and routes
 * taps on the card label and on the OK button to moveToAdd through debouncing listeners. unbind
 * undoes this by nulling every field and removing both listeners; it works only once, and a second
 * call throws.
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

public class BatchRenewalActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private BatchRenewalActivity target;

    /**
     * Kept only so unbind can detach the click listeners it attached.
     */
    private View tvCardValueView;
    private View moveToAddView;

    public BatchRenewalActivity_ViewBinding(BatchRenewalActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and names the field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.ll_mouth = Utils.findRequiredViewAsType(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
        target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
        target.ll_life = Utils.findRequiredViewAsType(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
        target.tvMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
        target.tvYearCard = Utils.findRequiredViewAsType(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
        target.tvLifeCard = Utils.findRequiredViewAsType(source, R.id.tv_life_card, "field 'tvLifeCard'", TextView.class);
        target.rlCountYear = Utils.findRequiredViewAsType(source, R.id.rl_count_year, "field 'rlCountYear'", RelativeLayout.class);
        target.cardNoticeBtn = Utils.findRequiredView(source, R.id.card_notice_btn, "field 'cardNoticeBtn'");
        // One lookup serves both the field and the click binding, so the error text names both.
        View tvCardValueSource = Utils.findRequiredView(source, R.id.tv_card_value, "field 'tvCardValue' and method 'moveToAdd'");
        target.tvCardValue = Utils.castView(tvCardValueSource, R.id.tv_card_value, "field 'tvCardValue'", TextView.class);
        tvCardValueView = tvCardValueSource;
        // DebouncingOnClickListener drops a tap that follows another too quickly, so quick
        // repeated taps do not run moveToAdd twice.
        tvCardValueSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moveToAdd(p0);
            }
        });
        target.deviceInput = Utils.findRequiredViewAsType(source, R.id.device_input, "field 'deviceInput'", QuicklyAddDeviceEditTextView.class);
        target.etYear = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'etYear'", EditText.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        // The OK button has no field; it is found only to attach the click handler.
        View btnOkSource = Utils.findRequiredView(source, R.id.btn_ok, "method 'moveToAdd'");
        moveToAddView = btnOkSource;
        btnOkSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moveToAdd(p0);
            }
        });
    }


    @Override
    public void unbind() {
        BatchRenewalActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding counts as released from this point.
        this.target = null;

        target.mToolbar = null;
        target.tv_name = null;
        target.ll_mouth = null;
        target.ll_year = null;
        target.ll_life = null;
        target.tvMonthCard = null;
        target.tvYearCard = null;
        target.tvLifeCard = null;
        target.rlCountYear = null;
        target.cardNoticeBtn = null;
        target.tvCardValue = null;
        target.deviceInput = null;
        target.etYear = null;
        target.tips = null;

        // Detaching the listeners stops the views from keeping the activity reachable through
        // target.
        this.tvCardValueView.setOnClickListener(null);
        this.tvCardValueView = null;
        this.moveToAddView.setOnClickListener(null);
        this.moveToAddView = null;
    }
}
