/*
 * Boolean helpers that run a block only when the value is true or false and return the value for
 * chaining, plus an if-else value picker.
 */
package com.quatabex.tianshutong.expand

inline fun Boolean.isFalse(block: () -> Unit): Boolean {
    if (!this) {
        block.invoke()
    }
    return this
}

inline fun Boolean.isTrue(block: () -> Unit): Boolean {
    if (this) {
        block.invoke()
    }
    return this
}

fun <T> Boolean.ternary(trueValue: T, falseValue: T): T {
    return if (this) trueValue else falseValue
}
