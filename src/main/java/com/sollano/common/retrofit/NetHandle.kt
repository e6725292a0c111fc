/*
 * Decides from a BaseResponse status whether a caller should show its error message. A null
 * response gives false. Status 2 clears SPUtils storage, navigates through ARouter to the login
 * route and gives false. Every other status, including 0, gives true.
 */
package com.sollano.common.retrofit

import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.tools.SPUtils
import com.sollano.retrofit.BaseResponse

class NetHandle  {
   companion  object {
        fun handleResponse(response: BaseResponse<*>?): Boolean {
            var isDisplayErrorMsg: Boolean = true // 是否显示错误信息
            if (response == null) {
                return false
            }
            when (response.status) {
                0 -> {
                }
                // 登录失效：清除本地数据并跳转登录页
                2 -> {
                    SPUtils.getInstance().clearSp()
                    ARouter.getInstance().build("/me_activity/login").navigation()
                    isDisplayErrorMsg = false
                }
                else -> {
                }
            }
            return isDisplayErrorMsg
        }

    }

}
