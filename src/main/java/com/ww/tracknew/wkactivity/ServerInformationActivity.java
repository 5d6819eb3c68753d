/*
 * Reads the deviceModel extra, shows it, and requests the server information for that model. On a
 * zero code with data, the address, port, APN and SMS command views are filled from the reply's
 * JSON by key. text gives an empty string for absent or JSON-null values. The copy button copies
 * whatever the command view shows at that moment, so it holds no server text until a successful
 * reply has filled it.
 */
package com.ww.tracknew.wkactivity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ClipboardUtils;
import com.google.gson.JsonObject;
import com.ww.appcore.bean.BaseBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;

/**
 * The server information a device of a model is set up with (extra deviceModel: the model's
 * name): server address, port, APN and the SMS command that sets them; the command can be copied.
 */
public class ServerInformationActivity extends BaseActivity {

    public TextView modelView;
    public TextView addressView;
    public TextView portView;
    public TextView apnView;
    public TextView commandView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_information;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(R.string.server_info_title));
        modelView = findViewById(R.id.server_info_model);
        addressView = findViewById(R.id.server_info_address);
        portView = findViewById(R.id.server_info_port);
        apnView = findViewById(R.id.server_info_apn);
        commandView = findViewById(R.id.server_info_command);
        // The model is shown and sent exactly as it arrives in the extra, with no check.
        String model = getIntent().getStringExtra("deviceModel");
        modelView.setText(model);
        // Copying reads the view at tap time rather than a saved reply, so it always matches what
        // is on screen.
        findViewById(R.id.server_info_copy).setOnClickListener(v -> {
            ClipboardUtils.copyText(commandView.getText());
            showToast(getString(R.string.server_info_copied));
        });

        ApiService.getInstance().getServerInfo(model)
                .compose(RxUtils.<BaseBean<JsonObject>>withLoading(this))
                .subscribe(new ApiCallback<BaseBean<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseBean<JsonObject> reply) {
                        // On a non-zero code or missing data, the result message is toasted and
                        // all four fields stay unfilled.
                        if (reply.getCode() != 0 || reply.getData() == null) {
                            showToast(reply.getResultBean() != null ? reply.getResultBean().getResult() : null);
                            return;
                        }
                        JsonObject info = reply.getData();
                        addressView.setText(text(info, "serverAddress"));
                        // A numeric port comes back through getAsString, so 8080 is shown as
                        // "8080".
                        portView.setText(text(info, "port"));
                        apnView.setText(text(info, "apn"));
                        commandView.setText(text(info, "smsCommand"));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
    }

    private static String text(JsonObject o, String key) {
        // A key that is absent or JSON null gives an empty string, so a missing field leaves its
        // view blank instead of failing.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
