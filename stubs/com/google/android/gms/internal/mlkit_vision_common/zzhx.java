package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Stands in for ML Kit's internal metrics logger of one library (mlkit_vision_common.zzhx).
 */
public final class zzhx {
    final String library;

    private zzhx(String library) {
        this.library = library;
    }

    public static zzhx a(String library) {
        return new zzhx(library);
    }
}
