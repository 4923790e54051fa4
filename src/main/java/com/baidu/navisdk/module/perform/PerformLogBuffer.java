package com.baidu.navisdk.module.perform;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The timing report lines, one list per report type. */
public class PerformLogBuffer {

    private static final SparseArray<List<String>> LOGS = new SparseArray<>();

    /** The lines of a type, made empty on first use. */
    public static synchronized List<String> getLogs(int type) {
        List<String> logs = LOGS.get(type);
        if (logs == null) {
            // Adds are thread-safe. Iterating must lock the list itself.
            logs = Collections.synchronizedList(new ArrayList<String>());
            LOGS.put(type, logs);
        }
        return logs;
    }
}
