package com.veltevio.sdk.util;

import java.util.Locale;

public class DigitUtils {

    // 12 gives "12.00". Locale.US keeps the dot whatever the device's locale is.
    public static String floatToStringTwoDecimal(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
