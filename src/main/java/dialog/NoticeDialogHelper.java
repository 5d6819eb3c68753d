/*
 * Manages two dialogs, a recharge notice and a version dialog, each kept in a field and dismissed
 * before it is replaced. The notice appears only when the configured host and the package name
 * match fixed values and shouldShowRechargeNotice allows it. Its text holds a clickable, colored
 * host that opens a web page through HostLinkSpan. If the notice's checkbox is ticked at confirm,
 * saveNoticeSuppression stores a future time in AppConfig, and shouldShowRechargeNotice hides the
 * notice until then. The version dialog shows the version name and has a button that opens the app
 * store.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import common.AppConfig;

import com.google.android.material.R;
import com.ww.tracknew.utils.AppNavigator;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import basedialog.CommonDialog;

/**
 * 充值提醒与版本弹窗
 */
public final class NoticeDialogHelper {
    public final Context context;
    public CommonDialog versionDialog;
    public CommonDialog noticeDialog;

    public NoticeDialogHelper(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Reads the stored suppression time: null, 0 or -1 mean no suppression and give true. Any
     * other value is a time in millis, and the notice shows again only once the current time
     * reaches it. Example: a stored value of now + 1000 gives false for the next second, then
     * true.
     */
    public final boolean shouldShowRechargeNotice() {
        Long l = AppConfig.getInstance().getLong("IS_NEED_SHOW_RECHARGE_NOTICE");
        if ((l == null || l.longValue() != 0) && (l == null || l.longValue() != -1)) {
            // 勾选“不再提醒”后在记录的时间之前不再显示
            if (((Long) l).longValue() > System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the current time plus a fixed offset, but only when the checkbox is ticked; otherwise
     * any stored time is left as it is.
     */
    public final void saveNoticeSuppression() {
        CommonDialog commonDialog = this.noticeDialog;
        if (commonDialog != null && ((CheckBox) commonDialog.getView(2131361891)).isChecked()) {
            AppConfig.getInstance().putLong("IS_NEED_SHOW_RECHARGE_NOTICE", System.currentTimeMillis() + 604800000);
        }
    }

    /**
     * Saves the suppression before dismissing, since it reads the checkbox from the live dialog.
     */
    public static final void onConfirmClick(NoticeDialogHelper owner, View it) {
        owner.saveNoticeSuppression();
        CommonDialog commonDialog = owner.noticeDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    /**
     * Inserts the host into the message, then spans the host's first occurrence with both a
     * HostLinkSpan and a blue ForegroundColorSpan. The format always puts the host into the text,
     * so indexOf never returns -1 here.
     */
    public final SpannableString buildNoticeText(String mHost) {
        String format = String.format("1.点击%s按提示获取到期设备详情，并联系微信公众号“星辰科技”客服进行续费，避免到期后无法查看GPS定位。", Arrays.copyOf(new Object[]{mHost}, 1));
        String text = format;
        SpannableString spannableStringBuilder = new SpannableString(text);
        spannableStringBuilder.setSpan(new HostLinkSpan(mHost, this), kotlin.text.StringsKt.indexOf(text, mHost, 0, false), kotlin.text.StringsKt.indexOf(text, mHost, 0, false) + mHost.length(), 18);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0084FF")), kotlin.text.StringsKt.indexOf(text, mHost, 0, false), kotlin.text.StringsKt.indexOf(text, mHost, 0, false) + mHost.length(), 0);
        return spannableStringBuilder;
    }

    public final void showRechargeNotice() {
        String mHost = api.ApiConstants.BASE_HOST;
        if (Intrinsics.areEqual(mHost, "https://www.host-one.example/") && shouldShowRechargeNotice() && TextUtils.equals(com.blankj.utilcode.util.AppUtils.getAppPackageName(), "com.ww.track")) {
            CommonDialog commonDialog = this.noticeDialog;
            if (commonDialog != null) {
                commonDialog.dismiss();
            }
            // A cancelable dialog whose confirm button runs onConfirmClick.
            this.noticeDialog = new CommonDialog.Builder(this.context).setContentView(2131558614).setCancelable(true).setOnClickListener(2131363340, view -> onConfirmClick(this, view)).build();
            CommonDialog commonDialog2 = this.noticeDialog;
            if (commonDialog2 != null) {
                TextView textView = (TextView) commonDialog2.getView(R.id.content);
                // LinkMovementMethod is what lets the ClickableSpan on the host receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(buildNoticeText("portal-two.example"));
            }
            CommonDialog commonDialog3 = this.noticeDialog;
            if (commonDialog3 != null) {
                commonDialog3.show();
            }
        }
    }

    // 该按钮点击时无额外操作
    public static final void onVersionConfirmClick(View it) {
    }

    public static final void onRateClick(NoticeDialogHelper owner, View it) {
        AppNavigator.INSTANCE.openAppStore(owner.context);
    }

    /**
     * Replaces any earlier version dialog with a non-cancelable one showing "V" followed by the
     * version name; one button opens the app store through onRateClick and the other runs
     * onVersionConfirmClick.
     */
    public final void showVersionDialog(String versionName) {
        CommonDialog commonDialog = this.versionDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        this.versionDialog = new CommonDialog.Builder(this.context).setContentView(2131558617).setCancelable(false).setOnClickListener(2131363340, view -> onRateClick(this, view)).setOnClickListener(2131362061, view -> onVersionConfirmClick(view)).build();
        CommonDialog commonDialog2 = this.versionDialog;
        if (commonDialog2 != null) {
            commonDialog2.setText(2131363636, "V" + versionName);
        }
        CommonDialog commonDialog3 = this.versionDialog;
        if (commonDialog3 != null) {
            commonDialog3.show();
        }
    }

    /**
     * Clickable span over the host text; a tap opens the host as a web page with a fixed title.
     */
    public static final class HostLinkSpan extends ClickableSpan {
        private final String host;
        private final NoticeDialogHelper helper;

        public HostLinkSpan(String mHost, NoticeDialogHelper owner) {
            this.host = mHost;
            this.helper = owner;
        }

        @Override // android.text.style.ClickableSpan
        public void onClick(View widget) {
            AppNavigator.INSTANCE.openWebPage(this.helper.getContext(), this.host, "关闭续费提醒");
        }

        @Override // android.text.style.CharacterStyle
        public void updateDrawState(TextPaint ds) {
            // Uses the paint's link color and drops the default underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
