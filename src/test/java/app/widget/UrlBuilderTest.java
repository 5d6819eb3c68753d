package app.widget;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiConstants;
import config.UrlConstants;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void pathsGoOnTheStoredServerAndDevicePagesCarryTheImei() {
        String savedHost = ApiConstants.BASE_HOST;
        ApiConstants.setHost("http://127.0.0.1:8080");
        try {
            check();
        } finally {
            ApiConstants.BASE_HOST = savedHost;
        }
    }

    private void check() {
        assertEquals("http://127.0.0.1:8080/rest/auth/logout?token=t&appType=9",
                UrlBuilder.build("/rest/auth/logout?token=t&appType=9"));
        Uri page = Uri.parse(UrlBuilder.build(UrlConstants.DEVICE_SETTING_URL, "868120001"));
        assertEquals("/" + UrlConstants.DEVICE_SETTING_URL, page.getPath());
        assertEquals("868120001", page.getQueryParameter("imei"));
        assertEquals(27000, UrlBuilder.parseTimeToSeconds("07:30"));
    }
}
