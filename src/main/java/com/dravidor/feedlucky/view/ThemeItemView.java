/*
 * Row view of the prize list. It inflates item_theme into itself, shows the bound theme's small
 * preview through ImageLoader, and passes the bound ThemeInfo to its listener on a tap.
 */
package com.dravidor.feedlucky.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravidor.feedlucky.R;
import com.dravidor.feedlucky.adapter.ThemeInfo;

import common.app.lib.core.ImageLoader;

/**
 * A prize list item: the theme's small preview. A tap reports the bound theme.
 */
public class ThemeItemView extends FrameLayout {

    public interface OnThemeItemClickListener {
        void onThemeClick(ThemeInfo item);
    }

    private final ImageView previewImage;
    private ThemeInfo item;
    private OnThemeItemClickListener listener;

    public ThemeItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_theme, this, true);
        previewImage = findViewById(R.id.iv_theme_preview);
        // The handler reads item and listener at tap time, so later bind and
        // setOnThemeItemClickListener calls take effect without registering again; a tap before
        // bind passes null.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThemeClick(item);
                }
            }
        });
    }

    public void bind(ThemeInfo item) {
        this.item = item;
        // The old preview stays until the new image arrives, because nothing clears it here.
        ImageLoader.load(previewImage, item.getPreviewSmall());
    }

    public void setOnThemeItemClickListener(OnThemeItemClickListener listener) {
        this.listener = listener;
    }
}
