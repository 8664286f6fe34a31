/*
 * Base for screens that show a translation result for translationItem, a Project whose title and
 * description name the source and target languages. It offers a dialog with both texts and share
 * and copy buttons, and a bottom action sheet for crop, change language and share. It also sizes
 * the content area to an image's aspect ratio and shares a screenshot of that area through a
 * FileProvider. Subclasses must set translationItem and the four layout fields and may override
 * the two empty hooks the action sheet calls. Every user action returns early while
 * translationItem is null.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.utils.ResourceUtils;
import solmenia.app.translatez.utils.ScreenshotUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseTranslationActivity extends BaseActivity {

    protected boolean canShowPopup = true;
    protected boolean hasResult = false;
    /**
     * Stays null until a subclass loads a result; the dialog, action sheet and text translator do
     * nothing while it is null.
     */
    protected Project translationItem = null;

    /**
     * Made visible just before the content area is captured for sharing.
     */
    FrameLayout overlayLayout;
    RelativeLayout topBar;
    RelativeLayout bottomBar;
    /**
     * The area both captured by the screenshot and resized by adjustImageHeight; its layout params
     * must be LinearLayout params, since adjustImageHeight casts them.
     */
    FrameLayout contentLayout;

    /**
     * Empty hook run from the action sheet's crop button; subclasses that support cropping
     * override it.
     */
    protected void onCropImage() {
    }

    /**
     * Empty hook run from the action sheet's change-language button.
     */
    protected void onChangeTargetLang() {
    }

    private void shareImage(File imageFile) {
        // FileProvider turns the file into a content URI; the authority string must match the
        // provider declared for the app, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(this, "solmenia.app.translatez.provider", imageFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Share image translation with text");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, "Share image"));
    }

    /**
     * Saves the capture as "ScreenShoot_" plus the current time with dots between time fields,
     * then opens the share chooser. When captureView returns null nothing is saved or shared,
     * though the overlay has already been shown.
     */
    private void takeScreenshotAndShare() {
        overlayLayout.setVisibility(View.VISIBLE);
        Bitmap screenshotBitmap = ScreenshotUtils.captureView(contentLayout);
        if (screenshotBitmap != null) {
            File screenshotFolder = ScreenshotUtils.getScreenshotDir(this);
            Date now = new Date();
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh.mm.ss", Locale.US);
            String filename = "ScreenShoot_" + sdf.format(now) + ".jpg";
            File imageFile = ScreenshotUtils.saveBitmap(screenshotBitmap, filename, screenshotFolder);
            shareImage(imageFile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the process-wide flag that AppLifecycleListener sets when the app stops.
        MainApplication.getInstance().inBackground = false;
    }

    /**
     * Fills a dialog with both texts, their language names and four buttons that share or copy
     * either text. If the source language's translation value is "auto" and predictedLangId
     * resolves to a stored language, the source label uses the detected-language format. Otherwise
     * it shows the source language's own text.
     */
    public void showTranslationDialog(String originalText, String translationText, String predictedLangId) {
        if (translationItem == null) return;

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_source_translation, null);

        TextView fromLangText = dialogLayout.findViewById(R.id.fromLangText);
        TextView toLangText = dialogLayout.findViewById(R.id.toLangText);
        TextView sourceText = dialogLayout.findViewById(R.id.textOriginal);
        TextView translatedText = dialogLayout.findViewById(R.id.textTranslation);
        ImageButton shareOriginal = dialogLayout.findViewById(R.id.shareOrigButton);
        ImageButton copyOriginal = dialogLayout.findViewById(R.id.copyOrigButton);
        ImageButton shareTranslation = dialogLayout.findViewById(R.id.shareTransButton);
        ImageButton copyTranslation = dialogLayout.findViewById(R.id.copyTransButton);

        boolean usePredictedLang = false;
        // Both lookups are dereferenced without null checks, so title and description must name
        // languages already in the store.
        Phrase sourceLangItem = RealmDatabase.getInstance().findLanguageByName(translationItem.getTitle());
        Phrase targetLangItem = RealmDatabase.getInstance().findLanguageByName(translationItem.getDescription());

        if (sourceLangItem.getTranslation().equals("auto") && predictedLangId != null) {
            Phrase predictedLangItem = RealmDatabase.getInstance().findLanguageByKey(predictedLangId);
            if (predictedLangItem != null) {
                fromLangText.setText(getString(R.string.format_detected_language, predictedLangItem.getText()));
                usePredictedLang = true;
            }
        }

        // Also covers a predicted id that matches no stored language.
        if (!usePredictedLang) {
            fromLangText.setText(sourceLangItem.getText());
        }

        toLangText.setText(targetLangItem.getText());
        sourceText.setText(originalText);
        translatedText.setText(translationText);
        shareOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(originalText);
            }
        });
        copyOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(originalText);
            }
        });
        shareTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(translationText);
            }
        });
        copyTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(translationText);
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogLayout);
        AlertDialog alertDialog = dialogBuilder.create();
        if (alertDialog.getWindow() != null) {
            // Sets the window animation before show() so the dialog opens with the custom style.
            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.dialog_animation;
        }

        alertDialog.show();
    }

    /**
     * Sets the content height to the bitmap scaled to screen width, but never less than the screen
     * height minus both bars and any navigation bar. The listener removes itself first, so it runs
     * once and the layout pass started by its own setLayoutParams does not rerun it. Example: a
     * 1000x2000 bitmap on a 1080x2340 screen with 150 px bars and no navigation bar gives 2160
     * against 2040, so 2160. A 2000x1000 bitmap gives 540, so 2040 is used.
     */
    protected void adjustImageHeight(Bitmap bitmap) {
        if (bitmap == null) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int navBarHeight = 0;
                Resources resources = getResources();
                if (ResourceUtils.hasNavigationBar(resources)) {
                    // The framework's own dimension; if it is absent the id is 0 and the
                    // navigation bar adds nothing.
                    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        navBarHeight = resources.getDimensionPixelSize(resourceId);
                    }
                }

                RelativeLayout.LayoutParams topBarLayoutParams
                        = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                RelativeLayout.LayoutParams bottomBarLayoutParams
                        = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                // Uses the bars' declared layout heights, not their measured sizes.
                int fixedLayoutHeight = topBarLayoutParams.height
                        + bottomBarLayoutParams.height + navBarHeight;

                int screenHeight = displayMetrics.heightPixels - fixedLayoutHeight;
                LinearLayout.LayoutParams contentLayoutParams
                        = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                // Float division keeps the ratio; with integers, 2000/1000 would still work but
                // 1000/2000 would drop to 0.
                int newContentHeight = (int) ((float) bitmap.getHeight() / (float) bitmap.getWidth() * (float) displayMetrics.widthPixels);
                newContentHeight = Math.max(newContentHeight, screenHeight);
                contentLayoutParams.height = newContentHeight;

                contentLayout.setLayoutParams(contentLayoutParams);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the sheet, then wires its three buttons. Each button dismisses the sheet and rechecks
     * translationItem, which may have been cleared while the sheet was open, before acting and
     * logging its event.
     */
    public void showActionSheet() {
        if (translationItem == null) return;

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_action_sheet, null);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (bottomSheet.getWindow() != null) {
                bottomSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        bottomSheet.setContentView(dialogLayout);
        bottomSheet.show();

        Button cropButton = dialogLayout.findViewById(R.id.cropButton);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                if (BaseTranslationActivity.this.translationItem != null) {
                    onCropImage();
                    MainApplication.logAnalyticsEvent("as_crop_image", 1);
                }
            }
        });

        Button changeLangButton = dialogLayout.findViewById(R.id.changeLangButton);
        changeLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                if (BaseTranslationActivity.this.translationItem != null) {
                    onChangeTargetLang();
                    MainApplication.logAnalyticsEvent("as_change_target_lang", 1);
                }
            }
        });

        Button shareButton = dialogLayout.findViewById(R.id.shareImageButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                if (BaseTranslationActivity.this.translationItem != null) {
                    takeScreenshotAndShare();
                    MainApplication.logAnalyticsEvent("as_share_image", 1);
                }
            }
        });

        // The photo detail screen keeps only the share button.
        if (this instanceof DetailPhotoActivity) {
            cropButton.setVisibility(View.GONE);
            changeLangButton.setVisibility(View.GONE);
        }
    }

    protected void openTextTranslator() {
        if (translationItem != null) {
            Intent intent = new Intent(this, TextTranslatorActivity.class);
            // The project's uuid goes under "detect_object_id_extra"; nothing else about the
            // result is passed.
            intent.putExtra("detect_object_id_extra", translationItem.getUuid());
            startActivity(intent);
            MainApplication.logAnalyticsEvent("text2text", 1);
        }
    }
}
