/*
 * Renders the navigation drawer screen from view model state and turns taps in it into navigation
 * or view model calls. createUi inflates the layout, caches its views, wires the restriction
 * widget and header buttons, and configures the list. setupUi then observes the view model's menu,
 * header, tooltip, profit-bubble and open-screen streams. Menu updates show or hide the fixed
 * buttons, rebuild the navigation buttons and hand the list to an Epoxy builder that calls back
 * into the internal click handlers. The cached views must be assigned before any observer fires,
 * since every observer reads them, and most navigation funnels through openScreen, which closes
 * the drawer first.
 */
package com.meldalor.drawer.impl.ui.view

import android.content.ClipData
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getClipboardManager
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.betting.api.domain.usecase.IBetSellUC
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.core.uikit.widgets.speechbubble.SpeechBubbleWidget
import com.meldalor.drawer.api.DrawerItemDescriptionConsumer
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.drawer.impl.R
import com.meldalor.drawer.impl.ui.data.DrawerMenuItemType
import com.meldalor.drawer.impl.ui.data.DrawerMenuState
import com.meldalor.drawer.impl.ui.data.DrawerMenuState.MenuType
import com.meldalor.drawer.impl.ui.data.DrawerTooltipState
import com.meldalor.drawer.impl.ui.data.DrawerTotalBetsProfitBubbleEvent
import com.meldalor.drawer.impl.ui.data.EuCupButtonState
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPayloadVO
import com.meldalor.drawer.impl.ui.data.SmartFilterButtonState
import com.meldalor.drawer.impl.ui.data.SuperexpressButtonState
import com.meldalor.drawer.impl.ui.holder.DrawerAppUpdateWidget
import com.meldalor.drawer.impl.ui.holder.DrawerLoyaltyMenuItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerNavigationButtonItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerNavigationButtonItemWidget
import com.meldalor.drawer.impl.ui.holder.DrawerPhoneItemVO
import com.meldalor.drawer.impl.ui.internal.DrawerFragmentUtil
import com.meldalor.drawer.impl.ui.viewmodel.DrawerViewModel
import com.meldalor.drawer.impl.ui.viewmodel.IDrawerViewModel
import com.meldalor.drawer.impl.ui.widget.drawerheaderbottom.AuthorizedHeaderBottomWidget
import com.meldalor.drawer.impl.ui.widget.drawerheaderbottom.UnauthorizedHeaderBottomWidget
import com.meldalor.drawer.impl.ui.widget.drawerheadertop.DrawerHeaderBalanceWidget
import com.meldalor.drawer.impl.ui.widget.drawerheadertop.DrawerHeaderTopWidget
import com.meldalor.drawer.impl.ui.widget.drawerheadertop.DrawerHeaderZeroBalanceWidget
import com.meldalor.line.api.ui.ILineTypeExternalChangeConsumer
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.phonechange.api.ui.mapper.ICpsDifferentPhoneInfoToDialogMapper
import com.meldalor.restrictions.api.fon.ui.agent.IIdentStatusWidgetAgent
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.settings.api.ui.data.SettingsPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Hilt injects the fields below into this fragment; acceptPolicy fulfils
 * DrawerItemDescriptionConsumer by forwarding each policy to the view model.
 */
@AndroidEntryPoint
class DrawerFragment : Hilt_DrawerFragment<IDrawerViewModel>(), DrawerItemDescriptionConsumer {

    @Inject
    lateinit var identStatusAgent: IIdentStatusWidgetAgent

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var cpsMapper: ICpsDifferentPhoneInfoToDialogMapper

    @Inject
    lateinit var betSellUC: IBetSellUC

    @Inject
    lateinit var analyticsController: IAnalyticsController

    @Inject
    lateinit var lineTypeExternalChangeConsumer: ILineTypeExternalChangeConsumer

    /**
     * Host of the drawer; openScreen, logout and the phone alert handler all call closeDrawer on
     * it before acting.
     */
    @Inject
    lateinit var drawerHostView: IDrawerHostView

    override val defaultScreenFrameSpec: ScreenFrameSpec
        get() = ScreenFrameSpec(true, false)

