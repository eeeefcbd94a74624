package com.tallerel.sdk.common.entity;

/**
 * 实名配置: collectBeforeRegister 1 collects name and ID number before registering.
 */
public class IdConfigInfo {

    private final int collectBeforeRegister;

    public IdConfigInfo(int collectBeforeRegister) {
        this.collectBeforeRegister = collectBeforeRegister;
    }

    public int getCollectBeforeRegister() {
        return collectBeforeRegister;
    }
}
