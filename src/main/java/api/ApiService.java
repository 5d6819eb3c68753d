package api;

import com.google.gson.JsonObject;
import com.ww.appcore.bean.AccountInfoBean;
import com.ww.appcore.bean.AccountLoginBean;
import com.ww.appcore.bean.AlarmDetailBean;
import com.ww.appcore.bean.AlarmInfo;
import com.ww.appcore.bean.AlarmSettingBean;
import com.ww.appcore.bean.AlarmSoundBean;
import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.appcore.bean.AssociationAddBean;
import com.ww.appcore.bean.AssociationFenceRouteBean;
import com.ww.appcore.bean.AssociationLogBean;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.CardInfoBean;
import com.ww.appcore.bean.CardRechargeJournal;
import com.ww.appcore.bean.CardStaticBean;
import com.ww.appcore.bean.CommandTaskBean;
import com.ww.appcore.bean.DataReportBean;
import com.ww.appcore.bean.CardTypeBean;
import com.ww.appcore.bean.DeviceBriefBean;
import com.ww.appcore.bean.DevTypeBean;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.DevicePermission;
import com.ww.appcore.bean.FeedbackBean;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.HistoryInstructions;
import com.ww.appcore.bean.InstructionResultBean;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.appcore.bean.ListResult;
import com.ww.appcore.bean.InformationSettingBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.appcore.bean.ReportRecord;
import com.ww.appcore.bean.OrgUserHomeStatisticsAll;
import com.ww.appcore.bean.SearchDeviceBean;
import com.ww.appcore.bean.TaskDeviceHistoryBean;
import com.ww.appcore.bean.UserInfo;
import com.ww.appcore.net.utils.RetrofitUtil;
import com.ww.track.utils.OrgTreeDialogHelper;

import java.util.List;
import java.util.Map;

import app.ui.InstructTypeBean;
import app.ui.Page;
import model.TrackData;
import http.RawResponse;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's calls (Retrofit), relative to the chosen server (ApiConstants.BASE_HOST). Reads with
 * parameter maps are GETs with the map as the query; JSON bodies are POSTed; small writes are
 * form-encoded POSTs. A full or rooted URL given by the caller (@Url) is used as it is.
 */
public interface ApiService {

    /** The service on the current server. */
    static ApiService getInstance() {
        return RetrofitUtil.create(ApiService.class);
    }

    static ApiService getApi() {
        return getInstance();
    }

    static ApiService instance() {
        return getInstance();
    }

    static ApiService get() {
        return getInstance();
    }

    // ---- account ----

    @GET("getPerson")
    Observable<BaseBean<UserInfo>> getPerson();

    /** {oldPassword, newPassword}; lang. */
    @POST("modifyPassword")
    Observable<MessageResult> modifyPassword(@Body RequestBody body, @Query("lang") String lang);

    /** {newPassword, realUserId}; lang. */
    @POST("resetPassword")
    Observable<BaseBean<String>> resetPassword(@Body RequestBody body, @Query("lang") String lang);

    /** {email, password}. */
    @FormUrlEncoded
    @POST("cancelAccount")
    Observable<MessageResult> cancelAccount(@FieldMap Map<String, String> map);

    /** Registration: {contactTel, smsCode, password, sendCode, auditPrefix}. */
    @POST("postBody")
    Observable<BaseBean<String>> postBody(@Body RequestBody body);

    @GET("getAppInfo")
    Observable<BaseBean<Object>> getAppInfo(@QueryMap Map<String, String> map);

    /** {keyword?, currentPage, pageSize}: the login accounts of the account manager. */
    @GET("getAccountList")
    Observable<BaseBean<List<AccountLoginBean>>> getAccountList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("deleteAccount")
    Observable<BaseBean<String>> deleteAccount(@Field("realUserId") String realUserId);

    /** Full URL of a call given by the caller (e.g. logout, SMS code). */
    @GET
    Observable<RawResponse> requestUrl(@Url String url);

