// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.parse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KType
import kotlinx.serialization.serializer
import okhttp3.Response
import rxhttp.wrapper.utils.decodeBody

fun interface Parser<T> {
    fun onParse(response: Response): T
}

/** Base of type-driven parsers: [types] holds the wanted type (from the ctor or the subclass's type argument). */
abstract class d<T> : Parser<T> {
    val types: Array<Type>

    constructor() {
        val arg = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
        require(arg != null && arg !is java.lang.reflect.TypeVariable<*>) { "no concrete type argument on ${javaClass.name}" }
        types = arrayOf(arg)
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }
}

/** Used by toAwait<T>(): the whole body is T. */
@PublishedApi
internal class BodyParser<T>(private val type: KType) : Parser<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T =
        response.decodeBody(isUnit = type.classifier == Unit::class) { serializersModule.serializer(type) } as T
}
