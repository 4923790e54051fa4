/*
 * Collects accelerometer readings into windows of WINDOW_ROWS rows. Until a network is trained,
 * each full window is labelled by the base class's stable-speed checks and kept for training. Once
 * enough labelled windows of both kinds exist, train() fits a small recurrent network on them, and
 * only a run whose mean cost ends below the target error replaces the network. After that, each
 * full window is run forward while active, and its output is mapped to 8 or 32 and resolved into
 * an action for the callback.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 主检测器：用GPS速度标注的加速度窗口训练周期性姿势预测神经网络，训练成功后按网络推理识别停止（32）与运动（8）
 */
public class PrimaryDetector extends AbstractMotionDetector {

    /**
     * 每个检测窗口的传感器行数，每行为[时间ms, x, y, z]
     */
    public static final int WINDOW_ROWS = 10;
    /**
     * 网络结构：输入为三轴变化量，4个细胞，1个输出（运动概率）
     */
    static final int INPUT_SIZE = 3;
    static final int CELL_SIZE = 4;
    static final int OUTPUT_SIZE = 1;
    /**
     * 自动训练所需的已标注窗口数
     */
    public int trainingWindowCount = 20;
    /**
     * 训练配置，在训练前修改有效
     */
    public final NetworkConfig config = new NetworkConfig();

    /**
     * Set only by a successful train(), and used once ready is true.
     */
    private NetworkBuffers network;
    /**
     * volatile so that isReady() on another thread sees the value written by train().
     */
    private volatile boolean ready = false;
    private boolean registered = false;
    /**
     * The window being filled; it gets a fresh array each time it fills, because the full one
     * lives on as stateMatrixA and may be kept for training.
     */
    private float[][] rows = new float[WINDOW_ROWS][];
    private int rowCount = 0;
    /**
     * Parallel to trainingTargets, where entry i labels window i, so the two are always added,
     * trimmed and cleared together.
     */
    private final List<float[][]> trainingWindows = new ArrayList<>();
    private final List<Float> trainingTargets = new ArrayList<>();

    public PrimaryDetector(Context context) {
        super(context);
    }

    /**
     * 注册加速度传感器
     * @return 是否已注册
     */
    public boolean start() {
        // Registration happens once; a null context, a missing sensor service or no accelerometer
        // leaves registered false, so start() can be tried again.
        if (!registered && context != null) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            registered = sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        return registered;
    }

