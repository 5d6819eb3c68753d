package unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnitFormatUtilTest {

    @Test
    public void imperialShowsMilesAndTypedSpeedsGoBackInKmh() {
        assertEquals("10", UnitFormatUtil.formatNumber("10"));
        assertEquals("km/h", UnitFormatUtil.getSpeedUnit("km/h"));

        AppConfig.getInstance().putInt(UnitFormatUtil.KEY_UNIT, UnitFormatUtil.IMPERIAL);
        UnitFormatUtil.refresh();
        assertEquals("6.2", UnitFormatUtil.formatNumber("10"));
        assertEquals("mi", UnitFormatUtil.getUnit("km"));
        assertEquals("mph", UnitFormatUtil.getSpeedUnit("km/h"));
        assertEquals("62", UnitFormatUtil.formatSpeed("100", true));
        assertEquals("100", UnitFormatUtil.parseSpeed("62", true));
        assertEquals("1.5", UnitFormatUtil.normalize(" 1,5 mi"));
    }
}
