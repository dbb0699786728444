// Stand-in for VideoProcessor (com.hw.videoprocessor) written for this app.
package com.hw.videoprocessor.util;

/** Progress of a processing run, from 0 to 1 (the last call is exactly 1). */
public interface VideoProgressListener {
    void onProgress(float progress);
}
