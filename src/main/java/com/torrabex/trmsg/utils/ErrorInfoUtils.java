package com.torrabex.trmsg.utils;

import com.torrabex.trmsg.R;

/**
 * 错误信息转换
 */

public class ErrorInfoUtils {
    /**
     * Maps a server error code string to a message resource. Matching is exact text, so null, "01"
     * or " 1" all fall through to server_error.
     */
    public static int errInfo(String errorcode){
        if ("-1".equals(errorcode))
            return R.string.errorcode_parse_error;
        if ("1".equals(errorcode))
            return R.string.errorcode_unknown;
        if ("2".equals(errorcode))
            return R.string.errorcode_unknownversion;
        if ("3".equals(errorcode))
            return R.string.errorcode_invalidparams;
        if ("4".equals(errorcode))
            return R.string.errorcode_exists;
        if ("5".equals(errorcode))
            return R.string.errorcode_notexists;
        if ("6".equals(errorcode))
            return R.string.errorcode_timeout;
        if ("7".equals(errorcode))
            return R.string.errorcode_logined;
        if ("8".equals(errorcode))
            return R.string.errorcode_notlogined;
        if ("9".equals(errorcode))
            return R.string.errorcode_noaccount;
        if ("10".equals(errorcode))
            return R.string.errorcode_pwderror;
        if ("11".equals(errorcode))
            return R.string.errorcode_userlock;
        if ("12".equals(errorcode))
            return R.string.errorcode_tokenerr;
        if ("13".equals(errorcode))
            return R.string.errorcode_overstep;
        if ("14".equals(errorcode))
            return R.string.errorcode_nopermission;
        if ("15".equals(errorcode))
            return R.string.errorcode_noaddfriendresult;
        if ("16".equals(errorcode))
            return R.string.errorcode_noaddgroupresult;
        return R.string.server_error;
    }
}
