/*
 * Serializes LocalDateTime as a plain "yyyy-MM-dd HH:mm:ss" string with no zone, and parses that
 * same shape back.
 */
package com.quatabex.tianshutong.network.serializable

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = LocalDateTime::class)
class LocalDateTimeSerializer : KSerializer<LocalDateTime> {

    private val zhFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        // Fractional seconds are not part of the pattern, so a round trip loses sub-second
        // precision.
        encoder.encodeString(value.format(zhFormatter))
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Parsing needs the exact pattern: a T separator, missing seconds or trailing fractions
        // cause a DateTimeParseException.
        return LocalDateTime.parse(decoder.decodeString(), zhFormatter)
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)
}
