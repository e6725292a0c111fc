package com.sollano.me.login

/** Posted on EventBus by the login screen after a login; fromFlag is its login_from_what extra (1 = video detail). */
class LoginSuccessEvent(val fromFlag: Int)
