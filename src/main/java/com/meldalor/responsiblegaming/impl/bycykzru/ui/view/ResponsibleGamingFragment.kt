/*
 * Builds the responsible-gaming screen: rows for self-exclusion, session limits and deposit
 * limits, plus a restriction widget and a footer. setupUi shows or hides each row according to
 * feature flags and the app variant, then observes the view model's error, success and processing
 * streams. Self-exclusion takes two dialog steps: a period picker stores the chosen
 * SelfExclusionPeriod on the view model, then a confirmation dialog built from that period and the
 * balance calls selfExclude. Each dialog opened here is stored in the dialog field, so
 * onDestroyView and some click handlers can dismiss the latest one, and closing the success dialog
 * signs the user out.
 */
package com.meldalor.responsiblegaming.impl.bycykzru.ui.view

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SingleSelectContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.responsiblegaming.api.ui.data.SessionLimitsPayload
import com.meldalor.responsiblegaming.api.ui.vo.AddictHelpVO
import com.meldalor.responsiblegaming.commons.domain.SelfExclusionPeriod
import com.meldalor.responsiblegaming.commons.fon.ui.dialog.SelfExclusionDialogCreator
import com.meldalor.responsiblegaming.commons.fon.ui.widget.SelfRestrictionInfoWidget
import com.meldalor.responsiblegaming.impl.bycykzru.R
import com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel.IResponsibleGamingViewModel
import com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel.ResponsibleGamingViewModel
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class ResponsibleGamingFragment :
  Hilt_ResponsibleGamingFragment<IResponsibleGamingViewModel>() {

  companion object {
    /**
     * Stores the payload under the key "payload", which the lazy payload property reads back, so
     * the two keys must stay the same.
     */
    fun instantiate(payload: ResponsibleGamingPayload): ResponsibleGamingFragment =
      ResponsibleGamingFragment().apply {
        arguments = Bundle().apply {
          putParcelable("payload", payload)
        }
      }
  }

  override val viewModelClass: KClass<ResponsibleGamingViewModel>
    get() = ResponsibleGamingViewModel::class

  /**
   * Resolved on first access; requireArguments throws if the fragment has no arguments, and
   * requireNotNull throws if the key is missing, so the fragment must be created through
   * instantiate.
   */
  val payload: ResponsibleGamingPayload by lazy {
    requireNotNull(requireArguments().getParcelable<ResponsibleGamingPayload>("payload"))
  }

  @Inject lateinit var restrictionAgent: IRestrictionWidgetAgent

  @Inject lateinit var intentHandler: IIntentHandler

  @Inject lateinit var currencyFormatter: ICurrencyFormatter

  @Inject lateinit var appFeatures: IAppFeatures

  private var footerViewDelegate: IFooterViewDelegate? = null

  /**
   * Assigned in createUi; reading any of these views before createUi runs throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var footerWidget: FooterWidget
  private lateinit var restrictionWidget: RestrictionWidgetContainer
  private lateinit var contentContainer: LinearLayout

  /**
   * Only the most recently shown dialog is kept; each new dialog replaces the reference, so
   * earlier ones are no longer reachable for dismissal.
   */
  private var dialog: IDialog? = null

  override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val root = inflater.inflate(R.layout.f_responsible_gaming, container, false)
    contentContainer = root.findViewById(R.id.content_container)
    restrictionWidget = root.findViewById(R.id.restriction_widget)
    footerWidget = root.findViewById(R.id.footer_widget)

    return root
  }

  /**
   * Negated so the header is pulled up by the status bar height, e.g. a 24 px status bar gives a
   * margin of -24.
   */
  override fun getHeaderTopMargin(): Int =
    -requireContext().getStatusBarHeight()

  override fun setupUi(view: View, savedInstanceState: Bundle?) {
    // Configures the restriction agent before the padding updater receives the restriction widget
    // in its list.
    initRestrictionWidget()
    ContentViewPaddingUpdater(
      view,
      contentContainer,
      listOf(
        restrictionWidget
      )
    )

    // Passing viewLifecycleOwner ties the footer's work to the view's lifetime rather than the
    // fragment's.
    footerViewDelegate = FooterViewDelegate(
      vmDelegate = viewModel,
      footerWidget = footerWidget,
      router = router,
      rxScopeProvider = rxScopeProvider,
      intentHandler = intentHandler,
      context = requireContext(),
      role = role,
      lifecycleOwner = viewLifecycleOwner
    )

    val selfExclusion: View = view.findViewById(R.id.self_exclusion)
    val selfExclusionDivider: View = view.findViewById(R.id.self_exclusion_divider)

    // When the flag is off, the row and its divider are hidden and no click listener or ripple is
    // attached.
    if (appFeatures.responsibleGambling.isSelfExclusionEnabled) {
      selfExclusion.background = RippleDrawable(
        ColorStateList.valueOf(requireContext().getColorAttr(R.attr.color_ripple)),
        ColorDrawable(requireContext().getColorAttr(R.attr.color_bg_content_100)),
        null,
      )

      selfExclusion.setOnClickListener { showSelfExclusionPeriodDialog() }
      // Visibility is written only when the view is not already in the target state.
      if (!selfExclusion.isVisible) selfExclusion.visibility = View.VISIBLE
      if (!selfExclusionDivider.isVisible) selfExclusionDivider.visibility = View.VISIBLE
    } else {
      if (!selfExclusion.isGone) selfExclusion.visibility = View.GONE
      if (!selfExclusionDivider.isGone) selfExclusionDivider.visibility = View.GONE
    }

    val timeSelfExclusion: View = view.findViewById(R.id.time_limits)
    val timeSelfExclusionDivider: View = view.findViewById(R.id.time_limits_divider)
    // On FON_CY the session-limits row and divider are hidden; on every other variant they are
    // shown and open SessionLimitsPayload on tap.
    if (appMetaInfo.appVariant == AppVariant.FON_CY) {
      if (!timeSelfExclusion.isGone) timeSelfExclusion.visibility = View.GONE
      if (!timeSelfExclusionDivider.isGone) timeSelfExclusionDivider.visibility = View.GONE
    } else {
      if (!timeSelfExclusion.isVisible) timeSelfExclusion.visibility = View.VISIBLE
      if (!timeSelfExclusionDivider.isVisible) timeSelfExclusionDivider.visibility = View.VISIBLE

      timeSelfExclusion.background = RippleDrawable(
        ColorStateList.valueOf(requireContext().getColorAttr(R.attr.color_ripple)),
        ColorDrawable(requireContext().getColorAttr(R.attr.color_bg_content_100)),
        null,
      )
      timeSelfExclusion.setOnClickListener {
        router.openScreen(SessionLimitsPayload())
      }
    }

    val depositSelfExclusion: TextView = view.findViewById(R.id.deposit_limits)
    // Only the label depends on useBettingTermsV2; the deposit row is always shown and always
    // opens DepositLimitsPayload.
    depositSelfExclusion.text = if (appFeatures.useBettingTermsV2) {
      depositSelfExclusion.context.getString(R.string.self_exclusion_deposit_limits_2)
    } else {
      depositSelfExclusion.context.getString(R.string.self_exclusion_deposit_limits)
    }
    depositSelfExclusion.background = RippleDrawable(
      ColorStateList.valueOf(requireContext().getColorAttr(R.attr.color_ripple)),
      ColorDrawable(requireContext().getColorAttr(R.attr.color_bg_content_100)),
      null,
    )
    depositSelfExclusion.setOnClickListener {
      router.openScreen(DepositLimitsPayload())
    }

    // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed; an error
    // shows its message, and a success opens the dialog that triggers sign-out.
    viewModel.selfExclusionError.observe(viewLifecycleOwner) { showErrorDialog(it) }
    viewModel.selfExclusionSuccess.observe(viewLifecycleOwner) { showSuccessDialog() }
    // True shows the router's blocking progress dialog and false hides it.
    viewModel.processing.observe(viewLifecycleOwner) { isProcessing ->
      if (isProcessing) router.showBlockingProgressDialog() else router.hideBlockingProgressDialog()
    }
  }

  override fun toolbarParams(): ToolbarParams = ToolbarParams(
    title = IStringVO.Resource(R.string.section_responsible_gaming)
  )

  /**
   * Dismisses the latest stored dialog before the view is torn down.
   */
  override fun onDestroyView() {
    dialog?.dismiss()
    super.onDestroyView()
  }

  private fun initRestrictionWidget() {
    // Restrictions are judged by LimitationsUtil::hasLimitations and open as modal screens; the
    // agent is configured before the container is bound to it.
    restrictionAgent.setup(
      restrictionPredicate = LimitationsUtil::hasLimitations,
      router = router,
      screenRole = ScreenRole.Modal()
    )

    restrictionAgent.setupRestrictionWidget(
      container = restrictionWidget,
    )
  }

  private fun showSelfExclusionPeriodDialog() {
    // Declared as a nullable var because the confirm button's lambda must refer to the creator,
    // which is built only at the end; the lambda reads it at click time, when it is set.
    var dialogCreator: SingleSelectContentCreator<SelfExclusionPeriod>? = null

    val contentConfigBuilder = DialogContentConfig.Builder()
    contentConfigBuilder.setTitle(IStringVO.Resource(R.string.self_exclusion_enable_self_exclusion))
    contentConfigBuilder.addPrimaryButton(
      text = IStringVO.Resource(R.string.self_exclusion_action_confirm),
      tag = "confirm_btn_tag"
    ) {
      // If no period is selected, selectedPayload is null and the click does nothing. Otherwise
      // the period is stored on the view model first, because the confirmation creator reads
      // viewModel.selfExclusionPeriod when it is built.
      dialogCreator?.selectedPayload?.let {
        viewModel.selfExclusionPeriod = it

        val dialog = router.obtainDialog(buildSelfExclusionDialogCreator())
        dialog.show()
        // From here on, dialog refers to the confirmation dialog, so later dismiss calls target it
        // rather than the picker.
        this.dialog = dialog
      }
    }
    contentConfigBuilder.setBottomIndent(ISizeVO.Dip(8))

    val contentConfig = contentConfigBuilder.build()

    // Shown in this order, from shortest to permanent; each label maps to the SelfExclusionPeriod
    // value stored on confirm.
    val items = listOf(
      SingleSelectContentCreator.Item(IStringVO.Resource(R.string.self_exclusion_period_one_month), SelfExclusionPeriod.DAYS_30),
      SingleSelectContentCreator.Item(IStringVO.Resource(R.string.self_exclusion_period_six_months), SelfExclusionPeriod.DAYS_180),
      SingleSelectContentCreator.Item(IStringVO.Resource(R.string.self_exclusion_period_one_year), SelfExclusionPeriod.YEARS_1),
      SingleSelectContentCreator.Item(IStringVO.Resource(R.string.self_exclusion_period_two_years), SelfExclusionPeriod.YEARS_2),
      SingleSelectContentCreator.Item(IStringVO.Resource(R.string.self_exclusion_period_five_years), SelfExclusionPeriod.YEARS_5),
      SingleSelectContentCreator.Item(IStringVO.Resource(R.string.self_exclusion_period_permanently), SelfExclusionPeriod.INFINITELY),
    )

    val context = requireContext()

    val selfHelpInfo = SelfRestrictionInfoWidget(context = context)
    // Read once, when the picker opens. If the value is neither Hidden nor Visible, for example
    // null, the widget gets no content and no click handling.
    val vo = viewModel.addictHelp.value

    if (vo is AddictHelpVO.Hidden) {
      selfHelpInfo.setContent(
        title = getString(R.string.self_exclusion_title),
        content = getString(R.string.self_exclusion_content),
        isAlarmed = false
      )
      selfHelpInfo.setOnClickListener(null)
    } else if (vo is AddictHelpVO.Visible) {
      // selfExclusionUsedCount both picks the plural form and fills the format argument, e.g. a
      // count of 3 selects the form for 3 and inserts 3.
      selfHelpInfo.setContent(
        title = resources.getQuantityString(
          R.plurals.self_exclusion_too_frequent_title,
          vo.selfExclusionUsedCount,
          vo.selfExclusionUsedCount,
        ),
        content = getString(R.string.self_exclusion_too_frequent_message),
        isAlarmed = true
      )
      // Dismisses the current dialog, the picker, before opening the help screen with the view
      // model's content.
      selfHelpInfo.setOnClickListener {
        dialog?.dismiss()
        goToAddictHelp(vo.content)
      }
    }

    dialogCreator = SingleSelectContentCreator<SelfExclusionPeriod>(contentConfig, items, selfHelpInfo)
    showDialog(dialogCreator)
  }

  /**
   * The period is read when this creator is built, so it must be set beforehand, as the confirm
   * handler does; confirming calls selfExclude and then dismisses the dialog.
   */
  private fun buildSelfExclusionDialogCreator() = SelfExclusionDialogCreator(
    viewModel.selfExclusionPeriod,
    viewModel.balance,
    currencyFormatter,
  ) {
    viewModel.selfExclude()
    dialog?.dismiss()
  }

  private fun showErrorDialog(message: IStringVO) {
    val activity = requireActivity()
    // A no-op, passed both as the config's doOnDismiss and as the dialog's dismiss listener.
    val onProceed: () -> Unit = { }

    // Hides the keyboard so it does not cover the error dialog.
    activity.hideKeyboard()

    val creator = SimpleErrorWithContactsContentCreator(
      context = activity,
      message = message,
      config = DialogContentConfig.Builder().apply {
        setTitle(IStringVO.Resource(R.string.err))
        doOnDismiss = { onProceed() }
        addSimpleDismissButton(IStringVO.Resource(R.string.general_close))
      }.build(),
    )

    val dialog = router.obtainDialog(creator)
    dialog.setOnDismissListener(onProceed)
    dialog.show()
    this.dialog = dialog
  }

  private fun showSuccessDialog() {
    val content = IStringVO.Resource(R.string.self_exclusion_success)
    val contentConfig = DialogContentConfig.Builder().apply {
      setTitle(IStringVO.Resource(R.string.general_success))
      // Closing the success dialog signs the user out.
      doOnDismiss = { viewModel.signOut() }
      addSimpleDismissButton()
    }.build()

    val creator = SimpleMessageContentCreator(
      message = content,
      config = contentConfig,
    )

    showDialog(creator)
  }

  /**
   * The common path for opening a dialog: obtain it from the router, show it, and remember it for
   * later dismissal.
   */
  private fun showDialog(creator: IDialogContentCreator<*>) {
    val dialog = router.obtainDialog(creator)
    dialog.show()
    this.dialog = dialog
  }

  private fun goToAddictHelp(content: IStringVO?) {
    // Null content means no navigation; otherwise the text is resolved with the current context
    // and opened as a markup screen.
    if (content == null) return
    router.openScreen(MarkupPayload(null, content.get(requireContext())))
  }
}
