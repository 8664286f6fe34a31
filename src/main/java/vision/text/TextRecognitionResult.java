package vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.mlkit_vision_text.zzbu;
import com.google.android.gms.internal.mlkit_vision_text.zzlk;
import com.google.android.gms.internal.mlkit_vision_text.zzlm;
import com.google.android.gms.internal.mlkit_vision_text.zzlo;
import com.google.android.gms.internal.mlkit_vision_text.zzlq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tree of recognized text: blocks hold lines and lines hold elements. Each level carries text,
 * bounding box and language.
 */
public class TextRecognitionResult {
    private final List<Block> blocks = new ArrayList<>();

    public static class Block extends TextBase {
        private final List<Line> lines;

        Block(zzlk source) {
            super(source.Q0(), source.R0(), source.S0(), source.T0());
            this.lines = zzbu.a(source.U0(), Line::new);
        }

        public Block(@RecentlyNonNull String str, @RecentlyNonNull Rect rect, @RecentlyNonNull List<Point> list, @RecentlyNonNull String str2, @RecentlyNonNull List<Line> list2) {
            super(str, rect, list, str2);
            // The caller's list is stored as is, so later changes to it show through getLines.
            this.lines = list2;
        }

        /**
         * Returns the stored list itself, not a read-only view as getBlocks does.
         */
        public synchronized List<Line> getLines() {
            return this.lines;
        }

        public String getText() {
            return getTextOrEmpty();
        }
    }

    public static class Line extends TextBase {
        private final List<Element> elements;

        Line(zzlo source) {
            super(source.Q0(), source.R0(), source.S0(), source.T0());
            this.elements = zzbu.a(source.U0(), Element::new);
        }

        public Line(@RecentlyNonNull String str, @RecentlyNonNull Rect rect, @RecentlyNonNull List<Point> list, @RecentlyNonNull String str2, @RecentlyNonNull List<Element> list2) {
            super(str, rect, list, str2);
            // The caller's list is stored as is, without copying.
            this.elements = list2;
        }

        public String getText() {
            return getTextOrEmpty();
        }
    }

    public static class Element extends TextBase {
        Element(zzlm source) {
            super(source.Q0(), source.R0(), source.S0(), source.T0());
        }

        public Element(@RecentlyNonNull String str, @RecentlyNonNull Rect rect, @RecentlyNonNull List<Point> list, @RecentlyNonNull String str2) {
            super(str, rect, list, str2);
        }
    }

    public TextRecognitionResult(@RecentlyNonNull String str, @RecentlyNonNull List<Block> list) {
        // str is not stored. The blocks are copied into this result's own list.
        this.blocks.addAll(list);
    }

    public List<Block> getBlocks() {
        // A read-only view that reflects the internal list.
        return Collections.unmodifiableList(this.blocks);
    }

    public TextRecognitionResult(zzlq source) {
        source.Q0();
        this.blocks.addAll(zzbu.a(source.zzb(), Block::new));
    }

    public static class TextBase {
        private final Rect boundingBox;
        private final String language;
        private final String text;

        TextBase(String str, Rect rect, List<Point> list, String str2) {
            this.text = str;
            this.boundingBox = rect;
            // list must not be null, since toArray is called on it.
            Point[] points = list.toArray(new Point[0]);
            this.language = str2;
        }

        public Rect getBoundingBox() {
            return this.boundingBox;
        }

        public String getLanguage() {
            return this.language;
        }

        /**
         * Null text is reported as "", so getText never returns null.
         */
        protected final String getTextOrEmpty() {
            String str = this.text;
            return str == null ? "" : str;
        }
    }
}
