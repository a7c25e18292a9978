/*
 * Export choices that registerReceiverAuto maps to registration flags; Default sends none.
 */
package com.quatabex.tianshutong.expand

enum class ReceiverExported {
    NOT_EXPORTED,
    EXPORTED,
    Default
}
