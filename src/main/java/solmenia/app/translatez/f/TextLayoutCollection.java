/*
 * Groups Sentence objects with their rectangles and optional StaticLayouts in three parallel
 * public lists, ordered from longest text to shortest. selectedIndex marks one entry.
 * addSentenceWithLayout inserts into all three lists at one index, while addSentence touches only
 * sentences and rects; the getSelected methods index each list by selectedIndex. overlaps tests a
 * rectangle against every stored one after shrinking both, and getHighlightColor and hasMultiple
 * depend on how many entries exist.
 */
package solmenia.app.translatez.f;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.StaticLayout;

import java.util.ArrayList;

public class TextLayoutCollection {

    public ArrayList<Sentence> sentences = new ArrayList<>();
    public ArrayList<RectF> rects = new ArrayList<>();
    public ArrayList<StaticLayout> layouts = new ArrayList<>();
    /**
     * Public and null until a caller assigns it. It replaces the single stored layout when a
     * second layout entry arrives.
     */
    public StaticLayout defaultLayout;
    /**
     * Index shared by all three lists; 0 selects the longest text. Nothing checks it against the
     * list sizes.
     */
    public int selectedIndex = 0;

    public TextLayoutCollection(Sentence sen, RectF rect) {
        addSentence(sen, rect);
    }

    public TextLayoutCollection(Sentence sen, RectF rect, StaticLayout layout) {
        addSentenceWithLayout(sen, rect, layout);
    }

    // Entries stay ordered by text length, longest first.
    public void addSentence(Sentence sen, RectF rect) {
        boolean added = false;
        if (sentences.size() > 0) {
            for (int i = 0; i < sentences.size(); i++) {
                // Inserts before the first shorter text. With lengths [10, 5], a length-7 sentence
                // goes to index 1, giving [10, 7, 5]. Another length-5 sentence finds nothing
                // shorter and is appended after the existing 5, so equal lengths keep their
                // arrival order. Text must not be null.
                if (sentences.get(i).getText().length() < sen.getText().length()) {
                    sentences.add(i, sen);
                    rects.add(i, rect);
                    added = true;
                    break;
                }
            }
        }
        if (!added) {
            sentences.add(sen);
            rects.add(rect);
        }
    }

    public void addSentenceWithLayout(Sentence sen, RectF rect, StaticLayout layout) {
        boolean added = false;

        // A single existing layout is swapped for the default one.
        if (layouts.size() == 1) {
            // This happens only while exactly one layout is stored, as on the second call after
            // the layout constructor. The first entry's own layout gives way to defaultLayout, and
            // later calls leave the existing layouts alone.
            layouts.remove(0);
            layouts.add(defaultLayout);
        }

        if (sentences.size() > 0) {
            for (int i = 0; i < sentences.size(); i++) {
                if (sentences.get(i).getText().length() < sen.getText().length()) {
                    sentences.add(i, sen);
                    rects.add(i, rect);
                    // The layout goes in at the same index as the sentence and rect, keeping the
                    // three lists aligned.
                    layouts.add(i, layout);
                    added = true;
                    break;
                }
            }
        }
        if (!added) {
            sentences.add(sen);
            rects.add(rect);
            layouts.add(layout);
        }
    }

    public boolean overlaps(RectF rectangle, float scaleFactor) {
        // Each margin is half the width or height times scaleFactor, and every side moves in by
        // that amount, so the rectangle keeps (1 - scaleFactor) of its size. A width of 100 with
        // 0.2 gives margins of 10 and a width of 80.
        float xMargin = rectangle.width() * scaleFactor / 2;
        float yMargin = rectangle.height() * scaleFactor / 2;

        RectF targetRect = new RectF(rectangle.left + xMargin, rectangle.top + yMargin, rectangle.right - xMargin, rectangle.bottom - yMargin);

        for (RectF rect : rects) {
            xMargin = rect.width() * scaleFactor / 2;
            yMargin = rect.height() * scaleFactor / 2;
            RectF scaledRect = new RectF(rect.left + xMargin, rect.top + yMargin, rect.right - xMargin, rect.bottom - yMargin);

            // A strict axis-aligned overlap test, so rectangles that only touch at an edge do not
            // count. With scale 0.2, the target (0,0,100,100) becomes (10,10,90,90) and a stored
            // (90,0,190,100) becomes (100,10,180,90). The check 90 > 100 fails, so there is no
            // overlap even though the raw rectangles share a strip 10 wide.
            if (targetRect.left < scaledRect.left + scaledRect.width() &&
                    targetRect.left + targetRect.width() > scaledRect.left &&
                    targetRect.top < scaledRect.top + scaledRect.height() &&
                    targetRect.top + targetRect.height() > scaledRect.top) {
                return true;
            }
        }

        // Also returned when rects is empty.
        return false;
    }

    public int getHighlightColor() {
        // Exactly one rectangle gives white; none, or more than one, gives yellow.
        if (rects.size() == 1) {
            return Color.WHITE;
        } else {
            return Color.YELLOW;
        }
    }

    public RectF getSelectedRect() {
        // Throws IndexOutOfBoundsException when selectedIndex is outside the list.
        return rects.get(selectedIndex);
    }

    public StaticLayout getSelectedLayout() {
        // layouts can be shorter than sentences when entries came through addSentence, and then
        // this index may be out of range.
        return layouts.get(selectedIndex);
    }

    public Sentence getSelectedSentence() {
        return sentences.get(selectedIndex);
    }

    public CharSequence[] getSentenceTexts() {
        // The array order matches sentences, so an index picked from this array can be stored in
        // selectedIndex directly.
        CharSequence[] sentenceTexts = new CharSequence[sentences.size()];
        for (int i = 0; i < sentences.size(); i++) {
            sentenceTexts[i] = sentences.get(i).getText();
        }
        return sentenceTexts;
    }

    public boolean hasMultiple() {
        return sentences.size() > 1;
    }
}
