package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK QQ platform: only its name, which the app hands to OnekeyShare.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";
}
