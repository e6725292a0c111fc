/*
 * Posts the trimmed account and the password as typed. A reply with status 1 and a token stores
 * the token, user name and login flag in SPUtils, posts LoginSuccessEvent with the caller's from
 * value and finishes. Any other reply shows its msg, and a failed request shows the network error;
 * in both cases the button is enabled again so the user can retry. onDestroy disposes the pending
 * request.
 */
package com.sollano.me.login

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.SPUtils
import com.sollano.me.R
import com.sollano.me.net.HttpUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Signs in with account and password (the member server's doLogin.do), keeps the token and login
 * state, tells the screen that asked (login_from_what) through LoginSuccessEvent, and closes.
 */
@Route(path = "/me_activity/login")
class LoginActivity : BaseActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_login)
        setTitle(R.string.me_login)
        val account = findViewById<EditText>(R.id.loginAccount)
        val password = findViewById<EditText>(R.id.loginPassword)
        findViewById<android.view.View>(R.id.loginGo).setOnClickListener { button ->
            val name = account.text.toString().trim()
            // Disabling the button while the request runs stops a second tap from starting another
            // login.
            button.isEnabled = false
            // The password is not trimmed, so spaces in it count, and empty fields are not checked
            // here but go to the server.
            disposable = HttpUtils.getApi().login(name, password.text.toString())
                .compose(ThreadTransformer.setThreadTransform())
                .subscribe({ response ->
                    button.isEnabled = true
                    // Both checks must pass. For example, status 1 with an empty token is still a
                    // failure, and a null msg falls back to me_login_failed.
                    if (response.status != 1 || response.token.isNullOrEmpty()) {
                        return@subscribe AlertUtils.alert(response.msg ?: getString(R.string.me_login_failed))
                    }
                    // The login state is stored before the event is posted, so a subscriber that
                    // reloads, such as StoreActivity, already sees the login as true.
                    SPUtils.getInstance().run {
                        setToken(response.token)
                        setUserName(name)
                        setLogin(true)
                    }
                    // A missing extra sends 0 as the from value.
                    EventBus.getDefault().post(LoginSuccessEvent(intent.getIntExtra("login_from_what", 0)))
                    finish()
                }, {
                    button.isEnabled = true
                    AlertUtils.alert(getString(R.string.error_net))
                })
        }
    }

    override fun onDestroy() {
        // Disposing drops the callbacks, so no alert, event or finish runs after the screen is
        // destroyed.
        disposable?.dispose()
        super.onDestroy()
    }
}
