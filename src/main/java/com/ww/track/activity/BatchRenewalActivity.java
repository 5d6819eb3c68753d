/*
 * Screen for renewing many devices at once with recharge cards. It takes an account id, an
 * optional preselected card code and an optional comma-separated device list from the launching
 * intent, then loads the account's card types and balances through TransferViewModel. Balances
 * come from a local cache keyed by the account id when one is stored; otherwise they are fetched,
 * and the cardInfoData observer caches them. Pressing OK validates the card type, month count and
 * device codes, has ImeiListDialogHelper check the devices and show its result dialog, and submits
 * the wait list that dialog returns. The fields cardType, yearText and deviceText are shared by
 * the picker, the text listeners and updateTips, and the summary line under the form is rebuilt
 * whenever one of them changes.
 */
package com.ww.track.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import util.Logger;
import util.ImmersiveBarUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigyu.dialoglibrary.demo.NoticeDialogDemoV3;
import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.CardInfoBean;
import com.ww.appcore.bean.CardSubmitInfo;
import com.ww.appcore.bean.CardTypeBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.SuccessErrorImeiBean;
import com.ww.databaselibrary.entity.CacheDataBean;
import com.ww.databaselibrary.utils.CacheUtils;
import com.ww.databaselibrary.utils.JsonUtils;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.QuicklyAddDeviceEditTextView;
import com.ww.tracknew.utils.DialogLoginAccountHelper;

import app.widget.ToolbarController;
import app.widget.OnOptionSelectedListener;
import app.widget.DeviceCodeParser;
import app.widget.OptionPicker;

import dialog.ImeiListDialogHelper;

import java.util.ArrayList;
import java.util.List;

import viewmodel.TransferViewModel;

import basedialog.CommonDialog;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ui.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.EventMessage;
import event.EventPoster;
import app.permission.AvoidRepeatClick;

