/*
 * Moves or sells a batch of devices, chosen by IMEI, to an organization account. The user picks
 * the target account through the org tree dialog or a listener registered with
 * TrackListenerManager, enters codes, and for a bulk sale also an expiry date; ownerAccountId and
 * expireTime hold these choices. Submitting passes a click-interval check, parses the codes and
 * has ImeiListDialogHelper check them. Its result dialog calls onCheckResult, which either puts
 * codes back in the input or calls sendTransfer. sendTransfer posts JSON through the view model,
 * and the resultData observer reports the outcome and refills the input.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import common.AppConfig;
import util.ImmersiveBarUtils;
import common.ToastUtils2;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.OwnerBean;
import com.ww.appcore.bean.SuccessErrorImeiBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.bean.SelectAccountInfoBean;
import com.ww.track.utils.OrgTreeDialogHelper;
import com.ww.track.widget.QuicklyAddDeviceEditTextView;
import com.ww.tracknew.utils.TrackListenerManager;

import app.widget.DeviceCodeParser;
import app.widget.ToolbarController;
import app.widget.UrlBuilder;

import kotlin.jvm.functions.Function1;

import dialog.ImeiListDialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import viewmodel.TransferViewModel;

import com.jzxiang.pickerview.listener.OnDateSetListener;

import kotlin.Unit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import org.aspectj.runtime.reflect.Factory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.EventMessage;
import event.EventPoster;

import com.jzxiang.pickerview.data.Type;

import app.permission.ClickIntervalChecker;
import app.permission.LifecycleAspect;

/**
 * 批量划拨
 */
public class DeviceTransferActivity extends BaseActivity implements OnDateSetListener {
    /**
     * "-1" means no account is chosen, and saveDevices stops with a prompt while the field holds
     * that value. initView replaces it with the accountId extra, and both account pickers
     * overwrite it.
     */
    public String ownerAccountId = "-1";

    public OrgTreeDialogHelper orgTreeHelper;

    public TransferViewModel viewModel;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * 默认是批量划拨转移
     */
    public boolean bulkSales = false;

    /**
     * Registered in initView and removed in onDestroy. A null selection is ignored; otherwise the
     * name is shown and the id is stored as text.
     */
    public final Function1<SelectAccountInfoBean, Unit> accountSelectListener = new Function1<SelectAccountInfoBean, Unit>() {

        @Override
        public Unit invoke(SelectAccountInfoBean selectAccountInfoBean) {
            if (selectAccountInfoBean != null) {
                tvCompanyValue.setText(selectAccountInfoBean.getUserName());

                ownerAccountId = selectAccountInfoBean.getAccountId() + "";
            }
            return null;
        }
    };

    @BindView(R.id.device_input)
    public QuicklyAddDeviceEditTextView deviceInput;

    @BindView(R.id.tv_company_value)
    public TextView tvCompanyValue;

