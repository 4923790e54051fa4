/*
 * Base state for motion detectors. Location fixes arrive through onLocation, which converts speed
 * to km/h and shifts it into a five-slot sample history. The isStable* checks read that history,
 * and the SpeedCheck ranges use the most recent speed. Subclasses bracket a detection with
 * beginAction/endAction: pushInference records each result in a two-entry history, resolveAction
 * uses that history to confirm or downgrade the next action type, and updateStats tallies the
 * outcome against the current speed. Angle readings placed in currentAngle are folded into
 * per-axis spans by updateRange and tested by isRangeTight/isRangeLoose. Results go out through
 * the MotionCallback set with setCallback.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.navisdk.util.worker.loop.LoopHandler;

/**
 * 异常检测基类，用于封装{@link PrimaryDetector}和{@link SecondaryDetector}中需要共用的逻辑
 */
abstract public class AbstractMotionDetector implements MotionListener {

    protected Context context;

    /**
     * 平滑因子
     */
    public float smoothingAlpha = 0.0015f;
    /**
     * 默认: {@code false}
     */
    public boolean autoReset = false;
    /**
     * 是否启用检测 <br/> 默认: {@code true}
     */
    public boolean enabled = true;
    /**
     * 是否启用严格模式 <br/> 默认: {@code false}
     */
    public boolean strictMode = false;
    /**
     * 严格范围
     */
    public float tightThreshold = 15f;
    /**
     * 放松范围
     */
    public float looseThreshold = 30f;
    /**
     * 最小采样点数量
     */
    public int minSampleCount = 5;

    /**
     * 动作识别角度限制
     */
    protected int angleLimit = 180;
    /**
     * 低速判定的速度范围
     */
    protected float[] inferenceRange = {0, 1};
    /**
     * 中速判定的速度范围
     */
    protected float[] speedBand = {15, 40};
    /**
     * 动作识别平滑因子
     */
    public float alphaLimit = 0.002f;
    /**
     * 动作类型字符串标签
     */
    public String[] labels = null;
    /**
     * 上一次动作类型
     */
    public int lastActionType = -1;

    /**
     * 动作分类统计
     */
    public volatile int countA = -1;
    public volatile int countB = -1;
    public volatile int countC = -1;
    public volatile int totalCount = -1;
    public volatile int otherCount = -1;
    public volatile int matchedCount = -1;
    public volatile int countG = -1;
    public volatile int countH = -1;
    public volatile int countI = -1;
    public volatile int countJ = -1;

    /**
     * Window statistics count events since the last pause or reset; windowRatio is windowOther
     * divided by windowCount, recomputed on every updateStats call.
     */
    protected volatile int windowCount = 0;
    protected volatile int windowOther = 0;
    protected volatile float windowRatio = 0;

    /**
     * 二级判定统计
     */
    public volatile int countCa = 0;
    public volatile int countCb = 0;
    public volatile int countCc = 0;
    public volatile int countCd = 0;
    public volatile int countCe = 0;

    /**
     * Counted in onLocation only while a detection is active: sessionA counts every fix, and
     * sessionB counts those whose recent speed passes SpeedCheck.inRangeA.
     */
    public int sessionA = -1;
    public int sessionB = -1;

    /**
     * 数据缓存
     */
    protected float[][] stateMatrixA;
    protected float[][] stateMatrixB;
    /**
     * 推理历史记录
     */
    protected String[] actionHistory = {"", ""};
    /**
     * 推理结果历史记录
     */
    protected float[] inferenceHistory = {1, 1};
    /**
     * 上次动作时间
     */
    protected long lastTime = 0;
    /**
     * 当前角度[x,y,z]
     */
    protected int[] currentAngle = {-1, -1, -1};
    /**
     * 基准角度[x,y,z]
     */
    protected int[] baseAngle = {-1, -1, -1};
    /**
     * 与基准角度的最大偏差span[spanX,spanY,spanZ]
     */
    protected int[] rangeSpan = {-1, -1, -1};
    protected int[] rangeStart = {-1, -1, -1};
    /**
     * 是否正在检测
     */
    protected volatile boolean active = false;
    /**
     * 是否已暂停
     */
    protected volatile boolean paused = false;
    /**
     * 当前速度
     */
    private float currentSpeed = -1;
    /**
     * 获取到速度的时间
     */
    private long speedTime = 0;
    /**
     * 速度参考数组
     */
    private SpeedSample[] sampleHistory = new SpeedSample[5];
    /**
     * 速度检测开关1
     */
    protected float[] gateA = new float[3];
    /**
     * 速度检测开关2
     */
    protected float[] gateB = new float[3];
    /**
     * 速度检测开关3
     */
    protected float[] gateC = new float[3];
    /**
     * 速度检测开关4
     */
    protected float[] gateD = new float[3];
    /**
     * 速度检测开关5
     */
    protected float[] gateE = new float[3];
    /**
     * 速度检测开关6
     */
    protected float[] gateF = new float[3];
    protected float sumA = 0;
    protected float sumB = 0;
    protected float sumC = 0;
    protected float sumD = 0;
    /**
     * 异步消息处理器
     */
    protected Handler handler = new LoopHandler();
    /**
     * 回调函数
     */
    protected MotionCallback callback;
    /**
     * 按键时间
     */
    private long keyTime = 0;
    /**
     * 按键标记
     */
    private boolean keyFlag = false;

