/*
 * Binds a LoaderViewState to a CpProcessStatusComponent. Loaded hides it. Loading shows a
 * processing icon, the title and the subtitle, and hides the keyboard. Text shows a warning-tinted
 * wait icon with the same texts. Titles and subtitles are resolved from TextResource using the
 * view's resources.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.isVisible
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.paymentsdk.R

internal fun CpProcessStatusComponent.applyLoaderState(loaderViewState: LoaderViewState) {
    when (loaderViewState) {
        LoaderViewState.Loaded -> isVisible = false
        is LoaderViewState.Loading -> {
            isVisible = true
            icon = CpProcessStatusComponent.Status.Processing
            bindTitle(loaderViewState.title)
            bindSubtitle(loaderViewState.subtitle)
            // Only the Loading state hides the keyboard; Text leaves it as it is.
            hideKeyboard()
        }
        is LoaderViewState.Text -> {
            isVisible = true
            icon = CpProcessStatusComponent.Status.Icon(
                drawableRes = R.drawable.cp_ic_wait,
                tintRes = R.color.cp_icon_warning
            )
            bindTitle(loaderViewState.title)
            bindSubtitle(loaderViewState.subtitle)
        }
    }
}

internal fun CpProcessStatusComponent.bindTitle(resourceString: TextResource) {
    title = resourceString.resolveText(resources)
}

internal fun CpProcessStatusComponent.bindSubtitle(resourceString: TextResource) {
    subtitle = resourceString.resolveText(resources)
}
