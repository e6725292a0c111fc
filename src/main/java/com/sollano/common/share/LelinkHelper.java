/*
 * Wraps a casting SDK singleton: init binds it to the application context and registers one
 * browse, one connect and one player listener, whose events are forwarded to at most one UI
 * listener and one connection listener that callers set later. Browse results are cached in infos
 * and passed on with STATE_SEARCH_SUCCESS, player events map to the STATE_ codes, and connect
 * raises onStartConnecting before asking the SDK. The other fields only hold what callers store
 * for the current cast, such as video id, urls, TV name and play state; no SDK callback changes
 * them.
 */
package com.sollano.common.share;

import android.content.Context;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投屏：封装乐播 SDK 的搜索、连接、推送和控制，并保存当前投屏的信息
 */
public class LelinkHelper {
    /**
     * Codes passed to onUpdateState; info is the device list for STATE_SEARCH_SUCCESS, a
     * duration-then-position long array for STATE_POSITION_UPDATE, and null for the rest.
     */
    public static final int STATE_SEARCH_SUCCESS = 10;
    public static final int STATE_PLAY = 20;
    public static final int STATE_PAUSE = 21;
    public static final int STATE_COMPLETION = 22;
    public static final int STATE_STOP = 23;
    public static final int STATE_POSITION_UPDATE = 25;

    public interface IUIUpdateListener {
        void onUpdateState(int state, Object info);
    }

    public interface ITvConnectListener {
        void onStartConnecting(LelinkServiceInfo info);

        void onConnect(LelinkServiceInfo info, int extra);

        void onDisconnect(LelinkServiceInfo info, int what, int extra);
    }

    /**
     * Null until init runs, so getInstance before init returns null.
     */
    private static LelinkHelper sInstance;

    private final LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
    /**
     * Refilled on each browse result; the same list object reaches listeners and getInfos, so they
     * see later refills.
     */
    private final List<LelinkServiceInfo> infos = new ArrayList<>();
    /**
     * Each holds one listener; a new setter call replaces the old one, and while it is null events
     * are dropped, not queued.
     */
    private IUIUpdateListener uiUpdateListener;
    private ITvConnectListener activityConnectListener;

    private int videoID = -1000; //用于投屏的视频id
    private long throwDownloadId = -1000; //用于投屏的视频下载id
    private String videoUrl; //用于投屏的视频url
    private String originalVideoUrl; //服务器原始返回的url
    private String tvName; //用于投屏的电视机名
    private String currentPlayTitle; //用于投屏的视频标题
    private String currentQualityStr;
    private int currentConnectState;
    private boolean playState;
    /**
     * Lives as long as the helper; getCurrentThrowVimeoMap returns it directly, so callers change
     * it in place.
     */
    private final HashMap<String, ArrayList<VimeoQualityBean>> currentThrowVimeoMap = new HashMap<>();

    public static void init(Context context) {
        // Each call builds a new helper, binding the SDK and registering its listeners again; the
        // application context keeps no Activity alive.
        sInstance = new LelinkHelper(context.getApplicationContext());
    }

    public static LelinkHelper getInstance() {
        return sInstance;
    }

    private LelinkHelper(Context context) {
        sdk.bindSdk(context);
        // References are copied into infos before notifying, so infos keeps the latest result
        // independently of the SDK's list.
        sdk.setBrowseListener(list -> {
            infos.clear();
            infos.addAll(list);
            update(STATE_SEARCH_SUCCESS, infos);
        });
        sdk.setConnectListener(new LelinkSourceSDK.IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int extra) {
                if (activityConnectListener != null) {
                    activityConnectListener.onConnect(info, extra);
                }
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                if (activityConnectListener != null) {
                    activityConnectListener.onDisconnect(info, what, extra);
                }
            }
        });
        sdk.setPlayerListener(new LelinkSourceSDK.IPlayerListener() {
            @Override
            public void onStart() {
                update(STATE_PLAY, null);
            }

            @Override
            public void onPause() {
                update(STATE_PAUSE, null);
            }

            @Override
            public void onCompletion() {
                update(STATE_COMPLETION, null);
            }

            @Override
            public void onStop() {
                update(STATE_STOP, null);
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                // Packs both values into one array, duration first, so onUpdateState keeps a
                // single info argument.
                update(STATE_POSITION_UPDATE, new long[]{duration, position});
            }
        });
    }

    private void update(int state, Object info) {
        if (uiUpdateListener != null) {
            uiUpdateListener.onUpdateState(state, info);
        }
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        uiUpdateListener = listener;
    }

    public void setActivityConenctListener(ITvConnectListener listener) {
        activityConnectListener = listener;
    }

    /**
     * 搜索设备，结果以 STATE_SEARCH_SUCCESS 回调
     */
    public void browse() {
        sdk.startBrowse();
    }

    public List<LelinkServiceInfo> getInfos() {
        return infos;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return sdk.getConnectInfos();
    }

    public void connect(LelinkServiceInfo info) {
        if (activityConnectListener != null) {
            // onStartConnecting fires before the SDK is asked to connect, so it reaches the
            // listener ahead of onConnect or onDisconnect for that attempt.
            activityConnectListener.onStartConnecting(info);
        }
        sdk.connect(info);
    }

    /**
     * 推送网络视频
     * @param info 投屏的设备，null 为已连接的设备
     */
    public void playNetMedia(String url, int type, LelinkServiceInfo info) {
        sdk.startPlayMedia(info, url, type);
    }

    public void pause() {
        sdk.pause();
    }

    public void resume() {
        sdk.resume();
    }

    public void seekTo(int progress) {
        sdk.seekTo(progress);
    }

    public void stop() {
        sdk.stopPlay();
    }

    public void disConnectAll() {
        // Walks the SDK's current connection list and disconnects each device; the cached infos
        // list is left as it is.
        for (LelinkServiceInfo info : sdk.getConnectInfos()) {
            sdk.disConnect(info);
        }
    }

    public void deleteAll() {
        // Clears only the cached browse results; SDK connections and listeners are untouched.
        infos.clear();
    }

    public void release() {
        // Only stops browsing; the SDK stays bound and its listeners stay registered.
        sdk.stopBrowse();
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public long getThrowDownloadId() {
        return throwDownloadId;
    }

    public void setThrowDownloadId(long throwDownloadId) {
        this.throwDownloadId = throwDownloadId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOriginalVideoUrl() {
        return originalVideoUrl;
    }

    public void setOriginalVideoUrl(String originalVideoUrl) {
        this.originalVideoUrl = originalVideoUrl;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getCurrentPlayTitle() {
        return currentPlayTitle;
    }

    public void setCurrentPlayTitle(String currentPlayTitle) {
        this.currentPlayTitle = currentPlayTitle;
    }

    public String getCurrentQualityStr() {
        return currentQualityStr;
    }

    public void setCurrentQualityStr(String currentQualityStr) {
        this.currentQualityStr = currentQualityStr;
    }

    public int getCurrentConnectState() {
        return currentConnectState;
    }

    public void setCurrentConnectState(int currentConnectState) {
        this.currentConnectState = currentConnectState;
    }

    public boolean isPlayState() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
    }

    public HashMap<String, ArrayList<VimeoQualityBean>> getCurrentThrowVimeoMap() {
        return currentThrowVimeoMap;
    }
}
