/*
 * Contract for a text recognizer: process turns an InputImage into a Task that completes with a
 * TextRecognitionResult, and close ends the recognizer's use.
 */
package vision.text;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

import vision.image.InputImage;

public interface TextRecognizer extends Closeable, LifecycleObserver {
    Task<TextRecognitionResult> process(@RecentlyNonNull InputImage image);

    /**
     * Bound to ON_DESTROY, so destroying an observed lifecycle owner calls close.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
