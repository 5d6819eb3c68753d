/*
 * Drives a screen that sends one instruction to a device. A sticky event carries the instruction
 * and the device imei, the instruction's parameter list becomes rows of a RecyclerView, and the
 * toolbar's submit button posts the collected values to the server. Type 1 shows option rows
 * (single select, text input, checkbox, time), and any other type shows only a free-text control
 * field. Row delegates write user input into shared maps keyed by row position and into
 * selectValue, and submitInstruction reads them back in parameter order. The sticky event must be
 * delivered before the adapter is built, because it replaces beanList.
 */
package com.ww.track.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.InstructionResultBean;
import com.ww.appcore.bean.InstructionSelectItem;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.widget.ParamFormatter;
import app.widget.TimeFormatter;
import app.widget.ToolbarController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.MultiItemAdapter;
import adapter.SingleItemAdapter;

import adapter.ItemDelegate;
import holder.ViewHolder;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Activity：指令选项
 *
 * @noinspection ALL
 * */
@Deprecated
public class InstructionOptActivity extends BaseActivity implements OnDateSetListener {

    /**
     * Filled from the layout by InstructionOptActivity_ViewBinding; its unbind sets these fields
     * back to null.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_tips)
    public TextView mTipsTv;
    @BindView(R.id.control_ll)
    public LinearLayout controlLL;
    @BindView(R.id.control_et)
    public ClearEditText controlEt;

    public ToolbarController titleBar; //titleBar

    /**
     * Set only by onEvent; submitInstruction reads its id without a null check, so submitting
     * assumes the event has arrived.
     */
    public InstructionsBean.BeanListBean instructionBean;//指令Bean
    /**
     * Starts empty and is replaced, not filled, by the event's parameter list; the adapter keeps
     * whichever list this field holds when initRecyclerView runs, and EditTextDelegate uses its
     * size to find the last row.
     */
    public List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> beanList = new ArrayList<>();//选项列表

    /**
     * Taken from the event; sent with the request and shown in the success dialog.
     */
    public String imei;
    public com.ww.tracknew.utils.AccountDialogHelper dialogHelper;

    /**
     * Any value other than 1 shows the control field; submit builds parameters only for 1 or 2, so
     * any other value sends an empty beanList.
     */
    public int instructionType;//指令类型；1：选项；2：控制；
    /**
     * One value shared by every select row: SelectDelegate sets it on bind and on click, and
     * submit puts it into each select parameter.
     */
    public String selectValue; //选中的选择项的value
    /**
     * Keys are row positions; onEvent seeds "" for each mobile, int and string row, and each row's
     * TextWatcher updates its entry.
     */
    public Map<Integer, String> stringValues = new HashMap<>(); //输入的字符串值
    /**
     * Keys are time row positions; 0 means no time has been picked, and onDateSet stores the
     * picker's milliseconds under pickerIndex.
     */
    public Map<Integer, Long> timeValues = new HashMap<>(); //选择的时间值
    /**
     * Seeded with false for every row position in onEvent, so CheckboxDelegate can unbox any
     * position.
     */
    public Map<Integer, Boolean> checkedValues = new HashMap<>(); //选中的checkbox状态

    public boolean hasTimeParam = false; //是否含有时间参数
    /**
     * Overwritten with the type of the last time row found in onEvent.
     */
    public String timeType = "hourAndMin"; //保存时间类型
    public TimePickerDialog timePicker; // 时间Picker
    /**
     * Row position of the time row whose picker is open; TimeDelegate sets it just before showing
     * the dialog so onDateSet knows which entry to fill.
     */
    public int pickerIndex = 0; // 选择时间的标记

    @Override
    public int getLayoutId() {
        return R.layout.activity_instruction_opt;
    }

