/*
 * Allocates the zero-filled working arrays for a recurrent network from a structure's sizes and a
 * config's forget rate. It also builds lookup tables that turn a flat weight index into a row and
 * column. Two pairs of fields share one array, so a write through either name is seen by the
 * other.
 */
package com.baidu.navisdk.framework.vmsr;

/**
 * 周期性姿势预测神经网络缓冲数据，封装网络运行中需要的辅助数据
 */
public class NetworkBuffers {
    /**
     * 长短时递归隐藏层，遗忘门系数
     */
    float decayRate;
    /**
     * 长短时递归隐藏层，输入门向量[1xD]
     */
    float[] gateInput;
    /**
     * 长短时递归隐藏层，输出门向量[1xO]
     */
    float[] gateOutput;
    /**
     * 长短时递归隐藏层，细胞状态向量[1xC]
     */
    float[] cellState;
    /**
     * 长短时递归隐藏层，细胞状态误差项梯度[1xC]
     */
    float[] cellGrad;
    /**
     * 长短时递归隐藏层，待遗忘向量梯度[1xO]
     */
    float[] outputGrad;
    /**
     * 长短时递归隐藏层，待记忆向量梯度[1xO]
     */
    float[] inputGrad;
    /**
     * 输出层权重矩阵
     */
    float[] outputWeights;
    /**
     * 隐藏层权重矩阵
     */
    float[] hiddenWeights;
    /**
     * 输出层权重矩阵行数索引
     */
    int[] outputRow;
    /**
     * 输出层权重矩阵列数索引
     */
    int[] outputCol;
    /**
     * 隐藏层权重矩阵行数索引
     */
    int[] hiddenRow;
    /**
     * 隐藏层权重矩阵列数索引
     */
    int[] hiddenCol;
    /**
     * 隐藏层权重矩阵偏移量
     */
    float[] hiddenBias;
    /**
     * 隐藏层偏移项误差梯度（与hiddenBias共用同一数组）
     */
    float[] biasGrad;
    /**
     * 隐藏层权重矩阵梯度
     */
    float[] weightGrad;
    /**
     * 隐藏层权重矩阵梯度（与weightGrad共用同一数组）
     */
    float[] weightGradCopy;

    /**
     * 基本构造方法，构造缓冲区数据
     * @param structure 网络结构
     * @param config    网络配置
     */
    public NetworkBuffers(NetworkStructure structure, NetworkConfig config) {
        // The stored factor is the share kept, not the share forgotten; a forgetRate of 0.1 gives
        // 0.9.
        this.decayRate = 1f - config.forgetRate;
        this.gateInput = ArrayUtils.filled(0f, structure.inputSize);
        this.gateOutput = ArrayUtils.filled(0f, structure.outputSize);
        this.cellState = ArrayUtils.filled(0f, structure.cellSize);
        this.cellGrad = ArrayUtils.filled(0f, structure.cellSize);
        this.outputGrad = ArrayUtils.filled(0f, structure.outputSize);
        this.inputGrad = ArrayUtils.filled(0f, structure.outputSize);
        this.outputWeights = ArrayUtils.filled(0f, structure.outputWeightCount);
        this.hiddenWeights = ArrayUtils.filled(0f, structure.hiddenWeightCount);
        this.outputRow = new int[structure.outputWeightCount];
        this.outputCol = new int[structure.outputWeightCount];
        for (int index = 0; index < structure.outputWeightCount; index++) {
            // Row-major layout with outputSize columns; with outputSize 4, flat index 9 maps to
            // row 2, column 1.
            this.outputRow[index] = index / structure.outputSize;
            this.outputCol[index] = index % structure.outputSize;
        }
        this.hiddenRow = new int[structure.hiddenWeightCount];
        this.hiddenCol = new int[structure.hiddenWeightCount];
        for (int index = 0; index < structure.hiddenWeightCount; index++) {
            // The hidden weights use the same row-major layout but with inputSize as the row
            // width.
            this.hiddenRow[index] = index / structure.inputSize;
            this.hiddenCol[index] = index % structure.inputSize;
        }
        this.hiddenBias = ArrayUtils.filled(0f, structure.hiddenWeightCount);
        // biasGrad is the same array as hiddenBias, so gradient writes through biasGrad change the
        // bias values directly.
        this.biasGrad = this.hiddenBias;
        // The gradient buffer holds cellSize * outputSize entries, which is not tied to
        // hiddenWeightCount, and weightGradCopy aliases this same array.
        this.weightGrad = ArrayUtils.filled(0f, structure.cellSize * structure.outputSize);
        this.weightGradCopy = this.weightGrad;
    }
}
