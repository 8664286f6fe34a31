package com.google.android.gms.internal.mlkit_vision_text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Stands in for ML Kit's internal recognized block (mlkit_vision_text.zzlk): an element with the
 * block's lines.
 */
public class zzlk extends zzlm {
    private final List<zzlo> lines;

    public zzlk(String text, Rect box, List<Point> corners, String language, List<zzlo> lines) {
        super(text, box, corners, language);
        this.lines = lines;
    }

    public List<zzlo> U0() {
        return lines;
    }
}
