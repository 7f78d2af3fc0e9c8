/*
 * Shows a form field's saved payment cards as an Epoxy list that is either collapsed to one entry
 * or expanded to all of them, and reports the chosen card back to the form. setMeta supplies the
 * field meta, feature flags and URL formatter and picks the starting selection; update then
 * filters the values, builds card and divider view objects, appends an alert or add action,
 * adjusts visibility and passes the items to updateList. updateList builds Epoxy models whose
 * callbacks lead back into chooseItem, setEditableItem, editCard and deleteEditableItem, and each
 * of these changes the shared values, selectedValue, editableCardMask or state before rebuilding.
 * setMeta must run before the alert branches or any card with a logo attribute is built, since
 * appFeatures and imageUrlFormatter are lateinit and throw if read earlier.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.CardWalletAddActionVO
import com.meldalor.payments.impl.fon.ui.holder.CreditCardItemEpoxyModel_
import com.meldalor.payments.impl.fon.ui.holder.CreditCardWidgetVO
import com.meldalor.payments.impl.fon.ui.holder.PaymentAlertEpoxyModel_
import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * Acts as the option picker for a form field, so the form reads and sets the selection through the
 * overrides below.
 */
class CardSelectorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FormManager.OptionPickerViewGlue {

    /**
     * Passed as a value into each card model when models are built, so a callback set later takes
     * effect only after the next update.
     */
    private var deleteCardCallback: ((String) -> Unit)? = null
    /**
     * Stays null until setMeta. update reads it only through safe calls, so before setMeta no
     * alert or add action is appended.
     */
    private var fieldMeta: ViewMeta? = null
    private lateinit var imageUrlFormatter: IImageUrlFormatter
    /**
     * Starts as Correct. No code in this class emits another value to it.
     */
    val validationItem: BehaviorRelay<FieldValidationItemDTO> =
        BehaviorRelay.createDefault(FieldValidationItemDTO.Correct())
    private var notifier: OptionSelectedNotifier? = null
    /**
     * Replaced in setMeta and then narrowed again on every update.
     */
    private var values = emptyList<Field.Value>()
    /**
     * Selection is compared by text everywhere, not by identity.
     */
    private var selectedValue: Field.Value? = null
    /**
     * Mask of the card currently shown in its edit form. Null means no card is being edited.
     */
    private var editableCardMask: String? = null
    private var state = State.COLLAPSED
    private val widgetStateTv: TextView
    private val cardsRcv: EpoxyRecyclerView
    /**
     * Receives the fields that the card model hands to editCard when a card is saved.
     */
    private var editCardCallback: ((
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavourite: Boolean,
    ) -> Unit)? = null
    private var goToScreenCallback: ((BaseScreenPayload) -> Unit)? = null
    private lateinit var appFeatures: IAppFeatures

    init {
        // attachToRoot is true, so the layout becomes this FrameLayout's child before the views
        // are looked up.
        LayoutInflater.from(context)
            .inflate(R.layout.v_card_selector, this, true)
        widgetStateTv = findViewById<TextView>(R.id.widget_state_tv).apply {
            setOnClickListener { onStateClickListener() }
        }
        cardsRcv = findViewById(R.id.card_selector_rcv)
    }

    /**
     * Keeps the current selection only if a value with the same text still exists. Otherwise it
     * takes the first value flagged selected, then the first value, and null for an empty list.
     * Example: current "4444" and new values "1111" (not selected) and "2222" (selected) give
     * "2222".
     */
    fun setMeta(meta: ViewMeta, appFeatures: IAppFeatures, imageUrlFormatter: IImageUrlFormatter) {
        this.fieldMeta = meta
        this.appFeatures = appFeatures
        this.imageUrlFormatter = imageUrlFormatter
        values = meta.field.values
        val currentValue = selectedValue
        if (currentValue == null){
            selectedValue = values.firstOrNull { it.isSelected } ?: values.firstOrNull()
        } else {
            val isCurrentSelectedValueExists = values.any { it.text == currentValue.text }
            selectedValue = if (isCurrentSelectedValueExists) {
                currentValue
            } else {
                values.firstOrNull { it.isSelected } ?: values.firstOrNull()
            }
        }
        // update may change this again: it hides the widget when nothing is left to show and shows
        // it when there are more than two entries.
        visibility = if (meta.isVisible) View.VISIBLE else View.GONE
        update()
    }

    fun setDeleteCardCallback(deleteCardCallback: (String) -> Unit) {
        this.deleteCardCallback = deleteCardCallback
    }

    fun setEditCallback(
        editCardCallback: (
            maskId: String,
            cardholderName: String,
            cardName: String,
            cardMonth: Int,
            cardYear: Int,
            isFavourite: Boolean,
        ) -> Unit
    ) {
        this.editCardCallback = editCardCallback
    }

