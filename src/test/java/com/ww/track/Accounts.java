package com.ww.track;

import com.ww.appcore.bean.LoginBean;
import com.ww.appcore.net.utils.RetrofitUtil;
import com.ww.track.utils.MD5;
import com.ww.tracknew.utils.AppNavigator;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Test-side helper: logs in to the stand-in with the app's own login call and keeps it as the login screen does. */
public final class Accounts {

    private Accounts() {
    }

    public static void login(String user, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", user);
        map.put("password", MD5.getMD5(password));
        map.put("rememberMe", "true");
        map.put("appType", "9");
        LoginBean bean = RetrofitUtil.getNetSrvice().login(map).blockingFirst();
        assertEquals("login of " + user, 0, bean.getResultBean().getCode());
        AppNavigator.INSTANCE.saveLoginInfo(bean, password, false);
    }
}
