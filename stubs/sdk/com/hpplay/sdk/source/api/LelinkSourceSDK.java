// Stand-in for the Lelink casting SDK (com.hpplay, a vendor SDK no registry serves). It drives no
// real TV: the devices a browse finds are the names in the system property "lelink.devices" (comma
// separated), a connect succeeds for those names, and a connected TV "plays" a pushed URL on a
// clock of "lelink.duration" seconds (default 600). Connect, play, pause, progress, stop and
// completion come back through the listeners on the main thread, as a device's answers would.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    public static final int CONNECT_INFO_DISCONNECT = 212000;
    public static final int CONNECT_ERROR_FAILED = 212010;

    public interface IBrowseListener {
        void onBrowse(List<LelinkServiceInfo> list);
    }

    public interface IConnectListener {
        void onConnect(LelinkServiceInfo info, int extra);

        void onDisconnect(LelinkServiceInfo info, int what, int extra);
    }

    public interface IPlayerListener {
        void onStart();

        void onPause();

        void onCompletion();

        void onStop();

        void onPositionUpdate(long duration, long position);
    }

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private Handler handler;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private IPlayerListener playerListener;
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private String mediaUrl;
    private boolean playing;
    private long duration;
    private long position;

    private final Runnable browseResult = () -> browseListener.onBrowse(devices());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + 1, duration);
            playerListener.onPositionUpdate(duration, position);
            if (position < duration) {
                handler.postDelayed(this, 1000);
            } else {
                endMedia();
                playerListener.onCompletion();
            }
        }
    };

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(context.getMainLooper());
        connected.clear();
        endMedia();
    }

    public void setBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(IPlayerListener listener) {
        playerListener = listener;
    }

    public void startBrowse() {
        handler.post(browseResult);
    }

    public void stopBrowse() {
        handler.removeCallbacks(browseResult);
    }

    public void connect(LelinkServiceInfo info) {
        handler.post(() -> {
            if (devices().contains(info)) {
                if (!connected.contains(info)) {
                    connected.add(info);
                }
                connectListener.onConnect(info, 0);
            } else {
                connectListener.onDisconnect(info, CONNECT_ERROR_FAILED, 0);
            }
        });
    }

    public void disConnect(LelinkServiceInfo info) {
        if (connected.remove(info)) {
            if (connected.isEmpty()) {
                endMedia();
            }
            handler.post(() -> connectListener.onDisconnect(info, CONNECT_INFO_DISCONNECT, 0));
        }
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    /** Pushes a URL to the given TV (null: the connected one); false when no TV is connected. */
    public boolean startPlayMedia(LelinkServiceInfo info, String url, int mediaType) {
        if (connected.isEmpty() || (info != null && !connected.contains(info))) {
            return false;
        }
        endMedia();
        mediaUrl = url;
        duration = Long.getLong("lelink.duration", 600);
        position = 0;
        start();
        return true;
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            handler.post(() -> playerListener.onPause());
        }
    }

    public void resume() {
        if (mediaUrl != null && !playing) {
            start();
        }
    }

    public void seekTo(int seconds) {
        if (mediaUrl != null) {
            position = Math.max(0, Math.min(seconds, duration));
        }
    }

    public void stopPlay() {
        if (mediaUrl != null) {
            endMedia();
            handler.post(() -> playerListener.onStop());
        }
    }

    private void start() {
        playing = true;
        handler.post(() -> playerListener.onStart());
        handler.postDelayed(tick, 1000);
    }

    private void endMedia() {
        mediaUrl = null;
        playing = false;
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }

    private static List<LelinkServiceInfo> devices() {
        List<LelinkServiceInfo> list = new ArrayList<>();
        for (String name : System.getProperty("lelink.devices", "").split(",")) {
            if (!name.trim().isEmpty()) {
                list.add(new LelinkServiceInfo(name.trim()));
            }
        }
        return list;
    }
}
