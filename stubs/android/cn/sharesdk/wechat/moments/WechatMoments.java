package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK WechatMoments platform: only its name, which the app hands to OnekeyShare.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";
}
