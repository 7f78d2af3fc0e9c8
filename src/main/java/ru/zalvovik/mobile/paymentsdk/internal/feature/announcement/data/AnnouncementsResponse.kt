package ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** GET info/announcements: the notice shown above a payment form; no text means nothing to show. */
@Serializable
@Parcelize
internal data class AnnouncementsResponse(
    val text: String? = null,
) : Parcelable {
    val announcementText: String? get() = text
    val message: String? get() = text
}
