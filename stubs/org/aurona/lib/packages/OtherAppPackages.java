/* Replacement (stubs/) for the outside photo library's org.aurona.lib.packages.OtherAppPackages:
 * package names of the apps the share screen sends pictures to. */
package org.aurona.lib.packages;

public class OtherAppPackages {
    public static final String qqPackage = "com.tencent.mobileqq";
    public static final String qzonePackage = "com.qzone";
    public static final String twitterPackage = "com.twitter.android";
}
