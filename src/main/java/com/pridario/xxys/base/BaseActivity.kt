package com.pridario.xxys.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * The base of the pridario screens: the program's BaseActivity plus the hooks and dialog calls
 * those screens make, under the names each of them uses. onCreate shows getContentView() (or
 * createRootView()), then runs initViews/initView, initListeners, and the screen's start work
 * (onCreateWork, onCreateContent, initData).
 */
abstract class BaseActivity : com.sollano.common.base.BaseActivity() {

    open fun getContentView(): View? = null

    open fun createRootView(): View? = null

    open fun initViews() {}

    open fun initView() {}

    open fun initListeners() {}

    open fun onCreateWork(savedInstanceState: Bundle?) {}

    open fun onCreateContent(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView() ?: createRootView())
        initViews()
        initView()
        initListeners()
        onCreateWork(savedInstanceState)
        onCreateContent(savedInstanceState)
        initData(savedInstanceState)
    }

    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T = getViewModel(modelClass)

    fun isActivityDead(): Boolean = isFinishing || isDestroyed

    fun isActivityDestroyed(): Boolean = isActivityDead()

    /** The program's dialog with msg and two buttons. */
    fun showAlert(msg: String, positive: String, onPositive: () -> Unit, negative: String, onNegative: () -> Unit) {
        showDialog(null, msg, positive, { onPositive() }, negative, { onNegative() })
    }

    fun showErrorDialog(msg: String, positive: String, onPositive: () -> Unit, negative: String, onNegative: () -> Unit) =
        showAlert(msg, positive, onPositive, negative, onNegative)

    fun dismissError() {
        errorDialog?.dismiss()
    }

    fun dismissErrorDialog() = dismissError()
}
