package app.widget;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ParamFormatterTest {

    @Test
    public void passwordsGoOutAsTheirMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", ParamFormatter.format("123456"));
        assertEquals(ParamFormatter.getMD5("Aa123456%"), ParamFormatter.format("Aa123456%"));
    }
}
