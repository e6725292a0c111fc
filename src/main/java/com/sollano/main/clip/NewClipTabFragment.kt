/*
 * Lists the clips of one Vimeo album in a RecyclerView and plays at most one of them inline.
 * initData sets up paging and then loads the first page with the stored userSecret, fetching and
 * storing it through NewMsgModel when it is missing. ClipAdapter.add appends each page and records
 * paging.next in nextPage, which loadNextPage reads once the last row is visible. loadingNext
 * keeps a second request from starting while one is running. The adapter owns the single
 * ExoPlayerView and stops it on pause or when its row is recycled.
 */
package com.sollano.main.clip

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.sollano.common.Constants
import com.sollano.common.base.BaseFragment
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.R
import com.sollano.main.databinding.FragmentNewClipTabBinding
import com.sollano.main.databinding.ItemClipNewBinding
import com.sollano.main.fragment.ShareDialogFragment
import com.sollano.main.mvvm.model.NewMsgModel
import com.sollano.retrofit.RetrofitCallback
import com.sollano.videoplayer.ExoPlayerView
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoFile
import com.vimeo.networking.model.VideoList
import com.vimeo.networking.model.error.VimeoError

/**
 * The clips of one Vimeo album page (argument key_clip_page): the first page, then the next one
 * (paging.next) whenever the list reaches its end. A tap on a cover plays that clip in its row.
 */
@Route(path = "/fragment/tab_clips_new")
class NewClipTabFragment : BaseFragment() {

