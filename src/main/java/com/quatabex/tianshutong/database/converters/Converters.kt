/*
 * Room converters that store Boolean as integer 1 or 0 and store LocalDateTime as text through
 * formatAuto and parseAuto with "zh". Null passes through as null in both directions.
 */
package com.quatabex.tianshutong.database.converters

import androidx.room.TypeConverter
import com.quatabex.tianshutong.time.formatAuto
import com.quatabex.tianshutong.time.parseAuto
import java.time.LocalDateTime

class Converters {

    @TypeConverter
    fun fromBoolean(value: Boolean?): Int? {
        return value?.let { if (it) 1 else 0 }
    }

    @TypeConverter
    fun fromLocalDateTime(dateTime: LocalDateTime?): String? {
        return dateTime?.formatAuto("zh")
    }

    @TypeConverter
    fun toBoolean(value: Int?): Boolean? {
        // Any stored integer other than 1 or 0 reads back as null, so 2 gives null.
        return value?.let {
            when (it) {
                1 -> true
                0 -> false
                else -> null
            }
        }
    }

    @TypeConverter
    fun toLocalDateTime(dateTimeString: String?): LocalDateTime? {
        // Reading works only if parseAuto accepts the text that formatAuto wrote.
        return dateTimeString?.parseAuto("zh")
    }

}
