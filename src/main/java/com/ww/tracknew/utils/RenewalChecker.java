/*
 * Decides whether an action of type "1" should be intercepted by a VIP renewal prompt, and shows
 * that prompt. checkRenewal reads the VIP state from AppUser and VipChecker. An expired VIP gets a
 * contact dialog built from RenewalInfoBean data, which is loaded once through RenewalInfoLoader,
 * cached in renewalInfo and passed through showContact to RenewalDialogs. An expiring VIP gets a
 * confirm dialog whose button opens BatchRenewalActivity. The static methods are the bodies of the
 * click and load callbacks and get their state through parameters.
 */
package com.ww.tracknew.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bigyu.dialoglibrary.demo.NoticeDialogDemoV3;
import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.RenewalInfoBean;
import com.ww.track.activity.BatchRenewalActivity;

import ab.RenewalInfoLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import vip.VipChecker;

import basedialog.CommonDialog;

import account.AppUser;

public final class RenewalChecker {
    public final Context context;
    /**
     * Created in the constructor; showContact relies on it being non-null.
     */
    public RenewalDialogs dialogs;
    /**
     * Stays null until a load delivers a non-null bean; after that, expired checks reuse it
     * without loading again.
     */
    public RenewalInfoBean renewalInfo;

    public RenewalChecker(Context context) {
        this.context = context;
        this.dialogs = new RenewalDialogs(context);
    }

    /**
     * Stores the loaded bean even when it is null, so a null result leads to the toast in
     * showContact and to another load on the next expired check.
     */
    public static final void onRenewalInfoLoaded(RenewalChecker checker, String imei, RenewalInfoBean info) {
        Intrinsics.checkNotNullParameter(checker, "this$0");
        checker.renewalInfo = info;
        checker.showContact(imei);
    }

    /**
     * BatchRenewalActivity receives the IMEI and account id as extras under the keys "imei" and
     * "accountId". A null context starts nothing, and any exception from starting the activity is
     * printed and swallowed.
     */
    public static final void openBatchRenewal(String imei, String accountId, RenewalChecker checker, View view) {
        Intrinsics.checkNotNullParameter(checker, "this$0");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("imei", imei);
            bundle.putString("accountId", accountId);
            Intent intent = new Intent(checker.context, BatchRenewalActivity.class);
            intent.putExtras(bundle);
            Context context = checker.context;
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder is read at click time, because showSureDialog fills it only after the dialog is
     * created. The dialog is dismissed before the caller's listener runs, with the same clicked
     * view.
     */
    public static final void dismissAndNotify(Ref.ObjectRef<Dialog> objectRef, View.OnClickListener onClickListener, View view) {
        Intrinsics.checkNotNullParameter(objectRef, "$showSureDialog");
        Intrinsics.checkNotNullParameter(onClickListener, "$listener");
        Dialog dialog = (CommonDialog) objectRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
        onClickListener.onClick(view);
    }

    /**
     * Returns true when type is "1" and the user is VIP, expired or expiring, and false otherwise,
     * including for a null type. For example, type "1", not VIP, expired and no cached info starts
     * a load and returns true before the dialog appears.
     */
    public final boolean checkRenewal(String type, String imei, String accountId) {
        if (TextUtils.equals(type, "1")) {
            if (AppUser.isVip()) {
                return true;
            }
            VipChecker.Companion vipChecker = VipChecker.Companion;
            if (vipChecker.isVipExpired()) {
                if (renewalInfo == null) {
                    new RenewalInfoLoader(context).load(bean -> onRenewalInfoLoaded(this, imei, bean));
                } else {
                    showContact(imei);
                }
                return true;
            } else if (vipChecker.isVipExpiring()) {
                ColorResolver.ResourceUtils resources = ColorResolver.resourceUtils;
                // Confirming this dialog first dismisses it and then opens batch renewal for this
                // IMEI and account.
                showSureDialog(
                        resources.getString(2131887005),
                        resources.getString(2131887004),
                        view -> openBatchRenewal(imei, accountId, this, view)
                );
                return true;
            }
        }
        return false;
    }

    public final void showSureDialog(String title, String message, View.OnClickListener onClickListener) {
        // The click lambda must be built before the dialog exists, so it captures this holder and
        // reads the dialog from it later.
        Ref.ObjectRef<Dialog> objectRef = new Ref.ObjectRef<>();
        NoticeDialogDemoV3.Companion companion = NoticeDialogDemoV3.Companion;
        Context context = this.context;
        ColorResolver.ResourceUtils resources = ColorResolver.resourceUtils;

        // 6336 is the mask of the arguments left at their default values
        Dialog dialog = NoticeDialogDemoV3.Companion.showDialog$default(
                companion,
                context,
                2131952783,
                title,
                message,
                resources.getString(2131887003),
                resources.getString(2131887002),
                0,
                0,
                2131230870,
                2131230869,
                v -> dismissAndNotify(objectRef, onClickListener, v),
                null, 0, 6336, null
        );
        // Set before anything can be clicked, so dismissAndNotify always finds the dialog here
        // once the holder is filled.
        objectRef.element = dialog;
        CommonDialog commonDialog = (CommonDialog) dialog;
        if (commonDialog != null) {
            commonDialog.setCanceledOnTouchOutside(true);
        }
        CommonDialog shownDialog = (CommonDialog) objectRef.element;
        if (shownDialog != null) {
            shownDialog.setWindowAnimations(2131951622);
        }
    }

    /**
     * Contact name and phone may be null. RenewalDialogs adapts its text and buttons when they are
     * empty.
     */
    public final void showContact(String imei) {
        if (renewalInfo != null) {
            String tel = renewalInfo != null ? renewalInfo.getContactTel() : null;
            String user = renewalInfo != null ? renewalInfo.getContactUser() : null;
            RenewalDialogs dialogs = this.dialogs;
            Intrinsics.checkNotNull(dialogs);
            dialogs.showContactDialog(user, tel, imei);
        } else {
            ToastUtils.showShort(ColorResolver.resourceUtils.getString(2131886950));
        }
    }
}
