/*
 * Defines a Room row that describes one analytics report, and a static method that sends such a
 * report to a server. The endpoint path is chosen from httpRequestType. The request carries the
 * stored device id and the sequence number kept by AnalyseSPUtils, and goes out through Retrofit
 * on the RxJava io scheduler. Each server reply stores its sequence for the next request. An
 * errorcode of 27 resends the report, up to three times, counted by one static counter shared by
 * all reports. The outcome is passed to an optional RetrofitCallback.
 */
package com.sollano.analyse.db.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sollano.analyse.api.AnalysisApi;
import com.sollano.analyse.db.AnalyseDatabase;
import com.sollano.analyse.response.AnalysisResponse;
import com.sollano.analyse.utils.AnalyseSPUtils;
import com.sollano.common.tools.LogCat;
import com.sollano.retrofit.RetrofitCallback;
import com.sollano.retrofit.RetrofitUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Entity
public class AnalysisEntity {

    /**
     * With autoGenerate, an id of 0 means no key yet; the insert binds it as NULL so that the
     * database assigns one.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public int movie_id;
    public int movie_set;
    public int timer;
    public String movie_name;
    /**
     * Should hold one of the HTTP_TYPE_* values below; any other value gives getPath no path, and
     * doHttp then sends nothing.
     */
    public int httpRequestType;

    /**
     * Values for httpRequestType; getPath maps each one to its own endpoint path.
     */
    public static final int HTTP_TYPE_VIEW = 0;//观案历史
    public static final int HTTP_TYPE_FAVORITE = 1;//收藏历史
    public static final int HTTP_TYPE_DOWNLOAD = 2;//下载历史
    public static final int HTTP_TYPE_SEARCH = 3;//搜索历史
    public static final int HTTP_TYPE_HOT = 4;//热搜历史

    /**
     * Static, so one count is shared by every report in flight rather than kept per entity.
     */
    private static int retryTime;

    // retryTime is changed on the network threads of several reports, so only under the class lock.
    private static synchronized void resetRetryTime() {
        retryTime = 0;
    }

    /** Counts one more retry while fewer than 3 were made; otherwise resets the count and refuses. */
    private static synchronized boolean takeRetry() {
        boolean retry = retryTime < 3;
        // Worked example: at 2 the method returns true and leaves 3; at 3 it returns false and
        // sets the count back to 0.
        retryTime = retry ? retryTime + 1 : 0;
        return retry;
    }

