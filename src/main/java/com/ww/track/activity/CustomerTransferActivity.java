/*
 * Lets the user pick two organizations from tree dialogs and submit a transfer between them
 * through TransferViewModel. Tapping either company text view stores it in pendingTextView and
 * opens a picker, and the selection callback writes the chosen id into parentId or accountId
 * according to that view's id. Submitting goes through save, where a repeat-click check must pass
 * before submitTransfer validates both ids, builds a JSON body and hands it to the view model.
 * LiveData observers show loading and the server's reply. initViews registers with EventBus, and
 * onDestroy unregisters.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import aop.AvoidRepeatClickAspect;
import app.permission.ClickGuardManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.OrgTreeDialogHelper;

import event.EventMessage;
import event.EventPoster;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.AppConfig;
import util.ImmersiveBarUtils;
import common.ToastUtils2;

import viewmodel.TransferViewModel;

import app.widget.ToolbarController;

public class CustomerTransferActivity extends BaseActivity {
    /**
     * Join point descriptions for the woven onDestroy and save; they stay null until the static
     * initializer below runs initStaticJoinPoints.
     */
    public static JoinPoint.StaticPart onDestroyStaticPart = null;
    public static JoinPoint.StaticPart saveStaticPart = null;
    /**
     * Both ids start empty, and submitTransfer refuses to send until a picker has filled each of
     * them.
     */
    public String accountId = "";
    public OrgTreeDialogHelper companyFromHelper;
    public OrgTreeDialogHelper companyHelper;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    public String parentId = "";
    public TransferViewModel viewModel;

    @BindView(R.id.tv_company_value)
    public TextView tvCompanyValue;

    @BindView(R.id.tv_company_value_from)
    public TextView tvCompanyValueFrom;
    /**
     * Holds the text view whose picker is open. moveToAdd sets it before showing the dialog and
     * both selection listeners read it, so a selection that arrives while it is null is dropped.
     */
    public TextView pendingTextView = null;

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        this.viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);
        this.companyHelper = new OrgTreeDialogHelper(this.context);
        this.companyFromHelper = new OrgTreeDialogHelper(this.context);
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));
        ToolbarController ct = new ToolbarController(this, this.mToolbar);
        ct.showLeftIcon(true);
        ct.setTitle(getResString(R.string.customer_transfer_title));
        observeViewModel();
        setupViews();
        // The two helpers get listeners with identical bodies that branch only on pendingTextView,
        // so which helper a tap opens does not change which id is stored. For example, picking id
        // 7 named X while the from view is pending sets accountId to "7" and shows X.
        this.companyHelper.setOnSelectListener(new OrgTreeDialogHelper.OrgSelectListener() {
            @Override
            public void onSelected(int id, String name, int level) {
                if (CustomerTransferActivity.this.pendingTextView != null) {
                    if (CustomerTransferActivity.this.pendingTextView.getId() == R.id.tv_company_value) {
                        CustomerTransferActivity.this.parentId = "" + id;
                    } else if (CustomerTransferActivity.this.pendingTextView.getId() == R.id.tv_company_value_from) {
                        CustomerTransferActivity.this.accountId = "" + id;
                    }
                    CustomerTransferActivity.this.pendingTextView.setText(name);
                }
            }
        });
        this.companyFromHelper.setOnSelectListener(new OrgTreeDialogHelper.OrgSelectListener() {
            @Override
            public void onSelected(int id, String name, int level) {
                if (CustomerTransferActivity.this.pendingTextView != null) {
                    if (CustomerTransferActivity.this.pendingTextView.getId() == R.id.tv_company_value) {
                        CustomerTransferActivity.this.parentId = "" + id;
                    } else if (CustomerTransferActivity.this.pendingTextView.getId() == R.id.tv_company_value_from) {
                        CustomerTransferActivity.this.accountId = "" + id;
                    }
                    CustomerTransferActivity.this.pendingTextView.setText(name);
                }
            }
        });
        bindClickListeners();
    }

    public final void setupViews() {
    }

    private void onCompanyClick(View v) {
        findViewById(R.id.tv_company_value).performClick();
    }

    private void onCompanyFromClick(View v) {
        findViewById(R.id.tv_company_value_from).performClick();
    }

    public final void showOrgTree(OrgTreeDialogHelper helper) {
        // Opens the picker on the tree of the "accountId" value stored in AppConfig.
        helper.show(AppConfig.getInstance().getString("accountId"));
    }

    /**
     * Row taps are forwarded with performClick, which runs whatever click listener the text view
     * carries, so a row tap takes the same debounced route into moveToAdd as a tap on the text
     * itself.
     */
    public final void bindClickListeners() {
        findViewById(R.id.rl_company_from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerTransferActivity.this.onCompanyFromClick(view);
            }
        });
        findViewById(R.id.rl_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerTransferActivity.this.onCompanyClick(view);
            }
        });
    }

    // Woven entry point: the repeat-click aspect decides whether the transfer runs.
    public final void save() {
        JoinPoint joinPoint = Factory.makeJP(saveStaticPart, this, this);
        submitTransferIfAllowed(this, joinPoint, AvoidRepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick({R.id.tv_company_value, R.id.tv_company_value_from, R.id.tv_submit})
    public void moveToAdd(View view) {
        // Only the two company views and submit are handled, and other ids do nothing.
        // tv_company_value opens companyFromHelper and tv_company_value_from opens companyHelper,
        // with the same outcome either way because the two listeners behave alike.
        switch (view.getId()) {
            case R.id.tv_company_value:
                this.pendingTextView = (TextView) view;
                showOrgTree(this.companyFromHelper);
                return;
            case R.id.tv_company_value_from:
                this.pendingTextView = (TextView) view;
                showOrgTree(this.companyHelper);
                return;
            case R.id.tv_submit:
                save();
                return;
            default:
                return;
        }
    }

    public void observeViewModel() {
        this.viewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading.booleanValue()) {
                    CustomerTransferActivity.this.showLoading();
                } else {
                    CustomerTransferActivity.this.hideLoading();
                }
            }
        });
        this.viewModel.transferResult.observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                // A null reply, or one without a result bean, is ignored. A nonzero code shows the
                // server's result text, and only code 0 shows the success message and posts the
                // two events.
                if (stringBaseBean != null && stringBaseBean.getResultBean() != null) {
                    if (stringBaseBean.getResultBean().getCode() != 0) {
                        ToastUtils2.show(CustomerTransferActivity.this.context, stringBaseBean.getResultBean().getResult());
                        return;
                    }
                    ToastUtils2.show(CustomerTransferActivity.this.context, CustomerTransferActivity.this.getResString(R.string.transfer_success));
                    EventPoster.post(new EventMessage<>(100009));
                    EventPoster.post(new EventMessage<>(100007));
                }
            }
        });
    }

    public static final void submitTransfer(CustomerTransferActivity activity, JoinPoint joinPoint) {
        // For example, parentId "12" with accountId "" stops here with the choose-organization
        // toast. With accountId "34", the body is a JSON object whose parentId and accountId keys
        // hold "12" and "34" as strings.
        if (TextUtils.isEmpty(activity.parentId) || TextUtils.isEmpty(activity.accountId)) {
            activity.showToast(activity.getResString(R.string.choose_organization));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", activity.parentId);
        params.put("accountId", activity.accountId);
        activity.viewModel.requestTransfer(new Gson().toJson(params));
    }

    public static final void submitTransferIfAllowed(CustomerTransferActivity activity, JoinPoint joinPoint, AvoidRepeatClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("AvoidRepeatClickAspect", "\u68c0\u6d4b\u91cd\u590d\u70b9\u51fb\u4e8b\u4ef6");
        // When canClick returns false the transfer is skipped and only a log line is written, so a
        // second tap inside the aspect's interval sends nothing.
        if (aspect.canClick()) {
            submitTransfer(activity, proceedingJoinPoint);
        } else {
            Log.e("AvoidRepeatClickAspect", "\u65f6\u95f4\u95f4\u9694\u592a\u77ed");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_transfer;
    }

    @Override
    public void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
        // The finally block runs the click-guard release for this join point even if
        // super.onDestroy or unregister throws.
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } finally {
            ClickGuardManager.getInstance().release(joinPoint);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            event.getType();
        }
    }

    static {
        // Static parts are built once at class load, before any instance can call save or
        // onDestroy.
        initStaticJoinPoints();
    }

    public static void initStaticJoinPoints() {
        Factory factory = new Factory("CustomerTransferActivity.java", CustomerTransferActivity.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.CustomerTransferActivity", "", "", "", "void"), 144);
        saveStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "save", "com.ww.track.activity.CustomerTransferActivity", "", "", "", "void"), 219);
    }
}
