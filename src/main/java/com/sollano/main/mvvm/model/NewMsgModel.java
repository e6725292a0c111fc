/*
 * Requests the new-message status and also serves as its response body. Its nested MsgModel
 * carries the new-message flag, the splash-ad switch and a userSecret. The two getNewMsg overloads
 * call the main NewMsgApi with the device id, the current time in milliseconds, a platform string
 * and the channel value. They run on the io scheduler, deliver on the main thread, and send the
 * result either into a LiveData or through a callback. getNewMsg1 calls the download module's
 * NewMsgApi instead and feeds only the userSecret to an RxJava emitter.
 */
package com.sollano.main.mvvm.model;

import androidx.lifecycle.MutableLiveData;

import com.sollano.common.tools.AppUtils;
import com.sollano.main.api.NewMsgApi;
import com.sollano.retrofit.RetrofitCallback;
import com.sollano.retrofit.RetrofitUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * <功能描述>新消息
 */
public class NewMsgModel {

    public String success;
    public MsgModel data;
    public String msg;
    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing NewMsgModel.
     */
    public class MsgModel {
        public boolean hasNewMsg; // 是否有新消息
        public int hasScreenadAd; //是否展示开屏广告 0：不展示 1：展示
        public String userSecret; //userSecret
    }

    /**
     * 获取新消息。--main界面的
     */
    public static Disposable getNewMsg(MutableLiveData<NewMsgModel> liveData) {
        // A null LiveData skips the request and returns null instead of a Disposable.
        if(liveData == null) return null;
        // The one-element array lets the onSubscribe consumer store the Disposable, because locals
        // captured by anonymous classes must be effectively final. onSubscribe runs inside
        // subscribe(), so disposable[0] is already set when the method returns.
        Disposable[] disposable = {null};
        RetrofitUtils.Companion.getInstance().getApi(NewMsgApi.class)
                .getHomeModel(AppUtils.getDeviceId(), System.currentTimeMillis(), "mobile-android", AppUtils.getChannelValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewMsgModel>() {
                    @Override
                    public void accept(NewMsgModel msgModel) throws Exception {
                        liveData.postValue(msgModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Posting null on error lets observers treat a null value as a failed
                        // request.
                        liveData.postValue(null);
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) throws Exception {
                        disposable[0] = disposable1;
                    }
                })
                .isDisposed();
        return disposable[0];
    }

    /**
     * 获取新消息。--main界面的
     */
    public static Disposable getNewMsg(RetrofitCallback retrofitCallback) {
        // Sends the same request as the LiveData overload. Success goes to onSuccess and errors go
        // to onFailed after a stack trace. A null callback still lets the request run.
        Disposable[] disposable = {null};
        RetrofitUtils.Companion.getInstance().getApi(NewMsgApi.class)
                .getHomeModel(AppUtils.getDeviceId(), System.currentTimeMillis(), "mobile-android", AppUtils.getChannelValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewMsgModel>() {
                    @Override
                    public void accept(NewMsgModel msgModel) throws Exception {
                        if ((retrofitCallback != null)) retrofitCallback.onSuccess(msgModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if ((retrofitCallback != null)) retrofitCallback.onFailed(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) throws Exception {
                        disposable[0] = disposable1;
                    }
                })
                .isDisposed();
        return disposable[0];
    }

    /**
     * 获取新消息。--下载界面的: emits the userSecret to the emitter.
     */
    public static Disposable getNewMsg1(ObservableEmitter<String> emitter) {
        // There is no observeOn here, so the emitter receives its value on the io thread.
        Disposable[] disposable = {null};
        RetrofitUtils.Companion.getInstance().getApi(com.sollano.download.api.NewMsgApi.class)
                .getHomeModel(AppUtils.getDeviceId(), "mobile-android", AppUtils.getChannelValue())
                .subscribeOn(Schedulers.io())
                .subscribe(msgModel -> {
                    // A missing data object or userSecret becomes an error, so downstream gets
                    // either a non-null secret or onError. Success calls only onNext and never
                    // onComplete, so the emitter's stream stays open.
                    if (msgModel.data == null || msgModel.data.userSecret == null) emitter.onError(new Throwable("userSecret null"));
                    else emitter.onNext(msgModel.data.userSecret);
                }, emitter::onError, () -> {}, d -> disposable[0] = d)
                .isDisposed();
        return disposable[0];
    }
}
