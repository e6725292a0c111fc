package com.sollano.vimeo;

import com.sollano.main.clip.VimeoApi;
import com.sollano.retrofit.RetrofitUtils;
import com.vimeo.networking.model.error.VimeoError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/** The videos of a Vimeo album (a movie's or an episode list's source), read with the user's secret. */
public final class VimeoUtils {

    private static final VimeoUtils instance = new VimeoUtils();
    private final CompositeDisposable requests = new CompositeDisposable();

    public static VimeoUtils getInstance() {
        return instance;
    }

    public void getVimeoMovie(int videoId, String secret, String sourceId, VimeoCallback callback) {
        getVimeoAlbum(videoId, secret, sourceId, 1, "default", callback);
    }

    public void getVimeoAlbum(int videoId, String secret, String sourceId, int count, String sort, VimeoCallback callback) {
        Map<String, String> options = new HashMap<>();
        options.put("sort", sort);
        options.put("page", "1");
        options.put("per_page", String.valueOf(Math.max(count, 1)));
        requests.add(RetrofitUtils.Companion.getInstance().getApi(VimeoApi.class)
                .getClipListDataFirst("https://api.vimeo.com/me/albums/" + sourceId + "/videos", "Bearer " + secret,
                        "application/vnd.vimeo.*+json; version=3.1", options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, t -> callback.onFailed(new VimeoError(t.getMessage()))));
    }

    /** Drops the answers of the requests still running. */
    public void cancel() {
        requests.clear();
    }
}
