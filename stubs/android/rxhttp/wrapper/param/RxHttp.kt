// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.param

import com.quatabex.tianshutong.network.parser.ResponseParser
import config.ApiConfig
import java.lang.reflect.Type
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.Call
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.utils.toJsonElement

abstract class BaseRxHttp {
    internal abstract fun buildRequest(): Request

    internal fun newCall(request: Request = buildRequest()): Call = RxHttpPlugins.instance.okClient.newCall(request)

    companion object {
        /** Parser for the {code, message, data} envelope: yields data as [type]. */
        @JvmStatic
        fun <T> wrapResponseParser(type: Type): Parser<T> = ResponseParser(type)
    }
}

/**
 * One request. A relative path is joined to ApiConfig.baseUrl; "http(s)://..." is used as is.
 * get: add/addQuery go to the query. postJson/putJson/deleteJson: add/addAll build a JSON object
 * body (sent as {} when empty), addQuery goes to the query.
 */
class RxHttp private constructor(
    private val method: String,
    private val path: String,
    private val json: Boolean,
) : BaseRxHttp() {
    private val query = ArrayList<Pair<String, String?>>()
    private val headers = Headers.Builder()
    private val body = LinkedHashMap<String, JsonElement>()

    fun add(key: String, value: Any?): RxHttp = apply {
        if (json) body[key] = toJsonElement(value) else addQuery(key, value)
    }

    /** Merges the fields of a JSON object text into the body. */
    fun addAll(jsonObject: String): RxHttp = apply {
        body.putAll(RxHttpPlugins.instance.converter.json.parseToJsonElement(jsonObject).jsonObject)
    }

    fun addQuery(key: String, value: Any?): RxHttp = apply { query += key to value?.toString() }

    fun addHeader(key: String, value: String): RxHttp = apply { headers.add(key, value) }

    override fun buildRequest(): Request {
        val full = if (path.startsWith("http://", true) || path.startsWith("https://", true)) path
        else ApiConfig.baseUrl.trimEnd('/') + "/" + path.trimStart('/')
        val url = full.toHttpUrl().newBuilder().apply {
            query.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val requestBody = if (!json) null else {
            val type = RxHttpPlugins.instance.converter.contentType ?: "application/json; charset=utf-8".toMediaType()
            JsonObject(body).toString().toRequestBody(type)
        }
        return Request.Builder().url(url).headers(headers.build()).method(method, requestBody).build()
    }

    companion object {
        @JvmStatic fun get(url: String) = RxHttp("GET", url, false)
        @JvmStatic fun postJson(url: String) = RxHttp("POST", url, true)
        @JvmStatic fun putJson(url: String) = RxHttp("PUT", url, true)
        @JvmStatic fun deleteJson(url: String) = RxHttp("DELETE", url, true)
    }
}
