package com.sollano.retrofit

/** The server's envelope: status 0 is success, 2 an expired login (see NetHandle). */
class BaseResponse<T> {
    var status: Int = 0
    var msg: String? = null
    var data: T? = null
}
