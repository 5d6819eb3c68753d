/*
 * The settings list is loaded once by load() and shared with the adapter, which reports each
 * switch tap to save with the row and its position. save builds the request from the whole list
 * with that one row's value swapped in, then puts the old value back. The row keeps its old value
 * until a code-0 reply, when the bean takes the new value and only that row is redrawn.
 */
package com.ww.track.activity;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.InformationSettingBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.adapter.InformationSettingAdapter;
import com.ww.track.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Message (notification) settings of the account, from the Mine tab: one switch per kind of
 * message (InformationSettingAdapter). A tap saves every switch with that one changed; the switch
 * changes only when the server accepts, otherwise it stays and the server's message shows.
 */
public class InformationSettingActivity extends BaseActivity {

    private final List<InformationSettingBean> settings = new ArrayList<>();
    /**
     * Created in initView before load runs, so the reply can always notify it.
     */
    private InformationSettingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_setting;
    }

    @Override
    public void initView() {
        ToolbarController controller = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        controller.showLeftIcon(true);
        controller.setTitle(getResString(R.string.information_setting));
        RecyclerView list = findViewById(R.id.information_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InformationSettingAdapter(settings);
        // A checked switch maps to value 0 and an unchecked one to 1; the bean's value, not the
        // switch, is what gets saved.
        adapter.setListener((isChecked, bean, position) -> save(bean, position, isChecked ? 0 : 1));
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        ApiService.getInstance().getInformationSettings()
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<BaseBean<List<InformationSettingBean>>>(this, Boolean.TRUE) {
                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseBean<List<InformationSettingBean>> bean) {
                        // Only a code-0 reply with data replaces the rows; any other reply leaves
                        // the current rows and shows nothing.
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                            settings.clear();
                            settings.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void save(InformationSettingBean bean, int position, int newValue) {
        // The old value is kept so the change lives only inside the request body; e.g. value 1
        // tapped gives newValue 0, the body holds 0 for this row and the current values of all
        // others, then the bean is back to 1.
        int oldValue = bean.getValue();
        bean.setValue(newValue);
        // Gson serializes the list at this moment, so this call must stay between the two setValue
        // calls or the body would hold the old value.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(settings));
        // From here the bean shows its old value again until the server accepts.
        bean.setValue(oldValue);
        ApiService.getInstance().saveInformationSettings(body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this, Boolean.TRUE) {
                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean resultBean = result != null ? result.getResultBean() : null;
                        if (resultBean != null && resultBean.getCode() == 0) {
                            // The bean takes the new value only after a code-0 reply, and only its
                            // row is redrawn; any other code keeps the old value and shows the
                            // server's message.
                            bean.setValue(newValue);
                            adapter.notifyItemChanged(position);
                        } else if (resultBean != null) {
                            showToast(resultBean.getResult());
                        }
                    }
                });
    }
}
