package com.obviro.libreminder;

public final class R {
    public final static class string {
        private string() {
        }

        public static final int app_name = 2131689528;
    }
}
