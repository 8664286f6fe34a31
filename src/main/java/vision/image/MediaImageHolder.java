/*
 * Image and plane accessors used by InputImage; both bodies throw NullPointerException when
 * called.
 */
package vision.image;

import android.media.Image;

final class MediaImageHolder {
    final Image getImage() {
        throw null;
    }

    final Image.Plane[] getPlanes() {
        throw null;
    }
}
