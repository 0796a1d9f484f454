package com.veltevio.sdk.util;

public class NetTimeUtils {

    // Now, in Unix seconds, from the device's clock.
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }
}
