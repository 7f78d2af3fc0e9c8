/*
 * Shows rules, terms-and-conditions or user-page content as a scrolling list of widgets. The
 * payload in the fragment arguments decides the toolbar icon, the title and whether a rules
 * delegate is created. The view model's title and content streams feed updateTitle and
 * updateContent, which turn each content item into a list model. getContentBuilder turns nested
 * native content blocks into plain views, and it does this recursively. Link clicks go to
 * onLinkClickListener, which hands the URI to the intent handler or opens an external web screen.
 * The binding and the rules delegate live only between onCreateContentView and onDestroyView.
 */
package com.solrerix.ui.native_content.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.theme.FragmentToolbarBurgerClickListener
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory
import com.solrerix.ui.native_content.api.INativeRulesViewDelegate
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.native_content.impl.databinding.FNativeRulesBinding
import com.solrerix.ui.native_content.widget.R
import com.solrerix.ui.native_content.widget.rules.NativeRulesVO
import com.solrerix.ui.native_content.widget.rules.NativeRulesWidget_
import com.solrerix.ui.native_content.widget.user_pages.INativeContentBuilder
import com.solrerix.ui.native_content.widget.user_pages.NativeContentButtonVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentButtonWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentImageVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentImageWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentListItemVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentListItemWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentQuoteVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentQuoteWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentSpoilerVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentSpoilerWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentWidget_
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderWidget_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.HasDrawerItemDescription
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NativeContentFragment : Hilt_NativeContentFragment<INativeContentViewModel>(), HasDrawerItemDescription {

    companion object {

        /**
         * A fragment whose arguments hold no payload throws UninitializedPropertyAccessException
         * the first time payload is read, for example in onToolbarCreated.
         */
        fun instantiate(payload: NativeContentPayloadV2): NativeContentFragment =
            NativeContentFragment().addPayload(payload)
    }

    /**
     * Kept so that updateTitle can change the title later. It stays null until onToolbarCreated
     * runs, and updateTitle ignores titles that arrive before then.
     */
    private var toolbar: Toolbar? = null

    @Inject
    lateinit var appFeatures: IAppFeatures
    @Inject
    lateinit var urlFormatter: IUrlFormatter
    @Inject
    lateinit var footerViewDelegateFactory: IFooterViewDelegateFactory
    @Inject
    lateinit var nativeRulesFactory: INativeRulesViewDelegateFactory
    @Inject
    lateinit var intentHandler: IIntentHandler

    private var footerViewDelegate: IFooterViewDelegate? = null
    private var nativeRulesViewDelegate: INativeRulesViewDelegate? = null
    /**
     * Holds the last NativeContentVO or NativeRulesVO added to the list, so the next one can be
     * compared with it. It is not cleared in onDestroyView, so a rebuilt view that gets equal
     * content does not jump back to the top.
     */
    private var currentContent: IViewObjectV2? = null

    private var _binding: FNativeRulesBinding? = null
    /**
     * Throws outside the view lifecycle. Delayed or asynchronous callbacks therefore read _binding
     * with safe calls instead.
     */
    private val binding: FNativeRulesBinding get() = _binding!!

    /**
     * Set while models are built in updateContent, then read and reset by scrollToStart.
     */
    private var needScrollToStart: Boolean = false
    /**
     * Read once and then cached. If the key is missing, the first access fails instead of
     * returning null.
     */
    private val payload: NativeContentPayloadV2 by lazy {
        arguments?.getParcelable<NativeContentPayloadV2>("payload")
            ?: throw UninitializedPropertyAccessException("${NativeContentPayloadV2::class.java.canonicalName} missing")
    }

    override val viewModelClass: Class<out BaseViewModelV2> = NativeContentViewModel::class.java
    /**
     * Tells the drawer to select the Rules item while this screen is shown.
     */
    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy>(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Rules))

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        this.toolbar = toolbar
        // Resolved against the context here, because only USER_PAGES uses it, and it may be null.
        val title = payload.title?.get(requireContext())

        // When the screen was opened from the drawer, the navigation icon reopens the drawer
        // through the activity. Otherwise it goes back. If the activity does not implement the
        // burger listener, the click does nothing.
        if (payload.fromDrawerMenuItem) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_menu)
            toolbar.setNavigationOnClickListener { (activity as? FragmentToolbarBurgerClickListener)?.onFragmentToolbarBurgerClick() }
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
            toolbar.setNavigationOnClickListener { router.back() }
        }

        // Rules and terms get fixed string resources. USER_PAGES with a null title leaves the
        // toolbar empty until the view model emits a title to updateTitle. Any other type keeps
        // whatever title the base class set.
        when (payload.contentType) {
            NativeRuleType.RULE -> toolbar.setTitle(R.string.section_rules)
            NativeRuleType.TERMS_AND_CONDITIONS -> toolbar.setTitle(R.string.section_terms_and_conditions)
            NativeRuleType.USER_PAGES -> {
                if (title != null) {
                    toolbar.setTitle(title)
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be assigned before binding.root is returned below, because the binding getter
        // throws while _binding is null.
        _binding = FNativeRulesBinding.inflate(inflater, container, false)
        when (payload.contentType) {
            NativeRuleType.RULE, NativeRuleType.TERMS_AND_CONDITIONS -> {
                // The rules delegate is created only for rules and terms content. It is released
                // with the view and rebuilt for each new one.
                if (nativeRulesViewDelegate == null) {
                    nativeRulesViewDelegate = nativeRulesFactory.createNativeRulesViewDelegate(
                        viewLifecycleOwner,
                        viewModel,
                        payload.contentType,
                        null,
                        router,
                        intentHandler,
                        requireContext()
                    )
                }
            }
            else -> {
            }
        }
        // Like the rules delegate, the footer delegate is recreated with every new view.
        footerViewDelegate = footerViewDelegateFactory.createFooterViewDelegate(
            viewLifecycleOwner,
            viewModel,
            null,
            router,
            intentHandler,
            requireContext(),
            ScreenRole.Primary()
        )
        return binding.root
    }

    /**
     * Dropping the rules delegate makes the next onCreateContentView build one tied to the new
     * viewLifecycleOwner. Clearing _binding makes late callbacks see null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        nativeRulesViewDelegate = null
    }

    /**
     * Each emission of title goes to updateTitle, and each emission of content goes to
     * updateContent.
     */
    override fun onBindViewModel(viewModel: INativeContentViewModel) {
        viewModel.title.bindTo(::updateTitle)
        viewModel.content.bindTo(::updateContent)
    }

    /**
     * Only user pages take their title from the view model. Rules and terms keep the resource
     * title set in onToolbarCreated.
     */
    private fun updateTitle(title: String) {
        if (payload.contentType == NativeRuleType.USER_PAGES) {
            toolbar?.title = title
        }
    }

    /**
     * Each emission rebuilds the whole model list in the order the items arrive, and item types
     * not matched below are dropped.
     */
    private fun updateContent(items: List<IViewObjectV2>) {
        binding.nativeContentRv.withModels {
            items.forEach { vo ->
                when (vo) {
                    is SponsorLoaderVO -> SponsorLoaderWidget_()
                        .id(vo.id)
                        .viewObject(vo)
                        .addTo(this)

                    is NativeContentVO -> {
                        // For example, on the first emission currentContent is null, so the flag
                        // becomes true. A later emission with an equal VO sets it to false, and a
                        // different VO sets it to true again. An emission with no content VO
                        // leaves the flag unchanged.
                        needScrollToStart = currentContent == null || currentContent != vo
                        currentContent = vo

                        NativeContentWidget_()
                            .id(vo.id)
                            .viewObject(vo)
                            .nativeContentBuilder(getContentBuilder())
                            .addTo(this)
                    }

                    is NativeRulesVO -> {
                        needScrollToStart = currentContent == null || currentContent != vo
                        currentContent = vo

                        // The id includes the content type, so rules and terms models get distinct
                        // ids.
                        NativeRulesWidget_()
                            .id("${vo.id}_${payload.contentType}")
                            .viewObject(vo)
                            .onRuleLinkClickListener(this@NativeContentFragment::onRuleLinkClickListener)
                            .onLinkClickListener { url -> nativeRulesViewDelegate?.onLinkClickListener(url) }
                            .addTo(this)
                    }

                    is ProblemStateVO -> ProblemStateWidget_()
                        .id(vo.id)
                        .viewObject(vo)
                        .addTo(this)

                    is FooterVO -> {
                        // The footer actions are forwarded to the footer delegate. Clicks are
                        // ignored if the delegate is null.
                        FooterWidget_()
                            .id("${vo.id}_${payload.contentType}")
                            .viewObject(vo)
                            .onFooterRollClickListener { direction -> footerViewDelegate?.onFooterRollClick(direction) }
                            .onPhoneButtonClickListener { phone -> footerViewDelegate?.onPhoneOrEmailButtonClick(phone) }
                            .onEmailButtonClickListener { mail -> footerViewDelegate?.onPhoneOrEmailButtonClick(mail) }
                            .onLinkClickListener { link -> footerViewDelegate?.onLinkClickListener(link) }
                            .addTo(this)
                    }
                }
            }

            // Runs inside withModels after every model is added, so it sees the flag as set by
            // this emission.
            scrollToStart(needScrollToStart)
        }
    }

    /**
     * Each call returns a new builder. Nested list items, quotes, spoilers and tables get their
     * own builder, so their children are built the same way, recursively. For example, a top-level
     * block with isMainPage true pads its children by 16dp, while nested content gets 0. Spoiler
     * and divider widgets never receive padding.
     */
    private fun getContentBuilder(): INativeContentBuilder = INativeContentBuilder { context, containerView, viewList, isMainPage ->
        val horizontalPadding = if (isMainPage) context.dip(16) else 0

        // Clears old children first, so rebuilding the same container does not duplicate views.
        containerView.removeAllViews()
        viewList.forEach { vo ->
            val view = when (vo) {
                is DividerVO -> DividerWidget(context).apply {
                    // Dividers take their state through acceptState and need no afterPropsSet
                    // call.
                    acceptState(vo)
                }
                is NativeContentImageVO -> NativeContentImageWidget(context).apply {
                    setViewObject(vo)
                    setHorizontalPadding(horizontalPadding)
                    setOnImageClickListener(this@NativeContentFragment::onLinkClickListener)
                    // afterPropsSet is called after every setter, so the widget renders with all
                    // of its properties in place.
                    afterPropsSet()
                }
                is NativeContentListItemVO -> NativeContentListItemWidget(context).apply {
                    setViewObject(vo)
                    setHorizontalPadding(horizontalPadding)
                    setNativeContentBuilder(getContentBuilder())
                    afterPropsSet()
                }
                is NativeContentQuoteVO -> NativeContentQuoteWidget(context).apply {
                    setViewObject(vo)
                    setHorizontalPadding(horizontalPadding)
                    setNativeContentBuilder(getContentBuilder())
                    afterPropsSet()
                }
                is NativeContentSpoilerVO -> NativeContentSpoilerWidget(context).apply {
                    setViewObject(vo)
                    setNativeContentBuilder(getContentBuilder())
                    afterPropsSet()
                }
                is NativeContentTextVO -> NativeContentTextWidget(context).apply {
                    setViewObject(vo)
                    setHorizontalPadding(horizontalPadding)
                    setOnLinkClickListener(this@NativeContentFragment::onLinkClickListener)
                    afterPropsSet()
                }
                is NativeContentTableVO -> NativeContentTableWidget(context).apply {
                    setViewObject(vo)
                    setNativeContentBuilder(getContentBuilder())
                    setHorizontalPadding(horizontalPadding)
                    afterPropsSet()
                }
                is NativeContentButtonVO -> NativeContentButtonWidget(context).apply {
                    setViewObject(vo)
                    setHorizontalPadding(horizontalPadding)
                    setOnButtonClickListener(this@NativeContentFragment::onLinkClickListener)
                    afterPropsSet()
                }
                else -> null
            }

            // View objects of unknown types map to null and are skipped.
            if (view != null) containerView.addView(view)
        }
    }
    private fun onLinkClickListener(url: String) {
        // mailto and tel links are used as they are. Any other URL is resolved against
        // siteBaseUrl. For example, a relative path becomes a full site URL, and if the formatter
        // returns null the click is silently ignored.
        val link = when {
            url.startsWith("mailto") || url.startsWith("tel") -> url
            else -> urlFormatter.format(appFeatures.siteBaseUrl, url)?.fullUrl ?: return
        }

        val uri = link.toUri()
        // URIs the intent handler accepts go to its default handler, and the result of subscribe
        // is not kept. All other links open an external web screen.
        if (intentHandler.uriCanBeHandled(uri)) {
            intentHandler.handleUriWithDefaultHandler(context, router, link, null, null, null).subscribe()
        } else {
            router.openScreen(WebPayload.external(link))
        }
    }
    /**
     * The offset is a target vertical position inside the list, so the current scroll offset is
     * subtracted to get the distance. For example, a target of 1200 with the list already scrolled
     * to 300 smooth-scrolls by 900.
     */
    private fun onRuleLinkClickListener(offset: Int) {
        _binding
            ?.nativeContentRv
            ?.smoothScrollBy(
                0,
                offset - binding.nativeContentRv.computeVerticalScrollOffset()
            )
    }
    /**
     * The flag is reset before posting, so repeated calls in one build queue at most one jump. The
     * 200 ms delayed runnable reads _binding again, because the view may be destroyed by then.
     */
    private fun scrollToStart(isScrollNeeded: Boolean) {
        if (isScrollNeeded) {
            needScrollToStart = false
            _binding?.nativeContentRv?.postDelayed({ _binding?.nativeContentRv?.scrollToPosition(0) }, 200)
        }
    }
}
