// Stand-in for the AdMob SDK's ad request (ad services are not rebuilt here): test devices are
// taken and ignored.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public void addTestDevice(String device) {
    }
}
