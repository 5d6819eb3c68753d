/*
 * Sets up the Baidu map SDK from an Application with BD09LL coordinates, then creates a
 * BMapManager, keeps it in the companion's shared field and initialises it with a listener that
 * logs whether key authorization succeeded.
 */
package com.ww.libbaidumap

import android.app.Application
import android.util.Log

import com.baidu.lbsapi.BMapManager
import com.baidu.lbsapi.MKGeneralListener
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

/**
 * 初始化SDK 管理地图引擎
 */
class BaiduSDKInitializer {

    companion object {
        private val Tag = BaiduSDKInitializer::class.java.name

        private var mBMapManager: BMapManager? = null

        @JvmStatic
        fun initDefault(application: Application) {
            Log.e(Tag, "百度sdk开始初始化")
            SDKInitializer.initialize(application)
            //设置使用的坐标类型为BD09LL
            SDKInitializer.setCoordType(CoordType.BD09LL)

            //创建地图引擎管理对象
            mBMapManager = BMapManager(application)

            //使用之前需要调用init进行初始化
            val res = mBMapManager?.init(MyGeneralListener())
            // The check is true both for a false result and for a null one, so either is logged as
            // an initialisation error.
            if (res != true) {
                Log.e(Tag, "BMapManager  初始化错误!")
            }
        }

        fun initdata() {
        }

        // 委托MKGeneralListener 做出相应的验证提醒
        class MyGeneralListener : MKGeneralListener {
            override fun onGetPermissionState(iError: Int) {
                // Any nonzero state code counts as an authorization failure; only zero is logged
                // as success.
                if (iError != 0) {
                    // 授权Key错误：
                    Log.e(Tag, "请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: $iError")
                } else {
                    Log.e(Tag, "key认证成功")
                }
            }

        }
    }


}
