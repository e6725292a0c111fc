/*
 * Downloads a URL to a file path and reports progress to a DownloadListener. download calls
 * onStartDownload on the calling thread, then builds an RxJava chain that sends the Retrofit
 * request on the io scheduler and turns the response body into a byte stream. The chain writes
 * that stream to disk with writeFile on the computation scheduler, then switches to the main
 * thread to call onFinishDownload, or onFail with code 0 for any error raised along the way.
 */
package com.tormeria.download.okhttp;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private Retrofit retrofit;
    private static final int DEFAULT_TIMEOUT = 15;
    private String downloadUrl;
    private String baseUrl;
    /**
     * Receives start, finish and failure callbacks; download calls onStartDownload without a null
     * check, so the listener must be non-null when download runs.
     */
    private DownloadListener listener;

    public DownloadUtils(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    //开始下载
    public void download(@NonNull String downloadUrl, final String tarPath) {
        listener.onStartDownload();
        retrofit.create(DownloadService.class)
                .downloadRx("",downloadUrl)
                .subscribeOn(Schedulers.io()) //在io线程进行网络请求
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation()) //线程调度，转换线程进行文件读取写入
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        writeFile(inputStream, tarPath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) //回到UI线程
                .subscribe(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream s) throws Exception {
                        //下载完成
                        if (listener != null) {
                            listener.onFinishDownload();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onFail(0,throwable);
                        }
                    }
                });
    }


    //把下载下来的内容写入磁盘
    private void writeFile(InputStream inputStream, String tarPath) {
        // Any existing file at tarPath is removed first, and FileOutputStream creates it fresh;
        // missing parent directories are not created, so that case ends in FileNotFoundException.
        File target = new File(tarPath);
        if (target.exists()) {
            target.delete();
        }
        try (InputStream in = inputStream;
             FileOutputStream fileOutputStream = new FileOutputStream(target)) {
            // Copies 1024 bytes at a time; read returns -1 at end of stream, and only len bytes
            // are written because the last chunk is usually partial.
            byte[] buff = new byte[1024];
            int len;
            while ((len = inputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Errors are rethrown so the chain reports them to the listener through onFail.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
