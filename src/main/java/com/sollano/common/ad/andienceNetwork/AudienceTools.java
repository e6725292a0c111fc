/*
 * Wraps the Facebook Audience Network SDK for loading and showing ads. The static initialize
 * applies SDK settings once and registers a fresh instance as the init listener, which may then
 * start a rewarded-ad prefetch. Instance methods load one native or native banner ad, a batch of
 * native ads through NativeAdsManager, or an interstitial. Results go to OnAdLoadCallback or
 * OnAdStatusListener, and failures arrive as close codes: SDK error 1001 becomes AD_NO_FILL and
 * any other error becomes AD_LOAD_ERROR. An instance holds at most one native ad, one interstitial
 * and one callback. loadAd, loadAdOnly and loadAds call destroy first, so starting one of them
 * discards the previous ad.
 */
package com.sollano.common.ad.andienceNetwork;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.sollano.analyse.utils.AnalyseUtils;
import com.sollano.common.ad.AdUtils;
import com.sollano.common.ad.RewardedAdUtils;
import com.sollano.common.ad.listener.IAdLoad;
import com.sollano.common.ad.listener.OnAdLoadCallback;
import com.sollano.common.ad.listener.OnAdStatusListener;
import com.sollano.common.base.BaseApplication;
import com.sollano.common.statistics.VideoDetailStatistic;
import com.sollano.common.tools.LogCat;
import com.sollano.common.tools.SPUtils;

import java.util.ArrayList;

public class AudienceTools implements AudienceNetworkAds.InitListener, IAdLoad {
    /**
     * Holds the NativeAd or NativeBannerAd created by the latest loadAd or loadAdOnly; destroy
     * unregisters its view, destroys it and nulls it.
     */
    private NativeAdBase nativeAd;
    /**
     * The current interstitial; loadInterstitialAd replaces it and destroy releases it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only loadAd sets this, so it is null after loadAdOnly, loadAds or destroy; closeAd, loadAd's
     * listener and the video branch of loadAdView report through it.
     */
    private OnAdLoadCallback callbackListener;

