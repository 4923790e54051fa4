/*
 * Keeps AB test statistics as text files in an abtest folder under the data path and sends them
 * together in one synchronous HTTP post. createCacheFile makes a file that writeToFile can then
 * fill, because writeToFile ignores files that do not exist. When the network is up,
 * uploadCachedStats stamps a shared reference time and reads each recent non-empty file. It wraps
 * each JSON record with buildCompleteStat into an AbTestSession and posts the session with
 * postSession. After a successful post, files modified before the reference time are deleted;
 * readCachedStats has already removed stale or empty ones.
 */
package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.comapi.statistics.StatisticsConfig;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.common.GlRendererInfo;
import com.baidu.navisdk.util.common.FileUtils;
import com.baidu.navisdk.util.common.NetworkUtil;
import com.baidu.navisdk.util.http.center.HttpParams;
import com.baidu.navisdk.util.http.center.HttpParamUtils;
import com.baidu.navisdk.util.http.center.HttpRequestCenter;
import com.baidu.navisdk.util.http.center.HttpResponseCallback;
import com.baidu.navisdk.util.http.center.HttpParam;
import com.baidu.navisdk.util.http.center.HttpParamItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AbTestUploader {
    private static final String TAG = "ABTest";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AbTestUploader instance;

    public static AbTestUploader getInstance() {
        if (instance == null) {
            synchronized (AbTestUploader.class) {
                if (instance == null) {
                    instance = new AbTestUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Filled once, on the first post, and reused by later posts; the isSession flag is appended
     * after the config's base parameters.
     */
    private List<HttpParamItem> baseParams = new ArrayList<>();
    private List<HttpParamItem> extraParams = new ArrayList<>();

    /**
     * Static and read by both readCachedStats and deleteExpiredFiles; uploadCachedStats sets it
     * before either runs, so both judge file age against the same moment.
     */
    private static long referenceTime;

    public void setReferenceTime(long t) {
        referenceTime = t;
    }

    public boolean postSession(final AbTestSession session) {
        // A missing or empty session returns false without touching the network.
        if (session == null || session.getCount() == 0) {
            LogUtil.e(TAG, "push params is null");
            return false;
        }
        // Points the upload at the default URL before every post.
        StatisticsConfig.uploadUrl = StatisticsConfig.defaultUploadUrl;
        List<HttpParamItem> params = new ArrayList<>();

        if (baseParams.isEmpty()) {
            StatisticsConfig.appendBaseParams(baseParams);
            baseParams.add(new HttpParam("isSession", "1"));
        }
        StatisticsConfig.appendExtraParams(extraParams);
        // 额外参数放在最前面
        if (extraParams != null) {
            // Order of the request parameters is extra, then base, then the session's own records.
            params.addAll(extraParams);
        }
        params.addAll(baseParams);
        params.addAll(session.getParams());
        HttpParams httpParams = new HttpParams();
        // Marked synchronous so that the callback has set session.uploaded by the time post
        // returns, which is the value this method returns.
        httpParams.isAsync = false;

        HashMap<String, String> postMethodParams = HttpParamUtils.toMap(params);

        HttpResponseCallback callback = new HttpResponseCallback() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e(TAG, "onSuccess().statusCode=" + statusCode);
                // A status of 200 or -1 marks the session as uploaded; any other success status
                // leaves the flag as it was.
                if (statusCode == 200 || statusCode == -1) {
                    session.uploaded = true;
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogUtil.e(TAG, "onFailure().statusCode=" + statusCode);
                session.uploaded = false;
            }
        };

        HttpRequestCenter.getInstance().post(StatisticsConfig.uploadUrl, postMethodParams, callback, httpParams);
        return session.uploaded;
    }

    /**
     * Wraps one cached record in an envelope with lt 1, act 60001, tm and the record itself under
     * ActParam. tm is the record's tm string parsed as an int, so a record with tm "123" yields lt
     * 1, tm 123, act 60001. A missing or non-integer tm makes the method return the empty string.
     */
    public String buildCompleteStat(JSONObject jsonObj) {
        String stat = "";
        try {
            int curTime = Integer.parseInt(jsonObj.getString("tm"));

            JSONObject jObject = new JSONObject();
            jObject.put("lt", 1);
            jObject.put("tm", curTime);
            jObject.put("act", 60001);
            jObject.put("ActParam", jsonObj);
            stat = jObject.toString();
        } catch (Exception e) {
        }
        return stat;

    }


    public void uploadCachedStats() {
        boolean isNetNormal = NetworkUtil.isNetworkAvailable(AppContext.getInstance().getContext());
        if (isNetNormal) {
            // Stamped before reading, so files written while the upload runs are newer than the
            // cutoff and survive deleteExpiredFiles.
            setReferenceTime(System.currentTimeMillis());
            String path = getCacheDir();
            File cacheDir = new File(path);
            List<String> cachedStats = readCachedStats(cacheDir);
            if (!cachedStats.isEmpty()) {
                AbTestSession session = new AbTestSession();
                for (String statsJson : cachedStats) {
                    try {
                        JSONObject jsonObj = new JSONObject(statsJson);
                        String completeStat = buildCompleteStat(jsonObj);
                        // Records that fail to parse or lack an integer tm are skipped, so one bad
                        // file does not stop the rest.
                        if (!StringUtils.isEmpty(completeStat)) {
                            session.add(completeStat);
                        }
                    } catch (Exception e) {
                    }
                }

                if (session.getCount() > 0) {
                    boolean result = postSession(session);
                    LogUtil.e(TAG, "uploadHistoryCacheFile end, result :" + result);
                    // Files are deleted only after a post that reported success, so a failed
                    // upload keeps its recent files for the next attempt.
                    if (result) {
                        deleteExpiredFiles(cacheDir);
                    }
                }


            }
        }
    }

    public void writeToFile(File file, String writeStr, boolean append) {
        // Writes nothing unless the file already exists, so createCacheFile must run first. The
        // string is encoded as UTF-8 and either appended or written over the old content.
        if (file == null || !file.exists()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, append);
            fos.write(writeStr.getBytes("utf-8"));
            fos.flush();

        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    private List<String> readCachedStats(File cacheDir) {
        List<String> statList = new ArrayList<>();
        if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
            return statList;
        }
        File[] files = cacheDir.listFiles();
        if (files == null || files.length <= 0) {
            return statList;
        }
        BufferedReader reader = null;
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            try {
                // Reads only non-empty files modified at most 120960000 ms (33.6 hours) before the
                // reference time; anything older, or empty, is deleted instead.
                if (file.length() > 0 && (referenceTime - file.lastModified() <= 120960000L)) {
                    reader = new BufferedReader(new FileReader(file));
                    StringBuilder content = new StringBuilder();
                    String line = null;
                    // Stops at end of file or at the first empty line, and joins lines with no
                    // separator, so a record written with a blank line inside it is cut short.
                    while ((line = reader.readLine()) != null && line != null && !line.equals("")) {
                        content.append(line);
                    }
                    if (!StringUtils.isEmpty(content.toString())) {
                        statList.add(content.toString());
                    }
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    // Cleared so that, if a later file fails before its reader opens, the finally
                    // block does not close this reader a second time.
                    reader = null;
                }
            }
        }
        return statList;
    }

    private void deleteExpiredFiles(File cacheDir) {
        if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
            return;
        }

        long time = referenceTime;
        File[] files = cacheDir.listFiles();
        for (File file : files) {
            if (file != null && file.exists()) {
                // Removes only files last modified before the reference time; files written since
                // uploadCachedStats began are kept.
                if (file.lastModified() < time) {
                    deleteFile(file.getAbsolutePath());
                }
            }
        }
    }

    public void deleteFile(String filePath) {
        try {
            // Delete failures are swallowed, so the caller gets no signal.
            FileUtils.delete(filePath);
        } catch (IOException e) {
        }
    }

    public String getCacheDir() {
        // The abtest folder under the renderer info's data path; the read, delete and create steps
        // all go through this path.
        return GlRendererInfo.getInstance().getDataPath() + "/" + "abtest";
    }

    /**
     * Creates the cache folder if needed and an empty file named after the argument with a .txt
     * suffix. An existing file is left as it is, and the path is returned even if creation failed.
     */
    public String createCacheFile(String curFileName) {
        String filePath = getCacheDir();
        File cacheDir = new File(filePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cacheFile = new File(cacheDir.getAbsolutePath(), curFileName + ".txt");
        try {
            cacheFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }
}
