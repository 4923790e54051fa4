package com.baidu.navisdk.util.http;

/**
 * URLs of the SDK's servers by key. The voice server's base is the setting navisdk.voice.url
 * (a system property).
 */
public final class HttpUrlBuilder {
    private static final HttpUrlBuilder INSTANCE = new HttpUrlBuilder();

    public static HttpUrlBuilder getInstance() {
        return INSTANCE;
    }

    public String getUrl(String key) {
        // Read on every call, so a changed property takes effect at once.
        String voice = System.getProperty("navisdk.voice.url", "http://media.example/voice/");
        switch (key) {
            case "iceSquareIndex":
                return voice + "square";
            case "voiceTask":
                // Ends with id=, so the task id is appended directly.
                return voice + "task?id=";
            default:
                // Unknown keys give null; HttpRequestCenter reports a null url to the callback as
                // a failure.
                return null;
        }
    }
}
