/*
 * Hosts a Baidu turn-by-turn navigation screen whose destination follows a tracked device.
 * onCreate reads the device imei, map type and destination from the launching Intent, passes all
 * extras plus a full-screen flag to the SDK's route guide manager, shows the view it returns, and
 * registers navigation, view and TTS listeners. While the Activity is resumed, a main-thread
 * Handler polls the server every 10 seconds for the device status. When the reported coordinates
 * differ from the current destination, it moves the navigation end point there. Lifecycle, key,
 * permission and activity-result callbacks are forwarded to the same manager, which the Activity
 * holds from onCreate until onDestroy.
 */
package com.ww.libbaidumap.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.baidu.navisdk.adapter.BNRoutePlanNode
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBNRouteGuideManager
import com.baidu.navisdk.adapter.IBNTTSManager
import com.baidu.navisdk.adapter.IBNaviListener
import com.baidu.navisdk.adapter.IBNaviViewListener
import com.baidu.navisdk.adapter.struct.BNGuideConfig
import com.baidu.navisdk.adapter.struct.BNHighwayInfo
import com.baidu.navisdk.adapter.struct.BNRoadCondition
import com.baidu.navisdk.adapter.struct.BNaviInfo
import com.baidu.navisdk.adapter.struct.BNaviLocation
import com.baidu.navisdk.ui.routeguide.model.RGLineItem
import com.blankj.utilcode.util.LogUtils
import com.ww.appcore.bean.DeviceDetailBean
import com.ww.appcore.net.utils.BaseObserver
import com.ww.appcore.net.utils.RetrofitUtil
import com.ww.appcore.net.utils.RxHelper

import java.util.Date

@SuppressLint("Registered")
class BaiduGuideActivity : AppCompatActivity() {
    private val TAG = BaiduGuideActivity::class.java.name //类名



    /**
     * Obtained in onCreate and dereferenced with !! by every forwarding callback, so those
     * callbacks assume onCreate got a manager; set back to null at the end of onDestroy.
     */
    private var mRouteGuideManager: IBNRouteGuideManager? = null
    /**
     * Never changes from DAY, so supportFullScreen always asks for dark status-bar icons on API 23
     * and above.
     */
    private val mMode = IBNaviListener.DayNightMode.DAY //昼夜模式(日间模式)
    var view: View? = null
    /**
     * Put back to its initial -1 each time onStartYawing fires.
     */
    private var overSpeedDistance = -1 //监测超速剩余距离

