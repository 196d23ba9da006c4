package com.qq.e.ads;

/** Stand-in for the ad network's banner sizes. */
public enum AdSize {
    BANNER
}
