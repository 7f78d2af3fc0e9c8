/*
 * Describes what the drawer should do with its selected menu item as one of three cases, each able
 * to travel through a Parcel. Retain and Reset are singletons carrying no data, so reading one
 * back returns the same instance. PickNew carries one DrawerMenuItem, written as a nested
 * Parcelable.
 */
package com.meldalor.drawer.api

import android.os.Parcel
import android.os.Parcelable

sealed class DrawerMenuItemPolicy : Parcelable {
    object Retain : DrawerMenuItemPolicy() {
        @JvmField
        val CREATOR: Parcelable.Creator<Retain> = object : Parcelable.Creator<Retain> {
            override fun createFromParcel(parcel: Parcel): Retain {
                // Consumes the int that writeToParcel wrote and ignores its value, returning the
                // singleton so identity checks against Retain still hold after a round trip.
                parcel.readInt()
                return Retain
            }

            override fun newArray(size: Int): Array<Retain?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class PickNew(val item: DrawerMenuItem) : DrawerMenuItemPolicy() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(item, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PickNew> = object : Parcelable.Creator<PickNew> {
                override fun createFromParcel(parcel: Parcel): PickNew {
                    // Reads the item back with this class's loader; the !! throws
                    // NullPointerException if the parcel held null in that position.
                    return PickNew(parcel.readParcelable(PickNew::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<PickNew?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    object Reset : DrawerMenuItemPolicy() {
        @JvmField
        val CREATOR: Parcelable.Creator<Reset> = object : Parcelable.Creator<Reset> {
            override fun createFromParcel(parcel: Parcel): Reset {
                parcel.readInt()
                return Reset
            }

            override fun newArray(size: Int): Array<Reset?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