    @GET
    Observable<BaseBean<String>> getSmsCode(@Url String url);

    // ---- devices ----

    @GET("getDeviceBrief")
    Observable<DeviceBriefBean> getDeviceBrief(@Query("imei") String imei);

    /** The roles of the user (its id, name or token, as the caller has it). */
    @GET("getPermission")
    Observable<DevicePermission> getPermission(@Query("user") String user);

    @GET("getDeviceDetail")
    Observable<DeviceDetailBean> getDeviceDetail(@QueryMap Map<String, String> map);

    @GET("getDeviceInfo")
    Observable<DeviceDetailBean> getDeviceInfo(@QueryMap Map<String, String> map);

    /** getDeviceInfo read as raw JSON. */
    @GET("getDeviceInfo")
    Observable<ResponseBody> getDeviceInfoJson(@QueryMap Map<String, String> map);

    /** {imei, name, licenseNumber, vin, carOwner, deviceMobile}; lang. */
    @POST("updateDevice")
    Observable<MessageResult> updateDevice(@Query("lang") String lang, @Body RequestBody body);

    @FormUrlEncoded
    @POST("changeDeviceIcon")
    Observable<MessageResult> changeDeviceIcon(@Field("imei") String imei, @Field("type") int type);

    /** {imei, speedLimit, overspeedWarn}; token. */
    @POST("updateSpeedLimit")
    Observable<MessageResult> updateSpeedLimit(@Body RequestBody body, @Query("token") String token);

    /** {imei, speedLimit, overspeedWarn}; lang. */
    @POST("setSpeedLimit")
    Observable<MessageResult> setSpeedLimit(@Body RequestBody body, @Query("lang") String lang);

    /** {imei, doorOpenWarn | doorCloseWarn}. */
    @POST("updateAlarmSetting")
    Observable<MessageResult> updateAlarmSetting(@Body RequestBody body);

    /** {imei, doorOpenWarn | doorCloseWarn}. */
    @POST("setDoorWarn")
    Observable<MessageResult> setDoorWarn(@Body RequestBody body);

    /** {imei, startTime, endTime (ms)}: the replayed track of the range. */
    @GET("getTrack")
    Observable<BaseBean<TrackData>> getTrack(@QueryMap Map<String, String> map);

    /** {imei, name, deviceName, timeout, note, language, unitType, host}: {code, result = link}. */
    @POST("getShareLink")
    Observable<ResponseBody> getShareLink(@Body RequestBody body);

    /** JSON array of IMEIs; uid = the operation; query {deviceType?}. */
    @POST("submitImeis")
    Observable<ResponseBody> submitImeis(@Body RequestBody body, @Query("uid") String uid,
                                         @QueryMap Map<String, String> query);

    @GET("searchDevice")
    Observable<BaseBean<List<SearchDeviceBean>>> searchDevice(@Query("keyword") String keyword);

    /** A device's data report of one kind (0 mileage, 1 daily, 2 stays, 3 ACC, 4 fuel). */
    @GET("getDataReport")
    Observable<BaseBean<List<DataReportBean>>> getDataReport(@Query("imei") String imei, @Query("type") int type);

    // ---- fences ----

    /** Named so by its caller; answers whether the password should be changed. */
    @GET("getFenceList")
    Observable<BaseBean<Boolean>> getFenceList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("deleteFence")
    Observable<MessageResult> deleteFence(@Field("fenceId") String fenceId);

    /** The fences of a device. */
    @GET("getDeviceFences")
    Observable<FenceList> getDeviceFences(@Query("imei") String imei);

    /** A new fence: {imei, fenceName, type, setting, triggerType, alarmStatus}. */
    @POST("saveFence")
    Observable<MessageResult> saveFence(@Body RequestBody body);

    @GET("getRouteList")
    Observable<List<AssociationFenceRouteBean>> getRouteList(@QueryMap Map<String, Object> map);