public class BatchRenewalActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_mouth)
    LinearLayout ll_mouth;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;
    @BindView(R.id.ll_life)
    LinearLayout ll_life;
    @BindView(R.id.tv_month_card)
    TextView tvMonthCard;
    @BindView(R.id.tv_year_card)
    TextView tvYearCard;
    @BindView(R.id.tv_life_card)
    TextView tvLifeCard;
    /**
     * Starts empty and is replaced by the "imei" extra, which is null when the extra is absent; in
     * both cases initPage skips prefilling the device input.
     */
    private String imei = "";
    @BindView(R.id.rl_count_year)
    RelativeLayout rlCountYear;
    @BindView(R.id.card_notice_btn)
    View cardNoticeBtn;//充值卡提示说明
    @BindView(R.id.tv_card_value)
    TextView tvCardValue;//充值卡类型
    @BindView(R.id.device_input)
    QuicklyAddDeviceEditTextView deviceInput;//设备码输入框
    @BindView(R.id.et_year)
    EditText etYear;//充值月份

    /**
     * -1 means no card chosen. The codes 1, 12 and 120 select the month, year and lifelong wording
     * and balance rows, and save() rejects both -1 and 0.
     */
    private int cardType = -1;//卡类型

    private String accountId;
    private DialogLoginAccountHelper loginAccountHelper = null;
    @BindView(R.id.tips)
    TextView tips;
    /**
     * Card type descriptions in the same order as cardTypeBean's data, used as picker options;
     * null when the loaded list is empty, which makes a tap on the card label do nothing.
     */
    private String[] cardTypeNames = null;
    /**
     * Replaced on every cardTypeData emission; selectCardValue scans it to map a picked
     * description back to its code.
     */
    private CardTypeBean cardTypeBean = new CardTypeBean();//充值卡类型列表
    /**
     * Plain text of the summary currently shown; empty when none is shown, and then OK saves
     * without asking for confirmation.
     */
    private String tipsText;
    private TransferViewModel cardViewModel;//充值卡数据层
    //批量续费 设备检测
    private ImeiListDialogHelper deviceChecker;
    /**
     * Rebuilt from the device input on every save attempt.
     */
    private List<String> deviceList = new ArrayList<>();
    /**
     * Trimmed text of the month field and the device input, cached by their listeners so
     * updateTips can rebuild the summary from either change.
     */
    private String yearText = "";
    private String deviceText = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_renewal;
    }

    @Override
    public void initPage() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        cardViewModel = ViewModelProviders.of(this).get(TransferViewModel.class);
        if (getIntent() != null) {
            accountId = getIntent().getStringExtra("accountId");
            // -1 is the default when no card is preselected; selectCardTypeByCode applies any
            // other code once the card types arrive.
            cardType = getIntent().getIntExtra("cardType", -1);
            TextUtils.isEmpty(accountId);
        }
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));
        ToolbarController toolbarController = new ToolbarController(this, mToolbar);
        toolbarController.showLeftIcon(true);
        toolbarController.setTitle(getResString(R.string.batch_renewal_title));

        //充值卡数据监听
        observeViewModel();
        //获取传递过来的ime
        readImei();
        //加载充值卡数据
        loadCardTypeList();
        //加载本地数据
        bindListeners();
        // The device input is prefilled only when the intent carried device codes.
        if (!TextUtils.isEmpty(imei)) {
            fillDeviceInput(imei);
        }
        bindCardSelector();
    }

    private void bindCardSelector() {
        // Tapping the month row closes the soft keyboard opened for the month field.
        findViewById(R.id.rl_count_year).setOnClickListener(this::dismissYearKeyboard);
    }

    private void dismissYearKeyboard(View view) {
        ViewUtils.hideKeyboard(findViewById(R.id.et_year));
    }


    //初始化一些数据
    private void bindListeners() {
        //充值提示
        cardNoticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog mDialog = NoticeDialogDemoV3.create(
                        mContext,
                        R.style.dialog_corner_bg,
                        getResString(R.string.tips),
                        getResString(R.string.recharge_card_notice),
                        getResString(R.string.common_sure),
                        R.color.content_color,
                        R.drawable.shape_button_2_corner,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        R.layout.dialog_notice_single);
                // The notice can be closed by tapping outside it or with the back key.
                mDialog.setDismissOnTouchOutside(Boolean.TRUE);
                mDialog.setCancelable(true);
            }
        });
        // String.valueOf turns a null accountId into the text "null", and that text is the cache
        // key. A network request is made only when nothing is cached or the cached JSON yields no
        // data bean.
        CacheUtils.query(String.valueOf(accountId), "KEY_ACCOUNT_CARD_INFO", new Function1<List<CacheDataBean>, Unit>() {
            @Override
            public Unit invoke(List<CacheDataBean> cacheDataBeans) {
                CardInfoBean.DataBean dataBean = null;
                // Only the first cached entry is read.
                if (cacheDataBeans != null && cacheDataBeans.size() > 0) {
                    dataBean = JsonUtils.fromJson(cacheDataBeans.get(0)
                            .getJson(), CardInfoBean.DataBean.class);
                }
                if (dataBean != null) {
                    showCardInfo(dataBean);
                } else {
                    //获取充值卡数据
                    loadCardInfo();

                }
                return null;
            }
        });
        deviceInput.setTextChangedListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                // Each edit of the device codes recomputes the summary, so the counts track the
                // text as it is typed.
                deviceText = s.toString().trim();
                //处理底部文字
                updateTips();
                return null;
            }
        });
        etYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the month count recomputes the summary; an empty field hides it for
                // month and year cards.
                yearText = s.toString().trim();
                //处理底部文字
                updateTips();
            }
        });
    }

    @Override
    public void observeViewModel() {
        // Creates the confirmation helper used by the OK button, then subscribes to four LiveData
        // streams tied to this activity's lifecycle.
        loginAccountHelper = new DialogLoginAccountHelper(mContext);
        cardViewModel.cardTypeData.observe(this, new Observer<CardTypeBean>() {
            @Override
            public void onChanged(CardTypeBean cardTypeBean) {
                BatchRenewalActivity.this.cardTypeBean = cardTypeBean;
                // Labels are built in the data's order so a picker label matches the entry with
                // the same index.
                if (cardTypeBean.getData().size() > 0) {
                    cardTypeNames = new String[cardTypeBean.getData()
                            .size()];
                    List<String> nameList = new ArrayList<>();
                    for (CardTypeBean.DataBean dataBeanList : cardTypeBean.getData()) {
                        nameList.add(dataBeanList.getCardTypeDesc());
                    }
                    cardTypeNames = nameList.toArray(cardTypeNames);
                } else {
                    cardTypeNames = null;
                }
                //根据卡类型选中卡
                selectCardTypeByCode(cardTypeBean);
            }
        });
        //提交帐号充值卡
        cardViewModel.submitResult.observe(this, new Observer<CardSubmitInfo>() {
            @Override
            public void onChanged(CardSubmitInfo bean) {
                // A nonzero code means the submission failed, and the server's message is shown as
                // is.
                if (bean.getCode() != 0) {
                    //失败
                    showToast(bean.getMessage());
                } else {
                    // On success the balances are reloaded, because cards were spent. An
                    // EventMessage with code 100009 is posted, and the device checker rewrites the
                    // device input. deviceChecker is set here because save() creates it before any
                    // submission.
                    loadCardInfo();
                    EventMessage<Object> eventMessage = new EventMessage<>(100009);
                    EventPoster.post(eventMessage);
                    showToast(getResString(R.string.card_submit_success));
                    deviceChecker.fillEditText(deviceInput.getEditText());
                }
            }
        });
        //帐号充值卡信息
        cardViewModel.cardInfoData.observe(this, new Observer<CardInfoBean>() {
            @Override
            public void onChanged(CardInfoBean cardInfoBean) {
                // Saves under the same key that bindListeners reads, so the next visit can show
                // balances without a request.
                if (cardInfoBean != null && cardInfoBean.getData() != null) {
                    //缓存
                    CacheUtils.save(String.valueOf(accountId), "KEY_ACCOUNT_CARD_INFO", cardInfoBean.getData());
                    //显示
                    showCardInfo(cardInfoBean.getData());
                }
            }
        });
        //加载框显示与关闭
        cardViewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                if (s) {
                    showLoading();
                } else {
                    //关闭加载提示框
                    hideLoading();
                }
            }
        });
    }

    private void readImei() {
        if (getIntent() != null) {
            imei = getIntent().getStringExtra("imei");
        }
    }

    /**
     * Bound to both the card label and the OK button by the generated binding class.
     */
    @OnClick({R.id.tv_card_value, R.id.btn_ok})
    public void moveToAdd(View v) {
        switch (v.getId()) {
            case R.id.tv_card_value:
                //充值卡提示框
                if (cardTypeNames == null || cardTypeNames.length <= 0 || TextUtils.isEmpty(cardTypeNames[0])) {
                    return;
                }
                OptionPicker.show(tvCardValue, cardTypeNames, getResString(R.string.choose_card_type), new OnOptionSelectedListener() {
                    @Override
                    public void onSelected(int index, String result) {
                        // The picked label is mapped back to a card code before the summary is
                        // rebuilt, because the wording depends on the code.
                        selectCardValue(result);
                        updateTips();
                    }
                });
                break;
            case R.id.btn_ok:
                // With no summary shown the order is saved at once; otherwise the user must first
                // confirm the summary text.
                if (TextUtils.isEmpty(tipsText)) {
                    save();
                } else {
                    loginAccountHelper.showConfirm(tipsText, new Function0<Unit>() {

                        @Override
                        public Unit invoke() {
                            save();
                            return null;
                        }
                    });
                }
                break;
        }
    }

    /**
     * Example: card code 12, month field "3", and device text that the parser splits into 2 codes
     * give counts (2, 3, 6). These fill the year template, and the numbers 2, 3 and 6 are then
     * enlarged and colored.
     */
    private void updateTips() {
        try {
            // Cleared first so that any early return or exception leaves no text to confirm.
            tipsText = "";
            if (cardType == 0) {
                tips.setVisibility(View.GONE);
                return;
            }
            // Lifelong cards (120) need no month count; the other codes hide the summary until
            // months are entered.
            if ((cardType != 120) && TextUtils.isEmpty(yearText)) {
                tips.setVisibility(View.GONE);
                return;
            }
            tips.setVisibility(View.VISIBLE);
            //拆分字符
            ArrayList<String> deviceList = DeviceCodeParser.parse(deviceText);
            Triple<Integer, Integer, Integer> counts = buildCounts(deviceList, yearText);
            String result = "";
            // The month and year templates take devices, months and total; the lifelong template
            // takes only devices and total. Any other code leaves result empty, so no span is
            // applied and tipsText stays empty.
            if (cardType == 1) {
                result = String.format(getResString(R.string.renewal_tips_month), counts.getFirst(), counts.getSecond(), counts.getThird());
            } else if (cardType == 12) {
                result = String.format(getResString(R.string.renewal_tips_year), counts.getFirst(), counts.getSecond(), counts.getThird());
            } else if (cardType == 120) {
                result = String.format(getResString(R.string.renewal_tips_life), counts.getFirst(), counts.getThird());
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(result);
            Pair<Integer, Integer> integerIntegerPair = findRange(result, counts.getFirst().toString(), 0);
            applyHighlight(builder, integerIntegerPair.getFirst(), integerIntegerPair.getSecond());
            // The lifelong text has no month figure, so that highlight is skipped.
            if (cardType != 120) {
                integerIntegerPair = findRange(result, counts.getSecond().toString(), integerIntegerPair.getSecond());
                applyHighlight(builder, integerIntegerPair.getFirst(), integerIntegerPair.getSecond());
            }
            // Each search starts where the previous match ended, so the same figure is not
            // highlighted twice when two counts are equal.
            integerIntegerPair = findRange(result, counts.getThird().toString(), integerIntegerPair.getSecond());
            applyHighlight(builder, integerIntegerPair.getFirst(), integerIntegerPair.getSecond());
            tips.setText(builder);
            // Stored only after the text is fully built, and it becomes the confirmation message
            // for OK.
            tipsText = result;
        } catch (Exception e) {
        }
    }

    /**
     * Returns (devices, months, total). For lifelong cards months stays 0 and the total equals the
     * device count. Otherwise total = devices × months. A month text that does not parse, such as
     * "x", throws after deviceCount is set, which gives (n, 0, 0).
     */
    private Triple<Integer, Integer, Integer> buildCounts(ArrayList<String> deviceList, String yearText) {
        int deviceCount = 0;
        int month = 0;
        int total = 0;
        try {
            deviceCount = deviceList.size();
            if (cardType == 120) {
                total = deviceCount;
            } else {
                month = Integer.parseInt(yearText);
                total = deviceCount * month;
            }
        } catch (Exception e) {
        }
        return new Triple<>(deviceCount, month, total);
    }

    /**
     * A token that is not found gives start -1 and end length-1, e.g. (-1, 0) for "6";
     * applyHighlight skips such a range because start is -1.
     */
    private Pair<Integer, Integer> findRange(String source, String token, int fromIndex) {
        int start = source.indexOf(token, fromIndex);
        int end = start + token.length();
        return new Pair<>(start, end);
    }

    /**
     * Enlarges the range 1.2 times and gives it a fixed dark color; the exclusive flags keep text
     * typed at either edge unstyled.
     */
    private void applyHighlight(SpannableStringBuilder builder, int start, int end) {
        if (start == -1 || end == -1) {
            return;
        }
        builder.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the bus holds no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription, so EventBus delivers the last posted IEvent as soon as the activity
     * registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        if (iEvent == null) {
            return;
        }
        iEvent.getType();
    }

    private void loadCardInfo() {
        // The result arrives through the cardInfoData observer, which caches and shows it.
        cardViewModel.loadCardInfo(String.valueOf(accountId));
    }

    //加载充值卡类型
    private void loadCardTypeList() {
        // The result arrives through the cardTypeData observer, which builds the picker labels.
        cardViewModel.loadCardTypes(String.valueOf(accountId), false);
    }

    //选择充值卡类型
    private void selectCardValue(String result) {
        tvCardValue.setText(result);
        for (int i = 0; i < cardTypeBean.getData()
                .size(); i++) {
            if (cardTypeBean.getData()
                    .get(i)
                    .getCardTypeDesc()
                    .equals(result)) {
                //卡类型
                Logger.log("充值卡类型：" + cardTypeBean.getData()
                        .get(i)
                        .getCode());
                cardType = cardTypeBean.getData()
                        .get(i)
                        .getCode();
                // The month row is shown only for codes 1 and 12. save() and submitDevices check
                // its visibility to decide whether a month count is required and sent.
                if (cardType == 1 || cardType == 12) {
                    rlCountYear.setVisibility(View.VISIBLE);
                } else {
                    rlCountYear.setVisibility(View.GONE);
                }
            }
        }
    }

    private void selectCardTypeByCode(CardTypeBean cardTypeBean) {
        // Returns early without data or without a preselected code. A code missing from the list
        // leaves the label blank but keeps cardType.
        if (cardTypeBean == null || cardTypeBean.getData() == null) {
            return;
        }
        if (cardType == -1) {
            return;
        }
        for (CardTypeBean.DataBean dataBeanList : cardTypeBean.getData()) {
            if (dataBeanList.getCode() == cardType) {
                selectCardValue(dataBeanList.getCardTypeDesc());
                break;
            }
        }
    }

    @AvoidRepeatClick
    private void save() {
        // 0 and -1 both count as no card chosen.
        if (cardType == 0 || cardType == -1) {
            //没选充值卡类型
            showToast(getResString(R.string.card_type_empty));
            return;
        }
        // A month count is required only while the month row is visible, that is, for codes 1 and
        // 12.
        if (rlCountYear.getVisibility() == View.VISIBLE) {
            //输入充值月
            if (TextUtils.isEmpty(etYear.getText()
                    .toString())) {
                showToast(getResString(R.string.card_months_empty));
                return;
            }
        }
        String imeiStr = deviceInput.getResponseStr();
        deviceList = new ArrayList<>();
        // The codes to check are parsed from the input's response string, while the summary is
        // built from the text passed to its change listener.
        deviceList.addAll(DeviceCodeParser.parse(imeiStr));
        if (deviceList.size() == 0) {
            showToast(getResString(R.string.imei_empty));
            return;
        }
        //检查耗时
        showLoading();
        // Created once and reused, so the submitResult observer and later saves can use the same
        // helper.
        if (deviceChecker == null) {
            deviceChecker = new ImeiListDialogHelper(mContext);
        }
        deviceChecker.submit(deviceList, "4", null, (success, validList, noneList, message) -> handleCheckResult(success, validList, noneList, message));
    }

    private Unit handleCheckResult(Boolean success, List<SuccessErrorImeiBean> validList, List<SuccessErrorImeiBean> noneList, String message) {
        // Hides the loading indicator shown by save() before either branch runs.
        hideLoading();
        if (!success) {
            // A failed check toasts the message; a null message appears as "null".
            ToastUtils.showShort("" + message);
            return null;
        }
        // On success the helper's dialog lists the invalid and valid devices, and its choice is
        // passed on to handleDeviceCheck.
        deviceChecker.showResultDialog(noneList, validList, (waitList, chargingList) -> handleDeviceCheck(waitList, chargingList));
        return null;
    }

    /**
     * list and validList receive the helper's waitList and chargingList. The second list is stored
     * as the failed list before any branch. When the first is empty, nothing is submitted and the
     * input is refreshed.
     */
    private Unit handleDeviceCheck(List list, List validList) {
        deviceChecker.setImeiList(validList);
        if (list.isEmpty() && validList.isEmpty()) {
            deviceChecker.fillEditText(deviceInput.getEditText());
            return null;
        }
        if (list.isEmpty()) {
            deviceChecker.fillEditText(deviceInput.getEditText());
        } else {
            submitDevices(list);
        }
        return null;
    }

    private void submitDevices(List<String> validList) {
        // The month count is sent only when the month row is visible and is 0 otherwise; save()
        // has already made sure the field is not empty in that case.
        cardViewModel.submitCards(cardType, validList, accountId, rlCountYear.getVisibility() == View.VISIBLE ? Integer.valueOf(etYear.getText()
                .toString()) : 0);
    }

    @SuppressLint("SetTextI18n")
    private void showCardInfo(CardInfoBean.DataBean dataBean) {
        // Permissions only ever make rows visible; a row shown earlier is not hidden by later data
        // without that permission.
        if (dataBean.getPermissions() != null) {
            for (int i : dataBean.getPermissions()) {
                switch (i) {
                    case 1:
                        //月卡权限
                        ll_mouth.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        //年卡权限
                        ll_year.setVisibility(View.VISIBLE);
                        break;
                    case 120:
                        //终身卡权限
                        ll_life.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        }
        // All three balances are written even if their rows stay hidden.
        tvMonthCard.setText("" + dataBean.getOneMonthBalance());
        tvYearCard.setText("" + dataBean.getOneYearBalance());
        tvLifeCard.setText("" + dataBean.getLifelongBalance());
        tv_name.setText(dataBean.getUserName());
    }

    //填充设备码输入框
    private void fillDeviceInput(String imei) {
        try {
            StringBuilder sb = new StringBuilder();
            // Splits on commas and puts one code per line, e.g. "a,b" becomes "a\nb\n"; any
            // exception is swallowed and leaves the input as it was.
            String[] imeiArr = imei.split(",");
            for (String imeiStr : imeiArr) {
                sb.append(imeiStr)
                        .append("\n");
            }
            deviceInput.setData(sb.toString());
        } catch (Exception e) {
        }
    }
}
