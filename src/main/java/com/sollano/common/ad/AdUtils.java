/*
 * Drives loading and display of ads from two networks through the IAdLoad interface. Each load
 * method first runs destroy and validates its arguments, then obtains an AdmobUtils or
 * AudienceTools loader for the advertiser id and hands it the request, mostly with an
 * OnAdLoadCallback that renders or forwards the ad and reports closes. An AdTimeHandler shares the
 * instance's state: its message 1 is a watchdog that closes the ad with AD_TIME_OUT if nothing
 * loads in time, and its message 0 ticks a per-second skip countdown in the container's tvTime
 * view.
 */
package com.sollano.common.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sollano.common.R;
import com.sollano.common.ad.admob.AdmobUtils;
import com.sollano.common.ad.admob.AdmobViewTools;
import com.sollano.common.ad.andienceNetwork.AudienceTools;
import com.sollano.common.ad.listener.IAdLoad;
import com.sollano.common.ad.listener.OnAdLoadCallback;
import com.sollano.common.ad.listener.OnAdStatusListener;
import com.sollano.common.tools.LogCat;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AdUtils {
    //加载完成
    public static final int AD_LOAD_COMPLETE = 1;

    //加载失败
    public static final int AD_LOAD_ERROR = 3;

    //没有加载广告
    public static final int AD_NO_FILL = 2;
    /**
     * AD_CLOSED, AD_LOAD_ERROR and AD_TIME_OUT are the codes this class itself passes to
     * onAdClosed; codes from the loaders are forwarded unchanged.
     */
    public static final int AD_CLOSED = 4;
    public static final int AD_TIME_OUT = 5;

    //广告商
    public static final int ADVERTISER_ADMOB = 1;
    /**
     * The advertiser ids accepted by getAdLoader; any other non-negative id passes validation but
     * yields no loader.
     */
    public static final int ADVERTISER_ANDIENCE_NETWORK = 2;

    //广告类型
    public static final int ADTYPE_NATIVE_LIST = 1;
    public static final int ADTYPE_NATIVE_VIDEO = 2;
    public static final int ADTYPE_NATIVE_BANNER = 3;
    public static final int ADTYPE_INTERSTITIAL = 4;
    public static final int ADTYPE_REWARDED = 5;
    public static final int ADTYPE_BANNER = 6;

    //广告商
    private int advertiser;

    //广告加载器
    private IAdLoad iAdLoad;

    private OnAdStatusListener listener;
    private AdTimeHandler adTimeHandler;
    private ViewGroup adRoot;

    /**
     * Initialises both SDKs; Audience Network init is skipped when running inside that SDK's own
     * ad process.
     */
    public static void init(Context context){
        AdmobUtils.initAd(context);
        if (!AudienceNetworkAds.isInAdsProcess(context)) {
            AudienceTools.initialize(context);
        }
    }

    public IAdLoad getAdLoad(){
        return iAdLoad;
    }

    /**
     * Starts at 0, becomes -1 once any load or destroy runs, and stays -1 until a load passes
     * validation; loadInterstitialAd never sets it.
     */
    public int getAdvertiser() {
        return advertiser;
    }

    /**
     * @param advertiser    广告商
     * @param adType        广告类型
     * @param duration      广告倒计时秒数
     * @param adRoot        广告加载View
     */
    public void loadAd(int advertiser, int adType, String unitId, int duration, ViewGroup adRoot, OnAdStatusListener adListener) {
        // Releasing the previous loader, listener and timers first means one AdUtils serves one ad
        // at a time. A null listener can only be logged, while each other failed check reports
        // AD_CLOSED.
        destroy();
        if (adListener == null) {
            LogCat.INSTANCE.e("广告回调null");
            return;
        }
        if (advertiser < 0) {
            LogCat.INSTANCE.e("广告商id错误");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        if (adType < 0) {
            LogCat.INSTANCE.e("广告类型id错误");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            LogCat.INSTANCE.e("广告unitId为空");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        this.advertiser = advertiser;
        this.listener = adListener;
        this.adRoot = adRoot;
        // Only ids 1 and 2 give a loader; others end here with AD_CLOSED.
        iAdLoad = getAdLoader(advertiser);
        if (iAdLoad == null) {
            LogCat.INSTANCE.e("广告loader创建失败");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        iAdLoad.loadAd(adType, unitId, new OnAdLoadCallback() {
            @Override
            public void onAdClose(int adCloseCode) {
                // Only the watchdog is cancelled, so a running countdown keeps ticking. The close
                // goes through the listener field, so nothing is reported once destroy has cleared
                // it.
                stopVideoDeamon();
                closeAd(adCloseCode);
            }

            @Override
            public void onAdLoaded(Object ad) {
                stopVideoDeamon();
                if (adListener == null) return;
                // iAdLoad is null here when destroy has run since the request was sent.
                if (ad == null || iAdLoad == null) {
                    closeAd(AD_LOAD_ERROR);
                    return;
                }
                loadAdView(adType, ad);
            }
        });
        // The watchdog is armed after the request is sent, and only for native video. With
        // duration 0, startVideoDeamon does nothing, so the overload below never times out or
        // counts down.
        if (adType == ADTYPE_NATIVE_VIDEO) {
            startVideoDeamon(duration);
        } else {
            clearHandler();
        }
    }

    /**
     * @param advertiser    广告商
     * @param adType        广告类型
     * @param adRoot        广告加载View
     */
    public void loadAd(int advertiser, int adType, String unitId, ViewGroup adRoot, OnAdStatusListener listener) {
        // Duration 0 means no watchdog and no countdown, because startVideoDeamon and
        // startVideoHandler both need a live AdTimeHandler.
        loadAd(advertiser, adType, unitId, 0, adRoot, listener);
    }

    /**
     * Loads without rendering, handing the ad to adListener for the caller to display. Unlike
     * loadAd, a missing loader reports AD_LOAD_ERROR, and the timers need both native video and a
     * positive duration.
     */
    public void loadAdOnly(int advertiser, int adType, String unitId, int duration, OnAdStatusListener adListener) {
        destroy();
        if (adListener == null) {
            LogCat.INSTANCE.e("广告回调null");
            return;
        }
        if (advertiser < 0) {
            LogCat.INSTANCE.e("广告商id错误");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        if (adType < 0) {
            LogCat.INSTANCE.e("广告类型id错误");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            LogCat.INSTANCE.e("广告unitId为空");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        this.advertiser = advertiser;
        this.listener = adListener;
        iAdLoad = getAdLoader(advertiser);
        if (iAdLoad == null) {
            LogCat.INSTANCE.e("广告loader创建失败");
            adListener.onAdClosed(AD_LOAD_ERROR);
            return;
        }
        iAdLoad.loadAd(adType, unitId, new OnAdLoadCallback() {
            @Override
            public void onAdClose(int adCloseCode) {
                // A close drops the whole handler, stopping the countdown as well as the watchdog.
                clearHandler();
                closeAd(adCloseCode);
            }

            @Override
            public void onAdLoaded(Object ad) {
                stopVideoDeamon();
                if (adListener == null) return;
                if (ad == null || iAdLoad == null) {
                    closeAd(AD_LOAD_ERROR);
                    return;
                }
                if (duration > 0 && adType == ADTYPE_NATIVE_VIDEO) {
                    // The first countdown tick is queued before the listener is told of the ad.
                    startVideoHandler();
                }
                adListener.onAdLoaded(ad);
            }
        });
        if (duration > 0 && adType == ADTYPE_NATIVE_VIDEO) {
            startVideoDeamon(duration);
        } else {
            clearHandler();
        }
    }

    /**
     * Same flow as the loadAdOnly without a container, except that the loader renders the ad into
     * adRoot before the listener is told, and a missing loader reports AD_CLOSED.
     */
    public void loadAdOnly(int advertiser, int adType, String unitId, int duration, ViewGroup adRoot, OnAdStatusListener adListener) {
        destroy();
        if (adListener == null) {
            LogCat.INSTANCE.e("广告回调null");
            return;
        }
        if (advertiser < 0) {
            LogCat.INSTANCE.e("广告商id错误");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        if (adType < 0) {
            LogCat.INSTANCE.e("广告类型id错误");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            LogCat.INSTANCE.e("广告unitId为空");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        this.advertiser = advertiser;
        this.listener = adListener;
        this.adRoot = adRoot;
        iAdLoad = getAdLoader(advertiser);
        if (iAdLoad == null) {
            LogCat.INSTANCE.e("广告loader创建失败");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        iAdLoad.loadAd(adType, unitId, new OnAdLoadCallback() {
            @Override
            public void onAdClose(int adCloseCode) {
                clearHandler();
                closeAd(adCloseCode);
            }

            @Override
            public void onAdLoaded(Object ad) {
                stopVideoDeamon();
                if (adListener == null) return;
                if (ad == null || iAdLoad == null) {
                    closeAd(AD_LOAD_ERROR);
                    return;
                }
                if (duration > 0 && adType == ADTYPE_NATIVE_VIDEO) {
                    startVideoHandler();
                }
                iAdLoad.loadAdView(adType, ad, adRoot);
                adListener.onAdLoaded(ad);
            }
        });
        if (duration > 0 && adType == ADTYPE_NATIVE_VIDEO) {
            startVideoDeamon(duration);
        } else {
            clearHandler();
        }
    }

    /**
     * Batch load of adNum ads. Each failed check is only logged, and the listener is never called
     * for it. The listener goes straight to the loader and is not stored, so closeAd and the
     * timers play no part.
     */
    public void loadAds(int advertiser, int adType, String unitId, int adNum, OnAdStatusListener listener) {
        destroy();
        if (advertiser < 0) {
            LogCat.INSTANCE.e("广告商id错误");
            return;
        }
        if (adType < 0) {
            LogCat.INSTANCE.e("广告类型id错误");
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            LogCat.INSTANCE.e("广告unitId为空");
            return;
        }
        if (listener == null) {
            LogCat.INSTANCE.e("广告回调null");
            return;
        }
        this.advertiser = advertiser;
        iAdLoad = getAdLoader(advertiser);
        if (iAdLoad != null) {
            iAdLoad.loadAds(unitId, adNum, listener);
        } else {
            listener.onAdClosed(AD_LOAD_ERROR);
        }
    }

    /**
     * Renders first, then notifies, then starts the countdown, so listeners see the ad already in
     * adRoot; for video the countdown needs the handler made by startVideoDeamon.
     */
    private void loadAdView(int adType, Object ad) {
        iAdLoad.loadAdView(adType, ad, adRoot);
        listener.onAdLoaded(ad);
        if (adType == ADTYPE_NATIVE_VIDEO) {
            startVideoHandler();
        }
    }

    /**
     * Static, so it works without an instance. An ad whose type does not match the advertiser is
     * ignored, and the Audience Network banner is appended after any views already in adRoot.
     */
    public static void displayBannerAdView(ViewGroup adRoot,int advertiser,Object ad) {
        if (ad == null || adRoot == null) {
            return;
        }
        if (advertiser == ADVERTISER_ADMOB) {
            if (ad instanceof UnifiedNativeAd) {
                AdmobViewTools.INSTANCE.showBannerAd(adRoot,(UnifiedNativeAd) ad);
            }
        } else if (advertiser == ADVERTISER_ANDIENCE_NETWORK) {
            if (ad instanceof NativeBannerAd) {
                View adView = NativeBannerAdView.render(adRoot.getContext(), (NativeBannerAd) ad, NativeBannerAdView.Type.HEIGHT_120);
                adRoot.addView(adView);
            }
        }
    }

    /**
     * Interstitial flow: the three argument checks only log, and a missing loader reports
     * AD_CLOSED. The watchdog is armed for any positive duration regardless of ad type. With
     * showAfterLoad set, the ad is shown as soon as it loads, before the listener hears of it.
     */
    public void loadInterstitialAd(boolean showAfterLoad, int advertiser, String unitId, int duration, OnAdStatusListener adListener) {
        destroy();
        if (advertiser < 0) {
            LogCat.INSTANCE.e("广告商id错误");
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            LogCat.INSTANCE.e("广告unitId为空");
            return;
        }
        if (adListener == null) {
            LogCat.INSTANCE.e("广告回调null");
            return;
        }
        this.listener = adListener;
        iAdLoad = getAdLoader(advertiser);
        if (iAdLoad == null) {
            LogCat.INSTANCE.e("广告loader创建失败");
            adListener.onAdClosed(AD_CLOSED);
            return;
        }
        iAdLoad.loadInterstitialAd(showAfterLoad, unitId, new OnAdLoadCallback() {
            @Override
            public void onAdClose(int adCloseCode) {
                stopVideoDeamon();
                LogCat.INSTANCE.e("loadInterstitialAd+++++++++onAdClose");
                if (adListener != null){
                    LogCat.INSTANCE.e("loadInterstitialAd+++++++++onAdClose1111111111");
                    adListener.onAdClosed(adCloseCode);
                }
            }

            @Override
            public void onAdLoaded(Object ad) {
                super.onAdLoaded(ad);
                stopVideoDeamon();
                if (showAfterLoad && iAdLoad != null)iAdLoad.showInterstitialAd();
                if (adListener != null){
                    adListener.onAdLoaded(ad);
                }
            }
        });
        startVideoDeamon(duration);
    }

    public void showInterstitialAd(){
        if (iAdLoad != null){
            iAdLoad.showInterstitialAd();
        }
    }

    public boolean isInterstitialLoaded(){
        if (iAdLoad != null){
            return iAdLoad.isInterstitialAdLoaded();
        }
        return false;
    }

    /**
     * Repeated calls are harmless: the loader is destroyed once and dropped, the advertiser resets
     * to -1, the listener is cleared and pending timer messages are removed.
     */
    public void destroy() {
        if (iAdLoad != null) {
            iAdLoad.destroy();
            iAdLoad = null;
        }
        advertiser = -1;
        listener = null;
        clearHandler();
    }

    private IAdLoad getAdLoader(int advertiser) {
        IAdLoad iAdLoad;
        switch (advertiser) {
            case ADVERTISER_ADMOB:
                iAdLoad = new AdmobUtils();
                break;
            case ADVERTISER_ANDIENCE_NETWORK:
                iAdLoad = new AudienceTools();
                break;
            default:
                iAdLoad = null;
                break;
        }
        return iAdLoad;
    }

    private void closeAd(int code) {
        if (listener != null) {
            listener.onAdClosed(code);
        }
    }

    /**
     * Called on each countdown tick. For example, starting at 3, the text reads 3, 2 and 1 seconds
     * left; at 0 it becomes a skip label whose click closes with AD_CLOSED. Without a tvTime view,
     * the handler's count is zeroed so ticking stops, and the ad closes at once.
     */
    private void setAdDuration(int duration) {
        if (adRoot == null) return;
        TextView textView = adRoot.findViewById(R.id.tvTime);
        if (textView != null) {
            // The click listener is cleared on every tick, so the skip action exists only once the
            // count reaches 0.
            textView.setOnClickListener(null);
            textView.setVisibility(View.VISIBLE);
            if (duration > 0) {
                textView.setText(String.format(Locale.getDefault(),"还剩(%d秒)跳过广告", duration));
            } else {
                textView.setText("跳过广告");
                textView.setOnClickListener(view -> closeAd(AD_CLOSED));
            }
        } else {
            if (adTimeHandler != null) {
                adTimeHandler.setAdDuration(0);
            }
            closeAd(AD_CLOSED);
        }
    }

    /**
     * Removes every pending message and drops the handler, so the next startVideoDeamon builds a
     * fresh one.
     */
    private void clearHandler() {
        if (adTimeHandler != null) {
            adTimeHandler.removeMessages(0);
            adTimeHandler.removeMessages(1);
            adTimeHandler.removeCallbacksAndMessages(null);
            adTimeHandler = null;
        }
    }

    /**
     * Arms the watchdog for duration seconds (5 gives message 1 after 5000 ms) and seeds the
     * countdown value. A zero or negative duration does nothing and leaves any existing handler
     * untouched.
     */
    private void startVideoDeamon(int duration) {
        if (duration > 0) {
            if (adTimeHandler == null) {
                adTimeHandler = new AdTimeHandler();
            } else {
                adTimeHandler.removeMessages(0);
                adTimeHandler.removeMessages(1);
                adTimeHandler.removeCallbacksAndMessages(null);
            }
            adTimeHandler.setAdUtils(this);
            adTimeHandler.setAdDuration(duration);
            adTimeHandler.sendEmptyMessageDelayed(1, duration * 1000);
        }
    }

    /**
     * Cancels only the watchdog; countdown ticks (message 0) continue.
     */
    private void stopVideoDeamon() {
        if (adTimeHandler != null) {
            adTimeHandler.removeMessages(1);
        }
    }

    private void startVideoHandler() {
        if (adTimeHandler != null) {
            adTimeHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the AdUtils alive; once it has
     * been collected, messages are ignored. The no-argument Handler constructor binds to the
     * calling thread's Looper, so loads must start on a thread that has one.
     */
    private static class AdTimeHandler extends Handler {

        private WeakReference<AdUtils> adUtilsWeakReference;
        /**
         * Seconds left in the countdown; startVideoDeamon sets it to the full duration and each
         * tick decreases it.
         */
        private int adDuration;

        void setAdUtils(AdUtils adUtils) {
            adUtilsWeakReference = new WeakReference<>(adUtils);
        }

        void setAdDuration(int adDuration) {
            this.adDuration = adDuration;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            if (adUtilsWeakReference == null || adUtilsWeakReference.get() == null)
                return;
            AdUtils adUtils = adUtilsWeakReference.get();
            if (msg.what == 0) {
                //广告倒计时
                adUtils.setAdDuration(adDuration);
                // setAdDuration may zero adDuration when tvTime is missing, which ends the loop
                // here. Starting at 2, the ticks show 2 and reschedule after 1 s, show 1, then
                // show 0 and stop, so three ticks span two seconds.
                if (adDuration > 0) {
                    adDuration--;
                    sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                //处理广告加载失败情况
                LogCat.INSTANCE.e("广告可能加载失败，守护线程关闭广告");
                if (adUtils != null) {
                    adUtils.closeAd(AD_TIME_OUT);
                }
            }
        }
    }
}
