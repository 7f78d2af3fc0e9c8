package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The full-screen progress of a payment screen: hidden ([Loaded]), a spinner with texts
 * ([Loading]) or a waiting notice with texts ([Text], e.g. a "wait" action). The other names the
 * screens use are these three.
 */
internal sealed class LoaderViewState : Parcelable {

    @Parcelize
    object Loaded : LoaderViewState()

    @Parcelize
    data class Loading(val title: TextResource, val subtitle: TextResource) : LoaderViewState() {
        companion object {
            /** "Please wait" and no subtitle. */
            fun create(): Loading = Loading(TextResource.Res(R.string.cp_please_wait), TextResource.Res(R.string.cp_empty))
        }
    }

    @Parcelize
    data class Text(val title: TextResource, val message: TextResource) : LoaderViewState() {
        val subtitle: TextResource get() = message

        companion object {
            fun create(): Text = Text(TextResource.Res(R.string.cp_please_wait), TextResource.Res(R.string.cp_empty))

            fun initial(): Text = create()
        }
    }

    typealias LoaderViewStateLoaded = Loaded
    typealias Hidden = Loaded
    typealias Default = Loading
    typealias LoaderViewStateLoading = Loading
    typealias PaymentMethodType = Text
}
