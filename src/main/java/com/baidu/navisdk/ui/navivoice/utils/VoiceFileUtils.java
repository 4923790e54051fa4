/*
 * Maps an audition clip's url to a fixed file under the app cache directory, named by the url's
 * MD5 in hex, so the same url always gives the same path. isMatchedFile compares a path against
 * that mapping.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import com.baidu.navisdk.framework.AppContext;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Where audition clips are cached: cacheDir/voice_audition/&lt;md5 of the url&gt;. */
public final class VoiceFileUtils {
    private VoiceFileUtils() {
    }

    public static File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            File dir = new File(AppContext.getInstance().getContext().getCacheDir(), "voice_audition");
            // BigInteger with signum 1 reads the digest as unsigned, and %032x keeps leading
            // zeros, so the name is always 32 hex digits.
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether path is the cache file of url. */
    public static boolean isMatchedFile(String url, String path) {
        return url != null && path != null && cacheFile(url).getAbsolutePath().equals(new File(path).getAbsolutePath());
    }

    /**
     * Gives the same result as isMatchedFile, and both are false for a null url or path.
     */
    public static boolean isFileForUrl(String url, String path) {
        return isMatchedFile(url, path);
    }
}
