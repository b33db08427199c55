package com.vallelor.bottomdialog;

public final class R {


    public static final class anim {
        public static final int pickerview_slide_in_bottom = 0x7f010026;
        public static final int pickerview_slide_out_bottom = 0x7f010027;
    }

    public static final class id {
        public static final int listview = 0x7f090279;
        public static final int ll_bottom = 0x7f090282;
        public static final int rl_close = 0x7f090388;
        public static final int tv_item = 0x7f090498;
        public static final int view_line = 0x7f0905dd;
    }

    public static final class layout {
        public static final int item_bottom_dialog = 0x7f0b00e9;
        public static final int list_dialog = 0x7f0b011e;
    }

    public static final class string {
        public static final int app_name = 0x7f0e005c;
    }

    public static final class style {
        public static final int BottomDialog = 0x7f0f00b6;
        public static final int picker_view_slide_anim = 0x7f0f01da;
    }
}
