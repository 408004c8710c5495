// Stand-in for the ad SDK's full-screen ad loader, which no registry serves (ad services are not
// rebuilt): every load succeeds at once, and show() only logs.
package common.ads.sdk.runtime;

import android.content.Context;
import android.util.Log;

import com.dravidor.core.AdListener;
import com.dravidor.core.AdLoadOptions;
import com.dravidor.core.FullAdType;

public class FullScreenAdLoader {
    private final int position;
    private AdListener listener;

    public FullScreenAdLoader(Context context, int position, FullAdType type) {
        this.position = position;
    }

    public void load(Context adContext, AdListener listener, AdLoadOptions options) {
        this.listener = listener;
        listener.onAdLoaded();
    }

    public void show() {
        Log.i("FullScreenAdLoader", "show ad. position=" + position);
        if (listener != null) {
            listener.onAdShown();
        }
    }
}
