/*
 * Read-only holder of one prize. Gson sets the private fields directly, so there are no setters,
 * and a field missing from the answer stays null. toString lists all three fields for logging.
 */
package com.dravidor.feedlucky.data;

/**
 * One prize of the prize server's answer, filled by Gson.
 */
public class PrizeData {
    /** The theme's numeric id, as text. */
    private String prizeName;
    /** Preview image URL. */
    private String preview;
    /** The theme file's URL. */
    private String resourceUrl;

    public String getPrizeName() {
        return prizeName;
    }

    public String getPreview() {
        return preview;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    @Override
    public String toString() {
        return "PrizeData{prizeName=" + prizeName + ", preview=" + preview + ", resourceUrl=" + resourceUrl + "}";
    }
}
