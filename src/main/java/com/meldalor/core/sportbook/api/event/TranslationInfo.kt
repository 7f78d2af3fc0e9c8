/*
 * Sorts a set of translation provider ids into categories and exposes flags for the kinds of
 * streams available. The init block reads `providers` once and fills the private-set fields, and
 * the computed properties read those fields. Only `providers` goes through the Parcel, so the
 * recreated object runs init again and gets the same derived state. When
 * `DebugConfig.mockAudioTranslations` is on, unknown providers also count as audio.
 */
package com.meldalor.core.sportbook.api.event

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.DebugConfig

data class TranslationInfo(
    val providers: Set<Int>
) : Parcelable {

    /**
     * Holds only ids 7 or 15, and is set once by init.
     */
    var webProviderIds: Set<Int> = emptySet()
        private set
    var unknownProviderIds: Set<Int> = emptySet()
        private set

    var hasUnknownProvider: Boolean = false
        private set
    var hasWebProvider: Boolean = false
        private set
    /**
     * Private, unlike the other flags; outside code sees it only through `hasAudioStream`.
     */
    private var hasAudioProvider: Boolean = false
    var hasMatchCenterStream: Boolean = false
        private set

    val hasVideoStream: Boolean
        get() = hasUnknownProvider || hasWebProvider

    val hasAudioStream: Boolean
        get() = if (DebugConfig.mockAudioTranslations) hasUnknownProvider else hasAudioProvider

    /**
     * With the mock flag off this is always 13, whether or not 13 is in `providers`; with it on it
     * is the first unknown id, or null if there is none.
     */
    val audioTranslationId: Int?
        get() = if (DebugConfig.mockAudioTranslations) unknownProviderIds.firstOrNull() else AUDIO_TRANSLATION_PROVIDER_ID

    /**
     * Example: providers {6, 7, 42} give hasMatchCenterStream, hasWebProvider, webProviderIds {7}
     * and unknownProviderIds {42}, so hasVideoStream is true.
     */
    init {
        val webProviderIds = mutableSetOf<Int>()
        val unknownProviderIds = mutableSetOf<Int>()

        providers.forEach {
            when (it) {
                MATCH_CENTER_PROVIDER_ID -> {
                    hasMatchCenterStream = true
                }
                WEB_TRANSLATION_PROVIDER_ID_7 -> {
                    hasWebProvider = true
                    webProviderIds.add(WEB_TRANSLATION_PROVIDER_ID_7)
                }
                AUDIO_TRANSLATION_PROVIDER_ID -> {
                    hasAudioProvider = true
                }
                WEB_TRANSLATION_PROVIDER_ID_15 -> {
                    hasWebProvider = true
                    webProviderIds.add(WEB_TRANSLATION_PROVIDER_ID_15)
                }
                else -> {
                    hasUnknownProvider = true
                    unknownProviderIds.add(it)
                }
            }
        }
        this.webProviderIds = webProviderIds
        this.unknownProviderIds = unknownProviderIds
    }

    override fun describeContents() = 0

    /**
     * Writes the count and then each id, in the order that `createFromParcel` reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(providers.size)
        providers.forEach { parcel.writeInt(it) }
    }

    companion object {
        const val MATCH_CENTER_PROVIDER_ID = 6
        const val WEB_TRANSLATION_PROVIDER_ID_7 = 7
        const val AUDIO_TRANSLATION_PROVIDER_ID = 13
        const val WEB_TRANSLATION_PROVIDER_ID_15 = 15

        @JvmField val CREATOR =
            object : Parcelable.Creator<TranslationInfo> {
                override fun newArray(size: Int) = arrayOfNulls<TranslationInfo>(size)

                override fun createFromParcel(parcel: Parcel): TranslationInfo {
                    val size = parcel.readInt()
                    // A LinkedHashSet keeps the ids in the order they were written.
                    val items = LinkedHashSet<Int>(size)
                    for (i in 0 until size) {
                        items.add(parcel.readInt())
                    }
                    return TranslationInfo(items)
                }
            }
    }
}
