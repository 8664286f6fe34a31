/*
 * Base fragment that logs an analytics event named afocreate_ plus the concrete class name, with
 * value 1.0, in onCreate and again on each onStart. Subclasses that override either method must
 * call super to keep this logging.
 */
package solmenia.app.translatez.translate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import solmenia.app.translatez.application.MainApplication;

public class TrackedFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        MainApplication.logFirebaseEvent("afocreate_" + this.getClass().getSimpleName(), 1.0f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.logFirebaseEvent("afocreate_" + this.getClass().getSimpleName(), 1.0f);
    }

}
