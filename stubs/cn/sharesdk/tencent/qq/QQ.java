/*
 * Replacement for ShareSDK's QQ platform name (ShareSDK is served by no registry here).
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
