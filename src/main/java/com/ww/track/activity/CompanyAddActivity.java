/*
 * Screen for recharging devices with a card type. The user picks an organisation, a device model
 * and a card type, gives a count for types 1 and 12, and enters device codes. initViews sets
 * things up in order: observeViewModel creates the view model and dialog helper that later steps
 * use, bindListeners hooks the inputs and loads cached balances, and loadCardList requests the
 * card types. Edits to the device list or count re-run refreshTips, and its text becomes a
 * confirmation prompt before save. save passes a repeat-click check, validates the form,
 * pre-submits the codes through ImeiListDialogHelper and sends only accepted ones to
 * TransferViewModel.submitCard; a successful result reloads balances and card types.
 */
package com.ww.track.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import common.AppConfig;
import util.ImmersiveBarUtils;
import util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigyu.dialoglibrary.demo.NoticeDialogDemoV3;
import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.CardInfoBean;
import com.ww.appcore.bean.CardTypeBean;
import com.ww.appcore.bean.IEvent;
import com.ww.databaselibrary.utils.CacheUtils;
import com.ww.databaselibrary.utils.JsonUtils;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.OrgTreeDialogHelper;
import com.ww.track.widget.QuicklyAddDeviceEditTextView;
import com.ww.tracknew.utils.DialogLoginAccountHelper;
import com.ww.tracknew.wkactivity.ServerInformationActivity;

import org.aspectj.runtime.reflect.Factory;

import app.widget.DeviceCodeParser;
import app.widget.OptionPicker;
import app.widget.OptionSelectListener;
import app.widget.ToolbarController;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.EventMessage;
import event.EventPoster;

import dialog.ImeiListDialogHelper;

import java.util.ArrayList;
import java.util.List;

import viewmodel.TransferViewModel;

import app.permission.ClickGuardManager;
import app.permission.ClickIntervalChecker;

import basedialog.CommonDialog;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import ui.ViewUtils;

public class CompanyAddActivity extends BaseActivity {
    public TransferViewModel viewModel;

    public boolean canSubmit = true;
    /**
     * Starts as an empty bean and is replaced by every cardTypes response, even a null one;
     * applyCardType looks up type codes in it.
     */
    public CardTypeBean cardTypeBean = new CardTypeBean();
    /**
     * Created in observeViewModel, which initViews runs before any click handler can use this
     * helper for the confirmation prompt.
     */
    public DialogLoginAccountHelper loginDialogHelper = null;
    public List<String> selectedDevices = new ArrayList<>();
    public String companyId = "";
    /**
     * Code of the selected card type: 0 means none chosen, and 1, 12 and 120 select the month,
     * year and life tip strings in refreshTips and the branches in calculateTotals.
     */
    public int cardType;
    /**
     * Holds the "id" extra returned by DeviceModelActivity, or 0 when that extra is absent;
     * saveBody treats 0 as no model chosen, and the value is passed to both submit steps.
     */
    public int cardCount;
    /**
     * Last tip built by refreshTips; when it is empty save runs at once, otherwise the user must
     * confirm this text first.
     */
    public String tipText;
    /**
     * Trimmed text of etYear and the raw device input text, kept so refreshTips can rebuild the
     * tip whichever of the two changed.
     */
    public String countInput = "";
    public String deviceListJson = "";
    public String[] cardTypeNames;
    public String deviceName;

