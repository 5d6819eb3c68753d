/*
 * Supplies the fixed set of payment methods and currency icons from static tables filled once in
 * the class initializer. The payTypes list holds six beans in the order codes 4, 3, 5, 7, 6 and 8,
 * each with a name string, an icon and an unchecked state. currencyInfos maps USD, CNY, EUR and
 * RUB to beans that carry only an icon. findPayType looks a method up by its code.
 */
package app.payment;

import android.text.TextUtils;
import com.ww.track.R;

import com.ww.tracknew.utils.renewal.bean.CurrencyInfoBean;
import com.ww.tracknew.utils.renewal.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PayTypeManager {
    public static final PayTypeManager INSTANCE = new PayTypeManager();
    public static ArrayList<PayTypeBean> payTypes = new ArrayList();
    public static HashMap<String, CurrencyInfoBean> currencyInfos = new HashMap();

    static {
        payTypes.clear();
        payTypes.add(new PayTypeBean("4", R.string.pay_type_4, R.mipmap.ic_pay_type_4, false));
        payTypes.add(new PayTypeBean("3", R.string.pay_type_3, R.mipmap.ic_pay_type_3, false));
        payTypes.add(new PayTypeBean("5", R.string.pay_type_5, R.mipmap.ic_pay_type_5, false));
        payTypes.add(new PayTypeBean("7", R.string.pay_type_7, R.mipmap.ic_pay_type_7, false));
        payTypes.add(new PayTypeBean("6", R.string.pay_type_6, R.mipmap.ic_pay_type_6, false));
        payTypes.add(new PayTypeBean("8", R.string.pay_type_8, R.mipmap.ic_pay_type_8, false));
        // One bean is created per currency, so the map never shares an instance between codes.
        CurrencyInfoBean currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(R.mipmap.ic_currency_usd);
        currencyInfos.put("USD", currencyInfo);
        currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(R.mipmap.ic_currency_cny);
        currencyInfos.put("CNY", currencyInfo);
        currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(R.mipmap.ic_currency_eur);
        currencyInfos.put("EUR", currencyInfo);
        currencyInfo = new CurrencyInfoBean();
        currencyInfo.setIcon(R.mipmap.ic_currency_rub);
        currencyInfos.put("RUB", currencyInfo);
    }

    /**
     * Returns the shared bean itself after setting checked to false. That reset is visible to
     * every holder of the payTypes list. An unknown code returns null, and a null code matches
     * only a bean whose code is null.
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
