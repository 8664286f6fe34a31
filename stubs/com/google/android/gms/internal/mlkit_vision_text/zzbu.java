package com.google.android.gms.internal.mlkit_vision_text;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stands in for ML Kit's internal list helper (mlkit_vision_text.zzbu): maps each item of a list.
 */
public final class zzbu {
    public static <A, B> List<B> a(List<A> list, Function<A, B> mapper) {
        List<B> mapped = new ArrayList<>();
        for (A item : list) {
            mapped.add(mapper.apply(item));
        }
        return mapped;
    }
}
