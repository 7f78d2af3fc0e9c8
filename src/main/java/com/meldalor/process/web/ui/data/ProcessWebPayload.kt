/*
 * Screen payload for the web process screen: a required URL plus one of three process kinds, each
 * written to and read from a Parcel by hand. The outer payload writes the URL and then the nested
 * Process through writeParcelable, which records the class name so that readParcelable can find
 * the matching CREATOR. Each kind then writes its own fields. Ident and VideoIdent are singletons
 * that write only a marker, while SignUp writes an optional map of query parameters.
 */
package com.meldalor.process.web.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

class ProcessWebPayload(
    val url: String,
    val process: Process,
) : BaseScreenPayload(ScreenKind.WEB_PROCESS) {

    /**
     * Sealed, so the set of kinds is closed; each subclass provides its own static CREATOR,
     * because that is the field the Parcelable machinery looks up.
     */
    sealed class Process : Parcelable {
        object Ident : Process() {
            override fun describeContents(): Int {
                return 0
            }

            // Для объекта записывается только маркер
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // createFromParcel reads this marker and discards it; writes and reads must stay
                // paired, or the reads after it shift.
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Ident> = object : Parcelable.Creator<Ident> {
                override fun createFromParcel(parcel: Parcel): Ident {
                    parcel.readInt()
                    // Returning the singleton keeps identity checks and when branches working
                    // after unparcelling.
                    return Ident
                }

                override fun newArray(size: Int): Array<Ident?> = arrayOfNulls(size)
            }
        }

        object VideoIdent : Process() {
            override fun describeContents(): Int {
                return 0
            }

            // Для объекта записывается только маркер
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Mirrors Ident: one marker, which VideoIdent's creator reads back.
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<VideoIdent> = object : Parcelable.Creator<VideoIdent> {
                override fun createFromParcel(parcel: Parcel): VideoIdent {
                    parcel.readInt()
                    return VideoIdent
                }

                override fun newArray(size: Int): Array<VideoIdent?> = arrayOfNulls(size)
            }
        }

        data class SignUp(
            val queryParameters: Map<String, String>? = null
        ) : Process() {
            // Формат: флаг наличия карты, размер, затем пары ключ-значение
            constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Example: a map {a=1, b=2} is written as 1, 2, "a", "1", "b", "2"; the
                    // LinkedHashMap rebuilds the entries in that written order.
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String, String>(size)
                    for (i in 0 until size) {
                        // The !! relies on writeToParcel writing keys and values from a
                        // Map<String, String>, so none of them was written as null.
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    map
                }
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val queryParameters = queryParameters
                if (queryParameters == null) {
                    // A 0 marks a null map, unlike an empty map, which writes 1 followed by size
                    // 0.
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(queryParameters.size)
                    for ((key, value) in queryParameters) {
                        parcel.writeString(key)
                        parcel.writeString(value)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * A companion object named CREATOR compiles to the static CREATOR field that
             * Parcelable expects.
             */
            companion object CREATOR : Parcelable.Creator<SignUp> {
                override fun createFromParcel(parcel: Parcel): SignUp = SignUp(parcel)

                override fun newArray(size: Int): Array<SignUp?> = arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The URL must come first, matching the read order in createFromParcel.
        parcel.writeString(url)
        parcel.writeParcelable(process, flags)
    }

    companion object CREATOR : Parcelable.Creator<ProcessWebPayload> {
        override fun createFromParcel(parcel: Parcel): ProcessWebPayload = ProcessWebPayload(
            url = parcel.readString()!!,
            process = parcel.readParcelable(ProcessWebPayload::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<ProcessWebPayload?> = arrayOfNulls(size)
    }
}
