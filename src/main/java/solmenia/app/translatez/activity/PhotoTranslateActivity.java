/*
 * Turns a photo into recognized text and, unless the caller only wants that text, into a saved
 * translation line by line. The bytes come either from the URI extra at start or from the camera
 * button. recognize shows the picture and runs text recognition. onTextRecognized then either
 * returns the joined text to the caller or flattens every block's lines into one list.
 * translateNext and addLine form a callback chain that translates one line at a time, online when
 * connected and offline otherwise, and uses the count of finished sentences as the position. When
 * all lines are done, saveTranslation groups the results back by block, stores the photo and
 * project and opens the detail screen; any error shows a toast and closes the activity.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.apache.commons.io.IOUtils;

import io.realm.RealmList;

import solmenia.app.translatez.R;
import solmenia.app.translatez.binding.CameraBinding;
import solmenia.app.translatez.enums.LanguageSide;
import solmenia.app.translatez.f.Phrase;
import solmenia.app.translatez.f.Project;
import solmenia.app.translatez.f.Sentence;
import solmenia.app.translatez.helper.OfflineTranslator;
import solmenia.app.translatez.helper.RealmDatabase;
import solmenia.app.translatez.network.NetworkInitializer;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.FileHelper;
import solmenia.app.translatez.view.ScaledBitmapView;
import vision.image.InputImage;
import vision.text.TextRecognitionResult;
import vision.text.TextRecognizer;
import vision.text.TextRecognizerProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Takes the picture given under "uri_extra", or one from the camera preview, and recognizes its
 * text. Opened from the text tab it hands the text back; otherwise each line is translated, the
 * whole is saved as a photo item and shown in DetailPhotoActivity.
 */
public class PhotoTranslateActivity extends BaseTranslationActivity implements View.OnClickListener {

