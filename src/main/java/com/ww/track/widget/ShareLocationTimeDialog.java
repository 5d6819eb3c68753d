/*
 * Shows a bottom dialog where the user picks how long a shared location link stays valid, then
 * copies the link or passes it to a share listener. setDeviceInfo stores the device identity and
 * requests a link for the current duration. Each duration tap in handleEvent goes through
 * selectTime, which clears shareLink and asks the server again. The asynchronous response writes
 * shareLink only if it still matches shareHours. The share and copy buttons act only when
 * shareLink is non-empty, so a link for an earlier duration is not offered. The constructor builds
 * and binds the dialog, so show can be called right after it.
 */
package com.ww.track.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import util.Logger;
import common.ToastUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ww.track.R;
import com.ww.track.utils.AgreementUtils;

import config.ApiConfig;

import org.json.JSONObject;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;

import unit.UnitFormatUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 自定义分享位置弹窗
 */

@Deprecated
public class ShareLocationTimeDialog {

    /**
     * Four duration options. selectTime deactivates all of them and activates the tapped one, so
     * the activated view marks the chosen duration.
     */
    @BindView(R.id.time_1_tv)
    public TextView time1Tv;
    @BindView(R.id.time_2_tv)
    public TextView time2Tv;
    @BindView(R.id.time_3_tv)
    public TextView time3Tv;
    @BindView(R.id.time_4_tv)
    public TextView time4Tv;
    @BindView(R.id.share_wx_tv)
    public TextView shareWxTv;
    @BindView(R.id.share_qq_tv)
    public TextView shareQQTv;

    /**
     * Empty until a successful response arrives, and reset to empty on each duration change. While
     * it is empty the share buttons only dismiss, and copy does nothing.
     */
    public String shareLink = "";
    /**
     * Hours sent as timeout. It starts at 3 to match time1Tv being activated in initView, and
     * every response is checked against this value.
     */
    public int shareHours = 3;
    public int selectedIndex = -1;

    public Dialog dialog;
    public Context context;

    /**
     * While this is empty, requestShareLink returns without sending anything, so no link can be
     * fetched before setDeviceInfo.
     */
    public String imei = "";
    public String deviceName = "";
    public ShareListener shareListener;

    public ShareLocationTimeDialog(Context context) {
        initView(context);
    }

    /**
     * Inflates the layout without a parent and binds the views. It then wraps them in a Dialog
     * that closes on back or an outside tap, spans the full width with content height, and sits at
     * the bottom with the DialogBottomFromTop animation.
     */
    public final void initView(Context context) {
        this.context = context;

        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_location_time, null);
        // Binding must come before time1Tv is used at the end of this method; until then the field
        // is null.
        ButterKnife.bind(this, view);
        //初始化
        initConfig();

