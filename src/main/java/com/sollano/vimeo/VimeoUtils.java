package com.sollano.vimeo;

import com.sollano.main.clip.VimeoApi;
import com.sollano.common.base.BaseApplication;
import com.sollano.retrofit.RetrofitUtils;
import com.vimeo.networking.model.error.VimeoError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos of a play source on Vimeo (its source_id is a Vimeo album): one request at a time,
 * answered on the main thread. An expired access token fails with the developer message "1".
 */
public final class VimeoUtils {

    private static final VimeoUtils INSTANCE = new VimeoUtils();
    private Disposable current;

    public static VimeoUtils getInstance() {
        return INSTANCE;
    }

    public void getVimeoMovie(int videoId, String accessToken, String sourceId, VimeoCallback callback) {
        request(accessToken, sourceId, new HashMap<>(), callback);
    }

    public void getVimeoAlbum(int videoId, String accessToken, String sourceId, int eps, String sort, VimeoCallback callback) {
        Map<String, String> options = new HashMap<>();
        options.put("sort", sort);
        options.put("per_page", String.valueOf(Math.max(25, Math.min(eps, 100))));
        request(accessToken, sourceId, options, callback);
    }

    public void cancel() {
        if (current != null) current.dispose();
        current = null;
    }

    private void request(String accessToken, String sourceId, Map<String, String> options, VimeoCallback callback) {
        cancel();
        options.put("fields", BaseApplication.application.getString(R.string.fieldsOfClip));
        current = RetrofitUtils.Companion.getInstance().getApi(VimeoApi.class)
                .getClipListDataByUrl("https://api.vimeo.com/albums/" + sourceId + "/videos", "Bearer " + accessToken,
                        "application/vnd.vimeo.*+json; version=3.1", options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onFailed(new VimeoError(
                        throwable instanceof HttpException && ((HttpException) throwable).code() == 401 ? "1" : throwable.getMessage())));
    }
}
