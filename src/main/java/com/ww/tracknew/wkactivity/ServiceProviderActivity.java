/*
 * Requests the account's service provider once, in initView, and fills five text views from the
 * reply's JSON object by key. The screen takes no input. A non-zero code or missing data toasts
 * the reply's result message and leaves the views unfilled, and a call error toasts its message.
 * text maps absent or JSON-null keys to an empty string, so a provider with no email, for example,
 * shows a blank email line.
 */
package com.ww.tracknew.wkactivity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.ww.appcore.bean.BaseBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;

/**
 * The service provider of the account (the account above it): its name, contact person, phone,
 * email and address.
 */
public class ServiceProviderActivity extends BaseActivity {

    public TextView nameView;
    public TextView contactView;
    public TextView telView;
    public TextView emailView;
    public TextView addressView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_provider;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(R.string.service_provider_title));
        nameView = findViewById(R.id.provider_name);
        contactView = findViewById(R.id.provider_contact);
        telView = findViewById(R.id.provider_tel);
        emailView = findViewById(R.id.provider_email);
        addressView = findViewById(R.id.provider_address);

        // The request takes no argument, so which provider comes back is decided by the server for
        // the current session.
        ApiService.getInstance().getServiceProvider()
                .compose(RxUtils.<BaseBean<JsonObject>>withLoading(this))
                .subscribe(new ApiCallback<BaseBean<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseBean<JsonObject> reply) {
                        // The fields are filled only after this check, so they are never partly
                        // filled on failure.
                        if (reply.getCode() != 0 || reply.getData() == null) {
                            showToast(reply.getResultBean() != null ? reply.getResultBean().getResult() : null);
                            return;
                        }
                        JsonObject info = reply.getData();
                        nameView.setText(text(info, "accountName"));
                        contactView.setText(text(info, "contactUser"));
                        telView.setText(text(info, "contactTel"));
                        emailView.setText(text(info, "email"));
                        addressView.setText(text(info, "address"));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    private static String text(JsonObject o, String key) {
        // A present, non-null value goes through getAsString, and numbers come back in their
        // string form.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
