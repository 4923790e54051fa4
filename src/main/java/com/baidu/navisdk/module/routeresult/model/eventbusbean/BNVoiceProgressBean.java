package com.baidu.navisdk.module.routeresult.model.eventbusbean;

/**
 * Event: a voice prompt started or ended.
 */
public class BNVoiceProgressBean {
    public enum State {
        START, END
    }

    public State state;

    /**
     * The state is stored as given; null is not rejected.
     */
    public BNVoiceProgressBean(State state) {
        this.state = state;
    }
}