    @Override
    public void initView() {
        // Used by the success callback to show the instruction result.
        dialogHelper = new com.ww.tracknew.utils.AccountDialogHelper(mContext);
        util.ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_color));
        titleBar = new ToolbarController(this, mToolbar);
        titleBar.setBackEnabled(true);
        // Submit lives in the toolbar's right-hand view.
        titleBar.getRightView().setVisibility(View.VISIBLE);
        titleBar.getRightView().setText(getResString(R.string.submit));
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInstruction(); //提交指令
            }
        });

        // Registering before initRecyclerView matters: EventBus hands a pending sticky IEvent to
        // onEvent during register, so beanList and the time picker are ready before the adapter
        // takes beanList.
        EventBus.getDefault().register(this);

        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取上一个界面传递的参数
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Null events and events of any type other than 0 are ignored.
        if (event == null) {
            return;
        }
        //指令
        if (event.getType() == 0) {
            event.getMap();
            // data and imei come from the event; a null bean leaves the screen without a title or
            // rows.
            instructionBean = event.getObject("data", InstructionsBean.BeanListBean.class);
            imei = event.getString("imei");

            Logger.log(new Gson().toJson(instructionBean));

            if (instructionBean != null) {
                titleBar.setTitle(instructionBean.getName());
                instructionType = instructionBean.getType(); //1：选项；2：控制；
                if (instructionType == 1) { //选项
                    InstructionsBean.BeanListBean.InstructionParameterBean beans = instructionBean.getInstructionParameterBeans();
                    if (beans != null) {
                        // This reference becomes the adapter's data once initRecyclerView runs.
                        beanList = beans.getBeanList();
                        String name = instructionBean.getName();
                        String tips = "";
                        if (!TextUtils.isEmpty(name)) {
                            // Default tip chosen by instruction name: a name containing SOS takes
                            // ww_key39, one containing 中心 takes ww_key40, and any other name gets
                            // no tip.
                            if (name.indexOf("SOS") != -1) {
                                tips = getResString(R.string.ww_key39);
                            } else if (name.indexOf("中心") != -1) {
                                tips = getResString(R.string.ww_key40);
                            }
                        }
                        mTipsTv.setText(tips);

                        // A non-empty desc on the first parameter replaces that tip; this step
                        // expects the list to hold at least one entry.
                        InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean = beanList.get(0);
                        if (bean != null) {
                            String desc = bean.getDesc();
                            if (!TextUtils.isEmpty(desc)) {
                                mTipsTv.setText(desc);
                            }
                        }

                        //初始选择状态值
                        for (int i = 0; i < beanList.size(); i++) {
                            checkedValues.put(i, false);

                            InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 currBean = beanList.get(i);
                            String type = currBean.getType();

                            if ("mobile".equals(type) || "int".equals(type) || "string".equals(type)) {
                                stringValues.put(i, "");
                            }

                            //初始时间参数值
                            if ("hourAndMin".equals(type) || "hour:min".equals(type)) {
                                timeValues.put(i, 0L);
                                timeType = type;
                                hasTimeParam = true;
                            }
                        }
                        //时间参数选择时间器
                        if (hasTimeParam) {
                            initTimePicker();
                        }
                    }
                    // Option mode hides the control input; control mode shows it, and the row list
                    // keeps its empty initial list.
                    controlLL.setVisibility(View.GONE);
                } else { //控制
                    controlLL.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 初始化RV
     */
    public final void initRecyclerView() {
        // The adapter holds the beanList reference current at this moment, so this must run after
        // onEvent has replaced it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        InstructionAdapter adapter = new InstructionAdapter(this, beanList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化时间选择器
     */
    public final void initTimePicker() {
        // Hours and minutes only, with results sent to onDateSet. The maximum is one day after the
        // picker is built, so every time of day can be picked.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getResString(R.string.cancel))
                .setSureStringId(getResString(R.string.confirm))
                .setTitleStringId(getResString(R.string.picker_select_time))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis() + 24L * 60 * 60 * 1000)
                .setThemeColor(getResources().getColor(R.color.primary))
                .setType(Type.HOURS_MINS)
                .setHourText(getResources().getString(R.string.hour))
                .setMinuteText(getResources().getString(R.string.minute))
                .setWheelItemTextNormalColor(getResColor(R.color.colorPrimary))
                .setWheelItemTextSelectorColor(getResColor(R.color.white))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * 提交指令
     */
    public final void submitInstruction() {
        // start collects checked row numbers and end the chosen time, both only for instructions
        // 24 and 39.
        String start = "";
        String end = "";
        // Each entry is one parameter map sent as instructionParameterBeans.beanList, in the order
        // of the instruction's parameters.
        List<Map<String, Object>> beanList2 = new ArrayList<>();

        if (instructionType == 1) { //选项
            if (instructionBean != null) {
                int instructionId = instructionBean.getInstructionId();
                if (instructionBean.getInstructionParameterBeans() != null) {
                    // Walks the instruction's own parameter list, so index i matches the row
                    // positions used as map keys.
                    List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> beanList = instructionBean.getInstructionParameterBeans().getBeanList();
                    for (int i = 0; i < beanList.size(); i++) {
                        InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean = beanList.get(i);
                        String type = bean.getType();
                        // Every select parameter gets the same shared selectValue, which stays
                        // null if no select row was ever bound.
                        if ("select".equals(type)) { //单选框
                            Map<String, Object> beanMap2 = new HashMap<>();
                            beanMap2.put("value", selectValue);
                            beanList2.add(beanMap2);
                        } else if ("mobile".equals(type) || "int".equals(type) || "string".equals(type)) { //输入框（文本|数字|列表数字）
                            // Finds the entry for row i; an empty input still adds a map, but one
                            // without a value key.
                            for (Map.Entry<Integer, String> entry : stringValues.entrySet()) {
                                String value = entry.getValue();
                                if (entry.getKey() == i) {
                                    Map<String, Object> beanMap2 = new HashMap<>();
                                    if (!TextUtils.isEmpty(value)) {
                                        // string inputs are padded to three digits, e.g. "7"
                                        // becomes "007" and "42" becomes "042"; the input filter
                                        // keeps them at most three long.
                                        if ("string".equals(type)) { //列表数字：value为三位数
                                            if (value.length() == 1) {
                                                value = "00" + value;
                                            } else if (value.length() == 2) {
                                                value = "0" + value;
                                            }
                                        }
                                        beanMap2.put("value", value);
                                    }
                                    beanList2.add(beanMap2);
                                }
                            }
                        } else if ("checkbox".equals(type)) { //多选框
                            // For 24 and 39, checked rows are joined as 1-based numbers in row
                            // order instead of being sent one by one, e.g. rows 0 and 2 checked
                            // give start "13".
                            if (instructionId == 24 || instructionId == 39) { //指令24、39：勾选项拼接为一个参数
                                for (Map.Entry<Integer, Boolean> entry : checkedValues.entrySet()) {
                                    if (entry.getKey() == i && entry.getValue()) {
                                        start += (i + 1);
                                    }
                                }
                            } else { //checkbox作为普通的选项
                                // Otherwise each checkbox adds one map, holding value i+1 when
                                // checked and no value when not.
                                for (Map.Entry<Integer, Boolean> entry : checkedValues.entrySet()) {
                                    if (entry.getKey() == i) {
                                        Map<String, Object> beanMap2 = new HashMap<>();
                                        if (entry.getValue()) {
                                            beanMap2.put("value", (i + 1));
                                        }
                                        beanList2.add(beanMap2);
                                    }
                                }
                            }
                        } else if ("hourAndMin".equals(type) || "hour:min".equals(type)) { //时间选择
                            // Loops over all time entries but uses only the one keyed i; an
                            // unpicked time (0) gives an empty string.
                            for (Map.Entry<Integer, Long> entry : timeValues.entrySet()) {
                                int key = entry.getKey();
                                long timeMillis = entry.getValue();
                                String time = "";

                                if (timeMillis > 0) { //已选择了时间
                                    // hourAndMin sends HHmm and hour:min sends HH:mm, e.g. 08:05
                                    // gives "0805" or "08:05".
                                    if ("hourAndMin".equals(type)) {
                                        time = TimeFormatter.format("HHmm", timeMillis);
                                    } else {
                                        time = TimeFormatter.format("HH:mm", timeMillis);
                                    }
                                }
                                Logger.log("time  = " + time);
                                if (key == i) {
                                    // For 24 and 39 the time is kept in end and appended after the
                                    // loop instead of forming its own keyed map.
                                    if (instructionId == 24 || instructionId == 39) { //指令24、39：时间作为单独的参数
                                        end = time;
                                        continue;
                                    }

                                    // Time maps carry key and type as well as value, unlike the
                                    // other parameter maps.
                                    Map<String, Object> beanMap2 = new HashMap<>();
                                    beanMap2.put("key", bean.getKey());
                                    beanMap2.put("type", bean.getType());
                                    beanMap2.put("value", time);
                                    beanList2.add(beanMap2);
                                }
                            }
                        }
                    }
                }

                //指令24、39：追加两条数据（勾选项和时间），每条数据都不带type和key
                if (instructionId == 24 || instructionId == 39) {
                    // Both pieces are required; if either is missing, a toast is shown and nothing
                    // is sent.
                    if (TextUtils.isEmpty(start)) {
                        //没有勾选选项
                        showToast(getResString(R.string.ww_key53));
                        return;
                    }
                    if (TextUtils.isEmpty(end)) {
                        //没有选择时间
                        showToast(getResString(R.string.picker_select_time));
                        return;
                    }

                    // Appended last, the checked numbers first and the time second.
                    Map<String, Object> beanMap2 = new HashMap<>();
                    beanMap2.put("value", start);
                    beanList2.add(beanMap2);
                    beanMap2 = new HashMap<>();
                    beanMap2.put("value", end);
                    beanList2.add(beanMap2);
                }
            }

        } else if (instructionType == 2) { //控制
            // Control mode sends the trimmed text, passed through ParamFormatter.format, as its
            // only parameter; empty text stops with a toast.
            String s = controlEt.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                showToast(getResString(R.string.instruction_name) + "！");
                return;
            }
            Map<String, Object> beanMap2 = new HashMap<>();
            beanMap2.put("value", ParamFormatter.format(s));
            beanList2.add(beanMap2);
        }

        // Request body shape: {instructionId as a string, imei, instructionParameterBeans:
        // {beanList: [...]}, platformType: "2"}, serialized to JSON.
        Map<String, Object> beanMap = new HashMap<>();
        beanMap.put("beanList", beanList2);
        Logger.log("instructionParameterBeans = " + new Gson().toJson(beanMap));

        Map<String, Object> bean = new HashMap<>();
        bean.put("instructionId", instructionBean.getInstructionId() + "");
        bean.put("imei", imei);
        bean.put("instructionParameterBeans", beanMap);
        bean.put("platformType", "2");

        // The language goes with the request and falls back to "en" when AgreementUtils returns an
        // empty value.
        String language = AgreementUtils.getLanguage();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson()
                .toJson(bean));
        // Both callbacks hide the loading view again.
        showLoading();
        ApiService.getInstance().setInstruction(TextUtils.isEmpty(language) ? "en" : language, requestBody)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<InstructionResultBean>(this, false) {
                    @Override
                    public void onFailure(String msg) {
                        // A failure only logs, and the screen stays open so the user can submit
                        // again.
                        hideLoading();
                        Logger.log("setInstruction ==>" + msg);
                    }

                    @Override
                    public void onSuccess(InstructionResultBean result) {
                        hideLoading();
                        if (result != null) {
                            InstructionResultBean.ResultBeanBean resultBean = result.getResultBean();
                            if (resultBean != null) {
                                // Outcomes: outer code 0 with data code 0 opens an info dialog
                                // showing data's value and keeps the screen; any other data code
                                // toasts that value and finishes; missing data toasts a sent
                                // message and finishes; a non-zero outer code toasts resultBean's
                                // result and stays.
                                if (resultBean.getCode() == 0) {
                                    if (result.getData() != null) {
                                        String msg = result.getData().getValue();

                                        if (result.getData().getCode() == 0) {
                                            dialogHelper.showInfoDialog(instructionBean.getName(),
                                                    imei,
                                                    msg,
                                                    true);
                                        } else {
                                            ToastUtils.showShort(msg);
                                            finish();
                                        }
                                    } else {
                                        ToastUtils.showShort(getResString(R.string.sent_successfully) + "！");
                                        finish();
                                    }
                                } else {
                                    ToastUtils.showShort(resultBean.getResult());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置右侧的图标
     */
    public final void setCompoundDrawable(TextView view, @DrawableRes int resId) {
        // Bounds must be set because setCompoundDrawables draws with the drawable's existing
        // bounds; without them the icon would have no size.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 时间选择回调，保存选中的时间并刷新列表
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millis) {
        // Non-positive millis are ignored; otherwise the time is stored for the row in
        // pickerIndex, and the list rebinds to show it.
        if (millis > 0) {
            timeValues.put(pickerIndex, millis);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Picks a delegate for each row by its parameter type: select, mobile/int/string, checkbox, or
     * hourAndMin/hour:min.
     */
    public class InstructionAdapter extends MultiItemAdapter<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        public InstructionAdapter(Context context, List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> mDatas) {
            super(context, mDatas);

            addItemDelegate(new SelectDelegate()); //单选框
            addItemDelegate(new EditTextDelegate()); //输入框 （文本|数字）
            addItemDelegate(new CheckboxDelegate()); //多选框
            addItemDelegate(new TimeDelegate());//时间选择
        }
    }

    /**
     * 单选框
     */
    public class SelectDelegate implements ItemDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_instruction_select;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return "select".equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean, int position) {
            holder.setText(R.id.item_name_tv, bean.getKey() + ":");
            RecyclerView recyclerView = holder.getView(R.id.select_rv);

            // value is a JSON array of key/value options, parsed again on every bind. The first
            // option matching selectValue, or else the first option, is marked and becomes selectValue.
            String value = bean.getValue();
            List<InstructionSelectItem> items = parseSelectItems(value);
            int selIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                if (selectValue != null && selectValue.equals(items.get(i).getValue())) {
                    selIndex = i;
                }
            }
            // Needs at least one parsed option; writing selectValue here makes the option shown as
            // marked the value that submit sends.
            items.get(selIndex).setSelect(true);
            selectValue = items.get(selIndex).getValue();

            //选项选择
            recyclerView.setLayoutManager(new LinearLayoutManager(InstructionOptActivity.this));
            SingleItemAdapter<InstructionSelectItem> itemAdapter = new SingleItemAdapter<InstructionSelectItem>(InstructionOptActivity.this, R.layout.item_instruction_sub, items) {

                @Override
                public void convert(ViewHolder holder, InstructionSelectItem itemBean, int position) {
                    holder.setText(R.id.item_name_tv, itemBean.getKey());
                    TextView textView = holder.getView(R.id.item_name_tv);
                    boolean selected = itemBean.isSelect();
                    if (selected) {
                        setCompoundDrawable(textView, R.drawable.ic_sel_30);
                    } else {
                        textView.setCompoundDrawables(null, null, null, null);
                    }
                    // The click uses the flag captured at this bind: on an unselected option every
                    // option is cleared first, then this one flips and selectValue takes its
                    // value, and the inner list rebinds to redraw the marks.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //单选
                            if (!selected) {
                                for (InstructionSelectItem item : items) {
                                    item.setSelect(false);
                                }
                            }
                            itemBean.setSelect(!selected);
                            selectValue = itemBean.getValue();

                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onViewHolderCreated(ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                }
            };
            recyclerView.setAdapter(itemAdapter);
        }
    }

    /**
     * 输入框
     */
    public class EditTextDelegate implements ItemDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_instruction_edit;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return "mobile".equals(item.getType()) || "int".equals(item.getType()) || "string".equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean, int position) {
            holder.setText(R.id.item_name_tv, bean.getKey());

            ClearEditText editText = holder.getView(R.id.item_et);
            // string rows accept digits only and at most three of them, which matches the padding
            // in submitInstruction.
            if ("string".equals(bean.getType())) { //列表数字，只能输入数字，最多3位
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filter = new InputFilter.LengthFilter(3);
                editText.setFilters(new InputFilter[]{filter});
            }

            // The last row hides its divider, judged against the size of beanList.
            if (position == beanList.size() - 1) { //最后一条，隐藏分隔线
                holder.setVisible(R.id.divider_line, false);
            } else {
                holder.setVisible(R.id.divider_line, true);
            }

            // A recycled view still holds the watcher of the row it showed before; removing it
            // first stops setText and later typing from writing into that old position.
            if (editText.getTag(R.id.item_et) instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.item_et));
            }
            // Restores this row's saved text before the new watcher is attached.
            String savedText = stringValues.get(position);
            editText.setText(savedText == null ? "" : savedText);

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each change stores the trimmed text under this row's position, where submit
                    // reads it.
                    String string = editText.getText().toString().trim();
                    Logger.log(">>>>>" + string);

                    stringValues.put(position, string);
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.item_et, watcher);
        }
    }

    /**
     * 多选框
     */
    public class CheckboxDelegate implements ItemDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_instruction_checkbox;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return "checkbox".equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean, int position) {
            holder.setText(R.id.item_name_tv, bean.getKey());
            TextView textView = holder.getView(R.id.item_name_tv);
            // onEvent seeded false for every position, so this unboxing always has a value.
            boolean checked = checkedValues.get(position);
            if (checked) {
                setCompoundDrawable(textView, R.drawable.ic_sel_30);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row's flag and rebinds the whole list so the check icon
                    // redraws.
                    checkedValues.put(position, !checked);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 时间选择
     */
    public class TimeDelegate implements ItemDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_instruction_time;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return "hourAndMin".equals(item.getType()) || "hour:min".equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean, int position) {
            holder.setText(R.id.item_name_tv, bean.getKey());
            TextView textTv = holder.getView(R.id.item_value_tv);
            // Only time rows reach here, and onEvent seeded each with 0; 0 leaves the value text
            // as it is, and a picked time shows as HH:mm whatever the row type.
            long time = timeValues.get(position);
            if (time > 0) {
                textTv.setText(TimeFormatter.format("HH:mm", time));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which row opened the shared picker so onDateSet stores the result
                    // there.
                    pickerIndex = position;
                    timePicker.show(getSupportFragmentManager(), "start");
                }
            });
        }
    }

    /**
     * 解析选择项数据
     *
     * @param value 数据json
     */
    public final List<InstructionSelectItem> parseSelectItems(String value) {
        List<InstructionSelectItem> items = new ArrayList<>();
        // Empty or null input returns an empty list; each array element must be an object with
        // string key and value fields.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                JSONObject json;
                for (int i = 0; i < array.length(); i++) {
                    InstructionSelectItem item = new InstructionSelectItem();
                    json = array.getJSONObject(i);

                    String key = (String) json.get("key");
                    String value1 = (String) json.get("value");
                    item.setKey(key);
                    item.setValue(value1);
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
