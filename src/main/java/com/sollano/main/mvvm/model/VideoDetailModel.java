/*
 * Fetches a video's details by source id and also serves as the response body. Its fields describe
 * the title and its play sources, and each play source lists its EpisodesResponse entries. Both
 * getVideoDetail overloads call VideoDetailApi with the id, a platform string and the channel
 * value, run on the io scheduler and deliver on the main thread. One posts into a LiveData and the
 * other reports through a RetrofitCallback. Each returns the subscription's Disposable so the
 * caller can cancel the request.
 */
package com.sollano.main.mvvm.model;

import androidx.lifecycle.MutableLiveData;

import com.sollano.common.tools.AppUtils;
import com.sollano.main.api.VideoDetailApi;
import com.sollano.retrofit.RetrofitCallback;
import com.sollano.retrofit.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * <功能描述>视频详情
 */
public class VideoDetailModel {

    public String name; //名称
    public String pic; //封面
    public int category; //分类
    public String attributes; //类型
    public String update_progress; //更新进度
    public float score; //评分
    public String subtitle; //子标题
    public String description; //简介
    public String actor; //主演
    public String director; //导演
    public String share_links; //分享链接
    public int eps; //剧集总数
    public int id; //id
    public ArrayList<PlayInfoResponse> play_info; //剧集列表

    /**
     * Returns the request's Disposable (null when a null liveData skips the request).
     */
    public static Disposable getVideoDetail(int sourceId, MutableLiveData<VideoDetailModel> liveData) {
        if (liveData == null) return null;
        // The array receives the Disposable from the onSubscribe lambda, which runs inside
        // subscribe(), so it is filled before the return.
        Disposable[] disposable = {null};
        RetrofitUtils.Companion.getInstance().getApi(VideoDetailApi.class)
                .getVideoDetailModel(sourceId, "mobile-android", AppUtils.getChannelValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoDetailModel>() {
                    @Override
                    public void accept(VideoDetailModel searchHotModel) {
                        liveData.postValue(searchHotModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request posts null, so observers must handle a null model as
                        // the error case.
                        liveData.postValue(null);
                        throwable.printStackTrace();
                    }
                }, () -> {}, d -> disposable[0] = d).isDisposed();
        return disposable[0];
    }

    /**
     * 获取视频详细信息
     *
     * @param sourceId          影视id
     * @param retrofitCallback 返回值
     */
    public static Disposable getVideoDetail(int sourceId, RetrofitCallback retrofitCallback) {
        // Unlike the LiveData overload there is no null check here. With a null callback the
        // request still runs and its result is dropped.
        Disposable[] disposable = {null};
        RetrofitUtils.Companion.getInstance().getApi(VideoDetailApi.class)
                .getVideoDetailModel(sourceId, "mobile-android", AppUtils.getChannelValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoDetailModel>() {
                    @Override
                    public void accept(VideoDetailModel videoDetailModel) {
                        // UI数据
                        if ((retrofitCallback != null)) retrofitCallback.onSuccess(videoDetailModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 失败
                        if ((retrofitCallback != null)) retrofitCallback.onFailed(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) {
                        // 订阅
                        disposable[0] = disposable1;
                    }
                })
                .isDisposed();
        return disposable[0];
    }

    /**
     * Static nested class, so Gson-style parsing or plain code can create it without an enclosing
     * VideoDetailModel instance, unlike NewMsgModel.MsgModel. Each entry is one play source with
     * its own episode list.
     */
    public static class PlayInfoResponse {
        public String source_id;
        public String name; //播放源名称
        public String url; //播放源链接
        public int down; //是否可下载
        public String icon; //播放源icon
        public ArrayList<EpisodesResponse> episodes;
    }

}
