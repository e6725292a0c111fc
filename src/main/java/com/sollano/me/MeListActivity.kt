/*
 * Base class for the album list screens. onCreate sets up the shared layout and adapter, then
 * calls load, where a subclass fills the list either directly through show or through request,
 * which runs an Rx call and shows the albums it maps to. Subscriptions go into disposables, and
 * onDestroy disposes them all. Tapping a row opens the video detail route with that album's id.
 */
package com.sollano.me

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sollano.common.Constants
import com.sollano.common.base.BaseActivity
import com.sollano.common.tools.ImageUtils
import com.sollano.main.mvvm.model.CommonModel
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** A list of albums (history, favourites, a genre, search results); tapping one opens its detail page. */
abstract class MeListActivity : BaseActivity() {
    protected val adapter = AlbumAdapter()
    protected val disposables = CompositeDisposable()
    private lateinit var empty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_list)
        empty = findViewById(R.id.meEmpty)
        findViewById<RecyclerView>(R.id.meList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The position indexes the adapter's current data, so it always matches the list the user
        // sees.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build(Constants.PATH_ACTIVITY_VIDEO_DETAIL)
                .withInt("videoId", adapter.data[position].id).navigation(this)
        }
        // load runs last, after the empty view and the adapter exist, because subclasses call show
        // from it.
        load()
    }

    abstract fun load()

    /**
     * The empty text is set on every call but is visible only for an empty list. For example,
     * empty history shows me_empty, and a failed request shows error_net.
     */
    protected fun show(albums: List<MeAlbum>, emptyText: Int = R.string.me_empty) {
        adapter.setList(albums)
        empty.setText(emptyText)
        empty.visibility = if (albums.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Lists the albums a request answers; a failed request shows the network error. */
    protected fun <T> request(call: Observable<T>, albums: (T) -> List<MeAlbum>) {
        // The albums mapping runs inside the success callback, so an exception it throws is passed
        // to the error handler and shows the network error.
        disposables.add(call.compose(ThreadTransformer.setThreadTransform<T>())
            .subscribe({ show(albums(it)) }, { show(emptyList(), R.string.error_net) }))
    }

    override fun onDestroy() {
        // dispose rather than clear, because the container is not reused, and anything added to it
        // afterwards is disposed at once.
        disposables.dispose()
        super.onDestroy()
    }
}

class MeAlbum(val id: Int, val name: String?, val pic: String?, val info: String?)

/**
 * A missing id becomes 0, and the info line uses update_progress when present, otherwise subtitle.
 */
fun CommonModel.toAlbum() = MeAlbum(id ?: 0, name, pic, update_progress ?: subtitle)

class AlbumAdapter : BaseQuickAdapter<MeAlbum, BaseViewHolder>(R.layout.item_me_album) {
    override fun convert(holder: BaseViewHolder, item: MeAlbum) {
        holder.setText(R.id.albumName, item.name).setText(R.id.albumInfo, item.info)
        // The picture address is handed to ImageUtils as it is, including null.
        ImageUtils.loadImageCenterCrop(holder.getView(R.id.albumPic), item.pic)
    }
}