    fun setGoToScreenCallback(goToScreenCallback: (BaseScreenPayload) -> Unit) {
        this.goToScreenCallback = goToScreenCallback
    }

    fun setNotifier(notifier: OptionSelectedNotifier?) {
        this.notifier = notifier
    }

    private fun update() {
        // Отбрасываем значения с пустым текстом или пустым значением
        values = values
            .filter { value ->
                !value.text.isNullOrEmpty() && value.value != "-" && value.value.isNullOrEmpty().not()
            }
            .map { Field.Value.Builder(it).selected(it.isSelected).build() }

        // Only values with a non-blank string mask attribute count as cards. sortedByDescending on
        // the boolean puts the selected card first, and the stable sort keeps the others in order.
        // Three cards give six entries: card, divider, card, divider, card, divider.
        val allCards = values
            .filter { retrieveStringValue(it.attributes["mask"]).isNullOrEmpty().not() }
            // выбранная карта идёт первой
            .sortedByDescending { it.text == selectedValue?.text }
            .flatMapIndexed { i, card ->
                listOf(
                    mapValueToItem(card, editableCardMask),
                    DividerVO.Horizontal(
                        id = i.toString(),
                        height = ISizeVO.Dip(8)
                    )
                )
            }

        // True when adding is allowed and there is no reason message. Only then is the add action
        // appended.
        val thereIsNoEditableCardWhichCanAdded =
            fieldMeta?.field?.isCanAdd == true && fieldMeta?.field?.reasonMessage.isNullOrEmpty()
        // At most one trailing entry is added. Adding allowed with a reason gives the markdown
        // alert, adding explicitly not allowed with a reason gives the deposit alert, adding
        // allowed without a reason gives the add action, and any other case gives null, which
        // filterNotNull drops. A null isCanAdd with a reason therefore adds nothing.
        val editableCards = allCards.plus(
            if (fieldMeta?.field?.isCanAdd == true && !fieldMeta?.field?.reasonMessage.isNullOrEmpty())
                AlertVO.WithMarkdownOrHtml(
                    id = "deposit_settings_add_card_and_wallet_alert",
                    styleResId = R.style.Widget_Betting_Alert_Service,
                    headerText = null,
                    mainText = fieldMeta?.field?.reasonMessage?.let { IStringVO.Plain(it) },
                    buttonText = IStringVO.Resource(
                        R.string.deposit_settings_add_card_and_wallet
                    ),
                    domainBaseUrl = appFeatures.siteBaseUrl,
                    originBaseUrl = appFeatures.staticUrl
                )
            else if (fieldMeta?.field?.isCanAdd == false && !fieldMeta?.field?.reasonMessage.isNullOrEmpty()) {
                val text = fieldMeta?.field?.reasonMessage?.let { reasonMessage ->
                    ICharSequenceVO.Callback { reasonMessage }
                }
                // The feature flag only chooses which button string is shown.
                val button = if (appFeatures.useBettingTermsV2) {
                    IStringVO.Resource(
                        R.string.deposit_settings_deposit_money_2
                    )
                } else {
                    IStringVO.Resource(
                        R.string.deposit_settings_deposit_money
                    )
                }
                // Rendered by PaymentAlertEpoxyModel_, whose button opens the deposit screen.
                AlertVO.Default(
                    "deposit_settings_deposit_money_alert",
                    R.style.Widget_Betting_Alert_Service,
                    null,
                    text,
                    button,
                    null
                )
            } else if (thereIsNoEditableCardWhichCanAdded) {
                CardWalletAddActionVO("Add Card")
            } else {
                null
            }
        ).filterNotNull()

        // Each card adds two entries (card and divider). A size of 2 or less therefore means at most
        // one card, or only the trailing alert or add action. The isGone and isVisible checks skip
        // redundant visibility writes.
        when {
            editableCards.isEmpty() -> if(!isGone) visibility = View.GONE
            // In this case the widget's own visibility is left unchanged, so it keeps whatever
            // setMeta set.
            editableCards.size <= 2 -> if(!widgetStateTv.isGone) widgetStateTv.visibility = View.GONE
            else -> {
                // если карт больше 1, должны видеть кнопку
                if(!isVisible) visibility = View.VISIBLE
                if(!widgetStateTv.isVisible) widgetStateTv.visibility = View.VISIBLE
            }
        }

        // When collapsed, only the first entry is shown. That is the selected card because of the
        // sort, or the trailing alert or add action when there are no cards.
        val items = when (state) {
            State.COLLAPSED -> editableCards.take(1)
            State.EXPANDED -> editableCards
        }
        updateList(items)
    }

