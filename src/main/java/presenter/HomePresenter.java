/*
 * Requests the home statistics for the current language, narrowed to the stored alarm-type filter
 * when one is set, and passes the result to the attached callback. At most one request is tracked:
 * refresh disposes the previous one before starting, and detach disposes it and drops the
 * callback. A reply with a non-zero code or no data, or a failed call, shows the server's message
 * if there is one and still delivers an empty statistics object. attach must come before refresh,
 * or deliver finds no callback and the result is dropped.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.OrgUserHomeStatisticsAll;
import com.ww.track.fragment.MBaseFragment;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.utils.AlarmFilterDialogHelper;

import java.util.HashMap;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import contract.StatisticsCallback;
import io.reactivex.disposables.Disposable;

/**
 * Loads the fleet statistics of the statistics page (devices, organisations, wired/wireless,
 * idle, static/sleeping/moving, offline by age, alarm counts of the filtered alarm types) and
 * hands them to the page. A failed load is shown as a message and reported as empty statistics.
 */
public class HomePresenter implements MBaseFragment.Presenter<StatisticsCallback> {

    private final Context context;
    private StatisticsCallback callback;
    /**
     * The request in flight, set in onSubscribe; disposing it before the next refresh stops an
     * older reply from overwriting newer numbers.
     */
    private Disposable request;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attach(StatisticsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void detach() {
        // Cleared before disposing, so any reply that still arrives reaches deliver with no
        // callback and is dropped.
        callback = null;
        if (request != null) {
            request.dispose();
        }
    }

    /** Loads the statistics again, with the alarm types of the stored filter. */
    public void refresh() {
        if (request != null) {
            request.dispose();
        }
        Map<String, String> map = new HashMap<>();
        map.put("lang", AgreementUtils.getLanguage());
        String filter = AlarmFilterDialogHelper.getSelectedAlarmId(1002);
        // An empty filter leaves alarmTypeIds out of the request entirely.
        if (!TextUtils.isEmpty(filter)) {
            map.put("alarmTypeIds", filter);
        }
        ApiService.getInstance().getHomeStatistics(map)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiObserver<BaseBean<OrgUserHomeStatisticsAll>>(context, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The handle is kept here because the value returned by subscribe is not
                        // stored.
                        request = d;
                    }

                    @Override
                    public void onSuccess(BaseBean<OrgUserHomeStatisticsAll> reply) {
                        // Only code 0 with non-null data counts as success; code 0 with null data
                        // goes to fail.
                        if (reply != null && reply.getCode() == 0 && reply.getData() != null) {
                            deliver(reply.getData());
                        } else {
                            // Null when the reply or its result bean is missing, in which case
                            // fail shows no message.
                            String message = reply != null && reply.getResultBean() != null
                                    ? reply.getResultBean().getResult() : null;
                            fail(message);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        fail(errorMsg);
                    }
                });
    }

    private void fail(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
        // An empty object rather than nothing, so the page still gets a result after a failure.
        deliver(new OrgUserHomeStatisticsAll());
    }

    private void deliver(OrgUserHomeStatisticsAll statistics) {
        if (callback != null) {
            callback.onStatisticsLoaded(statistics);
        }
    }
}
