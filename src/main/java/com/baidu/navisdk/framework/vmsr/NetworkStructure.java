package com.baidu.navisdk.framework.vmsr;

/**
 * 周期性姿势预测神经网络结构：输入 D，细胞 C，输出 O
 */
public class NetworkStructure {
    int inputSize;
    int outputSize;
    int cellSize;
    /**
     * 输出层权重数量，C 行 O 列
     */
    int outputWeightCount;
    /**
     * 隐藏层权重数量，C 行 D 列
     */
    int hiddenWeightCount;

    public NetworkStructure(int inputSize, int cellSize, int outputSize) {
        this.inputSize = inputSize;
        this.cellSize = cellSize;
        this.outputSize = outputSize;
        // One weight for each pair of units; e.g. 4 cells and 1 output give 4 output weights, and
        // 4 cells with 3 inputs give 12 hidden weights.
        this.outputWeightCount = cellSize * outputSize;
        this.hiddenWeightCount = cellSize * inputSize;
    }
}