    /**
     * 公共构造方法
     * @param context 上下文
     */
    public AbstractMotionDetector(Context context) {
        // All five slots are filled here because pushSample copies fields between existing objects
        // and never allocates or checks for null.
        this.context = context;
        // 初始化采样点
        this.sampleHistory[0] = new SpeedSample();
        this.sampleHistory[1] = new SpeedSample();
        this.sampleHistory[2] = new SpeedSample();
        this.sampleHistory[3] = new SpeedSample();
        this.sampleHistory[4] = new SpeedSample();
    }

    /**
     * 重置统计计数据
     * @return 成功与失败
     */
    public boolean reset() {
        // The statistics fields start at -1, so they read as unset until the first reset sets them
        // to 0; active, paused, the sample history and the angle arrays are not touched here.
        this.countA = 0;
        this.countB = 0;
        this.countC = 0;
        this.totalCount = 0;
        this.otherCount = 0;
        this.matchedCount = 0;
        this.countG = 0;
        this.countH = 0;
        this.countI = 0;
        this.countJ = 0;
        this.countCc = 0;
        this.countCd = 0;
        this.countCa = 0;
        this.countCb = 0;
        this.lastActionType = 0;
        this.sessionA = 0;
        this.sessionB = 0;
        this.countCe = 0;
        this.windowCount = 0;
        this.windowOther = 0;
        this.windowRatio = 0;
        // With the default alphaLimit of 0.002 this yields 0.0015; a smaller alphaLimit such as
        // 0.001 caps it at 0.001.
        this.smoothingAlpha = Math.min(0.0015f, alphaLimit);
        return true;
    }

    /**
     * 开始一次检测
     */
    public void beginAction() {
        // Clearing both history entries makes resolveAction return its type unchanged until
        // pushInference has filled an entry again.
        active = true;
        actionHistory[0] = "";
        actionHistory[1] = "";
    }

    /**
     * 结束一次检测
     */
    public void endAction() {
        active = false;
    }

    /**
     * 检测是否正在进行
     * @return 正在进行与否
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 暂停检测
     */
    public void pause() {
        paused = true;

        // Zeroing the window counters means windowRatio starts fresh after resume instead of
        // mixing in events from before the pause.
        windowCount = 0;
        windowOther = 0;
        windowRatio = 0;
    }

    /**
     * 恢复检测
     */
    public void resume() {
        paused = false;
    }

    /**
     * 定位点推送
     * @param speed        速度（m/s，内部换算为km/h）
     * @param accuracy     精度
     * @param satellitesNum 卫星数
     */
    public void onLocation(float speed, float accuracy, int satellitesNum) {
        // The fix speed is in m/s and is stored in km/h, so 5 m/s becomes 18 km/h; speedTime marks
        // the fix so getRecentSpeed and getSampleHistory can judge staleness.
        this.currentSpeed = 3.6f * speed;
        this.speedTime = SystemClock.elapsedRealtime();
        pushSample(currentSpeed, accuracy, satellitesNum);

        // getRecentSpeed returns the speed just stored, because speedTime was set a moment
        // earlier.
        if (isActive()) {
            sessionA += 1;
            if (SpeedCheck.inRangeA(getRecentSpeed())) {
                sessionB += 1;
            }
        }
    }

     public void onKey(int keyCode, KeyEvent event) {
        // Only the key time is kept; keyCode and event are not read.
        this.keyTime = SystemClock.elapsedRealtime();
        // 记录按键时间后通知当前状态
        notifyState();
    }

    public void clearKeyFlag() {
        this.keyFlag = false;
    }

