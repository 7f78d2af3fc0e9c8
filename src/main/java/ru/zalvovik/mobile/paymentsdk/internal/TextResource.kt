package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A text shown on screen: either given as is ([Plain]) or as a string resource ([Res]). The other
 * names the screens use (Text/Value, Resource/StringRes) are the same two kinds.
 */
internal sealed class TextResource : Parcelable {

    @Parcelize
    data class Plain(val text: String) : TextResource() {
        val value: String get() = text
    }

    @Parcelize
    data class Res(val resId: Int) : TextResource() {
        val value: Int get() = resId
    }

    typealias Text = Plain
    typealias Value = Plain
    typealias Resource = Res
    typealias StringRes = Res
}
