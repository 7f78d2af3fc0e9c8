/*
 * Declares the contract for the view model of a bank and office search: live suggestion lists, the
 * current selection with an optional default, error and hide-keyboard events, two backend text
 * fields, and selection by numeric id.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

interface IBankSearchViewModel : IViewModel, IFooterVMDelegate {
    val banksSuggestions: LiveData<List<IViewObject>>
    val officesSuggestions: LiveData<List<IViewObject>>
    /**
     * Emits an Optional so that an empty selection is published as a value instead of null.
     */
    val selection: LiveData<Optional<BankSelectionDTO>>
    val defaultSelection: BankSelectionDTO?
    val errorEvent: LiveData<ErrorData>
    val shouldHideKeyboardEvent: LiveData<Unit>

    val officeField: IBackendTextView
    val bankField: IBackendTextView

    fun selectBank(bankId: Int)
    fun selectOffice(officeId: Int)
}
