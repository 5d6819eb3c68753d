/*
 * Shows the remote instructions the server offers for one device, split into setting, query and
 * control lists, or in record-only mode just an entry to the instruction history. initView
 * registers with EventBus, whose sticky type-3 event supplies the imei and mode. It then builds
 * the three recycler views over list fields the activity owns and fetches the instruction list,
 * which applyInstructionList sorts into those lists by type. Control rows and setting rows with
 * parameters pass the imei and instruction to InstructionOptActivity through a sticky event.
 * setInstruction sends an instruction once a click-interval check passes, and InstructionCallback
 * handles the reply.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.utils.ScrollEnabledLinearLayoutManager;
import com.ww.tracknew.utils.AccountDialogHelper;

import app.widget.ToolbarController;
import app.permission.ClickGuardManager;
import app.permission.ClickIntervalChecker;

import holder.ViewHolder;
import util.ImmersiveBarUtils;
import util.Logger;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import adapter.SingleItemAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程指令界面
 */
@Deprecated
public class InstructionsActivity extends BaseActivity {

    /**
     * Assigned by InstructionsActivity_ViewBinding from the layout and cleared again by its
     * unbind, so none of these may be used outside that window.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.settingRl)
    public RelativeLayout mSettingRl;
    @BindView(R.id.settingRv)
    public RecyclerView mSettingRv;
    @BindView(R.id.queryRl)
    public RelativeLayout mQueryRl;
    @BindView(R.id.queryRv)
    public RecyclerView mQueryRv;
    @BindView(R.id.controlRl)
    public RelativeLayout mControlRl;
    @BindView(R.id.controlRv)
    public RecyclerView mControlRv;
    @BindView(R.id.queryHistory)
    public RelativeLayout mQueryHistoryRl;
    @BindView(R.id.queryHistoryWithout)
    public RelativeLayout mQueryHistoryWithoutRl;

    /**
     * Stays empty until the sticky type-3 event or the "imei" intent extra supplies one; the
     * instruction list is only requested when it is non-empty.
     */
    public String imei = "";

    public boolean isSend = true; //是否发送状态，否则只检查记录

