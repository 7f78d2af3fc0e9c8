/*
 * Shows a team list with a search box, a select button and a later button, and leaves the data and
 * actions to the view model. Search text goes to viewModel.search, the select button calls
 * saveChanges, and item taps go to toggleTeam. The view model's state LiveData drives the screen.
 * Loading disables the select button, which also blocks item taps. Data redraws the list. Error
 * shows a dialog and closes the screen. A separate dismissEvent also closes it.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.EmptyMessageContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.widget.inputlayout.search.SearchInputWidget
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.favoriteteam.impl.fon.R
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.FavoriteTeamsViewModel
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.IFavoriteTeamsViewModel
import com.meldalor.feature.favoriteteam.impl.fon.ui.vo.FavoriteTeamListState
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class FavoriteTeamListFragment : Hilt_FavoriteTeamListFragment<IFavoriteTeamsViewModel>() {

    /**
     * Delegated property that reads the FavoriteTeamListPayload attached by instantiate, so the
     * fragment must be created through that factory.
     */
    val payload by getPayload<FavoriteTeamListPayload>()

    private lateinit var teamsRv: CustomEpoxyRecyclerView
    private lateinit var searchWidget: SearchInputWidget
    private lateinit var selectButton: MaterialButton
    private lateinit var cancelButton: MaterialButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wraps the inflater's context in AppTheme so the layout is styled by that theme, whatever
        // theme the host context carries.
        val themeWrapper = ContextThemeWrapper(
            inflater.context,
            R.style.AppTheme
        )

        val themeWrappedInflater = inflater.cloneInContext(themeWrapper)

        val view =
            themeWrappedInflater.inflate(R.layout.f_favorite_team_list, container, false)

        // Инициализация элементов
        teamsRv = view.findViewById(R.id.teams_rv)
        searchWidget = view.findViewById(R.id.search_widget)
        selectButton = view.findViewById(R.id.select_button)
        cancelButton = view.findViewById(R.id.later_button)

        // Устанавливаем обработчики
        searchWidget.setOnTextChangeCallback { text ->
            viewModel.search(text)
        }

        selectButton.setOnClickListener { viewModel.saveChanges() }

        // Both paths end in dismiss(). When launched from onboarding, the reminder dialog is shown
        // first and the screen still closes.
        cancelButton.setOnClickListener {
            // если был запуск экрана из онбординга, то показываем напоминание
            if (payload.isLaunchedFromOnBoarding) {
                router.obtainDialog(
                    EmptyMessageContentCreator(
                        DialogContentConfig.build {
                            setTitle(IStringVO.Resource(R.string.fav_team_reminder_description))
                            addPrimaryButton(
                                IStringVO.Resource(R.string.general_acknowledged),
                            )
                            addSecondaryButton(
                                IStringVO.Resource(R.string.fav_team_reminder_navigate_settings),
                                onClick = { settingsReminderAction() }
                            )
                        }
                    )
                ).show()
            }
            dismiss()
        }
        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observers are bound to viewLifecycleOwner and registered after onCreateView, so
        // updateState only runs once the lateinit views are assigned.
        viewModel.state.observe(viewLifecycleOwner, ::updateState)
        viewModel.dismissEvent.observe(viewLifecycleOwner) { dismiss() }
    }

    private fun updateState(state: FavoriteTeamListState) {
        when (state) {
            is FavoriteTeamListState.Error -> {
                showError(state.error)
            }

            FavoriteTeamListState.Loading -> {
                // Disabling the button also makes onItemClickListener ignore taps, so no toggles
                // are sent while loading.
                selectButton.isEnabled = false
            }

            is FavoriteTeamListState.Data -> {
                // Each Data state rebuilds every Epoxy model from teamList, so the list shown
                // always matches the latest (possibly filtered) state.
                teamsRv.withModels {
                    state.teamList.forEachIndexed { idx, team ->
                        favoriteTeamItem {
                            // The model id is the list position, while toggleTeam gets the
                            // team's id, so a filtered list still toggles the right team.
                            id(idx)
                            team(team)
                            clickListener {
                                onItemClickListener(team.id)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An error ends the screen: the message dialog is shown through the router, then this fragment
     * is dismissed.
     */
    private fun showError(error: ProblemStateVO) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                config = DialogContentConfig.build {
                    setTitle(error.title)
                }
            )
        ).show()
        dismiss()

    }

    /**
     * The parameter holds team.id from the Data branch, not a list position. Taps are dropped
     * whenever selectButton is disabled.
     */
    private fun onItemClickListener(index: Int) {
        if (selectButton.isEnabled) {
            viewModel.toggleTeam(index)
        }
    }

    /**
     * No-op because all view setup already happens in onCreateView.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) = Unit

    override fun getViewModelClass(): KClass<FavoriteTeamsViewModel> {
        return FavoriteTeamsViewModel::class
    }

    companion object {
        /**
         * Attaches the payload to a new instance so the payload property can resolve it later.
         */
        fun instantiate(payload: FavoriteTeamListPayload): FavoriteTeamListFragment {
            return FavoriteTeamListFragment().addPayload(payload)
        }
    }
}
