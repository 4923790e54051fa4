package com.baidu.navisdk.framework.vmsr;

/**
 * 周期性姿势预测神经网络训练配置
 */
public class NetworkConfig {
    /**
     * 遗忘率，遗忘门系数为 1 - forgetRate
     */
    public float forgetRate = 0.2f;
    /**
     * 学习率
     */
    public float learningRate = 0.5f;
    /**
     * 最大训练轮数
     */
    public int maxEpochs = 50;
    /**
     * 损失函数类型，见 {@link LossFunction#create(int)}：0 平方误差，1 交叉熵
     */
    public int lossType = 0;
    /**
     * 目标误差，平均代价低于它即训练成功
     */
    public float targetError = 0.05f;
}
