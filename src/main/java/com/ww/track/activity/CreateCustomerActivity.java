/*
 * Lets the user create a sub-account under a chosen parent account. The form collects names, a
 * password, a role and optional contact data; for roles that the view model marks as
 * card-permission types, it also collects recharge card switches and device types. initViews sets
 * up the view model, the org-tree picker, the observers and the row click forwarding, and taps
 * then reach moveToAdd, which dispatches on the view id. Saving passes a click-interval check,
 * validates the fields in order, turns them into JSON and hands them to
 * TransferViewModel.createAccount. The createResult observer then reports the outcome and closes
 * the screen on success.
 */
package com.ww.track.activity;

import org.aspectj.lang.JoinPoint;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import app.permission.ClickGuardManager;
import app.permission.ClickIntervalChecker;

import app.widget.OnOptionSelectListener;
import app.widget.OptionPickerUtils;
import app.widget.ParamFormatter;
import app.widget.ToolbarController;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigyu.dialoglibrary.demo.NoticeDialogDemoV3;
import com.google.gson.Gson;
import com.ww.appcore.bean.AccountInfoBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.bean.SelectAccountInfoBean;
import com.ww.track.utils.OrgTreeDialogHelper;
import com.ww.track.widget.SwitchButton;
import com.ww.tracknew.utils.AccountSelectHelper;

import common.AppConfig;
import util.ImmersiveBarUtils;
import common.ToastUtils2;

import basedialog.CommonDialog;

import kotlin.jvm.functions.Function1;

import event.EventMessage;
import event.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.Unit;

import ui.ViewUtils;

import account.AppUser;

import viewmodel.TransferViewModel;

public class CreateCustomerActivity extends BaseActivity {

