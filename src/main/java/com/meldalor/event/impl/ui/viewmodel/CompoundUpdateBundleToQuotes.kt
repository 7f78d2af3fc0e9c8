/*
 * Returns the quotes map of a compound update bundle as it stands, keyed by composite quote ID, so
 * a stream of bundles can be mapped down to quote values alone.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.quote.QuoteValuesBasicInfo
import com.meldalor.event.impl.ui.model.CompoundUpdateBundle

internal object CompoundUpdateBundleToQuotes : (CompoundUpdateBundle) -> Map<CompositeQuoteID, QuoteValuesBasicInfo> {
    override fun invoke(bundle: CompoundUpdateBundle): Map<CompositeQuoteID, QuoteValuesBasicInfo> {
        return bundle.quotes
    }
}