    /**
     * Any message, whatever its content, triggers one device request. Both outcomes of that
     * request post the next message, so the loop keeps itself going until a lifecycle method
     * removes the pending messages.
     */
    private var mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getDataFromServer() //请求设备数据
        }
    }

    private var imei: String? = "" //设备imei
    private var mapType = 1 //地图类型
    /**
     * Starts as the Intent's destination and is overwritten with each new device position, so it
     * holds the current end node. If no extras arrive it stays 0.0, and the first valid position
     * then counts as a change.
     */
    private var defaultLat = 0.0 //导航终点纬度
    private var defaultLng = 0.0 //导航终点经度
    private var curRemainDistance = 0 //当前剩余行驶距离

    /**
     * 获取传递过来的数据
     */
    private fun getExtraData() {
        val intent: Intent = this.intent
        val bundle: Bundle? = intent.extras
        // With no extras, all four fields keep their defaults. With extras but no mapType key,
        // getInt returns 0, which replaces the default 1.
        if (bundle != null) {
            //设备imei
            imei = bundle.getString("imei")
            //地图类型
            mapType = bundle.getInt("mapType")
            //导航终点纬度
            defaultLat = bundle.getDouble("defaultLat", 0.0)
            //导航终点经度
            defaultLng = bundle.getDouble("defaultLng", 0.0)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the window flags already apply to the guide view; the
        // result reaches the SDK under is_support_full_screen.
        var isSupportFullScreen: Boolean = supportFullScreen()
        val extras: Bundle? = intent.extras
        getExtraData()
        // A fresh Bundle receives a copy of every launch extra, so the SDK sees imei, mapType and
        // the coordinates along with the full-screen flag.
        val params = Bundle()
        extras?.let {
            params.putAll(extras)
        }
        params.putBoolean("is_support_full_screen", isSupportFullScreen)
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager()
        mRouteGuideManager?.apply {
            //guideConfig含了创建诱导页的一些参数
            val guideConfig = BNGuideConfig.Builder()
                    .params(params) //参数，可有可无
                    .build()
            // The SDK builds the whole guide UI; if it returns null, no content view is set.
            view = mRouteGuideManager!!.onCreate(this@BaiduGuideActivity, guideConfig)

        }
        view?.let { it1 -> setContentView(it1) }
        // Listeners are attached after the guide page exists; routeGuideEvent fetches the manager
        // again from the factory instead of using mRouteGuideManager.
        initTTSListener()
        routeGuideEvent()

    }

    /**
     * 从服务器获取当前设备状态并更新状态
     */
    private fun getDataFromServer() {
        // Query parameters for one poll. v is the current time in whole seconds because integer
        // division drops the milliseconds; for example, 5,999 ms becomes "5".
        val params: MutableMap<String, String> = HashMap()
        params["isNeedAddress"] = "false"
        // Bundle.getString returns null when the key is missing, and null.toString() then sends
        // the literal text "null".
        params["imei"] = imei.toString()
        params["mapType"] = mapType.toString()
        params["v"] = "${Date().time / 1000}"
        RetrofitUtil.getNetSrvice()
                .getDeviceInfo(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(object : BaseObserver<DeviceDetailBean>() {
                    override fun onFailure(errorMsg: String) {

                        LogUtils.e("getDeviceInfo:$errorMsg")
                        // A failure still schedules a retry in 10 seconds. Clearing first ensures
                        // that only one poll is ever pending.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.sendEmptyMessageDelayed(0, 10000)
                    }

                    override fun onSuccess(data: DeviceDetailBean?) {
                        // The next poll is scheduled before the data is checked, so an unusable
                        // response (non-zero code or missing status) does not stop polling.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.sendEmptyMessageDelayed(0, 10000)
                        var resultBean = data?.resultBean
                        if (data != null && resultBean != null && resultBean.code == 0) {
                            val deviceStatusBean = data.deviceStatusBean
                            if (deviceStatusBean != null) {
                                try {
                                    val lat = deviceStatusBean.lat?.toDouble()!!
                                    val lng = deviceStatusBean.lng?.toDouble()!!
                                    // Exact double comparison: a destination of 22.5,113.9 and a
                                    // report of 22.5,113.9 skips rerouting, while any differing
                                    // digit resets the end node and stores the new pair.
                                    if (defaultLat == lat && defaultLng == lng) {
                                        Log.e("--------", "无需重新导航$lat   $lng")
                                    } else {
                                        Log.e("--------", "重新导航")
                                        defaultLat = lat
                                        defaultLng = lng
                                        val endNode = BNRoutePlanNode.Builder()
                                                .latitude(lat)
                                                .longitude(lng)
                                                .build()
                                        // Changes the destination of the navigation already
                                        // running instead of starting a new route.
                                        BaiduNaviManagerFactory.getRouteGuideManager().resetEndNodeInNavi(endNode)

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Log.e("--------", "数据异常无需重新导航" + e.message)
                                }
                            }
                        }
                    }
                })

    }


    /**
     * Registers one IBNaviListener and one IBNaviViewListener on the factory's route guide
     * manager. Each callback either passes a description string to showControl, does nothing, or,
     * for onNaviGuideEnd, finishes the Activity.
     */
    private fun routeGuideEvent(){
        /**基础导航事件监听***/
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(object : IBNaviListener{
            override fun onLocationChange(naviLocation: BNaviLocation) {
                showControl("GPS位置有更新时的回调:")
            }


            override fun onMapStateChange(mapStateMode: IBNaviListener.MapStateMode) {
                showControl("底图操作态和导航态的回调:onMapStateChange");
            }

            override fun onGuideInfoUpdate(naviInfo: BNaviInfo) {
                showControl("诱导信息——"+naviInfo)
            }

            override fun onRoadNameUpdate(name:String?) {
                showControl("当前路名更新——"+name)
            }

            override fun onSpeedUpdate(speed:Int, overSpeed:Int) {
            }


            override fun onViaListRemainInfoUpdate(msg: Message) {
            }

            override fun onEnlargeMapUpdate(action: IBNaviListener.Action, enlargeMap: View, remainDistance: String?, progress: Int, roadName: String?, turnIcon: Bitmap) {
            }

            override fun onStartYawing(flag: String?) {
                // Yawing resets the over-speed distance to its starting value of -1.
                overSpeedDistance = -1
                showControl("开始偏航的回调");
            }


            override fun onOverSpeed(speed: Int, isOverSpeed: Int) {

            }

            override fun onPreferChanged(preferType: Int) {
            }

            override fun onMainSideBridgeUpdate(type: Int) {
            }

            override fun onYawingSuccess() {
                showControl("偏航成功的回调");
            }

            override fun onYawingArriveViaPoint(index: Int) {
            }

            override fun onNotificationShow(msg: String?) {
                Log.e(TAG, msg.toString())
                showControl("导航中通知型消息的回调" + msg);
            }

            override fun onDayNightChanged(style: IBNaviListener.DayNightMode) {}

            override fun onHeavyTraffic() {
                Log.e(TAG, "onHeavyTraffic")
                showControl("导航中前方一公里出现严重拥堵的回调");
            }

            override fun onRoadConditionInfoUpdate(totalLength: Double, trafficInfo: List<BNRoadCondition>) {
            }

            override fun onLaneInfoUpdate(action: IBNaviListener.Action, laneItems: MutableList<out RGLineItem>?) {
                // Checks for a null or empty list before reading the first item.
                if (laneItems != null && laneItems.size > 0) {
                    showControl("车道线信息更新:$action" + laneItems[0].toString() + " ...")

                }
            }

            override fun onRemainInfoUpdate(remainDistance: Int, remainTime: Int) {
                showControl("距离目的地的剩余——"+remainDistance+"m "+remainTime+"s")
            }

            override fun onHighWayInfoUpdate(action: IBNaviListener.Action, info: BNHighwayInfo) {
                showControl("高速信息——"+action+" "+info)
            }

            override fun onFastExitWayInfoUpdate(action:IBNaviListener.Action,name:String?,dist:Int,id:String?) {
                showControl("快速路出口信息——"+action+" "+name+ " 出口还有"+dist+ "米");
            }

            // The only place the Activity finishes itself, since onBackPressed hands Back to the
            // SDK without calling super.
            override fun onNaviGuideEnd() {
                finish()
            }

            override fun onArriveDestination() {
                // Reads the trip result from the manager at the moment of arrival.
                val naviResultInfo = BaiduNaviManagerFactory
                        .getRouteGuideManager()
                        .naviResultInfo
                showControl("抵达目的地："+naviResultInfo)
            }

            override fun onArrivedWayPoint(index: Int) {
                showControl("到达途径点——"+index)
            }
        })



      /**导航页面view事件监听***/
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(object : IBNaviViewListener {
            override fun onMapClicked(x:Double,y:Double) {
                showControl("地图点击的回调(国测局GCJ02坐标):x=" + x + " y=" + y+"onMapClicked");
            }

            override fun onMapMoved() {
                Log.e(TAG, "onMapMoved")
                showControl("移动地图的回调onMapMoved")
            }

            override fun onMainInfoPanCLick() {
                showControl("诱导面板的点击");
            }

            override fun onNaviBackClick() {
                Log.e(TAG, "onNaviBackClick")
                showControl("导航页面左下角退出按钮点击")
            }

            override fun onRefreshBtnClick() {
                showControl("刷新按钮");
            }

            override fun onFloatViewClicked() {
                showControl("后台诱导悬浮窗的点击");
            }

            override fun onFullViewButtonClick(show: Boolean) {
                showControl("全览按钮的点击");
            }

            override fun onNaviTurnClick() {
                showControl("界面左上角转向操作的点击");
            }

            override fun onFullViewWindowClick(show: Boolean) {
                showControl("全览小窗口的点击");
            }

            override fun onNaviSettingClick() {
                Log.e(TAG, "onNaviSettingClick")
                showControl("底部右边更多设置按钮点击")
            }

            override fun onBottomBarClick(action: IBNaviViewListener.Action) {
                showControl("底部中间部分点击");
            }

            override fun onZoomLevelChange(type: Int) {
            }
        })



    }

    /**
     * 初始化tts事件监听
     */
    private fun initTTSListener() {
        // The listener and the main-looper Handler registered here are both cleared again by
        // unInitTTSListener, which runs from onDestroy.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(object : IBNTTSManager.IOnTTSPlayStateChangedListener {
            override fun onPlayStart() {
            }

            override fun onPlayEnd(speechId: String?) {
            }

            override fun onPlayError(code: Int, message: String?) {
            }
        })
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(object : Handler(Looper.getMainLooper()) {})
    }

    /**
     * 反注册tts事件监听
     */
    private fun unInitTTSListener() {
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null)
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(null)
    }

    override fun onStart() {
        super.onStart()
        mRouteGuideManager!!.onStart()
    }


    override fun onResume() {
        super.onResume()
        // Clears any leftover message and schedules the first poll 10 seconds later, so polling
        // starts only when the screen is in front and never runs twice at once.
        mHandler.removeCallbacksAndMessages(null)
        //开始请求数据
        mHandler.sendEmptyMessageDelayed(0, 10000)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRouteGuideManager!!.onResume()
    }


    /**
     * Messages are also removed here, as in onStop and onDestroy, so the server is queried only
     * between onResume and onPause; the keep-screen-on flag set in onResume is dropped too.
     */
    override fun onPause() {
        super.onPause()
        mRouteGuideManager!!.onPause()
        // 停止请求数据
        mHandler.removeCallbacksAndMessages(null)
        //取消亮屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }


    override fun onStop() {
        super.onStop()
        // 停止请求数据
        mHandler.removeCallbacksAndMessages(null)
        mRouteGuideManager!!.onStop()

    }


    override fun onDestroy() {
        super.onDestroy()
        // 停止请求数据
        mHandler.removeCallbacksAndMessages(null)
        mRouteGuideManager!!.onDestroy(false)
        unInitTTSListener()
        mRouteGuideManager = null
    }


    override fun onBackPressed() {
        // Back presses go only to the SDK; without the super call, Back never closes the Activity
        // directly.
        mRouteGuideManager!!.onBackPressed(false, true)
    }

    // 忽略屏幕方向设置
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mRouteGuideManager!!.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The SDK sees every key first; only keys it does not consume reach the default Activity
        // handling.
        return if (mRouteGuideManager!!.onKeyDown(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    /**
     * Lets the window draw under the status bar on API 21 and above and returns true; below API 21
     * it changes nothing and returns false, a result that onCreate passes to the SDK.
     */
    private fun supportFullScreen(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // On API 21 and 22, which lack the light-status-bar flag, a translucent black tint is
            // used instead of full transparency.
            window.statusBarColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0x2D000000 else Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Reads back the flags just written and, since mMode is DAY, adds dark status-bar
                // icons.
                var systemUiVisibility = window.decorView.systemUiVisibility
                if (mMode == IBNaviListener.DayNightMode.DAY) {
                    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                window.decorView.systemUiVisibility = systemUiVisibility
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            }
            // statusBarColor only takes effect when the window draws the system bar backgrounds
            // itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the SDK after the default handling.
        mRouteGuideManager!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mRouteGuideManager!!.onActivityResult(requestCode, resultCode, data)
    }


    private fun showControl(msg:String) {
    }
}
