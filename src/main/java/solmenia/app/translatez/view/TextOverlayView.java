/*
 * Overlays recognised sentences on an image. Each sentence's box is mapped from bitmap pixels to
 * view pixels, its text is sized to fill that box, and overlapping boxes are merged into one
 * TextLayoutCollection layer. onMeasure rebuilds the layers from the view size, and onDraw paints
 * each layer's selected sentence either flat or rotated 90 degrees. onTouchEvent turns taps and
 * 500 ms long presses into calls on the ResultListener. The touch handlers and the delayed
 * runnable share the touch-down point, the press flags and hitLayer, which findLayerAt sets.
 */
package solmenia.app.translatez.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import solmenia.app.translatez.e.ActionCallback;
import solmenia.app.translatez.e.ResultListener;
import solmenia.app.translatez.f.Sentence;
import solmenia.app.translatez.f.TextLayoutCollection;

import java.util.ArrayList;
import java.util.List;

public class TextOverlayView extends View {

    private List<Sentence> textBlocks = new ArrayList<>();
    private ArrayList<TextLayoutCollection> textLayers = new ArrayList<>();
    private ResultListener touchCallback;

    private Bitmap bitmap;

    private int viewWidth;
    private int viewHeight;
    private float touchDownX, touchDownY;
    private boolean touchPressed = false;       // track if finger is held down
    private boolean longPressFired = false;     // prevent single-tap after long-press
    /**
     * Set by findLayerAt on a hit and not cleared on a miss, so it keeps the last layer found.
     */
    private TextLayoutCollection hitLayer = null;
    private ActionCallback drawCallback;

    /**
     * Handler() binds to the looper of the thread that builds the view, so the long-press runnable
     * runs there.
     */
    final Handler handler = new Handler();

    public TextOverlayView(Context context, Bitmap bitmap, List<Sentence> textBlocks, ActionCallback callback) {
        super(context);
        this.textBlocks = textBlocks;
        this.bitmap = bitmap;
        this.drawCallback = callback;
    }

    // Binary search font size so multi-line text fills the target height
    private float fitTextSize(String text, int width, int targetHeight, TextPaint paint, boolean singleLine) {
        // Starts at 5 with no upper bound: the size doubles until the text grows too tall, then
        // bisects between the last fitting size and the first failing one. Example with a target
        // of 40: heights under 45 pass, so if 20 passes and 40 fails, max becomes 40 and the next
        // guess is 30. This repeats until min and fit are within 0.5 or 100 rounds have run.
        float min = 5f, max = Float.MAX_VALUE;
        float fit = min;

        paint.setTextSize(min);
        int h = measureTextHeight(text, paint, width, min, singleLine);

        // Tolerance above the target, larger for boxes over 80 px, so text may run slightly past
        // the box height.
        float extraHeight = 5f;
        if (targetHeight > 80)
            extraHeight = 10f;

        int count = 0;
        do {
            count++;
            if (h < targetHeight + extraHeight) {
                min = fit;
                fit = min * 2f;
                if (fit > max)
                    fit = min + (max - min) / 2f;
            } else {
                max = Math.max(min, fit);
                fit = Math.min(min, fit)
                        + Math.abs(min - fit) / 2f;
            }
            paint.setTextSize(fit);
            h = measureTextHeight(text, paint, width, fit, singleLine);
        } while(Math.abs(min - fit) > 0.5
                && count < 100);
        // Returns min, which is either the starting 5 (also when the text is too tall even at 5)
        // or the last size whose height passed.
        return Math.min(min, fit);
    }

