/*
 * Shows the card-choice step of a payment and turns user actions into navigation or view-model
 * calls. The card parameters come from the fragment arguments. Dependencies, the view model and
 * the list adapter are built lazily in that chain, so nothing is resolved before first use. Each
 * state the view model emits is drawn whole by render into the views that inflateSelectCardBinding
 * binds. Removing a card is confirmed elsewhere and comes back as the "REMOVE_CARD_CONFIRMATION"
 * fragment result, which starts removeCard.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal class SelectCardFragment : ViewBindingFragment<SelectCardBinding>() {

    /**
     * Throws if the fragment has no arguments or they lack ARG_CARD_PARAMS, so the fragment must
     * be created with them.
     */
    private val cardsParams: CardsParams by lazy {
        requireArguments().getParcelable(ARG_CARD_PARAMS)!!
    }

    private val dependencies: SelectCardDependencies by lazy {
        // The same paymentId keys both the image loader lookup and the PocketsModule scope, so
        // both belong to the same payment.
        val paymentId = rootString
        SelectCardDependencies(
            cardsParams = cardsParams,
            paymentScreenDependencies = PaymentServiceLocator.getInstance(),
            featureComponents = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
            featureDependencies = AppDependencies.getInstance(),
            imageLoaderProvider = ImageLoaderProviderStore.get(paymentId),
            pocketsModule = PaymentScopeStorage.getOrCreate(
                paymentId,
                PocketsModule::class.java,
                PaymentScreenFactory(paymentId)
            )
        )
    }

    /**
     * Takes every constructor argument from the lazy dependencies, so the first access here also
     * resolves them.
     */
    val viewModel: SelectCardViewModel by viewModelDelegate {
        SelectCardViewModel(
            cardsParams = dependencies.cardsParams,
            appRouter = dependencies.paymentScreenDependencies.router,
            pocketsRepository = dependencies.pocketsModule.getPocketsDataSource(),
            loggerFactory = dependencies.featureComponents.navigator,
            errorHandler = dependencies.featureDependencies.logger
        )
    }

    /**
     * Two row kinds share one list typed Any: CardItem rows use PocketItemBinding and
     * ListItemHeader rows use DataRowsBinding. Both send clicks to the same ResultHandler, the
     * header through ResultForwarder. CardItemDiffCallback drives the diffing.
     */
    private val adapter: AsyncListDifferDelegationAdapter<Any> by lazy {
        val imageLoader = dependencies.imageLoaderProvider.imageLoader
        val baseImageUrl = cardsParams.options?.baseImageUrl
        val onCardClicked = ResultHandler(this)
        val onRemoveCardClicked = RemoveCardDialogAction(this)
        AsyncListDifferDelegationAdapter(
            /* diffCallback = */ CardItemDiffCallback,
            /* delegates = */ adapterDelegateViewBinding<CardItem, Any, PocketItemBinding>(
                InflatingBinder,
                PaymentRowMatcher(),
                block = PaymentRowDelegate(
                    baseImageUrl = baseImageUrl,
                    actionHandler = onCardClicked,
                    removeCardDialogAction = onRemoveCardClicked,
                    imageLoader = imageLoader
                ),
                layoutInflater = ViewBindingFactory
            ),
            adapterDelegateViewBinding<ListItemHeader, Any, DataRowsBinding>(
                AddCardRowInflater,
                ClickableItemMatcher(),
                block = ClickableItemDelegate(ResultForwarder(onCardClicked)),
                layoutInflater = ViewBindingFactory
            ),
        )
    }

    /**
     * Points the base fragment at the manual binder below.
     */
    override val bindingInflater: (LayoutInflater) -> SelectCardBinding
        get() = ::inflateSelectCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result carries the confirmed card under "REMOVE_CARD_CONFIRMATION_CARD_KEY". A
        // result without it is treated as a cancelled removal.
        setFragmentResultListener("REMOVE_CARD_CONFIRMATION") { _, bundle ->
            val card = bundle.getParcelable<ListItemType.Card>("REMOVE_CARD_CONFIRMATION_CARD_KEY")
            if (card == null) {
                viewModel.logger.logWarning { "Card removal cancelled" }
            } else {
                viewModel.logger.logWarning { "Card removal confirmed: $card" }
                val cardId = card.card.id
                // A card without an id cannot be removed, so it is only logged as an error.
                if (cardId == null) {
                    viewModel.logger.logError { "Card id is missing" }
                } else {
                    // Runs in viewModelScope, so the removal is tied to the view model's life
                    // rather than the view's.
                    viewModel.viewModelScope.launch {
                        viewModel.removeCard(cardId, card)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topAppBar.setOnNavigationIconClickListener {
            viewModel.logger.logWarning { "Navigation icon clicked" }
            viewModel.router.back()
        }
        binding.paymentDetails.setOnClickListener { onContinueClicked(it) }

        with(binding.announcements) {
            // Closing writes isAnnouncementsVisible = false into the state, so the next render
            // keeps the banner hidden as well.
            setOnCloseClickListener {
                viewModel.logger.logWarning { "Announcement close clicked" }
                viewModel.updateState { state -> state.copy(isAnnouncementsVisible = false) }
            }
        }

        with(binding.newCardButton) {
            setOnClickListener { onNewCardClicked(it) }
        }

        with(binding.cards) {
            adapter = this@SelectCardFragment.adapter
        }
        // From here on, each new state is handed to render.
        observeViewModel(viewModel, ::render)
    }

    private fun onContinueClicked(view: View) {
        viewModel.logger.logWarning { "Summary button clicked" }
        val paymentSummary = viewModel.cardsParams.summary
        viewModel.router.navigateTo(
            if (paymentSummary.hasDsl) {
                WebFallbackScreen()
            } else {
                LegalInfoScreen(
                    if (paymentSummary.viewStyle == ViewStyle.BOOKMAKER_REFILL_PUSH_CARD) {
                        BankSelectionState.Default(null, false)
                    } else {
                        BankSelectionState.Card(null, false)
                    }
                )
            }
        )
    }

    private fun onNewCardClicked(view: View) {
        viewModel.logger.logWarning { "New card button clicked" }
        viewModel.router.navigateTo(NewCardScreen(viewModel.cardsParams))
    }

    /**
     * Sets every bound view from the state each time, so the screen depends only on the latest
     * state.
     */
    private fun render(state: SelectCardViewState) {
        with(binding) {
            topAppBar.setTitle(state.toolbarTitle)
            paymentDetails.bindPaymentDetails(state.paymentInfoViewState)
            announcements.setDescription(state.announcementText)
            announcements.isVisible = state.isAnnouncementsVisible
            newCardButton.isVisible = state.isNewCardButtonVisible
            // The adapter diffs the new list against the old one and updates only the rows that
            // changed.
            adapter.setItems(state.cards)
            insufficientFundsError.isVisible = state.showDcInsufficientFundsError
        }
    }

    private companion object {

        /**
         * The argument key under which CardsParams must be stored.
         */
        private const val ARG_CARD_PARAMS = "ARG_CARD_PARAMS"
    }
}

// Binds the views of cp_fragment_select_card and fails on the first required view that is missing.
private fun inflateSelectCardBinding(inflater: LayoutInflater): SelectCardBinding {
    // Inflated without a parent and not attached, so the fragment machinery attaches the root
    // later.
    val root = inflater.inflate(R.layout.cp_fragment_select_card, null, false)
    // missingId always holds the id that is being looked up. When any lookup fails, control falls
    // through to the throw with the right id. For example, if cards is absent, the error names
    // R.id.cards.
    var missingId = R.id.announcements
    val announcements = ViewBindings.findChildViewById<CpNotificationInlineComponent>(root, missingId)
    if (announcements != null) {
        missingId = R.id.cards
        val cards = ViewBindings.findChildViewById<RecyclerView>(root, missingId)
        if (cards != null) {
            missingId = R.id.insufficientFundsError
            val insufficientFundsError = ViewBindings.findChildViewById<CpNotificationInlineComponent>(root, missingId)
            if (insufficientFundsError != null) {
                missingId = R.id.newCardButton
                val newCardButton = ViewBindings.findChildViewById<CpDataRowComponent>(root, missingId)
                if (newCardButton != null) {
                    missingId = R.id.paymentDetails
                    val paymentDetails = ViewBindings.findChildViewById<CpPaymentDetailsComponent>(root, missingId)
                    if (paymentDetails != null) {
                        missingId = R.id.processingView
                        // processingView and scrollView must be present, but they are not kept in
                        // the binding.
                        if (ViewBindings.findChildViewById<CpProcessStatusComponent>(root, missingId) != null) {
                            missingId = R.id.scrollView
                            if (ViewBindings.findChildViewById<NestedScrollView>(root, missingId) != null) {
                                missingId = R.id.topAppBar
                                val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(root, missingId)
                                if (topAppBar != null) {
                                    // The root must be a ConstraintLayout, or the cast throws.
                                    return SelectCardBinding(
                                        root as ConstraintLayout,
                                        announcements,
                                        cards,
                                        insufficientFundsError,
                                        newCardButton,
                                        paymentDetails,
                                        topAppBar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Reached only when a required view was not found, and it reports that view's resource name.
    val resourceName = root.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