    /**
     * 网络训练成功后可用
     */
    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // SensorEvent.timestamp is in nanoseconds, so 5,000,000,000 ns becomes 5000 ms; forward()
        // never reads this time column.
        onSensorData(event.timestamp / 1000000L, event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 推入一行加速度数据，满一个窗口时处理该窗口（stateMatrixA 为当前窗口，stateMatrixB 为上一个窗口）
     */
    void onSensorData(long timeMs, float x, float y, float z) {
        // Readings are dropped while disabled or paused, and a partly filled window keeps its rows
        // until more readings arrive.
        if (!enabled || paused) {
            return;
        }
        rows[rowCount++] = new float[]{timeMs, x, y, z};
        if (rowCount < WINDOW_ROWS) {
            return;
        }
        // B takes the old A before A is replaced, so the two hold the last two full windows.
        stateMatrixB = stateMatrixA;
        stateMatrixA = rows;
        rows = new float[WINDOW_ROWS][];
        rowCount = 0;
        onWindow(stateMatrixA);
    }

    private void onWindow(float[][] window) {
        if (!ready) {
            // 未就绪时收集训练数据：GPS稳定低速标为停止（0），稳定中高速标为运动（1），其余不用
            if (isStableLow(3)) {
                addTrainingWindow(window, 0f);
            } else if (isStableMid(3) || isStableHigh(3)) {
                addTrainingWindow(window, 1f);
            }
            // Windows collected before training are never scored, even while active.
            return;
        }
        if (!active) {
            return;
        }
        // New scratch arrays for each window, and forward() zeroes the cell state, so no state
        // carries over between windows.
        float inference = forward(network, window, new float[window.length][INPUT_SIZE],
                new float[window.length][CELL_SIZE]);
        // Example: an output of 0.73 gives 8 and 0.31 gives 32; exactly 0.5 counts as motion.
        int type = inference >= 0.5f ? 8 : 32;
        // resolveAction reads the previous entry, so the history is pushed after it
        int action = resolveAction(type);
        pushInference(type, inference);
        lastActionType = action;
        lastTime = SystemClock.elapsedRealtime();
        // Read once into a local so the null check and the call use the same object.
        MotionCallback callback = this.callback;
        // lastActionType and lastTime are updated even for action 0, but stats and the callback
        // run only for a nonzero action.
        if (action != 0) {
            updateStats(action);
            if (null != callback) {
                callback.onAction(action);
            }
        }
    }

    private void addTrainingWindow(float[][] window, float target) {
        trainingWindows.add(window);
        trainingTargets.add(target);
        // Keeps at most 4 × trainingWindowCount windows (80 by default) by dropping the oldest.
        if (trainingWindows.size() > 4 * trainingWindowCount) {
            trainingWindows.remove(0);
            trainingTargets.remove(0);
        }
        // Needs both labels as well as the count; 20 windows all labelled 0 do not train, and the
        // next window labelled 1 triggers training.
        if (trainingWindows.size() >= trainingWindowCount
                && trainingTargets.contains(0f) && trainingTargets.contains(1f)) {
            float[] targets = new float[trainingTargets.size()];
            for (int index = 0; index < targets.length; index++) {
                targets[index] = trainingTargets.get(index);
            }
            float[][][] windows = trainingWindows.toArray(new float[0][][]);
            // Cleared before training, so after a failed run collection starts again from zero.
            trainingWindows.clear();
            trainingTargets.clear();
            train(windows, targets);
        }
    }

    /**
     * 用已标注窗口训练网络，回调 onFinished(成功与否, 平均代价) 与 onSystemReady(1, 就绪与否)
     * @param windows 窗口，每行为[时间, x, y, z]
     * @param targets 标注：0 停止，1 运动
     * @return 最后一轮的平均代价
     */
    public float train(float[][][] windows, float[] targets) {
        NetworkBuffers net = new NetworkBuffers(new NetworkStructure(INPUT_SIZE, CELL_SIZE, OUTPUT_SIZE), config);
        // The fixed seed gives every run the same starting weights in [-0.5, 0.5).
        Random random = new Random(7);
        for (int index = 0; index < net.hiddenWeights.length; index++) {
            net.hiddenWeights[index] = random.nextFloat() - 0.5f;
        }
        for (int index = 0; index < net.outputWeights.length; index++) {
            net.outputWeights[index] = random.nextFloat() - 0.5f;
        }
        LossFunction loss = LossFunction.create(config.lossType);
        float cost = Float.MAX_VALUE;
        // Written as !(cost < target) so that a NaN cost keeps going to maxEpochs and then fails;
        // with maxEpochs 0 the cost stays at MAX_VALUE and the run fails.
        for (int epoch = 0; epoch < config.maxEpochs && !(cost < config.targetError); epoch++) {
            float sum = 0;
            for (int index = 0; index < windows.length; index++) {
                float[][] inputs = new float[windows[index].length][INPUT_SIZE];
                float[][] hidden = new float[windows[index].length][CELL_SIZE];
                forward(net, windows[index], inputs, hidden);
                float[] target = {targets[index]};
                sum += loss.computeLoss(clamp(net.gateOutput), target);
                // Weights change after each window, so later windows in the same epoch see the
                // updated network.
                backward(net, loss, target, inputs, hidden);
            }
            // An empty windows array gives 0/0 = NaN, which never passes the target.
            cost = sum / windows.length;
        }
        boolean success = cost < config.targetError;
        if (success) {
            // A failed run keeps the old network but sets ready to false, so scoring stops and
            // onWindow collects training windows again.
            network = net;
        }
        ready = success;
        MotionCallback callback = this.callback;
        if (null != callback) {
            callback.onFinished(success, cost);
            callback.onSystemReady(1, success);
        }
        return cost;
    }

    /**
     * 前向计算：每行输入为三轴与上一行之差的绝对值，细胞状态按遗忘门系数累积tanh激活，输出经sigmoid
     * @return 末位输出（运动概率）
     */
    private static float forward(NetworkBuffers net, float[][] window, float[][] inputs, float[][] hidden) {
        Arrays.fill(net.cellState, 0f);
        float[] z = new float[net.cellState.length];
        // Starts at row 1 because each input is a difference to the previous row; a window of one
        // row yields sigmoid(0) = 0.5.
        for (int t = 1; t < window.length; t++) {
            for (int d = 0; d < net.gateInput.length; d++) {
                // Column d+1 skips the time column; x values of 1.0 and then 1.4 give an input of
                // 0.4.
                net.gateInput[d] = Math.abs(window[t][d + 1] - window[t - 1][d + 1]);
                inputs[t][d] = net.gateInput[d];
            }
            Arrays.fill(z, 0f);
            for (int index = 0; index < net.hiddenWeights.length; index++) {
                z[net.hiddenRow[index]] += net.hiddenWeights[index] * net.gateInput[net.hiddenCol[index]]
                        + net.hiddenBias[index];
            }
            for (int c = 0; c < z.length; c++) {
                hidden[t][c] = (float) Math.tanh(z[c]);
                // Each step keeps decayRate of the old state and adds (1 - decayRate) of the new
                // activation.
                net.cellState[c] = net.decayRate * net.cellState[c] + (1f - net.decayRate) * hidden[t][c];
            }
        }
        float[] y = new float[net.gateOutput.length];
        for (int index = 0; index < net.outputWeights.length; index++) {
            y[net.outputCol[index]] += net.outputWeights[index] * net.cellState[net.outputRow[index]];
        }
        for (int o = 0; o < y.length; o++) {
            net.gateOutput[o] = (float) (1.0 / (1.0 + Math.exp(-y[o])));
        }
        return net.gateOutput[net.gateOutput.length - 1];
    }

    /**
     * 反向传播并就地更新权重；biasGrad 与 hiddenBias 为同一数组，写梯度步即更新偏移量
     */
    private void backward(NetworkBuffers net, LossFunction loss, float[] target, float[][] inputs, float[][] hidden) {
        float rate = config.learningRate;
        // Clamped the same way as the loss in train(), so the gradient and the cost see the same
        // value.
        float[] real = clamp(net.gateOutput);
        for (int o = 0; o < net.outputGrad.length; o++) {
            // Loss gradient times the sigmoid derivative y(1-y); y = 0.8 gives a factor of 0.16.
            net.outputGrad[o] = loss.computeGradient(real[o], target[o]) * real[o] * (1f - real[o]);
        }
        // cellGrad sums over all output weights, so it is zeroed first.
        Arrays.fill(net.cellGrad, 0f);
        for (int index = 0; index < net.outputWeights.length; index++) {
            net.weightGrad[index] = net.cellState[net.outputRow[index]] * net.outputGrad[net.outputCol[index]];
            net.cellGrad[net.outputRow[index]] += net.outputWeights[index] * net.outputGrad[net.outputCol[index]];
        }
        int steps = inputs.length;
        for (int t = 1; t < steps; t++) {
            // The share of row t in the final cell state is (1 - decayRate)·decayRate^(steps-1-t);
            // with decayRate 0.8 and 10 rows, row 9 gets 0.2 and row 8 gets 0.16.
            float share = (float) Math.pow(net.decayRate, steps - 1 - t) * (1f - net.decayRate);
            for (int index = 0; index < net.hiddenWeights.length; index++) {
                float h = hidden[t][net.hiddenRow[index]];
                float dz = net.cellGrad[net.hiddenRow[index]] * share * (1f - h * h);
                net.hiddenWeights[index] -= rate * dz * inputs[t][net.hiddenCol[index]];
                net.biasGrad[index] -= rate * dz;
            }
        }
        // Output weights change last, after cellGrad was taken from their old values.
        for (int index = 0; index < net.outputWeights.length; index++) {
            net.outputWeights[index] -= rate * net.weightGradCopy[index];
        }
    }

    /**
     * 把输出限制在(0,1)开区间内，交叉熵的代价与梯度在0与1处无定义
     */
    private static float[] clamp(float[] values) {
        float[] result = new float[values.length];
        for (int index = 0; index < values.length; index++) {
            // Example: 0 becomes 1e-6 and 1 becomes 0.999999.
            result[index] = Math.min(Math.max(values[index], 1e-6f), 1f - 1e-6f);
        }
        return result;
    }
}
