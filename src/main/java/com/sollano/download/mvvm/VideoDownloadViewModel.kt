/*
 * Loads a video's details into LiveData and builds RxJava streams for the Vimeo video lists and
 * m3u8 sizes needed for download. fetchVimeoSource uses a stored user secret or first fetches one
 * through NewMsgModel. It then asks VimeoUtils for a movie or an album, depending on the category,
 * and emits the returned list. fetchM3u8ResponseList narrows a title's play info to usable web
 * sources keyed by a simplified page url. The other helpers check the download path, log a
 * download event and decide whether to show the download guide. Work tracked in the private
 * disposable is disposed in onCleared.
 */
package com.sollano.download.mvvm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tormeria.download.m3u8.M3U8
import com.sollano.analyse.db.entity.AnalysisEntity
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.Constants
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.download.tools.DownloadUtils
import com.sollano.main.mvvm.model.NewMsgModel
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.vimeo.VimeoCallback
import com.sollano.vimeo.VimeoUtils
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoList
import com.vimeo.networking.model.error.VimeoError

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

class VideoDownloadViewModel : ViewModel() {

    /**
     * Filled by VideoDetailModel.getVideoDetail; observers get the detail once that request posts
     * it.
     */
    var videoDetailLiveData: MutableLiveData<VideoDetailModel> = MutableLiveData()

    fun getVideoDetailLiveData(id: Int) {
        // Only a LiveData with no value starts a request, so a view recreated after the detail
        // arrived reuses it.
        if (videoDetailLiveData.value == null) {
            val videoDetail = VideoDetailModel.getVideoDetail(id, videoDetailLiveData)
            disposable.add(videoDetail)
        }
    }

    fun fetchVimeoSource(
        videoId: Int,
        sourceId: String,
        count: Int,
        category: Int,
        compositeDisposable: CompositeDisposable?
    ): Observable<ArrayList<Video>> {
        return Observable.create<ArrayList<Video>> { obervableEmitter ->
            val userSecretKey =
                SPUtils.getInstance().getValue("userSecret")
            // A stored secret is used directly. Otherwise one is fetched first, and its
            // subscription goes into the caller's compositeDisposable (or this ViewModel's when
            // it is null).
            if (!TextUtils.isEmpty(userSecretKey)) {//如果本地有usertoken，直接查询
                // isEmpty returned false, so the key is non-null here and the non-null assertion
                // cannot throw.
                loadVimeoModel1(videoId, sourceId, count, category, userSecretKey!!, obervableEmitter)
            } else {
                // This inner stream emits the fetched secret on the io scheduler; the secret is
                // then used exactly like a stored one.
                Observable.create<String> { emitter ->
                    getNewMsgLiveData1(
                        emitter,
                        compositeDisposable
                    )
                }.subscribeOn(Schedulers.io())
                    .subscribe({ s ->
                        loadVimeoModel1(videoId, sourceId, count, category, s, obervableEmitter)
                    }, Consumer<Throwable> { obervableEmitter.onError(it) },
                        Action { },
                        Consumer<Disposable> { d ->
                            if (compositeDisposable != null) {
                                compositeDisposable.add(d)
                            }
                        })
            }

        }
    }

    /**
     * 获取m3u8视频对应的大小
     */
    fun fetchM3u8Size(url: String): Observable<M3U8> {
        // Nothing is fetched until subscription; DownloadUtils then gets the emitter and reports
        // the M3U8 result through it.
        return Observable.create<M3U8> { DownloadUtils.fetchM3u8SizeRX(url, it) }
    }

    private fun loadVimeoModel1(
        videoId: Int,
        sourceId: String,
        count: Int,
        category: Int,
        userSecretKey: String,
        obervableEmitter: ObservableEmitter<ArrayList<Video>>
    ) {
        // Passes every argument through unchanged to the category-based query.
        getVimeoLiveData1(videoId, sourceId, count, category, userSecretKey, obervableEmitter)

    }

