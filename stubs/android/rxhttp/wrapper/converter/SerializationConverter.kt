// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.converter

import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** The JSON setup for request bodies and responses: [json] decodes, [contentType] labels request bodies. */
class SerializationConverter(
    val json: Json = Json { ignoreUnknownKeys = true },
    val contentType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull(),
)