    protected void notifyState() {
        if (!active) {
            return;
        }
        MotionCallback callback;
        callback = this.callback;
        // isReady() decides the code reported: 4 when ready, otherwise 1; nothing is sent while no
        // detection is active or no callback is set.
        if (isReady()) {
            if (null != callback) {
                callback.onAction(4);
            }
        } else {
            if (null != callback) {
                callback.onAction(1);
            }
        }
    }

    protected boolean isKeyRecent() {
        // The key counts as recent while keyFlag is set or for 10000 ms (0x2710) of elapsed
        // realtime after the last onKey call.
        return this.keyFlag || SystemClock.elapsedRealtime() - this.keyTime < 0x2710;
    }

    protected float getRecentSpeed() {
        // A fix older than 2000 ms (0x7d0) yields -1, which the SpeedCheck range tests and the
        // isStable* checks receive as an invalid speed.
        if (SystemClock.elapsedRealtime() - this.speedTime < 0x7d0) {
            return currentSpeed;
        } else {
            return -1;
        }
    }

    protected SpeedSample[] getSampleHistory() {
        // 定位超时时按超时时长补入无效采样点
        long curTime = SystemClock.elapsedRealtime();
        // Thresholds of 2000, 3000, 4000, 5000 and 6000 ms each push one invalid sample, so a fix
        // 4500 ms old adds three. speedTime is not advanced here, so every further call while the
        // fix stays stale pushes the same number again.
        if (curTime - this.speedTime > 0x7d0) {
            this.pushSample(-1, -1, -1);
        }
        if (curTime - this.speedTime > 0xBB8) {
            this.pushSample(-1, -1, -1);
        }
        if (curTime - this.speedTime > 0xFA0) {
            this.pushSample(-1, -1, -1);
        }
        if (curTime - this.speedTime > 0x1388) {
            this.pushSample(-1, -1, -1);
        }
        if (curTime - this.speedTime > 0x1770) {
            this.pushSample(-1, -1, -1);
        }
        return sampleHistory;
    }

    /**
     * 推入一个采样点（速度、精度与卫星数），丢弃最旧的采样点
     */
    protected void pushSample(float speed, float accuracy, int satellitesNum) {
        // Fields are copied down one slot instead of moving references, so the five objects stay
        // in place; slot 4 always holds the newest sample and slot 0 the oldest.
        sampleHistory[0].speed = sampleHistory[1].speed;
        sampleHistory[0].accuracy = sampleHistory[1].accuracy;
        sampleHistory[0].satellites = sampleHistory[1].satellites;
        sampleHistory[1].speed = sampleHistory[2].speed;
        sampleHistory[1].accuracy = sampleHistory[2].accuracy;
        sampleHistory[1].satellites = sampleHistory[2].satellites;
        sampleHistory[2].speed = sampleHistory[3].speed;
        sampleHistory[2].accuracy = sampleHistory[3].accuracy;
        sampleHistory[2].satellites = sampleHistory[3].satellites;
        sampleHistory[3].speed = sampleHistory[4].speed;
        sampleHistory[3].accuracy = sampleHistory[4].accuracy;
        sampleHistory[3].satellites = sampleHistory[4].satellites;
        sampleHistory[4].speed = speed;
        sampleHistory[4].accuracy = accuracy;
        sampleHistory[4].satellites = satellitesNum;
    }

