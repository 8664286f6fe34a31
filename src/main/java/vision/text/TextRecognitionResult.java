/*
 * Tree of recognized text: a result holds blocks, each block holds lines and each line holds
 * elements. All three levels share TextBase's text, bounding box and language. Each level has a
 * package-private constructor fed from a recognizer source object and a public one taking plain
 * values. The result copies the given blocks and exposes them only through a read-only view.
 */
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

public class TextRecognitionResult {
    private final List<Block> blocks = new ArrayList<>();

    public static class Block extends TextBase {
        private final List<Line> lines;

        /**
         * Builds the block and its lines from the recognizer's source object; the public
         * constructor below takes the same data directly.
         */
        Block(zzlk source) {
            super(source.Q0(), source.R0(), source.S0(), source.T0());
            this.lines = zzbu.a(source.U0(), Line::new);
        }

        public Block(@RecentlyNonNull String text, @RecentlyNonNull Rect boundingBox, @RecentlyNonNull List<Point> cornerPoints, @RecentlyNonNull String language, @RecentlyNonNull List<Line> lines) {
            super(text, boundingBox, cornerPoints, language);
            // The list is kept as passed, so later changes made by the caller show through
            // getLines.
            this.lines = lines;
        }

        /**
         * Returns the stored list itself, not a copy.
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

        public Line(@RecentlyNonNull String text, @RecentlyNonNull Rect boundingBox, @RecentlyNonNull List<Point> cornerPoints, @RecentlyNonNull String language, @RecentlyNonNull List<Element> elements) {
            super(text, boundingBox, cornerPoints, language);
            this.elements = elements;
        }

        public String getText() {
            return getTextOrEmpty();
        }
    }

    public static class Element extends TextBase {
        /**
         * Elements are leaves: they carry only TextBase's fields and have no child list.
         */
        Element(zzlm source) {
            super(source.Q0(), source.R0(), source.S0(), source.T0());
        }

        public Element(@RecentlyNonNull String text, @RecentlyNonNull Rect boundingBox, @RecentlyNonNull List<Point> cornerPoints, @RecentlyNonNull String language) {
            super(text, boundingBox, cornerPoints, language);
        }
    }

    public TextRecognitionResult(@RecentlyNonNull String text, @RecentlyNonNull List<Block> blocks) {
        // text is not stored. The blocks are copied into this result's own list.
        this.blocks.addAll(blocks);
    }

    public List<Block> getBlocks() {
        // Callers get a view that rejects changes but still reflects this result's list.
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

        TextBase(String text, Rect boundingBox, List<Point> cornerPoints, String language) {
            this.text = text;
            this.boundingBox = boundingBox;
            // cornerPoints must not be null, since toArray is called on it.
            Point[] points = cornerPoints.toArray(new Point[0]);
            this.language = language;
        }

        /**
         * Returns the Rect object stored at construction, so a caller that changes it changes this
         * result.
         */
        public Rect getBoundingBox() {
            return this.boundingBox;
        }

        public String getLanguage() {
            return this.language;
        }

        /**
         * Subclasses expose their text through this method, so a null from either the source or a
         * caller becomes "".
         */
        protected final String getTextOrEmpty() {
            return this.text == null ? "" : this.text;
        }
    }
}