        this.dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);

        Window window = this.dialog.getWindow();
        window.setWindowAnimations(R.style.DialogBottomFromTop);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        //默认3小时
        time1Tv.setActivated(true);
    }

    public final void initConfig() {
        AgreementUtils.isZhSimLanguage();
    }

    /**
     * 请求分享链接
     *
     * @param shareHours 有效时间
     */
    public void requestShareLink(final int shareHours) {
        // Without a device id no request is made and shareLink keeps its current value.
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        try {
            String baseUrl = ApiConfig.baseUrl;

            // For any base URL other than the one fixed host, the page path gets a "new/" segment,
            // so host ends in "new/gpstracking.html" instead of "gpstracking.html".
            if (!TextUtils.equals(baseUrl, "https://www.tracking-service.example/")) {
                baseUrl += "new/";
            }

            //请求
            JSONObject object = new JSONObject();
            object.put("imei", imei);
            object.put("name", "trackway-android");
            object.put("deviceName", deviceName);
            // timeout is sent as a string, so 6 hours becomes "6".
            object.put("timeout", shareHours + "");
            object.put("note", "wwTrack-android");
            object.put("language", AgreementUtils.getLanguage());
            object.put("unitType", UnitFormatUtil.getUnitType());
            object.put("host", baseUrl + "gpstracking.html");

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Logger.log("分享接口参数----:" + object.toString());
            // The JSON text is sent as the raw request body with a UTF-8 JSON media type.
            RequestBody body = RequestBody.create(JSON, object.toString());
            ApiService.getInstance()
                    .getShareLink(body)
                    .compose(RxUtils.applySchedulers(context))
                    .subscribe(new ApiCallback<ResponseBody>() {
                        @Override
                        public void onError(String message) {
                            Logger.log("getShareLink ==>" + message);
                            // Compares the shareHours captured for this request with the field. An
                            // error for a duration the user has already changed away from is
                            // logged but not shown as a toast.
                            if (shareHours == ShareLocationTimeDialog.this.shareHours) {
                                ToastUtils2.show(context, message);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            if (body != null) {
                                try {
                                    // body.string() reads the whole response. An empty body skips
                                    // parsing, and a body that is not JSON ends in the catch; both
                                    // leave shareLink untouched.
                                    String result = body.string();
                                    Logger.log("接口详情----:" + result);
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject object = new JSONObject(result);
                                        if (object.has("code")) {
                                            int code = object.getInt("code");

                                            // shareLink is replaced only when code is 0 and the
                                            // response is for the current shareHours. A missing
                                            // code, another code or a parse error leaves the
                                            // previous link in place.
                                            if (code == 0 && shareHours == ShareLocationTimeDialog.this.shareHours) {
                                                shareLink = object.getString("result");
                                                Logger.log("------分享的链接:" + shareLink);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed; the dialog
            // keeps whatever link it had.
            e.printStackTrace();
        }
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Call this after construction and before the user acts. The immediate request for the current
     * shareHours lets the share buttons work without the user tapping a duration first.
     */
    public void setDeviceInfo(String imei, String deviceName) {
        this.imei = imei;
        this.deviceName = deviceName;

        requestShareLink(shareHours);
    }

    public void show() {
        this.dialog.show();
    }

    public interface ShareListener {
        void onShare(int shareType, String shareLink);
    }

    //-----------------------------------------DialogBtn---Click-Event-------------------------------------------------

    @OnClick({R.id.time_1_tv, R.id.time_2_tv, R.id.time_3_tv, R.id.time_4_tv, R.id.share_wx_tv, R.id.share_qq_tv, R.id.cancel_btn, R.id.copy_address_tv})
    public void handleEvent(View view) {
        // Duration taps map to 3, 6, 12 and 24 hours, in the order of time1Tv to time4Tv.
        switch (view.getId()) {
            case R.id.time_1_tv:
                selectTime(view, 3);
                break;

            case R.id.time_2_tv:
                selectTime(view, 6);
                break;

            case R.id.time_3_tv:
                selectTime(view, 12);
                break;

            case R.id.time_4_tv:
                selectTime(view, 24);
                break;

            // Both share buttons dismiss the dialog even when no link is ready; in that case the
            // listener is not called.
            case R.id.share_wx_tv:
                if (shareListener != null && !TextUtils.isEmpty(shareLink)) {
                    // The type passed depends on isZhSimLanguage. This button sends 1 or 3 and the
                    // next one sends 2 or 1, so type 1 comes from a different button in each
                    // language case.
                    if (AgreementUtils.isZhSimLanguage()) {
                        shareListener.onShare(1, shareLink);
                    } else {
                        shareListener.onShare(3, shareLink);
                    }
                }
                dismissDialog();
                break;

            case R.id.share_qq_tv:
                if (shareListener != null && !TextUtils.isEmpty(shareLink)) {
                    if (AgreementUtils.isZhSimLanguage()) {
                        shareListener.onShare(2, shareLink);
                    } else {
                        shareListener.onShare(1, shareLink);
                    }
                }
                dismissDialog();
                break;

            // Unlike the share buttons, copy leaves the dialog open when there is no link yet; see
            // copyLink.
            case R.id.copy_address_tv:
                copyLink();
                break;

            // cancel_btn has no case of its own and lands here.
            default:
                dismissDialog();
                break;
        }
    }

    //-------------------------------------------------DialogBtn-------Logic--------------------------------------------------

    public void selectTime(View view, int time) {
        // Each selection starts with all four options inactive, so only the tapped view stays
        // activated.
        TextView[] timeViews = new TextView[]{time1Tv, time2Tv, time3Tv, time4Tv};
        for (int i = 0; i < 4; i++) {
            timeViews[i].setActivated(false);
        }

        view.setActivated(true);

        shareHours = time;
        // Clearing the link first disables share and copy until the link for the new duration
        // arrives.
        shareLink = "";

        // Every selection sends a new request, and only a response for the current selection
        // that succeeds with code 0 overwrites shareLink.
        requestShareLink(shareHours);
    }

    /**
     * 复制到剪切板
     *
     * @param data str
     */
    public void copyToClipboard(String data) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before it goes to the clipboard. data must be non-null; copyLink
        // only passes a non-empty link.
        manager.setText(data.trim());
    }

    // 复制
    public final void copyLink() {
        // The listener gets type 0 before the toast and the clipboard write. Without a listener or
        // a link nothing happens and the dialog stays open.
        if (shareListener != null && !TextUtils.isEmpty(shareLink)) {
            shareListener.onShare(0, shareLink);
            ToastUtils2.show(context, context.getResources().getString(R.string.link_success));
            copyToClipboard(shareLink);
            dismissDialog();
        }
    }

    public void dismissDialog() {
        this.dialog.dismiss();
    }
}
