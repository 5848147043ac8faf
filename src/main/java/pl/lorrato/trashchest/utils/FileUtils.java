package pl.lorrato.trashchest.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

    /**
     * Copies the directory tree into dest, creating folders as needed. Files that already exist in
     * dest are left as they are, so user edits survive.
     */
    public static void copyDirectory(File src, File dest) throws IOException {
        dest.mkdirs();
        File[] children = src.listFiles();
        if (children == null) return;
        for (File child : children) {
            File target = new File(dest, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else if (!target.exists()) {
                Files.copy(child.toPath(), target.toPath());
            }
        }
    }
}
