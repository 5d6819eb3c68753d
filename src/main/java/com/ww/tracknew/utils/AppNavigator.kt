/*
 * Central helpers for ending a session, saving login details and starting other screens or apps.
 * logout runs LocalCache.clear, WidgetHelper.dismissAll and clearLoginData, then starts
 * LoginActivity in a cleared task, so user state is wiped before the login screen appears.
 * saveLoginInfo writes most of the AppUser keys that clearLoginData later removes. The remaining
 * functions each wrap a single Intent: some catch failures and show a toast, others let them
 * propagate.
 */
package com.ww.tracknew.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import b8.AppStorage
import b8.LocalCache
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.ww.track.R
import com.ww.appcore.bean.LoginBean
import com.ww.databaselibrary.utils.DatabaseUtils
import com.ww.track.activity.LoginActivity
import com.ww.track.activity.PrivacyProtocolActivity
import app.widget.WidgetHelper
import app.homelist.HomeListCache
import account.AppUser

object AppNavigator {

    /**
     * 退出登录，清除用户相关数据
     */
    @JvmStatic
    fun logout(activity: Activity?) {
        // A null activity gives a null application: caches and login data are still cleared, but
        // startActivityNewTask then starts nothing.
        logout(activity?.application)
    }

    /**
     * 退出登录，清除用户相关数据
     */
    @JvmStatic
    fun logout(application: Application?) {
        // 清除本地用户缓存数据
        LocalCache.clear()
        WidgetHelper.dismissAll()
        // 清楚登录数据
        clearLoginData()
        // 打开登录页面
        startActivityNewTask(LoginActivity::class.java, application)
        // This key lives in DatabaseUtils and is separate from the BLUETOOTH_PERMISSION key that
        // clearLoginData removes from AppUser.
        DatabaseUtils.remove("KEY_BLUETOOTH_PERMISSION")
    }

    /**
     * 退出登录后回到登录页（清除用户数据，清空任务栈）
     */
    @JvmStatic
    fun goToLogin(activity: Activity?) {
        // Identical to logout; the task is cleared by startActivityNewTask.
        logout(activity)
    }

    /**
     * 清除登录数据
     */
    @JvmStatic
    fun clearLoginData() {
        //清除会话缓存
        SessionManager.instance.clear()

        // 清除用户自定义首页缓存
        HomeListCache.INSTANCE.destroyCache()

        // 清除登录信息
        AppUser.removeKeys(
            "alarm_filter_cache",
            "isLogin",
            "accountId",
            "IS_NEED_SHOW_RECHARGE_NOTICE",
            "BLUETOOTH_PERMISSION",
            "NET_INSTRUCT_PERMISSION",
            "adminType",
            "defaultTreeFirstOrgId",
            "defaultTreeRootId",
            "defaultTreeFirstOrgName",
            "is_device_login",
            "device_imei",
            "isEmail"
        )
    }

    /**
     * 拨打电话
     */
    @JvmStatic
    fun dialPhone(context: Context?, phoneNum: String?) {
        // ACTION_DIAL fills in the dialer without placing the call; unlike sendEmail, nothing here
        // catches a missing handler.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        context?.startActivity(intent)
    }

