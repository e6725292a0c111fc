// Stand-in for the accessors Kotlin Android Extensions (kotlinx.android.synthetic, removed in
// Kotlin 1.8) generates for layout fragment_dl_detail in its view form: each id looked up on a View.
package kotlinx.android.synthetic.main.fragment_dl_detail.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollano.common.ad.widget.RewardedAdPlayView
import com.sollano.common.widget.LoadingView
import com.sollano.download.R
import com.sollano.download.widget.ToolbarView

val View.toolbar: ToolbarView get() = findViewById(R.id.toolbar)
val View.tvDlProgress: TextView get() = findViewById(R.id.tvDlProgress)
val View.tvDlName: TextView get() = findViewById(R.id.tvDlName)
val View.fragmentRunning: View get() = findViewById(R.id.fragmentRunning)
val View.divider: View get() = findViewById(R.id.divider)
val View.layout_edit: View get() = findViewById(R.id.layout_edit)
val View.loadingView: LoadingView get() = findViewById(R.id.loadingView)
val View.rewardedAdView: RewardedAdPlayView get() = findViewById(R.id.rewardedAdView)
val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val View.recyclerDl: RecyclerView get() = findViewById(R.id.recyclerDl)
val View.btnAll: TextView get() = findViewById(R.id.btnAll)
val View.btnDelete: View get() = findViewById(R.id.btnDelete)
