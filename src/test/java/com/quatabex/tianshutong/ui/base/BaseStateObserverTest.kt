/*
 * Checks that BaseStateObserver passes scan results on only while the decoder is decoding, and
 * only the first one. Results and nulls that arrive before that reach no listener.
 */
package com.quatabex.tianshutong.ui.base

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Test
import scan.ScanDecoder

class BaseStateObserverTest {
    @Test
    fun onlyTheFirstResultOfADecodingScanIsDelivered() {
        val delivered = mutableListOf<String>()
        val decoder = ScanDecoder().apply { listener = scan.ScanListener { delivered += it.text } }
        val observer = BaseStateObserver(decoder, 3)
        fun result(text: String) = Result(text, null, null, BarcodeFormat.QR_CODE)

        // Neither a result nor a null delivers anything while decoding is off.
        observer.onChanged(result("idle"))
        observer.onChanged(null)
        decoder.decoding = true
        observer.onChanged(result("first"))
        // After the first delivery, a second result is dropped.
        observer.onChanged(result("second"))
        assertEquals(listOf("first"), delivered)
    }
}
