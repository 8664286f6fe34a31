package com.google.android.gms.internal.mlkit_vision_text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Stands in for ML Kit's internal recognized element (mlkit_vision_text.zzlm, one word): text,
 * bounding box, corner points and language. Lines (zzlo) and blocks (zzlk) add their children.
 */
public class zzlm {
    private final String text;
    private final Rect box;
    private final List<Point> corners;
    private final String language;

    public zzlm(String text, Rect box, List<Point> corners, String language) {
        this.text = text;
        this.box = box;
        this.corners = corners;
        this.language = language;
    }

    public String Q0() {
        return text;
    }

    public Rect R0() {
        return box;
    }

    public List<Point> S0() {
        return corners;
    }

    public String T0() {
        return language;
    }
}
