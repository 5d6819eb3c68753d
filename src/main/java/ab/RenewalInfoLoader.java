package ab;

import android.content.Context;

import com.ww.appcore.bean.RenewalInfoBean;
import com.ww.tracknew.utils.HomePageDataProcessHelper;

import java.util.function.Consumer;

/**
 * Loads the account's renewal contact; the callback gets it, or null when it cannot be had.
 */
public class RenewalInfoLoader {

    private final Context context;

    public RenewalInfoLoader(Context context) {
        this.context = context;
    }

    public void load(Consumer<RenewalInfoBean> callback) {
        new HomePageDataProcessHelper(context).loadRenewalInfo((ok, message, bean) -> {
            callback.accept(ok ? bean : null);
            return null;
        });
    }
}