    /**
     * 发送邮件
     */
    @JvmStatic
    fun sendEmail(context: Context?, address: String?) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // message/rfc822 limits the chooser to apps that handle email; subject and body start
            // empty.
            intent.type = "message/rfc822"
            //设置邮件地址
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            //设置邮件标题
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            //设置邮件内容
            intent.putExtra(Intent.EXTRA_TEXT, "")
            context?.startActivity(Intent.createChooser(intent, ResourceUtils.getString(R.string.email_select)))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from building or starting the chooser ends here with a toast instead
            // of a crash.
            ToastUtils.showShort(ResourceUtils.getString(R.string.app_no_email))
        }
    }

    /**
     * 打开页面，可选结束当前页面
     */
    @JvmStatic
    fun startActivityAndFinish(context: Context?, clazz: Class<*>?, finished: Boolean = false, data: Bundle? = null) {
        val intent = Intent(context, clazz)
        if (data != null) intent.putExtras(data)
        context?.startActivity(intent)
        // The new screen starts before the current one finishes; with finished true, the context
        // must be an Activity or the cast throws.
        if (finished) (context as Activity).finish()
    }

    /**
     * 清空任务栈并打开页面
     */
    @JvmStatic
    fun startActivityNewTask(clazz: Class<*>?, application: Application?) {
        val intent = Intent(application, clazz)
        // CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK is also required to
        // start an activity from an Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application?.startActivity(intent)
    }

    /**
     * 打开浏览器
     */
    @JvmStatic
    fun openUrl(mContext:Context, url: String?) {
        // A null or empty url returns silently; any other value goes to ACTION_VIEW with no catch.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        mContext.startActivity(intent)
    }

    /**
     * 保存用户信息
     */
    @JvmStatic
    fun saveLoginInfo(loginBean: LoginBean?, password: String?, isDemo: Boolean) {
        // A null bean leaves every previously stored value untouched.
        if (loginBean == null) {
            return
        }
        AppUser.put("adminType", loginBean.riskUserAdminType)
        AppUser.put("defaultTreeFirstOrgId", loginBean.defaultTreeFirstOrgId)
        AppUser.put("defaultTreeRootId", loginBean.defaultTreeRootId)
        AppUser.put("defaultTreeFirstOrgName", loginBean.defaultTreeFirstOrgName)
        AppUser.put("isEmail", loginBean.isEmail)
        AppUser.put("accountId", loginBean.accountId)
        // USER_NAME, IS_DEMO_LOGIN, accountName, password, is_band_wx, is_band_facebook and
        // realUserId are written here but are not in clearLoginData's key list, so they stay
        // stored after logout.
        AppUser.put("USER_NAME", loginBean.userName)
        AppUser.put("isLogin", 1)
        AppUser.put("IS_DEMO_LOGIN", isDemo) // demo账号登录
        AppUser.put("accountName", loginBean.accountName)
        // An empty password keeps whatever hash an earlier login stored.
        if (!TextUtils.isEmpty(password)) {
            AppUser.put("password", EncryptUtils.encryptSHA256ToString(password)) // its hash, never the password
        }
        if (!TextUtils.isEmpty(loginBean.wechatOpenid)) {
            AppUser.put("is_band_wx", 1) // 已绑定微信
        } else {
            // Removing the flag when no id is present stops a previous account's binding from
            // carrying over.
            AppStorage.store().remove("is_band_wx")
        }
        if (!TextUtils.isEmpty(loginBean.facebookOpenid)) {
            AppUser.put("is_band_facebook", 1) // 已绑定facebook
        } else {
            AppStorage.store().remove("is_band_facebook")
        }
        AppUser.put("realUserId", loginBean.realUserId)

        // A normal login clears the device-login markers, which clearLoginData also removes at
        // logout.
        AppStorage.store().remove("is_device_login")
        AppStorage.store().remove("device_imei")
    }

    /**
     * 去应用商店
     */
    fun rateApp(context: Context?) {
        //跳转到应用商店的指定应用页面
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            intent.data = uri
            // Pinning the Play Store package makes startActivity throw when that app is absent,
            // and the catch turns this into a toast.
            intent.setPackage("com.android.vending")
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(ResourceUtils.getString(R.string.app_no_market))
        }
    }

    /**
     * 去应用商店（给应用评分）
     */
    fun openAppStore(context: Context?) {
        // Like rateApp, this is not @JvmStatic, so Java callers reach it through
        // AppNavigator.INSTANCE.
        rateApp(context)
    }

    /**
     * 在应用内的网页页面打开 url（标题 title）。没有协议的地址按 https 打开；网页页面用 "&" 追加自己的
     * 参数，所以地址没有查询串时补上 "?"。
     */
    fun openWebPage(context: Context?, url: String?, title: String?) {
        if (context == null || TextUtils.isEmpty(url)) {
            return
        }
        var address = url!!
        if (!address.contains("://")) {
            address = "https://$address"
        }
        if (!address.contains("?")) {
            address = "$address?"
        }
        val intent = Intent(context, PrivacyProtocolActivity::class.java)
        intent.putExtra("url", address)
        intent.putExtra("title", title)
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 打开页面，有launcher时通过launcher启动
     */
    fun launchActivity(context: Context?, clazz: Class<*>?, bundle: Bundle?, launcher: ActivityResultLauncher<Intent>?) {
        val intent = Intent(context, clazz)
        if (bundle != null)
            intent.putExtras(bundle)

        // With a launcher, the result returns to that launcher's registered callback; without one,
        // the screen starts with no result.
        if (launcher == null) {
            context?.startActivity(intent)
        } else {
            launcher.launch(intent)
        }
    }

}
