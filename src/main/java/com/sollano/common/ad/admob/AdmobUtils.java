/*
 * Implements IAdLoad on top of the Google Mobile Ads SDK. Native ads are requested through an
 * AdLoader, kept in a field, and later rendered into a container by AdmobViewTools; interstitials
 * are loaded, optionally shown at once, and shown or queried later. Outcomes reach callers through
 * OnAdLoadCallback or OnAdStatusListener, and AdmobListener maps failures to AdUtils status codes.
 * The three fields are shared state: each native load starts with destroy(), which releases the
 * held native ad and drops the stored listener and interstitial. A load method must run before
 * loadAdView or showInterstitialAd.
 */
package com.sollano.common.ad.admob;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sollano.common.ad.AdUtils;
import com.sollano.common.ad.listener.IAdLoad;
import com.sollano.common.ad.listener.OnAdLoadCallback;
import com.sollano.common.ad.listener.OnAdStatusListener;
import com.sollano.common.base.BaseApplication;
import com.sollano.common.tools.AppUtils;
import com.sollano.common.tools.LogCat;

import java.util.ArrayList;

public class AdmobUtils implements IAdLoad {

    /**
     * Last native ad delivered by loadAd or loadAdOnly; showAdView reads it and destroy releases
     * it.
     */
    private UnifiedNativeAd unifiedNativeAd;
    /**
     * Set only by loadAd; closeAd notifies it when loadAdView gets no usable ad.
     */
    private OnAdLoadCallback listener;

    /**
     * Current interstitial; each loadInterstitialAd call replaces it, and it is set to null after
     * a close or failure that has a callback, or by destroy.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * The passed context goes to initialize, while the app id is read from the ADMOB_ID meta-data
     * value of the application.
     */
    public static void initAd(Context mContext) {
        MobileAds.initialize(mContext, AppUtils.getMetaValue(BaseApplication.application, "ADMOB_ID"));
    }

    @Override
    public void loadAd(int adType, String adId, OnAdLoadCallback callback) {
        try {
            // Releases the previous native ad before the callback field is replaced, so the old ad
            // is destroyed even if this request then fails.
            destroy();
            this.listener = callback;
            NativeAdOptions.Builder adOptions = getAdOptions();
            AdLoader adLoader = new AdLoader.Builder(BaseApplication.application, adId)
                    .forUnifiedNativeAd(it -> {
                        // A null ad or null callback leaves the field as destroy left it, which is
                        // null.
                        if (it != null && callback != null) {
                            unifiedNativeAd = it;
                            callback.onAdLoaded(it);
                        }
                    })
                    .withNativeAdOptions(adOptions.build())
                    .withAdListener(new AdmobListener(callback))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onAdClose(AdUtils.AD_LOAD_ERROR);
        }
    }

    /**
     * Same request as loadAd, but the callback is not stored in the listener field. destroy has
     * just nulled that field, so closeAd called from loadAdView reports nothing for ads loaded
     * this way.
     */
    @Override
    public void loadAdOnly(int type, String id, OnAdLoadCallback listener) {
        try {
            destroy();
            NativeAdOptions.Builder adOptions = getAdOptions();
            AdLoader adLoader = new AdLoader.Builder(BaseApplication.application, id)
                    .forUnifiedNativeAd(it -> {
                        if (it != null && listener != null) {
                            unifiedNativeAd = it;
                            listener.onAdLoaded(it);
                        }
                    })
                    .withNativeAdOptions(adOptions.build())
                    .withAdListener(new AdmobListener(listener))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onAdClose(AdUtils.AD_LOAD_ERROR);
        }
    }

    /**
     * Requests up to adNum native ads with one AdLoader.loadAds call and collects them in a list
     * for onAdLoadeds. Ads delivered here are not stored in unifiedNativeAd, so destroy does not
     * release them.
     */
    @Override
    public void loadAds(String adId, int adNum, OnAdStatusListener listener) {
        try {
            destroy();
            ArrayList<Object> nativeAds = new ArrayList<>(adNum);
            // The one-element array lets the lambda reach the loader, which exists only after
            // build() returns; it is filled before loadAds starts.
            AdLoader[] loaderRef = new AdLoader[1];

            NativeAdOptions.Builder adOptions = getAdOptions();

            AdLoader adLoader = new AdLoader.Builder(BaseApplication.application, adId)
                    .forUnifiedNativeAd(it -> {
                        nativeAds.add(it);
                        // Reports the list once it holds adNum ads, or once an ad arrives after
                        // the loader has stopped loading. Example: with adNum 3, the third ad
                        // makes the size 3 and triggers the report. The same live list object is
                        // passed each time.
                        if ((nativeAds.size() >= adNum || (loaderRef[0] != null && !loaderRef[0].isLoading()))
                                && listener != null)
                            listener.onAdLoadeds(nativeAds);
                    })
                    .withNativeAdOptions(adOptions.build())
                    .withAdListener(new AdmobListener(new OnAdLoadCallback() {
                        @Override
                        public void onAdClose(int code) {
                            if (listener != null)
                                listener.onAdClosed(code);
                        }
                    }))
                    .build();
            loaderRef[0] = adLoader;
            adLoader.loadAds(new AdRequest.Builder().build(), adNum);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onAdClosed(AdUtils.AD_LOAD_ERROR);
        }
    }


