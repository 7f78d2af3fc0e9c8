/*
 * Describes a web screen for navigation: its URL, title, optional drawer policy and flags, packed
 * into a Parcel and rebuilt from one. Callers build it through the public secondary constructor or
 * the companion factories, because the primary constructor is private. Both factories remove every
 * whitespace character from the URL first. writeToParcel and Creator.createFromParcel must handle
 * the fields in the same order, or the values are read back shifted.
 */
package com.meldalor.core.impl.fon.web.ui.view.data

import android.os.Parcel
import android.os.Parcelable
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.navigation.api.screen.BaseScreenPayload

class WebPayload private constructor(
    val url: String,
    val title: IStringVO,
    val drawerMenuItemPolicy: DrawerMenuItemPolicy?,
    val isEmbedded: Boolean,
    val inAppMessageId: String? = null,
    val isIgnoreSSL: Boolean = false,
    val urlAlias: String? = null,
): BaseScreenPayload(ScreenKind.WEB) {

    /**
     * Wraps the plain title in IStringVO.Plain and leaves inAppMessageId, isIgnoreSSL and urlAlias
     * at their defaults; unlike the factories, it keeps the URL as given.
     */
    constructor(
        url: String,
        title: String,
        drawerMenuItemPolicy: DrawerMenuItemPolicy?,
        isEmbedded: Boolean
    ) : this(
        url = url,
        title = IStringVO.Plain(title),
        drawerMenuItemPolicy = drawerMenuItemPolicy,
        isEmbedded = isEmbedded
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeSerializable(title)
        parcel.writeParcelable(drawerMenuItemPolicy, flags)
        // Booleans go out as 1 or 0 and are read back as non-zero, so each write here must match a
        // read in Creator in the same position.
        parcel.writeInt(if (isEmbedded) 1 else 0)
        parcel.writeString(inAppMessageId)
        parcel.writeInt(if (isIgnoreSSL) 1 else 0)
        parcel.writeString(urlAlias)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WebPayload> = Creator()

        /**
         * Builds an embedded payload (isEmbedded true); for example " x y/z " becomes "xy/z".
         */
        fun internal(
            url: String,
            title: IStringVO = emptyStringVO(),
            drawerMenuItemPolicy: DrawerMenuItemPolicy? = null,
            inAppMessageId: String? = null,
            isIgnoreSSL: Boolean = false,
            urlAlias: String? = null,
        ) = WebPayload(
            url = url.filterNot(Char::isWhitespace),
            title = title,
            drawerMenuItemPolicy = drawerMenuItemPolicy,
            isEmbedded = true,
            inAppMessageId = inAppMessageId,
            isIgnoreSSL = isIgnoreSSL,
            urlAlias = urlAlias,
        )

        /**
         * Builds a non-embedded payload with an empty title and no drawer policy, using the
         * secondary constructor.
         */
        fun external(
            url: String
        ) = WebPayload(
            url = url.filterNot(Char::isWhitespace),
            title = "",
            drawerMenuItemPolicy = null,
            isEmbedded = false
        )
    }

    class Creator : Parcelable.Creator<WebPayload> {

        /**
         * The !! on url throws if the parcel holds null there; writeToParcel always writes the
         * non-null url first.
         */
        override fun createFromParcel(parcel: Parcel) = WebPayload(
            url = parcel.readString()!!,
            title = parcel.readSerializable() as IStringVO,
            drawerMenuItemPolicy = parcel.readParcelable(WebPayload::class.java.classLoader),
            isEmbedded = parcel.readInt() != 0,
            inAppMessageId = parcel.readString(),
            isIgnoreSSL = parcel.readInt() != 0,
            urlAlias = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<WebPayload>(size)
    }
}
