/*
 * Shows two account dialogs through CommonDialog: a confirm dialog that opens
 * ModifyPasswordActivity, and an info dialog that shows an account, password and email, each
 * copied to the clipboard when tapped. The password dialog lives only inside its call. The info
 * dialog is held in the dialog field, so a new call can dismiss the previous one before replacing
 * it. Neither dialog can be cancelled, so each closes only through its buttons.
 */
package com.ww.tracknew.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.ww.track.R
import com.ww.track.activity.ModifyPasswordActivity
import com.blankj.utilcode.util.ClipboardUtils
import basedialog.CommonDialog
import ui.ViewUtils

/**
 * 账户相关的弹框帮助类
 *
 */
class AccountDialogHelper(var context: Context?) {

    /**
     * 重置密码信息弹框
     */
    var dialog: CommonDialog? = null

    /**
     * 显示修改密码的弹框
     */
    fun showModifyPasswordDialog() {
        // Declared before the builder so the click lambdas can refer to the dialog; they run only
        // after build() has assigned it.
        var modifyDialog: CommonDialog? = null
        modifyDialog = CommonDialog.Builder(context, R.style.Dialog)
            .setLayout(R.layout.dialog_layout_login_ad)
            .setCancelable(false)
            .setOnClick(R.id.common_btn_cancel) {
                modifyDialog?.dismiss()
            }
            .setOnClick(R.id.common_btn_yes) {
                modifyDialog?.dismiss()

                val intent = Intent()
                // context must be non-null when Yes is tapped, or this throws.
                intent.setClass(context!!, ModifyPasswordActivity::class.java)
                context?.startActivity(intent)
            }
            .build()
        modifyDialog?.let {
            it.setDimAmount(0.4f)
            // 自定义动画
            it.setWindowAnimations(R.style.entershowDialogAnim)
        }
        modifyDialog!!.show()
    }

    /**
     * 显示重置密码信息
     */
    fun showInfoDialog(first: String?, second: String?, third: String?, needFinish: Boolean) {
        dialog?.dismiss()
        dialog = CommonDialog.Builder(context)
            .setLayout(R.layout.dialog_reset_password_info)
            .setCancelable(false)
            .setOnClick(R.id.common_btn_yes) {
                dialog?.dismiss()
                // When needFinish is true, context must be an Activity; any other Context makes
                // the cast throw.
                if (needFinish){
                    (context as Activity).finish()
                }
            }
            .build()
        dialog?.run {
            setDimAmount(0.4f)
            // 自定义动画
            setWindowAnimations(R.style.entershowDialogAnim)

            val tvFirst = getView(R.id.tv_first) as TextView
            val tvSecond = getView(R.id.tv_second) as TextView
            val tvThird = getView(R.id.tv_third) as TextView

            // Only the value part is wrapped in the font tag; a null argument is shown as the word
            // null.
            tvFirst.text = Html.fromHtml(ResourceUtils.getString(R.string.account) + "：<font color='#787C8A'>$first</font>")
            tvSecond.text = Html.fromHtml(ResourceUtils.getString(R.string.password) + "：<font color='#787C8A'>$second</font>")
            tvThird.text = Html.fromHtml(ResourceUtils.getString(R.string.new_email) + "：<font color='#787C8A'>$third</font>")

            //账号，密码，邮箱点击复制
            ViewUtils.bindClick(this, tvFirst) {
                // Copies the raw argument, not the labelled text shown in the view.
                ClipboardUtils.copyText(first)
                ToastUtils.showShort(ResourceUtils.getString(R.string.copy_success))
            }
            ViewUtils.bindClick(this, tvSecond) {
                ClipboardUtils.copyText(second)
                ToastUtils.showShort(ResourceUtils.getString(R.string.copy_success))
            }
            ViewUtils.bindClick(this, tvThird) {
                ClipboardUtils.copyText(third)
                ToastUtils.showShort(ResourceUtils.getString(R.string.copy_success))
            }
        }
        dialog?.show()
    }

}
