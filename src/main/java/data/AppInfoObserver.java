package data;

import com.ww.appcore.bean.BaseBean;

import api.ApiCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Outcome of the app-info request, reduced to whether the server answered with code 0.
 */
public final class AppInfoObserver extends ApiCallback<BaseBean<Object>> {

    private final Function1<? super Boolean, Unit> result;

    public AppInfoObserver(Function1<? super Boolean, Unit> result) {
        this.result = result;
    }

    @Override
    public void onSuccess(BaseBean<Object> reply) {
        result.invoke(reply != null && reply.getCode() == 0);
    }

    @Override
    public void onFailure(String errorMsg) {
        result.invoke(false);
    }
}