    /**
     * The mask falls back to the value's text. The name tries human_readable_name, then bank_name,
     * then issuer.
     */
    private fun mapValueToItem(
        value: Field.Value,
        editableCardMask: String?
    ): IViewObject {
        val attrs = value.attributes
        val mask = retrieveStringValue(attrs["mask"]) ?: value.text.orEmpty()
        val cardName = retrieveStringValue(attrs["human_readable_name"])
            ?: retrieveStringValue(attrs["bank_name"])
            ?: retrieveStringValue(attrs["issuer"])
        val clientCardName = retrieveStringValue(attrs["nameOnCard"])
        // toInt throws NumberFormatException for a non-numeric string. A missing or blank
        // attribute gives null.
        val month = retrieveStringValue(attrs["expMonth"])?.toInt()
        val year = retrieveStringValue(attrs["expYear"])?.toInt()
        // An unknown or missing card type gives no brand icon.
        val cardIcon = when (retrieveStringValue(attrs["cardType"])) {
            "VISA" -> IImageVO.Resource(R.drawable.ic_visa_credit_card_widget)
            "MASTERCARD" -> IImageVO.Resource(R.drawable.ic_mastercard_credit_card_widget)
            "AMEX" -> IImageVO.Resource(R.drawable.ic_amex_credit_card_widget)
            "MIR" -> IImageVO.Resource(R.drawable.ic_mir_credit_card_widget)
            "JCB" -> IImageVO.Resource(R.drawable.ic_jcb_credit_card_widget)
            "DISCOVER" -> IImageVO.Resource(R.drawable.ic_discover_credit_card_widget)
            "UNIONPAY" -> IImageVO.Resource(R.drawable.ic_union_credit_card_widget)
            "MAESTRO" -> IImageVO.Resource(R.drawable.ic_maestro_credit_card_widget)
            "DINERS" -> IImageVO.Resource(R.drawable.ic_diners_credit_card_widget)
            else -> null
        }
        val canCardBeDeleted =
            fieldMeta?.field?.isCanDelete ?: false
        val canCardBeEdited =
            fieldMeta?.field?.isCanEdit ?: false

        // The card whose mask matches editableCardMask is drawn as its edit form. Ids join the
        // mask, year and month as text, so mask "**1234" with year 2027 and month 5 gives
        // "**123420275", and a missing month gives "**12342027null".
        return if (editableCardMask == mask) {
            CreditCardWidgetVO.EditFilled(
                id = mask + year + month,
                cardMaskId = mask,
                cardholderName = clientCardName.toIStringVO(),
                cardName = cardName.toIStringVO(),
                cardMonth = month ?: 0,
                cardYear = year ?: 0,
                isFavorite = value.isSelected,
            )
        } else {
            // Any logo attribute is converted with toString and resolved against the static URL.
            // If there is no usable URL, the default facility drawable is used.
            val logoUrl = attrs["logo"]?.toString()?.let {
                imageUrlFormatter.format(appFeatures.staticUrl, it)?.fullUrl
            }
            val icon = logoUrl?.let { IImageVO.Url(it) }
                ?: IImageVO.Resource(R.drawable.ic_payment_facility_default)
            // The selected card is Default when collapsed and Select when expanded. Every other
            // card is Normal.
            if (selectedValue?.text == value.text) {
                when (state) {
                    State.COLLAPSED -> CreditCardWidgetVO.Default(
                        id = mask + year + month,
                        bankName = cardName.toIStringVO(),
                        cardNumber = IStringVO.Resource(
                            R.string.withdrawal_card_last_numbers,
                            mask.takeLast(4)
                        ),
                        cardMaskId = mask,
                        icon = icon,
                        bankTypeIcon = cardIcon,
                        canEdit = canCardBeEdited,
                        canDelete = canCardBeDeleted
                    )
                    State.EXPANDED -> CreditCardWidgetVO.Select(
                        id = mask + year + month,
                        bankName = cardName.toIStringVO(),
                        cardNumber = IStringVO.Resource(
                            R.string.withdrawal_card_last_numbers,
                            mask.takeLast(4)
                        ),
                        cardMaskId = mask,
                        icon = icon,
                        bankTypeIcon = cardIcon,
                        canEdit = canCardBeEdited,
                        canDelete = canCardBeDeleted
                    )
                }
            } else {
                CreditCardWidgetVO.Normal(
                    id = mask + year + month,
                    bankName = cardName.toIStringVO(),
                    cardMaskId = mask,
                    cardNumber = IStringVO.Resource(
                        R.string.withdrawal_card_last_numbers,
                        mask.takeLast(4)
                    ),
                    icon = icon,
                    bankTypeIcon = cardIcon,
                    canEdit = canCardBeEdited,
                    canDelete = canCardBeDeleted,
                )
            }
        }
    }

