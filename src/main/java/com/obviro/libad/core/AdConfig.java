package com.obviro.libad.core;

import android.content.Context;

import com.obviro.libad.R;

public class AdConfig {

    public static boolean ctrEnabled;
    public static boolean stopBackEnabled;

    public static void loadAdFlags(Context context) {

        context.getString(R.string.use_service);
        String ctrEnableInfoLocal = context.getString(R.string.isCtrOpen);
        String stopBackEnableInfoLocal = context.getString(R.string.isStopBack);
        if (!"0".equals(ctrEnableInfoLocal)) {
            ctrEnabled=true;
        }
        if (!"0".equals(stopBackEnableInfoLocal)) {
            stopBackEnabled=true;
        }
    }
}