    // ---- instructions ----

    @GET("getInstructionList")
    Observable<InstructionsBean> getInstructionList(@Query("imei") String imei, @Query("signature") String signature);

    /** {instructionId, imei, platformType[, instructionParameterBeans]}; signature or lang. */
    @POST("setInstruction")
    Observable<InstructionResultBean> setInstruction(@Query("signature") String signature, @Body RequestBody body);

    @GET("getInstructionHistory")
    Observable<HistoryInstructions> getInstructionHistory(@QueryMap Map<String, String> map);

    @GET("getInstructTypes")
    Observable<List<InstructTypeBean>> getInstructTypes(@QueryMap Map<String, Object> map);

    /** The instruction tasks (one instruction sent to many devices): {currentPage, pageSize}. */
    @GET("rest/instructTask/list")
    Observable<Page<CommandTaskBean>> getCommandTasks(@QueryMap Map<String, Object> map);

    @GET
    Observable<Page<TaskDeviceHistoryBean>> getTaskDeviceHistory(@Url String url, @QueryMap Map<String, Object> map);

    // ---- alarms ----

    @GET("getAlarmList")
    Observable<List<AlarmInfo>> getAlarmList(@QueryMap Map<String, String> map);

    /** The alarm; the second value is the caller's token or version. */
    @GET("getAlarmDetail")
    Observable<AlarmDetailBean> getAlarmDetail(@Query("id") String id, @Query("token") String token);

    @Streaming
    @GET
    Observable<ResponseBody> getVideo(@Url String url);

    @GET
    Observable<AlarmTypeBean> getAlarmTypes(@Url String url, @QueryMap Map<String, String> map);

    @GET("fetchAlarmTypes")
    Observable<AlarmTypeBean> fetchAlarmTypes(@Query("token") String token, @QueryMap Map<String, String> map);

    /** JSON array of the alarm type ids to push; {accountId?}. */
    @POST("saveAlarmTypes")
    Observable<MessageResult> saveAlarmTypes(@Body RequestBody body, @QueryMap Map<String, String> map);

    @GET("getAlarmSound")
    Observable<AlarmSoundBean> getAlarmSound(@QueryMap Map<String, String> map);

    /** {alarmSound, channelId, alarmSoundMap}; headers {accountId?}. */
    @POST("saveAlarmSound")
    Observable<MessageResult> saveAlarmSound(@Body RequestBody body, @HeaderMap Map<String, String> header);

    @GET("getAlarmSetting")
    Observable<AlarmSettingBean> getAlarmSetting(@QueryMap Map<String, String> map);

    /** The push settings (JSON object) or the alarm types to push (JSON array); {accountId?}. */
    @POST("saveAlarmSetting")
    Observable<MessageResult> saveAlarmSetting(@Body RequestBody body, @QueryMap Map<String, String> map);

    // ---- statistics ----

    /** The fleet statistics of the account; {lang, alarmTypeIds? (ids joined by commas)}. */
    @GET("getHomeStatistics")
    Observable<BaseBean<OrgUserHomeStatisticsAll>> getHomeStatistics(@QueryMap Map<String, String> map);
    /** The account's message (notification) switches. */
    @GET("getInformationSetting")
    Observable<BaseBean<List<InformationSettingBean>>> getInformationSettings();

    /** Every switch of the account as getInformationSettings gave them, one value changed. */
    @POST("saveInformationSetting")
    Observable<MessageResult> saveInformationSettings(@Body RequestBody body);

    // ---- feedback ----

    /** {contactNumber, contacter, feedback}. */
    @POST("addFeedback")
    Observable<FeedbackBean> addFeedback(@Body RequestBody body);

    // ---- cards ----

    @GET("queryJournal")
    Observable<BaseBean<List<CardRechargeJournal>>> queryJournal(@QueryMap Map<String, String> map);

