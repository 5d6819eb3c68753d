package app.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceCodeParserTest {

    @Test
    public void readsCodesAcrossSeparatorsOnceEachAndWritesThemOnePerLine() {
        ArrayList<String> codes = DeviceCodeParser.parse(" 868120001\n868120002, 868120003；868120001  868120004 ");
        assertEquals(Arrays.asList("868120001", "868120002", "868120003", "868120004"), codes);
        assertEquals("868120001\n868120002\n868120003\n868120004", DeviceCodeParser.instance.join(codes));
        assertEquals(codes, DeviceCodeParser.parse(DeviceCodeParser.instance.join(codes)));
        assertTrue(DeviceCodeParser.parse("  \n ").isEmpty());
    }
}
