/*
 * Unwraps the server's Response envelope for RxHttp. The body is converted into Response with the
 * requested type arguments, a non-OK code becomes a ResponseException, and otherwise the inner
 * data is returned.
 */
package com.quatabex.tianshutong.network.parser

import com.quatabex.tianshutong.exception.ResponseException
import com.quatabex.tianshutong.network.structure.Response

import java.io.IOException
import java.lang.reflect.Type

import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.d
import rxhttp.wrapper.utils.convertTo

open class ResponseParser<T> : d<T> {

    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: okhttp3.Response): T {
        val data: Response<T> = response.convertTo(Response::class, *types) as Response<T>
        if (data.isNotOK) {
            throw ResponseException(data.code, data.message)
        }
        // When the first requested type is Unit, Unit is returned even if data is null, so only
        // typed results require a payload.
        if (Unit::class.java == types[0]) {
            return Unit as T
        }
        if (data.data == null) {
            // A success code with null data fails here and keeps the server message in the error
            // text.
            throw ParseException(data.code.toString(), "data is null  (${data.message})", response)
        }
        return data.data
    }
}
