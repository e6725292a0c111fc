/*
 * Adapts AdMob ad events to the app's OnAdLoadCallback. A close and a load failure are both
 * reported through onAdClose with an AdUtils status, and a click is logged and sent to AppsFlyer
 * as an event. The other events only call the superclass.
 */
package com.sollano.common.ad.admob;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.sollano.common.ad.AdUtils;
import com.sollano.common.ad.listener.OnAdLoadCallback;
import com.sollano.common.base.BaseApplication;
import com.sollano.common.tools.LogCat;

import java.util.HashMap;
import java.util.Map;

public class AdmobListener extends AdListener {
    /**
     * May be null; each forwarding method checks it before calling.
     */
    private OnAdLoadCallback listener;

    public AdmobListener(OnAdLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (listener != null)
            listener.onAdClose(AdUtils.AD_CLOSED);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        LogCat.INSTANCE.e("onAdFailedToLoad -> " + errorCode);
        if (listener != null) {
            int status = AdUtils.AD_LOAD_ERROR;
            // Example: ERROR_CODE_NO_FILL becomes AD_NO_FILL, and any other code stays
            // AD_LOAD_ERROR; both reach the caller as a close.
            if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                status = AdUtils.AD_NO_FILL;
            listener.onAdClose(status);
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogCat.INSTANCE.e("onAdClicked -> ");
        // An exception from building or sending the tracking event is caught and printed here, so
        // it does not escape into the ad SDK's click callback.
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("ad_click", "ad");
            AppsFlyerLib.getInstance().trackEvent(BaseApplication.application, "admob_ad", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
