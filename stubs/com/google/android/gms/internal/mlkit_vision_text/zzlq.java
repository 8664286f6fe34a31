package com.google.android.gms.internal.mlkit_vision_text;

import java.util.List;

/**
 * Stands in for ML Kit's internal recognition result (mlkit_vision_text.zzlq): the whole text and
 * its blocks.
 */
public class zzlq {
    private final String text;
    private final List<zzlk> blocks;

    public zzlq(String text, List<zzlk> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public String Q0() {
        return text;
    }

    public List<zzlk> zzb() {
        return blocks;
    }
}