    /**
     * Join point descriptors, built once in the static block and reused to create a fresh
     * JoinPoint on each call of onDestroy, onActivityResult and onSaveClick.
     */
    public static JoinPoint.StaticPart onDestroyPoint;
    public static JoinPoint.StaticPart onActivityResultPoint;
    public static JoinPoint.StaticPart savePoint;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_company_value_from)
    public TextView tv_company_value_from;
    /**
     * The switchBtn1 to switchBtn6 ids are edit fields; the rl_switch rows in bindClickListeners
     * move focus to them.
     */
    @BindView(R.id.switchBtn1)
    public EditText userName;
    @BindView(R.id.switchBtn2)
    public EditText accountName;
    @BindView(R.id.switchBtn3)
    public EditText password;
    @BindView(R.id.switchBtn4)
    public EditText contactUser;
    @BindView(R.id.switchBtn5)
    public EditText contactTel;
    @BindView(R.id.switchBtn6)
    public EditText address;
    @BindView(R.id.supportDeviceType)
    public TextView supportDeviceType;
    @BindView(R.id.userRolesView)
    public TextView userRolesView;
    @BindView(R.id.recharge_card_type_layout)
    public View rechargeCardTypeLayout;
    @BindView(R.id.switchButtonMonth)
    public SwitchButton switchButtonMonth;
    @BindView(R.id.switchButtonYear)
    public SwitchButton switchButtonYear;
    @BindView(R.id.switchButtonLife)
    public SwitchButton switchButtonLife;
    @BindView(R.id.showPwd)
    public ImageButton showPwd;
    @BindView(R.id.default_pwd_tip)
    public TextView defaultPwdTip;

    public TransferViewModel viewModel;
    /**
     * Two parallel rows: row 0 holds the labels shown in the picker and row 1 holds the type codes
     * at the same indices. It stays null if the view model returns none, and then the role picker
     * never opens.
     */
    public String[][] roleOptions = null;
    public OrgTreeDialogHelper orgTreeDialogHelper;
    /**
     * Stays -1 until a parent account is picked, and save rejects -1.
     */
    public int accountId = -1;
    /**
     * Role code taken from roleOptions row 1; it is empty until a role is picked, and an empty
     * value fails save's role check.
     */
    public String accountType = "";
    public boolean rechargeCardEnabled = false;
    public boolean defaultFlag = true;

    /**
     * Registered with the AccountSelectHelper singleton in bindObservers and removed in onDestroy.
     * A non-null selection sets the parent id and label but, unlike onAccountSelected, leaves the
     * chosen role in place.
     */
    public final Function1<SelectAccountInfoBean, Unit> accountSelectCallback = new Function1<SelectAccountInfoBean, Unit>() {
        @Override
        public Unit invoke(SelectAccountInfoBean accountInfo) {
            if (accountInfo != null) {
                CreateCustomerActivity.this.accountId = accountInfo.getAccountId();
                tv_company_value_from.setText(accountInfo.getUserName());
            }

            return null;
        }
    };

    static {
        // Runs before any instance exists, so the static parts are ready by the first lifecycle
        // call that builds a join point.
        initJoinPoints();
    }

    // 织入切面所需的连接点信息
    public static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CreateCustomerActivity.java", CreateCustomerActivity.class);
        onDestroyPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.CreateCustomerActivity", "", "", "", "void"), 211);
        onActivityResultPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onActivityResult", "com.ww.track.activity.CreateCustomerActivity",
                "int:int:android.content.Intent", "requestCode:resultCode:data", "", "void"), 380);
        savePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "save", "com.ww.track.activity.CreateCustomerActivity", "", "", "", "void"), 454);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_customer;
    }

    @Override
    public void initViews() {
        // Paired with org.greenrobot.eventbus.EventBus.getDefault().unregister(this) in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The view model must exist before bindObservers subscribes to its LiveData and before
        // roleOptions is read from it.
        viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);
        orgTreeDialogHelper = new OrgTreeDialogHelper(mContext);

        ImmersiveBarUtils.setStatusBarColor(this, getColorById(R.color.cFFFFFF));
        ToolbarController toolbarController = new ToolbarController(this, mToolbar);
        toolbarController.setShowBack(true);
        toolbarController.setTitle(getStringById(R.string.sub_account_title));

        bindObservers();
        initData();

        // The field starts with a fixed default password that has both letters and digits, so it
        // passes the save-time rule; the tip shows the same value.
        password.setText("as123456");
        defaultPwdTip.setText(String.format(getStringById(R.string.default_pwd_tip), "as123456"));

        String userId = AppUser.getUserId();
        String types = AppUser.getUserTypes();
        // String.valueOf turns a null id or type into the text "null" rather than throwing.
        roleOptions = viewModel.getRoleOptions(mContext, String.valueOf(types), String.valueOf(userId));

        orgTreeDialogHelper.setOnSelectListener((id, name, type) -> onAccountSelected(id, name, type));
        // accountId is passed as text, so before any selection the current id is "-1".
        orgTreeDialogHelper.setCurrentId(accountId + "");

        bindClickListeners();
    }

    /**
     * Sets the parent from the tree dialog and clears the role and its label, so save's role check
     * fails until a role is picked again. The type argument is not used.
     */
    private void onAccountSelected(int id, String name, int type) {
        accountId = id;
        tv_company_value_from.setText(name);
        accountType = "";
        userRolesView.setText("");
    }

    /**
     * performClick on the inner view runs that view's own click listener, so tapping the row acts
     * like tapping the view; moveToAdd has a case for this id.
     */
    private void onCompanyClick(View view) {
        findViewById(R.id.tv_company_value_from).performClick();
    }

    /**
     * Each rl_switch row moves input focus to its edit field through ViewUtils.focusInput.
     */
    private void onSwitchClickOne(View view) {
        ViewUtils.focusInput(findViewById(R.id.switchBtn1));
    }

    private void onSwitchClickTwo(View view) {
        ViewUtils.focusInput(findViewById(R.id.switchBtn2));
    }

    private void onSwitchClickThree(View view) {
        ViewUtils.focusInput(findViewById(R.id.switchBtn3));
    }

    private void onSwitchClickFour(View view) {
        ViewUtils.focusInput(findViewById(R.id.switchBtn4));
    }

    private void onSwitchClickFive(View view) {
        ViewUtils.focusInput(findViewById(R.id.switchBtn5));
    }

    private void onSwitchClickSix(View view) {
        ViewUtils.focusInput(findViewById(R.id.switchBtn6));
    }

    private void onSelectClickOne(View view) {
        findViewById(R.id.userRolesView).performClick();
    }

    /**
     * The card rows forward the tap to the switch's own click handling.
     */
    private void onSelectClickTwo(View view) {
        findViewById(R.id.switchButtonMonth).performClick();
    }

    private void onSelectClickThree(View view) {
        findViewById(R.id.switchButtonYear).performClick();
    }

    private void onSelectClickFour(View view) {
        findViewById(R.id.switchButtonLife).performClick();
    }

    private void onDeviceTypeClick(View view) {
        findViewById(R.id.supportDeviceType).performClick();
    }

    /**
     * Shared handler for the form's clickable views, dispatched by view id; ids without a case do
     * nothing.
     */
    @OnClick
    public void moveToAdd(View view) {
        switch (view.getId()) {
            case R.id.showPwd:
                // The eye button's activated state is the only record of whether the password is
                // visible; the input type is set from it after the flip.
                showPwd.setActivated(!showPwd.isActivated());
                if (showPwd.isActivated()) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 输入框光标位置
                password.setSelection(password.getText().toString().length());
                break;
            case R.id.tv_company_value_from:
                onSelectAccountClick();
                break;
            case R.id.tv_submit:
                onSaveClick();
                break;
            case R.id.switchButtonParent:
                // The switch is flipped by hand, and isChecked is the state before the tap.
                // Turning it on hides the device type row and sets followParent, which lets save
                // skip the device type requirement and sends followParentType "1".
                SwitchButton switchButtonFling = (SwitchButton) view;
                boolean isChecked = switchButtonFling.isChecked();
                switchButtonFling.setChecked(!isChecked);
                if (!isChecked) {
                    findViewById(R.id.rl_device_type).setVisibility(View.GONE);
                    followParent = true;
                } else {
                    findViewById(R.id.rl_device_type).setVisibility(View.VISIBLE);
                    followParent = false;
                }
                break;
            case R.id.userRolesView:
                if (roleOptions != null) {
                    // The picked index selects the code at the same position in roleOptions[1]:
                    // for example, picking the third label sets accountType to roleOptions[1][2].
                    // The card section's visibility is recomputed from that code on every pick.
                    OptionPickerUtils.showPicker(userRolesView, roleOptions[0], getStringById(R.string.choose_user_roles), new OnOptionSelectListener() {
                        @Override
                        public void onOptionSelected(int options1, String s) {
                            userRolesView.setText(s);
                            accountType = roleOptions[1][options1];
                            rechargeCardEnabled = viewModel.isCardPermissionType(accountType);
                            rechargeCardTypeLayout.setVisibility(rechargeCardEnabled ? View.VISIBLE : View.GONE);
                        }
                    });
                }
                break;
            case R.id.supportDeviceType:
                Bundle bundle = new Bundle();
                // The current selection is sent to the picker, and request code 1001 is the one
                // that onActivityResult checks for.
                bundle.putStringArrayList("data", deviceTypes);
                openActivity(DeviceTypeSelectActivity.class, false, bundle, 1001);
                break;
            case R.id.tips:
                // Confirming runs onNoticeConfirm, whose body is empty; the dialog can also be
                // closed by tapping outside it.
                CommonDialog commonDialog = NoticeDialogDemoV3.showDialog(mContext, R.style.dialog_corner_bg, getStringById(R.string.to_help), getStringById(R.string.cancel),
                        getStringById(R.string.confirm), R.color.content_color, R.drawable.shape_button_2_corner,
                        CreateCustomerActivity::onNoticeConfirm, R.layout.common_tip_dialog);
                commonDialog.setCanceledOnOutside(Boolean.TRUE);
                commonDialog.setDismissible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Does not call the save body directly. It builds a join point and passes it, together with
     * the ClickIntervalChecker aspect, to saveAspectj_aroundBody, which drops taps that come too
     * close together.
     */
    public final void onSaveClick() {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(savePoint, this, this);
        CreateCustomerActivity.saveAspectj_aroundBody(this, joinPoint, ClickIntervalChecker.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint);
    }

    public static void onNoticeConfirm(View view) {
    }

    public final void onSelectAccountClick() {
        // The tree dialog opens at the account id stored in AppConfig under "accountId", not at
        // the parent already selected here.
        orgTreeDialogHelper.showDialog(AppConfig.getInstance().getValue("accountId"));
    }

    // 是否跟随上级账号
    public boolean followParent = false;
    /**
     * Selected device types. onActivityResult replaces them in place, they are sent back to the
     * picker when it reopens, and for card-permission roles the same list object goes into the
     * save parameters.
     */
    public ArrayList<String> deviceTypes = new ArrayList<>();

    /**
     * Connects row containers to handlers that either focus an edit field or forward the tap to
     * the row's inner view.
     */
    public final void bindClickListeners() {
        findViewById(R.id.rl_company).setOnClickListener(this::onCompanyClick);
        findViewById(R.id.rl_switch4).setOnClickListener(this::onSwitchClickFour);
        findViewById(R.id.rl_switch5).setOnClickListener(this::onSwitchClickFive);
        findViewById(R.id.rl_switch6).setOnClickListener(this::onSwitchClickSix);
        findViewById(R.id.rl_user_roles).setOnClickListener(this::onSelectClickOne);
        findViewById(R.id.rl_month_card).setOnClickListener(this::onSelectClickTwo);
        findViewById(R.id.rl_year_card).setOnClickListener(this::onSelectClickThree);
        findViewById(R.id.rl_life_card).setOnClickListener(this::onSelectClickFour);
        findViewById(R.id.rl_device_type).setOnClickListener(this::onDeviceTypeClick);
        findViewById(R.id.rl_switch1).setOnClickListener(this::onSwitchClickOne);
        findViewById(R.id.rl_switch2).setOnClickListener(this::onSwitchClickTwo);
        findViewById(R.id.rl_switch3).setOnClickListener(this::onSwitchClickThree);
    }

    public final void initData() {

    }

    public void bindObservers() {
        AccountSelectHelper.getInstance().addListener(accountSelectCallback);
        // A tap on any card switch just toggles it; the isChecked argument is not used.
        SwitchButton.OnBtnClickListener switchButtonToggleListener = (switchButton, isChecked) -> {
            switchButton.toggle();
        };

        switchButtonMonth.setBtnOnClickListener(switchButtonToggleListener);
        switchButtonYear.setBtnOnClickListener(switchButtonToggleListener);
        switchButtonLife.setBtnOnClickListener(switchButtonToggleListener);

        // Shows or hides the activity's loading indicator as the view model reports request
        // progress.
        viewModel.loadingData.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow)
                    showLoading();
                else
                    hideLoading();
            }
        });
        viewModel.createResult.observe(this, new androidx.lifecycle.Observer<AccountInfoBean>() {
            @Override
            public void onChanged(AccountInfoBean accountInfoBean) {
                // A missing bean or result bean is ignored. Code 0 means success: a toast, events
                // 100009 and 100007 are posted, then finish. Any other code shows the server's
                // result text and keeps the form open.
                if (accountInfoBean != null && accountInfoBean.getResultBean() != null) {
                    if (accountInfoBean.getResultBean().getCode() == 0) {
                        ToastUtils2.show(mContext, getStringById(R.string.create_sub_success));
                        EventPoster.post(new EventMessage<>(100009));
                        EventPoster.post(new EventMessage<>(100007));
                        finish();
                    } else {
                        ToastUtils2.show(mContext, accountInfoBean.getResultBean().getResult());
                    }
                }
            }
        });
    }

    /**
     * Joins the types with commas and removes only the final separator: ["A", "B"] gives "A,B",
     * and an empty list gives "".
     */
    public final String joinDeviceTypes() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < deviceTypes.size(); i++) {
            String s = deviceTypes.get(i);
            stringBuilder.append(s);
            stringBuilder.append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The join point carries the call's arguments, with the ints boxed, so that the aspect can
        // see them.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onActivityResultPoint, this, this, new Object[]{org.aspectj.runtime.internal.Conversions.intObject(requestCode), org.aspectj.runtime.internal.Conversions.intObject(resultCode), data});
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A null list keeps the previous selection, and an empty list clears it.
            if (resultCode == RESULT_OK && requestCode == 1001) {
                ArrayList<String> types = data.getStringArrayListExtra("data");
                if (types != null) {
                    deviceTypes.clear();
                    deviceTypes.addAll(types);
                    supportDeviceType.setText(joinDeviceTypes());
                }
            }
        } finally {
            // Runs even if the body throws, so ClickGuardManager is always told that the call
            // ended.
            ClickGuardManager.aspectOf().afterExecution(joinPoint);
        }
    }

    @Override
    public void onDestroy() {
        // Calls super first, then releases the EventBus registration from initViews and the
        // account listener from bindObservers.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onDestroyPoint, this, this);
        try {
            super.onDestroy();
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            AccountSelectHelper.getInstance().removeListener(accountSelectCallback);
        } finally {
            ClickGuardManager.aspectOf().afterExecution(joinPoint);
        }
    }

    /**
     * Sticky, so the most recent sticky event of this type posted before registration is delivered
     * when initViews registers.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onEvent(IEvent messageEvent) {
        if (messageEvent != null) {
            messageEvent.getType();
        }
    }

    /**
     * Interval gate around the save body. It logs each attempt and runs saveAspectj_aroundBody1
     * only when canClick allows; otherwise it logs that the interval was too short and returns
     * without saving.
     */
    public static final void saveAspectj_aroundBody(CreateCustomerActivity createCustomerActivity, JoinPoint joinPoint, ClickIntervalChecker clickIntervalChecker, org.aspectj.lang.ProceedingJoinPoint joinPoint2) {
        Log.e("AvoidRepeatClickAspectj", "检测重复点击事件");
        if (clickIntervalChecker.canClick()) {
            CreateCustomerActivity.saveAspectj_aroundBody1(createCustomerActivity, joinPoint);
            return;
        }
        Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
    }

    /**
     * 添加账号
     */
    public static final void saveAspectj_aroundBody1(CreateCustomerActivity createCustomerActivity, JoinPoint joinPoint) {
        // Validation stops at the first failure and shows a toast, checking in this order: parent
        // account, user name, account name, password presence and format, role, then the card
        // fields for card-permission roles.
        if (createCustomerActivity.accountId == -1) {
            ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_select_first));
            return;
        }

        String uname = createCustomerActivity.userName.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_enter));
            return;
        }

        String accountNameStr = createCustomerActivity.accountName.getText().toString().trim();
        if (TextUtils.isEmpty(accountNameStr)) {
            ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_enter));
            return;
        }

        String pwd = createCustomerActivity.password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_enter));
            return;
        } else {
            // Requires 6 to 20 letters or digits, not all digits and not all letters: "abc123"
            // passes, "123456" and "abcdef" fail the lookaheads, and "ab12" fails the length.
            String matches = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";    // 这个地方就是匹配密码规则
            boolean matches1 = Pattern.matches(matches, pwd);
            if (!matches1) {
                ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.pwd_tips));
                return;
            }
        }

        String userType = createCustomerActivity.accountType;

        if (TextUtils.isEmpty(userType)) {
            ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_enter));
            return;
        }

        boolean switchMonth = createCustomerActivity.switchButtonMonth.isChecked();
        boolean switchYear = createCustomerActivity.switchButtonYear.isChecked();
        boolean switchLife = createCustomerActivity.switchButtonLife.isChecked();


        // Each checked switch adds its fixed code, in month, year, life order: with month and life
        // on, the list is ["1", "120"].
        ArrayList<String> cardTypes = new ArrayList<>();
        if (switchMonth) {
            cardTypes.add("1");
        }
        if (switchYear) {
            cardTypes.add("12");
        }
        if (switchLife) {
            cardTypes.add("120");
        }

        // Only card-permission roles need at least one card type and, unless following the parent,
        // at least one device type.
        if (createCustomerActivity.viewModel.isCardPermissionType(userType)) {
            if (cardTypes.isEmpty()) {
                ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_enter));
                return;
            }
            if (createCustomerActivity.deviceTypes.isEmpty() && !createCustomerActivity.followParent) {
                ToastUtils2.show(createCustomerActivity.mContext, createCustomerActivity.getStringById(R.string.please_enter));
                return;
            }
        }

        // Contact fields are optional and are sent as empty strings when left blank.
        String contactUser = createCustomerActivity.contactUser.getText().toString().trim();
        String contactTel = createCustomerActivity.contactTel.getText().toString().trim();
        String address = createCustomerActivity.address.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<>();
        params.put("parentId", createCustomerActivity.accountId);
        params.put("userName", uname);
        params.put("accountName", accountNameStr);
        // The password is passed through ParamFormatter.format rather than sent as typed.
        params.put("password", ParamFormatter.format(pwd));
        params.put("contactUser", contactUser);
        params.put("contactTel", contactTel);
        params.put("address", address);
        params.put("followParentType", !createCustomerActivity.followParent ? "0" : "1");
        params.put("type", userType);

        // For other roles, neither key is added.
        if (createCustomerActivity.viewModel.isCardPermissionType(userType)) {
            params.put("permissions", cardTypes);
            params.put("deviceTypes", createCustomerActivity.deviceTypes);
        }

        // The map is turned into a JSON string for createAccount; the result arrives later through
        // the createResult observer.
        String paramStr = new Gson().toJson(params);
        createCustomerActivity.viewModel.createAccount(paramStr);
    }
}
