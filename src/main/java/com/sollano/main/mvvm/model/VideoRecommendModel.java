/*
 * Fetches recommended videos for a source id and also serves as the response body, a list of
 * CommonModel entries. Both overloads call VideoRecommendApi with the id, a platform string and
 * the channel value, apply ThreadTransformer's thread transform, and return the Disposable from
 * subscribe directly. The LiveData form stores the result, or null on error. The callback form
 * forwards success to onSuccess and errors to onFailed.
 */
package com.sollano.main.mvvm.model;

import androidx.lifecycle.MutableLiveData;

import com.sollano.common.tools.AppUtils;
import com.sollano.main.api.VideoRecommendApi;
import com.sollano.retrofit.RetrofitCallback;
import com.sollano.retrofit.RetrofitUtils;
import com.sollano.retrofit.ThreadTransformer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * <功能描述>视频详情--推荐
 */
public class VideoRecommendModel {

    public ArrayList<CommonModel> data;

    /**
     * 播放页面--推荐视频
     */
    public static Disposable getRecommendList(int sourceId, MutableLiveData<VideoRecommendModel> liveData) {
        // Returns null without making the request when there is no LiveData to receive the result.
        if (liveData == null) return null;
        return RetrofitUtils.Companion.getInstance().getApi(VideoRecommendApi.class)
                .getRecommendModel(sourceId, "mobile-android", AppUtils.getChannelValue())
                .compose(ThreadTransformer.INSTANCE.setThreadTransform())
                .subscribe(
                        new Consumer<VideoRecommendModel>() {
                            @Override
                            public void accept(VideoRecommendModel recommendModel) throws Exception {
                                // Uses setValue rather than postValue. LiveData throws when
                                // setValue is called off the main thread, so this relies on the
                                // thread transform delivering there.
                                liveData.setValue(recommendModel);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                liveData.setValue(null);
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * 播放页面--推荐视频
     */
    public static Disposable getRecommendList(int sourceId, RetrofitCallback retrofitCallback) {
        return RetrofitUtils.Companion.getInstance().getApi(VideoRecommendApi.class)
                .getRecommendModel(sourceId, "mobile-android", AppUtils.getChannelValue())
                .compose(ThreadTransformer.INSTANCE.setThreadTransform())
                .subscribe(
                        new Consumer<VideoRecommendModel>() {
                            @Override
                            public void accept(VideoRecommendModel recommendModel) throws Exception {
                                if ((retrofitCallback != null)) retrofitCallback.onSuccess(recommendModel);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Both branches call onFailed. The null check only decides whether
                                // a stack trace is printed, and a null throwable is passed on as
                                // null.
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                    if ((retrofitCallback != null)) retrofitCallback.onFailed(throwable);
                                } else {
                                    if ((retrofitCallback != null)) retrofitCallback.onFailed(null);
                                }
                            }
                        }
                );
    }
}
