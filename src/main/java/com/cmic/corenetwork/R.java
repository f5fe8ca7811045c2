package com.cmic.corenetwork;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int  app_name                  = 0x7f0e0080;

        private string() {
        }
    }
}
