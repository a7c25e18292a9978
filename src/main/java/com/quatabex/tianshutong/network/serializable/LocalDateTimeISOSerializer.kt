/*
 * Stores a LocalDateTime as an ISO offset date-time string, adding the device zone's current
 * offset when writing. When reading, it keeps only the date and time fields and drops the offset.
 */
package com.quatabex.tianshutong.network.serializable

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = LocalDateTime::class)
class LocalDateTimeISOSerializer : KSerializer<LocalDateTime> {

    private val isoDateFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        // The device zone's offset is attached, so deserialize reads back the same wall-clock time.
        encoder.encodeString(value.atZone(ZoneId.systemDefault()).format(isoDateFormatter))
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // The input must carry an offset, or a DateTimeParseException is thrown. No zone
        // conversion happens: a value written with +08:00 and read in a zone at +01:00 keeps its
        // original hour.
        return LocalDateTime.parse(decoder.decodeString(), isoDateFormatter)
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)
}
