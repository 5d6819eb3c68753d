package data;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.BaseBean;

import api.ApiCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Outcome of a posted form: code 0 runs the caller's success action; otherwise, or when the call
 * fails, the server's message (or the failure) is shown.
 */
public final class PostMapObserver extends ApiCallback<BaseBean<String>> {

    private final Function0<Unit> onSuccess;

    public PostMapObserver(Function0<Unit> onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSuccess(BaseBean<String> reply) {
        if (reply != null && reply.getCode() == 0) {
            onSuccess.invoke();
        } else if (reply != null) {
            ToastUtils.showShort(reply.getResult());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }
}
