package com.wanway.utils.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcacheTest {

    @Test
    public void theLoginCacheIsTheSettingsStore() {
        Acache.get().setCache("isLogin", 1);
        Acache.get().setCache("is_device_login", true);
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
        assertTrue(AppConfig.getInstance().getBoolean("is_device_login"));

        AppConfig.getInstance().put("accountName", "fleet01");
        assertEquals("fleet01", Acache.get().getString("accountName"));
        Acache.get().remove("isLogin");
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
    }
}
