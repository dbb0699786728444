// Stand-in for RxTool (com.vondear.rxtool) written for this app.
package com.vondear.rxtool;

import java.io.File;
import java.util.Locale;

/** File helpers. */
public class RxFileTool {

    /** The file's size as e.g. "512B", "1.50KB", "2.00MB" or "1.20GB"; "0B" for null or missing. */
    public static String getFileSize(File file) {
        long bytes = file == null ? 0 : file.length();
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[i]);
    }
}
