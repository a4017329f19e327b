package com.zalrator.game.sdk.info;

/**
 * Result of a passed real-name check: checked flag and the age worked out from the ID number.
 */
public class RealNameInfo {

    private boolean reanName;//是否已实名
    private int age;

    public boolean isReanName() {
        return reanName;
    }

    public void setReanName(boolean reanName) {
        this.reanName = reanName;
    }

    /**
     * Zero until setAge is called.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
