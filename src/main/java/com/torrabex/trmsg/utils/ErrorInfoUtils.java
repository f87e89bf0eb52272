/*
 * Maps a server error code string to the string resource id of its user-facing message, falling
 * back to a generic server error message for any unknown code.
 */
package com.torrabex.trmsg.utils;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.eventbus.EventTag;

/**
 * 错误信息转换
 */

public class ErrorInfoUtils {
    /**
     * Each check calls equals on the EventTag constant, so a null errorcode never throws; like any
     * unmatched code, it ends at R.string.server_error. The result is a resource id, not text, so
     * it must be resolved with getString or a setter that takes ids. Checks run in order and
     * return on the first match, so if two constants held the same value, the earlier one would
     * win.
     */
    public static int errInfo(String errorcode){
        if (EventTag.ERRORCODE_PARSE_ERROR.equals(errorcode))
            return R.string.errorcode_parse_error;
        if (EventTag.ERRORCODE_UNKNOWN.equals(errorcode))
            return R.string.errorcode_unknown;
        if (EventTag.ERRORCODE_UNKNOWNVERSION.equals(errorcode))
            return R.string.errorcode_unknownversion;
        if (EventTag.ERRORCODE_INVALIDPARAMS.equals(errorcode))
            return R.string.errorcode_invalidparams;
        if (EventTag.ERRORCODE_EXISTS.equals(errorcode))
            return R.string.errorcode_exists;
        if (EventTag.ERRORCODE_NOTEXISTS.equals(errorcode))
            return R.string.errorcode_notexists;
        if (EventTag.ERRORCODE_TIMEOUT.equals(errorcode))
            return R.string.errorcode_timeout;
        if (EventTag.ERRORCODE_LOGINED.equals(errorcode))
            return R.string.errorcode_logined;
        if (EventTag.ERRORCODE_NOTLOGINED.equals(errorcode))
            return R.string.errorcode_notlogined;
        if (EventTag.ERRORCODE_NOACCOUNT.equals(errorcode))
            return R.string.errorcode_noaccount;
        if (EventTag.ERRORCODE_PWDERROR.equals(errorcode))
            return R.string.errorcode_pwderror;
        if (EventTag.ERRORCODE_USERLOCK.equals(errorcode))
            return R.string.errorcode_userlock;
        if (EventTag.ERRORCODE_TOKENERR.equals(errorcode))
            return R.string.errorcode_tokenerr;
        if (EventTag.ERRORCODE_OVERSTEP.equals(errorcode))
            return R.string.errorcode_overstep;
        if (EventTag.ERRORCODE_NOPERMISSION.equals(errorcode))
            return R.string.errorcode_nopermission;
        if (EventTag.ERRORCODE_NOADDFRIENDRESULT.equals(errorcode))
            return R.string.errorcode_noaddfriendresult;
        if (EventTag.ERRORCODE_NOADDGROUPRESULT.equals(errorcode))
            return R.string.errorcode_noaddgroupresult;
        return R.string.server_error;
    }
}
