/*
 * Dialog that lists prize preview images in a container from its layout; btn_close dismisses it.
 * setPrizes fills the container with one fixed-size ImageView per prize and starts an ImageLoader
 * fetch into each.
 */
package common.app.lib.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravidor.feedlucky.R;
import com.dravidor.feedlucky.data.PrizeData;

import java.util.List;

/**
 * Shows the preview images of the prizes that can be won.
 */
public class PrizePreviewDialog extends Dialog {
    private final LinearLayout container;

    public PrizePreviewDialog(Activity activity) {
        super(activity);
        // The layout has its own title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before the content is set, or the window rejects
        // it.
        setContentView(R.layout.dialog_prize_preview);
        container = findViewById(R.id.prize_container);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the shown images with one per prize, each loaded from its preview URL.
     */
    public void setPrizes(List<PrizeData> prizes) {
        // Clearing first lets setPrizes be called again without stacking old images.
        container.removeAllViews();
        // Each image is an 80 dp square with 4 dp on every side; at density 2 that is 160 and 8
        // pixels.
        int size = (int) DisplayUtil.toPixels(getContext(), 80);
        int margin = (int) DisplayUtil.toPixels(getContext(), 4);
        for (PrizeData prize : prizes) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, params);
            ImageLoader.load(imageView, prize.getPreview());
        }
    }
}
