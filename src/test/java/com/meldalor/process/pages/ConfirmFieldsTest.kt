/*
 * Drives two backend form fields the way a page does and reads their Rx streams through test
 * observers. The code field checks text with VerificationUtils::validateCode; each frontend sync
 * emits a glue value carrying the verdict and the state last set, and rxIsValid emits the verdict
 * alone. The agreement button checks with VerificationUtils::verifyAgreement, and its validity
 * comes from the checked, mandatory and visible flags together.
 */
package com.meldalor.process.pages

import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.BackendDigitalCode
import com.meldalor.process.commons.ui.binding.compoundbutton.backend.BackendCompoundButton
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonValidationData
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The code-confirmation and agreement fields' rules, as the process pages' view models use them. */
class ConfirmFieldsTest {

    @Test
    fun `a code is judged once typed into a focused field (digits only), and a hidden field never holds the form back`() {
        val completed = mutableListOf<Unit>()
        // The trailing lambda records each completion, so the test can count how often the field
        // reports one.
        val field = BackendDigitalCode(VerificationUtils::validateCode, true, true, null) { completed += Unit }
        val glue = field.rxGlue.test()
        val valid = field.rxIsValid.test()
        field.setIsInFocus(true)
        // Focus alone emits nothing on the glue stream.
        glue.assertNoValues()

        // An empty code counts as invalid, but with error mode NEVER.
        field.syncTextWithFrontend("")
        assertEquals(TextViewValidationData.IsInvalid.ErrorMode.NEVER,
            (glue.values().last().validationData as TextViewValidationData.IsInvalid).errorMode)
        field.syncTextWithFrontend("12a4")
        field.syncTextWithFrontend("1234")
        // Three verdicts in all: the empty code and the one with a letter fail, and four digits
        // pass.
        assertEquals(listOf(false, false, true), valid.values())

        // The page's state rides along with every verdict.
        val state = CodeConfirmState(IStringVO.Plain("Enter the code"), null, null, null, 4, 2, null)
        // The latest glue value carries the new state without another text sync.
        field.setState(state)
        assertEquals(state, glue.values().last().state)

        field.syncTextWithFrontend("12a4")
        // Hiding the field makes it valid even with an invalid code typed.
        field.setIsVisible(false)
        assertTrue(valid.values().last())

        // The count goes from 0 to 1, so one call runs the callback once.
        field.onCodeCompleted()
        assertEquals(1, completed.size)
    }

    @Test
    fun `an agreement must be ticked only while it is mandatory and shown`() {
        val agreement = BackendCompoundButton(VerificationUtils::verifyAgreement, true, true)
        val glue = agreement.rxGlue.test()
        // Nothing is emitted until the checked flag is first set.
        glue.assertNoValues()

        // An unticked mandatory agreement yields IsInvalid data and isValid false.
        agreement.setIsCheckedFromFrontend(false)
        assertTrue(glue.values().last().validationData is CompoundButtonValidationData.IsInvalid)
        assertFalse(glue.values().last().isValid)
        agreement.setIsCheckedFromFrontend(true)
        assertTrue(glue.values().last().isValid)

        // Unticked again from the backend, it becomes valid once it is not mandatory and invalid
        // when mandatory again.
        agreement.setIsCheckedFromBackend(false)
        agreement.setIsMandatory(false)
        assertTrue(glue.values().last().isValid)
        agreement.setIsMandatory(true)
        assertFalse(glue.values().last().isValid)
        // Hiding it makes it valid, yet it stays unticked: visibility changes the verdict, not the
        // flag.
        agreement.setIsVisible(false)
        assertTrue(glue.values().last().isValid)
        assertFalse(agreement.isChecked)
    }
}
