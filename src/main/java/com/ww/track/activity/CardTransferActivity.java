/*
 * Moves cards from a source organisation to a target organisation. The user picks each account
 * from an org-tree dialog, sees its balances and allowed card types, types how many month, year
 * and lifelong cards to move, and submits. moveToAdd records which account view was tapped in
 * selectedView. An OrgTreeDialogHelper listener then stores the chosen id and name and asks the
 * TransferViewModel for card info tagged "target" or "from". Observers set up in observeViewModel
 * send each reply to updateCardInfo by that tag and refresh both sides after a successful
 * transfer. EventBus is registered in initViews and unregistered in onDestroy.
 */
package com.ww.track.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import common.AppConfig;
import util.ImmersiveBarUtils;
import common.ToastUtils2;

import butterknife.BindView;
import butterknife.OnClick;

import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.CardInfoBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.LiveDataBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.OrgTreeDialogHelper;

import org.aspectj.runtime.reflect.Factory;

import app.widget.ToolbarController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.EventMessage;
import event.EventPoster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewmodel.TransferViewModel;

import aop.AvoidRepeatClickAspect;
import app.permission.LifecycleAspect;

import ui.ViewUtils;

public class CardTransferActivity extends BaseActivity {
    /**
     * These static join-point parts are filled by the static initializer when the class loads, so
     * netForTransferInfo and onDestroy can build a runtime JoinPoint from them.
     */
    public static JoinPoint.StaticPart onDestroyJoinPoint = null;
    public static JoinPoint.StaticPart netForTransferInfoJoinPoint = null;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    //切换目标机构
    @BindView(R.id.tv_company_value)
    public TextView tvCompanyValue;
    //切换源机构
    @BindView(R.id.tv_company_value_from)
    public TextView tvCompanyValueFrom;
    //机构名称
    @BindView(R.id.tv_name)
    public TextView tvCompanyName;
    @BindView(R.id.ll_mouth)
    public LinearLayout ll_mouth;
    @BindView(R.id.ll_year)
    public LinearLayout ll_year;
    @BindView(R.id.ll_life)
    public LinearLayout ll_life;
    //月费卡余额
    @BindView(R.id.tv_month_card)
    public TextView tvMonthCard;
    //年费卡余额
    @BindView(R.id.tv_year_card)
    public TextView tvYearCard;
    //终身卡余额
    @BindView(R.id.tv_life_card)
    public TextView tvLifeCard;

    //目标机构接收月费卡张数对应的lable
    @BindView(R.id.target_month_label)
    public TextView targetMonth;
    //目标机构接收年费卡张数对应的lable
    @BindView(R.id.target_year_label)
    public TextView targetYear;
    //目标机构接收终身卡张数对应的lable
    @BindView(R.id.target_life_label)
    public TextView targetLife;


    public TransferViewModel viewModel;

    //目标机构id
    public String targetAccountId = "";
    //目标机构名称
    public String targetAccountName = "";

    //源机构id
    public String accountId = "";
    //源机构名称
    public String accountName = "";

    /**
     * There is one tree dialog per side, and both are built the same way in initViews. Both feed
     * the same routing, which depends on selectedView.
     */
    public OrgTreeDialogHelper targetAccountHelper;
    public OrgTreeDialogHelper fromAccountHelper;

    //目标机构接收的月费卡张数
    @BindView(R.id.input_month_number)
    public EditText targetMonthInput;
    //目标机构接收的年费卡张数
    @BindView(R.id.input_year_number)
    public EditText targetYearInput;
    //目标机构接收的终身卡张数
    @BindView(R.id.input_life_number)
    public EditText targetLifeInput;

    //月费卡输入框
    @BindView(R.id.target_month_layout)
    public View targetMonthInputLayout;
    //年费卡输入框
    @BindView(R.id.target_year_layout)
    public View targetYearInputLayout;
    //终身卡输入框
    @BindView(R.id.target_life_layout)
    public View targetLifeInputLayout;


