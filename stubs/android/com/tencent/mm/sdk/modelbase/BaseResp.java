package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base type: its command type, error code and text.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();

    @Override
    public String toString() {
        return "type=" + getType() + ";errCode=" + errCode + ";errStr=" + errStr;
    }
}