    @BindView(R.id.expire_date)
    public TextView expireDate;
    public TimePickerDialog timePicker;
    public ImeiListDialogHelper importHelper;
    /**
     * 3 × 365 × 86,400,000 ms = 94,608,000,000. initDatePicker uses it for both ends of the picker
     * range.
     */
    public long maxRangeMillis = 94608000000L; // 三年的毫秒数
    /**
     * 过期时间
     * */
    public long expireTime = 0;
    /**
     * Replaced with a fresh list on each save and filled from the parsed input.
     */
    public List<String> imeiList = new ArrayList<>();     // 导入数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_transfer;
    }


    public final void initExtra() {

    }

    /**
     * Formats in the device's default time zone and is used only for the text shown in expireDate.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 是否第一次加载
     * */
    public boolean firstLoad = true;

    public String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    @Override
    public void initView() {

        // Paired with unregister in onDestroy. onEvent supplies the @Subscribe method that
        // EventBus needs to accept the registration.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // isBulkSales switches the screen between bulk sale and transfer. It drives the expiry
            // row, the title, the check type sent by saveDevices and the fields in sendTransfer.
            bulkSales = getIntent().getBooleanExtra("isBulkSales", false);

            ownerAccountId = getIntent().getStringExtra("accountId");
        }

        findViewById(R.id.rl_expire_date).setVisibility(bulkSales ? View.VISIBLE : View.GONE);

        // The view model must exist before observeData subscribes to it.
        viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);

        orgTreeHelper = new OrgTreeDialogHelper(context);



        //设置状态栏颜色
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));

        //控制左上角返回按钮显示，以及标题栏
        ToolbarController toolbarController = new ToolbarController(this, mToolbar);
        toolbarController.showLeftIcon(true);
        toolbarController.setTitle(getResString(bulkSales ? R.string.bulk_sale_title : R.string.device_transfer_title));

        observeData();

        initExtra();

        // Handles an org tree choice by storing the id as text and showing the name;
        // accountSelectListener sets the same two fields.
        orgTreeHelper.setOnOrgSelectListener(new OrgTreeDialogHelper.OnOrgSelectListener() {
            @Override
            public void onSelected(int accountId, String accountName, int selectedParentId) {
                ownerAccountId = accountId + "";
                tvCompanyValue.setText(accountName);
            }
        });


        TrackListenerManager.getInstance().addListener(accountSelectListener);

        orgTreeHelper.setDefaultAccountId(ownerAccountId + "");

        initDatePicker();

        bindClickListeners();

    }

    /**
     * Both forwarders click the value view, so tapping the whole row runs the same moveToAdd
     * branch as tapping the value itself.
     */
    private void triggerOrgSelect(View view) {
        findViewById(R.id.tv_company_value).performClick();
    }

    private void triggerDatePick(View view) {
        findViewById(R.id.expire_date).performClick();
    }

    /**
     * When validImeis is empty, also with both lists empty, the remaining codes go back into the
     * input for editing. Otherwise the valid codes are sent.
     * The helper keeps updateList in every case.
     */
    private Unit onCheckResult(List<String> validImeis, List<String> updateList) {
        importHelper.setImeiList(updateList);

        if (validImeis.isEmpty() && updateList.isEmpty()) {
            importHelper.fillEditText(deviceInput.getEditText());
        } else if (validImeis.isEmpty()) {
            importHelper.fillEditText(deviceInput.getEditText());
        } else {
            sendTransfer(validImeis);
        }

        return null;
    }

    private Unit onImportResult(Boolean isSuccess, List<SuccessErrorImeiBean> updateList, List<SuccessErrorImeiBean> correctImeiList, String message) {
        // Closes the progress shown by saveDevices before the check started.
        hideProgress();

        // On failure only the message is shown. On success the dialog lists the correct and other
        // codes and reports the user's choice to onCheckResult.
        if (!isSuccess) {
            ToastUtils.showShort("" + message);
        } else {
            DeviceTransferActivity sself = DeviceTransferActivity.this;
            sself.importHelper.showResultDialog(
                    correctImeiList, updateList, (validImeis, updateCodeList) -> onCheckResult(validImeis, updateCodeList)
            );
        }
        return null;
    }

    public final void save() {
        // The join point is passed on, but saveDevices does not read it; the click-interval check
        // alone decides whether the save runs.
        JoinPoint joinPoint = Factory.makeJP(saveJoinPoint, this, this);
        saveWithRepeatCheck(this, joinPoint, ClickIntervalChecker.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Taps that ClickIntervalChecker rejects are only logged, so rapid repeat taps do not start a
     * second check.
     */
    public static final void saveWithRepeatCheck(DeviceTransferActivity sself, JoinPoint joinPoint, ClickIntervalChecker checker, ProceedingJoinPoint point) {
        Log.e("AvoidRepeatClickAspectj", "检测重复点击事件");
        if (checker.isAllowed()) {
            // 检测通过，执行原方法
            saveDevices(sself, point);
        } else {
            Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
        }
    }

    /**
     * Checks run in order: an account must be chosen, then at least one code must parse from the
     * input. Either failure shows a message and returns before any progress or request.
     */
    public static final void saveDevices(DeviceTransferActivity sself, JoinPoint joinPoint) {

        if (Objects.equals(sself.ownerAccountId, "-1")) {
            ToastUtils2.show(sself.context, sself.getResString(R.string.choose_organization));
            return;
        }


        String devices = sself.deviceInput.getResponseStr();
        sself.imeiList = new ArrayList<>();
        sself.imeiList.addAll(DeviceCodeParser.parse(devices));
        // 解析IMEI

        if (sself.imeiList.size() == 0) {
            sself.showMessage(sself.getResString(R.string.imei_empty));
            return;
        }

        sself.showProgress();

        // Created on the first save and kept, so the code list it stores through setImeiList
        // carries over to later saves and to the success handler, which refills the input from it.
        if (sself.importHelper == null) {
            sself.importHelper = new ImeiListDialogHelper(sself.context);
        }

        // Sends "3" for a bulk sale and "2" for a transfer as the check type in the helper's
        // submit.
        String transType = sself.bulkSales ? "3" : "2";

        sself.importHelper.submit(sself.imeiList, transType, null, (isSuccess, updateList, correctImeiList, message) ->
                sself.onImportResult(isSuccess, updateList, correctImeiList, message));
    }

    /**
     * Builds the expiry picker once, and this activity receives the chosen date through onDateSet.
     * The range runs from three years before now to maxRangeMillis × 100, about 300 years, after
     * now, in year-month-day mode.
     */
    public final void initDatePicker() {
        // The picker opens on the date one year from now, with hour, minute and second set to
        // zero.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.YEAR, 1); // 将当前年份加 1
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 小时设为 00
        calendar.set(Calendar.MINUTE, 0); // 分钟设为 00
        calendar.set(Calendar.SECOND, 0); // 秒钟设为 00
        // 创建日期选择对话框
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(UrlBuilder.getString(context, R.string.common_cancel))
                .setSureStringId(UrlBuilder.getString(context, R.string.common_sure))
                .setTitleStringId(UrlBuilder.getString(context, R.string.expire_date_title))
                .setYearText(UrlBuilder.getString(context, R.string.date_picker_year))
                .setMonthText(UrlBuilder.getString(context, R.string.date_picker_month))
                .setDayText(UrlBuilder.getString(context, R.string.date_picker_day))
                .setHourText(UrlBuilder.getString(context, R.string.date_picker_hour))
                .setMinuteText(UrlBuilder.getString(context, R.string.date_picker_minute))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - maxRangeMillis)
                .setMaxMillseconds(System.currentTimeMillis() + maxRangeMillis * 100L)
                .setCurrentMillseconds(calendar.getTimeInMillis())
                .setThemeColor(context.getResources().getColor(R.color.picker_theme))
                .setType(Type.YEAR_MONTH_DAY) // 显示 年月日 模式
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.picker_text_normal))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.picker_text_selected))
                .setWheelItemTextSize(12)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millSeconds) {
        // Stores and shows the pick; it becomes endTime on the next sendTransfer of a bulk sale.
        setExpireTime(millSeconds);
    }


    public void observeData() {
        // 观察加载状态
        viewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    showProgress();
                } else {
                    hideProgress();
                }
            }
        });


        viewModel.resultData.observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> result) {
                // Null results or null result beans show nothing.
                if (result != null && result.getResultBean() != null) {
                    // On success the input is refilled with the codes importHelper kept from the
                    // last check. importHelper is set at this point because sendTransfer runs only
                    // after saveDevices has created it.
                    if (result.getResultBean().getCode() == 0) {

                        EventPoster.post(new EventMessage<>(100009));

                        ToastUtils2.show(context, getResString(R.string.transfer_success));

                        importHelper.fillEditText(deviceInput.getEditText());
                    } else if (result.getResultBean().getCode() == 45123) {
                        List<String> imeiList2 = result.getImeiSet();
                        StringBuilder imeiStr = new StringBuilder();

                        if (imeiList2 != null) {
                            for (int i = 0; i < imeiList2.size(); i++) {
                                imeiStr.append(imeiList2.get(i)).append(" ");
                            }
                        }

                        ToastUtils2.show(context, result.getResultBean().getResult() + imeiStr.toString());
                    } else {
                        ToastUtils2.show(context, result.getResultBean().getResult());
                    }
                }
            }
        });
    }


    /**
     * Builds the request body as a map serialized by Gson. imeiSet is always present; a transfer
     * adds isMove 1, and a bulk sale adds isMove and isReset 0.
     */
    public final void sendTransfer(List<String> imeiList) {
        HashMap<String, Object> json = new HashMap<>();
        json.put("imeiSet", imeiList);

        if (bulkSales) {
            json.put("isMove", "0");
            json.put("isReset", "0");
            if (expireTime != 0) {
                // Sent in seconds, so a pick of 1,700,000,000,000 ms becomes 1,700,000,000.
                json.put("endTime", expireTime / 1000);
            }
        } else {
            json.put("isMove", "1");
        }

        json.put("ownerBean", new OwnerBean(ownerAccountId + ""));

        viewModel.submitTransfer(new Gson().toJson(json));
    }


    /**
     * 设置过期时间
     */
    public final void setExpireTime(long expireTime) {

        String date = formatDate(expireTime);

        this.expireTime = expireTime;
        expireDate.setText(date);
    }


    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {

        this.findViewById(R.id.rl_company).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                triggerOrgSelect(view);
            }

        });

        this.findViewById(R.id.rl_expire_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerDatePick(view);
            }
        });

    }


    /**
     * 选择公司
     */
    public final void showOrgTree() {

        // Opens the tree for the account stored in AppConfig under accountId. The choice comes
        // back through OnOrgSelectListener.
        orgTreeHelper.showDialog(AppConfig.get().getString("accountId"));
    }


    @OnClick({
            R.id.tv_company_value,
            R.id.tv_submit,
            R.id.expire_date,
    })
    public void moveToAdd(View view) {
        // One handler serves the three bound views: the account picker, submit and the expiry
        // picker.
        switch (view.getId()) {


            case R.id.tv_company_value:
                // 选择公司
                showOrgTree();
                break;


            case R.id.tv_submit:
                save();
                break;

            case R.id.expire_date:
                timePicker.show(getSupportFragmentManager(), "all");
                break;

        }
    }


    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then EventBus unregistration and listener removal.
        // LifecycleAspect is called in the finally block in either case.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            TrackListenerManager.getInstance().removeListener(accountSelectListener);
        } finally {
            LifecycleAspect.aspectOf().afterOnDestroy(joinPoint);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            event.getType();
        }
    }


    public static JoinPoint.StaticPart onDestroyJoinPoint = null;

    public static JoinPoint.StaticPart saveJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Called from the static initializer, so saveJoinPoint and onDestroyJoinPoint are set before
     * save or onDestroy builds a join point from them.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("DeviceTransferActivity.java", DeviceTransferActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.DeviceTransferActivity", "", "", "", "void"), 207);

        saveJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "save", "com.ww.track.activity.DeviceTransferActivity", "", "", "", "void"), 290);
    }


}
