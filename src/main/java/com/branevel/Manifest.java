package com.branevel;

public final class Manifest {
    public static final class permission {
        /**
         * The permission name ends with this app's package, com.branevel.plm.
         */
        public static final String plm = "getui.permission.GetuiService.com.branevel.plm";
    }
}
