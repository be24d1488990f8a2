/*
 * Checks BearFunction against the server side: AES text crosses both ways with the key from
 * resources, while a wrong key or empty input gives "". It also checks that bad dates parse to
 * null and that non-successful or non-JSON answers are not treated as topic data.
 */
package com.meltedor.report.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meltedor.report.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import bearserver.BearServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class BearFunctionTest {

    @Test
    public void sDataAndBodyCipherMatchesTheServersSide() throws Exception {
        // The same resource key is given to BearServerStandIn, so the one-argument BearFunction
        // calls must use this key.
        String key = RuntimeEnvironment.getApplication().getString(R.string.bear_aes_key);
        String json = "{\"sP_USR_SN\":\"\",\"times\":\"2026-12-17 18:00:00\",\"action\":\"1\"}";

        // The result must differ from the input and decrypt back on the server side.
        String sData = BearFunction.JsAesEncrypt(json);
        assertNotEquals(json, sData);
        assertEquals(json, BearServerStandIn.jsAesDecrypt(sData, key));
        assertEquals("新店區", BearFunction.JsAesDecrypt(BearServerStandIn.jsAesEncrypt("新店區", key)));
        // Another key, or text that is no payload, gives "" (what BearApi's callers take as no data).
        assertEquals("", BearFunction.JsAesDecrypt(sData, "another key"));
        assertEquals("", BearFunction.JsAesDecrypt(""));
    }

    @Test
    public void dateParsingGivesNullForNoDate() {
        Date date = BearFunction.getDateTime("2026-12-17 18:05:00");
        assertNotNull(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(18, calendar.get(Calendar.HOUR_OF_DAY));
        // A month of 13 and a day of 45 give null, so parsing rejects them instead of rolling them
        // over.
        assertNull(BearFunction.getDateTime("2026-13-45 10:00:00"));
        assertNull(BearFunction.getDateTime("明天"));
        assertNull(BearFunction.getDateTime(""));
        // Text that is not a date gives "" rather than an exception.
        assertEquals("", BearFunction.getDateTimeString("x", 0));
    }

    @Test
    public void topicDataNeedsSuccess() {
        // Empty text, Success false and text that is not JSON all return false.
        assertFalse(BearFunction.isTopicData(""));
        assertFalse(BearFunction.isTopicData("{\"Success\":false,\"DATA\":[]}"));
        assertFalse(BearFunction.isTopicData("not json"));
    }
}
