/*
 * Loads videos related to the rvideoId argument and shows them in a three-column grid. Loading
 * starts only when loadRecommends is called. Each call disposes any request still running and
 * starts a new one, and onDestroyView disposes the last. The click listener is read when results
 * arrive, so setOnRecommendClickListener must be called before a response comes back for taps to
 * be reported.
 */
package com.sollano.main.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import com.sollano.common.base.BaseFragment
import com.sollano.main.R
import com.sollano.main.adapter.RecommendPortraitListAdapter
import com.sollano.main.databinding.ViewVideoRecommendBinding
import com.sollano.main.interfaces.OnRecommendClickListener
import com.sollano.main.mvvm.model.CommonModel
import com.sollano.main.mvvm.model.VideoRecommendModel
import com.sollano.retrofit.RetrofitCallback
import io.reactivex.disposables.Disposable

/** Videos related to the detail page's video (argument rvideoId), in a grid. */
class VideoRecommendFragment : BaseFragment() {

    private lateinit var binding: ViewVideoRecommendBinding
    private var onRecommendClickListener: OnRecommendClickListener? = null
    private var disposable: Disposable? = null

    fun setOnRecommendClickListener(listener: OnRecommendClickListener?) {
        onRecommendClickListener = listener
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.view_video_recommend, container, false)
        return binding
    }

    fun loadRecommends() {
        disposable?.dispose()
        // A missing argument requests id 0.
        disposable = VideoRecommendModel.getRecommendList(arguments?.getInt("rvideoId") ?: 0, object : RetrofitCallback<VideoRecommendModel> {
            override fun onSuccess(t: VideoRecommendModel) {
                // With no view the result is dropped rather than set on a layout that is no longer
                // shown.
                if (view == null) return
                val adapter = RecommendPortraitListAdapter(t.data ?: ArrayList<CommonModel>())
                adapter.onRecommendClickListener = onRecommendClickListener
                binding.recyclerRecommend.layoutManager = GridLayoutManager(context, 3)
                binding.recyclerRecommend.adapter = adapter
            }

            // A failure leaves the grid as it was, with no message.
            override fun onFailed(ex: Throwable) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }
}
