/*
 * A bank search screen: two text inputs, each bound to a view model field, and two Epoxy
 * suggestion lists. Typing flows through TextViewBinding into the view model, whose bank and
 * office suggestion streams are drawn into the matching list. Tapping a suggestion calls
 * selectBank or selectOffice. The view model's selection enables the save button and may submit on
 * its own. On leaving through submit or back, the selection goes to the previous screen as a
 * backstack message, but only when shouldSaveData was set. setupUi uses views assigned in
 * initViews, so it depends on createUi having run first.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.widget.itemdecorator.SimpleDrawableItemDecoration
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.BankNameEpoxyModel_
import com.meldalor.payments.impl.fon.ui.holder.BankNameVO
import com.meldalor.payments.impl.fon.ui.holder.BankOfficeEpoxyModel_
import com.meldalor.payments.impl.fon.ui.holder.BankOfficeVO
import com.meldalor.payments.impl.fon.ui.viewmodel.child.BankSearchViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IBankSearchViewModel
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class BankSearchFragment : 
    Hilt_BankSearchFragment<IBankSearchViewModel>() {

    companion object {
        /**
         * The payload attached here through addPayload is what the payload property reads back
         * through getPayload.
         */
        fun instantiate(payload: BankSearchPayload): BankSearchFragment {
            return BankSearchFragment()
                .addPayload(payload)
        }
    }

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Supplies the hint captions for both inputs.
     */
    val payload: BankSearchPayload by getPayload()

    private lateinit var footerViewDelegate: IFooterViewDelegate

    private lateinit var bankNameEt: EditText
    private lateinit var bankNameIl: TextInputLayout
    private lateinit var bankNameRcv: EpoxyRecyclerView
    private lateinit var bankFacilityEt: EditText
    private lateinit var bankFacilityIl: TextInputLayout
    private lateinit var bankFacilityRcv: EpoxyRecyclerView
    private lateinit var submitBtn: Button

    private lateinit var footerWidget: FooterWidget

    /**
     * Holds the latest selection from the view model, or null when the view model emits a value
     * that is not Some. composeBackstackMessage sends it only when non-null.
     */
    private var selection: BankSelectionDTO? = null
    /**
     * Set by submit, and by back when a default selection exists. While it is false,
     * composeBackstackMessage returns null even if a selection is held.
     */
    private var shouldSaveData = false

    override fun toolbarParams(): ToolbarParams? {
        return ToolbarParams(emptyStringVO())
    }

    /**
     * Inflates the layout and looks up every view before setupViews uses them, so the order of
     * these two calls matters.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_bank_search, container, false)
        initViews(view)
        setupViews()
        return view
    }

    private fun initViews(view: View) {
        bankNameEt = view.findViewById(R.id.bank_name_et)
        bankNameIl = view.findViewById(R.id.bank_name_il)
        bankNameRcv = view.findViewById(R.id.bank_name_rcv)
        bankFacilityEt = view.findViewById(R.id.bank_facility_et)
        bankFacilityIl = view.findViewById(R.id.bank_facility_il)
        bankFacilityRcv = view.findViewById(R.id.bank_facility_rcv)
        submitBtn = view.findViewById(R.id.submit_btn)

        footerWidget = view.findViewById(R.id.footer_widget)
    }

    private fun setupViews() {
        bankNameEt.setHint(payload.bankCaption)
        bankFacilityEt.setHint(payload.bankOfficeCaption)

        setupRcv(bankNameRcv)
        setupRcv(bankFacilityRcv)

        // The bank name field takes focus first, so the keyboard targets the bank search on entry.
        bankNameEt.requestFocus()

        submitBtn.text = getString(R.string.action_save)
        submitBtn.setOnClickListener { submit() }
    }

    private fun submit() {
        // The flag is set before router.back(), so composeBackstackMessage returns the selection
        // whenever it is later asked.
        shouldSaveData = true
        router.back()
    }

    private fun setupRcv(recyclerView: RecyclerView) {
        val context = requireContext()
        recyclerView.layoutManager = object : LinearLayoutManager(context) {}
        // The divider drawable is shared by both lists through SimpleDrawableItemDecoration.
        val divider: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_passport_dpts)!!
        val provider = SimpleDrawableItemDecoration.SimpleDrawableProvider(divider, true, true)
        recyclerView.addItemDecoration(SimpleDrawableItemDecoration(1, provider))
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            footerWidget,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )

        // Each binding is initialised before it subscribes on scopeProvider. This is what connects
        // the two EditTexts with bankField and officeField.
        createBindings().forEach { binding ->
            binding.init()
            binding.subscribe(scopeProvider)
        }

        bankNameIl.setUpClearTextButton()
        bankFacilityIl.setUpClearTextButton()

        // Example: a Some whose value has autoConfirm true enables save and at once calls submit,
        // so the screen closes without a tap. Any other value clears the stored selection and
        // disables save.
        viewModel.selection.observe(viewLifecycleOwner) { selection ->
            this.selection = selection.toNullable()
            submitBtn.isEnabled = selection is Some<BankSelectionDTO>
            if (selection is Some<BankSelectionDTO> && selection.value.autoConfirm) {
                submit()
            }
        }
        viewModel.shouldHideKeyboardEvent.observe(viewLifecycleOwner) {
            bankNameEt.hideKeyboard()
        }
        viewModel.banksSuggestions.observe(viewLifecycleOwner) {
            updateSuggestions(bankNameRcv, it)
        }
        viewModel.officesSuggestions.observe(viewLifecycleOwner) {
            updateSuggestions(bankFacilityRcv, it)
        }
        // A failed bank or office search is shown in a dialog.
        viewModel.errorEvent.observe(viewLifecycleOwner) { errorData ->
            router.obtainDialog(
                SimpleMessageContentCreator(
                    errorData.getUiDescription(),
                    config = DialogContentConfig.Builder()
                        .apply { addSimpleDismissButton(IStringVO.Resource(R.string.general_close)) }
                        .build()
                )
            ).show()
        }
    }

    private fun createBindings(): List<IViewBinding> {
        return listOf(
            TextViewBinding(
                view = bankNameEt,
                field = viewModel.bankField,
                inputLayout = bankNameIl
            ),
            TextViewBinding(
                view = bankFacilityEt,
                field = viewModel.officeField,
                inputLayout = bankFacilityIl
            )
        )
    }

    private fun updateSuggestions(recyclerView: EpoxyRecyclerView, items: List<IViewObject>) {
        // An empty list only hides the recycler. Its earlier models are not rebuilt, so they
        // reappear with the next non-empty update.
        if (items.isEmpty()) {
            if (!recyclerView.isGone()) {
                recyclerView.visibility = View.GONE
            }
        } else {
            // Each item becomes an Epoxy model keyed by its id. Bank items send clicks to
            // selectBank and office items to selectOffice. Items of any other type are skipped
            // without error.
            recyclerView.withModels {
                items.forEach { item ->
                    if (item is BankNameVO) {
                        BankNameEpoxyModel_()
                            .id(item.id)
                            .viewObject(item)
                            .onClickListener(viewModel::selectBank)
                            .addTo(this)
                    } else if (item is BankOfficeVO) {
                        BankOfficeEpoxyModel_()
                            .id(item.id)
                            .viewObject(item)
                            .onClickListener(viewModel::selectOffice)
                            .addTo(this)
                    }
                }
            }
            // Visibility is written only when it actually changes.
            if (!recyclerView.isVisible()) {
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When the view model has a default selection, pressing back replaces any current selection
     * with it and marks it for saving. Returning false lets normal back handling go on.
     */
    override fun handleBackPressed(): Boolean {
        viewModel.defaultSelection?.let {
            selection = it
            shouldSaveData = true
        }
        return false
    }

    override fun composeBackstackMessage(): Bundle? {
        // The local copy lets the null check smart-cast the mutable property.
        val selection = selection
        // The bundle carries the selection under the key "selection" only when saving was
        // requested and a selection exists. In every other case no message is sent.
        return if (shouldSaveData && selection != null) {
            Bundle().also {
                it.putParcelable("selection", selection)
            }
        } else {
            null
        }
    }

    /**
     * The end icon clears the text and puts focus back in the field. A text watcher shows the icon
     * only while the field holds text, so an empty field has no clear button.
     */
    private fun TextInputLayout.setUpClearTextButton() {
        setEndIconOnClickListener {
            editText?.text?.clear()
            editText?.requestFocus()
        }

        editText?.doAfterTextChanged {
            isEndIconVisible = !it.isNullOrEmpty()
        }
    }

    /**
     * Declares BankSearchViewModel as the concrete view model class for this screen.
     */
    override val viewModelClass: KClass<out ViewModel> = BankSearchViewModel::class
}
