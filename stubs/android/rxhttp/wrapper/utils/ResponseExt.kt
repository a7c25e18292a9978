// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.Response
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException

/**
 * Decodes the body as rawType<types...> with the converter in RxHttpPlugins.instance.converter. A Unit type argument is
 * read leniently (any JSON value). Non-2xx statuses throw HttpStatusCodeException.
 */
@Suppress("UNCHECKED_CAST")
fun <R : Any> Response.convertTo(rawType: KClass<R>, vararg types: Type): R {
    val args = types.map { if (it == Unit::class.java) JsonElement::class.java else it }.toTypedArray()
    val type: Type = if (args.isEmpty()) rawType.java else ParameterizedTypeImpl(rawType.java, args)
    return decodeBody(isUnit = rawType == Unit::class) { serializersModule.serializer(type) } as R
}

internal fun Response.decodeBody(isUnit: Boolean, pick: Json.() -> KSerializer<*>): Any? {
    val text = body?.string().orEmpty()
    LogUtil.log("<-- $code ${request.method} ${request.url}\n$text")
    if (!isSuccessful) throw HttpStatusCodeException(this, text)
    if (isUnit) return Unit
    val json = RxHttpPlugins.instance.converter.json
    return try {
        json.decodeFromString(json.pick(), text)
    } catch (e: SerializationException) {
        throw ParseException(code.toString(), e.message, this).apply { initCause(e) }
    }
}

/** Kotlin value to JSON: primitives, JsonElement, arrays/collections, maps, or any @Serializable object. */
internal fun toJsonElement(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Char -> JsonPrimitive(value.toString())
    is Enum<*> -> JsonPrimitive(value.name)
    is Array<*> -> JsonArray(value.map(::toJsonElement))
    is Iterable<*> -> JsonArray(value.map(::toJsonElement))
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) })
    else -> RxHttpPlugins.instance.converter.json.let { it.encodeToJsonElement(it.serializersModule.serializer(value.javaClass), value) }
}

private class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {
    override fun getRawType(): Type = raw
    override fun getActualTypeArguments(): Array<Type> = args.clone()
    override fun getOwnerType(): Type? = null
    override fun toString() = raw.typeName + args.joinToString(", ", "<", ">") { it.typeName }
}
