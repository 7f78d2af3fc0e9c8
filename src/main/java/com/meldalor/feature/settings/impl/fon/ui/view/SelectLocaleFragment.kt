/*
 * Shows a locale picker dialog, made of an Epoxy list of locales and an OK button. The view
 * model's localePickerState drives the list through localeItemsBuilder. Row selections reach
 * viewModel.onLocaleSelected through LocaleSelectionListener. Pressing OK submits and then
 * dismisses. Every dismissal, including the one after OK, then reports onClose to the view model.
 */
package com.meldalor.feature.settings.impl.fon.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.solrerix.ui.core.common.ext.addPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.ISelectLocaleViewModel
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SelectLocaleViewModel
import com.meldalor.settings.api.ui.data.SelectLocalePayload
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class SelectLocaleFragment :
    Hilt_SelectLocaleFragment<ISelectLocaleViewModel>() {

    override fun getViewModelClass(): KClass<SelectLocaleViewModel> =
        SelectLocaleViewModel::class

    /*region Views*/
    private lateinit var localesRv: CustomEpoxyRecyclerView
    private lateinit var okButton: MaterialButton
    /*endregion*/

    /*region Lifecycle*/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = with(inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.AppTheme))) {
        // The inflater is cloned with AppTheme, so the dialog's views take that theme's styling
        // whatever the host context's theme is.
        inflate(R.layout.f_select_locale, container, false).also { layout ->
            localesRv = layout.findViewById(R.id.locales_rv)
            okButton = layout.findViewById(R.id.ok_button)
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        okButton.setOnClickListener {
            // onSubmitClick runs before dismiss, so the view model sees the submit before the
            // onClose that onDismiss sends.
            viewModel.onSubmitClick()
            dismiss()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        with(viewModel) {
            // Observation starts only after the view's saved state has been restored. It is bound
            // to viewLifecycleOwner, so it ends with the view.
            localePickerState.observe(viewLifecycleOwner, ::updateState)
        }
    }

    /**
     * This runs for every dismissal, whether from the OK button or any other way the dialog is
     * closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onClose()
    }
    /*endregion*/

    /*region Other*/
    private fun updateState(items: List<IViewObject>) {
        localesRv.withModels(
            buildModels = localeItemsBuilder(items, this)
        )
    }
    /*endregion*/

    companion object {
        fun instantiate(payload: SelectLocalePayload) =
            SelectLocaleFragment().addPayload(payload)
    }
}
