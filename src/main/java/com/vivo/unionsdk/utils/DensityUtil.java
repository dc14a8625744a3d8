/*
 * Converts dp values to pixels by multiplying by the context's display density and rounding to the
 * nearest integer.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;

public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) ((getDensity(context) * dp) + 0.5f);
    }
}
