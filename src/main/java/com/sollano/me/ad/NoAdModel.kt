/*
 * A screen model for buying and exchanging ad-free packages: it loads the package list, creates or
 * reuses payment orders, exchanges coins for a package, starts Google Play billing and confirms
 * purchases with the server. Results reach the UI only through MutableLiveData fields filled with
 * postValue, so the screen must observe those fields before calling the fetch methods. Network
 * calls are made with a token, a timestamp or package data and a signature from MD5Utils.sign,
 * inside coroutines on uiScope. The usual purchase path is fetchPackageData, then createOrder,
 * then startGooglePay, with payFailedRefresh used to confirm an order with the server.
 */
package com.sollano.me.ad

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sollano.common.base.BaseApplication
import com.sollano.common.pay.ConfirmParams
import com.sollano.common.pay.CreateData
import com.sollano.common.pay.CreateParams
import com.sollano.common.pay.ExchangeParams
import com.sollano.common.pay.PackageParams
import com.sollano.common.pay.PackageResponse
import com.sollano.common.pay.PayApi
import com.sollano.common.pay.PayPackage
import com.sollano.common.pay.RemainParams
import com.sollano.common.repository.PayRepository
import com.sollano.common.repository.Result
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.AppsFlyerUtils
import com.sollano.common.tools.FireBaseUtils
import com.sollano.common.tools.GooglePayUtils
import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.tools.SPUtils
import com.sollano.me.pay.WrapCreateData
import com.sollano.retrofit.HttpUrl
import com.sollano.retrofit.RetrofitUtils
import com.obleza.db.RoomDatabaseUtils
import com.obleza.db.bean.StoreOrderEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutine work is tied to this ViewModel's life: onCleared cancels uiScope, so a result that has
 * not been posted by then is dropped.
 */
class NoAdModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings, so a failed
     * exchange does not stop a running package fetch.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * Coroutines start on the main dispatcher and move to Dispatchers.IO only for repository calls
     * wrapped in withContext.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Holds null when the request fails or the server's success field is not the string "true".
     */
    val packageData: MutableLiveData<PackageResponse> = MutableLiveData()
    /**
     * Its first field is null when creating the order failed; the PayPackage is still passed along
     * so the screen knows which package the result belongs to.
     */
    val createOrderData: MutableLiveData<WrapCreateData> = MutableLiveData()

    private val payRepository by lazy {
        PayRepository()
    }

    /**
     * Called by payFailedRefresh on the main thread once the confirm request succeeds or fails.
     */
    interface ICommitNetCallback {

        fun onPaySuccess(productId: String, orderNo: String, outToken: String)

        fun onPayFailed()
    }

    /**
     * The first field is null on every failure path; the message is set only when the server
     * answered.
     */
    val exchangeLiveData: MutableLiveData<ExchangeDataWrap> = MutableLiveData()

    /**
     * Fed by doTotal; for a failed query the login flag is false and the coin count is 0, the same
     * values used when the user is not logged in.
     */
    var doTotalData: MutableLiveData<TotalCoinWrap> = MutableLiveData()

    /**
     * 调用接口查询当前币的数量
     */
    private fun doTotal(exCoins: Int, packageId: String?, packageNameNet: String?) {
        uiScope.launch {
            // A user who is not logged in gets an answer at once, with no network call.
            val userLogin = SPUtils.getInstance().isLogin

            if (!userLogin) {
                doTotalData.postValue(
                    TotalCoinWrap(
                        userLogin,
                        0,
                        exCoins,
                        packageId,
                        packageNameNet,
                    )
                )
                return@launch
            }

            val token = SPUtils.getInstance().token
            val channel = AppUtils.getChannelValue()
            val nowTime = System.currentTimeMillis()
            // The signature covers token, platform, channel and time in that order, and the same
            // nowTime is also sent in RemainParams, so the two must come from one reading of the
            // clock.
            val sign = MD5Utils.sign(token, "mobile-android", channel, nowTime.toString())
            val param =
                RemainParams(AppUtils.getChannelValue(), "mobile-android", sign, nowTime, token)

            // A Result.Error becomes null here, so network and server failures below share one
            // path.
            val response = withContext(Dispatchers.IO) {
                val result = payRepository.doTotal(param)
                if (result is Result.Error) {
                    return@withContext null
                } else {
                    result as Result.Success
                    return@withContext result.data
                }
            }

            if (response == null) {
                doTotalData.postValue(
                    TotalCoinWrap(
                        false,
                        0,
                        exCoins,
                        packageId,
                        packageNameNet,
                    )
                )
                return@launch
            }

            // When the server replies but reports failure, the screen gets the same values as for
            // a network error.
            if (!response.success) {
                doTotalData.postValue(
                    TotalCoinWrap(
                        false,
                        0,
                        exCoins,
                        packageId,
                        packageNameNet,
                    )
                )
                return@launch
            }

            // Only the server's coin count is posted; it is not written back to SPUtils here.
            val dataCoin = response.coins

            doTotalData.postValue(
                TotalCoinWrap(
                    userLogin,
                    dataCoin,
                    exCoins,
                    packageId,
                    packageNameNet,
                )
            )
        }
    }

    /**
     * Performs the exchange on the server without checking the local balance, so callers that need
     * the balance check go through exchangeCoin.
     */
    fun realExchangeCoin(
        exchangeCoins: Int,
        packageName: String,
        exchangType: String?,
        packageId: String?,
    ) {

        uiScope.launch {
            val userLogin = SPUtils.getInstance().isLogin
            if (!userLogin) {
                exchangeLiveData.postValue(
                    ExchangeDataWrap(
                        null,
                        exchangeCoins,
                        packageId,
                        null,
                        exchangType,
                    )
                )
                return@launch
            }

            // Without a package id the server is never called, and the result looks like a failed
            // exchange.
            if (packageId == null) {
                exchangeLiveData.postValue(
                    ExchangeDataWrap(
                        null,
                        exchangeCoins,
                        packageId,
                        null,
                        exchangType,
                    )
                )
                return@launch
            }

            val token = SPUtils.getInstance().token
            // Field order for the signature (token, package name, platform, package id) differs
            // from the order of ExchangeParams' constructor arguments.
            val sign = MD5Utils.sign(token, packageName, "mobile-android", packageId)
            val param = ExchangeParams("mobile-android", sign, packageName, token, packageId)

            val response = withContext(Dispatchers.IO) {
                val result = payRepository.doExchange(param)
                if (result is Result.Error) {
                    return@withContext null
                } else {
                    result as Result.Success
                    return@withContext result.data
                }
            }

            if (response == null) {
                exchangeLiveData.postValue(
                    ExchangeDataWrap(
                        null,
                        exchangeCoins,
                        packageId,
                        null,
                        exchangType,
                    )
                )
                return@launch
            }

            // response.msg is passed on from this point so the screen can show the server's
            // reason.
            if (!response.success) {
                exchangeLiveData.postValue(
                    ExchangeDataWrap(
                        null,
                        exchangeCoins,
                        packageId,
                        response.msg,
                        exchangType,
                    )
                )
                return@launch
            }

            if (response.data == null) {
                exchangeLiveData.postValue(
                    ExchangeDataWrap(
                        null,
                        exchangeCoins,
                        packageId,
                        response.msg,
                        exchangType,
                    )
                )
                return@launch
            }

            // Reached only when login, packageId, the network result, success and data all passed.
            exchangeLiveData.postValue(
                ExchangeDataWrap(
                    response.data,
                    exchangeCoins,
                    packageId,
                    response.msg,
                    exchangType,
                )
            )
        }
    }

    /**
     * 兑换前先检测本地的币是否充足
     */
    fun exchangeCoin(
        exchangeCoins: Int,
        packageName: String,
        packageNameNet: String?,
        packageId: String?,
    ) {

        // 先判断下本地的币是不是充足，不充足则调用服务去判断
        val localCoin = SPUtils.getInstance().totalCoin

        // Example: 30 local coins and a cost of 50 give 30 < 50, so only the server balance is
        // queried and posted to doTotalData, with no exchange; 50 local coins and a cost of 50 go
        // straight to realExchangeCoin.
        if (localCoin < exchangeCoins) {
            doTotal(exchangeCoins, packageId, packageNameNet)
        } else {
            // packageNameNet is passed as the exchangType argument and comes back in
            // ExchangeDataWrap.
            realExchangeCoin(exchangeCoins, packageName, packageNameNet, packageId)
        }
    }

    /**
     * Reads the token and the app's package name on the IO dispatcher, then posts the package list
     * or null.
     */
    fun fetchPackageData() {
        uiScope.launch {

            val response = withContext(Dispatchers.IO) {
                val token = SPUtils.getInstance().token
                val packageName = BaseApplication.application.packageName
                val sign = MD5Utils.sign(token, packageName, "mobile-android")
                val packageParams = PackageParams(token, packageName, "mobile-android", sign)
                val result = payRepository.fetchPayPackage(packageParams)
                if (result is Result.Error) {
                    return@withContext null
                } else {
                    result as Result.Success
                    return@withContext result.data
                }
            }

            if (response == null) {
                packageData.postValue(null)
                return@launch
            }

            // success is compared as a string, so any value other than exactly "true", such as
            // "TRUE" or "1", counts as failure.
            if (TextUtils.isEmpty(response.success) || response.success != "true") {
                packageData.postValue(null)
                return@launch
            }

            packageData.postValue(response)
        }
    }

    /**
     * Reuses a cached local order for this package instead of creating a new one. It returns true
     * only after posting the cached order, and the Room queries run on the caller's thread.
     */
    private fun fetchCreateData(packageId: String, payPackage: PayPackage): Boolean {
        val storeOrderDao = RoomDatabaseUtils.getInstance().storeOrderDao()
        // At most one stored order per package id is read here.
        val queryPackageId = storeOrderDao.queryPackageId(packageId)
        if (queryPackageId != null) {
            // A cached row missing any of its three ids is ignored, and a new order is created.
            if (!TextUtils.isEmpty(queryPackageId.orderNo)
                && !TextUtils.isEmpty(queryPackageId.productId)
                && !TextUtils.isEmpty(queryPackageId.packageId)
            ) {

                // A pay_push row for this order number means the order was already handled, so the
                // cache entry is removed and a fresh order is made.
                val queryOrderNo = RoomDatabaseUtils.getInstance().payPushDao().querySingle(queryPackageId.orderNo)
                if (queryOrderNo != null) {
                    // pay_push 表中已有该订单记录，删除本地缓存的订单
                    storeOrderDao.deleteOrderNo(queryPackageId.orderNo)
                } else {
                    // Only orderNo and productId are filled in; the rest of CreateData stays at
                    // its defaults.
                    val createData = CreateData()
                    createData.orderNo = queryPackageId.orderNo
                    createData.productId = queryPackageId.productId
                    createOrderData.postValue(WrapCreateData(createData, payPackage))
                    return true
                }
            }
        }
        return false
    }

    /**
     * The flow is to reuse a cached order if there is one, otherwise ask the server, then store
     * the new order in Room so a later call can reuse it.
     */
    fun createOrder(payPackage: PayPackage) {
        uiScope.launch {
            val packageId = payPackage.packageId

            if (TextUtils.isEmpty(packageId)) {
                return@launch
            }

            // The `!!` relies on the empty check above, which returns for null as well as "".
            if (fetchCreateData(packageId!!, payPackage)) {
                return@launch
            }

            val response = withContext(Dispatchers.IO) {
                if (TextUtils.isEmpty(packageId)) {
                    return@withContext null
                }
                val token = SPUtils.getInstance().token
                val packageName = BaseApplication.application.packageName
                val sign = MD5Utils.sign(token, packageName, packageId, "mobile-android")
                val createParams = CreateParams(packageId, packageName, "mobile-android", sign, token)
                return@withContext payRepository.fetchPayCreate(createParams)
            }

            if (response == null) {
                createOrderData.postValue(WrapCreateData(null, payPackage))
                return@launch
            }

            // Every failure below posts a WrapCreateData with null data, so the screen handles
            // each one the same way.
            if (response is Result.Error) {
                createOrderData.postValue(WrapCreateData(null, payPackage))
                return@launch
            }
            response as Result.Success
            val createResponse = response.data
            if (TextUtils.isEmpty(createResponse.success) || createResponse.success != "true") {
                createOrderData.postValue(WrapCreateData(null, payPackage))
                return@launch
            }

            val createData = createResponse.data
            if (createData == null) {
                createOrderData.postValue(WrapCreateData(null, payPackage))
                return@launch
            }

            val orderNo = createData.orderNo
            val productId = createData.productId

            // An order that lacks either id is not cached, since fetchCreateData could not reuse
            // it.
            if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(productId)) {
                createOrderData.postValue(WrapCreateData(null, payPackage))
                return@launch
            }

            // The row is saved before posting, so a retry for the same package finds it through
            // fetchCreateData.
            val storeOrderDao = RoomDatabaseUtils.getInstance().storeOrderDao()
            val storeOrderEntity = StoreOrderEntity()
            storeOrderEntity.packageId = packageId
            storeOrderEntity.orderNo = createData.orderNo
            storeOrderEntity.productId = createData.productId
            storeOrderDao.insert(storeOrderEntity)
            createOrderData.postValue(WrapCreateData(createData, payPackage))
        }
    }

    /**
     * When either id is empty nothing happens and the callback is never invoked.
     */
    fun startGooglePay(activity: NoAdActivity, payId: String?, payOrder: String?, callback: GooglePayUtils.PayCallback?) {
        if (!TextUtils.isEmpty(payId) && !TextUtils.isEmpty(payOrder)) {
            GooglePayUtils.getInstance().pay(activity, payId!!, payOrder!!, callback)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope cancels viewModelJob and every coroutine started by doTotal,
        // realExchangeCoin, fetchPackageData and createOrder.
        uiScope.cancel()
    }

    private fun appsFlyerPayClick() {
        val eventValues: MutableMap<String, Any> = HashMap()
        eventValues["payclick"] = 1
        AppsFlyerUtils.trackEvent("payevent", eventValues)
    }

    private fun firebasePayClick() {
        val bundle = Bundle()
        bundle.putInt("payclick", 1)
        FireBaseUtils.analytics("payevent", bundle)
    }

    /**
     * Sends the same "payevent" with payclick = 1 to both AppsFlyer and Firebase.
     */
    fun payEventClick() {
        appsFlyerPayClick()
        firebasePayClick()
    }

    /**
     * Confirms an order with the server through RxJava rather than coroutines, so onCleared does
     * not cancel it; orderNo must be non-null because of the `!!` below.
     */
    fun payFailedRefresh(productId: String?, orderNo: String?, outToken: String?, callback: ICommitNetCallback?) {
        val packageName = BaseApplication.application.packageName
        val sign = MD5Utils.sign(orderNo, packageName, productId, outToken, "mobile-android")
        val confirmParams = ConfirmParams(orderNo, packageName, "mobile-android", productId, sign, outToken)
        val api = RetrofitUtils.instance.getUserApi(PayApi::class.java)
        // The confirm URL is built from the order number, and the request runs on the io scheduler
        // with the callback on the main thread.
        val disposable: Disposable = api.doConfirm(HttpUrl.fetchDoConfirm(orderNo!!), confirmParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Null productId or outToken are passed to the callback as empty strings.
                callback?.onPaySuccess(productId ?: "", orderNo, outToken ?: "")
            }, {
                callback?.onPayFailed()
            })
        disposable.isDisposed
    }

    companion object {
        const val TAG = "NoAdModel"
    }
}