    /**
     * withModels rebuilds the whole model list. The "card_", "divider_" prefixes and the fixed
     * "alert" id keep index-based divider ids from colliding with mask-based card ids. Items of
     * any other type add no model.
     */
    private fun updateList(items: List<IViewObject>) {
        cardsRcv.withModels {
            items.forEach { item ->
                when (item) {
                    is CreditCardWidgetVO -> CreditCardItemEpoxyModel_()
                        .id("card_${item.id}")
                        .chooseCardCallback(::chooseItem)
                        .editCardCallback(::setEditableItem)
                        .saveCardCallback(::editCard)
                        .deleteCardCallback(deleteCardCallback)
                        .cancelEditCallback(::deleteEditableItem)
                        .viewObject(item)
                        .addTo(this)
                    is DividerVO ->
                        DividerWidget_()
                            .id("divider_${item.id}")
                            .acceptState(item)
                            .addTo(this)
                    is AlertVO.Default -> PaymentAlertEpoxyModel_()
                        .id("alert")
                        .viewObject(item)
                        .creditCardAlertFlag(true)
                        .onButtonClickListener {
                            // Opens the deposit flow and marks the withdrawal screen as where it
                            // came from.
                            goToScreenCallback?.invoke(
                                PaymentPayload(
                                    type = PaymentType.DEPOSIT,
                                    depositPayload = DepositPayload(
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        PaymentPayload.DepositFromScreen.withdrawal
                                    ),
                                    withdrawalPayload = null,
                                    screenKind = ScreenKind.DEPOSIT
                                )
                            )
                        }.addTo(this)
                }
            }
        }
    }

    /**
     * Only one card is in edit mode at a time, so a new mask replaces the previous one.
     */
    internal fun setEditableItem(maskId: String) {
        editableCardMask = maskId
        update()
    }

    internal fun chooseItem(maskId: String) {
        // Matches by text. When nothing matches, the selection becomes null and getSelectedOption
        // falls back to the first value. The form's notifier is told of the choice.
        selectedValue = values.firstOrNull { it.text == maskId }
        update()
        notifier?.notifySelectedOptionChanged()
    }

    /**
     * The callback receives the edited fields. The edit mask is cleared without calling update, so
     * the list keeps its current models until something else rebuilds it.
     */
    internal fun editCard(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavourite: Boolean
    ) {
        editCardCallback?.invoke(
            maskId,
            cardholderName,
            cardName,
            cardMonth,
            cardYear,
            isFavourite
        )
        editableCardMask = null
    }

    /**
     * Focus is always cleared, but a cancel for a card that is not the one being edited leaves the
     * list untouched.
     */
    internal fun deleteEditableItem(maskId: String) {
        clearFocus()
        if (maskId != editableCardMask) return
        editableCardMask = null
        update()
    }

    /**
     * Both directions leave edit mode and rebuild. The label names the action available next: hide
     * when expanded, show all when collapsed.
     */
    private fun onStateClickListener() {
        clearFocus()
        when (state) {
            State.COLLAPSED -> {
                state = State.EXPANDED
                widgetStateTv.setText(R.string.payment_facilities_hide)
                editableCardMask = null
                update()
            }
            State.EXPANDED -> {
                state = State.COLLAPSED
                widgetStateTv.setText(R.string.payment_facilities_show_all)
                editableCardMask = null
                update()
            }
        }
    }

    /**
     * When nothing is selected it falls back to the first value, and first() throws
     * NoSuchElementException if values is empty.
     */
    override fun getSelectedOption(): Field.Value {
        return selectedValue ?: values.first()
    }

    /**
     * Unlike chooseItem, this does not call the notifier, so a selection set by the form is not
     * reported back to it.
     */
    override fun setSelectedOption(value: Field.Value) {
        selectedValue = value
        update()
    }

    /**
     * This picker keeps no errors or helper texts: the getters return new empty lists, and the add
     * and clear calls do nothing.
     */
    override fun getErrors(): MutableCollection<CharSequence> = mutableListOf()

    override fun addError(error: CharSequence) {}

    override fun clearErrors() {}

    override fun getHelperTexts(): Collection<CharSequence> = mutableListOf()

    override fun addHelperTexts(helper: CharSequence) {}

    override fun clearHelperTexts() {}

    private enum class State {
        COLLAPSED, EXPANDED
    }

    /**
     * Anything that is not a String, or is a blank String, becomes null. For example, the Int 5
     * gives null and "  " gives null.
     */
    private fun retrieveStringValue(value: Any?): String? {
        return (value as? String)?.takeIf { it.isNotBlank() }
    }

    /**
     * Null becomes an empty plain string, and any other value uses its toString.
     */
    private fun Any?.toIStringVO(): IStringVO {
        return IStringVO.Plain(this?.toString() ?: "")
    }
}
