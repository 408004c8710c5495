package com.dravidor.feedlucky;

/**
 * api urls
 */

public class ApiUrls {
    /**
     * Endpoint that FeelLuckActivity posts to, expecting a JSON array of prizes. The system
     * property "feedlucky.prizes.url" overrides it (e.g. to point at a local server).
     */
    public static String getPrizesUrl(){
        String urlRemote = "https://api.example/getPrizes";
        return System.getProperty("feedlucky.prizes.url", urlRemote);
    }
}
