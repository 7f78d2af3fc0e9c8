/*
 * Describes which content to load by class name, category and the version to load from, and can
 * travel through Android Parcels and Gson, where the version is serialized under the name
 * fromVersion. Equality and hashing use only class name and category, so filters that differ only
 * in version act as the same map key.
 */
package com.meldalor.core.content.api.domain.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ContentFilter(
    val className: String,
    val category: String? = "",
    @field:SerializedName("fromVersion")
    val version: String? = "0"
) : Parcelable {

    // The version is left out so that a filter matches cached entries of any version.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this.javaClass != other.javaClass) return false
        val that = other as ContentFilter
        return this.className == that.className && this.category == that.category
    }

    /**
     * Uses the same two fields as equals so equal filters hash alike; a null category adds 0.
     */
    override fun hashCode(): Int {
        var result = className.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(className)
        dest.writeString(category)
        dest.writeString(version)
    }

    companion object {

        /**
         * Keeps class name and category and turns a null version into "0".
         */
        fun withVersion(originalFilter: ContentFilter, version: String?): ContentFilter =
            ContentFilter(originalFilter.className, originalFilter.category, version ?: "0")

        @JvmField
        val CREATOR: Parcelable.Creator<ContentFilter> =
            object : Parcelable.Creator<ContentFilter> {
                // Reads the strings in the order writeToParcel writes them: className, category,
                // version; a null className makes the !! throw.
                override fun createFromParcel(source: Parcel): ContentFilter {
                    return ContentFilter(source.readString()!!,
                        source.readString(),
                        source.readString())
                }

                override fun newArray(size: Int): Array<ContentFilter?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
