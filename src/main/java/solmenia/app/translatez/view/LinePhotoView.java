/*
 * Converts each Sentence's box from picture pixels to view pixels at measure time. onDraw then
 * paints the boxes and their getText values, and onTouchEvent hit-tests the same boxes. rects is
 * rebuilt on every onMeasure.
 */
package solmenia.app.translatez.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import solmenia.app.translatez.e.ActionCallback;
import solmenia.app.translatez.e.ResultListener;
import solmenia.app.translatez.f.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each line's translation over its box on the picture, line by line. A tap on a line
 * reports it; a tap elsewhere reports a miss.
 */
public class LinePhotoView extends View {

    private final Bitmap bitmap;
    private final List<Sentence> lines;
    /**
     * Index i here matches index i in lines, and onDraw and onTouchEvent read both lists together,
     * so lines must not change size after measuring.
     */
    private final List<RectF> rects = new ArrayList<>();
    /**
     * Runs after every draw, so it fires on each redraw and not just the first.
     */
    private final ActionCallback drawCallback;
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must be set before the first touch, because onTouchEvent calls it without a null check.
     */
    private ResultListener touchCallback;

    public LinePhotoView(Context context, Bitmap bitmap, List<Sentence> lines, ActionCallback callback) {
        super(context);
        this.bitmap = bitmap;
        this.lines = lines;
        this.drawCallback = callback;
        // Black with alpha 0xCC, about 80% opaque.
        boxPaint.setColor(0xCC000000);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The picture is fitted and centred as in TextOverlayView; a box is left, top, right, bottom
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Example: a 1000×2000 picture in a 500×500 view gives scale 0.25, a 250×500 image,
        // xOffset 125 and yOffset 0; a box edge at x 400 maps to 225.
        float xOffset = (width - bitmap.getWidth() * scale) / 2f;
        float yOffset = (height - bitmap.getHeight() * scale) / 2f;
        rects.clear();
        for (Sentence line : lines) {
            rects.add(new RectF(line.getStartOffset() * scale + xOffset, line.getEndOffset() * scale + yOffset,
                    line.getLineIndex() * scale + xOffset, line.getSortOrder() * scale + yOffset));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            RectF rect = rects.get(i);
            String text = lines.get(i).getText();
            // The translation fills the box height, shrunk to fit its width
            textPaint.setTextSize(rect.height() * 0.8f);
            float textWidth = textPaint.measureText(text);
            if (textWidth > rect.width()) {
                textPaint.setTextSize(textPaint.getTextSize() * rect.width() / textWidth);
            }
            canvas.drawRect(rect, boxPaint);
            // ascent is negative, so subtracting half of ascent+descent puts the middle of the
            // text on the box's centre line.
            canvas.drawText(text, rect.left, rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }

        if (drawCallback != null) {
            drawCallback.execute();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions fall through to return true, because the DOWN must be consumed for the UP
        // to arrive.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Where boxes overlap, the first box in list order wins.
            for (int i = 0; i < lines.size(); i++) {
                if (rects.get(i).contains(event.getX(), event.getY())) {
                    Sentence line = lines.get(i);
                    touchCallback.onResult(line.getUuid(), line.getText(), line.getTranslation(), true);
                    return true;
                }
            }
            touchCallback.onResult(null, null, null, false);
        }
        return true;
    }

    public void setOnViewTouchedListener(ResultListener listener) {
        this.touchCallback = listener;
    }
}
