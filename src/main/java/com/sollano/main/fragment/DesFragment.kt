/*
 * Fills the detail page's description panel from its arguments bundle. createBinding inflates
 * fragment_des and keeps the binding. initData reads that binding, so it works only after
 * createBinding has run.
 */
package com.sollano.main.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseFragment
import com.sollano.main.R
import com.sollano.main.databinding.FragmentDesBinding

/** The description panel of the detail page (arguments name, director, actor, description). */
@Route(path = "/fragment/des")
class DesFragment : BaseFragment() {

    private lateinit var binding: FragmentDesBinding

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_des, container, false)
        return binding
    }

    override fun initData() {
        // Without arguments the four texts keep the layout's defaults; a missing key sets only
        // that text to null.
        val args = arguments ?: return
        binding.tvName.text = args.getString("name")
        binding.tvDirector.text = args.getString("director")
        binding.tvActor.text = args.getString("actor")
        binding.tvDescription.text = args.getString("description")
    }
}
