/*
 * ORMLite row of the reward_theme table, one per won theme, with the preview and file URLs stored
 * beside the id.
 */
package com.dravidor.feedlucky.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A theme won on the wheel. resId is the prize id (PrizeData.getPrizeName() as a number).
 */
@DatabaseTable(tableName = "reward_theme")
public class RewardTheme {
    /**
     * resId is the primary key, so the table holds at most one row per prize id.
     */
    @DatabaseField(id = true)
    private int resId;
    @DatabaseField
    private String previewUrl;
    @DatabaseField
    private String resourceUrl;

    /**
     * ORMLite needs the no-argument constructor to build objects from rows.
     */
    public RewardTheme() {
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
