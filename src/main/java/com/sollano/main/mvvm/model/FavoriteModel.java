/*
 * Wraps the favourite endpoints for a video: a query in LiveData and callback forms, an add, and a
 * cancel. Each method gets FavoriteApi from RetrofitUtils, passes a fixed endpoint URL and the
 * caller's parameter map, applies ThreadTransformer's thread transform, subscribes, and returns
 * the Disposable so the caller can cancel. The class also serves as the response body, and the
 * subscribers read its status and isCollect fields. The query treats only status 3 as success,
 * while add and cancel accept 3 or 4 and react to status 2 by calling clearSp and opening the
 * login route.
 */
package com.sollano.main.mvvm.model;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollano.common.tools.LogCat;
import com.sollano.common.tools.SPUtils;
import com.sollano.main.api.FavoriteApi;
import com.sollano.retrofit.RetrofitCallback;
import com.sollano.retrofit.RetrofitUtils;
import com.sollano.retrofit.ThreadTransformer;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * <功能描述>视频详情--底部功能--收藏
 */
public class FavoriteModel {

    public int status;
    public int isCollect; //0未收藏 1已收藏

    /**
     * Sets true only when status is 3 and isCollect is 1. Any other status, any other isCollect
     * value or any error sets false, so observers never receive null. setValue requires the main
     * thread, so this depends on the thread transform delivering results there.
     */
    public static Disposable getHasFavoriteLiveData(MutableLiveData<Boolean> liveData, Map<String, String> map) {
        return RetrofitUtils.Companion.getInstance().getApi(FavoriteApi.class)
                .getVideoFavoriteModel("http://members.example/app/member/doObtainCollect.do", map)
                .compose(ThreadTransformer.INSTANCE.setThreadTransform())
                .subscribe(
                        favoriteModel -> {
                            if (favoriteModel.status == 3) {
                                liveData.setValue(favoriteModel.isCollect == 1 ? true : false);
                            } else {
                                liveData.setValue(false);
                            }
                        }, throwable -> liveData.setValue(false)
                );
    }

    /**
     * 查询是否已收藏
     *
     * @param map       请求参数
     * @param retrofitCallback   返回值
     */
    public static Disposable getHasFavoriteLiveData(Map<String, String> map, RetrofitCallback retrofitCallback) {
        // Reports every outcome through onSuccess and never calls onFailed. For example, status 3
        // with isCollect 0 gives onSuccess(false), and a network error also gives
        // onSuccess(false). With a null callback the request still runs but reports nothing.
        return RetrofitUtils.Companion.getInstance().getApi(FavoriteApi.class)
                .getVideoFavoriteModel("http://members.example/app/member/doObtainCollect.do", map)
                .compose(ThreadTransformer.INSTANCE.setThreadTransform())
                .subscribe(
                        favoriteModel -> {
                            if (favoriteModel.status == 3) {
                                if ((retrofitCallback != null)) retrofitCallback.onSuccess(favoriteModel.isCollect == 1 ? true : false);
                            } else {
                                if ((retrofitCallback != null)) retrofitCallback.onSuccess(false);
                            }
                        }, throwable -> {
                            if ((retrofitCallback != null)) retrofitCallback.onSuccess(false);
                        }
                );
    }

    /**
     * Sends the add request. The caller gets back only the Disposable: apart from the status 2
     * handling, the outcome is only logged.
     */
    public static Disposable addFavoriteLiveData(Map<String, String> map) {
        return RetrofitUtils.Companion.getInstance().getApi(FavoriteApi.class)
                .addFavoriteModel("http://members.example/app/member/doSaveCollection.do", map)
                .compose(ThreadTransformer.INSTANCE.setThreadTransform())
                .subscribe(
                        favoriteModel -> {
                            // Returns early on a null body before status is read.
                            if (favoriteModel == null) return;
                            if (favoriteModel.status == 2) {
                                // Calls clearSp on the shared SPUtils instance before navigating,
                                // so the login route opens after that reset.
                                SPUtils.Companion.getInstance().clearSp();
                                ARouter.getInstance().build("/me_activity/login").navigation();
                            } else if (favoriteModel.status == 3 || favoriteModel.status == 4) {
                                // 成功
                                LogCat.INSTANCE.e("添加收藏成功");
                            } else {
                                LogCat.INSTANCE.e("添加收藏失败");
                            }
                        }, throwable -> {
                            /** 失败 */
                            LogCat.INSTANCE.e("添加收藏失败");
                        }
                );
    }

    /**
     * Mirrors addFavoriteLiveData against the cancel endpoint with the same status rules: 2 resets
     * and opens login, 3 or 4 logs success, and any other status or an error logs failure.
     */
    public static Disposable cancelFavoriteLiveData(Map<String, String> map) {
        return RetrofitUtils.Companion.getInstance().getApi(FavoriteApi.class)
                .cancelFavoriteModel("http://members.example/app/member/doCancelCollection.do", map)
                .compose(ThreadTransformer.INSTANCE.setThreadTransform())
                .subscribe(
                        favoriteModel -> {
                            if (favoriteModel == null) return;
                            if (favoriteModel.status == 2) {
                                SPUtils.Companion.getInstance().clearSp();
                                ARouter.getInstance().build("/me_activity/login").navigation();
                            } else if (favoriteModel.status == 3 || favoriteModel.status == 4) {
                                // 成功
                                LogCat.INSTANCE.e("取消收藏成功");
                            } else {
                                LogCat.INSTANCE.e("取消收藏失败");
                            }
                        }, throwable -> {
                            /** 失败 */
                            LogCat.INSTANCE.e("取消收藏失败");
                        }
                );
    }
}
