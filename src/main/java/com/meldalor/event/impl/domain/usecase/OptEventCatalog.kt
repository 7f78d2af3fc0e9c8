/*
 * Wraps an event catalog load result, error or success alike, in an Optional, which is the form
 * HeaderLandscapeState takes as its second tuple element.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.event.api.domain.model.EventCatalogModel

internal object OptEventCatalog : (FallibleInstance<EventCatalogModel>) -> Optional<FallibleInstance<EventCatalogModel>> {

	override fun invoke(it: FallibleInstance<EventCatalogModel>): Optional<FallibleInstance<EventCatalogModel>> {
		return it.toOptional()
	}
}
