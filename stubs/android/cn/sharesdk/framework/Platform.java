package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK share platform type. No share platform is installed here; the app
 * only passes this type through its share callbacks.
 */
public class Platform {
}
