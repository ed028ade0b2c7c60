package com.fenvevo.base.common.util

import java.time.OffsetDateTime

/**
 * Returns a copy of this [OffsetDateTime] set at the start of the day
 * e.g. 2021-11-01T09:35:50+02:00 -> 2021-11-01T00:00:00.000+02:00
 */
fun OffsetDateTime.startOfDay(): OffsetDateTime {
    // The offset is kept and only the time fields change, so the day starts at midnight in that
    // offset.
    return withHour(0)
        .withMinute(0)
        .withSecond(0)
        .withNano(0)
}

/**
 * Returns a copy of this [OffsetDateTime] set at the end of the day
 * e.g. 2021-11-01T09:35:50.720+02:00 -> 2021-11-01T23:59:59.999999999+02:00
 */
fun OffsetDateTime.endOfDay(): OffsetDateTime {
    // Nano 999999999 makes this the last instant of the day, fit for inclusive range ends.
    return withHour(23)
        .withMinute(59)
        .withSecond(59)
        .withNano(999999999)
}