    /**
     * 按分类查询Vimeo电影或专辑
     */
    private fun getVimeoLiveData1(
        videoId: Int,
        sourceId: String,
        count: Int,
        category: Int,
        userSecretKey: String,
        obervableEmitter: ObservableEmitter<ArrayList<Video>>
    ) {
        // Only the movie category uses getVimeoMovie; any other category value goes to
        // getVimeoAlbum, which also takes count and the literal "alphabetical".
        if (category == Constants.VIDEO_CATEGORY_MOVIE) {
            VimeoUtils.getInstance().getVimeoMovie(
                videoId,
                userSecretKey,
                sourceId,
                object : VimeoCallback {
                    override fun onSuccess(videoList: VideoList?) {
                        // A null VideoList or null data becomes an empty list, so subscribers
                        // still get a non-null onNext.
                        val videos = videoList?.data ?: ArrayList()
                        obervableEmitter.onNext(videos)
                    }

                    override fun onFailed(vimeoError: VimeoError?) {
                        val error = vimeoError?.message
                        // With no VimeoError message, the Throwable carries a null message.
                        obervableEmitter.onError(Throwable(error))
                    }
                }
            )
        } else {
            VimeoUtils.getInstance().getVimeoAlbum(
                videoId,
                userSecretKey,
                sourceId,
                count,
                "alphabetical",
                object : VimeoCallback {
                    override fun onSuccess(videoList: VideoList?) {
                        val videos = videoList?.data ?: ArrayList()
                        obervableEmitter.onNext(videos)
                    }

                    override fun onFailed(vimeoError: VimeoError?) {
                        val error = vimeoError?.message
                        obervableEmitter.onError(Throwable(error))
                    }
                }
            )
        }
    }

    private fun getNewMsgLiveData1(
        emitter: ObservableEmitter<String>,
        compositeDisposable: CompositeDisposable?
    ) {
        // With a null compositeDisposable the request is held in this ViewModel's own disposable.
        if (compositeDisposable != null) {
            compositeDisposable.add(NewMsgModel.getNewMsg1(emitter))
        } else {
            disposable.add(NewMsgModel.getNewMsg1(emitter))
        }
    }

    /**
     * The detail request, and a secret fetch started without a caller's disposable, are
     * tracked here. Other Vimeo and m3u8 work is disposed by the caller.
     */
    private var disposable = CompositeDisposable()

    /**
     * The tracked requests are disposed before super.onCleared so none of them can post to a
     * cleared ViewModel.
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()

    }

    /**
     * 获取m3u8视频对应的Response列表;key是网页剧集对应的url列表、value:response对应的网页剧集的地址
     */
    fun fetchM3u8ResponseList(
        play_info: ArrayList<VideoDetailModel.PlayInfoResponse>,
        sourceId: String?
    ): LinkedHashMap<String, VideoDetailModel.PlayInfoResponse> {
        // A LinkedHashMap keeps the play_info order. If two urls simplify to the same key, the
        // later entry replaces the value but keeps the first key's position. Example: A(x), B(y),
        // C(x2) with x and x2 simplifying alike gives {x: C, y: B}.
        val response = LinkedHashMap<String, VideoDetailModel.PlayInfoResponse>()
        // All entries are kept when sourceId is empty; otherwise the entry of that Vimeo source
        // is left out, as its episodes come through the Vimeo request.
        val responseList = play_info.filter { TextUtils.isEmpty(sourceId) || it.source_id != sourceId }.toMutableList()
        if (responseList.isNotEmpty()) {
            val iterator = responseList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Entries with no episodes or an empty url cannot be downloaded and are dropped.
                // The removal works on the filtered copy, so play_info is left unchanged.
                if (next.episodes == null || next.episodes?.isEmpty()!! || (TextUtils.isEmpty(next.url))) {
                    iterator.remove()
                    continue
                }
                //猜测剧照观看的地址，用于判断是否为同一个地址,如果地址为同一个地址，则过滤掉之前地址
                response.put(DownloadUtils.fetchSimpleWebUrl(next.url), next)
            }
        }
        return response
    }

    /**
     * 检查是否有下载路径
     */
    fun checkDownloadPath(): Boolean {
        // Returns false when no path was saved, or when the saved path no longer exists on disk.
        if (TextUtils.isEmpty(SPUtils.getInstance().downloadPath)) return false
        if (!File(SPUtils.getInstance().downloadPath).exists()) return false
        return true
    }

    /**
     * 埋点下载事件
     */
    fun analyseData(videoId: Int, videoDetailModel: VideoDetailModel?, pos: Int) {
        // No event is sent without a non-zero id, a model and a non-empty name.
        if (videoId == 0) return
        if (videoDetailModel == null) return
        if (TextUtils.isEmpty(videoDetailModel.name)) return
        // pos is passed on as pos + 1, so the first item (pos 0) is recorded as 1.
        AnalyseUtils.analyse(
            AnalysisEntity.HTTP_TYPE_DOWNLOAD,
            videoId,
            videoDetailModel.name as String,
            pos + 1,
            1
        )

    }

    /**
     * 下载重大变化提示判断
     */
    fun isDownloadGuideShow(): Boolean =
        AppUtils.getVersionCode(BaseApplication.application) > SPUtils.getInstance().openDownloadVersion
}
