package solmenia.app.translatez.helper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import solmenia.app.translatez.binding.NativeAdItemBinding;

/**
 * Lazily created singleton that builds AlertDialogs and routes button presses to small callback
 * interfaces; each dialog is shown at once and no reference to it is kept.
 */
public class DialogHelper {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Adds no methods, so a ConfirmCallback is handled exactly like a Callback.
     */
    public interface ConfirmCallback extends Callback {
    }

    public interface ChoiceListener {
        void onChoice(int index);
    }

    private static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showConfirmDialog(Activity activity, String title, String message, String positive, Callback callback) {
        showDialog(activity, title, message, positive, callback);
    }

    /**
     * Builds the same two-button dialog as showConfirmDialog; only the parameter type differs.
     */
    public void showMessageDialog(Activity activity, String title, String message, String positive, ConfirmCallback callback) {
        showDialog(activity, title, message, positive, callback);
    }

    public void showDialog(Context context, String title, String message, String positive, Callback callback) {
        // The positive button calls onConfirm and the system Cancel label calls onCancel; closing
        // the dialog with back or an outside tap calls neither, because no cancel listener is set.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }

    public void showSingleChoiceDialog(Activity activity, CharSequence[] items, int checked, ChoiceListener listener) {
        // checked is the preselected index, with -1 meaning none; a tap reports its index and
        // closes the dialog at once, so no confirm button is needed.
        new AlertDialog.Builder(activity).setSingleChoiceItems(items, checked, (dialog, which) -> {
            listener.onChoice(which);
            dialog.dismiss();
        }).show();
    }

    public void showExitAd(Activity activity, Callback callback) {
        // Inflated with no parent and not attached, because setView makes the dialog its parent.
        NativeAdItemBinding adBinding = NativeAdItemBinding.inflate(activity.getLayoutInflater(), null, false);
        new AlertDialog.Builder(activity).setView(adBinding.getRoot())
                .setPositiveButton("Exit", (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}
