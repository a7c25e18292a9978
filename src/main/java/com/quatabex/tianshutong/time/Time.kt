package com.quatabex.tianshutong.time

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val zh: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** True once the moment has passed. */
fun isExpired(dateTime: LocalDateTime): Boolean = !LocalDateTime.now().isBefore(dateTime)

/** True when the moment has passed or comes within the margin. */
fun LocalDateTime.isExpired(margin: Duration): Boolean = !LocalDateTime.now().plus(margin).isBefore(this)

/**
 * "zh" is the full date and time that parseAuto("zh") reads back; "auto" shows the time alone for
 * today, the day and time within the year, and the full date otherwise.
 */
fun LocalDateTime.formatAuto(style: String = "auto"): String {
    if (style == "zh") return format(zh)
    val today = LocalDate.now()
    val pattern = when {
        toLocalDate() == today -> "HH:mm"
        year == today.year -> "MM-dd HH:mm"
        else -> "yyyy-MM-dd"
    }
    return format(DateTimeFormatter.ofPattern(pattern))
}

fun String.parseAuto(style: String = "zh"): LocalDateTime =
    if (style == "zh") LocalDateTime.parse(this, zh) else LocalDateTime.parse(this)
