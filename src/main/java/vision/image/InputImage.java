/*
 * Describes an image handed to ML Kit tasks: its pixel source, size, rotation and format. The
 * bitmap factory takes width and height from the bitmap at creation, sets format to -1 and records
 * timing and size metrics. The media-image getters return null whenever no MediaImageHolder is
 * held.
 */
package vision.image;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzhx;
import com.google.android.gms.internal.mlkit_vision_common.zzhz;
import com.google.mlkit.common.sdkinternal.MLTaskInput;

import java.nio.ByteBuffer;

public class InputImage implements MLTaskInput {
    /**
     * Volatile, so a reference written on one thread is seen by readers on other threads.
     */
    private volatile MediaImageHolder mediaImage;
    private volatile ByteBuffer buffer;
    private volatile Bitmap bitmap;
    private final int format;
    private final int rotationDegrees;
    private final int width;
    private final int height;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        Preconditions.checkNotNull(bitmap);
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotationDegrees = rotationDegrees;
        // Bitmap-backed images get format -1, the same value passed to logMetrics.
        this.format = -1;
    }

    public static InputImage fromBitmap(@RecentlyNonNull Bitmap bitmap, int rotationDegrees) {
        // Taken before construction, so the recorded metrics cover building the image.
        long startMillis = SystemClock.elapsedRealtime();
        InputImage inputImage = new InputImage(bitmap, rotationDegrees);
        // Above KitKat the allocation size is reported, which can exceed the pixel byte count of a
        // reused bitmap; older levels use getByteCount.
        logMetrics(-1, 1, startMillis, bitmap.getHeight(), bitmap.getWidth(), Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? bitmap.getAllocationByteCount() : bitmap.getByteCount(), rotationDegrees);
        return inputImage;
    }

    /**
     * Forwards the values to the library's metrics calls under the "vision-common" name and
     * returns nothing.
     */
    private static void logMetrics(final int format, final int source, final long startMillis, final int height, final int width, final int byteCount, final int rotationDegrees) {
        zzhz.a(zzhx.a("vision-common"), format, source, startMillis, height, width, byteCount, rotationDegrees);
    }

    @RecentlyNullable
    @KeepForSdk
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @RecentlyNullable
    @KeepForSdk
    public ByteBuffer getByteBuffer() {
        return this.buffer;
    }

    @KeepForSdk
    public int getFormat() {
        return this.format;
    }

    @KeepForSdk
    public int getHeight() {
        return this.height;
    }

    @KeepForSdk
    @RecentlyNullable
    public Image getMediaImage() {
        if (this.mediaImage == null) {
            return null;
        }
        return this.mediaImage.getImage();
    }

    @KeepForSdk
    @RecentlyNullable
    public Image.Plane[] getPlanes() {
        if (this.mediaImage == null) {
            return null;
        }
        return this.mediaImage.getPlanes();
    }

    @KeepForSdk
    public int getRotationDegrees() {
        return this.rotationDegrees;
    }

    @KeepForSdk
    public int getWidth() {
        return this.width;
    }
}
