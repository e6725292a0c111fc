// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): AdSettings (kept as plain settings; the stand-in serves the same placeholder ads in any mode).
package com.facebook.ads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    public enum MultiprocessSupportMode { MULTIPROCESS_SUPPORT_MODE_AUTO }

    public enum TestAdType { DEFAULT }

    static boolean visibleAnimation, videoAutoplay, videoAutoplayOnMobile, testMode, debugger;
    static MultiprocessSupportMode multiprocessMode;
    static TestAdType testAdType;
    static final Set<String> testDevices = new HashSet<>();

    public static void setVisibleAnimation(boolean v) { visibleAnimation = v; }

    public static void setVideoAutoplay(boolean v) { videoAutoplay = v; }

    public static void setVideoAutoplayOnMobile(boolean v) { videoAutoplayOnMobile = v; }

    public static void setMultiprocessSupportMode(MultiprocessSupportMode m) { multiprocessMode = m; }

    public static void addTestDevice(String hash) { testDevices.add(hash); }

    public static void clearTestDevices() { testDevices.clear(); }

    public static void turnOnSDKDebugger(Context context) { debugger = true; }

    public static void setTestMode(boolean v) { testMode = v; }

    public static void setTestAdType(TestAdType t) { testAdType = t; }
}
