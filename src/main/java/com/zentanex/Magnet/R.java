package com.zentanex.Magnet;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int bottom_shadow = 0x7f080062;
        public static final int ic_close = 0x7f0800a1;
        public static final int ic_launcher = 0x7f0800a4;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int x_button_holder = 0x7f0d008b;

        private layout() {
        }
    }

    public static final class anim {
        public static final int slide_down = 0x7f020012;
        public static final int slide_up = 0x7f020017;

        private anim() {
        }
    }

    public static final class dimen {
        public static final int default_padding_bottom = 0x7f070302;

        private dimen() {
        }
    }

    public static final class id {
        public static final int shadow = 0x7f0a01a4;
        public static final int xButton = 0x7f0a021c;
        public static final int xButtonImg = 0x7f0a021d;

        private id() {
        }
    }
}
