/*
 * Shows a video's details and an episode grid beside an embedded YouTube player, loading the
 * detail only once both a positive videoId from the intent and an initialized player are present.
 * initData and onInitializationSuccess each call loadIfReady, so whichever runs last starts
 * loadVideoDetail. That call signs and encrypts a request, sends it through ApiService off the
 * main thread, and decrypts the reply into a VideoDetailModel. The reply fills the title, episode
 * count and adapter, and its playInfo is kept for episode clicks. Failures go through
 * showErrorState, which hides loading and shows a dialog that retries, closes the screen or just
 * dismisses.
 */
package com.pridario.xxys

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiService
import base.BaseActivity
import com.pridario.xxys.adapter.TubeEpisodeListAdapter
import com.pridario.xxys.databinding.ActivityVideoWebBinding
import com.pridario.xxys.db.entity.VideoDetailModel
import com.pridario.xxys.model.PlayInfoModel
import com.pridario.xxys.request.CommonRequest
import com.pridario.xxys.request.VideoRecommendRequest
import com.pridario.xxys.tools.WrapGridLayoutManager
import com.google.android.youtube.player.YouTubePlayer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wb.jnilibrary.FooTools
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.RetrofitManager
import sc.d_2
import util.AppLogger
import util.AppUtils
import util.CryptoUtils
import util.NetworkUtils
import util.SignUtils
import java.util.Calendar
import java.util.TimeZone