    private CameraBinding binding;
    private Phrase sourceLanguage;
    private Phrase targetLanguage;
    /**
     * Raw image bytes, kept from recognize until saveTranslation writes them to a file.
     */
    private byte[] picture;
    /**
     * Recognized blocks in reading order; saveTranslation must walk them in the same order that
     * lines was filled.
     */
    private List<TextRecognitionResult.Block> blocks;
    private final List<TextRecognitionResult.Line> lines = new ArrayList<>();
    /**
     * Grows by one per translated line, so it also counts progress: its size is the index of the
     * next line in lines, and equal sizes mean every line is done.
     */
    private final RealmList<Sentence> lineSentences = new RealmList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The source is set to the auto key here, so the online service may report a detected
        // language; the target is the last language picked for the TO side.
        sourceLanguage = RealmDatabase.getInstance().findLanguageByKey("auto");
        targetLanguage = RealmDatabase.getInstance().getLastLanguage(LanguageSide.TO);
        binding.translatedLanguageText.setText(targetLanguage.getText());
        findViewById(R.id.useCameraButton).setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);

        // With a URI extra the picture is recognized at once; without one the screen waits for the
        // camera button. Any failure to open or read the stream shows a toast and closes the
        // screen.
        String uri = getIntent().getStringExtra("uri_extra");
        if (uri != null) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
                recognize(IOUtils.toByteArray(in));
            } catch (Exception e) {
                showError(e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.useCameraButton) {
            // The camera callback passes the captured bytes straight to recognize.
            binding.cameraView.takePicture((data, camera) -> recognize(data));
        } else if (view.getId() == R.id.backButton) {
            finish();
        }
    }

    private void recognize(byte[] data) {
        picture = data;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The preview and the capture button are hidden so that no second picture is started while
        // this one is processed.
        binding.cameraView.setVisibility(View.GONE);
        findViewById(R.id.useCameraButton).setVisibility(View.GONE);
        binding.content.addView(new ScaledBitmapView(this, bitmap));
        binding.processPanel.setVisibility(View.VISIBLE);

        TextRecognizer recognizer = TextRecognizerProvider.getTextRecognizer();
        // The recognizer is registered as a lifecycle observer of this activity. Rotation 0 passes
        // the bitmap as decoded, without turning it.
        getLifecycle().addObserver(recognizer);
        recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(this::onTextRecognized)
                .addOnFailureListener(this::showError);
    }

    private void onTextRecognized(TextRecognitionResult result) {
        blocks = result.getBlocks();
        // From the text tab, the block texts are joined one per line and trimmed: blocks "Hi" and
        // "there" give "Hi\nthere", and no blocks give an empty string. Nothing is translated or
        // saved.
        if (getIntent().getBooleanExtra("from_tab_text_extra", false)) {
            StringBuilder text = new StringBuilder();
            for (TextRecognitionResult.Block block : blocks) {
                text.append(block.getText()).append("\n");
            }
            setResult(RESULT_OK, new Intent().putExtra("text_recognize_extra", text.toString().trim()));
            finish();
            return;
        }
        // Lines are flattened in block order; saveTranslation relies on this order to give each
        // translated line back to its block.
        for (TextRecognitionResult.Block block : blocks) {
            lines.addAll(block.getLines());
        }
        translateNext();
    }

    // The lines are translated one after another; the last one saves the result
    private void translateNext() {
        // With no recognized lines this saves at once with empty lists. Each success calls
        // addLine, which calls back here, so one request runs at a time; a failure finishes the
        // activity and nothing is saved.
        if (lineSentences.size() == lines.size()) {
            saveTranslation();
            return;
        }
        TextRecognitionResult.Line line = lines.get(lineSentences.size());
        // The online path runs network setup again before each line; the offline path reports no
        // detected language, so its sentences carry null there.
        if (ConnectivityReceiver.isConnected()) {
            NetworkInitializer.init();
            OnlineTranslator.translate(line.getText(), sourceLanguage.getTranslation(), targetLanguage.getTranslation(),
                    new OnlineTranslator.OnlineTranslationCallback() {
                        @Override
                        public void onTranslated(String translatedText, String detectedLanguage) {
                            addLine(line, translatedText, detectedLanguage);
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            showError(error);
                        }
                    });
        } else {
            OfflineTranslator.getInstance().translate(line.getText(), sourceLanguage.getTranslation(), targetLanguage.getTranslation(),
                    new OfflineTranslator.Callback() {
                        @Override
                        public void onSuccess(String text) {
                            addLine(line, text, null);
                        }

                        @Override
                        public void onError(Exception e) {
                            showError(e);
                        }
                    });
        }
    }

    private void addLine(TextRecognitionResult.Line line, String translation, String language) {
        lineSentences.add(toSentence(line.getText(), translation, language, line.getBoundingBox(), true));
        translateNext();
    }

    // Lines feed the line view, blocks (their lines' translations joined) the block view
    private void saveTranslation() {
        RealmList<Sentence> blockSentences = new RealmList<>();
        // index runs across all blocks: with a two-line block followed by a one-line block, the
        // first uses lineSentences 0 and 1 and the second uses 2.
        int index = 0;
        for (TextRecognitionResult.Block block : blocks) {
            StringBuilder translation = new StringBuilder();
            String language = null;
            for (int i = 0; i < block.getLines().size(); i++, index++) {
                translation.append(lineSentences.get(index).getText()).append("\n");
                // By toSentence's mapping, getText is the line's translation and getTranslation
                // its detected language, so a block takes its last line's language, or null when
                // that is null or the block has no lines.
                language = lineSentences.get(index).getTranslation();
            }
            blockSentences.add(toSentence(block.getText(), translation.toString().trim(), language, block.getBoundingBox(), false));
        }

        // The picture gets a random UUID file name, so each capture gets its own file.
        String picturePath = FileHelper.writeFile(this, picture, UUID.randomUUID() + ".jpg").getPath();
        Project project = new Project(sourceLanguage.getText(), targetLanguage.getText(), picturePath, lineSentences, null);
        // Line sentences go to the constructor and block sentences are set as pending; the detail
        // screen receives only the project uuid.
        project.setPendingSentences(blockSentences);
        RealmDatabase.getInstance().saveTranslation(project);

        Intent intent = new Intent(this, DetailPhotoActivity.class);
        intent.putExtra("detect_object_id_extra", project.getUuid());
        startActivity(intent);
        finish();
    }

    /**
     * As the overlays and TextTranslatorActivity read a Sentence: uuid = source text, text = its
     * translation, translation = the detected language; the box is start offset, end offset, line
     * index and sort order (left, top, right, bottom); starred = one line, hidden = horizontal.
     */
    private Sentence toSentence(String text, String translation, String language, Rect box, boolean singleLine) {
        // Square boxes count as horizontal: a 100x40 box gives true, 40x100 gives false and 50x50
        // gives true.
        return new Sentence(text, translation, language, box.left, box.top, box.right, box.bottom,
                singleLine, box.width() >= box.height());
    }

    private void showError(Throwable error) {
        // All failure paths end here, so any error abandons the whole photo and closes this
        // screen.
        Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }
}
