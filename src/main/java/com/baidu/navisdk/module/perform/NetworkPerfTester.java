/*
 * Runs a batch of route-planning requests read line by line from a text file and logs one result
 * row per case. scheduleBatchTest posts a main-thread task that, after 2000 ms, calls
 * runNextBatchCase. The first call opens the case reader and the log writer. Each later call first
 * writes the result passed in for the case issued by the call before, then reads the next line and
 * issues a new route plan. caseId and the coordinate fields keep the current case between calls,
 * so its id can be logged when its result arrives. Nothing runs unless
 * PerfTestConfig.batchTestEnabled is set.
 */
package com.baidu.navisdk.module.perform;

import android.util.Log;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RouteRequest;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.util.common.CoordinateUtils;
import com.baidu.navisdk.util.common.GlRendererInfo;
import com.baidu.navisdk.util.statistic.PerfTestConfig;
import com.baidu.navisdk.util.worker.MainThreadTask;
import com.baidu.navisdk.util.worker.TaskOptions;
import com.baidu.navisdk.util.worker.TaskScheduler;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class NetworkPerfTester {
  private static volatile NetworkPerfTester instance;

  public static final String TAG = NetworkPerfTester.class.getSimpleName();
  private boolean firstRun = true;


  private File logFile = null;
  private BufferedReader batchReader = null;
  private File batchFile = null;

  private FileWriter logWriter = null;

  private int caseId = -1;
  private double startLat = -1;
  private double startLng = -1;

  private double endLat = -1;
  private double endLng = -1;

  public static NetworkPerfTester getInstance() {
    if (instance == null) {
      synchronized (NetworkPerfTester.class) {
        if (instance == null) {
          instance = new NetworkPerfTester();
        }
      }
    }
    return instance;
  }

  /**
   * The arguments are captured by the task and forwarded unchanged to runNextBatchCase; the task
   * itself returns null.
   */
  public void scheduleBatchTest(final long time, final int dist, final boolean isOK) {
    TaskScheduler.getInstance().submitMainThreadTaskDelay(new MainThreadTask(
            "nextBatchTestNetworkAndServer-" + getClass().getSimpleName(), null) {
      protected String runBatchStep() {

        runNextBatchCase(time, dist, isOK);

        return null;
      }

      @Override
      protected Object execute() {
        return runBatchStep();
      }
    }, new TaskOptions(100, 0), 2000L);
  }


  /**
   * Cases are read from perf_batch_cases.txt in the data folder, results written to
   * perf_batch_log.txt beside it.
   */
  private void openBatchFiles() {
    // The case file is resolved under the path returned by GlRendererInfo, and the log file is
    // created in the same folder.
    batchFile = new File(GlRendererInfo.getInstance().getDataPath(), "perf_batch_cases.txt");
    logFile = new File(batchFile.getParentFile(), "perf_batch_log.txt");
    try {
      // If opening fails, the exception is printed and the unopened fields stay null. With a null
      // reader no case is issued; with a null writer no result is logged.
      batchReader = new BufferedReader(new FileReader(batchFile));
      logWriter = new FileWriter(logFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void runNextBatchCase(long time, int dist, boolean isOK) {
    if (!PerfTestConfig.batchTestEnabled) {
      return;
    }

    // The files are opened only on the very first call, because firstRun is cleared below and
    // never set again.
    if (firstRun) {
      openBatchFiles();
    }

    // Each result row is tab-separated caseId, time and 1 or 0 for isOK. For example, caseId 7,
    // time 1532 and isOK true give "7\t1532\t1". The first call writes nothing because no case has
    // been issued yet.
    if (!firstRun) {
      try {
        if (logWriter != null) {
          logWriter.write("" + caseId + '\t' + time + '\t' + (isOK ? 1 : 0) + '\n');
          logWriter.flush();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    firstRun = false;

    if (batchReader != null) {
      // try to read from input, begin a test
      try {
        String line = batchReader.readLine();

        // if line is empty, prepare to safty-quit
        Log.e("navi_perf", "batch:" + line);
        // A null line at end of file and an empty line both end the batch. Both files are closed,
        // and no further request is sent.
        if (line == null || line.length() <= 0) {
          if (batchReader != null) {
            batchReader.close();
          }

          if (logWriter != null) {
            logWriter.flush();
            logWriter.close();
          }

          return;
        }

        // line format: caseId|startX,startY|endX,endY

        String[] arr = line.split("\\|");
        // For example, "12|39.9,116.4|40.0,116.5" yields id 12, a start pair and an end pair. A
        // line that does not split into exactly three fields issues no request.
        if (arr.length == 3) {
          // A non-numeric id throws NumberFormatException, which the outer catch prints, so no
          // request is sent for that line.
          caseId = Integer.parseInt(arr[0]);

          GeoPoint start = null;
          GeoPoint end = null;

          String[] startRaw = arr[1].split(",");

          // The first value is stored as latitude and the second as longitude, and they are passed
          // to CoordinateUtils.toGeoPoint in that order.
          if (startRaw.length == 2) {
            startLat = Double.parseDouble(startRaw[0]);
            startLng = Double.parseDouble(startRaw[1]);

            start = CoordinateUtils.toGeoPoint(startLat, startLng);
          }

          String[] endRaw = arr[2].split(",");
          if (endRaw.length == 2) {
            endLat = Double.parseDouble(endRaw[0]);
            endLng = Double.parseDouble(endRaw[1]);

            end = CoordinateUtils.toGeoPoint(endLat, endLng);
          }

          // A request is sent only when both the start and the end parsed into exactly two
          // numbers.
          if (start != null && end != null) {
            RoutePlanNode startNode = new RoutePlanNode();
            startNode.setGeoPoint(start);
            startNode.setFrom(1);

            RoutePlanNode endNode = new RoutePlanNode();
            endNode.setGeoPoint(end);
            endNode.setFrom(1);

            // The entry value, planType, policy and extra are the same fixed values for every
            // case.
            BNRoutePlaner.getInstance().setRoutePlanEntry(2);

            RouteRequest request = new RouteRequest();
            request.startNode = startNode;
            request.endNode = endNode;
            request.planType = 5;
            request.policy = 1;
            request.extra = 0;

            BNRoutePlaner.getInstance().routePlan(request);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
