package com.sollano.retrofit

/** Result of a request: onSuccess with the parsed answer, onFailed with the network or parse error. */
interface RetrofitCallback<T> {
    fun onSuccess(t: T)

    fun onFailed(ex: Throwable)
}