    @GET("queryStatistics")
    Observable<BaseBean<CardStaticBean>> queryStatistics(@QueryMap Map<String, String> map);

    @GET("getJournalDetail")
    Observable<BaseBean<JsonObject>> getJournalDetail(@Query("operationId") String operationId);

    /** The card balances of the account (the session's own when accountId names none). */
    @GET("getCardInfo")
    Observable<CardInfoBean> getCardInfo(@Query("accountId") String accountId);

    /** The card types the account may use; all = every card type. */
    @GET("getCardTypes")
    Observable<CardTypeBean> getCardTypes(@Query("accountId") String accountId, @Query("all") boolean all);

    /** {cardType, imeiSet, accountId, months}: renews the devices with the account's cards. */
    @POST("renewDevices")
    Observable<MessageResult> renewDevices(@Body RequestBody body);

    /** {cardType, deviceType, imeiSet, accountId, companyId, months}: new devices of a model into an organisation. */
    @POST("importDevices")
    Observable<MessageResult> importDevices(@Body RequestBody body);

    /** {accountId, accountName, targetAccountId, targetAccountName, oneMonthNum?, oneYearNum?, lifeLongNum?, remark}. */
    @POST("transferCards")
    Observable<BaseBean<String>> transferCards(@Body RequestBody body);

    /** The device models the user may use. */
    @GET("getDeviceTypes")
    Observable<DevTypeBean> getDeviceTypes(@Query("userId") String userId);

    /** The server a device of the model is set up to report to. */
    @GET("getServerInfo")
    Observable<BaseBean<JsonObject>> getServerInfo(@Query("deviceModel") String deviceModel);

    // ---- customers and transfers ----

    /** The customers below the account (the session's own when accountId names none); type 1 = card holders only. */
    @GET("getOrgTree")
    Observable<BaseBean<List<OrgTreeDialogHelper.Node>>> getOrgTree(@Query("accountId") String accountId,
                                                                     @Query("type") int type);

    /** {parentId, userName, accountName, password, contactUser, contactTel, address, followParentType, type, permissions?, deviceTypes?}. */
    @POST("createAccount")
    Observable<AccountInfoBean> createAccount(@Body RequestBody body);

    /** {parentId, accountId}: moves the customer under the new parent. */
    @POST("transferCustomer")
    Observable<BaseBean<String>> transferCustomer(@Body RequestBody body);

    /** {imeiSet, isMove, isReset?, endTime?, ownerBean}: code 45123 lists the refused IMEIs in imeiSet. */
    @POST("transferDevices")
    Observable<BaseBean<String>> transferDevices(@Body RequestBody body);

    /** The service provider of the session's account. */
    @GET("getServiceProvider")
    Observable<BaseBean<JsonObject>> getServiceProvider();

    // ---- linked events ----

    @GET("getAssociationList")
    Observable<BaseBean<ListResult<AssociationAddBean>>> getAssociationList(@QueryMap Map<String, Object> map);

    @GET("getAssociationLogs")
    Observable<Page<AssociationLogBean>> getAssociationLogs(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("deleteAssociation")
    Observable<BaseBean<String>> deleteAssociation(@Field("id") String id);

    /** {active}. */
    @FormUrlEncoded
    @POST("updateAssociation")
    Observable<BaseBean<String>> updateAssociation(@Query("id") String id, @FieldMap Map<String, Object> map);

    @GET("getAssociationDetail")
    Observable<BaseBean<AssociationAddBean>> getAssociationDetail(@Query("id") String id);

    /** The event as JSON (AssociationAddBean): with its id an edit, without one a new event. */
    @POST("saveAssociation")
    Observable<BaseBean<String>> saveAssociation(@Body RequestBody body);

    // ---- reports ----

    /** {startTime, endTime (ms), typeId?}: per device, how often the type happened. */
    @GET("getReportForms")
    Observable<BaseBean<ListResult<ReportRecord>>> getReportForms(@QueryMap Map<String, Object> map);
}
