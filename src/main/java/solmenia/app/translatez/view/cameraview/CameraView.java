/*
 * Ties the camera's lifetime to the view's surface. surfaceCreated opens the default camera and
 * starts the preview on this surface, and surfaceDestroyed releases it. takePicture works only
 * between those two calls.
 */
package solmenia.app.translatez.view.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview of the back camera while the view's surface exists; takePicture hands over a JPEG.
 */
@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void takePicture(Camera.PictureCallback callback) {
        // Shutter and raw callbacks are null, so only the JPEG data reaches the callback.
        camera.takePicture(null, null, callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The error is only printed; the preview is still configured and started.
            e.printStackTrace();
        }
        // The screen is portrait: the preview and the picture are turned upright
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(90);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera whenever the surface goes away; the next surfaceCreated
        // opens it again.
        camera.release();
        camera = null;
    }
}
