package com.torrabex.trmsg;

/**
 * Manifest 权限类
 * */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name kept under the app's own com.torrabex.trmsg namespace.
         */
        public static final String JPUSH_MESSAGE =
                "com.torrabex.trmsg.permission.JPUSH_MESSAGE";
    }
}
