/*
 * Displays a stored photo translation, looked up by an id from the intent, with its recognized
 * text drawn over the image. Glide fetches the image in the background. When it arrives, a scaled
 * image view is added and the overlay is built on top. A segmented toggle uses canShowPopup to
 * switch between a line overlay fed by the item's sentences and a block overlay fed by its pending
 * sentences. Tapping overlay text opens a translation dialog. Starring updates the in-memory item
 * at once and writes to the database on a worker thread.
 */
package solmenia.app.translatez.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.binding.SegmentedBinding;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.e.ResultListener;
import solmenia.app.translatez.f.Sentence;
import solmenia.app.translatez.f.TextLayoutCollection;
import solmenia.app.translatez.view.LinePhotoView;
import solmenia.app.translatez.view.ScaledBitmapView;
import solmenia.app.translatez.view.TextOverlayView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailPhotoActivity extends BaseTranslationActivity implements RadioGroup.OnCheckedChangeListener {

    private SegmentedBinding binding;
    /**
     * Set from the Glide callback and null until the image loads. The overlay views built in
     * setupPhotoView are given this value.
     */
    private Bitmap previewBitmap;
    /**
     * Mirrors the item's archived flag. updateStarIcon re-reads it after each change.
     */
    private boolean starred = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SegmentedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Entry animation. The matching exit pair runs both on back and on the back button.
        overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_pop_enter_anim);

        // Assigns the inflated views to inherited fields. overlayLayout is the container that
        // setupPhotoView fills.
        topBar = binding.secondPanel;
        contentLayout = binding.firstFrame;
        overlayLayout = binding.thirdFrame;
        bottomBar = binding.firstPanel;
        adContainer = binding.segmentLayout;

        binding.segmentedGroup.setOnCheckedChangeListener(this);

        // loadDetectedObject calls finish when no item matches, but finish does not stop onCreate.
        // The null check below is therefore needed before anything else reads translationItem.
        loadDetectedObject();
        if (translationItem == null) {
            return;
        }
        loadPreviewImage();

        updateStarIcon();
        loadBannerAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the exit animation applies to the finishing activity.
        overridePendingTransition(R.anim.nav_default_exit_anim, R.anim.nav_default_pop_exit_anim);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The line view sets canShowPopup true, so setupPhotoView uses the sentences list. The
        // block view sets it false and gets the pending sentences instead. Both rebuild the
        // overlay and log an analytics event.
        if (checkedId == R.id.lineType) {
            canShowPopup = true;
            overlayLayout.setVisibility(View.VISIBLE);
            setupPhotoView();

            MainApplication.logAnalyticsEvent("show_line_type", 1.0F);
        } else if (checkedId == R.id.blockType) {
            canShowPopup = false;
            overlayLayout.setVisibility(View.VISIBLE);
            setupPhotoView();

            MainApplication.logAnalyticsEvent("show_block_type", 1.0F);
        }
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.backButton) {
            finish();
            overridePendingTransition(R.anim.nav_default_exit_anim, R.anim.nav_default_pop_exit_anim);
        } else if (viewId == R.id.starButton) {
            // Flips the local flag and saves it. setStarred then re-reads the item, so the flag
            // and the item stay equal.
            starred = !starred;
            setStarred(starred);
        } else if (viewId == R.id.photoButton) {
            openTextTranslator();
        } else if (viewId == R.id.moreButton) {
            showActionSheet();
        } else if (viewId == R.id.expandButton) {
            // Expand and hide only change visibility and keep the overlay's views. invalidate
            // requests a redraw.
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.invalidate();
        } else if (viewId == R.id.hideButton) {
            overlayLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadDetectedObject() {
        // A missing extra gives a null id, which goes straight to findTranslation.
        String id = getIntent().getStringExtra("detect_object_id_extra");
        translationItem = RealmDatabase.getInstance().findTranslation(id);
        if (translationItem == null) {
            finish();
        } else {
            // With no sentences, the toggle is hidden and the block view is forced. With sentences
            // but no pending sentences, the toggle is also hidden and canShowPopup keeps its
            // current value. The toggle therefore appears only when both lists have entries.
            if (translationItem.getSentences() == null || translationItem.getSentences().size() == 0) {
                canShowPopup = false;
                binding.segmentedGroup.setVisibility(View.GONE);
            } else if (translationItem.getPendingSentences() == null || translationItem.getPendingSentences().size() == 0) {
                binding.segmentedGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the UI thread after previewBitmap is set. It adds the scaled image to secondFrame,
     * builds the overlay over it and lets the inherited adjustImageHeight size the image area.
     */
    private void addPhotoView() {
        ScaledBitmapView photoView = new ScaledBitmapView(getApplicationContext(), previewBitmap);
        photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17));
        binding.secondFrame.addView(photoView);

        setupPhotoView();
        adjustImageHeight(previewBitmap);
    }

    private void loadPreviewImage() {
        // With a null category no image is requested, so addPhotoView never runs.
        if (translationItem.getCategory() != null) {
            // The category value is the model Glide loads, and both source and decoded data may be
            // cached on disk.
            RequestBuilder<Bitmap> bitmapBuilder = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(translationItem.getCategory())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, and no image view
                            // is added.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            previewBitmap = resource;
                            // submit delivers listener callbacks off the main thread, so the view
                            // work is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addPhotoView();
                                }
                            });
                            // Returning true marks the resource as handled here, so Glide does not
                            // also hand it to the future target.
                            return true;
                        }
                    });
            // Starts the request. The returned future is not kept, so the result arrives only
            // through the listener.
            bitmapBuilder.submit();
        }
    }

    private void showLineOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
    }

    private void showBlockOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
    }

    private void setStarred(boolean isStarred) {
        // The database write runs on its own thread while the item and the icon change right away.
        // The write gets the same flag but its own timestamp.
        new Thread(() -> {
            saveStarredState(isStarred);
        }).start();

        translationItem.setArchived(isStarred);
        translationItem.setModifiedDate(new Date());
        updateStarIcon();

        // Only starring is logged, not unstarring.
        if (isStarred) {
            MainApplication.logAnalyticsEvent("starred_translation", 1.0F);
        }
    }

    private void updateStarIcon() {
        starred = translationItem.getArchived();
        binding.starButton.setImageResource(starred ? R.drawable.ic_star_filled : R.drawable.ic_star);
    }

    private void saveStarredState(boolean isStarred) {
        RealmDatabase.getInstance().setStarredAt(translationItem, isStarred, new Date());
    }

    /**
     * Rebuilds the overlay from scratch: overlayLayout is emptied first. Each source sentence is
     * wrapped in a new Sentence for the view: sentences for the line view, pending sentences for
     * the block view.
     */
    private void setupPhotoView() {
        List<Sentence> sentences = new ArrayList<>();
        overlayLayout.removeAllViewsInLayout();

        // canShowPopup picks the branch. The two branches differ only in the source list and the
        // view class.
        if (canShowPopup) {
            for (Sentence result : translationItem.getSentences()) {
                sentences.add(new Sentence(result));
            }
            // The view calls back through this lambda to make the overlay visible.
            LinePhotoView photoView = new LinePhotoView(getApplicationContext(), previewBitmap, sentences,
                    () -> showLineOverlay());
            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17));
            photoView.setOnViewTouchedListener(new ResultListener() {
                @Override
                public void onResult(String originalText, String translationText, String predictedLangId, boolean success) {
                    // On failure, hasResult is cleared and the overlay is hidden until the expand
                    // button or the toggle shows it again.
                    if (success) {
                        showTranslationDialog(originalText, translationText, predictedLangId);
                    } else {
                        hasResult = false;
                        overlayLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onLayoutsReady(TextLayoutCollection layout) {
                    // Offers the layout's sentence texts with the current choice preselected.
                    // Picking one stores the index in the layout and redraws the view so it draws
                    // that choice.
                    DialogHelper.getInstance().showSingleChoiceDialog(DetailPhotoActivity.this, layout.getSentenceTexts(),
                            layout.selectedIndex, new DialogHelper.ChoiceListener() {
                                @Override
                                public void onChoice(int index) {
                                    layout.selectedIndex = index;
                                    photoView.invalidate();
                                }
                            });
                }
            });
            overlayLayout.addView(photoView);
        } else {
            // The block view draws from the pending sentences, each wrapped in a new Sentence like
            // the line view's list.
            for (Sentence result : translationItem.getPendingSentences()) {
                sentences.add(new Sentence(result));
            }
            TextOverlayView textOverlay = new TextOverlayView(getApplicationContext(), previewBitmap, sentences,
                    () -> showBlockOverlay());
            textOverlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17));
            textOverlay.setOnViewTouchedListener(new ResultListener() {
                @Override
                public void onResult(String originalText, String translationText, String predictedLangId, boolean success) {
                    if (success) {
                        // Success and failure are handled the same way as in the line view's
                        // listener above.
                        showTranslationDialog(originalText, translationText, predictedLangId);
                    } else {
                        hasResult = false;
                        overlayLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onLayoutsReady(TextLayoutCollection layout) {
                    DialogHelper.getInstance().showSingleChoiceDialog(DetailPhotoActivity.this, layout.getSentenceTexts(),
                            layout.selectedIndex, new DialogHelper.ChoiceListener() {
                                @Override
                                public void onChoice(int index) {
                                    layout.selectedIndex = index;
                                    textOverlay.invalidate();
                                }
                            });
                }
            });
            overlayLayout.addView(textOverlay);
        }
    }
}
