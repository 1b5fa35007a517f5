// Stand-in for the AdMob SDK's ad sizes (ad services are not rebuilt here).
package com.google.ads;

public class AdSize {
    /**
     * Unlike the AdMob SDK's 320 by 50 banner, this size carries no width or height.
     */
    public static final AdSize BANNER = new AdSize();
}
