package api;

import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;
import com.ww.appcore.bean.RenewalInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ww.appcore.net.utils.RetrofitUtil;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The server's device-list calls (Retrofit): the paged status lists and their counts, search and
 * groups of the older list pages, and the home list pages (rows keyed by field code), the ids
 * behind "select all", the renewal contact and the renewal request.
 */
public interface DeviceListApi {

    static DeviceListApi getInstance() {
        return RetrofitUtil.create(DeviceListApi.class);
    }

    /** {accountId, pageNo, pageSize, online, leaveDays, groupId?}: rows keyed by field name. */
    @GET("getDeviceList")
    Observable<BaseBean<List<Map<String, String>>>> getDeviceList(@QueryMap Map<String, String> map);

    /** {accountId, groupId?}. */
    @GET("getDeviceCount")
    Observable<BaseBean<DevListCount>> getDeviceCount(@QueryMap Map<String, String> map);

    /** {accountId, keyword, groupId?}: every matching row. */
    @GET("searchDeviceList")
    Observable<BaseBean<List<Map<String, String>>>> searchDeviceList(@QueryMap Map<String, String> map);

    @GET("getGroupList")
    Observable<BaseBean<List<GroupBean>>> getGroupList(@QueryMap Map<String, String> map);

    /** {accountId, pageNo, pageSize, online?, leaveDays?, content?}: rows keyed by field code. */
    @GET("getHomeDeviceList")
    Observable<BaseBean<HomePage>> getHomeDeviceList(@QueryMap Map<String, String> map);

    /** The IMEIs of every row getHomeDeviceList lists with the same filters. */
    @GET("getHomeDeviceImeis")
    Observable<BaseBean<List<String>>> getHomeDeviceImeis(@QueryMap Map<String, String> map);

    @GET("getRenewalInfo")
    Observable<BaseBean<RenewalInfoBean>> getRenewalInfo(@Query("accountId") String accountId);

    @FormUrlEncoded
    @POST("applyRenewal")
    Observable<BaseBean<String>> applyRenewal(@Field("imei") String imei);

    /** The texts of the device web pages in a language. */
    @GET("getCommonLang")
    Observable<BaseBean<HashMap<String, String>>> getCommonLang(@Query("lang") String lang);

    /** One page of the home list: its rows, the total, and the account's VIP state. */
    final class HomePage {
        public int total;
        public List<HashMap<String, String>> records;
        public boolean vip;
        public long vipEndTime;
    }
}
