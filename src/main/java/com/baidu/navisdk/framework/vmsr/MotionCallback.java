package com.baidu.navisdk.framework.vmsr;

/**
 * 动作识别回调
 * <p>动作码：1 未就绪，4 就绪（按键查询），2 严格停止，8 运动 "M"，16 不确定，32 停止 "S"；
 * 主检测器未就绪时，{@link DualDetector} 把 2/4/8/16/32 换成 128/256/512/1024/2048。</p>
 */
public interface MotionCallback {

    /**
     * 训练结束
     * @param success   代价是否低于目标误差
     * @param costError 最后一轮的平均代价
     */
    void onFinished(boolean success, float costError);

    /**
     * 识别出的动作或就绪状态
     * @param action 动作码
     */
    void onAction(int action);

    void onStateChanged(int stateCode, int actionType);

    void onEvent(int status);

    void onMessage(int type, String res);

    void onDetail(int type, String text, String message, String detail);

    /**
     * 检测器就绪状态变化
     * @param stage 1 为主检测器
     * @param ready 就绪与否
     */
    void onSystemReady(int stage, boolean ready);
}
