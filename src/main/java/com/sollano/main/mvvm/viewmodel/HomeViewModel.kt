/*
 * Keeps the home screen's state in LiveData: the home payload, a usage-limit result, and, per
 * genre, one LiveData for tab list data and one for loaded ads. Each fetch is handed to a model
 * object together with the LiveData it should fill. Tab requests are added to a shared
 * CompositeDisposable that onCleared disposes. getTabAds reads the tab data for the same genre to
 * count ad slots, so it returns null until getHomeTabLiveData has delivered data for that genre.
 */
package com.sollano.main.mvvm.viewmodel

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.entity.AdInfo
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.tools.LogCat
import com.sollano.main.mvvm.model.HomeModel
import com.sollano.main.mvvm.model.HomeTabAdapterModel
import com.sollano.main.mvvm.model.HomeTabModel
import com.sollano.main.mvvm.model.LimitModel
import io.reactivex.disposables.CompositeDisposable

class HomeViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    var homeLiveData: MutableLiveData<HomeModel> = MutableLiveData()
    private val homeTabModelSparse = SparseArray<MutableLiveData<HomeTabAdapterModel>>()
    var adsSparse = SparseArray<MutableLiveData<ArrayList<Any>>>()
    var limitLiveData: MutableLiveData<LimitModel> = MutableLiveData()

    fun doHttpHomeLiveData(){
        HomeModel.getHomeLiveData(disposables,homeLiveData)
    }

    /**
     * Creates the genre's LiveData on first use and starts a fetch only while it holds no value,
     * so later calls return the same instance without refetching; a call made while a fetch is
     * still pending starts another one.
     */
    fun getHomeTabLiveData(genre:Int): MutableLiveData<HomeTabAdapterModel> {
        if(homeTabModelSparse[genre] == null){
            homeTabModelSparse.put(genre,MutableLiveData())
        }
        if(homeTabModelSparse.get(genre).value == null){
            val homeTabData =
                HomeTabModel.getHomeTabData(genre, homeTabModelSparse.get(genre))
            // The disposable returned by the model is kept so that onCleared can cancel the
            // request; a null return makes this line throw.
            disposables.add(homeTabData!!)
        }
        return homeTabModelSparse.get(genre)
    }

    /**
     * Returns null when genre's tab has no data yet, or when it already holds a non-empty ad list.
     * adinfos must not be empty, because only its first entry is used.
     */
    fun getTabAds(adinfos: ArrayList<AdInfo>, genre: Int):AdUtils?{
        if(adsSparse.get(genre) == null){
            adsSparse.put(genre, MutableLiveData())
        }
        val homeTabAdapterModel = homeTabModelSparse.get(genre)
        if(homeTabAdapterModel == null || homeTabAdapterModel.value == null){
            return null
        }
        if(adsSparse.get(genre).value != null && adsSparse.get(genre).value?.isNotEmpty() != false){
            return null
        }
        val adUtils = AdUtils()
        // number of ad slots in the tab list
        var adCount = homeTabAdapterModel.value!!.datas?.filter {
            it.adapterType == HomeTabModel.ADAPTER_TYPE_AD
        }?.size?:0

        if(adCount > 0){
            // Caps the request at five ads: 7 ad slots request 5, while 3 slots request 3.
            adCount = if(adCount > 5) 5 else adCount
            val adInfo = adinfos[0]
            adUtils.loadAds(adInfo.advertiser,
                adInfo.ad_type,adInfo.ad_position, adCount, object :OnAdStatusListener(){

                    // Runs when the ad load finishes. postValue is used, so delivery may come from
                    // any thread and observers are updated on the main thread.
                    override fun onAdLoadeds(ads: ArrayList<Any>?) {
                        super.onAdLoadeds(ads)
                        if(adsSparse.get(genre) == null){
                            return
                        }
                        LogCat.e("list ad onAdsLoaded...")
                        if(ads == null || ads.isEmpty()){
                            // A null result, rather than an empty list, lets a later getTabAds
                            // call for genre try loading again.
                            adsSparse.get(genre).postValue(null)
                            return
                        }
                        adsSparse.get(genre).postValue(ads)
                    }
                })
        }
        // When the tab data has no ad slots, the AdUtils is returned without any load having been
        // started.
        return adUtils
    }

    fun getLimit(){
        LimitModel.doHttpLimit(limitLiveData)
    }

    /**
     * Disposes pending tab requests and drops the per-genre tab LiveData; adsSparse and the other
     * LiveData are left as they are.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        homeTabModelSparse.clear()
    }
}
