/*
 * Checks rxIsValid of BackendPhotoAttachmentView. The validator fails only for a mandatory field
 * with no file, and hiding the field makes it valid.
 */
package com.meldalor.process.commons.fon.ui.bindings.photoattachment.backend

import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentViewValidationData
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class BackendPhotoAttachmentViewTest {

    @Test
    fun `a mandatory photo is invalid until a file is attached, and a hidden field is not validated`() {
        val view = BackendPhotoAttachmentView(
            validate = { file, isMandatory ->
                if (isMandatory && file == null) PhotoAttachmentViewValidationData.IsInvalid(IStringVO.Plain("Attach a photo"))
                else PhotoAttachmentViewValidationData.IsValid
            },
            isVisibleByDefault = true,
            isMandatoryByDefault = true,
        )
        val validity = view.rxIsValid.test()

        // rxIsValid emits the starting state, false, on subscription; the file then gives true and
        // removing it gives false again.
        view.syncFileWithFrontend(File("passport.jpg"))
        view.syncFileWithFrontend(null)
        // Hiding emits true although no file is attached and the field is still mandatory.
        view.isVisible = false

        validity.assertValues(false, true, false, true)
        assertEquals(null, view.getAttachedFile())
    }
}
