/*
 * Shows a bottom-sheet dialog listing mandatory bookmaker banners that come from the view model's
 * state. setupUi binds the views and observes state. renderState switches between progress,
 * message and banner list. renderBanners inflates a layout per banner type, and setupBanner fills
 * in its texts and click handling. A click dismisses the sheet, then routes external links to a
 * web screen and deep links through the intent handler.
 */
package com.meldalor.mandatorybookmakerbanners.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBanner
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerLinkType
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerType
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.asHtml
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.feature.mandatorybookmakerbanners.impl.fon.R
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel.IMandatoryBookmakerBannersViewModel
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel.MandatoryBookmakerBannersState
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel.MandatoryBookmakerBannersViewModel
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.top.api.ui.data.TopPayload
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass
import javax.inject.Inject

@AndroidEntryPoint
internal class MandatoryBookmakerBannersDialogFragment :
    Hilt_MandatoryBookmakerBannersDialogFragment<IMandatoryBookmakerBannersViewModel>() {

    /**
     * Tells the base fragment which view model class to obtain as viewModel.
     */
    override fun getViewModelClass(): KClass<MandatoryBookmakerBannersViewModel> =
        MandatoryBookmakerBannersViewModel::class

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var appFeatures: IAppFeatures

    private lateinit var bannersContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var errorView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseBottomSheetDialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Sets the sheet's maximum width to match the parent so it can span the full screen
            // width.
            behavior.maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cloned inflater wraps the context in AppTheme, so the layout resolves its theme
        // attributes from that style whatever theme the host uses.
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(inflater.context, R.style.AppTheme)
        )
        return themedInflater.inflate(R.layout.f_mandatory_bookmaker_banners, container, false)
    }

    /**
     * The lateinit views must be assigned before observing, because renderState reads them.
     * Observing with viewLifecycleOwner stops updates once the view is destroyed.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        bannersContainer = view.findViewById(R.id.mandatory_bookmaker_banners_container)
        progressBar = view.findViewById(R.id.mandatory_bookmaker_banners_progress)
        errorView = view.findViewById(R.id.mandatory_bookmaker_banners_error)

        view.findViewById<View>(R.id.mandatory_bookmaker_banners_main_button).setOnClickListener {
            // The sheet is dismissed before the top screen opens.
            dismiss()
            router.openScreen(TopPayload()) {
                ScreenConfig.primaryForwardMain
            }
        }

        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    /**
     * Each state leaves exactly one of the progress bar, the message view and the banner container
     * visible.
     */
    private fun renderState(state: MandatoryBookmakerBannersState) {
        when (state) {
            MandatoryBookmakerBannersState.Loading -> {
                progressBar.isVisible = true
                errorView.isGone = true
                bannersContainer.isGone = true
            }
            is MandatoryBookmakerBannersState.Content -> {
                progressBar.isGone = true
                // An empty list reuses errorView to show an empty message instead of a blank
                // container.
                if (state.banners.isEmpty()) {
                    bannersContainer.isGone = true
                    errorView.setText(R.string.mandatory_bookmaker_banners_empty)
                    errorView.isVisible = true
                } else {
                    errorView.isGone = true
                    bannersContainer.isVisible = true
                    renderBanners(state.banners)
                }
            }
            MandatoryBookmakerBannersState.Error -> {
                progressBar.isGone = true
                bannersContainer.isGone = true
                errorView.setText(R.string.mandatory_bookmaker_banners_unavailable)
                errorView.isVisible = true
            }
        }
    }

    private fun renderBanners(banners: List<MandatoryBookmakerBanner>) {
        // Old banner views are removed first, so a repeated Content emission replaces the list
        // rather than appending to it.
        bannersContainer.removeAllViews()
        val layoutInflater = LayoutInflater.from(bannersContainer.context)
        // Inflating with the container as parent but without attaching gives LinearLayout params,
        // and each view is added only after setupBanner has bound it.
        banners.forEach { banner ->
            val bannerView = layoutInflater.inflate(
                getBannerLayout(banner.type),
                bannersContainer,
                false
            )
            setupBanner(bannerView, banner)
            bannersContainer.addView(bannerView)
        }
    }

    private fun getBannerLayout(type: MandatoryBookmakerBannerType): Int {
        // The when is exhaustive over the enum, so a new banner type fails to compile until it is
        // given a layout here.
        return when (type) {
            MandatoryBookmakerBannerType.MINFIN_INFO -> R.layout.v_minfin_info
            MandatoryBookmakerBannerType.SELF_LIMITATION -> R.layout.v_self_limitation
            MandatoryBookmakerBannerType.RESPONSIBLE_GAME -> R.layout.v_responsible_gaming_banner
        }
    }

    private fun setupBanner(view: View, banner: MandatoryBookmakerBanner) {
        // The title lookup uses a safe call, so a banner layout without title_tv is skipped.
        // Description and action views are used directly.
        view.findViewById<MaterialTextView>(R.id.title_tv)?.apply {
            text = banner.caption.replace("", "").replace("", "").asHtml()
            // Blank captions hide the title; for example, a caption of "  " leaves it gone.
            isVisible = banner.caption.isNotBlank()
        }
        view.findViewById<MaterialTextView>(R.id.description_tv).apply {
            text = banner.note.replace("", "").replace("", "").asHtml()
            isVisible = banner.note.isNotBlank()
        }
        view.findViewById<MaterialTextView>(R.id.action_b).apply {
            // Without a link the action text is empty and the button is hidden.
            text = (banner.link?.caption.orEmpty()).replace("", "").replace("", "").asHtml()
            isVisible = banner.link != null
            // The action button and the whole banner share the same click handler. No listener is
            // attached when there is no link, and the banner is not focusable.
            setOnClickListener(if (banner.link != null) View.OnClickListener { onBannerClicked(banner) } else null)
        }
        view.isFocusable = banner.link != null
        view.setOnClickListener(if (banner.link != null) View.OnClickListener { onBannerClicked(banner) } else null)
    }

    private fun onBannerClicked(banner: MandatoryBookmakerBanner) {
        // Returns early when there is no link. Otherwise the sheet is dismissed before navigating.
        val link = banner.link ?: return
        dismiss()
        when (link.type) {
            MandatoryBookmakerBannerLinkType.EXTERNAL -> {
                router.openScreen(WebPayload.external(link.value.getExternalUrl()))
            }
            MandatoryBookmakerBannerLinkType.DEEPLINK -> {
                // subscribe() is needed to start the returned work; the subscription itself is not
                // kept.
                intentHandler.handleUriWithDefaultHandler(
                    requireContext(),
                    router,
                    link.value.getDeepLinkUrl()
                ).subscribe()
            }
        }
    }

    // Relative links are resolved against the site base URL
    private fun String.getDeepLinkUrl(): String {
        return when {
            startsWith("http://") || startsWith("https://") -> this
            startsWith("?") -> appFeatures.siteBaseUrl + this
            else -> "${appFeatures.siteBaseUrl.trimEnd(*charArrayOf())}/${trimStart(*charArrayOf())}"
        }
    }

    private fun String.getExternalUrl(): String {
        return if (startsWith("http://") || startsWith("https://")) {
            this
        } else {
            "https://${trimStart(*charArrayOf())}"
        }
    }

    companion object {
        fun instantiate(
            payload: MandatoryBookmakerBannersPayload
        ): MandatoryBookmakerBannersDialogFragment {
            // Returns a new fragment with the payload attached through addPayload.
            return MandatoryBookmakerBannersDialogFragment().addPayload(payload)
        }
    }
}
