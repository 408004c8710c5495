// Stand-in for an install-attribution SDK, which no registry serves: every install is organic.
package com.obviro.buychannel;

import android.content.Context;

public class BuyChannelManager {
    /** User type of an install that came without a campaign. */
    public static final String USER_TYPE_ORGANIC = "0";

    private static BuyChannelManager instance;

    public static synchronized BuyChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new BuyChannelManager();
        }
        return instance;
    }

    /**
     * The install's user type, a number as text.
     */
    public String getUserType() {
        return USER_TYPE_ORGANIC;
    }
}
