/*
 * Sends Vimeo clip-list requests and returns each result to a callback on the main thread. Static
 * state (cache directory, user-agent string and the requested fields list) is filled by init. The
 * private constructor runs init with BaseApplication.application when getInstance first touches
 * the holder class. Both perform methods build query options, add a Bearer authorization header
 * and a versioned Accept header, run the Retrofit call on the io scheduler, and report success, a
 * null body or an error to VimeoCallback2.
 */
package com.sollano.main.clip;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sollano.common.base.BaseApplication;
import com.sollano.retrofit.RetrofitUtils;
import com.sollano.vimeo.R;
import com.vimeo.networking.model.error.VimeoError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton used to access the Vimeo API. Its methods format the clip list requests and execute them.
 */
public final class VimeoUtils2 {

    private static String userAgent;
    /**
     * Read from the fieldsOfClip string resource and sent as the fields option of every request.
     */
    private static String fields;


    private static File cachePath;


    /**
     * Call this code to initiate this class, providing it with everything it needs to function properly
     *
     * @param application the context used to read the cache dir, the package info and the requested fields
     */
    public static void init(final Context application) {
        // These fields are static, so calling init again overwrites them for every caller.
        cachePath = application.getCacheDir();
        userAgent = getUserAgentString(application);

        fields = application.getString(R.string.fieldsOfClip);
    }


    /**
     * Private constructor used to prevent instantiation.  This also allows for usage as a Singleton.
     */
    private VimeoUtils2() {
        // BaseApplication.application must already be set when getInstance is first called,
        // because init reads resources and package info from it.
        init(BaseApplication.application);
    }


    public static VimeoUtils2 getInstance() {
        return Singleton.instance;
    }

    /**
     * The JVM creates instance the first time getInstance reads it. Class initialization
     * guarantees this happens once, even across threads.
     */
    private static class Singleton {
        static VimeoUtils2 instance = new VimeoUtils2();
    }

    private String getAuthHeader(String accessToken) {
        // For example, an access token of abc produces the header value "Bearer abc".
        return "Bearer " + accessToken;
    }


    public void performAlbum2(String url, String accessToken, VimeoCallback2 callback) {
        final Map<String, String> options = new HashMap<>();

        options.put("sort", "alphabetical");
        options.put("fields", fields);

        // Here url is a path that is appended to the API base address, and results come sorted
        // alphabetically.
        RetrofitUtils.Companion.getInstance()
            .getApi(VimeoApi.class)
            .getClipListDataByUrl("https://api.vimeo.com" + url, getAuthHeader(accessToken),
                getAcceptHeader(), options)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(clipVideoListResponse2 -> {
                // A null body is reported through onFailed rather than passed to onSuccess.
                if (clipVideoListResponse2 == null) {
                    callback.onFailed(new VimeoError("response==null"));
                    return;
                }
                callback.onSuccess(clipVideoListResponse2);
            }, throwable -> {
                // Errors are turned into a VimeoError that carries only the throwable's message.
                callback.onFailed(new VimeoError(throwable.getMessage()));
            });
    }


    /**
     * Unlike performAlbum2, url is passed through unchanged, and the request asks for page 1 with
     * 20 entries per page.
     */
    public void performAlbum1(String url, String accessToken, VimeoCallback2 callback) {
        final Map<String, String> options = new HashMap<>();

        options.put("sort", "alphabetical");
        options.put("fields", fields);
        options.put("page", "1");
        options.put("per_page", "20");

        RetrofitUtils.Companion.getInstance()
            .getApi(VimeoApi.class)
            .getClipListDataFirst(url, getAuthHeader(accessToken),
                getAcceptHeader(), options)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(clipVideoListResponse2 -> {
                if (clipVideoListResponse2 == null) {
                    callback.onFailed(new VimeoError("clipVideoListResponse==null"));
                    return;
                }
                callback.onSuccess(clipVideoListResponse2);
            }, throwable -> {
                callback.onFailed(new VimeoError(throwable.getMessage()));
            });
    }


    private static String getUserAgentString(Context context) {
        String packageName = context.getPackageName();

        // Stays "unknown" if the package lookup fails; the failure is printed and the string is
        // still built.
        String versionName = "unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("Unable to get packageInfo: " + e.getMessage());
        }

        // Produces the shape: package (manufacturer, model, brand, Android release/SDK level
        // Version name).
        return packageName + " (" + Build.MANUFACTURER + ", " + Build.MODEL + ", "
                + Build.BRAND + ", Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + " Version " + versionName + ")";
    }


    private String getAcceptHeader() {
        // Selects the Vimeo JSON media type pinned to API version 3.1.
        return "application/vnd.vimeo.*+json; version=3.1";
    }


}