class VideoWebActivity : BaseActivity(),
	YouTubePlayer.OnInitializedListener
{

	// Playback events are only logged, and buffering changes are ignored.
	class PlayerStateListener : YouTubePlayer.PlaybackEventListener {
		override fun onBuffering(isBuffering: Boolean) {

		}

		override fun onPlaying() {
            AppLogger.d( "youtube  onPlaying ")
		}

		override fun onPaused() {
            AppLogger.d( "youtube  onPaused ")
		}

		override fun onStopped() {
            AppLogger.d( "youtube  onStopped ")
		}

		override fun onSeekTo(millis: Int) {
            AppLogger.d("youtube  onSeekTo $millis")
		}


	}

   // Takes the player's state-change callbacks, logging errors, loads, loading and video end, and
   // ignoring ad and video-start events.
   class PlayerErrorListener : YouTubePlayer.PlayerStateChangeListener {
        override fun onError(reason: YouTubePlayer.ErrorReason?) {
           AppLogger.d("youtube error ${reason?.name}")
        }

        override fun onLoaded(videoId: String?) {
           AppLogger.d("youtube  onLoaded $videoId ")
        }

        override fun onAdStarted() {

        }

        override fun onLoading() {
           AppLogger.d("youtube  onLoading ")
        }

        override fun onVideoEnded() {
           AppLogger.e("youtube  onVideoEnded ++++++1")
        }

        override fun onVideoStarted() {

        }


    }


	// Starts empty and is filled by setList once a detail response arrives.
	private val adapter by lazy {
        TubeEpisodeListAdapter(ArrayList())
	}
	// Stays 0 until initData runs, and loadIfReady needs it above 0, so a missing extra never
	// sends a request.
	private var videoId: Long = 0
	private var fullscreen = false
	// Set true on player initialization success and false on failure, and it gates loadIfReady.
	private var playerReady = false
	// Holds playInfo from the last detail response, so episode clicks before the first successful
	// load pass null to the player.
	private var playInfo: String? = null

	private val binding by lazy { ActivityVideoWebBinding.inflate(LayoutInflater.from(this)) }

	override fun createRootView(): View = binding.root

	// Returns null when pi is empty or decrypts to null or empty text; otherwise Gson reads the
	// plain JSON as a list of PlayInfoModel.
	private fun parsePlayInfo(pi: String): java.util.ArrayList<PlayInfoModel>? {
		var re: java.util.ArrayList<PlayInfoModel>? = null
		if (!TextUtils.isEmpty(pi)) {
			val plain = decryptSource(pi)
			if (!TextUtils.isEmpty(plain)) {
				val listToken = object : TypeToken<java.util.ArrayList<PlayInfoModel>>() {}
				re = Gson().fromJson(plain, listToken.type) as java.util.ArrayList<PlayInfoModel>
			}
		}
		return re
	}

    private var youTubePlayer:YouTubePlayer?=null

	// Any decryption exception is printed and turned into null, which parsePlayInfo treats like
	// empty input.
	private fun decryptSource(sourceAes: String): String? = try {
		CryptoUtils.decrypt(sourceAes, FooTools.method07())
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}

	// Only hides the loading view; the YouTube player itself is left untouched.
	private fun releasePlayer() {
		binding.loadingView.hide()
	}

	private fun showLoading() {
		binding.loadingView.show()
	}

	override fun initView() {
		super.initView()
		// Initialization is asynchronous; its outcome arrives later in onInitializationSuccess or
		// onInitializationFailure on this activity.
		binding.youtubePlayerView.initialize(AppUtils.getYoutubeKey(), this)
		// A provisional 4-column grid; loadVideoDetail swaps in 2 or 4 columns by category.
		val gridLayoutManager = WrapGridLayoutManager(this, 4)
		binding.episodeRecyclerView.layoutManager = gridLayoutManager
		binding.episodeRecyclerView.setHasFixedSize(true)
		binding.episodeRecyclerView.adapter = adapter
	}

	override fun initData(savedInstanceState: Bundle?) {
		super.initData(savedInstanceState)
		// A null intent and a missing extra both become -1, which the check below turns into error
		// 0, whose confirm button closes the screen.
		videoId = intent?.getLongExtra("videoId", -1L) ?: -1L
		if (videoId <= 0) {
			showErrorState(0)
			return
		}
		if (!NetworkUtils.isNetworkAvailable()) {
			// Type 7 has no case of its own, so showErrorState falls into its else branch with a
			// no-network retry dialog.
			showErrorState(7)
			return
		}
		// The player is usually not ready yet, so this often does nothing and
		// onInitializationSuccess repeats the call.
		loadIfReady()
	}

	private fun loadIfReady() {
		if (playerReady && videoId > 0) {
			loadVideoDetail()
		}
	}

	private fun loadVideoDetail() {
		showLoading()
		val appId = FooTools.method03()
		// timeInMillis is epoch milliseconds whatever the calendar's zone, and the same value goes
		// into both the signature and the request.
		val timeStamp: Long = Calendar.getInstance(TimeZone.getTimeZone("UTC+8")).timeInMillis
		val sign = SignUtils.sign(
			videoId,
			appId,
			FooTools.method04(),
			timeStamp,
			FooTools.method06()
		)
		val request = VideoRecommendRequest(videoId, appId, timeStamp, sign)
		val requestJson = Gson().toJson(request)
        AppLogger.d("requestJson -> $requestJson")
		val commonRequest = CommonRequest()
		// The request's ticket is generated here, while the reply brings its own ticket, from
		// which the decryption key is derived.
		commonRequest.body = CryptoUtils.encrypt(requestJson)
		commonRequest.ticket = CryptoUtils.generateTicket()
		// The request runs on the io scheduler, and results come back on the main thread because
		// they update views.
		RetrofitManager.getInstance().create(ApiService::class.java).getVideoDetail(videoId, commonRequest)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ commonResponse ->
					if (isActivityDestroyed()) return@subscribe
					val bodyAes = commonResponse?.body
					val ticket = commonResponse?.ticket
					// The reply needs both a body and a ticket; if either is null, the retry
					// dialog of type 1 is shown.
					if (bodyAes != null && ticket != null) {
						val key = CryptoUtils.getKeyFromTicket(ticket)
						val bodyJson = CryptoUtils.decrypt(bodyAes, key)
						val detailModel = Gson().fromJson(bodyJson, VideoDetailModel::class.java)
						// With no playInfo, error 5 is shown, and its button only dismisses, so
						// the screen stays open without a video.
						if (detailModel.playInfo == null) {
							releasePlayer()
							showErrorState(5)
							return@subscribe
						}
						binding.titleText.text = detailModel.name
						binding.episodeLayout.visibility = View.VISIBLE
						// Category 2 sets bigText, shows the eps count text and uses 4 columns;
						// every other category gets empty count text and 2 columns.
						adapter.bigText = detailModel.category == 2
						binding.episodeCountText.text = if (adapter.bigText) String.format("共%d集", detailModel.eps) else ""
						val gridLayoutManager = GridLayoutManager(this, if (detailModel.category == 2) 4 else 2)
						binding.episodeRecyclerView.layoutManager = gridLayoutManager
						val data = ArrayList<String>()

						// Labels run from "1" to eps, and an eps of 0 or less gives an empty range
						// and an empty grid.
						for (i in 1..detailModel.eps) {
							data.add("$i")
						}
						adapter.setList(data)
						playInfo = detailModel.playInfo

                            // The click listener makes the same split but keys it on bigText, that
                            // is category 2, so a category other than 1 or 2 goes to h here but to
                            // s on click.
                            if(detailModel.category != 1){
                                youTubePlayer?.h(playInfo,0,0)
                            }else{
                                youTubePlayer?.s(playInfo)
                            }

						releasePlayer()
					} else {
						showErrorState(1)
					}
				},
				{
					it?.printStackTrace()
					if (isActivityDestroyed()) return@subscribe
					showErrorState(1)
				}
			).isDisposed
	}

	override fun initListener() {
		super.initListener()
		// Marks the clicked cell, redraws the whole grid, then passes the stored playInfo on, with
		// the position as the second argument to h when bigText is set.
		adapter.setOnItemClickListener { _, _, position ->
			adapter.selectedPosition = position
			adapter.notifyDataSetChanged()
            if(adapter.bigText){
                youTubePlayer?.h(playInfo,position,0)
            }else{
                youTubePlayer?.s(playInfo)
            }
		}
	}

	private fun showErrorState(type: Int) {
		// No dialog is shown while the activity is finishing.
		if (isFinishing) {
			return
		}
		releasePlayer()
		val msg: String
		val positiveButton: String
		var negativeButton: String? = null
		var onNegativeListener: View.OnClickListener? = null
		var onPositiveListener: View.OnClickListener? = null
		// Only types 0, 1, 5 and 6 have their own cases; any other value, such as 7 from initData,
		// uses the else branch.
		when (type) {
			0 -> {
				msg = getString(R.string.error_id_null)
				positiveButton = getString(R.string.confirm)
				onPositiveListener = View.OnClickListener {
					dismissDialog()
					finish()
				}
			}

			1 -> {
				// The message is picked when the dialog is shown, so a dropped connection gets the
				// no-network text instead of the missing-video text.
				msg = if (!NetworkUtils.isNetworkAvailable())
					getString(R.string.error_no_network) else getString(R.string.error_video_null)
				positiveButton = getString(R.string.retry)
				onPositiveListener = View.OnClickListener {
					dismissDialog()
					showLoading()
					// Retry waits 1000 ms before requesting again, and loadVideoDetail then shows
					// the loading view once more.
					binding.loadingView.postDelayed({ loadVideoDetail() }, 1000L)
				}
				negativeButton = getString(R.string.back)
				onNegativeListener = View.OnClickListener {
					dismissDialog()
					finish()
				}
			}

			5 -> {
				msg = getString(R.string.error_video_source_null)
				positiveButton = getString(R.string.confirm)
				onPositiveListener = View.OnClickListener {
					dismissDialog()
				}
			}

			6 -> {
				msg = getString(R.string.error_video_all_source_failed)
				positiveButton = getString(R.string.confirm)
				onPositiveListener = View.OnClickListener {
					dismissDialog()
				}
			}

			else -> {
				msg = getString(R.string.error_no_network)
				positiveButton = getString(R.string.retry)
				onPositiveListener = View.OnClickListener {
					dismissDialog()
					showLoading()
					binding.loadingView.postDelayed({ loadVideoDetail() }, 1000L)
				}
				negativeButton = getString(R.string.cancel)
				onNegativeListener = View.OnClickListener {
					dismissDialog()
					finish()
				}
			}
		}
		showTipDialog(
			msg, positiveButton, onPositiveListener, negativeButton, onNegativeListener
		)
	}

    // Stores the player and marks it ready before trying to load, and skips the load on a restored
    // player; the listeners are attached after loadIfReady, which only starts an asynchronous
    // request.
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
       youTubePlayer = player
        playerReady=true
        AppLogger.d("youtube  onInitializationSuccess ")
        if(!wasRestored){
            loadIfReady()
        }
        player?.setOnFullscreenListener {
            fullscreen = it
        }
        player?.setPlaybackEventListener(
            PlayerStateListener()
        )
        player?.setPlayerStateChangeListener(
            PlayerErrorListener()
        )
    }

    // Clearing playerReady keeps loadIfReady from ever requesting, and the dialog shown depends on
    // result's c() and on d_2.e returning non-null.
    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: sc.b_2?) {
        playerReady=false
        if (result != null && result.c()) {
            result.a(this, 0).show()
        } else {
            val errorMessage = String.format("There was an error initializing the YouTubePlayer (%s)", result.toString())
            AppLogger.e("youtube  errorMessage=$errorMessage ")
            if (d_2.e(this, FooTools.method08(), videoId.toString(), 0, true, false) != null) {
                sc.b_2.SERVICE_MISSING.a(this, 2).show()
            }
        }
    }

}
