/*
 * Lets the user pick one of three location modes and returns the choice to the caller. initViews
 * builds an option map for each mode. bindLocationOption shows each option's text and marks the
 * one whose code equals the incoming "locationCode" extra with a right-hand check icon. A tap
 * returns that option's description and code with RESULT_OK and finishes the activity.
 */
package com.ww.track.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import util.ImmersiveBarUtils;

import butterknife.BindView;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;

import app.widget.ToolbarController;
import app.widget.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class ChooseLocationTypeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    public String locationCode;

    @Override
    public int getLayoutId() {
        return R.layout.choose_location_type;
    }

    @Override
    public void initViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.color_01CFCE));
        //设置toolbar
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.setBackEnabled(true);
        controller.setTitle(getResString(R.string.string_location_type));


        // This may be null when the caller passes no extra. Then no option is marked, because
        // TextUtils.equals treats null as unequal to any code.
        locationCode = getIntent().getStringExtra("locationCode");
        Map<String, String> option1 = new HashMap<>();
        Map<String, String> option2 = new HashMap<>();
        Map<String, String> option3 = new HashMap<>();
        // 支持多定位时在选项前加上提示前缀
        String promt = "";
        // With multi-location support, each description gets the resolved tip string plus "+" in
        // front; a tip T turns option 2 into "T+GPS+WIFI". Otherwise the prefix stays empty.
        if (AgreementUtils.supportsMultiLocation()) {
            promt = UrlBuilder.resolveString(getActivityContext(), R.string.string_location_type_tips) + "+";

        }
        option1.put("locationDes", promt + "GPS");
        option1.put("locationCode", "0011");
        option2.put("locationDes", promt + "GPS+WIFI");
        option2.put("locationCode", "0111");
        option3.put("locationDes", promt + "GPS+WIFI+" + UrlBuilder.resolveString(getActivityContext(), R.string.string_base_station));
        option3.put("locationCode", "1111");
        bindLocationOption(R.id.location_1, option1);
        bindLocationOption(R.id.location_2, option2);
        bindLocationOption(R.id.location_3, option3);
    }

    public final void bindLocationOption(int id, final Map<String, String> option) {
        final TextView text = findViewById(id);
        text.setText(option.get("locationDes"));
        Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.select);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with zero bounds the icon would not show.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        if (android.text.TextUtils.equals(locationCode, option.get("locationCode"))) {
            text.setCompoundDrawables(null, null, drawableLeft, null);
        } else {
            text.setCompoundDrawables(null, null, null, null);
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads both extras from this result intent.
                Intent it = new Intent();
                it.putExtra("locationDes", option.get("locationDes"));
                it.putExtra("locationCode", option.get("locationCode"));
                setResult(RESULT_OK, it);
                finish();

            }
        });
    }

    /**
     * Supplies a Context where one is needed to resolve strings.
     */
    public final Context getActivityContext() {
        return this;
    }

}
