/*
 * Holds the video detail page's state: the detail payload, a Vimeo video list, a favorite flag and
 * ad entries. getVimeoLiveData needs videoDetailLiveData to already hold a value, because it reads
 * the id, category, episodes and source id from it. Ad entries are requested through Retrofit and
 * the subscription is kept in a CompositeDisposable that onCleared disposes. onCleared also resets
 * the ad entries to null.
 */
package com.sollano.main.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sollano.common.Constants
import com.sollano.common.ad.entity.AdInfo
import com.sollano.common.tools.AppUtils
import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.tools.SPUtils
import com.sollano.main.api.VideoAdApi
import com.sollano.main.mvvm.model.FavoriteModel
import com.sollano.main.mvvm.model.VideoAdModel
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.retrofit.RetrofitUtils
import com.sollano.vimeo.VimeoCallback
import com.sollano.vimeo.VimeoUtils
import com.vimeo.networking.model.VideoList
import com.vimeo.networking.model.error.VimeoError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class VideoDetailViewModel : ViewModel() {

    var videoDetailLiveData = MutableLiveData<VideoDetailModel>()
    var vimeoLiveData = MutableLiveData<ArrayList<com.vimeo.networking.model.Video>>()
    var favoriteLiveData: MutableLiveData<Boolean>? = null
    var adInfosLiveData = MutableLiveData<ArrayList<AdInfo>?>()
    private val disposables = CompositeDisposable()

    fun getVideoDetailLiveData(id: Int) {
        VideoDetailModel.getVideoDetail(id, videoDetailLiveData)
    }

    /**
     * Once a list is set it is returned as cached. Otherwise the method posts null when the detail
     * or source id is missing, or starts one Vimeo request. Because a failure posts null, a later
     * call tries the request again.
     */
    fun getVimeoLiveData(userSecretKey: String): MutableLiveData<ArrayList<com.vimeo.networking.model.Video>> {
        if(vimeoLiveData.value != null){
            return vimeoLiveData
        }

        val videoDetailModel: VideoDetailModel = videoDetailLiveData.value ?: return vimeoLiveData.apply {
            postValue(null)
        }
        val vimeoSourceId = getVimeoSourceId()
        if(TextUtils.isEmpty(vimeoSourceId)){
            vimeoLiveData.postValue(null)
            return vimeoLiveData
        }
        val episodes = videoDetailModel.eps
        // Movies are fetched as a single item; every other category is fetched as an album using
        // eps and alphabetical order.
        if(videoDetailModel.category == Constants.VIDEO_CATEGORY_MOVIE){//电影
            VimeoUtils.getInstance()
                .getVimeoMovie(videoDetailModel.id,userSecretKey,vimeoSourceId, object :
                    VimeoCallback {

                    override fun onSuccess(videoList: VideoList?) {
                        // Posts null when either the list or its data is missing.
                        vimeoLiveData.postValue(videoList?.data?:null)
                    }

                    override fun onFailed(error: VimeoError?) {
                        vimeoLiveData.postValue(null)
                    }
                })
        }else{
            VimeoUtils.getInstance().getVimeoAlbum(videoDetailModel.id,userSecretKey,vimeoSourceId,episodes,"alphabetical", object :
                VimeoCallback {

                override fun onSuccess(videoList: VideoList?) {
                    vimeoLiveData.postValue(videoList?.data?:null)
                }

                override fun onFailed(error: VimeoError?) {
                    vimeoLiveData.postValue(null)
                }
            })
        }


        return vimeoLiveData
    }

    /**
     * The LiveData is created on first call, and the request parameters are built on every call.
     * The request is sent only while the LiveData holds no value and has no active observers, so
     * once a result has arrived, calls return it without a new request.
     */
    fun getHasFavoriteLiveData(videoId: Int): MutableLiveData<Boolean> {
        if(favoriteLiveData == null){
            favoriteLiveData = MutableLiveData<Boolean>()
        }
        val map = HashMap<String, String>()
        map["token"] = SPUtils.getInstance().token
        map["platform"] = "mobile-android"
        map["albumId"] = "$videoId"
        map["channel"] = AppUtils.getChannelValue()
        // The signature is computed from the same token, platform and id that go into the map.
        map["sign"] = MD5Utils.sign(SPUtils.getInstance().token, "mobile-android", "$videoId")

        if(favoriteLiveData?.value == null && favoriteLiveData?.hasActiveObservers() != true){
            FavoriteModel.getHasFavoriteLiveData(favoriteLiveData,map)
        }

        return favoriteLiveData!!
    }

    fun doHttpAdInfos(){
        disposables.add(RetrofitUtils.instance.getApi(VideoAdApi::class.java)
            .getVideoAds("999","mobile-android",AppUtils.getChannelValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<VideoAdModel>{
                override fun accept(t: VideoAdModel?) {
                    // A successful response posts its data, which may be null. A failed response
                    // or a network error posts an empty list, so observers always receive a value
                    // for the attempt.
                    if(t?.success == true){
                        adInfosLiveData.postValue(t.data)
                    }else{
                        adInfosLiveData.postValue(ArrayList())
                    }
                }

            },object :Consumer<Throwable>{
                override fun accept(t: Throwable?) {
                    t?.printStackTrace()
                    adInfosLiveData.postValue(ArrayList())
                }
            }))

    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        // clear() uses setValue, so it must run on the main thread, where onCleared is called.
        clear()
    }

    fun clear(){
        adInfosLiveData.value = null
    }

    fun isRequestVimeo(): Boolean {
        // True only when play_info has exactly one entry, that entry's episodes list is empty, and
        // its source_id is empty. For example, one entry with no episodes and no source id gives
        // true, while two entries give false.
        return videoDetailLiveData.value != null && videoDetailLiveData?.value?.play_info?.size == 1 && videoDetailLiveData.value?.play_info?.get(0)?.episodes?.isEmpty() == true && TextUtils.isEmpty(videoDetailLiveData.value?.play_info?.get(0)?.source_id)
    }

    fun getVimeoSourceId(): String? {

         var sourceId = ""
        // When several entries have a source id, the last one wins: for ids "a" and "b" the result
        // is "b". With no detail, or with no entry that has an id, the result stays "" and
        // getVimeoLiveData posts null.
        videoDetailLiveData.value?.play_info?.filter {
            !TextUtils.isEmpty(it.source_id)
        }?.forEach {
            sourceId = it.source_id
        }

        return sourceId
    }

    fun removeAllObsers(lifecycleOwner: LifecycleOwner){
        // Only the detail and ad observers are removed; observers of the Vimeo and favorite
        // LiveData stay attached.
        videoDetailLiveData.removeObservers(lifecycleOwner)
        adInfosLiveData.removeObservers(lifecycleOwner)
    }
}
