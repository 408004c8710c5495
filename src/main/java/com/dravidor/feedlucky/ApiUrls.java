package com.dravidor.feedlucky;

/**
 * api urls
 */

public class ApiUrls {
    /**
     * Endpoint that FeelLuckActivity posts to, expecting a JSON array of prizes.
     */
    public static String getPrizesUrl(){
        String urlRemote = "https://api.example/getPrizes";
        return urlRemote;
    }
}