    /**
     * The instanceof check also rejects null. The view is built from the stored unifiedNativeAd,
     * not from ad itself; any other input reports AD_CLOSED to the stored listener.
     */
    @Override
    public void loadAdView(int type, Object ad, ViewGroup parentView) {
        if (ad != null && ad instanceof UnifiedNativeAd) {
            showAdView(type, parentView);
        } else {
            closeAd(AdUtils.AD_CLOSED);
        }
    }

    @Override
    public void loadInterstitialAd(boolean isShow, String adUnitID, OnAdLoadCallback callback) {
        try {
            // The listener below captures this local reference, so its callbacks act on this
            // instance even if a later call replaces mInterstitialAd.
            InterstitialAd interstitialAd = new InterstitialAd(BaseApplication.application);
            mInterstitialAd = interstitialAd;
            mInterstitialAd.setAdUnitId(adUnitID);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (callback != null)
                        callback.onAdLoaded(interstitialAd);

                    // With isShow true the ad is displayed as soon as it loads; otherwise the
                    // caller shows it later through showInterstitialAd.
                    if (interstitialAd.isLoaded()) {
                        if (isShow)
                            interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (callback != null) {
                        callback.onAdClose(AdUtils.AD_CLOSED);
                        // Clearing the field makes isInterstitialAdLoaded return false and
                        // showInterstitialAd do nothing until the next load.
                        mInterstitialAd = null;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (callback != null) {
                        int status = AdUtils.AD_LOAD_ERROR;
                        // Same mapping as AdmobListener: no fill becomes AD_NO_FILL, and any other
                        // code becomes AD_LOAD_ERROR.
                        if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                            status = AdUtils.AD_NO_FILL;
                        callback.onAdClose(status);
                        mInterstitialAd = null;
                    }
                    LogCat.INSTANCE.e("admob interstital ad error -> " + errorCode);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onAdClose(AdUtils.AD_LOAD_ERROR);
                mInterstitialAd = null;
            }
        }
    }

    @Override
    public void showInterstitialAd() {
        LogCat.INSTANCE.e("admob showInterstitialAdr -> +++++");
        // Does nothing unless an interstitial exists and has finished loading.
        if (mInterstitialAd != null) {
            LogCat.INSTANCE.e("admob showInterstitialAdr -> +++++000");
            if (mInterstitialAd.isLoaded()) {
                LogCat.INSTANCE.e("admob showInterstitialAdr -> +++++111");
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        if (mInterstitialAd != null)
            return mInterstitialAd.isLoaded();
        return false;
    }

    /**
     * Destroys only the held native ad; the listener and the interstitial are just dereferenced.
     */
    @Override
    public void destroy() {
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
            unifiedNativeAd = null;
        }
        listener = null;
        mInterstitialAd = null;
    }

    private void showAdView(int type, ViewGroup parentView) {
        // The type picks the AdmobViewTools layout, and unknown types fall back to the banner
        // layout; nothing is shown when either argument is null.
        if (unifiedNativeAd != null && parentView != null) {
            if (type == AdUtils.ADTYPE_NATIVE_BANNER) {
                AdmobViewTools.INSTANCE.showBannerAd(parentView, unifiedNativeAd);
            } else if (type == AdUtils.ADTYPE_NATIVE_LIST) {
                AdmobViewTools.INSTANCE.showListAd(parentView, unifiedNativeAd);
            } else if (type == AdUtils.ADTYPE_NATIVE_VIDEO) {
                AdmobViewTools.INSTANCE.showVideoAd(parentView, unifiedNativeAd);
            } else if (type == AdUtils.ADTYPE_INTERSTITIAL) {
                // type 4 has no native view to show
            } else {
                AdmobViewTools.INSTANCE.showBannerAd(parentView, unifiedNativeAd);
            }
        }
    }

    private void closeAd(int status) {
        if (listener != null)
            listener.onAdClose(status);
    }

    /**
     * Native video starts muted and does not request custom controls. The builder is returned
     * unbuilt, so each loader calls build() on it.
     */
    private NativeAdOptions.Builder getAdOptions() {
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        videoOptions.setCustomControlsRequested(false);
        videoOptions.setStartMuted(true);
        adOptions.setVideoOptions(videoOptions.build());
        return adOptions;
    }
}
