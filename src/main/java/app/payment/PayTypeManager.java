package app.payment;

import android.text.TextUtils;

import com.ww.tracknew.utils.renewal.bean.CurrencyInfoBean;
import com.ww.tracknew.utils.renewal.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PayTypeManager {
    public static final PayTypeManager INSTANCE = new PayTypeManager();
    /**
     * Callers iterate the list in insertion order from the static block. That order is not sorted
     * by pay-type code.
     */
    public static ArrayList<PayTypeBean> payTypes = new ArrayList();
    public static HashMap<String, CurrencyInfoBean> currencyInfos = new HashMap();

    static {
        payTypes.clear();
        payTypes.add(new PayTypeBean("4", 2131887298, 2131689704, false));
        payTypes.add(new PayTypeBean("3", 2131887300, 2131689709, false));
        payTypes.add(new PayTypeBean("5", 2131886559, 2131689710, false));
        payTypes.add(new PayTypeBean("7", 2131886560, 2131689711, false));
        payTypes.add(new PayTypeBean("6", 2131886561, 2131689713, false));
        payTypes.add(new PayTypeBean("8", 2131886558, 2131689708, false));
        CurrencyInfoBean currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(2131689516);
        currencyInfos.put("USD", currencyInfo);
        currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(2131689511);
        currencyInfos.put("CNY", currencyInfo);
        currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(2131689512);
        currencyInfos.put("EUR", currencyInfo);
        currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(2131689513);
        currencyInfos.put("RUB", currencyInfo);
    }

    /**
     * Returns the shared bean itself, with its checked flag reset to false, which also changes the
     * entry held in payTypes. Only the first match is returned, and an unknown code gives null.
     */
    public final PayTypeBean findPayType(String payType) {
        PayTypeBean found = null;
        Iterator<PayTypeBean> iterator = payTypes.iterator();

        while (iterator.hasNext()) {
            PayTypeBean it = iterator.next();
            if (TextUtils.equals(it.getPayType(), payType)) {
                found = it;
                break;
            }
        }

        if (found != null) {
            found.setChecked(false);
            return found;
        }

        return null;
    }
}
