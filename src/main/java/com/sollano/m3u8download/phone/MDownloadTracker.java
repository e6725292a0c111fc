/*
 * Starts media downloads through a shared ExoPlayer DownloadManager, allowing only one to run at a
 * time. startDownload first stops every download and releases any earlier M3u8DownloadHelper. It
 * then picks an ExoPlayer DownloadHelper from the URL's inferred content type and wraps it in a
 * new M3u8DownloadHelper, built with false as its last argument. Only one wrapper is held, so each
 * start replaces the previous one.
 */
package com.sollano.m3u8download.phone;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.sollano.m3u8download.IPrepareErrorListener;
import com.sollano.m3u8download.M3u8DownloadHelper;

public class MDownloadTracker {
    private static final String TAG = "DownloadTracker";
    private final Context context;
    private final DataSource.Factory dataSourceFactory;
    @Nullable
    private M3u8DownloadHelper startDownloadHelper;

    private DownloadManager mDownloadManager;

    public MDownloadTracker(Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        // Keeping the application context stops this long-lived tracker from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        mDownloadManager = downloadManager;
        // download 同时只有一个在执行
        mDownloadManager.setMaxParallelDownloads(1);
    }

    /**
     * 停止所有的下载
     */
    public void stopAllDownload() {
        // A null id applies the stop reason to every download in the manager. Because 1 is a
        // non-zero reason, none of them run until the reason is cleared.
        mDownloadManager.setStopReason(null, 1);
    }

    public void startDownload(String title, String url, RenderersFactory renderersFactory, IPrepareErrorListener onPrepareErrorListener) {
        startNetDownload(url, renderersFactory, onPrepareErrorListener, title);
    }

    /**
     * 开始网络下载
     */
    private void startNetDownload(String url, RenderersFactory renderersFactory, IPrepareErrorListener onPrepareErrorListener, String title) {
        // With a limit of one parallel download, stopping everything first keeps an earlier
        // download from competing with the new one.
        stopAllDownload();

        if (null != startDownloadHelper) {
            // The old wrapper is released before the field is overwritten, so it is not left
            // holding resources.
            startDownloadHelper.release();
        }

        startDownloadHelper = new M3u8DownloadHelper(context, getDownloadHelper(Uri.parse(url), renderersFactory), title, onPrepareErrorListener, false);
    }


    /**
     * 直接下载
     */
    private void startDirectDownload(String url) {
        stopAllDownload();

        // The url doubles as the download id. Clearing the stop reason for that id alone, after
        // all others were stopped, leaves it as the only download that resumeDownloads can run.
        mDownloadManager.setStopReason(url, Download.STOP_REASON_NONE);
        mDownloadManager.resumeDownloads();
    }


    /**
     * 获取下载类型
     */
    private DownloadHelper getDownloadHelper(Uri uri, RenderersFactory renderersFactory) {
        // DASH, SmoothStreaming and HLS URIs get the renderers factory and data source factory.
        // Any other recognised type goes to the plain helper, and an unknown type throws
        // IllegalStateException.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return DownloadHelper.forMediaItem(context, MediaItem.fromUri(uri), renderersFactory, dataSourceFactory);
            case C.TYPE_SS:
                return DownloadHelper.forMediaItem(context, MediaItem.fromUri(uri), renderersFactory, dataSourceFactory);
            case C.TYPE_HLS:
                return DownloadHelper.forMediaItem(context, MediaItem.fromUri(uri), renderersFactory, dataSourceFactory);
            case C.TYPE_OTHER:
                return DownloadHelper.forMediaItem(context, MediaItem.fromUri(uri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


}
