package com.baidu.navisdk.comapi.tts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the navigation engine's text-to-speech player (a native engine, not available
 * here). It speaks nothing: it keeps, in order, the texts it is asked to speak.
 */
public class TTSPlayerControl {
    private static final List<String> spokenTexts = new ArrayList<>();

    private TTSPlayerControl() {
    }

    /** Returns 0 when the text is taken, -1 for an empty one. */
    public static synchronized int playTTS(String text, int flag) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        spokenTexts.add(text);
        return 0;
    }

    public static int playXDTTSText(String text, int flag) {
        return playTTS(text, flag);
    }

    public static void stopVoiceTTSOutput() {
    }

    public static synchronized List<String> getSpokenTexts() {
        return new ArrayList<>(spokenTexts);
    }

    public static synchronized void clearSpokenTexts() {
        spokenTexts.clear();
    }
}
