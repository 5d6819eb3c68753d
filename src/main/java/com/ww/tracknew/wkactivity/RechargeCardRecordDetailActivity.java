/*
 * Shows one recharge card record entry. initView binds the views, sets the icon from the
 * operateType extra at once, and then requests the entry by operationId. show fills the fields
 * when the reply arrives. The reply data is a raw JsonObject read by key through text, which turns
 * absent or JSON-null values into an empty string, so missing fields show blank. The operation
 * time arrives in seconds, and the devices arrive as a JSON array of IMEIs, shown one per line.
 */
package com.ww.tracknew.wkactivity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ww.appcore.bean.BaseBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;

/**
 * One entry of the recharge card record. Extras: operationId (the entry) and operateType (its
 * operation code, which picks the icon, as in the record list). Shows the operation, card type,
 * change and balance after it, the operator and time, and the devices it concerned.
 */
public class RechargeCardRecordDetailActivity extends BaseActivity {

    public TextView typeView;
    public TextView cardTypeView;
    public TextView changeView;
    public TextView balanceView;
    public TextView operatorView;
    public TextView timeView;
    public TextView devicesView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_card_record_detail;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(R.string.card_record_detail_title));
        typeView = findViewById(R.id.card_detail_type);
        cardTypeView = findViewById(R.id.card_detail_card_type);
        changeView = findViewById(R.id.card_detail_change);
        balanceView = findViewById(R.id.card_detail_balance);
        operatorView = findViewById(R.id.card_detail_operator);
        timeView = findViewById(R.id.card_detail_time);
        devicesView = findViewById(R.id.card_detail_devices);
        ((ImageView) findViewById(R.id.card_detail_icon)).setImageResource(iconOf(getIntent().getStringExtra("operateType")));

        ApiService.getInstance().getJournalDetail(getIntent().getStringExtra("operationId"))
                .compose(RxUtils.<BaseBean<JsonObject>>withLoading(this))
                .subscribe(new ApiCallback<BaseBean<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseBean<JsonObject> reply) {
                        // On a non-zero code or missing data, the server's result message is
                        // toasted if there is one. The views then keep whatever the layout gave
                        // them.
                        if (reply.getCode() != 0 || reply.getData() == null) {
                            showToast(reply.getResultBean() != null ? reply.getResultBean().getResult() : null);
                            return;
                        }
                        show(reply.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    private void show(JsonObject entry) {
        typeView.setText(text(entry, "operationType"));
        cardTypeView.setText(text(entry, "cardType"));
        changeView.setText(text(entry, "changeNum"));
        balanceView.setText(text(entry, "balanceAfterOperation"));
        operatorView.setText(text(entry, "operationUserName"));
        // The time view is set only when operationTime is present and not JSON null; otherwise it
        // keeps its layout text.
        if (entry.has("operationTime") && !entry.get("operationTime").isJsonNull()) {
            // Seconds are converted to milliseconds, for example 1700000000 becomes 1700000000000.
            timeView.setText(TimeUtils.millis2String(entry.get("operationTime").getAsLong() * 1000L,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        }
        StringBuilder devices = new StringBuilder();
        if (entry.has("imeis") && !entry.get("imeis").isJsonNull()) {
            for (JsonElement imei : entry.getAsJsonArray("imeis")) {
                // A newline goes before every IMEI except the first, so ["A","B"] becomes "A\nB".
                devices.append(devices.length() == 0 ? "" : "\n").append(imei.getAsString());
            }
        }
        // An absent, null or empty imeis array shows the no-devices placeholder instead of a blank
        // view.
        devicesView.setText(devices.length() == 0 ? getString(R.string.card_record_detail_no_devices) : devices);
    }

    private static String text(JsonObject o, String key) {
        // A present, non-null value goes through getAsString, so a JSON number such as 12 is shown
        // as "12".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The icon of an operation code, as the record list draws it. */
    static int iconOf(String operateType) {
        // A missing code falls back to the same default icon as an unknown one.
        if (operateType == null) {
            return R.mipmap.ic_direct;
        }
        // Codes are matched as exact strings, so "01" or " 1" falls to the default icon.
        switch (operateType) {
            case "1":
                return R.mipmap.ic_recharge;
            case "2":
                return R.mipmap.ic_consumption;
            case "4":
                return R.mipmap.ic_refund;
            case "6":
                return R.mipmap.ic_direct_charge;
            case "7":
                return R.mipmap.ic_red;
            case "8":
                return R.mipmap.ic_insurance;
            default:
                return R.mipmap.ic_direct;
        }
    }
}
