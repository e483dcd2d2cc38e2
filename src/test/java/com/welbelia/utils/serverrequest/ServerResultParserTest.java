/*
 * Checks how ServerResultParser splits a raw answer into its leading array of status objects and
 * the data that follows it. Quotes, escapes and brackets inside strings must not end the array
 * early. Codes that are not success go to the failure list. Malformed text makes the parser
 * invalid and leaves the data empty.
 */
package com.welbelia.utils.serverrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splitting a Result text into its status array and its data, on the edges real answers have. */
@RunWith(RobolectricTestRunner.class)
public class ServerResultParserTest {

    @Test
    public void dataAfterTheStatusArrayIsKeptWhole() {
        // The leading whitespace is skipped. "OK ] {" inside the message does not close the array,
        // and the data's "a]b" and nested arrays are kept whole.
        ServerResultParser array = new ServerResultParser(
                " \n[{\"StateCode\":1001,\"StateMsg\":\"OK ] {\"}][{\"Name\":\"a]b\",\"Tags\":[1,[2]]}]");
        assertTrue(array.isResultValid());
        assertEquals(1001, array.getSuccRequestStatus().getStateCode());
        assertEquals("OK ] {", array.getSuccRequestStatus().getStateMsg());
        assertEquals("[{\"Name\":\"a]b\",\"Tags\":[1,[2]]}]", array.getResultData());

        // The escaped quotes in the message come back as plain quotes, and the data may be an
        // object instead of an array.
        ServerResultParser object = new ServerResultParser("[{\"StateCode\":1001,\"StateMsg\":\"\\\"q\\\"\"}]{\"PSPhone\":\"1\"}");
        assertEquals("\"q\"", object.getSuccRequestStatus().getStateMsg());
        assertEquals("{\"PSPhone\":\"1\"}", object.getResultData());
    }

    @Test
    public void failuresAreCollectedAndNoSuccessIsReported() {
        // Neither code counts as success here, so both are kept as failures and no data follows.
        ServerResultParser parser = new ServerResultParser(
                "[{\"StateCode\":1004,\"StateMsg\":\"out\"},{\"StateCode\":2002,\"StateMsg\":\"none\"}]");
        assertTrue(parser.isResultValid());
        assertNull(parser.getSuccRequestStatus());
        assertEquals(2, parser.getFailRequestStatuses().size());
        assertEquals(1004, parser.getFailRequestStatuses().get(0).getStateCode());
        assertEquals("", parser.getResultData());
    }

    @Test
    public void unreadableAnswersAreInvalid() {
        // The inputs are null, empty, an empty array, a bare object, an unclosed array, a
        // mismatched brace, text before the array and a non-numeric code.
        for (String result : new String[]{null, "", "[]", "{\"StateCode\":1001}", "[{\"StateCode\":1001}",
                "[{\"StateCode\":1001}}", "OK[{\"StateCode\":1001}]", "[{\"StateCode\":\"x\"}]"}) {
            ServerResultParser parser = new ServerResultParser(result);
            assertFalse(result, parser.isResultValid());
            assertEquals(result, "", parser.getResultData());
        }
    }
}
