/*
 * Builds a fragment's view from a data binding or from createView, then runs subclass hooks in a
 * fixed order. initView and initListener run once the view exists, and onRestoreState and initData
 * run once the activity is created. Resume and pause report page start and end for fragments found
 * in a name map, and resume also stores the last window. The class also gives ViewModels from the
 * fragment's own store or a given store. It keeps one error dialog that is dismissed on stop and
 * on view destruction, and dropped on destroy.
 */
package com.sollano.common.base

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.analyse.utils.UmengUtils
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.SPUtils

abstract class BaseFragment : Fragment() {

    /**
     * Set only through setTitle; both accessors are open, so a subclass may supply a title another
     * way.
     */
    private var title: String? = null

    open fun getTitle(): String? {
        return title
    }

    open fun setTitle(name: String) {
        title = name
    }

    protected abstract fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding?

    protected open fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return null
    }

    /**
     * createView is used only when createBinding returns null; if both return null, the fragment
     * has no view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (null != createBinding(inflater, container)) {
            createBinding(inflater, container)?.root
        } else createView(inflater, container)
    }

    protected open fun initView(rootView: View) {}
    protected open fun initListener() {}
    protected open fun initData() {}
    protected open fun onRestoreState(savedInstanceState: Bundle?) {}

    /**
     * Runs each time a view is created, so after the view is recreated from the back stack,
     * initView and initListener run again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
    }

    /**
     * onActivityCreated follows onViewCreated, so initData runs after views and listeners are set
     * up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onRestoreState(savedInstanceState)
        initData()
    }


    open fun getTabResId(): Int? {
        return null
    }

    /**
     * 友盟统计
     */
    private fun initBigTabUmeng(isOnResume: Boolean) {

        // Looked up by simple class name; a fragment missing from the map, or mapped to an empty
        // name, is not reported.
        val map = UmengUtils.fetchYesData()
        val activity = javaClass.simpleName
        var name: String? = null
        name = map[activity]

        if (TextUtils.isEmpty(name)) return

        if (isOnResume) {
            AnalyseUtils.analyseOnPageStart(name!!)
        } else {
            AnalyseUtils.analyseOnPageEnd(name!!)
        }

        // Only resume records the last window; pause just ends the page.
        if (isOnResume) saveLastWindow(name!!)
    }

    private fun saveLastWindow(name: String) {
        SPUtils.getInstance().setLastWindow(name)
    }


    override fun onResume() {
        super.onResume()

        initBigTabUmeng(true)

        Log.d("BaseFragment", "onResume fragment=" + javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()

        initBigTabUmeng(false)

        Log.d("BaseFragment", "onPause fragment=" + javaClass.simpleName)
    }

    /**
     * 获取ViewModel
     * fragment域
     *
     * @param modelClass T
     * @param <T>        ViewModel
     * @return ViewModel
     */
    open fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        // Scoped to this fragment; the other overload lets a caller pass, for example, the
        // activity's store to share a ViewModel.
        return getViewModel(viewModelStore, modelClass)

    }

    open fun <T : ViewModel> getViewModel(store: ViewModelStore, modelClass: Class<T>): T {
        // Uses BaseApplication.application, so Application.onCreate must already have run.
        return ViewModelProvider(
                store, ViewModelProvider.AndroidViewModelFactory.getInstance(
                BaseApplication.application

        )
        )
                .get(modelClass)
    }


    override fun onStop() {
        super.onStop()

        // Dismissing on stop keeps the reference, so a later showDialog reshows the same dialog.
        errorDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        errorDialog = null
    }


    /**
     * Stays null until showDialog or setErrorDialog sets it; it is cleared only in onDestroy.
     */
    private var errorDialog: CommonDialog? = null

    protected fun setErrorDialog(errorDialog: CommonDialog?) {
        this.errorDialog = errorDialog
    }

    protected fun getErrorDialog(): CommonDialog? {
        return errorDialog
    }

    /**
     * 显示自定义dialog
     */
    protected open fun showDialog(
            title: String?, msg: String,
            yes: String?,
            yesClickListener: View.OnClickListener,
            no: String?,
            noClickListener: View.OnClickListener
    ) {

        // The guard ensures the fragment is attached, so context!! below has a Context.
        if (!isFragmentActive()) return

        // Once created, the dialog is reshown, and new text or listeners are ignored.
        if (null == errorDialog) {
            errorDialog = DialogUtils.showCommonDialog(context!!, title, msg, yes, yesClickListener, no, noClickListener)
        } else {
            errorDialog?.show()
        }

    }


    /**
     * 显示自定义dialog
     */
    protected open fun showDialog(title: String?, msg: String, yesClickListener: View.OnClickListener,
            noClickListener: View.OnClickListener
    ) {

        if (!isFragmentActive()) return

        if (null == errorDialog) {
            errorDialog = DialogUtils.showCommonDialog(context!!, title, msg, yesClickListener, noClickListener)
        } else {
            errorDialog?.show()
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()
        errorDialog?.dismiss()
    }


    /**
     * True only when there is an attached activity that isn't finishing and the fragment is added.
     */
    open fun isFragmentActive() = activity != null && activity?.isFinishing == false && isAdded
}