    public boolean pendingFlag = true;
    /**
     * This is the account text view the user tapped last. moveToAdd sets it before a dialog opens,
     * and the node listeners and updateCardInfo read it to decide which side a result belongs to.
     * While it is null, selections and card-info updates are ignored.
     */
    public TextView selectedView = null;

    static {
        initAspectJoinPoints();
    }

    public static void initAspectJoinPoints() {

        Factory factory = new Factory("CardTransferActivity.java", CardTransferActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.CardTransferActivity", "", "", "", "void"), 220);
        netForTransferInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "netForTransferInfo", "com.ww.track.activity.CardTransferActivity", "", "", "", "void"), 321);
    }

    @Override
    public int getLayoutId() {
        return R.layout.transfer_card_page;
    }

    /**
     * Order matters here: the ViewModel must exist before observeViewModel registers observers,
     * the helpers before their listeners are set, and the view tags before any fetchCardInfo
     * passes them along.
     */
    @Override
    public void initViews() {

        //注册eventbus
        EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);
        targetAccountHelper = new OrgTreeDialogHelper(mContext, "", 1);
        fromAccountHelper = new OrgTreeDialogHelper(mContext, "", 1);
        //给view设置tag，方便区分
        tvCompanyValue.setTag("target");
        // These tag objects travel through fetchCardInfo and come back in LiveDataBean.getTag.
        // updateCardInfo compares them with ==, so the very same String instance must come back.
        tvCompanyValueFrom.setTag("from");
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.color_01CFCE));
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.setBackEnabled(true);
        controller.setTitle(getResString(R.string.string_card_transfer));
        //监听数据
        observeViewModel();
        //初始化数据
        initExtras();

        // nodeId becomes a string id, and selectedView decides whether it fills the target or the
        // source fields. Card info is then fetched under that view's tag. Example: with
        // selectedView = tv_company_value and node 42 titled "East", targetAccountId becomes "42",
        // targetAccountName becomes "East", and fetchCardInfo("42", "target") runs.
        targetAccountHelper.setOnNodeSelectedListener(new OrgTreeDialogHelper.OnNodeSelectedListener() {
            @Override
            public void onNodeSelected(int nodeId, String title, int expandType) {

                if (selectedView == null)
                    return;
                if (selectedView.getId() == R.id.tv_company_value) {
                    targetAccountId = nodeId + "";
                    targetAccountName = title;
                    fetchCardInfo(targetAccountId, selectedView.getTag());
                } else if (selectedView.getId() == R.id.tv_company_value_from) {
                    accountId = nodeId + "";
                    accountName = title;
                    fetchCardInfo(accountId, selectedView.getTag());
                }
                selectedView.setText(title);

            }
        });
        // The routing is the same as in the target helper, so which dialog fired does not matter;
        // only selectedView does.
        fromAccountHelper.setOnNodeSelectedListener(new OrgTreeDialogHelper.OnNodeSelectedListener() {
            @Override
            public void onNodeSelected(int nodeId, String title, int expandType) {

                if (selectedView == null)
                    return;
                if (selectedView.getId() == R.id.tv_company_value) {
                    targetAccountId = nodeId + "";
                    targetAccountName = title;
                    fetchCardInfo(targetAccountId, selectedView.getTag());
                } else if (selectedView.getId() == R.id.tv_company_value_from) {
                    accountId = nodeId + "";
                    accountName = title;
                    fetchCardInfo(accountId, selectedView.getTag());
                }
                selectedView.setText(title);

            }
        });
        targetMonth.setText(getResString(R.string.string_month_card) + ":0");
        targetYear.setText(getResString(R.string.string_year_card) + ":0");
        targetLife.setText(getResString(R.string.string_life_card) + ":0");


        bindClickListeners();
    }


    /**
     * 行点击转发到对应的视图
     */
    public final void bindClickListeners() {
        // Tapping an account row calls performClick on its text view, so the tap goes through the
        // same bound moveToAdd path as tapping the text itself. Each reset button empties one
        // count input through ViewUtils.clearText.
        findViewById(R.id.from_account).setOnClickListener(v -> clickFromAccount(v));
        findViewById(R.id.target_account).setOnClickListener(v -> clickTargetAccount(v));
        findViewById(R.id.one_month_card_reset).setOnClickListener(v -> clearTargetMonthInput(v));
        findViewById(R.id.one_year_card_reset).setOnClickListener(v -> clearTargetYearInput(v));
        findViewById(R.id.one_life_long_card_reset).setOnClickListener(v -> clearTargetLifeInput(v));
    }


    private void clickFromAccount(View v) {
        findViewById(R.id.tv_company_value_from).performClick();
    }

    private void clickTargetAccount(View v) {
        findViewById(R.id.tv_company_value).performClick();
    }

    private void clearTargetMonthInput(View v) {
        ViewUtils.clearText(findViewById(R.id.input_month_number));
    }

    private void clearTargetYearInput(View v) {
        ViewUtils.clearText(findViewById(R.id.input_year_number));
    }

    private void clearTargetLifeInput(View v) {
        ViewUtils.clearText(findViewById(R.id.input_life_number));
    }

    /**
     * updateCardInfo attaches this to count inputs whose card type the target account may not
     * receive.
     */
    private void showPermissionToast(View v) {
        ToastUtils2.show(mContext, getResString(R.string.string_no_card_transfer_permission));
    }


    public final void initExtras() {
    }

    //处理eventbus事件
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        // Because the subscription is sticky, registering in initViews at once delivers the latest
        // sticky event of a matching type, if one was posted. A null event is dropped here.
        if (null == iEvent)
            return;
        iEvent.getType();

    }

    /**
     * The generated CardTransferActivity_ViewBinding binds this to three views. The two account
     * views record themselves in selectedView before the tree dialog opens, because the node
     * listener reads it when a node is selected. The submit view starts a transfer.
     */
    @OnClick({R.id.tv_company_value, R.id.tv_company_value_from, R.id.tv_submit})
    public void moveToAdd(View view) {
        switch (view.getId()) {
            case R.id.tv_company_value:
                selectedView = (TextView) view;
                showOrgTree(targetAccountHelper);
                break;
            case R.id.tv_company_value_from:
                selectedView = (TextView) view;
                showOrgTree(fromAccountHelper);

                break;
            //转卡操作
            case R.id.tv_submit:
                netForTransferInfo();
                break;
            default:
                break;
        }
    }

    public final void netForTransferInfo() {
        JoinPoint joinPoint = Factory.makeJP(netForTransferInfoJoinPoint, this, this);
        submitWithClickGuard(this, joinPoint, AvoidRepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * This is the repeat-click guard: doSubmit runs only when the aspect's isValidClick returns
     * true. Otherwise the tap is only logged and nothing is sent.
     */
    public static final void submitWithClickGuard(CardTransferActivity activity, JoinPoint joinPoint,
                                                  AvoidRepeatClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("AvoidRepeatClickAspectj", "\u68c0\u6d4b\u91cd\u590d\u70b9\u51fb\u4e8b\u4ef6");
        if (aspect.isValidClick()) {
            doSubmit(activity, proceedingJoinPoint);
        } else {
            Log.e("AvoidRepeatClickAspectj", "\u65f6\u95f4\u95f4\u9694\u592a\u77ed");
        }
    }

    /**
     * This is static, so it reads all state through the activity. Both account ids must be set; if
     * either is empty it shows a hint toast and sends nothing.
     */
    public static final void doSubmit(CardTransferActivity activity, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(activity.targetAccountId)) {
            activity.showToast(activity.getResString(R.string.string_hint_target_account));
            return;
        }
        if (TextUtils.isEmpty(activity.accountId)) {
            activity.showToast(activity.getResString(R.string.string_hint_target_account));
            return;
        }
        //月费卡输入值
        String monthNum = activity.targetMonthInput.getText().toString().trim();
        //年费卡输入值
        String yearNum = activity.targetYearInput.getText().toString().trim();
        //终身卡输入值
        String lifeNum = activity.targetLifeInput.getText().toString().trim();


        // The four account fields and an empty remark are always sent. A card count is added only
        // when its trimmed input is non-empty, and it is passed as typed text, not parsed.
        // Example: month "3", year "  " and life "" give oneMonthNum=3 and no oneYearNum or
        // lifeLongNum keys.
        Map<String, String> params = new HashMap<>();
        params.put("targetAccountName", activity.targetAccountName);
        params.put("accountId", activity.accountId);
        if (!TextUtils.isEmpty(monthNum))
            params.put("oneMonthNum", monthNum);
        if (!TextUtils.isEmpty(yearNum))
            params.put("oneYearNum", yearNum);
        if (!TextUtils.isEmpty(lifeNum))
            params.put("lifeLongNum", lifeNum);
        params.put("targetAccountId", activity.targetAccountId);
        params.put("accountName", activity.accountName);
        params.put("remark", "");
        // The outcome arrives later on transferResultLiveData and is handled in observeViewModel.
        activity.viewModel.transferCards(params);
    }

    /**
     * The finally block makes sure LifecycleAspect.afterOnDestroy gets this join point even if
     * super.onDestroy or the EventBus unregister throws. Unregistering pairs with the register
     * call in initViews.
     */
    @Override
    public void onDestroy() {

        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        try {
            super.onDestroy();
            //ef解注册
            EventBus.getDefault().unregister(this);
        } finally {
            LifecycleAspect.aspectOf().afterOnDestroy(joinPoint);
        }

    }

    /**
     * Both dialogs open from the account id stored in AppConfig under "accountId", which is turned
     * into a string by concatenation.
     */
    public final void showOrgTree(OrgTreeDialogHelper treeHelper) {
        treeHelper.showDialog(AppConfig.getInstance().getValue("accountId") + "");
    }

    public final void fetchCardInfo(String accountId, Object tag) {
        viewModel.fetchCardInfo(accountId, tag);
    }

    /**
     * All three observers are tied to this activity's lifecycle, so they stop delivering once it
     * is destroyed.
     */
    public void observeViewModel() {

        viewModel.cardInfoLiveData.observe(this, new Observer<LiveDataBean<CardInfoBean>>() {
            @Override
            public void onChanged(LiveDataBean<CardInfoBean> liveDataBean) {

                CardInfoBean bean = liveDataBean.getT();
                updateCardInfo(bean, liveDataBean.getTag());
            }
        });


        viewModel.loadingLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    showProgress();
                } else {
                    hideProgress();
                }
            }
        });
        viewModel.transferResultLiveData.observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                // A result with no bean or no result bean is ignored without any message.
                if (stringBaseBean != null && stringBaseBean.getResultBean() != null) {
                    // Code 0 counts as success: both accounts are fetched again so their balances
                    // show the move, and an EventMessage is posted to other listeners. Any other
                    // code shows the result text from the response as a toast.
                    if (stringBaseBean.getCode() == 0) {
                        ToastUtils2.show(mContext, getResString(R.string.string_action_success));
                        fetchCardInfo(targetAccountId, tvCompanyValue.getTag());
                        fetchCardInfo(accountId, tvCompanyValueFrom.getTag());
                        EventPoster.post(new EventMessage<>(100009));
                    } else {
                        ToastUtils2.show(mContext, stringBaseBean.getResultBean().getResult());
                    }
                }
            }
        });
    }

    /**
     * Routes a card-info result by tag identity. The target branch writes balances to the labels
     * and locks or unlocks each count input by permission. The source branch shows only the rows
     * for permitted card types, plus the name and balances. Results that arrive before any account
     * view was tapped are dropped.
     */
    public final void updateCardInfo(CardInfoBean bean, Object tag) {
        //监听返回的机构的信息
        CardInfoBean.DataBean dataBean = bean.getData();
        if (selectedView == null)
            return;
        //目标机构的信息处理
        if (tag == tvCompanyValue.getTag()) {
            // Each label reads as its card-type text followed by ":" and the balance; a month
            // balance of 5 ends in ":5".
            targetMonth.setText(getResString(R.string.string_month_card) + ":" + dataBean.getOneMonthBalance());
            targetYear.setText(getResString(R.string.string_year_card) + ":" + dataBean.getOneYearBalance());
            targetLife.setText(getResString(R.string.string_life_card) + ":" + dataBean.getLifelongBalance());
            List<Integer> permissions = dataBean.getPermissions();
            // Permission 1 controls the month input, 12 the year input and 120 the lifelong input.
            // When a value is missing, its input loses focus and cursor, so it cannot be typed
            // into.
            if (!permissions.contains(1)) {
                targetMonthInput.setCursorVisible(false);
                targetMonthInput.setFocusable(false);
                targetMonthInput.setFocusableInTouchMode(false);
            } else {
                targetMonthInput.setFocusable(true);
                targetMonthInput.setCursorVisible(true);
                targetMonthInput.setFocusableInTouchMode(true);
            }
            if (!permissions.contains(12)) {
                targetYearInput.setCursorVisible(false);
                targetYearInput.setFocusable(false);
                targetYearInput.setFocusableInTouchMode(false);
            } else {
                targetYearInput.setFocusable(true);
                targetYearInput.setCursorVisible(true);
                targetYearInput.setFocusableInTouchMode(true);
            }
            if (!permissions.contains(120)) {
                targetLifeInput.setCursorVisible(false);
                targetLifeInput.setFocusable(false);
                targetLifeInput.setFocusableInTouchMode(false);
            } else {
                targetLifeInput.setFocusable(true);
                targetLifeInput.setCursorVisible(true);
                targetLifeInput.setFocusableInTouchMode(true);
            }
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPermissionToast(v);
                }
            };
            // The counts are cleared on every target change, so numbers typed for the previous
            // account are not submitted for the new one.
            targetLifeInput.setText("");
            targetYearInput.setText("");
            targetMonthInput.setText("");

            // Unlocked inputs get a null listener, which removes any toast listener left from an
            // earlier account. Example: permissions [1, 120] leave month and lifelong editable,
            // and the year field shows the toast when tapped.
            targetLifeInput.setOnClickListener(permissions.contains(120) ? null : listener);
            targetYearInput.setOnClickListener(permissions.contains(12) ? null : listener);
            targetMonthInput.setOnClickListener(permissions.contains(1) ? null : listener);

        } else if (tag == tvCompanyValueFrom.getTag()) {
            List<Integer> permissions = dataBean.getPermissions();
            // All rows are hidden first and then shown for each permission present. So an empty
            // list hides every row, and duplicate values do no harm.
            ll_mouth.setVisibility(View.GONE);
            ll_year.setVisibility(View.GONE);
            ll_life.setVisibility(View.GONE);
            for (Integer i : permissions) {
                switch (i) {
                    case 1:
                        ll_mouth.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        ll_year.setVisibility(View.VISIBLE);
                        break;
                    case 120:
                        ll_life.setVisibility(View.VISIBLE);
                        break;
                }
            }
            tvCompanyName.setText(dataBean.getAccountName());
            tvMonthCard.setText(dataBean.getOneMonthBalance() + "");
            tvYearCard.setText(dataBean.getOneYearBalance() + "");
            tvLifeCard.setText(dataBean.getLifelongBalance() + "");
        }
    }


}
