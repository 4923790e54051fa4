/*
 * Extracts every entry of a zip file into a tts_cant directory beside it. Returns true only when
 * all entries were written, and false for a null or missing path or any I/O error.
 */
package com.baidu.navisdk.ui.voice.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks a zipped pack into "tts_cant" beside it. */
public final class VoiceZipUtil {
    private VoiceZipUtil() {
    }

    public static boolean unzip(String packPath) {
        if (packPath == null || !new File(packPath).isFile()) {
            return false;
        }
        // The target sits in the zip's own folder, so a/b/pack.zip unpacks into a/b/tts_cant.
        File dir = new File(new File(packPath).getParentFile(), "tts_cant");
        try (ZipFile zip = new ZipFile(packPath)) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created first because a file entry can come without an earlier
                // directory entry.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // Files written before the failure are left in place.
            return false;
        }
    }
}
