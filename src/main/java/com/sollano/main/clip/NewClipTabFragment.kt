package com.sollano.main.clip

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.Constants
import com.sollano.common.base.BaseFragment
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.R
import com.sollano.main.databinding.FragmentNewClipTabBinding
import com.sollano.main.databinding.ItemClipNewBinding
import com.sollano.main.mvvm.model.NewMsgModel
import com.sollano.retrofit.RetrofitCallback
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoList
import com.vimeo.networking.model.error.VimeoError

/** The clips of one Vimeo album page (argument key_clip_page), first page. */
@Route(path = "/fragment/tab_clips_new")
class NewClipTabFragment : BaseFragment() {

    private lateinit var binding: FragmentNewClipTabBinding

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_new_clip_tab, container, false)
        return binding
    }

    override fun initData() {
        binding.clipRecycler.layoutManager = LinearLayoutManager(context)
        // The Vimeo token is the userSecret of the new-message poll; it is fetched when not stored yet.
        val secret = SPUtils.getInstance().getValue("userSecret")
        if (!TextUtils.isEmpty(secret)) {
            loadClips(secret!!)
            return
        }
        NewMsgModel.getNewMsg(object : RetrofitCallback<NewMsgModel> {
            override fun onSuccess(t: NewMsgModel) {
                SPUtils.getInstance().setValue("userSecret", t.data?.userSecret)
                t.data?.userSecret?.let { loadClips(it) }
            }

            override fun onFailed(ex: Throwable) = showFailed()
        })
    }

    private fun loadClips(secret: String) {
        VimeoUtils2.getInstance().performAlbum1(arguments?.getString(Constants.KEY_CLIP_PAGE), secret, object : VimeoCallback2 {
            override fun onSuccess(videoList: VideoList) {
                if (isFragmentActive()) binding.clipRecycler.adapter = ClipAdapter(videoList.data.orEmpty())
            }

            override fun onFailed(error: VimeoError) = showFailed()
        })
    }

    private fun showFailed() {
        if (isFragmentActive()) AlertUtils.alert(getString(R.string.tab_load_failed))
    }

    private class ClipAdapter(val clips: List<Video>) : RecyclerView.Adapter<ClipAdapter.Holder>() {

        class Holder(val binding: ItemClipNewBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemClipNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = clips.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.videoTitle.text = clips[position].name
        }
    }
}
