/*
 * Fetches the region restriction result and also serves as its response body (errcode, msg,
 * success). doHttpLimit builds the URL from the device id, the channel value and the app version
 * name. It runs the request on the io scheduler and posts either the parsed model or null to the
 * LiveData.
 */
package com.sollano.main.mvvm.model;

import androidx.lifecycle.MutableLiveData;

import com.sollano.common.base.BaseApplication;
import com.sollano.common.tools.AppUtils;
import com.sollano.main.api.AreaLimitApi;
import com.sollano.retrofit.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <功能描述>区域限制
 */
public class LimitModel {

    public int errcode;
    public String msg;
    public boolean success;

    /**
     * 获取区域限制
     *
     * @param liveData liveData
     */
    public static void doHttpLimit(MutableLiveData<LimitModel> liveData) {
        // The values are concatenated as they are, with no encoding. For example, device id abc,
        // channel x and version 1.2 give .../limit/abc/?module=x&verCode=1.2.
        String url = "http://service.example/api/v1/limit/" + AppUtils.getDeviceId() + "/?module=" + AppUtils.getChannelValue() + "&verCode=" + AppUtils.getVersionName(BaseApplication.application);
        // The Disposable from subscribe is passed only to isDisposed and is not returned, so
        // callers cannot cancel this request.
        RetrofitUtils.Companion.getInstance().getApi(AreaLimitApi.class)
                .getLimit(url, "mobile-android", AppUtils.getChannelValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(limitModel -> {
                    liveData.postValue(limitModel);
                }, throwable -> {
                    // Posting null on error lets observers tell a failed lookup from a real
                    // result.
                    liveData.postValue(null);
                    throwable.printStackTrace();
                })
                .isDisposed();
    }
}
