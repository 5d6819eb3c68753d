package viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ww.appcore.bean.AccountInfoBean;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.CardInfoBean;
import com.ww.appcore.bean.CardSubmitInfo;
import com.ww.appcore.bean.CardTypeBean;
import com.ww.appcore.bean.DevTypeBean;
import com.ww.appcore.bean.LiveDataBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The data of the recharge card, customer and transfer screens: card balances and types of an
 * account, renewing and importing devices with cards, moving cards, devices and customers, creating
 * a sub-account, the device models, and the roles a new sub-account may take. Each screen observes
 * the LiveData it names; the busy state is posted to every loading alias (true while a call runs).
 */
public class TransferViewModel extends ViewModel {

    /** Role of an account that holds recharge cards and sells devices. */
    public static final String ROLE_DEALER = "1";
    /** Role of an end user: uses devices, holds no cards. */
    public static final String ROLE_END_USER = "2";
    /** Role of a distributor: above dealers, holds cards. */
    public static final String ROLE_DISTRIBUTOR = "8";

    // busy state, under the names the screens observe
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /** Card balances of an account, with the tag of the side that asked (card transfer). */
    public final MutableLiveData<LiveDataBean<CardInfoBean>> cardInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<CardInfoBean> cardInfo = new MutableLiveData<>();
    public final MutableLiveData<CardInfoBean> cardInfoData = new MutableLiveData<>();
    public final MutableLiveData<CardTypeBean> cardTypes = new MutableLiveData<>();
    public final MutableLiveData<CardTypeBean> cardTypeData = new MutableLiveData<>();
    /** Outcome of renewing or importing devices with cards. */
    public final MutableLiveData<CardSubmitInfo> submitResult = new MutableLiveData<>();
    /** Outcome of a card transfer. */
    public final MutableLiveData<BaseBean<String>> transferResultLiveData = new MutableLiveData<>();
    /** Outcome of a device transfer or bulk sale. */
    public final MutableLiveData<BaseBean<String>> resultData = new MutableLiveData<>();
    /** Outcome of moving a customer. */
    public final MutableLiveData<BaseBean<String>> transferResult = new MutableLiveData<>();
    public final MutableLiveData<AccountInfoBean> createResult = new MutableLiveData<>();
    /** Device models (model picker). */
    public final MutableLiveData<DevTypeBean> typeList = new MutableLiveData<>();
    /** Device models (device type selection of a new sub-account). */
    public final MutableLiveData<DevTypeBean> devTypeData = new MutableLiveData<>();

    private final CompositeDisposable calls = new CompositeDisposable();
    private int running;

    // ---- cards ----

    /** Balances of accountId, posted with tag to cardInfoLiveData. */
    public void fetchCardInfo(String accountId, Object tag) {
        call(ApiService.getInstance().getCardInfo(accountId), bean -> cardInfoLiveData.setValue(new LiveDataBean<>(bean, tag)));
    }

    public void loadCardInfo(String accountId) {
        call(ApiService.getInstance().getCardInfo(accountId), bean -> {
            cardInfo.setValue(bean);
            cardInfoData.setValue(bean);
        });
    }

    public void requestCardInfo(String accountId) {
        loadCardInfo(accountId);
    }

    /** The card types accountId may use (all: every card type). */
    public void loadCardTypes(String accountId, boolean all) {
        call(ApiService.getInstance().getCardTypes(accountId, all), bean -> {
            cardTypes.setValue(bean);
            cardTypeData.setValue(bean);
        });
    }

    public void requestCardList(String accountId, boolean all) {
        loadCardTypes(accountId, all);
    }

    /** Renews the devices with cards of cardType from accountId, months (or years) per device. */
    public void submitCards(int cardType, List<String> imeis, String accountId, Integer months) {
        Map<String, Object> body = new HashMap<>();
        body.put("cardType", cardType);
        body.put("imeiSet", imeis);
        body.put("accountId", accountId);
        body.put("months", months);
        submit(ApiService.getInstance().renewDevices(json(body)));
    }

