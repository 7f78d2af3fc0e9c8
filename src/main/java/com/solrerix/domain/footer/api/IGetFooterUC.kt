package com.solrerix.domain.footer.api

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.footer.model.Footer

/**
 * The footer content of the current language; none when the CMS has no footer.
 */
interface IGetFooterUC {
    suspend operator fun invoke(): FResult<Optional<Footer>>
}
