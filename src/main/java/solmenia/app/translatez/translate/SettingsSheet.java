/*
 * Bottom sheet with a single switch that mirrors the stored auto-play preference. Each toggle
 * saves the new value and then enables or disables AutoPlayHelper with the fragment's context.
 */
package solmenia.app.translatez.translate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import solmenia.app.translatez.binding.SwitchBinding;
import solmenia.app.translatez.helper.AutoPlayHelper;
import solmenia.app.translatez.helper.PrefsHelper;

public class SettingsSheet extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SwitchBinding binding = SwitchBinding.inflate(inflater, container, false);
        // The checked state is set before this is registered as listener, so filling in the stored
        // value fires no onCheckedChanged and no write.
        binding.toggle.setChecked(PrefsHelper.isAutoPlayEnabled());
        binding.toggle.setOnCheckedChangeListener(this);
        return binding.getRoot();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        PrefsHelper.setAutoPlay(isChecked);
        if (isChecked)
            AutoPlayHelper.enable(getContext());
        else
            AutoPlayHelper.disable(getContext());
    }


}
