package unnamed

import com.google.gson.JsonParser
import com.sollano.common.share.VimeoQualityBean
import io.reactivex.ObservableEmitter
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads a Vimeo player page's config (JSON: request.files.progressive[] with url and height) and
 * emits its qualities; a failed request or an unreadable page ends the emitter with the error.
 */
class ConnectManager private constructor() {
    private val client = OkHttpClient()

    fun requestSourceAndParse(url: String, emitter: ObservableEmitter<ArrayList<VimeoQualityBean>>) {
        try {
            val body = client.newCall(Request.Builder().url(url).build()).execute().use { it.body()?.string() ?: "" }
            val list = ArrayList<VimeoQualityBean>()
            JsonParser().parse(body).asJsonObject.getAsJsonObject("request").getAsJsonObject("files")
                .getAsJsonArray("progressive").forEach {
                    val o = it.asJsonObject
                    list.add(VimeoQualityBean(o.get("url").asString, o.get("height")?.asInt))
                }
            emitter.onNext(list)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    companion object {
        val instance: ConnectManager by lazy { ConnectManager() }
    }
}
