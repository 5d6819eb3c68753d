/*
 * Checks whether a list of permissions is all granted and, if not, shows a bottom intro dialog
 * whose confirm button hands over to a fragment that runs the system permission request. A
 * BooleanRef created per dialog links the confirm click to the dismiss listener. Confirm sets it
 * before the request starts, and dismiss reports onCancelled only while it is still false. Callers
 * enter through either checkPermissionsOrRemind overload or through showPermissionRemind, which
 * fixes the tag.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.R;

import com.blankj.utilcode.util.Utils;
import com.ww.track.aop.aspectj.TestDialogFragment;
import com.ww.track.aop.permission.bean.PermissionRemindBean;

import basedialog.CommonDialog;

import java.util.List;

import kotlin.jvm.internal.Ref.BooleanRef;

import listener.PermissionCallback;

import permissioncheck.PermissionChecker;

import ui.ViewUtils;

/**
 * 权限提醒弹窗
 */
public final class PermissionDialogHelper {

    public static final PermissionDialogHelper instance = new PermissionDialogHelper();
    /**
     * 展示系统权限申请弹窗
     */
    public static void showDialogFragment(Context context, List<String> permissions, PermissionRemindBean bean, PermissionCallback callback, String tag) {
        // A null context ends the flow without any callback, so the caller hears neither granted
        // nor cancelled.
        if (context == null) {
            return;
        }

        // The fragment receives the callback, so the system request reports its outcome through it
        // and not through this class.
        TestDialogFragment dialogFragment = new TestDialogFragment(context);
        dialogFragment.requestPermissions(permissions, bean, callback, tag);
    }

    /**
     * 统一的权限校验/提醒入口
     * - 若权限已允许：直接回调授权成功
     * - 否则：弹出权限介绍弹窗，用户点击确认后进入系统权限申请弹窗
     */
    public static void checkPermissionsOrRemind(Context context,
                                                List<String> permissions,
                                                PermissionRemindBean bean,
                                                PermissionCallback callback,
                                                String tag) {

        // permissions must not be null, because toArray is called on it directly.
        String[] permissionsArray = permissions.toArray(new String[0]);
        // 校验权限是否均已允许
        if (PermissionChecker.checkAll(context, permissionsArray)) {
            // A null callback is allowed; in that case the granted case simply returns.
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // The flag starts false. Only the confirm button sets it, so the cancel button or any
        // other dismissal ends in onCancelled through the dismiss listener.
        final BooleanRef isOk = new BooleanRef();
        CommonDialog dialog = new CommonDialog.Builder(context)
                .setLayoutRes(R.layout.dialog_permission_remind)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCancelable(true)
                .setDimAmount(0.5F)
                .setClickListener(R.id.btn_cancel, view -> onCancelClicked(view))
                .setClickListener(R.id.btn_confirm, view -> onConfirmClicked(isOk, context, permissions, bean, callback, tag, view))
                .build();

        // 监听 dialog 的关闭
        dialog.setOnDismissListener(di -> onDialogDismissed(isOk, callback, di));

        // 设置 dialog 的主题
        dialog.setThemeRes(R.style.BottomDialogAnimation);
        // A null bean leaves the title and content text null instead of failing.
        dialog.setText(R.id.title, bean != null ? bean.title : null);
        TextView tv = (TextView) dialog.findViewById(R.id.btn_confirm);
        // The confirm button is marked activated only when the layout contains it; a missing view
        // is skipped.
        if (tv != null) {
            tv.setActivated(true);
        }
        dialog.setText(com.google.android.material.R.id.content, ViewUtils.INSTANCE.formatContent(instance, bean != null ? bean.content : null,
                Utils.getApp()));
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /** checkPermissionsOrRemind with no tag for the system request. */
    public static void checkPermissionsOrRemind(Context context, List<String> permissions,
                                                PermissionRemindBean bean, PermissionCallback callback) {
        checkPermissionsOrRemind(context, permissions, bean, callback, null);
    }

    public static void onConfirmClicked(BooleanRef isOk,
                                        Context context,
                                        List<String> permissions,
                                        PermissionRemindBean bean,
                                        PermissionCallback callback,
                                        String tag,
                                        View view) {

        // This is set before the request starts, so a later dismissal of the intro dialog does not
        // report a cancellation.
        isOk.element = true;
        showDialogFragment(context, permissions, bean, callback, tag);
    }

    /**
     * Nothing happens here: the flag stays false, so a later dismissal reports onCancelled.
     */
    public static void onCancelClicked(View view) {

    }

    public static void onDialogDismissed(BooleanRef isOk,
                                         PermissionCallback callback,
                                         DialogInterface dialog) {

        // With a null callback, a dismissal without confirm reports nothing.
        if (!isOk.element && callback != null) {
            callback.onCancelled();
        }
    }

    /**
     * 仅在权限未全部允许时展示弹窗提醒
     * - 若权限均已允许：直接回调授权成功；
     * - 否则：弹出介绍弹窗，用户点击确认后进入系统权限申请弹窗。
     */
    public static void showPermissionRemind(Context context,
                                            List<String> permissions,
                                            PermissionRemindBean bean,
                                            PermissionCallback callback) {
        // The literal tag is passed through unchanged to the system request fragment.
        checkPermissionsOrRemind(context, permissions, bean, callback, "tag");
    }
}