    /**
     * Returns without calling resultCallback in any of these cases: the entity is null, the type
     * has no path, no device id is stored, or no positive sequence is stored. Otherwise the
     * request runs asynchronously, and the callback fires later on an io thread, not on the
     * caller's thread.
     */
    public static void doHttp(@Nullable final AnalysisEntity entity, RetrofitCallback<Boolean> resultCallback) {
        if (entity == null) {
            return;
        }
        String path = getPath(entity);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The endpoint is the fixed host followed by the path for the report type.
        String url = "https://analytics-host.example" + path;
        // A synchronous database read on the calling thread; it is null when the device table is
        // empty.
        String macAddress = AnalyseDatabase.Companion.getInstance().devicesDao().queryDeviceId();
        if (TextUtils.isEmpty(macAddress)){
            return;
        }
        AnalyseSPUtils spUtils = AnalyseSPUtils.Companion.getInstance();
        // The value -1 stays in place when AnalyseSPUtils has no instance, so the check below then
        // stops the send.
        long sequence = -1L;
        if (spUtils != null) {
            sequence = spUtils.getSequence();
        }

        // A sequence of 0 or less, including the -1 default, means the report is not sent.
        if (sequence <= 0){
            return;
        }
        // movie_name may be null here; HashMap accepts a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("mac", macAddress);
        params.put("sequence", sequence);
        params.put("movie_id", entity.movie_id);
        params.put("movie_set", entity.movie_set);
        params.put("timer", entity.timer);
        params.put("movie_name", entity.movie_name);
        // Both the request and the two result handlers run on io scheduler threads, so
        // resultCallback must not assume the UI thread.
        RetrofitUtils.Companion.getInstance().getApi(AnalysisApi.class)
                .analysis(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<AnalysisResponse>() {
                    @Override
                    public void accept(AnalysisResponse analysisResponse) throws Exception {
                        // A null body ends handling without any callback and leaves the retry
                        // count unchanged.
                        if (analysisResponse == null) {
                            return;
                        }
                        // The sequence is stored before the errorcode is checked, so a retry
                        // through doHttp reads the value the server just returned. It is stored
                        // even when the code reports failure.
                        setSequence(analysisResponse);
                        if (analysisResponse.errorcode == 0) {
                            resetRetryTime();
                            if (resultCallback != null) {
                                resultCallback.onSuccess(true);
                            }
                        } else if (analysisResponse.errorcode == 27) {
                            // A retry calls doHttp again with the same entity and callback, which
                            // re-reads the device id and sequence. Worked example: four code-27
                            // replies in a row raise the count to 1, 2 and 3; the fourth is
                            // refused, the count goes back to 0, and the callback gets false.
                            if (takeRetry()) {
                                doHttp(entity, resultCallback);
                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(false);
                                }
                            }
                        }else {
                            // Any other errorcode ends the attempt at once with false and clears
                            // the count for later reports.
                            resetRetryTime();
                            if (resultCallback != null) {
                                resultCallback.onSuccess(false);
                            }
                        }
                    }

                    private void setSequence(AnalysisResponse analysisResponse) {
                        AnalyseSPUtils spUtils = AnalyseSPUtils.Companion.getInstance();
                        if (spUtils != null) {
                            spUtils.setSequence(analysisResponse.sequence);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport or parsing error clears the shared count and goes to
                        // onFailed rather than onSuccess(false).
                        resetRetryTime();
                        throwable.printStackTrace();
                        if (resultCallback != null) {
                            resultCallback.onFailed(throwable);
                        }
                    }
                })
                .isDisposed();
    }

    private static void doHttpAnalyse(final AnalysisEntity entity, final String url, final Map<String, Object> params) {
        RetrofitUtils.Companion.getInstance().getApi(AnalysisApi.class)
                .analysis(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<AnalysisResponse>() {
                    @Override
                    public void accept(AnalysisResponse analysisResponse) throws Exception {
                        if (analysisResponse == null) {
                            return;
                        }
                        setSequence(analysisResponse);
                        if (analysisResponse.errorcode == 0) {
                            retryTime = 0;
                            AnalyseDatabase.Companion.getInstance().analyseDao().delete(entity);
                        } else if (analysisResponse.errorcode == 27) {
                            if (retryTime < 3) {
                                retryTime++;
                                params.put("sequence", analysisResponse.sequence);
                                doHttpAnalyse(entity, url, params);
                            } else {
                                retryTime = 0;
                                AnalyseDatabase.Companion.getInstance().analyseDao().delete(entity);
                            }
                        }
                    }

                    private void setSequence(AnalysisResponse analysisResponse) {
                        LogCat.INSTANCE.e("上报数据.....更新序列号...."+analysisResponse.sequence);
                        AnalyseSPUtils spUtils = AnalyseSPUtils.Companion.getInstance();
                        if (spUtils != null) {
                            spUtils.setSequence(analysisResponse.sequence);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        retryTime = 0;
                        throwable.printStackTrace();
                    }
                })
                .isDisposed();
    }

    @Nullable
    private static String getPath(AnalysisEntity entity) {
        String path = null;
        // A type outside the five cases leaves path null, which doHttp treats as nothing to send.
        switch (entity.httpRequestType) {
            case HTTP_TYPE_VIEW:
                path = "/app/bi/watch.do";
                break;
            case HTTP_TYPE_FAVORITE:
                path = "/app/bi/collect.do";
                break;
            case HTTP_TYPE_DOWNLOAD:
                path = "/app/bi/download.do";
                break;
            case HTTP_TYPE_SEARCH:
                path = "/app/bi/search.do";
                break;
            case HTTP_TYPE_HOT:
                path = "/app/bi/searchHot.do";
                break;
        }
        return path;
    }

}