    /** Imports new devices of model deviceTypeId into the organisation companyId with cards of accountId. */
    public void submitCard(int cardType, int deviceTypeId, List<String> imeis, String accountId, String companyId,
                           Integer months) {
        Map<String, Object> body = new HashMap<>();
        body.put("cardType", cardType);
        body.put("deviceType", deviceTypeId);
        body.put("imeiSet", imeis);
        body.put("accountId", accountId);
        body.put("companyId", companyId);
        body.put("months", months);
        submit(ApiService.getInstance().importDevices(json(body)));
    }

    /** Moves cards between two accounts (the keys of CardTransferActivity). */
    public void transferCards(Map<String, String> params) {
        call(ApiService.getInstance().transferCards(json(params)), transferResultLiveData::setValue);
    }

    // ---- devices and customers ----

    /** Transfers or bulk-sells devices (a JSON object). */
    public void submitTransfer(String json) {
        call(ApiService.getInstance().transferDevices(jsonBody(json)), resultData::setValue);
    }

    /** Moves a customer under another parent (a JSON object {parentId, accountId}). */
    public void requestTransfer(String json) {
        call(ApiService.getInstance().transferCustomer(jsonBody(json)), transferResult::setValue);
    }

    /** Creates a sub-account (a JSON object). */
    public void createAccount(String json) {
        call(ApiService.getInstance().createAccount(jsonBody(json)), createResult::setValue);
    }

    /** Loads the device models of user into typeList. */
    public void setUser(String userId) {
        call(ApiService.getInstance().getDeviceTypes(userId), typeList::setValue);
    }

    /** Loads the device models of user into devTypeData. */
    public void loadDevTypes(String userId) {
        call(ApiService.getInstance().getDeviceTypes(userId), devTypeData::setValue);
    }

    /**
     * The roles a user of the given account type may give a new sub-account: {names, role codes}
     * at the same index, or null when the user may create none. Distributors and dealers create
     * dealers and end users.
     */
    public String[][] getRoleOptions(Context context, String types, String userId) {
        if (!ROLE_DISTRIBUTOR.equals(types) && !ROLE_DEALER.equals(types)) {
            return null;
        }
        return new String[][]{
                {context.getString(R.string.customer_role_dealer), context.getString(R.string.customer_role_end_user)},
                {ROLE_DEALER, ROLE_END_USER}};
    }

    /** True for roles that hold recharge cards (their card types and device types are set). */
    public boolean isCardPermissionType(String type) {
        return ROLE_DEALER.equals(type) || ROLE_DISTRIBUTOR.equals(type);
    }

    // ---- calls ----

    private interface Reply<T> {
        void accept(T t);
    }

    private void submit(Observable<MessageResult> observable) {
        call(observable, result -> {
            MessageResult.ResultBean status = result.getResultBean();
            int code = status != null ? status.getCode() : result.getCode();
            submitResult.setValue(new CardSubmitInfo(code, status != null ? status.getResult() : null));
        });
    }

    private <T> void call(Observable<T> observable, Reply<T> reply) {
        setBusy(true);
        observable.compose(RxUtils.<T>applySchedulers((Context) null))
                .subscribe(new ApiCallback<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        calls.add(d);
                    }

                    @Override
                    public void onSuccess(T t) {
                        setBusy(false);
                        reply.accept(t);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        setBusy(false);
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    private void setBusy(boolean busy) {
        running += busy ? 1 : -1;
        Boolean shown = running > 0;
        loading.setValue(shown);
        loadingState.setValue(shown);
        loadingData.setValue(shown);
        loadingLiveData.setValue(shown);
    }

    private static RequestBody json(Object body) {
        return jsonBody(new Gson().toJson(body));
    }

    private static RequestBody jsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    @Override
    protected void onCleared() {
        calls.clear();
    }
}
