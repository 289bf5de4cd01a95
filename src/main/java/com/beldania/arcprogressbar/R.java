package com.beldania.arcprogressbar;

public final class R {
    public static final class attr {
        public static final int background_color=0x7f0100bc;
        public static final int max1=0x7f0100bb;
        public static final int paint_style=0x7f0100c1;
        public static final int progress1=0x7f0100ba;
        public static final int progress_color=0x7f0100bd;
        public static final int progress_end_color=0x7f0100be;
        public static final int secondary_progress_color=0x7f0100bf;
        public static final int start_location=0x7f0100c2;
        public static final int stroke_width=0x7f0100c0;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02008e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a003d;
        public static final int activity_vertical_margin=0x7f0a003e;
    }
    public static final class styleable {
        /** Attributes that can be used with a MyProgressBar. */
        public static final int[] MyProgressBar = {
            0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd,
            0x7f0100be, 0x7f0100bf, 0x7f0100c0, 0x7f0100c1,
            0x7f0100c2
        };
        // Offsets of each attribute in the MyProgressBar array.
        public static final int MyProgressBar_background_color = 2;
        public static final int MyProgressBar_max1 = 1;
        public static final int MyProgressBar_paint_style = 7;
        public static final int MyProgressBar_progress1 = 0;
        public static final int MyProgressBar_progress_color = 3;
        public static final int MyProgressBar_progress_end_color = 4;
        public static final int MyProgressBar_secondary_progress_color = 5;
        public static final int MyProgressBar_start_location = 8;
        public static final int MyProgressBar_stroke_width = 6;
    };
    public static final class id {
        public static final int bottom=0x7f0b0044;
        public static final int fill=0x7f0b0042;
        public static final int left=0x7f0b0045;
        public static final int right=0x7f0b0046;
        public static final int stroke=0x7f0b0043;
        public static final int top=0x7f0b0047;
    }
}