    override val viewModelClass: KClass<out ViewModel>
        get() = DrawerViewModel::class

    /**
     * Last menu type rendered, kept so updateDrawerMenu can tell the Epoxy builder when the type
     * switched; it starts as PRIMARY, so a first PRIMARY state counts as unchanged.
     */
    private var currentMenuType: MenuType = MenuType.PRIMARY

    private lateinit var unauthorizedHeaderBottomWidget: UnauthorizedHeaderBottomWidget
    private lateinit var drawerHeaderTopWidget: DrawerHeaderTopWidget
    private lateinit var authorizedHeaderBottomWidget: AuthorizedHeaderBottomWidget
    private lateinit var smartFilterDivider: View
    private lateinit var smartFilterButton: FrameLayout
    private lateinit var smartFilterButtonTitle: MaterialTextView
    private lateinit var superexpressButton: FrameLayout
    private lateinit var superexpressButtonTitle: MaterialTextView
    private lateinit var webGamesDivider: View
    private lateinit var restrictionsDivider: View
    private lateinit var headerBottomDivider: View
    private lateinit var headerTopDivider: View
    private lateinit var drawerTooltip: SpeechBubbleWidget
    private lateinit var drawerTotalBetsProfitBubble: SpeechBubbleWidget
    private lateinit var frameLayoutWithBubbles: FrameLayout
    private lateinit var drawerTopContainer: FrameLayout
    private lateinit var bigChampContainer: FrameLayout
    private lateinit var webGamesContainer: FlexboxLayout
    private lateinit var restrictionWidgetContainer: RestrictionWidgetContainer
    /**
     * Internal rather than private, so it is reachable from elsewhere in the module, not only from
     * this class.
     */
    internal lateinit var recyclerView: EpoxyRecyclerView

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_drawer, container, false).apply {
            // Returning true consumes every touch that reaches the root, so taps on empty drawer
            // areas do not fall through to views behind it.
            setOnTouchListener { _, _ -> true }
            unauthorizedHeaderBottomWidget = findViewById(R.id.unauthorized_header_bottom)
            drawerTopContainer = findViewById(R.id.drawer_top_container)
            // A tap on the top area hides the total bets profit bubble if it is showing.
            drawerTopContainer.setOnClickListener { tryToHideTotalBetsProfitBubble() }
            frameLayoutWithBubbles = findViewById(R.id.frame_layout_with_bubbles)
            drawerHeaderTopWidget = findViewById(R.id.auth_header_top)
            authorizedHeaderBottomWidget = findViewById(R.id.auth_header_bottom)
            smartFilterDivider = findViewById(R.id.smart_filter_divider)
            smartFilterButton = findViewById(R.id.smart_filter_button)
            smartFilterButtonTitle = findViewById(R.id.smart_filter_button_title)
            superexpressButton = findViewById(R.id.superexpress_button)
            superexpressButtonTitle = findViewById(R.id.superexpress_button_title)
            bigChampContainer = findViewById(R.id.big_champ_container)
            webGamesDivider = findViewById(R.id.web_games_divider)
            restrictionsDivider = findViewById(R.id.restrictions_divider)
            webGamesContainer = findViewById(R.id.web_games_container)
            headerBottomDivider = findViewById(R.id.drawer_header_bottom_divider)
            drawerTooltip = findViewById(R.id.drawer_tooltip)
            headerTopDivider = findViewById(R.id.drawer_header_top_divider)
            drawerTotalBetsProfitBubble = findViewById(R.id.speech_bubble_total_bets_profit)
            restrictionWidgetContainer = findViewById(R.id.restriction_widget_container)
            recyclerView = findViewById(R.id.recycler_view)
        }.also {
            initRestrictionWidget()
            initHeader()
            initRecycler()
            // The freshly inflated view has not been laid out yet, so this first call takes the
            // deferred branch and positions the tooltip after its first layout.
            updateDrawerTooltip()
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // While scrolling, the tooltip is re-anchored to follow the app update
                        // item, and any scroll dismisses the profit bubble.
                        if (drawerTooltip.isVisible) updateDrawerTooltip()
                        if (drawerTotalBetsProfitBubble.isVisible) tryToHideTotalBetsProfitBubble()
                    }
                }
            )
        }
    }

    private fun initRestrictionWidget() {
        // Gives the restriction agent its limitation check, the router and a modal screen role
        // before the widget is attached.
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal()
        )

        // The last callback closes the drawer; the two other lambdas always return true.
        restrictionAgent.setupRestrictionWidget(
            restrictionWidgetContainer,
            { true },
            { true },
            { drawerHostView.closeDrawer() }
        )
    }

    private fun initHeader() {
        drawerHeaderTopWidget.setOnAccountClickListener(ToggleSettingsAction(this))
        unauthorizedHeaderBottomWidget.setOnSignInClickListener { openScreen(SignInPayload()) }
        // Sign-up goes through the view model, while sign-in opens its screen directly.
        unauthorizedHeaderBottomWidget.setOnSignUpClickListener { viewModel.signUp() }
        // The same sign-in, sign-up, deposit and withdrawal actions are passed again to
        // DrawerFragmentUtil in setupUi, so a change here must be made there too.
        authorizedHeaderBottomWidget.setOnDepositClickListener {
            openScreen(
                PaymentPayload.deposit(
                    fromScreen = PaymentPayload.DepositFromScreen.profil
                )
            )
        }
        authorizedHeaderBottomWidget.setOnWithdrawalClickListener {
            openScreen(
                PaymentPayload.withdrawal()
            )
        }
    }

    private fun initRecycler() {
        // With no item animator, frequent model rebuilds replace items without change animations.
        recyclerView.itemAnimator = null
        // Tells RecyclerView that adapter content changes do not alter its own size, so item
        // updates skip a full relayout of the list view.
        recyclerView.setHasFixedSize(true)
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered again when the view is recreated.
        viewModel.drawerMenuState.observe(viewLifecycleOwner) { state -> updateDrawerMenu(state) }
        // Header rendering is delegated to the util, which receives the four header actions and
        // the five header views it may show, hide or rewire.
        viewModel.headerState.observe(viewLifecycleOwner) { state ->
            DrawerFragmentUtil.updateHeaderState(
                state,
                { openScreen(SignInPayload()) },
                { viewModel.signUp() },
                {
                    openScreen(
                        PaymentPayload.deposit(
                            fromScreen = PaymentPayload.DepositFromScreen.profil
                        )
                    )
                },
                {
                    openScreen(
                        PaymentPayload.withdrawal()
                    )
                },
                unauthorizedHeaderBottomWidget,
                drawerHeaderTopWidget,
                authorizedHeaderBottomWidget,
                headerBottomDivider,
                headerTopDivider
            )
        }
        viewModel.drawerTooltipState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is DrawerTooltipState.Enabled -> {
                    // The tooltip is repositioned before being made visible so it does not appear
                    // at a stale y first.
                    updateDrawerTooltip()
                    if (!drawerTooltip.isVisible) drawerTooltip.visibility = View.VISIBLE
                }
                is DrawerTooltipState.Disabled -> {
                    // Disabled uses INVISIBLE, so the tooltip keeps its size and space in the
                    // layout while hidden.
                    if (!drawerTooltip.isInvisible) drawerTooltip.visibility = View.INVISIBLE
                }
            }
        }
        viewModel.showTotalBetsProfitBubbleEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is DrawerTotalBetsProfitBubbleEvent.Show -> {
                    // The text is set before the bubble is shown so it never appears with old
                    // content.
                    drawerTotalBetsProfitBubble.descriptionText = event.descriptionText
                    if (!drawerTotalBetsProfitBubble.isVisible) drawerTotalBetsProfitBubble.visibility = View.VISIBLE
                }
                else -> {
                    // Every event other than Show hides the bubble with GONE.
                    if (!drawerTotalBetsProfitBubble.isGone) drawerTotalBetsProfitBubble.visibility = View.GONE
                }
            }
        }
        // Screens requested by the view model open with forceAsPrimaryRoot left at false.
        viewModel.openScreenEvent.observe(viewLifecycleOwner) { payload ->
            openScreen(payload)
        }
        // Registered last, because the listener looks up the coordinator layout through the
        // already created view.
        addWindowInsetsListener()
    }

    private fun updateDrawerMenu(drawerMenuState: DrawerMenuState) {
        // Must be computed before currentMenuType is overwritten on the next line; the flag is
        // handed to DrawerMenuModelsBuilder below.
        val isMenuTypeChanged = currentMenuType != drawerMenuState.type
        currentMenuType = drawerMenuState.type
        when (val superexpressButtonState = drawerMenuState.superexpressButtonState) {
            is SuperexpressButtonState.Available -> {
                if (!superexpressButton.isVisible) superexpressButton.visibility = View.VISIBLE
                // The listener is replaced on every state, so it always captures the latest
                // payload, and the screen opens as primary root.
                superexpressButton.setOnClickListener {
                    openScreen(superexpressButtonState.payload, true)
                }
                superexpressButton.isSelected = superexpressButtonState.isSelected
                // Selected uses color_nav_button_text, otherwise color_nav_primary_100; the
                // attribute is resolved against the current theme.
                val superexpressButtonTextColor = IColorVO.Attribute(
                    if (superexpressButtonState.isSelected) R.attr.color_nav_button_text
                    else R.attr.color_nav_primary_100
                )
                superexpressButtonTitle.setTextColor(superexpressButtonTextColor.get(requireContext()))
            }
            is SuperexpressButtonState.NotAvailable -> {
                // Hiding uses GONE, so the button frees its space in the layout.
                if (!superexpressButton.isGone) superexpressButton.visibility = View.GONE
            }
        }
        when (val euCupButtonState = drawerMenuState.euCupButtonState) {
            is EuCupButtonState.Available -> {
                if (!bigChampContainer.isVisible) bigChampContainer.visibility = View.VISIBLE
                // Like the other fixed buttons, the container's listener is reset on every state
                // and opens its payload as primary root.
                bigChampContainer.setOnClickListener {
                    openScreen(euCupButtonState.payload, true)
                }
            }
            is EuCupButtonState.NotAvailable -> {
                if (!bigChampContainer.isGone) bigChampContainer.visibility = View.GONE
            }
        }
        when (val smartFilterButtonState = drawerMenuState.smartFilterButtonState) {
            is SmartFilterButtonState.Available -> {
                if (!smartFilterDivider.isVisible) smartFilterDivider.visibility = View.VISIBLE
                if (!smartFilterButton.isVisible) smartFilterButton.visibility = View.VISIBLE
                smartFilterButton.setOnClickListener {
                    openScreen(smartFilterButtonState.payload, true)
                }
                smartFilterButton.isSelected = smartFilterButtonState.isSelected
                // The drawable tint and the title text colour use the same selected-or-not rule,
                // so both switch together.
                val smartFilterButtonTintColor = IColorVO.Attribute(
                    if (smartFilterButtonState.isSelected) R.attr.color_nav_button_text
                    else R.attr.color_nav_primary_100
                )
                TextViewCompat.setCompoundDrawableTintList(
                    smartFilterButtonTitle,
                    ColorStateList.valueOf(smartFilterButtonTintColor.get(requireContext()))
                )
                val smartFilterButtonTitleTextColor = IColorVO.Attribute(
                    if (smartFilterButtonState.isSelected) R.attr.color_nav_button_text
                    else R.attr.color_nav_primary_100
                )
                smartFilterButtonTitle.setTextColor(smartFilterButtonTitleTextColor.get(requireContext()))
            }
            // NotAvailable is matched by equality, not with is, so it must stay a single object.
            SmartFilterButtonState.NotAvailable -> {
                if (!smartFilterDivider.isGone) smartFilterDivider.visibility = View.GONE
                if (!smartFilterButton.isGone) smartFilterButton.visibility = View.GONE
            }
        }
        // The navigation button views are discarded and rebuilt on every state; items that are not
        // DrawerNavigationButtonItemVO are dropped and each new widget routes clicks through
        // onDrawerItemClick.
        webGamesContainer.removeAllViews()
        drawerMenuState.navigationButtons.buttons
            .filterIsInstance<DrawerNavigationButtonItemVO>()
            .map {
                DrawerNavigationButtonItemWidget(requireContext()).apply {
                    acceptState(it)
                    setOnItemClickListener { clicked -> onDrawerItemClick(clicked) }
                }
            }
            .forEach { view -> webGamesContainer.addView(view) }
        // Divider and container follow the same isVisible flag; the container is still filled
        // above even when it ends up GONE.
        if (drawerMenuState.navigationButtons.isVisible) {
            if (!webGamesDivider.isVisible) webGamesDivider.visibility = View.VISIBLE
        } else {
            if (!webGamesDivider.isGone) webGamesDivider.visibility = View.GONE
        }
        if (drawerMenuState.navigationButtons.isVisible) {
            if (!webGamesContainer.isVisible) webGamesContainer.visibility = View.VISIBLE
        } else {
            if (!webGamesContainer.isGone) webGamesContainer.visibility = View.GONE
        }
        // The restrictions divider shows only when the restriction container is visible and the
        // menu is PRIMARY; this method reads the container's visibility but never sets it.
        if (restrictionWidgetContainer.isVisible && drawerMenuState.type == MenuType.PRIMARY) {
            if (!restrictionsDivider.isVisible) restrictionsDivider.visibility = View.VISIBLE
        } else {
            if (!restrictionsDivider.isGone) restrictionsDivider.visibility = View.GONE
        }
        // Padding is recomputed on every state so switching between PRIMARY and ACCOUNT adjusts
        // the top spacing.
        updateRestrictionContainerPaddings(drawerMenuState.type)
        // The builder gets the change flag, the whole state and this fragment, through which its
        // items reach the internal click handlers below.
        recyclerView.withModels(DrawerMenuModelsBuilder(isMenuTypeChanged, drawerMenuState, this))
    }

    /**
     * Copies the given text to the clipboard under the client id label, then confirms with a short
     * bar over the fragment's view.
     */
    internal fun onAccountInfoItemClick(text: String) {
        requireContext().getClipboardManager().setPrimaryClip(
            ClipData.newPlainText(getString(R.string.drawer_account_section_client_id), text)
        )
        TextBottomBar.make(requireView(), getString(R.string.action_copied), 0).show()
    }

    internal fun onIdentStatusClick() {
        identStatusAgent.openIdentLevelDescription()
    }

    internal fun onGoToIdentClick() {
        identStatusAgent.openIdent()
    }

    /**
     * An item opens as primary root only if it is PRIMARY and its payload is not settings or
     * responsible gaming; a PRIMARY item with a SettingsPayload therefore opens normally.
     */
    internal fun onDrawerItemClick(item: IDrawerItemWithPayloadVO) {
        val payload = item.payload()
        openScreen(
            payload = payload,
            forceAsPrimaryRoot = item.itemType == DrawerMenuItemType.PRIMARY &&
                payload !is SettingsPayload &&
                payload !is ResponsibleGamingPayload
        )
    }

    /**
     * The drawer closes first; no dialog is shown when the item carries no differing phone info or
     * when the mapper returns null.
     */
    internal fun onPhoneAlertClick(item: DrawerPhoneItemVO) {
        drawerHostView.closeDrawer()
        item.cpsDifferentPhoneInfo?.let { info ->
            cpsMapper.map(
                item.profilePhone,
                item.cpsPhone,
                info,
                IStringVO.Resource(R.string.general_close),
                { payload -> router.openScreen(payload) }
            )?.let { factory ->
                val dialog = router.obtainDialog(factory)
                dialog.show()
            }
        }
    }

    /**
     * Opens the bonuses promo code page with the enter-code action; unlike onDrawerItemClick, only
     * the item type decides the primary-root flag.
     */
    internal fun onEnterPromoCodeClick(item: IDrawerItemWithPayloadVO) {
        openScreen(
            payload = BonusesPayloadV2(
                BonusesPayloadV2.ActionType.ACTION_ENTER_PROMO_CODE,
                BonusesPageType.PROMO_CODE
            ),
            forceAsPrimaryRoot = item.itemType == DrawerMenuItemType.PRIMARY
        )
    }

    /**
     * The notice is marked as read before navigating, and loyalty items always open as primary
     * root.
     */
    internal fun onDrawerLoyaltyMenuItemClick(item: DrawerLoyaltyMenuItemVO) {
        viewModel.markPromoAsRead(item.noticeId)
        openScreen(payload = item.payload(), forceAsPrimaryRoot = true)
    }

    /**
     * The theme change is applied to the hosting activity, not only to this fragment.
     */
    internal fun onDrawerThemeItemClicked(themeId: String) {
        themeManager.setTheme(requireActivity(), themeId)
    }

    /**
     * The drawer is closed before the view model logs out.
     */
    internal fun onLogoutClick() {
        drawerHostView.closeDrawer()
        viewModel.logout()
    }

    /**
     * The drawer closes even for a null payload, so a null payload only closes it; a forced
     * primary root is requested through the open options block.
     */
    internal fun openScreen(payload: BaseScreenPayload?, forceAsPrimaryRoot: Boolean = false) {
        drawerHostView.closeDrawer()
        if (payload == null) return
        if (forceAsPrimaryRoot) router.openScreen(payload) { isPrimaryRoot = true }
        else router.openScreen(payload)
    }

    /**
     * Passes the new toggle value to the view model together with the activity it needs.
     */
    internal fun onWifiToggleChangeListener(isEnabled: Boolean) {
        viewModel.handleOutgoingAutomaticDownloadOverWifiSettingChange(isEnabled, requireActivity())
    }

    /**
     * Starts the update download; the false flag is passed unchanged to the view model.
     */
    internal fun onDownloadClickListener(appUpdateInfo: AppUpdateInfo) {
        viewModel.downloadAppUpdate(requireActivity(), appUpdateInfo, false)
    }

    /**
     * Hands the downloaded apk file and the activity to the view model to install.
     */
    internal fun onInstallClickListener(apk: File) {
        viewModel.handleUpdateInstall(requireActivity(), apk)
    }

    /**
     * Each policy from the drawer API is forwarded to the view model, which decides how the menu
     * changes.
     */
    override fun acceptPolicy(policy: DrawerMenuItemPolicy) {
        viewModel.onNewPolicy(policy)
    }

    private fun updateDrawerTooltip() {
        // The tooltip is anchored to the app update item if it is currently visible in the list.
        fun getTooltipAnchorViewHolder(): EpoxyViewHolder? {
            // Without a LinearLayoutManager both bounds fall back to 0, so only position 0 is
            // checked.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
            // Scans only the visible positions and returns the first holder whose item view is an
            // app update widget.
            for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) as? EpoxyViewHolder
                if (viewHolder?.itemView is DrawerAppUpdateWidget) return viewHolder
            }
            return null
        }

        val viewHolder = getTooltipAnchorViewHolder()
        // An anchor is used only when a holder was found and is still bound to an adapter
        // position; otherwise the tooltip falls back to the bottom.
        val anchorView = (if (viewHolder?.bindingAdapterPosition != RecyclerView.NO_POSITION) viewHolder?.itemView else null)
        drawerTooltip.apply {
            // Positions at once when layout is complete; otherwise the position is computed on the
            // next layout, when heights are known.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                // The top is placed so the tooltip's bottom lies 8dp below the anchor's top: with
                // anchor top 500px, tooltip height 120px and 8dp = 24px, y = 404px.
                val desiredTop = anchorView?.top?.let { top -> top - measuredHeight + requireContext().dip(8) }
                    ?: (frameLayoutWithBubbles.height - height)
                // Clamps y so the tooltip never extends below the container: with a 1800px
                // container and 120px tooltip, y is at most 1680px, which is also the no-anchor
                // value.
                y = desiredTop.coerceAtMost(frameLayoutWithBubbles.height - height).toFloat()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself so it runs once, using the anchor view found
                        // when it was scheduled.
                        v.removeOnLayoutChangeListener(this)
                        val desiredTop = anchorView?.top?.let { anchorTop -> anchorTop - measuredHeight + requireContext().dip(8) }
                            ?: (frameLayoutWithBubbles.height - height)
                        y = desiredTop.coerceAtMost(frameLayoutWithBubbles.height - height).toFloat()
                    }
                })
            }
        }
    }

    internal fun showTotalBetsProfitBubble() {
        // The profit container lives inside whichever balance widget is visible; with neither
        // visible the method returns without positioning or notifying the view model.
        val headerBalanceWidget = drawerHeaderTopWidget.findViewById<DrawerHeaderBalanceWidget>(R.id.default_balance_widget)
        val headerZeroBalanceWidget = drawerHeaderTopWidget.findViewById<DrawerHeaderZeroBalanceWidget>(R.id.zero_balance_widget)
        val totalBetsProfitContainer = if (headerBalanceWidget.isVisible) {
            headerBalanceWidget.findViewById<LinearLayout>(R.id.total_bets_profit_container)
        } else if (headerZeroBalanceWidget.isVisible) {
            headerZeroBalanceWidget.findViewById<LinearLayout>(R.id.total_bets_profit_container)
        } else {
            return
        }
        // Measures the container with unspecified width and height specs before its position is
        // read.
        totalBetsProfitContainer.measure(0, 0)
        val totalBetsProfitIconLeft = totalBetsProfitContainer.left
        drawerTotalBetsProfitBubble.apply {
            // The bubble tail is offset 9dp left of the container's left edge, floored at 0: left
            // 60px with 9dp = 27px gives 33px, while left 10px gives 0.
            tailSpacing = (totalBetsProfitIconLeft - dip(9)).coerceAtLeast(0)
            // The bubble sits 19dp (16dp plus 3dp) below the bottom of the profit container.
            y = totalBetsProfitContainer.bottom.toFloat() + dip(16) + dip(3)
        }
        // Reports the bubble's current visibility to the view model, which decides what to emit on
        // showTotalBetsProfitBubbleEvent.
        viewModel.updateTotalBetsProfitBubbleState(drawerTotalBetsProfitBubble.isVisible)
    }

    private fun tryToHideTotalBetsProfitBubble() {
        // Calls the view model only while the bubble is visible, so it always passes true.
        if (drawerTotalBetsProfitBubble.isVisible) viewModel.updateTotalBetsProfitBubbleState(true)
    }

    /**
     * Sets a top padding of 8dp for PRIMARY and 4dp for ACCOUNT when the container is visible,
     * keeping the other three sides; when hidden the padding is left as it was.
     */
    private fun updateRestrictionContainerPaddings(menuType: MenuType) {
        val context = restrictionWidgetContainer.context
        when {
            restrictionWidgetContainer.isVisible && menuType == MenuType.PRIMARY -> {
                restrictionWidgetContainer.setPadding(
                    /* left */ restrictionWidgetContainer.paddingLeft,
                    /* top */ context.dip(8),
                    /* right */ restrictionWidgetContainer.paddingRight,
                    /* bottom */ restrictionWidgetContainer.paddingBottom
                )
            }
            restrictionWidgetContainer.isVisible && menuType == MenuType.ACCOUNT -> {
                restrictionWidgetContainer.setPadding(
                    /* left */ restrictionWidgetContainer.paddingLeft,
                    /* top */ context.dip(4),
                    /* right */ restrictionWidgetContainer.paddingRight,
                    /* bottom */ restrictionWidgetContainer.paddingBottom
                )
            }
        }
    }

    private fun addWindowInsetsListener() {
        // Applies only on API 34 and above; older versions register no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // If the view or the coordinator layout is absent, nothing is registered.
            val coordinatorLayout = view?.findViewById<ViewGroup>(R.id.coordinator_layout)
            coordinatorLayout?.setOnApplyWindowInsetsListener { _, insets ->
                val compat = WindowInsetsCompat.toWindowInsetsCompat(insets, requireActivity().window.decorView)
                // The bottom navigation bar inset becomes the coordinator's bottom padding, so
                // drawer content ends above the navigation bar.
                val bottomBarHeight = compat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                coordinatorLayout.setPadding(
                    coordinatorLayout.paddingLeft,
                    coordinatorLayout.paddingTop,
                    coordinatorLayout.paddingRight,
                    bottomBarHeight
                )
                // The insets are returned unchanged, so child views still receive them.
                insets
            }
        }
    }
}
