/*
 * Checks two shared-library rules under Robolectric: JAVATool's code checks each match one value
 * of a response's "code" field, and GlobalTimeTool converts between the server's date-time text
 * and a Date.
 */
package com.jalridex.musicradio;

import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.JAVATool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The response-code and time rules that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {

    @Test
    public void responseCodes() throws Exception {
        // Code 500 counts as success; a body without any "code" field (the last assertion) must
        // not pass as 500.
        JSONObject success = new JSONObject("{\"code\":500,\"data\":{}}");
        JSONObject notRegistered = new JSONObject("{\"code\":496}");
        JSONObject soldOut = new JSONObject("{\"code\":497}");
        assertTrue(JAVATool.isJsonCode500(success));
        assertFalse(JAVATool.isJsonCode500(notRegistered));
        assertTrue(JAVATool.isJsonCode496(notRegistered));
        assertTrue(JAVATool.isJsonCode497(soldOut));
        assertFalse(JAVATool.isJsonCode497(success));
        assertFalse(JAVATool.isJsonCode500(new JSONObject("{\"data\":{}}")));
    }

    @Test
    public void globalTimeParsesTheServerFormatAndTakesNowForAnythingElse() {
        // A round trip from text to Date to millis and back must give the same text; empty text
        // falls back to the present time, allowed 5 seconds of drift.
        String time = "2026-01-02 03:04:05";
        assertEquals(time, GlobalTimeTool.getGlobalTime(GlobalTimeTool.getGlobalTimeDate(time).getTime()));
        long now = new Date().getTime();
        assertTrue(Math.abs(GlobalTimeTool.getGlobalTimeDate("").getTime() - now) < 5000);
    }
}
