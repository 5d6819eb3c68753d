package com.ww.tracknew.wkactivity;

import app.ui.CardRecordFragment;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

/**
 * The recharge card record screen: hosts CardRecordFragment (the journal, its filter, totals and
 * device search). Back first closes the fragment's open search panel.
 */
public class RechargeCardRecordActivity extends BaseActivity {

    public CardRecordFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_card_record;
    }

    @Override
    public void initView() {
        fragment = new CardRecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.card_record_container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || fragment.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
