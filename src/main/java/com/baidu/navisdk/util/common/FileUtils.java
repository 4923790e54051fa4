/*
 * Deletes files and directory trees recursively. A null or missing path counts as done, and an
 * IOException is thrown on the first entry that cannot be removed.
 */
package com.baidu.navisdk.util.common;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file, or the directory with everything in it; a missing path is no error.
     */
    public static void delete(String path) throws IOException {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    public static void deleteDirectory(String path) throws IOException {
        delete(path);
    }

    private static void delete(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only directories recurse. Children are
        // deleted before their directory because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("cannot delete " + file.getAbsolutePath());
        }
    }
}
