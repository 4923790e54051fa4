package com.baidu.navisdk.framework.message.bean;

/**
 * Event: whether the user owns a new-energy car (1) or not.
 */
public class NewEnergyCarOwnerBean {
    private final int ownerState;

    public NewEnergyCarOwnerBean(int ownerState) {
        // Any value other than 1 means not an owner.
        this.ownerState = ownerState;
    }

    public int getOwnerState() {
        return ownerState;
    }
}
