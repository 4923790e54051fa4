package com.baidu.navisdk.jni.nativeif;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the native trajectory engine; only its URL signing: the MD5 hex of the source. */
public class JNITrajectoryControl {
    public static final JNITrajectoryControl sInstance = new JNITrajectoryControl();

    public String getUrlParamsSign(String source) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
