/*
 * Converts density-independent pixels to pixels; at density 2, 80 dp gives 160.0, and the caller
 * rounds as needed.
 */
package common.app.lib.core;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

    /**
     * Converts dp to pixels for the context's screen density.
     */
    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
