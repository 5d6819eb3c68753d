/*
 * Builds a bottom-sheet dialog in which the user picks a time range with quick preset buttons
 * bound to a time-select view, and picks a report type in ReportTypeSelectActivity. Range changes
 * are stored in startTime and endTime and pushed to timeChangeListener. Type changes, from the
 * activity result or the reset button, are stored in typeId and typeName, written to the type
 * label and pushed to typeChangeListener. registerResultLauncher has to run before the type row is
 * tapped, and createDialog before show.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.replayinfolibrary.widget.QuicklyTimeSelectButtonView;
import com.replayinfolibrary.widget.QuicklyTimeSelectView;
import com.ww.tracknew.utils.AppNavigator;
import com.ww.tracknew.utils.ColorResolver;
import com.ww.tracknew.wkactivity.ReportTypeSelectActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.ww.track.R;

import basedialog.CommonDialog;

public final class ReportTimeTypeDialog {
    public final Context context;
    public CommonDialog dialog;
    /**
     * Current type; empty at start and after reset, and null when the select activity returns OK
     * without data.
     */
    public String typeName;
    public String typeId;
    public long startTime;
    public long endTime;
    public Function2<? super Long, ? super Long, Unit> timeChangeListener;
    public Function2<? super String, ? super String, Unit> typeChangeListener;
    /**
     * Called with the clicked confirm button view after the dialog has been dismissed.
     */
    public View.OnClickListener confirmListener;
    /**
     * Null until registerResultLauncher runs; it is passed as is to the navigator when the type
     * row is tapped.
     */
    public ActivityResultLauncher<Intent> typeSelectLauncher;
    
    public ReportTimeTypeDialog(@NotNull Context mContext) {
        super();
        context = mContext;
        typeName = "";
        typeId = "";
        startTime = System.currentTimeMillis();
        endTime = System.currentTimeMillis();
    }
    
    /**
     * 注册类型选择启动器。
     */
    public final void registerResultLauncher(@NotNull Activity mActivity) {
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this call belongs in early setup. The cast fails for an activity that is not a
        // FragmentActivity.
        typeSelectLauncher = ((FragmentActivity) mActivity).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // -1 is Activity.RESULT_OK; any other result, such as a cancel, leaves the type
            // untouched.
            if (result.getResultCode() == -1) {
                Intent intent = result.getData();
                typeId = intent != null ? intent.getStringExtra("typeId") : null;
                typeName = intent != null ? intent.getStringExtra("typeName") : null;
                // If the dialog isn't built yet the label is skipped, but the fields and the
                // listener are still updated.
                CommonDialog current = dialog;
                if (current != null) {
                    current.setText(R.id.tv_report_type, typeName);
                }
                Function2<? super String, ? super String, Unit> listener = typeChangeListener;
                if (listener != null) {
                    listener.invoke(typeId, typeName);
                }
            }
        });
    }
    
    /**
     * 设置时间变化监听器。
     */
    public final void setTimeChangeListener(Function2<? super Long, ? super Long, Unit> timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }
    
    /**
     * 设置类型变化监听器。
     */
    public final void setTypeChangeListner(Function2<? super String, ? super String, Unit> typeChangeListner) {
        this.typeChangeListener = typeChangeListner;
    }
    
    /**
     * 设置确认操作的点击监听器。
     */
    public final void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    
    public final void createDialog() {
        Dialog oldDialog = dialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        // The builder turns off cancelling and outside-touch cancelling. The later
        // setCanceledOnTouchOutside(true) call on the built dialog replaces the outside-touch
        // setting.
        CommonDialog commonDialog = new CommonDialog.Builder(context, R.style.dialog_corner_bg).setContentView(R.layout.dialog_report_time_type).setCancelable(false)
                .setWidth(ScreenUtils.getScreenWidth()).setCanceledOnTouchOutside(false).setDimAmount(0.4F).build();
        dialog = commonDialog;
        if (commonDialog != null) {
            QuicklyTimeSelectButtonView buttonView = commonDialog.getView(R.id.quick_time_buttons);
            QuicklyTimeSelectView selectView = commonDialog.getView(R.id.quick_time_select);
            if (selectView != null) {
                selectView.setContext(context);
            }
            if (buttonView != null) {
                // The third callback argument is ignored. Every start/end pair the button view
                // reports is stored, whether or not a listener is set.
                buttonView.bindSelectView(selectView, (start, end, changed) -> {
                    startTime = start;
                    endTime = end;
                    Function2<? super Long, ? super Long, Unit> listener = timeChangeListener;
                    if (listener != null) {
                        listener.invoke(startTime, endTime);
                    }
                    return Unit.INSTANCE;
                });
            }
            if (selectView != null) {
                selectView.setStartLabel(ColorResolver.Companion.getString(R.string.report_start_time) + ":");
            }
            if (selectView != null) {
                selectView.setEndLabel(ColorResolver.Companion.getString(R.string.report_end_time) + ":");
            }
            if (buttonView != null) {
                // Preset index 3 is set before the titles are assigned, and the reset button
                // restores the same index.
                buttonView.setDefaultIndex(3);
            }
            if (buttonView != null) {
                buttonView.setButtonTitles(R.string.report_preset_today, R.string.report_preset_yesterday, R.string.report_preset_week, R.string.report_preset_month);
            }
            commonDialog.setOnClickListener(R.id.btn_cancel, v -> commonDialog.dismiss());
            commonDialog.setOnClickListener(R.id.btn_filter_confirm, v -> {
                // Dismisses before notifying, so the listener runs with the dialog closed and
                // reads the latest startTime/endTime.
                commonDialog.dismiss();
                View.OnClickListener listener = confirmListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            // 重置类型选择
            commonDialog.setOnClickListener(R.id.btn_filter_reset, v -> {
                // Clears only the type and restores the default preset; startTime and endTime are
                // not assigned here directly.
                typeName = "";
                typeId = "";
                if (buttonView != null) {
                    buttonView.setDefaultIndex(3);
                }
                CommonDialog current = dialog;
                if (current != null) {
                    current.setText(R.id.tv_report_type, typeName);
                }
                Function2<? super String, ? super String, Unit> listener = typeChangeListener;
                if (listener != null) {
                    listener.invoke(typeId, typeName);
                }
            });
            commonDialog.setOnClickListener(R.id.layout_report_type, v -> {
                // Sends the current type under the same typeName/typeId keys that the result
                // handler reads back.
                Bundle bundle = new Bundle();
                bundle.putString("typeName", typeName);
                bundle.putString("typeId", typeId);
                AppNavigator.INSTANCE.launchActivity(context, ReportTypeSelectActivity.class, bundle, typeSelectLauncher);
            });
        }
        // These steps act on the stored dialog after content setup, and each is skipped if build
        // returned null.
        CommonDialog gravityDialog = dialog;
        if (gravityDialog != null) {
            gravityDialog.setGravity(Gravity.BOTTOM);
        }
        Dialog dismissDialog = dialog;
        if (dismissDialog != null) {
            dismissDialog.setOnDismissListener(dialogInterface -> {
            });
        }
        Dialog showDialog = dialog;
        if (showDialog != null) {
            showDialog.setOnShowListener(dialogInterface -> {
            });
        }
        Dialog touchDialog = dialog;
        if (touchDialog != null) {
            // Lets a touch outside the sheet close the dialog.
            touchDialog.setCanceledOnTouchOutside(true);
        }
        CommonDialog animationDialog = dialog;
        if (animationDialog != null) {
            animationDialog.setWindowAnimations(R.style.BottomDialogAnimation);
        }
    }
    
    /**
     * 显示对话框。
     */
    public final void show() {
        // Does nothing until createDialog has run.
        Dialog current = dialog;
        if (current != null) {
            current.show();
        }
    }
}
