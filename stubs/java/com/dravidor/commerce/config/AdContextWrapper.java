// Stand-in for the ad SDK's context helper, which no registry serves: wraps the context as it is.
package com.dravidor.commerce.config;

import android.content.Context;
import android.content.ContextWrapper;

public class AdContextWrapper {
    public static Context crateAdContext(Context context, String extra) {
        return new ContextWrapper(context);
    }
}
