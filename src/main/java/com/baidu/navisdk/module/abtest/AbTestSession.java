package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.util.http.center.HttpParam;
import com.baidu.navisdk.util.http.center.HttpParamItem;

import java.util.ArrayList;
import java.util.List;

/** The records of one upload. They go out as one parameter, "stats", a JSON array of the records. */
public class AbTestSession {

    private final List<String> stats = new ArrayList<>();

    /** Set by the upload's answer. */
    public boolean uploaded = false;

    public void add(String stat) {
        // Each record must already be JSON text; it is joined without escaping.
        stats.add(stat);
    }

    public int getCount() {
        return stats.size();
    }

    public List<? extends HttpParamItem> getParams() {
        // An empty session gives "[]". Records {"k":1} and {"k":2} give [{"k":1},{"k":2}].
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < stats.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(stats.get(i));
        }
        List<HttpParamItem> params = new ArrayList<>();
        params.add(new HttpParam("stats", sb.append(']').toString()));
        return params;
    }
}
