/*
 * Replacement for ShareSDK's WeChat friends platform name (ShareSDK is served by no registry here).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
