/*
 * Forwards each mapped list of view objects, whether success or error, unchanged to the receiver's
 * handleTemplateItems without inspecting it.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject

internal class HandleTemplateItemsRef(
        private val receiver: TicketTemplatesVMDelegate
) : (FallibleInstance<List<IViewObject>>) -> Unit {
    override fun invoke(instance: FallibleInstance<List<IViewObject>>) {
        receiver.handleTemplateItems(instance)
    }
}
