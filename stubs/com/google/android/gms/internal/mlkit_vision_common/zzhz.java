package com.google.android.gms.internal.mlkit_vision_common;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stands in for ML Kit's internal input-image metrics (mlkit_vision_common.zzhz): writes one log
 * line per image made.
 */
public final class zzhz {
    public static void a(zzhx logger, int format, int source, long startMillis, int height, int width, int size, int rotation) {
        Log.d(logger.library, "input image: format " + format + ", source " + source + ", " + width + "x" + height
                + ", " + size + " bytes, rotation " + rotation + ", " + (SystemClock.elapsedRealtime() - startMillis) + " ms");
    }
}
