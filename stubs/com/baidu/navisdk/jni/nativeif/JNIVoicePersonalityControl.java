package com.baidu.navisdk.jni.nativeif;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.ui.voice.model.VoiceDataStatus;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;
import com.baidu.navisdk.util.http.HttpUrlBuilder;
import com.baidu.navisdk.vi.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the native voice engine. It resolves a pack's task id to its file URL, size and md5
 * through the voice server's task endpoint (then posts 0x1057, arg1 0 = ok), downloads the file
 * over HTTP into filesDir/voice/&lt;id&gt;/ (0x1046 start with arg2 = total, 0x1043 progress with
 * arg2 = bytes so far, 0x1045 finish, 0x1044 failure, 0x1047 md5 error), resumes a paused file,
 * deletes packs and switches the voice that speech output uses. State is the files on disk. A pack
 * has at most one run: a paused run ends without another message, and a start while it still
 * goes takes it over (0x1046 again, then on from where it is).
 */
public class JNIVoicePersonalityControl {
    public static final JNIVoicePersonalityControl sInstance = new JNIVoicePersonalityControl();

    private static final String PACK = "voice.dat";
    private static final String PART = "voice.dat.tmp";
    private static final String CUSTOM = "custom.dat";
    private static final String INFO = "info.json";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The tasks whose run goes (false) or is asked to pause (true). */
    private final Map<String, Boolean> paused = new ConcurrentHashMap<>();
    private final Set<String> resumed = ConcurrentHashMap.newKeySet();
    private volatile boolean autoUpdate;
    private volatile String voiceTaskId;

    private File dir(String taskId) {
        return new File(new File(AppContext.getInstance().getContext().getFilesDir(), "voice"), taskId);
    }

    private JSONObject info(String taskId) {
        File file = new File(dir(taskId), INFO);
        if (taskId == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Fills status; false when the task is unknown to the engine. */
    public boolean isTaskDowned(String taskId, VoiceDataStatus status) {
        JSONObject info = info(taskId);
        if (info == null) {
            return false;
        }
        status.unTotalSize = info.optLong("size");
        if (new File(dir(taskId), PACK).isFile()) {
            status.status = VoiceDataStatus.VOICE_DATA_DOWN_END;
            status.unDwonloadSize = status.unTotalSize;
        } else if (new File(dir(taskId), PART).isFile()) {
            status.status = VoiceDataStatus.VOICE_DATA_DOWN_DOWNING;
            status.unDwonloadSize = new File(dir(taskId), PART).length();
        }
        return true;
    }

    public boolean getVoiceInfo(String taskId, VoiceInfo out) {
        JSONObject info = info(taskId);
        if (info == null) {
            return false;
        }
        out.taskId = taskId;
        out.name = info.optString("name", null);
        out.desc = info.optString("desc", null);
        out.imageUrl = info.optString("icon", null);
        out.shareUrl = info.optString("share", null);
        out.size = info.optInt("size");
        return true;
    }

    /** The downloaded pack file (main) or its custom part, or null. */
    public String getVoicePath(String taskId, boolean main) {
        File file = new File(dir(taskId), main ? PACK : CUSTOM);
        return taskId != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    public List<String> getDownloadedTaskIds() {
        List<String> ids = new ArrayList<>();
        File[] dirs = new File(AppContext.getInstance().getContext().getFilesDir(), "voice").listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            if (new File(dirs[i], PACK).isFile()) {
                ids.add(dirs[i].getName());
            }
        }
        return ids;
    }

    /** Asks the voice server for the task's info; 0x1057 follows. */
    public void loadTaskInfo(final String taskId) {
        executor.execute(() -> {
            try {
                String url = HttpUrlBuilder.getInstance().getUrl("voiceTask") + URLEncoder.encode(taskId, "utf-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != 200) {
                    throw new IOException("http " + conn.getResponseCode());
                }
                byte[] body;
                try (InputStream in = conn.getInputStream()) {
                    body = readAll(in);
                }
                new JSONObject(new String(body, StandardCharsets.UTF_8));
                dir(taskId).mkdirs();
                try (OutputStream os = new FileOutputStream(new File(dir(taskId), INFO))) {
                    os.write(body);
                }
                MessageDispatcher.dispatchMessage(0x1057, 0, 0, null);
            } catch (IOException | JSONException e) {
                MessageDispatcher.dispatchMessage(0x1057, 1, 0, null);
            }
        });
    }

    /** Downloads (or resumes) a pack whose info is loaded. */
    public synchronized boolean startDownload(final String taskId) {
        final JSONObject info = info(taskId);
        if (info == null) {
            return false;
        }
        if (paused.put(taskId, false) == null) {
            executor.execute(() -> download(taskId, info));
        } else {
            resumed.add(taskId);
        }
        return true;
    }

    public synchronized void pauseDownload(String taskId) {
        paused.replace(taskId, true);
    }

    /** Whether the task's run goes on; a paused run ends here, and so does every run at its last step. */
    private synchronized boolean goesOn(String taskId, boolean last) {
        boolean on = !Boolean.TRUE.equals(paused.get(taskId));
        if (!on || last) {
            paused.remove(taskId);
            resumed.remove(taskId);
        }
        return on;
    }

    public boolean removeTask(String taskId) {
        pauseDownload(taskId);
        File dir = dir(taskId);
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        return dir.delete();
    }

    private void download(String taskId, JSONObject info) {
        File part = new File(dir(taskId), PART);
        int total = info.optInt("size");
        try {
            long done = part.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getString("url")).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) {
                throw new IOException("http " + code);
            }
            if (code == 200) {
                done = 0;
            }
            if (!goesOn(taskId, false)) {
                return;
            }
            MessageDispatcher.dispatchMessage(0x1046, 0, total, null);
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(part, done > 0)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    if (!goesOn(taskId, false)) {
                        return;
                    }
                    if (resumed.remove(taskId)) {
                        MessageDispatcher.dispatchMessage(0x1046, 0, total, null);
                    }
                    MessageDispatcher.dispatchMessage(0x1043, 0, (int) done, null);
                }
            }
            synchronized (this) {
                if (!goesOn(taskId, true)) {
                    return;
                }
                if (!md5(part).equalsIgnoreCase(info.optString("md5"))) {
                    part.delete();
                    MessageDispatcher.dispatchMessage(0x1047, 0, 0, null);
                } else if (part.renameTo(new File(dir(taskId), PACK))) {
                    MessageDispatcher.dispatchMessage(0x1045, 0, 0, null);
                } else {
                    MessageDispatcher.dispatchMessage(0x1044, 0, 0, null);
                }
            }
        } catch (IOException | JSONException e) {
            if (goesOn(taskId, true)) {
                MessageDispatcher.dispatchMessage(0x1044, 0, 0, null);
            }
        }
    }

    /** Switches speech output to a pack file; a null id is the built-in voice. */
    public boolean switchVoice(String taskId, String path) {
        if (taskId != null && (path == null || !new File(path).isFile())) {
            return false;
        }
        voiceTaskId = taskId;
        return true;
    }

    public String getVoiceTaskId() {
        return voiceTaskId;
    }

    public void triggerUpdateVoiceData(boolean update) {
        autoUpdate = update;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /** Waits, at most the given time, until the work the engine was given is done; true if it is. */
    public boolean awaitIdle(long millis) {
        try {
            executor.submit(() -> { }).get(millis, TimeUnit.MILLISECONDS);
            return true;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