    private lateinit var binding: FragmentNewClipTabBinding
    /**
     * Created with the fragment so the scroll listener can read its count before the first page
     * arrives.
     */
    private val adapter = ClipAdapter()
    /**
     * Null until a page names a following one, and null again after the last page, which ends
     * paging.
     */
    private var nextPage: String? = null
    /**
     * Guards loadNextPage, because onScrolled fires many times while the end stays in view.
     */
    private var loadingNext = false

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_new_clip_tab, container, false)
        return binding
    }

    override fun initData() {
        val layoutManager = LinearLayoutManager(context)
        binding.clipRecycler.layoutManager = layoutManager
        binding.clipRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with 25 clips the check passes when row 24 shows. Before any page is
                // loaded the recycler has no adapter, so the last position is -1, which equals 0 -
                // 1. nextPage is still null then, so nothing is requested.
                if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) loadNextPage()
            }
        })
        // The Vimeo token is the userSecret of the new-message poll; it is fetched when not stored yet.
        val secret = SPUtils.getInstance().getValue("userSecret")
        // TextUtils.isEmpty covers both a missing and an empty value, so secret!! cannot be null
        // here.
        if (!TextUtils.isEmpty(secret)) {
            loadClips(secret!!)
            return
        }
        NewMsgModel.getNewMsg(object : RetrofitCallback<NewMsgModel> {
            override fun onSuccess(t: NewMsgModel) {
                // The value is stored even when null, but loading starts only when the reply
                // carries a secret.
                SPUtils.getInstance().setValue("userSecret", t.data?.userSecret)
                t.data?.userSecret?.let { loadClips(it) }
            }

            override fun onFailed(ex: Throwable) = showFailed()
        })
    }

    private fun loadClips(secret: String) {
        // A missing key_clip_page argument is passed on as null.
        VimeoUtils2.getInstance().performAlbum1(arguments?.getString(Constants.KEY_CLIP_PAGE), secret, object : VimeoCallback2 {
            override fun onSuccess(videoList: VideoList) {
                // The reply can arrive after the fragment stops being active, and the page is then
                // dropped without touching the binding.
                if (!isFragmentActive()) return
                adapter.add(videoList)
                // The adapter is attached only after the first page is in, so the list stays empty
                // until then.
                binding.clipRecycler.adapter = adapter
            }

            override fun onFailed(error: VimeoError) = showFailed()
        })
    }

    private fun loadNextPage() {
        // A null nextPage means there is no further page to request.
        val next = nextPage ?: return
        if (loadingNext) return
        loadingNext = true
        // The secret is read again from storage, where it was saved before the first page was
        // requested.
        VimeoUtils2.getInstance().performAlbum2(next, SPUtils.getInstance().getValue("userSecret"), object : VimeoCallback2 {
            override fun onSuccess(videoList: VideoList) {
                // The flag is cleared on both outcomes, so after a failure, scrolling to the end
                // again retries the same page.
                loadingNext = false
                // A page dropped while inactive leaves nextPage unchanged, so the same page is
                // asked for again later.
                if (isFragmentActive()) adapter.add(videoList)
            }

            override fun onFailed(error: VimeoError) {
                loadingNext = false
                showFailed()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Stopping here ends inline playback whenever the fragment is paused.
        adapter.stop()
    }

    private fun showFailed() {
        // Every failure path ends here, and the alert shows only while the fragment is active.
        if (isFragmentActive()) AlertUtils.alert(getString(R.string.tab_load_failed))
    }

    private inner class ClipAdapter : RecyclerView.Adapter<ClipAdapter.Holder>() {

        private val clips = ArrayList<Video>()
        // The one clip playing, and the row it plays in.
        private var player: ExoPlayerView? = null
        private var playing: Holder? = null

        inner class Holder(val binding: ItemClipNewBinding) : RecyclerView.ViewHolder(binding.root)

        fun add(videoList: VideoList) {
            /**
             * Each reply overwrites nextPage, which moves paging forward; a last page without
             * paging.next sets it to null.
             */
            nextPage = videoList.paging?.next
            val start = clips.size
            /**
             * A page with no data adds nothing and inserts an empty range.
             */
            clips.addAll(videoList.data.orEmpty())
            /**
             * Example: with 25 clips held, a page of 25 gives start 25 and inserts rows 25 to 49.
             */
            notifyItemRangeInserted(start, clips.size - start)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(ItemClipNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            // The player's height to its width is CLIP_RADIO.
            holder.binding.videoRl.layoutParams.height = (parent.resources.displayMetrics.widthPixels * Constants.CLIP_RADIO).toInt()
            return holder
        }

        override fun getItemCount() = clips.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val clip = clips[position]
            holder.binding.videoTitle.text = clip.name
            holder.binding.watchTimesTv.text = clip.stats?.plays?.toString()
            // The last entry of pictures.sizes is used as the cover; if any part of that chain is
            // missing, the link is null.
            Glide.with(holder.binding.videoCoverIv).load(clip.pictures?.sizes?.lastOrNull()?.link).into(holder.binding.videoCoverIv)
            // adapterPosition is read at tap time, not the bound position, so the clip still
            // matches its row after later inserts.
            holder.binding.videoCoverRl.setOnClickListener { play(holder, clips[holder.adapterPosition]) }
            holder.binding.shareIv.setOnClickListener {
                // The share dialog gets the clip's link through arguments copied by hand from the
                // postcard's extras.
                val postcard = ARouter.getInstance().build(Constants.PATH_FRAGMENT_SHARE)
                    .withString(Constants.AROUTER_KEY_SHARE_URL, clips[holder.adapterPosition].link)
                (postcard.navigation() as ShareDialogFragment).apply { arguments = postcard.extras }.show(childFragmentManager, "share")
            }
        }

        override fun onViewRecycled(holder: Holder) {
            // A recycled row is reused for another clip, so the player in it is stopped and
            // removed first.
            if (holder === playing) stop()
        }

        private fun play(holder: Holder, clip: Video) {
            // Stopping first keeps a single player, and the previous row gets its cover back.
            stop()
            // As the detail page reads a Vimeo video: its HLS file, else its last download.
            val url = clip.files?.firstOrNull { it.quality == VideoFile.VideoQuality.HLS }?.link ?: clip.download?.lastOrNull()?.link
            // A new player view is made for each play and dropped again in stop.
            val view = ExoPlayerView(holder.itemView.context, null)
            holder.binding.videoPlayerRoot.addView(view)
            // Hiding the cover shows the player and takes the cover out of reach for taps until
            // stop shows it again.
            holder.binding.videoCoverRl.visibility = View.GONE
            view.play(url)
            view.start()
            player = view
            playing = holder
        }

        fun stop() {
            // With nothing playing this returns at once, so onPause, play and onViewRecycled may
            // call it at any time.
            val view = player ?: return
            view.stopPlayBack()
            // playing is the row the view was added to, so removing the view there detaches the
            // player.
            playing?.binding?.videoPlayerRoot?.removeView(view)
            playing?.binding?.videoCoverRl?.visibility = View.VISIBLE
            // Clearing both fields lets the next stop and onViewRecycled see that nothing is
            // playing.
            player = null
            playing = null
        }
    }
}
