package com.google.mlkit.vision.text.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text.zzlk;
import com.google.android.gms.internal.mlkit_vision_text.zzlm;
import com.google.android.gms.internal.mlkit_vision_text.zzlo;
import com.google.android.gms.internal.mlkit_vision_text.zzlq;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import engine.WordTranslator;
import vision.image.InputImage;
import vision.text.TextRecognitionResult;
import vision.text.TextRecognizer;

/**
 * Stands in for ML Kit's text recognizer factory (obfuscated com.google.mlkit.vision.text.internal.k).
 * Its recognizers read the picture with Debian's tesseract-ocr (English model) on a background
 * thread and build blocks, lines and elements from tesseract's TSV output.
 */
public class k {
    public TextRecognizer a() {
        return new TextRecognizer() {
            @Override
            public Task<TextRecognitionResult> process(InputImage image) {
                Bitmap bitmap = image.getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                TaskCompletionSource<TextRecognitionResult> result = new TaskCompletionSource<>();
                // Each call starts its own thread and runs the outside tesseract program, so a
                // missing or failing tesseract fails the task, where ML Kit needs no outside
                // program.
                new Thread(() -> {
                    try {
                        result.setResult(new TextRecognitionResult(recognize(pixels, width, height)));
                    } catch (Exception e) {
                        result.setException(e);
                    }
                }).start();
                return result.getTask();
            }

            // Does nothing, as nothing is held open, where ML Kit's close releases the
            // recognizer's resources.
            @Override
            public void close() {
            }
        };
    }

    private static zzlq recognize(int[] pixels, int width, int height) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            picture.setRGB(0, 0, width, height, pixels, 0, width);
            ImageIO.write(picture, "png", png);
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout", "--psm", "3", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract exited with " + tesseract.exitValue());
            }
            return parse(tsv);
        } finally {
            png.delete();
        }
    }

    /**
     * TSV columns: level, page, block, paragraph, line, word, left, top, width, height, conf, text.
     * Level 2 rows are blocks, 4 lines and 5 words; blocks and lines without words are left out.
     */
    private static zzlq parse(String tsv) {
        List<String[]> rows = new ArrayList<>();
        for (String line : tsv.split("\n")) {
            String[] row = line.split("\t", -1);
            if (row.length == 12 && row[0].matches("\\d+")) {
                rows.add(row);
            }
        }
        List<zzlk> blocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (String[] block : rows) {
            if (!block[0].equals("2")) {
                continue;
            }
            List<zzlo> lines = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            for (String[] line : rows) {
                if (!line[0].equals("4") || !same(line, block, 3)) {
                    continue;
                }
                List<zzlm> words = new ArrayList<>();
                List<String> wordTexts = new ArrayList<>();
                for (String[] word : rows) {
                    if (word[0].equals("5") && same(word, line, 5) && !word[11].trim().isEmpty()) {
                        // The language comes from the small word table, falling back to en, not
                        // from ML Kit's recognizer, and tesseract reads English only here.
                        words.add(new zzlm(word[11], box(word), corners(word), WordTranslator.detect(word[11])));
                        wordTexts.add(word[11]);
                    }
                }
                if (!words.isEmpty()) {
                    String text = String.join(" ", wordTexts);
                    lines.add(new zzlo(text, box(line), corners(line), WordTranslator.detect(text), words));
                    lineTexts.add(text);
                }
            }
            if (!lines.isEmpty()) {
                String text = String.join("\n", lineTexts);
                blocks.add(new zzlk(text, box(block), corners(block), WordTranslator.detect(text), lines));
                blockTexts.add(text);
            }
        }
        return new zzlq(String.join("\n", blockTexts), blocks);
    }

    /** Whether the rows agree in columns 1 to last - 1 (page, block, then paragraph and line). */
    private static boolean same(String[] row, String[] parent, int last) {
        return Arrays.equals(row, 1, last, parent, 1, last);
    }

    private static Rect box(String[] row) {
        int left = Integer.parseInt(row[6]);
        int top = Integer.parseInt(row[7]);
        return new Rect(left, top, left + Integer.parseInt(row[8]), top + Integer.parseInt(row[9]));
    }

    /**
     * Always the four corners of the upright box, clockwise from top-left, where ML Kit can report
     * a tilted quadrilateral for rotated text.
     */
    private static List<Point> corners(String[] row) {
        Rect box = box(row);
        return Arrays.asList(new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom));
    }
}