    /**
     * Created lazily on the first save and then reused; after each result dialog it is given the
     * failed codes, which later refill the input.
     */
    public ImeiListDialogHelper cardSubmitHelper;


    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.device_input)
    public QuicklyAddDeviceEditTextView deviceInput;
    @BindView(R.id.tv_card_value)
    public TextView tvCardValue;
    @BindView(R.id.tv_company_value)
    public TextView tvCompanyValue;
    @BindView(R.id.tv_dev_value)
    public TextView tvDevValue;
    @BindView(R.id.rl_count_year)
    public RelativeLayout rlCountYear;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.et_year)
    public EditText etYear;
    @BindView(R.id.tv_company_name)
    public TextView tvCompanyName;
    @BindView(R.id.tv_month_card)
    public TextView tvMonthCard;
    @BindView(R.id.tv_year_card)
    public TextView tvYearCard;
    @BindView(R.id.tv_life_card)
    public TextView tvLifeCard;
    @BindView(R.id.ll_year)
    public LinearLayout ll_year;
    @BindView(R.id.ll_mouth)
    public LinearLayout ll_mouth;
    @BindView(R.id.ll_life)
    public LinearLayout ll_life;
    @BindView(R.id.add)
    public View serverInformation;
    @BindView(R.id.card_notice_btn)
    public View cardNoticeBtn;
    @BindView(R.id.tips)
    public TextView tips;

    /**
     * Comes from a sticky type-255 event or the launching intent and may stay null, in which case
     * String.valueOf and concatenation turn it into "null" for cache keys and requests.
     */
    public String accountId;
    public ActivityResultLauncher<Intent> deviceLauncher;

    public OrgTreeDialogHelper orgTreeHelper;

    @Override
    public void initViews() {
        // EventBus delivers a sticky type-255 event to onEvent during register, so a non-null
        // intent extra read just after takes precedence over it.
        EventBus.getDefault().register(this);
        if(getIntent() !=null && getIntent().getStringExtra("accountId") != null){
            accountId = getIntent().getStringExtra("accountId");
        }

        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.setBackVisible(true);
        controller.setTitle(getResString(R.string.company_add_title));
        orgTreeHelper = new OrgTreeDialogHelper(mContext);
        orgTreeHelper.setOnOrgSelectedListener(new OrgTreeDialogHelper.OnOrgSelectedListener() {
            @Override
            public void onOrgSelected(int index, String orgName, int level) {
                // The selected index is stored as text, so after any selection companyId is
                // non-empty and passes saveBody's first check.
                companyId = index+"";
                tvCompanyValue.setText(orgName);
            }
        });
        // Order matters: observeViewModel creates viewModel and loginDialogHelper, and both
        // bindListeners' cache callback and loadCardList call into viewModel.
        observeViewModel();
        bindListeners();
        loadCardList();
        bindClickListeners();

    }

    public final void bindListeners() {
        serverInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // deviceName is set only by the device model result, and that same result is what
                // makes this button visible.
                args.putString("deviceModel", deviceName);
                 openActivity(ServerInformationActivity.class, false,args);
            }

        });

        cardNoticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog dialog = NoticeDialogDemoV3.create(
                        mContext,
                        R.style.dialog_corner_bg,
                        getResString(R.string.tips),
                        getResString(R.string.recharge_card_notice),
                        getResString(R.string.common_sure),
                        R.color.content_color,
                        R.drawable.shape_button_2_corner,
                        v -> {},
                        R.layout.dialog_notice_single
                );
                dialog.setBackCancelable(Boolean.TRUE);
                dialog.setOutsideCancelable(true);

            }
        });

        // registerForActivityResult has to be called before the activity is started, so the
        // launcher is created during setup and the tv_dev_value click only launches it.
        deviceLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled result carries no data and leaves the previous model, name and count
                // unchanged.
                if (result.getData() == null) return;
                // A missing "id" gives 0, which saveBody then reports as no device model chosen.
                int count = result.getData().getIntExtra("id",0);
                String deviceName = result.getData().getStringExtra("name");
                CompanyAddActivity.this.deviceName = deviceName;
                tvDevValue.setText(deviceName);
                CompanyAddActivity.this.cardCount = count;
                ViewUtils.setVisible(serverInformation, true);
            }
        });

        deviceInput.setTextChangedListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                // Only the text is stored here and refreshTips parses it; saveBody reads the input
                // again through getResponseStr.
                deviceListJson = s.toString().trim();
                refreshTips();
                return null;
            }
        });

        etYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变前的回调
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本改变时的回调
            }

            @Override
            public void afterTextChanged(Editable s) {
                countInput = s.toString().trim();
                refreshTips();
            }
        });


        // Cached balances for this account are shown when present, and the server is asked only
        // when nothing is cached; the cardInfo observer writes fresh data back under the same key.
        CacheUtils.load(String.valueOf(accountId), "KEY_ACCOUNT_CARD_INFO", (cache) -> {

            CardInfoBean.DataBean info = null;
            if(cache != null && cache.size() > 0){
                String json = cache.get(0).getJson();

                info = JsonUtils.fromJson(json, CardInfoBean.DataBean.class);
            }
            if(info != null){
                showCardInfo(info);
            }else{
                fetchCardInfo();
            }
            return null;
        });

    }

    @OnClick({R.id.tv_submit,R.id.tv_company_value,R.id.tv_dev_value,R.id.tv_card_value})
    public void moveToAdd(View view) {
        switch (view.getId()) {
            case R.id.tv_submit://保存
                // A non-empty tipText means refreshTips built a summary, which the user must
                // confirm before save runs.
                if(TextUtils.isEmpty(tipText)){
                    save();
                }else{
                    loginDialogHelper.showConfirm(tipText, () -> {
                        save();
                        return null;
                    });
                }
                break;
            case R.id.tv_company_value://选择组织
                showOrgTree();
                break;
            case R.id.tv_dev_value://设备类型
                Intent intent = new Intent(mContext, DeviceModelActivity.class);
                deviceLauncher.launch(intent);

                break;
            case R.id.tv_card_value://选择卡类型
                // cardTypeNames comes from the latest cardTypes response and is null when that
                // response had no entries.
                OptionPicker.show(tvCardValue, cardTypeNames, getResString(R.string.choose_card_type), new OptionSelectListener() {
                    @Override
                    public void onSelected(int index, String item) {
                       // applyCardType updates cardType and the count row's visibility before
                       // refreshTips reads them.
                       applyCardType(item);
                        refreshTips();
                    }
                });
                break;
        }

    }

    public final void fetchCardInfo() {
        viewModel.requestCardInfo(accountId+"");
    }
    /**
     * Runs after a successful submit, so both the balances and the card type list are requested
     * again.
     */
    public final void refreshAfterSubmit() {
        fetchCardInfo();
        loadCardList();
    }

    @SuppressLint("SetTextI18n")
    public final void showCardInfo(CardInfoBean.DataBean data) {
        // Each known permission code only makes its row visible and other codes are ignored;
        // nothing here hides a row, so a row shown once stays visible after a later refresh.
        if(data.getPermissions() != null){
            for (int type : data.getPermissions()) {
                switch (type) {
                    case 1:
                        ll_mouth.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        ll_year.setVisibility(View.VISIBLE);
                        break;
                    case 120:
                        ll_life.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        tvMonthCard.setText(""+data.getOneMonthBalance());
        tvYearCard.setText(""+data.getOneYearBalance());
        tvLifeCard.setText(""+data.getLifelongBalance());
        tvName.setText(data.getUserName());
    }


    public final void loadCardList() {
        viewModel.requestCardList(String.valueOf(accountId), false);
    }
    public void observeViewModel() {
        loginDialogHelper = new DialogLoginAccountHelper(mContext);
        viewModel = ViewModelProviders.of(this).get(TransferViewModel.class);

        viewModel.loading.observe(this, loading -> {
            if (loading) {
               showLoading();
            } else {
                hideLoading();
            }
        });

        viewModel.submitResult.observe(this, resp -> {
            // Any non-zero code counts as failure and only shows the server message; on success
            // the input is refilled from cardSubmitHelper, which then holds the codes marked
            // failed in the result dialog.
            if (resp.getCode() != 0) {
                showToast(resp.getMessage());
                return;
            }
            refreshAfterSubmit();

            EventPoster.post(new EventMessage<>(100009));

            showToast(getResString(R.string.card_submit_success));
            cardSubmitHelper.fillEditText(deviceInput.getEditText());

        });
        viewModel.cardTypes.observe(this, resp -> {
            cardTypeBean = resp;
            // An empty or missing response sets cardTypeNames to null instead of keeping names
            // from an earlier response.
            if (resp != null && resp.getData().size() > 0) {
                cardTypeNames =  new String[resp.getData().size()];
                List<String> typesString = new ArrayList<>();
                for (CardTypeBean.DataBean data : resp.getData()){
                    typesString.add(data.getCardTypeDesc());
                }
                // toArray fills the pre-sized array in list order, so picker index i matches
                // getData().get(i).
                cardTypeNames = typesString.toArray(cardTypeNames);
            } else {
                cardTypeNames = null;
            }
        });
        viewModel.cardInfo.observe(this, resp -> {
            if (resp == null || resp.getData() == null) return;
            // Fresh data is cached per account before it is shown, so a later visit can skip
            // fetchCardInfo in bindListeners.
            CacheUtils.save(String.valueOf(accountId), "KEY_ACCOUNT_CARD_INFO", resp.getData());

            showCardInfo(resp.getData());

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_add;
    }

    @Override
    public void onDestroy() {
        // Builds the join point from the static part set up in initJoinPoints; the finally block
        // reports completion to ClickGuardManager even if teardown throws.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } finally {
            ClickGuardManager.aspectOf().afterExecution(joinPoint);
        }

    }
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if(event == null) return;
        // Only type 255 carries an account, and initViews replaces this value when the intent has
        // one.
        if (event.getType() == 255){
            accountId = event.getString("accountId");
        }

    }

    /**
     * Returns (devices, units per device, total); the local cardType is the total and shadows the
     * field tested below. Example: 4 devices, type 1, value "3" give (4, 3, 12); type 120 gives
     * (4, 0, 4). A non-numeric value makes parseInt throw, the exception is dropped and the result
     * is (4, 0, 0).
     */
    public final Triple<Integer, Integer, Integer> calculateTotals(ArrayList<String> devices, String value) {
        int deviceCount = 0;
        int cardCount = 0;
        int cardType = 0;
        try {
            deviceCount = devices.size();
            if(this.cardType == 120){
                cardType = deviceCount * 1;
            }else {
                cardCount = Integer.parseInt(value);
                cardType = deviceCount * cardCount;
            }

        } catch (Exception e) {
        }
        return new Triple<>(deviceCount, cardCount, cardType);
    }

    /**
     * Gives the half-open range of the first match at or after start; with no match begin is -1
     * and end is the length minus 1, so callers must test begin.
     */
    public final Pair<Integer, Integer> findRange(String tips, String value, int start) {
        int begin = tips.indexOf(value, start);
        int end = begin + value.length();
        return new Pair<>(begin, end);
    }

    /**
     * Skips a missing match, otherwise enlarges the range to 1.2 times and sets a fixed text
     * colour.
     */
    public final void highlightSpan(SpannableStringBuilder spannable, int begin, int end) {
        if (begin == -1 || end == -1) return;
        spannable.setSpan(new RelativeSizeSpan(1.2f), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public final void bindClickListeners() {
        // Each row container forwards its tap to the inner view, so a tap anywhere in a row
        // reaches the matching case in moveToAdd; the year row passes its tap to
        // ViewUtils.clickView on etYear.
        findViewById(R.id.rl_company_value).setOnClickListener(this::onOrgTreeClick);//选择组织

        findViewById(R.id.rl_dev_value).setOnClickListener(this::onDeviceModelClick);

        findViewById(R.id.rl_card_value).setOnClickListener(this::onCardTypeClick);

        findViewById(R.id.rl_count_year).setOnClickListener(this::onSelectorClick);
    }

    private void onOrgTreeClick(View v) { findViewById(R.id.tv_company_value).performClick(); }

    private void onDeviceModelClick(View v) { findViewById(R.id.tv_dev_value).performClick(); }

    private void onCardTypeClick(View v) { findViewById(R.id.tv_card_value).performClick(); }

    private void onSelectorClick(View v) { ViewUtils.clickView(findViewById(R.id.et_year)); }

    // Runs the save logic only when the repeat-click check lets it through.
    public final void save(){
        // The join point ties this call to saveJoinPoint from initJoinPoints and is passed on as a
        // ProceedingJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(saveJoinPoint, this, this);
        saveWithClickCheck(this, joinPoint, ClickIntervalChecker.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void saveWithClickCheck(CompanyAddActivity activity, JoinPoint joinPoint, ClickIntervalChecker checker, ProceedingJoinPoint proceedingJoinPoint) {
        // Every attempt is logged under this tag, whether or not it is let through.
        Log.e("AvoidRepeatClickAspectj", "\u68c0\u6d4b\u91cd\u590d\u70b9\u51fb\u4e8b\u4ef6");
        // When ClickIntervalChecker refuses the click, only the second log line is written and no
        // validation or toast happens.
        if (checker.isClickAllowed()) {
            saveBody(activity, proceedingJoinPoint);
        } else {
            Log.e("AvoidRepeatClickAspectj", "\u65f6\u95f4\u95f4\u9694\u592a\u77ed");
        }
    }

    public static final void saveBody(CompanyAddActivity activity, JoinPoint joinPoint) {
        // Checks run in a fixed order and stop at the first failure with its own toast:
        // organisation, card type, device model through cardCount, months when the count row is
        // visible, then at least one parsed code.
        if (TextUtils.isEmpty(activity.companyId)) {
            activity.showToast(activity.getResString(R.string.choose_organization));
            return;
        }
        if (activity.cardType == 0) {
            activity.showToast(activity.getResString(R.string.card_type_empty));
            return;
        }
        if (activity.cardCount == 0) {
            activity.showToast(activity.getResString(R.string.device_model_empty));
            return;
        }
        // applyCardType makes this row visible only for types 1 and 12, so lifelong cards skip the
        // months check.
        if (activity.rlCountYear.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(activity.etYear.getText().toString())) {
                activity.showToast(activity.getResString(R.string.card_months_empty));
                return;
            }
        }

        String input = activity.deviceInput.getResponseStr();
        // A new list on each save keeps codes from an earlier attempt out of this one.
        activity.selectedDevices = new ArrayList<>();
        activity.selectedDevices.addAll(DeviceCodeParser.parse(input));

        if(activity.selectedDevices.size() == 0){
            activity.showToast(activity.getResString(R.string.imei_empty));
            return;
        }
        // The loading view stays up until the helper's callback hides it, on both success and
        // failure.
        activity.showLoading();
        if(activity.cardSubmitHelper == null){
            activity.cardSubmitHelper = new ImeiListDialogHelper(activity.mContext);
        }

        // First round: the helper submits the codes with "1" and cardCount and returns success and
        // failure lists; viewModel.submitCard runs only later, from the result dialog callback,
        // with the accepted codes.
        activity.cardSubmitHelper.submit(activity.selectedDevices,"1",""+activity.cardCount,(success, successList, failList, msg) -> {
            activity.hideLoading();
            if (!success) {
                // On failure only the message is shown and the typed input is left as it is.
                ToastUtils.showShort(""+msg);
                return null;
            }
            activity.cardSubmitHelper.showResultDialog(failList, successList, (successList1,failList2) -> {
                // Failed devices stay in the helper. With successes, only those are submitted.
                // Otherwise, also when both lists are empty, the input is refilled from the helper.
                activity.cardSubmitHelper.setImeiList(failList2);
                if(!successList1.isEmpty() || !failList2.isEmpty()){
                    if(!successList1.isEmpty()){
                        activity.submitDevices(successList1);
                    }else {
                        activity.cardSubmitHelper.fillEditText(activity.deviceInput.getEditText());
                    }
                }else{
                    activity.cardSubmitHelper.fillEditText(activity.deviceInput.getEditText());
                }


                return null;
            });

            return null;
        });

    }

    /**
     * Sends the current form state with the accepted codes; the last argument is the month count
     * from etYear when the count row is shown, and 0 for other card types.
     */
    public final void submitDevices(List<String> successList1) {
        viewModel.submitCard(
                cardType,
                cardCount,
                successList1,
                accountId,
                companyId,
                rlCountYear.getVisibility() == View.VISIBLE ? Integer.valueOf(etYear.getText().toString()) : 0
        );
    }

    public final void showOrgTree() {
        // The tree is loaded for the account stored in AppConfig, not for this activity's
        // accountId field.
        orgTreeHelper.show(AppConfig.getInstance().getString("accountId"));
    }

    public final void refreshTips() {
        try {
            String text = "";
            // tipText is reset first, so an early return or a swallowed exception leaves save with
            // no confirmation prompt.
            tipText = "";
            if (cardType == 0) {
                tips.setVisibility(View.GONE);
                return;
            }
            // Only type 120 gets a tip while the count field is empty, because lifelong cards use
            // no count.
            if (cardType != 120 && TextUtils.isEmpty(countInput)) {
                tips.setVisibility(View.GONE);
                return;
            }
            tips.setVisibility(View.VISIBLE);
            // Example: 3 codes parsed from deviceListJson, type 12 and countInput "2" give (3, 2,
            // 6); the year string is formatted with all three values, the life string with only
            // the first and third.
            Triple<Integer, Integer, Integer> totals = calculateTotals(DeviceCodeParser.parse(deviceListJson), countInput);
            if (cardType == 1) {
                text = String.format(getResString(R.string.renewal_tips_month), totals.getFirst(), totals.getSecond(), totals.getThird());
            } else if (cardType == 12) {
                text = String.format(getResString(R.string.renewal_tips_year), totals.getFirst(), totals.getSecond(), totals.getThird());
            }else if (cardType == 120) {
                text = String.format(getResString(R.string.renewal_tips_life), totals.getFirst(), totals.getThird());
            }
            SpannableStringBuilder ss = new SpannableStringBuilder(text);
            // Each search starts where the previous number ended, so with totals (3, 2, 6) the "2"
            // is looked for after the "3", and the "6" after the "2".
            Pair<Integer, Integer> deviceRange = findRange(text, String.valueOf(totals.getFirst()), 0);
            highlightSpan(ss, deviceRange.getFirst(), deviceRange.getSecond());
            if (cardType != 120) {
                Pair<Integer, Integer> monthRange = findRange(text, String.valueOf(totals.getSecond()), deviceRange.getSecond());
                highlightSpan(ss, monthRange.getFirst(), monthRange.getSecond());
                // Reusing deviceRange carries the end of the month match into the total search;
                // for type 120 the total search starts right after the device count.
                deviceRange = monthRange;
            }
            Pair<Integer, Integer> totalRange = findRange(text, String.valueOf(totals.getThird()), deviceRange.getSecond());
            highlightSpan(ss, totalRange.getFirst(), totalRange.getSecond());
            tips.setText(ss);
            // Set only after the tip is displayed, so a failure above leaves tipText empty.
            tipText = text;
        } catch (Exception e) {
        }
    }

    public final void applyCardType(String item) {
        tvCardValue.setText(item);
        // Matches the picked description against the current type list; the loop never stops
        // early, so with duplicate descriptions the last match wins, and with no match cardType
        // keeps its old value.
        for (int i = 0; i < cardTypeBean.getData().size(); i++){
            if (cardTypeBean.getData().get(i).getCardTypeDesc().equals(item)) {
                Logger.debug("充值卡类型："+cardTypeBean.getData().get(i).getCode());
                this.cardType = cardTypeBean.getData().get(i).getCode();
                // Only 1 and 12 need a count, and refreshTips, saveBody and submitDevices all
                // check for that through this row's visibility.
                if (this.cardType == 1 || this.cardType == 12) {
                    rlCountYear.setVisibility(View.VISIBLE);
                } else {
                    rlCountYear.setVisibility(View.GONE);
                }
            }
        }
       
}
/**
 * Filled once by the static initializer and reused by every onDestroy and save call to build join
 * points.
 */
public static JoinPoint.StaticPart onDestroyJoinPoint = null;
public static JoinPoint.StaticPart saveJoinPoint = null;
static {
        initJoinPoints();
        }

public static void initJoinPoints() {
        Factory factory = new Factory("CompanyAddActivity.java", CompanyAddActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig(
        "4", "onDestroy", "com.ww.track.activity.CompanyAddActivity", "",
        "", "", "void"), 397);
        saveJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig(
        "2", "save", "com.ww.track.activity.CompanyAddActivity", "",
        "", "", "void"), 541);
        }
}
