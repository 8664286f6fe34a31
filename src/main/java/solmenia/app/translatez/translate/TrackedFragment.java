package solmenia.app.translatez.translate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import solmenia.app.translatez.application.MainApplication;

public class TrackedFragment extends Fragment {

    @Override
    public void Q0() {
        super.Q0();
        MainApplication.logFirebaseEvent("afocreate_" + this.getClass().getSimpleName(), 1.0f);
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        MainApplication.logFirebaseEvent("afocreate_" + this.getClass().getSimpleName(), 1.0f);
    }

}
