package com.google.android.gms.internal.mlkit_vision_text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Stands in for ML Kit's internal recognized line (mlkit_vision_text.zzlo): an element with the
 * line's elements.
 */
public class zzlo extends zzlm {
    private final List<zzlm> elements;

    public zzlo(String text, Rect box, List<Point> corners, String language, List<zzlm> elements) {
        super(text, box, corners, language);
        this.elements = elements;
    }

    public List<zzlm> U0() {
        return elements;
    }
}
