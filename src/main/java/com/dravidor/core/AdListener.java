/*
 * Callbacks for an ad's load, show, click, close and failure.
 */
package com.dravidor.core;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();
}