    /**
     * Built in initView; InstructionCallback uses it for the result dialog and loadFenceList uses
     * it for the password dialog.
     */
    public AccountDialogHelper fenceManager;
    /**
     * Maps server codes to localized messages; initCodeMessages fills it once.
     */
    public Map<Integer, String> codeMessages = new HashMap<>();
    /**
     * The adapters hold these three lists, so rows are added to them in place and the shown code
     * never replaces them.
     */
    public List<InstructionsBean.BeanListBean> settingList = new ArrayList<>();
    public List<InstructionsBean.BeanListBean> queryList = new ArrayList<>();
    public List<InstructionsBean.BeanListBean> controlList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_instructions;
    }

    @Override
    public void initView() {
        // Created before anything that can show a dialog, because loadFenceList and
        // InstructionCallback both use it.
        fenceManager = new AccountDialogHelper(mContext);
        // Registering delivers a pending sticky IEvent to onEvent at once, so a type-3 event sets
        // imei and isSend before the lines below read them.
        EventBus.getDefault().register(this);
        ImmersiveBarUtils.setStatusBarColor(this, getColorRes(R.color.white));
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.showLeftIcon(true);
        controller.setTitle(getStringRes(R.string.title_activity_instructions));
        String value = getIntent().getStringExtra("imei");
        // A non-empty extra wins over the imei from the event; an empty or missing extra keeps the
        // event's value, or "" if there was no event.
        if(!TextUtils.isEmpty(value)) imei = value;


        // Order matters: the adapters must be set before resetAndRefresh, because the list
        // response notifies each recycler view's adapter.
        initCodeMessages();
        setupRecyclerViews();
        resetAndRefresh();
        loadFenceList();
    }


    public final void initCodeMessages() {
        codeMessages.put(5, getStringRes(R.string.phone_number_error));
        codeMessages.put(6, getStringRes(R.string.passwd_error));
        codeMessages.put(7, getStringRes(R.string.passwd_must_number));
        codeMessages.put(8, getStringRes(R.string.locate_interval_error));
        codeMessages.put(9, getStringRes(R.string.locate_interval_num_error));
        codeMessages.put(11, getStringRes(R.string.no_imei_error));
        codeMessages.put(12, getStringRes(R.string.timing_error));
        codeMessages.put(14, getStringRes(R.string.drag_not_ok));
        codeMessages.put(15, getStringRes(R.string.boot_not_ok));
        codeMessages.put(16, getStringRes(R.string.over_speed_location_error));
        codeMessages.put(17, getStringRes(R.string.not_over_speed_error));
        codeMessages.put(18, getStringRes(R.string.sos_error));
        codeMessages.put(19, getStringRes(R.string.off_line_error));
        codeMessages.put(20, getStringRes(R.string.vbat_low_error));
        codeMessages.put(22, getStringRes(R.string.fence_no_set_error));
        codeMessages.put(23, getStringRes(R.string.remark_good));
        codeMessages.put(26, getStringRes(R.string.no_gps_error));
        codeMessages.put(45, getStringRes(R.string.fence_1_ok_error));
        codeMessages.put(46, getStringRes(R.string.fence_1_in_error));
        codeMessages.put(47, getStringRes(R.string.fence_1_out_error));
        codeMessages.put(48, getStringRes(R.string.fence_1_inout_error));
    }


    public final void setupRecyclerViews() {
        ScrollEnabledLinearLayoutManager settingLm = new ScrollEnabledLinearLayoutManager(this);
        // The three instruction lists use layout managers with their own scrolling turned off.
        settingLm.setScrollEnabled(false);
        ScrollEnabledLinearLayoutManager queryLm = new ScrollEnabledLinearLayoutManager(this);
        queryLm.setScrollEnabled(false);
        ScrollEnabledLinearLayoutManager controlLm = new ScrollEnabledLinearLayoutManager(this);
        controlLm.setScrollEnabled(false);

        LinearLayoutManager viewHistoryLm = new LinearLayoutManager(this);

        mSettingRv.setLayoutManager(settingLm);
        mQueryRv.setLayoutManager(queryLm);
        mControlRv.setLayoutManager(controlLm);


        // Setting and query rows use their own adapter classes, and control rows use the anonymous
        // adapter below; all three are given the activity's list fields, which
        // applyInstructionList fills later.
        SettingAdapter settingAdapter = new SettingAdapter(this, this, R.layout.item_settings, settingList);
        mSettingRv.setAdapter(settingAdapter);
        QueryAdapter queryAdapter = new QueryAdapter(this, this, R.layout.item_settings, queryList);
        mQueryRv.setAdapter(queryAdapter);
        SingleItemAdapter<InstructionsBean.BeanListBean> controlAdapter = new SingleItemAdapter<InstructionsBean.BeanListBean>(this, R.layout.item_settings, controlList) {
            @Override
            public void onViewAttached(ViewHolder holder, View view) {
                super.onViewAttached(holder, view);
            }

            @Override
            public void onBind(ViewHolder holder, InstructionsBean.BeanListBean bean, int position) {
                holder.setText(R.id.name, bean.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("imei", imei);
                        map.put("data", bean);
                        // Sticky type-0 event carrying the imei and the tapped instruction, posted
                        // before InstructionOptActivity is opened so it is already pending when
                        // that screen starts.
                        EventBus.getDefault().postSticky(new IEvent(0, map));
                        openActivity(InstructionOptActivity.class);
                    }
                });
                // Only the last control row hides its separator.
                if (position == controlList.size() - 1) {
                    holder.setVisible(R.id.sep, false);
                } else {
                    holder.setVisible(R.id.sep, true);
                }
            }
        };
        mControlRv.setAdapter(controlAdapter);
    }

    /**
     * Queries the fence-list endpoint with no parameters and no progress indicator. A code-0 reply
     * whose data is true opens the change-password dialog; errors are only logged.
     */
    public final void loadFenceList() {
        HashMap<String, String> parameter = new HashMap<>();
        ApiService.getInstance().getFenceList(parameter).compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<BaseBean<Boolean>>(mContext, false) {

                    @Override
                    public void onError(String msg) {
                        Logger.info("getFenceList ==>" + msg);
                    }

                    @Override
                    public void onSuccess(BaseBean<Boolean> response) {
                        if (response.getCode() == 0) {
                            if (response.getData()) {
                                fenceManager.showModifyPasswordDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Returns a new list that keeps the input's order and holds only the items of the given type;
     * an empty input gives an empty list.
     */
    public final List<InstructionsBean.BeanListBean> filterByType(List<InstructionsBean.BeanListBean> all, int type) {
        List<InstructionsBean.BeanListBean> filtered = new ArrayList<>();
        for (InstructionsBean.BeanListBean item : all) {
            if (item.getType() == type) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    public final void applyInstructionList(List<InstructionsBean.BeanListBean> beanList) {
        if (beanList != null) {
            // Type 1 goes to settings, 3 to queries and 2 to controls. The lists are appended to,
            // not cleared, and each adapter is then told its data changed.
            settingList.addAll(filterByType(beanList, 1));
            queryList.addAll(filterByType(beanList, 3));
            controlList.addAll(filterByType(beanList, 2));

            mSettingRv.getAdapter().notifyDataSetChanged();
            mQueryRv.getAdapter().notifyDataSetChanged();
            mControlRv.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The progress indicator stays up for the whole request, and both callbacks close it. A
     * missing body or list leaves the three lists unchanged.
     */
    public final void fetchInstructionList(String imei) {
        showProgress();
        String signature = AgreementUtils.getSignature();
        ApiService.getInstance().getInstructionList(imei, signature).compose(RxUtils.bindLifecycle(this))
                .subscribe(
                        new ApiObserver<InstructionsBean>(this, false) {

                            @Override
                            public void onError(String msg) {
                                InstructionsActivity.this.dismissProgress();
                                Logger.info("getInstructionList ==>" + msg);
                            }

                            @Override
                            public void onSuccess(InstructionsBean data) {
                                InstructionsActivity.this.dismissProgress();
                                if (data != null) {
                                    List<InstructionsBean.BeanListBean> beanList = data.getBeanList();
                                    if (beanList != null) {
                                        Logger.info("" + beanList.size());
                                        applyInstructionList(beanList);
                                    }
                                }
                            }
                        });
    }

    /**
     * In send mode this fetches the list when an imei is known and otherwise only logs. In
     * record-only mode it hides the three instruction sections and the queryHistory row, leaving
     * only the queryHistoryWithout row visible.
     */
    public final void refreshInstructions() {
        if (isSend) {
            if (!TextUtils.isEmpty(imei)) {
                fetchInstructionList(imei);
            } else {
                Logger.info("设备imei号不可为空！");
            }
        } else {
            mSettingRl.setVisibility(View.GONE);
            mQueryRl.setVisibility(View.GONE);
            mControlRl.setVisibility(View.GONE);
            mQueryHistoryWithoutRl.setVisibility(View.VISIBLE);
            mQueryHistoryRl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sections that isSend (from the sticky event, else true) asks for.
     */
    public final void resetAndRefresh() {
        refreshInstructions();
    }

    /**
     * Static join point descriptions, built once by initJoinPoints when the class loads; each
     * setInstruction and onDestroy call uses them to describe itself.
     */
    public static JoinPoint.StaticPart setInstructionJoinPoint = null;
    public static JoinPoint.StaticPart onDestroyJoinPoint = null;

    /**
     * Sends one instruction for the current imei, but only through guardRepeatClick, so a call
     * that comes too soon is dropped.
     */
    public final void setInstruction(InstructionsBean.BeanListBean bean) {
        JoinPoint joinPoint = Factory.makeJP(setInstructionJoinPoint, this, this, bean);
        guardRepeatClick(this, bean, joinPoint, ClickIntervalChecker.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick({R.id.queryHistory, R.id.queryHistoryWithout})
    public void checkHistory() {
        // Posts the imei in a sticky type-30 event, then opens QueryHistoryActivity.
        if(imei != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", imei);
            EventBus.getDefault().postSticky(new IEvent(30, map));
            openActivity(QueryHistoryActivity.class);
        }
    }


    /**
     * EventBus事件
     * @param event 事件
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only type 3 is handled, replacing imei and isSend; any other type is ignored.
        if(event == null) return;
        switch (event.getType()) {
            case 3:
                imei = event.getString("imei");
                isSend = event.getBoolean("isSend");//true:正在发送状态，false:只查看记录
                break;
        }
    }

    @Override
    public void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        // The finally block releases this call's join point through ClickGuardManager even if
        // super.onDestroy or unregistering throws.
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } finally {
            ClickGuardManager.getInstance().release(joinPoint);
        }
    }


    /**
     * Builds a JSON body of instructionId, imei and platformType "2", then sends it with
     * AgreementUtils' signature. The progress indicator shown here is closed by
     * InstructionCallback on either outcome.
     */
    public static final void doSetInstruction(InstructionsActivity activity, InstructionsBean.BeanListBean bean, JoinPoint joinPoint) {
        String signature = AgreementUtils.getSignature();
        Map<String, Object> map = new HashMap<>();
        // Appending "" makes the id a string, so Gson writes it quoted.
        map.put("instructionId", bean.getInstructionId() + "");
        map.put("imei", activity.imei);
        map.put("platformType", "2");
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        activity.showProgress();
        ApiService.getInstance().setInstruction(signature, body).compose(RxUtils.bindLifecycle(activity))
                .subscribe(new InstructionCallback(activity, activity, false, bean));
    }

    /**
     * Forwards to doSetInstruction only when isIntervalPassed on the given ClickIntervalChecker
     * returns true; otherwise the call is only logged.
     */
    public static final void guardRepeatClick(InstructionsActivity self, InstructionsBean.BeanListBean bean, JoinPoint joinPoint, ClickIntervalChecker intervalChecker, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("AvoidRepeatClickAspectj", "检测重复点击事件");
        if (intervalChecker.isIntervalPassed()) {
            doSetInstruction(self, bean, proceedingJoinPoint);
        }else {
            Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
        }
    }

    /**
     * Fills both static join point fields. The static block below runs this at class load, before
     * any instance can call setInstruction or onDestroy.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("InstructionsActivity.java", InstructionsActivity.class);
        setInstructionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setInstruction", "com.ww.track.activity.InstructionsActivity", "com.ww.appcore.bean.InstructionsBean$BeanListBean", "bean", "", "void"), 397);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.InstructionsActivity", "", "", "", "void"), 457);
    }

    static {
        initJoinPoints();
    }
}
