/*
 * Draws one bitmap scaled to the view's full width and centred vertically, using the width and
 * height recorded in onMeasure.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

public class ScaledBitmapView extends View {

    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;
    private int viewWidth;
    private int viewHeight;

    public ScaledBitmapView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float imgWidth = bitmap.getWidth();
        float imgHeight = bitmap.getHeight();

        // Example: a 500x250 bitmap in a 1000x1000 view gives scale 2 and deltaY 500, so the image
        // is 1000x500 with 250 px above and below; a bitmap taller than the view gets a negative
        // deltaY and is cropped equally at top and bottom.
        float scale = viewWidth / imgWidth;
        float deltaY = viewHeight - imgHeight * scale;

        matrix.reset();
        matrix.postTranslate(0, deltaY / 2);
        // preScale after postTranslate makes the matrix scale each point first and then shift it.
        matrix.preScale(scale, scale);


        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
