package app.payment

import com.ww.appcore.bean.renewal.CountryPrices
import com.ww.appcore.bean.renewal.PayModeBean
import com.ww.appcore.bean.renewal.RenewalBean
import com.ww.tracknew.utils.renewal.bean.PayTypeBean

/**
 * Works out what the renewal package selector shows: the pay types the server offers, the
 * countries (currencies) the packages are priced in, the packages priced in the chosen country,
 * and which of each is chosen by default (the current choice while it is still offered, else the
 * first one).
 */
object RenewalDataHelper {

    /** The known pay types among the offered pay modes, in the order offered, each once. */
    @JvmStatic
    fun initData(payModes: List<PayModeBean>?): ArrayList<PayTypeBean> {
        val types = ArrayList<PayTypeBean>()
        payModes?.forEach { mode ->
            val type = PayTypeManager.INSTANCE.findPayType(mode.payType)
            if (type != null && types.none { it.payType == type.payType }) {
                types.add(type)
            }
        }
        return types
    }

    @JvmStatic
    fun findDefaultPayType(payTypes: List<PayTypeBean>?, current: String?): String? {
        if (payTypes.isNullOrEmpty()) return null
        return payTypes.firstOrNull { it.payType == current }?.payType ?: payTypes[0].payType
    }

    /** Every country price of the packages, each country once (its first price). */
    @JvmStatic
    fun mergeCountryPrices(meals: List<RenewalBean>?): ArrayList<CountryPrices> {
        val prices = ArrayList<CountryPrices>()
        meals?.forEach { meal ->
            meal.countryPrices?.forEach { price ->
                if (prices.none { it.code == price.code }) {
                    prices.add(price)
                }
            }
        }
        return prices
    }

    @JvmStatic
    fun findDefaultCountryPrice(prices: List<CountryPrices>?, current: CountryPrices?): CountryPrices? {
        if (prices.isNullOrEmpty()) return null
        return prices.firstOrNull { it.code == current?.code } ?: prices[0]
    }

    /** The packages priced in the chosen country (none without a pay type or a country). */
    @JvmStatic
    fun filterMealData(meals: List<RenewalBean>?, countryPrice: CountryPrices?, payType: String?): List<RenewalBean> {
        if (meals == null || countryPrice == null || payType == null) return emptyList()
        return meals.filter { meal -> meal.countryPrices?.any { it.code == countryPrice.code } == true }
    }

    /** The chosen package while it is still listed, else the first listed one. */
    @JvmStatic
    fun findDefaultSetting(selected: RenewalBean?, meals: List<RenewalBean>?, payType: String?, payChannel: String?): RenewalBean? {
        if (meals.isNullOrEmpty()) return null
        return meals.firstOrNull { it.id == selected?.id } ?: meals[0]
    }
}
