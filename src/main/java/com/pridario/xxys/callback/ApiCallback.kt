package com.pridario.xxys.callback

/** The answer of a request: its data, or the reason it failed. */
interface ApiCallback<T> {
    fun onSuccess(data: T)

    fun onFailed(msg: String)
}
