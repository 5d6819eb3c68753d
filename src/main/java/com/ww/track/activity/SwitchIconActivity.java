/*
 * Lets the user pick the map icon for one device, named by the "imei" intent extra. initView sets
 * up the toolbar, loads the current choice from AppConfig in initData, then builds a fixed list of
 * thirteen icon types in initList. Tapping a row calls changeIcon, which sends the chosen type to
 * the server; only a reply code of 0 moves the check mark, saves "switch_icon", posts an IEvent
 * and shows a success toast. The adapter rows and the request callback share selectedIcon through
 * the static accessors. onDestroy is wrapped in a LifecycleAspect join point like the other
 * lifecycle overrides.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CommonAdapter;

import app.permission.LifecycleAspect;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import butterknife.BindView;

import com.ww.appcore.bean.DeviceIconBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import common.AppConfig;
import util.Logger;
import util.ImmersiveBarUtils;

import event.EventDispatcher;

import api.ApiObserver;
import network.HttpClient;
import network.RxTransformer;

import toolbar.ToolbarHelper;

import viewholder.CommonViewHolder;

import java.util.Arrays;
import java.util.List;

public class SwitchIconActivity extends BaseActivity {
    /**
     * Set in the static block and read by onDestroy when it builds its join point.
     */
    public static JoinPoint.StaticPart onDestroyPart = null;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    /**
     * Holds the icon type code of the checked row, not its list position; it stays 0 until
     * initData runs.
     */
    public int selectedIcon = 0;
    /**
     * Replaced in initData by the intent extra, which is null when the extra is absent.
     */
    public String imei = "";

    static {
        initJoinPoints();
    }

    /**
     * These static bridges let the anonymous adapter and observer classes reach instance members;
     * both toast bridges show the message the same way.
     */
    public static void requestChangeIcon(SwitchIconActivity activity, int type) {
        activity.changeIcon(type);
    }

    public static String getResStringOf(SwitchIconActivity activity, int resId) {
        return activity.getResString(resId);
    }

    public static void showSuccessToast(SwitchIconActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showFailureToast(SwitchIconActivity activity, String message) {
        activity.showToast(message);
    }

    // Builds the join point descriptor used by the woven onDestroy.
    public static void initJoinPoints() {
        Factory factory;
        onDestroyPart = (factory = new Factory("SwitchIconActivity.java", SwitchIconActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.SwitchIconActivity", "", "", "", "void"),
                175);
    }

    public static int getSelectedIcon(SwitchIconActivity activity) {
        return activity.selectedIcon;
    }

    /**
     * Returns the value it assigned, so callers can chain it.
     */
    public static int setSelectedIcon(SwitchIconActivity activity, int selectedIcon) {
        activity.selectedIcon = selectedIcon;
        return selectedIcon;
    }

    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            imei = intent.getStringExtra("imei");
        }
        // A stored -1 falls back to type 5, the arrow entry, and that default is saved at once.
        // Example: stored -1 sets selectedIcon to 5 and writes 5; stored 12 keeps 12.
        if ((selectedIcon = AppConfig.getInstance().getInt("switch_icon")) == -1) {
            selectedIcon = 5;
            AppConfig.getInstance().put("switch_icon", 5);
        }
    }

    public final void initList() {
        // The array order sets the display order only. Type codes are neither sorted nor
        // contiguous (person 14 sits sixth, taxi 7 eighth, and 6, 8 to 11 are absent), and rows
        // are matched by code, so entries can be reordered freely.
        DeviceIconBean[] beans = {new DeviceIconBean(getResString(R.string.switch_icon_car), 1),
                new DeviceIconBean(getResString(R.string.switch_icon_motorbike), 2),
                new DeviceIconBean(getResString(R.string.switch_icon_truck), 3), new DeviceIconBean(getResString(R.string.switch_icon_bus), 4),
                new DeviceIconBean(getResString(R.string.switch_icon_arrow), 5), new DeviceIconBean(getResString(R.string.switch_icon_person), 14),
                new DeviceIconBean(getResString(R.string.switch_icon_pet), 17), new DeviceIconBean(getResString(R.string.switch_icon_taxi), 7),
                new DeviceIconBean(getResString(R.string.switch_icon_van), 15), new DeviceIconBean(getResString(R.string.switch_icon_bicycle), 16),
                new DeviceIconBean(getResString(R.string.switch_icon_excavator), 12), new DeviceIconBean(getResString(R.string.switch_icon_tractor), 13),
                new DeviceIconBean(getResString(R.string.switch_icon_boat), 18)};
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter captures this list and uses its size to find the last row.
        List iconList = Arrays.asList(beans);
        mRecyclerView.setAdapter(new CommonAdapter<DeviceIconBean>(this, R.layout.item_switch_map, iconList) {
            @Override
            public void onViewHolderCreated(CommonViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }

            @Override
            public void convert(CommonViewHolder holder, DeviceIconBean bean, int position) {
                holder.setText(R.id.title, bean.getName());
                int type = bean.getType();
                // The check mark follows the stored type code, so it lands on the right row
                // whatever the list order.
                if (type == SwitchIconActivity.getSelectedIcon(SwitchIconActivity.this)) {
                    holder.setVisible(butterknife.R.id.right_icon, true);
                } else {
                    holder.setVisible(butterknife.R.id.right_icon, false);
                }
                // Hide the divider below the last item.
                if (position == iconList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                // The listener is set again on each bind so a recycled holder always carries the
                // type of the row it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap changes nothing locally; the check mark moves only after the
                        // server confirms.
                        SwitchIconActivity.requestChangeIcon(SwitchIconActivity.this, type);
                    }
                });
            }
        });
    }

    public final void changeIcon(int type) {
        // The request is composed with applyScheduler(this) and its result is handled by an
        // ApiObserver bound to this activity.
        HttpClient.getApi().changeDeviceIcon(imei, type).compose(RxTransformer.applyScheduler(this))
                .subscribe(new ApiObserver<MessageResult>(this, Boolean.FALSE) {
            @Override
            public void onFailure(String message) {
                // A failure is only logged; the selection, list and stored config stay as they
                // were.
                Logger.log("changeIcon ==>" + message);
            }

            @Override
            public void onSuccess(MessageResult result) {
                if (result != null) {
                    MessageResult.ResultBean resultBean = result.getResultBean();
                    // A code of 0 counts as success. The order is: update the field, redraw the
                    // list, save "switch_icon", post IEvent type 8, and show save_success with a
                    // fixed suffix.
                    if (resultBean != null && resultBean.getCode() == 0) {
                        SwitchIconActivity.setSelectedIcon(SwitchIconActivity.this, type);
                        SwitchIconActivity.this.mRecyclerView.getAdapter().notifyDataSetChanged();
                        AppConfig.getInstance().put("switch_icon", type);
                        EventDispatcher.getInstance().post(new IEvent(8, null));
                        SwitchIconActivity.showSuccessToast(SwitchIconActivity.this,
                                SwitchIconActivity.getResStringOf(SwitchIconActivity.this, R.string.save_success) + "\uff01");
                    } else if (resultBean != null) {
                        SwitchIconActivity.showFailureToast(SwitchIconActivity.this, resultBean.getResult());
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        ImmersiveBarUtils.setColor(this, getResColor(R.color.white));
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, mToolbar);
        toolbarHelper.setBackVisible(true);
        toolbarHelper.setTitle(getResString(R.string.txt_switch_icon));
        // initData must run before initList, because convert reads selectedIcon while rows are
        // bound.
        initData();
        initList();
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyPart, this, this);
            try {
                super.onDestroy();
            } finally {
                LifecycleAspect.aspectOf().afterExecution(joinPoint);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_icon;
    }

    /**
     * Same unchecked rethrow as used by onDestroy, letting any Throwable pass without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