    private void layoutTextLayers() {
        if (bitmap == null) return;

        // If the image is wider than the view's proportions it fills the width and is centred
        // vertically, as in ScaledBitmapView; otherwise it fills the height and is centred
        // horizontally. Example: a 1000x2000 view and an 800x600 bitmap give scale 1.25,
        // scaledHeight 1600 and yOffset (1600 - 600) * 1.25 / 2 = 625, so the 750 px tall image
        // has 625 px above and below.
        float viewAspect = (float) viewWidth / viewHeight;
        float imageAspect = (float) bitmap.getWidth() / bitmap.getHeight();
        float scale = (float) viewWidth / bitmap.getWidth();
        float xOffset = 0f, yOffset = 0f;

        if (imageAspect > viewAspect) {
            float scaledHeight = bitmap.getWidth() / viewAspect;
            yOffset = (scaledHeight - bitmap.getHeight()) * scale / 2f;
        } else {
            float paddedWidth = bitmap.getHeight() * viewAspect;
            scale = (float) viewHeight / bitmap.getHeight();
            xOffset = (paddedWidth - bitmap.getWidth()) * scale / 2f;
        }

        // Rebuilt from scratch on each measure, so no layer carries over from an earlier size.
        textLayers.clear();

        for (Sentence block : textBlocks) {
            // The four getters are used as left, top, right and bottom in bitmap pixels.
            float tx = block.getStartOffset() * scale + xOffset;
            float ty = block.getEndOffset() * scale + yOffset;
            float tr = block.getLineIndex() * scale + xOffset; // maxRight
            float tb = block.getSortOrder() * scale + yOffset; // maxBottom

            RectF originalRect = new RectF(tx, ty, tr, tb);

            // Swap dimensions for vertical (non-hidden) text
            float layoutWidth = originalRect.width();
            float layoutHeight = originalRect.height();
            // Non-hidden blocks are drawn rotated 90 degrees in onDraw, so their lines run along
            // the box height and wrap across its width.
            if (!block.getHidden()) {
                layoutWidth = layoutHeight;
                layoutHeight = originalRect.width();
            }

            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            String text = block.getText();
            int lineWidth = (int) layoutWidth;
            // getStarred is passed as singleLine, so such blocks shrink until their text fits on
            // one line.
            float fitSize = fitTextSize(text, lineWidth, (int) layoutHeight, paint, block.getStarred());
            paint.setTextSize(fitSize);

            TextLayoutCollection target = null;

            // Walks backwards so textLayers.remove(i) does not shift layers still to be visited.
            // The first layer that overlaps the new box (overlaps with 0.2) takes the block in
            // yellow. Each further overlapping layer has all its sentences moved into that first
            // one and is then dropped, so one box can join several layers.
            for (int i = textLayers.size() - 1; i >= 0; i--) {
                TextLayoutCollection layer = textLayers.get(i);
                if (!layer.overlaps(originalRect, 0.2f)) continue;

                if (target == null) {
                    target = layer;
                    paint.setColor(Color.YELLOW);
                    StaticLayout layout = new StaticLayout(
                            text, paint, lineWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    target.addSentenceWithLayout(block, originalRect, layout);
                } else {
                    for (int j = 0; j < layer.sentences.size(); j++) {
                        // Index 0 uses the layer's defaultLayout, the yellow copy built when the
                        // layer was created, rather than its white layout.
                        StaticLayout moveLayout = (j == 0) ? layer.defaultLayout : layer.layouts.get(j);
                        target.addSentenceWithLayout(layer.sentences.get(j), layer.rects.get(j), moveLayout);
                    }
                    textLayers.remove(i);
                }
            }

            // No overlap: the block starts its own layer with a white layout. A yellow copy is
            // kept as defaultLayout for use if the layer is later merged.
            if (target == null) {
                paint.setColor(Color.WHITE);
                StaticLayout staticLayout = new StaticLayout(
                        text, paint, lineWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                TextLayoutCollection newCollection = new TextLayoutCollection(block, originalRect, staticLayout);

                // Layer's default layout. Yellow. For overlaping regions.
                TextPaint paintYellow = new TextPaint();
                paintYellow.setAntiAlias(true);
                paintYellow.setTextSize(fitSize);
                paintYellow.setColor(Color.YELLOW);
                StaticLayout yellowLayout = new StaticLayout(
                        text, paintYellow, lineWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                newCollection.defaultLayout = yellowLayout;

                textLayers.add(newCollection);
            }
        }
    }

    // How tall the text is at this size, capped if single-line can't fit
    private int measureTextHeight(CharSequence text, TextPaint paint, int width, float size, boolean singleLine) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(
                text, paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // Integer.MAX_VALUE always exceeds the target, so fitTextSize treats any wrap as too tall.
        if (singleLine && layout.getLineCount() > 1)
            return Integer.MAX_VALUE;
        return layout.getHeight();
    }

    // Hit-test every layer's bounding rect, remembering the layer that was hit
    private boolean findLayerAt(float padding, float x, float y, boolean includeSingle) {
        // Layers are tried in list order, and the first whose rect, grown by padding on every
        // side, contains the point wins. Layers for which hasMultiple is false are skipped unless
        // includeSingle is set.
        for (TextLayoutCollection group : textLayers) {
            if (!group.hasMultiple()) {
                if (!includeSingle) continue;
            }
            RectF rect = group.getSelectedRect();
            float top = rect.top;
            float bottom = rect.bottom;
            float left = rect.left;
            float right = rect.right;
            RectF expandedRect = new RectF(left - padding, top - padding, right + padding, bottom + padding);
            if (expandedRect.contains(x, y)) {
                hitLayer = group;
                return true;
            }
        }
        return false;
    }

    // Long-press only: stores hitLayer and delivers its sentence via callback
    Runnable longPressRunnable = new Runnable() {
        public void run() {
            // Skips the press if a move or release already cancelled it.
            if (!touchPressed) return;

            // Marks the press as handled so the coming ACTION_UP does not also run the tap path.
            longPressFired = true;

            boolean hit = false;
            // Tries paddings 5, 15, 25 and 35, so a box touched directly is preferred over one
            // found only with a wider margin. Since hitLayer is not reset, a miss still reports
            // the last layer found, with hit false.
            for (int p = 5; p <= 35; p += 10) {
                hit = findLayerAt(p, touchDownX, touchDownY, true);
                if (hit) break;
            }

            if (hitLayer != null) {
                touchCallback.onResult(hitLayer.getSelectedSentence().getUuid(), hitLayer.getSelectedSentence().getText(), hitLayer.getSelectedSentence().getTranslation(), hit);
            }
        }
    };

    private boolean isTouchOnLayer() {

        // Returns false once a move has cancelled the press.
        if (!touchPressed) return false;

        longPressFired = true;

        boolean touched = false;
        for (int i = 5; i <= 35; i += 10) {
            // Passes includeSingle false, so a tap only finds layers for which hasMultiple is
            // true.
            touched = findLayerAt(i, touchDownX, touchDownY, false);
            if (touched)
                break;
        }
        return touched;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Draw each text block (vertical or horizontal)
        for (TextLayoutCollection layer : textLayers) {
            Sentence block = layer.getSelectedSentence();
            RectF rect = layer.getSelectedRect();
            StaticLayout staticLayout = layer.getSelectedLayout();

            // Hidden blocks are drawn flat, starting at the rect's left edge and centred
            // vertically in it.
            if (block.getHidden()) {
                float textX = rect.left;
                float textY = rect.centerY() - staticLayout.getHeight() / 2f;
                canvas.save();
                canvas.translate(textX, textY);
                staticLayout.draw(canvas);
                canvas.restore();
            } else {
                // Rotating 90 degrees about the rect's top-left and then translating by (left, top
                // - width) puts the layout's origin on the rect's top-right corner. Lines then run
                // downward, and each new line stacks to the left.
                float pivotX = rect.left;
                float pivotY = rect.top;
                float textX = pivotX;
                float textY = pivotY - rect.width();
                canvas.save();
                canvas.rotate(90, pivotX, pivotY);
                canvas.translate(textX, textY);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }

        // Called after every draw pass.
        if (drawCallback != null) {
            drawCallback.execute();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Layers depend on the view size, so they are rebuilt whenever the view is measured; the
        // spec sizes are used whatever the measure mode.
        layoutTextLayers();
        setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        // getAction() is not masked, so multi-touch pointer events fall into default and reset the
        // press.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchPressed = true;
                touchDownX = event.getX();
                touchDownY = event.getY();
                longPressFired = false;
                // The long press fires 500 ms after touch-down unless a move or release removes it
                // first.
                handler.postDelayed(longPressRunnable, 500);
                break;

            case MotionEvent.ACTION_MOVE:
                // Cancel if finger moved significantly
                boolean moved = true;
                if (touchPressed) {
                    float dx = Math.abs(event.getX() - touchDownX);
                    float dy = Math.abs(event.getY() - touchDownY);
                    // A move of 15 px on either axis counts as a drag and cancels both the long
                    // press and the tap.
                    moved = dx >= 15 || dy >= 15;
                }
                if (moved) {
                    touchPressed = false;
                    longPressFired = false;
                    handler.removeCallbacks(longPressRunnable);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A tap: a hit on a multi-sentence layer hands that layer to onLayoutsReady, and
                // anything else reports all nulls to onResult.
                if (!longPressFired) {
                    if (isTouchOnLayer()) {
                        touchCallback.onLayoutsReady(hitLayer);
                    } else {
                        touchCallback.onResult(null, null, null, false);
                    }
                }
                // fall through to reset the touch state
            default:
                touchPressed = false;
                longPressFired = false;
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Consumes every event so the view keeps receiving the MOVE and UP of each gesture.
        return true;

    }

    public void setOnViewTouchedListener(ResultListener listener) {
        this.touchCallback = listener;
    }
}
