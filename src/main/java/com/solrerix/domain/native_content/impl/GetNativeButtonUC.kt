/*
 * Builds a NativeContentItem.Button from a loosely typed values map by reading the caption and
 * URL, then resolving the URL against the site base URL from app config through IUrlFormatter. A
 * blank field or a failed format produces null instead of a button.
 */
package com.solrerix.domain.native_content.impl

import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.native_content.model.content.NativeContentItem
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import javax.inject.Inject

class GetNativeButtonUC @Inject constructor(
    private val getAppConfigUC: IGetAppConfigUC,
    private val urlFormatter: IUrlFormatter,
) : IGetNativeButtonUC {

    /**
     * getValue throws NoSuchElementException when the buttonCaption or buttonUrl key is absent, so
     * callers must supply both keys.
     */
    override suspend fun invoke(values: Map<String, Any?>): NativeContentItem.Button? {
        return NativeContentItem.Button(
            caption = values.getValue("buttonCaption").toString().takeIf { it.isNotBlank() } ?: return null,
            linkUrlData = run {
                // Caption is checked first, so a blank caption returns null before the config is
                // read; each return null here exits invoke itself, not just the run block.
                val ref = values.getValue("buttonUrl").toString().takeIf { it.isNotBlank() } ?: return null
                val appConfigData = getAppConfigUC.invoke()
                // For example, a buttonUrl of "   " or a null result from format makes the whole
                // call return null.
                urlFormatter.format(appConfigData.siteBaseUrl, ref) ?: return null
            },
        )
    }

}
