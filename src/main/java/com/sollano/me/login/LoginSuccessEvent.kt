package com.sollano.me.login

/** Posted on EventBus after a login; fromFlag is the login_from_what the login screen was opened with. */
class LoginSuccessEvent(val fromFlag: Int)
