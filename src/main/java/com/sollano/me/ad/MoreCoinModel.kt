/*
 * Runs three server flows for the coin screen: fetching the "more" data, the daily check-in, and
 * claiming coins after an ad or a doubling. Each public action launches a coroutine on uiScope. It
 * builds signed params from the stored token and channel, calls PayRepository on Dispatchers.IO,
 * and posts either the outcome or a null or empty wrapper to a LiveData the UI observes. sign()
 * saves the next allowed check-in time in seconds through SPUtils, and checkNeedSign() reads that
 * time back. onCleared() cancels any work still pending.
 */
package com.sollano.me.ad

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.pay.CheckInData
import com.sollano.common.pay.DoGetMoreResponse
import com.sollano.common.pay.ReceiveParams
import com.sollano.common.pay.RemainParams
import com.sollano.common.repository.PayRepository
import com.sollano.common.repository.Result
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.tools.NetRequestUtils
import com.sollano.common.tools.SPUtils
import com.sollano.me.CoinC
import com.obleza.db.RoomDatabaseUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoreCoinModel : ViewModel() {

    /**
     * Counts sign() calls for the life of this ViewModel and is never reset. The first two calls
     * reach the network and the third and later ones are refused locally.
     */
    private var times: Int = 0

    private val payRepository: PayRepository by lazy { PayRepository() }

    private val viewModelJob = SupervisorJob()
    /**
     * SupervisorJob keeps a failure in one launched action from cancelling the others. Network
     * calls leave the Main dispatcher only inside withContext(Dispatchers.IO).
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val payData = MutableLiveData<DoGetMoreResponse>()

    fun getPayData(): MutableLiveData<DoGetMoreResponse> {
        return payData
    }

    /**
     * Observers must handle null, which is posted both for a repository Error and for a response
     * whose success flag is false.
     */
    fun doGetMore() {
        uiScope.launch {
            val token = SPUtils.getInstance().token
            val channel = AppUtils.getChannelValue()
            val timestamp = System.currentTimeMillis()
            // The signature covers token, platform string, channel and the millisecond timestamp
            // as text, and the same timestamp is sent in RemainParams so the two agree.
            val sign =
                MD5Utils.sign(token, "mobile-android", channel, timestamp.toString())

            val req =
                RemainParams(
                    AppUtils.getChannelValue(),
                    "mobile-android",
                    sign,
                    timestamp,
                    token
                )

            val result = withContext(Dispatchers.IO) {
                payRepository.doGetMore(
                    req
                )
            }
            // The cast below relies on every non-Error result being Result.Success.
            if (result is Result.Error) {
                payData.postValue(null)
                return@launch
            }
            val webResponse = (result as Result.Success).data
            if (webResponse.success) {
                payData.postValue(webResponse)
            } else {
                payData.postValue(null)
            }
        }
    }

    /**
     * This is a var so setCheckInData can swap in another LiveData. sign() posts to whichever
     * instance is current when its coroutine finishes.
     */
    private var checkInData =
        MutableLiveData<CheckInDataMoreWrap>()

    private fun signResult(it: CheckInData) {
        // Stores the next allowed check-in as epoch seconds plus the server's diff. For example,
        // now = 1000 s and diff = 60 store 1060, and checkNeedSign turns true once the clock
        // reaches 1,060,000 ms.
        SPUtils.getInstance().signFutureTime = System.currentTimeMillis() / 1000 + it.diff
    }

    fun setCheckInData(checkInData: MutableLiveData<CheckInDataMoreWrap>) {
        this.checkInData = checkInData
    }

    fun getCheckInData(): MutableLiveData<CheckInDataMoreWrap> {
        return checkInData
    }

    /**
     * Posts one of these: null for not logged in, a failed call, a null data body or a set sign
     * flag; a wrapper with data when coins > 0; a wrapper without data when coins ≤ 0; or a
     * wrapper with code 1 when the call limit is hit.
     */
    fun sign() {
        //防止多次签到
        if (times >= 2) {
            checkInData.postValue(CheckInDataMoreWrap(null, 1))
            return
        }
        // The count goes up before the login check, so calls made while logged out still use up
        // the two allowed attempts.
        times++
        uiScope.launch {
            var isLogin = SPUtils.getInstance().isLogin
            if (!isLogin) {
                checkInData.postValue(null)
                return@launch
            }
            val token = SPUtils.getInstance().token
            val channel = AppUtils.getChannelValue()
            val timestamp = System.currentTimeMillis()
            val sign =
                MD5Utils.sign(token, "mobile-android", channel, timestamp.toString())

            val req =
                RemainParams(
                    AppUtils.getChannelValue(),
                    "mobile-android",
                    sign,
                    timestamp,
                    token
                )

            val webResponse = withContext(Dispatchers.IO) {
                val result = payRepository.doCheckIn(req)
                if (result is Result.Error) {
                    null
                } else (result as Result.Success).data
            }
            if (webResponse == null) {
                checkInData.postValue(null)
                return@launch
            }
            if (!webResponse.success) {
                checkInData.postValue(null)
                return@launch
            }
            // This local shadows the field of the same name, which is why the field is reached
            // through this@MoreCoinModel below.
            val checkInData = webResponse.data
            if (checkInData == null) {
                this@MoreCoinModel.checkInData.postValue(null)
                return@launch
            }
            // The next allowed time is saved before the sign and coin checks, so it is updated
            // even when the outcome is posted as null or empty.
            signResult(checkInData)
            if (checkInData.sign) {
                LogCat.e("TAG_SIGN_more，签到异常！")
                this@MoreCoinModel.checkInData.postValue(null)
            } else {

                if (checkInData.coins > 0) {
                    LogCat.e("TAG_SIGN_more，签到成功")
                    checkInData(checkInData)
                } else {
                    LogCat.e("TAG_SIGN_more，签到失败")
                    checkInData()
                }
            }
        }
    }

    /**
     * These overloads share the field's name. The parentheses make Kotlin resolve each call to a
     * function and not to the property.
     */
    private fun checkInData(checkInData: CheckInData) {
        this@MoreCoinModel.checkInData.postValue(CheckInDataMoreWrap(checkInData))
    }

    private fun checkInData() {
        this@MoreCoinModel.checkInData.postValue(CheckInDataMoreWrap(null))
    }

    /**
     * Shared by watchCoin and doubleCoin. The wrapper's boolean marks the doubling flow, and its
     * count is always the caller's original count.
     */
    private val commitCoinData = MutableLiveData<DataReceiveWrap>()

    /**
     * Reports the completion event for either the doubling or the ad-watching variant.
     */
    fun analyseEventSuccess(isShowDouble: Boolean) {
        val event = if (isShowDouble) {
            "coin_sign_double_suc"
        } else {
            "coin_sign_watch_suc"
        }
        AnalyseUtils.onEvent(event)
    }

    /**
     * Reports the attempt event for the same two variants.
     */
    fun analyseEventTotal(isShowDouble: Boolean) {
        val event = if (isShowDouble) {
            "coin_sign_double_total"
        } else {
            "coin_sign_watch_total"
        }
        AnalyseUtils.onEvent(event)
    }

    /**
     * Returns false when logged out and true when no time has been stored yet, which shows up as
     * 0. Otherwise it returns true once the stored seconds, converted to milliseconds, are not
     * later than now.
     */
    fun checkNeedSign(): Boolean {
        val isLogin = SPUtils.getInstance().isLogin
        if (!isLogin) {
            LogCat.e("TAG_SIGN_more，没有登录，不签到！")
            return false
        }
        // stored in seconds
        val signFutureTime = SPUtils.getInstance().signFutureTime
        if (signFutureTime == 0L) {
            LogCat.e("TAG_SIGN_more，当前signTime==0,需要签到！")
            return true
        }
        val needSign = signFutureTime * 1000 <= System.currentTimeMillis()
        LogCat.e("TAG_SIGN_more，判断当前是否需要签到=$needSign")
        LogCat.e(
            "TAG_SIGN_more，判断当前是否需要签到当期时间=" + System.currentTimeMillis() +
                    "，要签到时间=" + signFutureTime * 1000
        )
        return needSign
    }

    /**
     * Unlike the check-in requests, this signature carries no timestamp. It covers token,
     * platform, channel, receive type and count.
     */
    fun watchCoin(count: Int) {
        uiScope.launch {
            val token = SPUtils.getInstance().token
            val channel = AppUtils.getChannelValue()
            val sign =
                MD5Utils.sign(
                    token,
                    "mobile-android",
                    channel,
                    CoinC.RECEIVE_TYPE_AD,
                    count.toString()
                )

            val req =
                ReceiveParams(
                    AppUtils.getChannelValue(), count, CoinC.RECEIVE_TYPE_AD,
                    "mobile-android", sign, token
                )

            val result = withContext(Dispatchers.IO) {
                payRepository.doReceive(
                    req
                )
            }

            // Every failure path still posts a wrapper with the count, so the observer can tell
            // which claim failed.
            if (result is Result.Error) {
                commitCoinData.postValue(DataReceiveWrap(null, false, count))
                return@launch
            }
            val webResponse = (result as Result.Success).data
            if (webResponse.success) {
                if (webResponse.data == null) {
                    commitCoinData.postValue(DataReceiveWrap(null, false, count))
                    return@launch
                }
                commitCoinData.postValue(
                    DataReceiveWrap(
                        webResponse.data!!, false, count
                    )
                )
            } else {
                commitCoinData.postValue(DataReceiveWrap(null, false, count))
            }
        }
    }

    fun doubleCoin(count: Int) {
        uiScope.launch {
            // The multiplier comes from the Room login record for the current app network version.
            // It falls back to 10 when there is no record or the field is null.
            val multiple = (RoomDatabaseUtils.getInstance().loginDao()
                .queryByAppVersion(NetRequestUtils.fetchAppNetVersion())?.coin_mark_multiple
                ?: 10)
            // For example, count 5 with the default multiplier sends 50 coins and signs "50".
            val countNum = count * multiple
            val token = SPUtils.getInstance().token
            val channel = AppUtils.getChannelValue()
            val sign =
                MD5Utils.sign(
                    token,
                    "mobile-android",
                    channel,
                    CoinC.RECEIVE_TYPE_DOUBLE,
                    countNum.toString()
                )

            val req =
                ReceiveParams(
                    AppUtils.getChannelValue(), countNum, CoinC.RECEIVE_TYPE_DOUBLE,
                    "mobile-android", sign, token
                )

            val result = withContext(Dispatchers.IO) {
                payRepository.doReceive(
                    req
                )
            }

            if (result is Result.Error) {
                // The wrapper carries the pre-multiplied count, not countNum.
                commitCoinData.postValue(DataReceiveWrap(null, true, count))
                return@launch
            }
            val webResponse = (result as Result.Success).data
            if (webResponse.success) {
                if (webResponse.data == null) {
                    commitCoinData.postValue(DataReceiveWrap(null, true, count))
                    return@launch
                }
                commitCoinData.postValue(DataReceiveWrap(webResponse.data!!, true, count))
            } else {
                commitCoinData.postValue(DataReceiveWrap(null, true, count))
            }
        }
    }

    fun getCommitCoinData(): MutableLiveData<DataReceiveWrap> {
        return commitCoinData
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops coroutines still in flight, so their results are never
        // posted.
        uiScope.cancel()
    }
}
