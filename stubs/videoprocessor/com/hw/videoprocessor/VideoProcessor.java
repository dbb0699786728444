// Stand-in for VideoProcessor (com.hw.videoprocessor) written for this app.
// No re-encoding, scaling or cutting is done: both operations copy the input
// bytes to the output unchanged (size and time range arguments are ignored).
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoProcessor {
    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    /** Copies the uri's content to outputPath; the time range is not applied. */
    public static void cutVideo(Context context, Uri input, String outputPath,
                                int startTimeMs, int endTimeMs) throws Exception {
        if (input == null || outputPath == null) throw new IllegalArgumentException("input and output are required");
        File out = prepareOutput(outputPath);
        try (InputStream in = context.getContentResolver().openInputStream(input)) {
            if (in == null) throw new FileNotFoundException("cannot open " + input);
            copy(in, out, -1, null);
        }
    }

    /** Builder for one processing run. */
    public static final class Processor {
        private final Context context;
        private String input;
        private String output;
        private int outWidth;
        private int outHeight;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String path) {
            input = path;
            return this;
        }

        public Processor output(String path) {
            output = path;
            return this;
        }

        public Processor outWidth(int width) {
            outWidth = width;
            return this;
        }

        public Processor outHeight(int height) {
            outHeight = height;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Copies input to output, reporting progress by bytes; runs on the caller's thread. */
        public void process() throws Exception {
            if (input == null || output == null) throw new IllegalStateException("input and output are required");
            File in = new File(input);
            if (!in.isFile()) throw new FileNotFoundException(input);
            File out = prepareOutput(output);
            if (in.getCanonicalPath().equals(out.getCanonicalPath())) {
                throw new IllegalArgumentException("output must differ from input");
            }
            try (InputStream is = new FileInputStream(in)) {
                copy(is, out, in.length(), listener);
            }
        }
    }

    private static File prepareOutput(String path) throws IOException {
        File out = new File(path);
        File parent = out.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return out;
    }

    /** Copies to out; with a listener, reports fractions below 1 and then exactly 1f once. */
    private static void copy(InputStream in, File out, long total, VideoProgressListener listener)
            throws IOException {
        byte[] buf = new byte[64 * 1024];
        long done = 0;
        float last = 0f;
        try (OutputStream os = new FileOutputStream(out)) {
            if (listener != null) listener.onProgress(0f);
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
                done += n;
                if (listener != null && total > 0 && done < total) {
                    float p = (float) done / total;
                    if (p >= 1f) continue; // only the final call may be 1
                    if (p - last >= 0.01f) {
                        listener.onProgress(p);
                        last = p;
                    }
                }
            }
        }
        if (listener != null) listener.onProgress(1f);
    }
}
