// Stand-in for the accessors Kotlin Android Extensions (kotlinx.android.synthetic, removed in
// Kotlin 1.8) generates for layout fragment_downloading: each id of it looked up on a Fragment's view.
package kotlinx.android.synthetic.main.fragment_downloading

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sollano.common.widget.LoadingView
import com.sollano.download.R
import com.sollano.download.widget.ToolbarView

val Fragment.btnAll: TextView get() = requireView().findViewById(R.id.btnAll)
val Fragment.btnDelete: TextView get() = requireView().findViewById(R.id.btnDelete)
val Fragment.loadingView: LoadingView get() = requireView().findViewById(R.id.loadingView)
val Fragment.toolbar: ToolbarView get() = requireView().findViewById(R.id.toolbar)
val Fragment.layout_edit: View get() = requireView().findViewById(R.id.layout_edit)
val Fragment.recyclerRunning: RecyclerView get() = requireView().findViewById(R.id.recyclerRunning)
