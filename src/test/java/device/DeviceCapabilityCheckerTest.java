package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilityCheckerTest {

    @Test
    public void mainlandChineseUsesTheBaiduVariantOtherRegionsGoogle() {
        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
        assertTrue(DeviceCapabilityChecker.isSupported());
        AppConfig.getInstance().put("country", "TW");
        assertFalse(DeviceCapabilityChecker.check());
        AppConfig.getInstance().put("language", "en");
        AppConfig.getInstance().put("country", "US");
        assertFalse(DeviceCapabilityChecker.isSupported());
    }
}
