/*
 * Options for an ad load: a cache-only flag and a timeout.
 */
package com.dravidor.core;

public interface AdLoadOptions {
    boolean isCacheOnly();

    long getTimeout();
}
