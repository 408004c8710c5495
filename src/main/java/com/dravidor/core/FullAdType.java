/*
 * Enum with the single constant AppOutside.
 */
package com.dravidor.core;

public enum FullAdType {
    AppOutside
}