    /**
     * 检查最近的采样点是否都满足低速的要求
     * @param count 数量
     * @return 都满足与否
     */
    protected boolean isStableLow(int count) {
        // count must be between 0 and 5. A larger value indexes below zero, and 0 returns true
        // with nothing checked.
        SpeedSample[] items = getSampleHistory();
        int len = items.length;
        for (int index = len - 1; index >= len - count; index--) {
            boolean itemsOneOk;
            // A sample qualifies only with more than 4 satellites and accuracy below 30; the
            // invalid filler samples (-1, -1, -1) fail here.
            if (items[index].satellites > 4 && items[index].accuracy < 30) {
                // Rounding lets tiny negative speeds such as -0.4 count as 0, while the -1 marker
                // for an invalid speed still fails; the upper bound is inferenceRange[1], which is
                // 1 km/h by default.
                itemsOneOk = (Math.round(items[index].speed) >= 0)
                        && (items[index].speed <= inferenceRange[1]);
            } else {
                itemsOneOk = false;
            }
            if (!itemsOneOk) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查最近的采样点是否都在中速范围内
     * @param count 数量
     * @return 都满足与否
     */
    protected boolean isStableMid(int count) {
        SpeedSample[] items = getSampleHistory();
        int len = items.length;
        for (int index = len - 1; index >= len - count; index--) {
            boolean itemsOneOk;
            // Mid-speed needs stricter accuracy (below 15) and a speed inside speedBand inclusive,
            // 15 to 40 km/h by default; for example 41 fails and 15 passes.
            if (items[index].satellites > 4 && items[index].accuracy < 15) {
                itemsOneOk = items[index].speed >= speedBand[0]
                        && items[index].speed <= speedBand[1];
            } else {
                itemsOneOk = false;
            }
            if (!itemsOneOk) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查最近的采样点是否都不低于中速范围下限
     * @param count 数量
     * @return 都满足与否
     */
    protected boolean isStableHigh(int count) {
        SpeedSample[] items = getSampleHistory();
        int len = items.length;
        for (int index = len - 1; index >= len - count; index--) {
            boolean itemsOneOk;
            if (items[index].satellites > 4 && items[index].accuracy < 15) {
                // Same quality test as isStableMid but with no upper limit, so any speed at or
                // above speedBand[0] passes.
                itemsOneOk = items[index].speed >= speedBand[0];
            } else {
                itemsOneOk = false;
            }
            if (!itemsOneOk) {
                return false;
            }
        }
        return true;
    }

    public void setCallback(MotionCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 记录采样数据（空实现）
     * @param currMatrix 采样数据
     * @param axis       动作
     * @param strategy   行数
     */
    public static void recordEvent(float[][] currMatrix, String axis, int strategy) {
    }

    /**
     * 更新统计信息
     * @param actionType 动作类型
     */
    protected void updateStats(int actionType) {
        float curSpeed = getRecentSpeed();
        // 先累加总量统计
        totalCount += 1;
        windowCount += 1;
        // curSpeed is -1 when the last fix is older than 2000 ms, and that value goes to every
        // SpeedCheck test below.
        if (SpeedCheck.inRangeA(curSpeed)) {
            countCe += 1;
        }
        // 再累加二级判定统计
        switch (actionType) {
            // Type 8 counts as matched when the speed is in range C or D, and only the C-or-D hits
            // also increase countCb; for example a speed in range C raises countCa, matchedCount
            // and countCb.
            case 8:
                countCa += 1;
                if (SpeedCheck.inRangeC(curSpeed) || SpeedCheck.inRangeD(curSpeed)) {
                    matchedCount += 1;
                    countCb += 1;
                } else {
                    otherCount += 1;
                    windowOther += 1;
                }
                break;
            case 16:
                // Type 16 has no dedicated counter and only splits into matched (range B or D) or
                // other.
                if (SpeedCheck.inRangeB(curSpeed) || SpeedCheck.inRangeD(curSpeed)) {
                    matchedCount += 1;
                } else {
                    otherCount += 1;
                    windowOther += 1;
                }
                break;
            case 32:
                countCc += 1;
                if (SpeedCheck.inRangeA(curSpeed)) {
                    matchedCount += 1;
                    countCd += 1;
                } else if (SpeedCheck.inRangeD(curSpeed)) {
                    matchedCount += 1;
                    // The decrement cancels the increment made when the case was entered, so
                    // countCc ends up counting only type-32 events whose speed is outside range D.
                    countCc -= 1;
                } else {
                    otherCount += 1;
                    windowOther += 1;
                }
                break;
            default:
                break;
        }
        // windowCount was incremented above, so it is at least 1 here and the division cannot be
        // by zero.
        windowRatio = (float) windowOther / (float) windowCount;
    }

    /**
     * 分析历史数据，保存算法输出
     * @param type      动作类型
     * @param inference 推理结果
     */
    protected void pushInference(int type, float inference) {
        inferenceHistory[0] = inferenceHistory[1];
        inferenceHistory[1] = inference;
        actionHistory[0] = actionHistory[1];
        // Type 32 is stored as "S" and every other type as "M"; resolveAction compares against
        // these two labels.
        actionHistory[1] = (type == 32) ? "S" : "M";
    }

    /**
     * 分析历史数据，得出最终结果
     * @param type 动作类型
     * @return 动作结果类型
     */
    protected int resolveAction(int type) {
        // Confirmation needs history: with both entries empty the type passes through unchanged.
        // Otherwise only the newest entry decides: type 8 stays 8 after an "M" and becomes 16
        // otherwise, type 32 stays 32 after an "S" and becomes 16 otherwise, and any other type is
        // filtered to 0.
        if (!TextUtils.isEmpty(actionHistory[1]) || !TextUtils.isEmpty(actionHistory[0])) {
            if (type == 8) {
                if (!actionHistory[1].equals("M")) {
                    // 如果上一次不是M，则这次的M可能性就较小
                    return 16;
                } else {
                    // 如果上一次是M，则可信度高
                    return 8;
                }
            } else if (type == 32) {
                if (actionHistory[1].equals("S")) {
                    // In strict mode a confirmed 32 becomes 2 when SpeedCheck.allInRangeA accepts
                    // the newest 3 samples; that call can also push filler samples when the fix is
                    // stale.
                    if (strictMode && SpeedCheck.allInRangeA(getSampleHistory(), 3)) {
                        // 严格模式下最近的采样点都满足A范围时，按2处理
                        return 2;
                    } else {
                        return 32;
                    }
                } else {
                    return 16;
                }
            } else {
                // 其它的全部过滤
                return 0;
            }
        } else {
            return type;
        }
    }

    /**
     * 更新角度区间
     */
    final protected void updateRange() {
        // Negative values mark an unset angle. A reading with all three axes negative is ignored,
        // the first other reading becomes the baseline, and later readings widen the spans.
        if (currentAngle[0] < 0 && currentAngle[1] < 0 && currentAngle[2] < 0) {
            return;
        } else if (this.baseAngle[0] < 0 && this.baseAngle[1] < 0 && this.baseAngle[2] < 0) {
            this.baseAngle[0] = currentAngle[0];
            this.baseAngle[1] = currentAngle[1];
            this.baseAngle[2] = currentAngle[2];
            return;
        } else {
            // Each span keeps the largest absolute deviation seen; with a baseline of (10, 20, 30)
            // and a reading of (25, 18, 30), spans grow from -1 to 15, 2 and 0.
            if (rangeSpan[0] < Math.abs(currentAngle[0] - baseAngle[0])) {
                rangeSpan[0] = Math.abs(currentAngle[0] - baseAngle[0]);
            }
            if (rangeSpan[1] < Math.abs(currentAngle[1] - baseAngle[1])) {
                rangeSpan[1] = Math.abs(currentAngle[1] - baseAngle[1]);
            }
            if (rangeSpan[2] < Math.abs(currentAngle[2] - baseAngle[2])) {
                rangeSpan[2] = Math.abs(currentAngle[2] - baseAngle[2]);
            }
        }
    }

    /**
     * 重置角度区间
     */
    final protected void resetRange() {
        currentAngle[0] = -1;
        currentAngle[1] = -1;
        currentAngle[2] = -1;
        baseAngle[0] = -1;
        baseAngle[1] = -1;
        baseAngle[2] = -1;
        rangeSpan[0] = -1;
        rangeSpan[1] = -1;
        rangeSpan[2] = -1;
    }

    /**
     * 判定角度区间是否都不超过严格范围
     * @return 紧凑与否
     */
    protected boolean isRangeTight() {
        // A span equal to the threshold still passes, and the -1 spans left by resetRange always
        // pass, so an unmeasured range counts as tight; isRangeLoose behaves the same against
        // looseThreshold.
        if (rangeSpan[0] > tightThreshold) {
            return false;
        } else if (rangeSpan[1] > tightThreshold) {
            return false;
        } else if (rangeSpan[2] > tightThreshold) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判定角度区间是否都不超过放松范围
     * @return 更小与否
     */
    protected boolean isRangeLoose() {
        if (rangeSpan[0] > looseThreshold) {
            return false;
        } else if (rangeSpan[1] > looseThreshold) {
            return false;
        } else if (rangeSpan[2] > looseThreshold) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查姿态数据是否稳定
     * @return 稳定与否
     */
    protected boolean isMatrixStable() {
        // stateMatrixA passes when no value column (columns 1 to 3) spreads by more than 0.25; an
        // empty matrix passes.
        return MatrixUtils.isSpreadWithin(stateMatrixA, 0.25f);
    }

    /**
     * 获取设备名称
     * @return 设备名称
     */
    public static String getDeviceModel() {
        String type = Build.MODEL;
        // A null or empty model becomes "unknown"; a model of only spaces is trimmed to an empty
        // string.
        if (type == null || type != null && type.length() == 0) {
            type = "unknown";
        }
        return type.trim();
    }
}
