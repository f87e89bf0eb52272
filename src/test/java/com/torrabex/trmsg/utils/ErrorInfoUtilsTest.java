/*
 * Checks that ErrorInfoUtils.errInfo turns server error codes into string resource ids. The code
 * is matched as text: "010" gives the generic server error although it reads as 10. Null and codes
 * without an entry, such as "17", give the same fallback.
 */
package com.torrabex.trmsg.utils;

import static org.junit.Assert.assertEquals;

import com.torrabex.trmsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorInfoUtilsTest {

    @Test
    public void serverCodesGiveTheirMessagesAndAnyOtherTextTheServerError() {
        assertEquals(R.string.errorcode_parse_error, ErrorInfoUtils.errInfo("-1"));
        assertEquals(R.string.errorcode_noaccount, ErrorInfoUtils.errInfo("9"));
        assertEquals(R.string.errorcode_pwderror, ErrorInfoUtils.errInfo("10"));
        assertEquals(R.string.errorcode_noaddgroupresult, ErrorInfoUtils.errInfo("16"));
        assertEquals(R.string.server_error, ErrorInfoUtils.errInfo("17"));
        assertEquals(R.string.server_error, ErrorInfoUtils.errInfo("010"));
        assertEquals(R.string.server_error, ErrorInfoUtils.errInfo(null));
    }
}
