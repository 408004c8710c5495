/*
 * Plain holder of a won theme for the prize list. ThemeManager names the theme's local file and
 * stored id after resourceId and fetches from resourceUrl, and ThemeItemView loads previewSmall.
 */
package com.dravidor.feedlucky.adapter;

/**
 * A won theme as the prize list shows it: its id, small preview url and resource file url.
 */
public class ThemeInfo {
    private int resourceId;
    private String previewSmall;
    private String resourceUrl;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getPreviewSmall() {
        return previewSmall;
    }

    public void setPreviewSmall(String previewSmall) {
        this.previewSmall = previewSmall;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
