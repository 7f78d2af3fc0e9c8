/*
 * Builds the content of the world cup event details screen from a saved-state payload, the event
 * use case and the footer state. Construction reads the payload, publishes its toolbar title,
 * records the screen kind and subscribes to a stream that combines the event result with the
 * footer state. Each combined pair becomes a one-item list, either the mapper's details object
 * with the footer items passed into it, or a problem state with the default error message. The
 * footer stream comes from the delegated footer interface, so footer changes rebuild the list
 * using the last event result.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.worldcup.api.domain.uc.IWorldCupEventUC
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.mapper.WorldCupEventDetailsViewModelMapper
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVO
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

/**
 * Footer members are delegated to footerVMDelegate, which is where the rxFooterState read in init
 * comes from.
 */
internal class WorldCupEventDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val worldCupEventUC: IWorldCupEventUC,
    private val worldCupEventDetailsViewModelMapper: WorldCupEventDetailsViewModelMapper,
    private val footerVMDelegate: IFooterVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider), IFooterVMDelegate by footerVMDelegate, IWorldCupEventDetailsViewModel {

    /**
     * Precondition: the saved state must hold a payload under "payload". Otherwise construction
     * throws before init runs, because this initializer comes first in the class body.
     */
    private val payload: WorldCupEventDetailsPayload =
        savedStateHandle.get("payload") ?: throw UninitializedPropertyAccessException("${WorldCupEventDetailsPayload::class.java.canonicalName} missing")

    override val toolbarState = MutableLiveData<IStringVO>()
    override val state = MutableLiveData<List<IViewObject>>()

    init {
        // Set once from the payload and never changed by this class afterward.
        toolbarState.value = payload.toolbarTitle

        setScreen(ScreenKind.WORLD_CUP_EVENT_DETAILS)
        // combineLatest emits nothing until both the event stream and the footer stream have
        // produced a value. After that, a new value from either one re-runs the mapping with the
        // other's latest value.
        subscribeTo(
            Observables.combineLatest(
                worldCupEventUC.getWorldCupEvent(payload.eventId).toObservable(),
                rxFooterState,
            ).map { (eventResult, footerState) ->
                val footer = if (footerState is FooterState.Enabled) {
                    // When the footer is enabled, a 48dip divider followed by the footer object,
                    // both using the page background colour attribute, go to the mapper. Otherwise
                    // the mapper gets an empty list.
                    listOf(
                        DividerVO.Horizontal(
                            id = "footer_divider",
                            color = IColorVO.Attribute(R.attr.color_bg_page_100),
                            height = ISizeVO.Dip(48)
                        ),
                        footerState.toVO(
                            backgroundColor = IColorVO.Attribute(R.attr.color_bg_page_100)
                        )
                    )
                } else listOf()

                // A success whose instance is empty and an error both produce the same single
                // ProblemStateVO. For example, a missing event and a failed request look identical
                // on screen.
                when (eventResult) {
                    is FallibleInstance.Success -> when (val info = eventResult.instance.toNullable()) {
                        null -> listOf(
                            ProblemStateVO(
                                title = IStringVO.Resource(R.string.error_default_message),
                            )
                        )
                        else -> listOf(worldCupEventDetailsViewModelMapper.map(info, footer))
                    }
                    is FallibleInstance.Error -> listOf(
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.error_default_message),
                        )
                    )
                }
            }.observeOn(schedulersProvider.ioScheduler),
            state
        )
    }
}
