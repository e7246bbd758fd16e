package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK SinaWeibo platform: only its name, which the app hands to OnekeyShare.
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";
}
