/*
 * Replacement for ShareSDK's entry point (ShareSDK is served by no registry here).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    /**
     * Ignores the name, unlike ShareSDK, which picks the platform by it.
     */
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
