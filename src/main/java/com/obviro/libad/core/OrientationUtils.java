package com.obviro.libad.core;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtils {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
