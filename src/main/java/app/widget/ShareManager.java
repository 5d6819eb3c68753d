/*
 * Builds Android share intents from a ShareWebLink. Each public method first writes the title,
 * description and url into the caller's link through fill, then reads back its title and share
 * text for the intent. QQ and WeChat get an ACTION_SEND aimed at one package, after an installed
 * check. SMS uses ACTION_SENDTO on smsto:. A missing target shows a toast instead of crashing.
 */
package app.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ww.track.R;

import common.ToastUtils2;
import share.ShareWebLink;

/**
 * Shares a web link (the device's live-location page) to QQ, WeChat or a text message, through
 * the share screens of those apps.
 */
public class ShareManager {

    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_WECHAT = "com.tencent.mm";

    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void shareToQQ(String title, String text, ShareWebLink link, String url) {
        shareToApp(PACKAGE_QQ, title, text, link, url);
    }

    public void shareToWechat(String title, String text, ShareWebLink link, String url) {
        shareToApp(PACKAGE_WECHAT, title, text, link, url);
    }

    /** Opens a new text message holding the link. */
    public void shareBySms(String title, String text, ShareWebLink link, String url) {
        fill(link, title, text, url);
        // The empty smsto: address leaves the recipient to the user; the body goes in the sms_body
        // extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", link.toShareText());
        start(intent);
    }

    private void shareToApp(String packageName, String title, String text, ShareWebLink link, String url) {
        fill(link, title, text, url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, link.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, link.toShareText());
        // When the package is missing, the method shows a toast and returns, and the prepared
        // intent is never started.
        if (!installed(packageName)) {
            ToastUtils2.show(activity, R.string.share_app_not_installed);
            return;
        }
        start(intent);
    }

    private boolean installed(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false here.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * fill changes the caller's link object, so these values stay on it after the share.
     */
    private static void fill(ShareWebLink link, String title, String text, String url) {
        link.setTitle(title);
        link.setDescription(text);
        link.setUrl(url);
    }

    private void start(Intent intent) {
        // ActivityNotFoundException is still caught here, covering an installed app with no
        // matching screen or a phone with no SMS app.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(activity, R.string.share_app_not_installed);
        }
    }
}