    /**
     * 初始化广告中心
     *
     * @param context
     */
    public static void initialize(Context context) {
        // SDK settings and initialization run only while the SDK is not yet initialized, so a
        // repeated call does nothing and registers no second init listener.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AdSettings.setVisibleAnimation(true);
            AdSettings.setVideoAutoplay(true);
            AdSettings.setVideoAutoplayOnMobile(true);//不在WiFi下的时候允许自动播放
            //提高进程效率
            AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_AUTO);
            // A build with FLAG_DEBUGGABLE set turns on the test device, debugger and test mode;
            // any other build clears registered test devices instead.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                AdSettings.addTestDevice("TEST_DEVICE_ID_HASH");
                // 打开测试开关
                AdSettings.turnOnSDKDebugger(context);
                // 打开测试模式
                AdSettings.setTestMode(true);
                // 测试广告类型
                AdSettings.setTestAdType(AdSettings.TestAdType.DEFAULT);
            } else {
                AdSettings.clearTestDevices();
            }
            // A new AudienceTools instance, separate from any used for loading, receives
            // onInitialized; its ad fields stay null.
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceTools())
                    .initialize();
        }
    }

    /**
     * 初始化结束回调
     *
     * @param result
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // The init result is only logged and not checked, so the prefetch below runs whether
        // initialization succeeded or not.
        LogCat.INSTANCE.e(result.getMessage());
        // The stored boolean "is_open_rewardedad" decides whether rewarded ads are cached, using
        // the application context.
        boolean adIsOpen = SPUtils.Companion.getInstance().getBooleanValue("is_open_rewardedad");
        if (adIsOpen) {
            LogCat.INSTANCE.e("rewardedAd -> application -> loadPreAd -> 开始预加载广告");
            RewardedAdUtils.Companion.getInstance().startCacheRewardedAd(BaseApplication.application);
        }
    }

    /**
     * 加载图片广告，video广告，多图广告
     *
     * @param adType
     * @param ad_id
     * @param callbackListener
     */
    @Override
    public void loadAd(int adType, String ad_id, OnAdLoadCallback callbackListener) {
        try {
            // destroy also nulls callbackListener, so the new callback must be stored after it; in
            // the reverse order the new callback would be cleared.
            destroy();
            this.callbackListener = callbackListener;
            nativeAd = getNativeAdByType(adType, ad_id);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Reads the field when the callback fires rather than a captured value, so
                    // callbacks that arrive after destroy are dropped.
                    if (AudienceTools.this.callbackListener == null) {
                        return;
                    }
                    // A null ad counts as a failed load and goes out as onAdClose(AD_LOAD_ERROR)
                    // rather than onAdLoaded.
                    if (ad == null) {//广告拉取失败
                        closeAd(AdUtils.AD_LOAD_ERROR);
                    } else {
                        AudienceTools.this.callbackListener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {
                    LogCat.INSTANCE.e("facebook ad  onError********" + error.getErrorMessage());
                    if (AudienceTools.this.callbackListener == null) {
                        return;
                    }
                    LogCat.INSTANCE.e("facebook ad  onError******** " + adType);
                    // For example, error code 1001 closes with AD_NO_FILL, and any other code,
                    // such as 2000, closes with AD_LOAD_ERROR.
                    closeAd(error.getErrorCode() == 1001 ? AdUtils.AD_NO_FILL : AdUtils.AD_LOAD_ERROR);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    LogCat.INSTANCE.e("facebook ad  onAdClicked********");
                    if (AudienceTools.this.callbackListener == null) {
                        return;
                    }
                    AudienceTools.this.callbackListener.onAdClick();
                }
            });
            // Starts the asynchronous load with MediaCacheFlag.ALL; results arrive only through
            // the listener set just above.
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        } catch (Exception e) {
            e.printStackTrace();
            // callbackListener was already set before anything here could throw, so the caller
            // receives AD_LOAD_ERROR for a failed creation or load.
            closeAd(AdUtils.AD_LOAD_ERROR);
        }
    }

    /**
     * 加载图片广告，video广告，多图广告
     *
     * @param adType
     * @param ad_id
     * @param listener
     */
    @Override
    public void loadAdOnly(int adType, String ad_id, OnAdLoadCallback listener) {
        try {
            // This method never stores the listener, and destroy clears callbackListener, so
            // afterwards closeAd and the video branch of loadAdView have no target; only the
            // listener parameter gets results.
            destroy();
            nativeAd = getNativeAdByType(adType, ad_id);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (listener == null) {
                        return;
                    }
                    if (ad == null) {//广告拉取失败
                        listener.onAdClose(AdUtils.AD_LOAD_ERROR);
                    } else if (ad.isAdInvalidated()) {
                        ad.destroy();
                        listener.onAdClose(5);
                    } else {
                        listener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {
                    LogCat.INSTANCE.e("facebook ad  onError********" + error.getErrorMessage());
                    if (listener == null) {
                        return;
                    }
                    // Uses the same mapping as loadAd: 1001 gives AD_NO_FILL and any other code
                    // gives AD_LOAD_ERROR.
                    listener.onAdClose(error.getErrorCode() == 1001 ? AdUtils.AD_NO_FILL : AdUtils.AD_LOAD_ERROR);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    LogCat.INSTANCE.e("facebook ad  onAdClicked********");
                    if (listener == null) {
                        return;
                    }
                    listener.onAdClick();
                }
            });
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        } catch (Exception e) {
            e.printStackTrace();
            // The listener parameter may be null, so failure reporting is skipped in that case.
            if (listener != null) {
                listener.onAdClose(AdUtils.AD_LOAD_ERROR);
            }
        }
    }

    /**
     * Reports only to the stored callback, so it does nothing after loadAdOnly, loadAds or
     * destroy.
     */
    private void closeAd(int code) {
        if (this.callbackListener != null) {
            this.callbackListener.onAdClose(code);
        }
    }

    @Override
    public void destroy() {
        // The view is unregistered before the ad is destroyed, so the ad is detached from any view
        // it was bound to before release.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
        if (callbackListener != null) {
            callbackListener = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    //ad_type: 1为图片广告、2为视频广告、3为横幅广告。
    private NativeAdBase getNativeAdByType(int adType, String ad_id) {
        // Only ADTYPE_NATIVE_BANNER builds a NativeBannerAd; every other value, including image
        // and video types, builds a NativeAd on the application context.
        if (AdUtils.ADTYPE_NATIVE_BANNER == adType) {
            return new NativeBannerAd(BaseApplication.application, ad_id);
        } else {
            return new NativeAd(BaseApplication.application, ad_id);
        }
    }

    @Override
    public void loadAdView(int adType, Object adObject, ViewGroup adView) {
        // A null value also fails instanceof, so null and any non-Ad object are both reported
        // through closeAd as AD_LOAD_ERROR.
        if (adObject == null || !(adObject instanceof Ad)) {
            closeAd(AdUtils.AD_LOAD_ERROR);
            return;
        }
        Ad ad = (Ad) adObject;
        // An adType other than these three constants leaves the view untouched and reports
        // nothing.
        switch (adType) {
            case AdUtils.ADTYPE_NATIVE_LIST:
                AndienceNetworkViewTools.getImageAdView(adView, ad);
                break;
            case AdUtils.ADTYPE_NATIVE_VIDEO:
                // Only the video branch receives the stored callback, which is null unless this
                // instance's last load was loadAd.
                AndienceNetworkViewTools.getVideoAdView(adView, ad, this.callbackListener);
                break;
            case AdUtils.ADTYPE_NATIVE_BANNER:
                AndienceNetworkViewTools.getBannerAdView(adView, ad);
                break;
        }
    }

    @Override
    public void loadInterstitialAd(boolean autoShow, String ad_id, OnAdLoadCallback listener) {
        try {
            // Only the previous interstitial is released here; unlike loadAd, the native ad and
            // callbackListener are left in place.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            // Create the interstitial unit with a placement ID (generate your own on the Facebook app settings).
            // Use different ID for each ad placement in your app.
            interstitialAd = new InterstitialAd(BaseApplication.application, ad_id);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                // Set in onAdLoaded, so the elapsed value measures load-to-display time. For
                // example, loaded at 10,000 ms and displayed at 13,500 ms gives 3,500 ms, which
                // getShortTimeRange buckets into the event value.
                private long adDisplayTime;

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    try {
                        long elapsed = System.currentTimeMillis() - adDisplayTime;
                        String rangeTime = VideoDetailStatistic.INSTANCE.getShortTimeRange(elapsed);
                        AnalyseUtils.INSTANCE.onEvent("interstitial_ad_display_time_range", rangeTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (listener != null) {
                        listener.onAdClose(AdUtils.AD_CLOSED);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    LogCat.INSTANCE.e("Interstitial ad failed to load: " + adError.getErrorMessage());
                    if (listener != null) {
                        //1001为无填充
                        listener.onAdClose(1001 == adError.getErrorCode() ? AdUtils.AD_NO_FILL : AdUtils.AD_LOAD_ERROR);
                    }
                    // Destroys the failed ad, but the field keeps the reference until the next
                    // loadInterstitialAd or destroy.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The timestamp is taken before the checks below, so it is recorded even when
                    // the ad then turns out to be unusable.
                    adDisplayTime = System.currentTimeMillis();
                    // Interstitial ad is loaded and ready to be displayed
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            if (listener != null) {
                                listener.onAdClose(AdUtils.AD_LOAD_ERROR);
                            }
                            if (interstitialAd != null) {
                                interstitialAd.destroy();
                            }
                        } else {
                            if (listener != null) {
                                // The caller receives the InterstitialAd itself; with autoShow
                                // false, the ad waits for showInterstitialAd.
                                listener.onAdLoaded(interstitialAd);
                            }
                            if (autoShow) { //如果为true，直接显示广告
                                interstitialAd.show();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onAdClose(AdUtils.AD_LOAD_ERROR);
                        }
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    LogCat.INSTANCE.e("Interstitial ad clicked!");
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // The load starts only after the listener is attached, so no callback can be missed.
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdClose(AdUtils.AD_LOAD_ERROR);
            }
        }
    }

    @Override
    public void showInterstitialAd() {
        // Does nothing when no interstitial has been created.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        if (interstitialAd != null) {
            // Returns true only when the ad is loaded and not invalidated; a loaded but expired ad
            // returns false.
            return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
        } else {
            return false;
        }
    }

    @Override
    public void loadAds(String ad_id, final int count, final OnAdStatusListener listener) {
        try {
            // The manager is not kept in a field; only the listener closure below references it,
            // so destroy cannot release it.
            destroy();
            // Create the native ads manager.
            final NativeAdsManager nativeAdsManager = new NativeAdsManager(BaseApplication.application, ad_id, count);
            // Initiate ad loading
            nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    if (listener == null || nativeAdsManager == null) {
                        return;
                    }
                    // When this is called you can then use nextNativeAd() to populate the viewNativeAd.
                    int totalAds = nativeAdsManager.getUniqueNativeAdCount();
                    LogCat.INSTANCE.e("ads count -> " + totalAds);
                    // nextNativeAd() is called at most totalAds times, up to count. Invalidated ads
                    // are skipped, so the list may be shorter than count or empty.
                    ArrayList<Object> list = new ArrayList<>(count);
                    // For example, count 5 and 3 unique ads give 3 nextNativeAd calls; if one of
                    // those is invalidated, the list holds 2.
                    for (int i = 0; i < Math.min(count, totalAds); i++) {
                        NativeAd ad = nativeAdsManager.nextNativeAd();
                        if (!ad.isAdInvalidated()) {
                            list.add(ad);
                        }
                    }
                    // The list is delivered even when empty; an empty result does not go through
                    // onAdClosed.
                    listener.onAdLoadeds(list);
                }

                // A batch failure goes to onAdClosed with the same 1001 to AD_NO_FILL mapping as
                // the single-ad loads.
                @Override
                public void onAdError(AdError adError) {
                    // Check AdError for the error message.
                    if (listener == null) {
                        return;
                    }
                    //1001为无填充
                    listener.onAdClosed(1001 == adError.getErrorCode() ? AdUtils.AD_NO_FILL : AdUtils.AD_LOAD_ERROR);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener == null) {
                return;
            }
            // An exception while creating the manager or starting the load is reported as
            // AD_LOAD_ERROR.
            listener.onAdClosed(AdUtils.AD_LOAD_ERROR);
        }
    }
}
