/*
 * Shows visual settings in a bottom-sheet dialog whose list is rebuilt from the view model's
 * state, and passes row clicks, button presses and search text back to that view model.
 * `instantiate` stores the payload in the arguments, and the lazy `payload` property reads it from
 * there. `onCreateView` inflates the layout with a themed inflater and wires the buttons and the
 * search field. `setupUi` observes the state, and `updateState` redraws the buttons and rows. A
 * back press steps out of discipline selection to the main mode before it can close the dialog,
 * and cancelling the dialog saves the settings.
 */
package com.meldalor.visualsettings.impl.fon.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.api.VisualSettingsPayload
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.api.R
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsViewDelegate
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureFavoriteItemVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureFavoriteItemWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureThemeVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureThemeWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureVisualEventVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureVisualEventWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.DisciplineVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.DisciplineWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.SubHeaderVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.SubHeaderWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewmodel.IVisualSettingsViewModel
import com.meldalor.visualsettings.impl.fon.ui.viewmodel.VisualSettingsViewModel
import com.meldalor.visualsettings.impl.fon.ui.vo.VisualSettingsState
import com.meldalor.visualsettings.impl.fon.widget.DisciplineFilterWidget
import com.meldalor.visualsettings.impl.fon.widget.FavouriteTeamVO
import com.meldalor.visualsettings.impl.fon.widget.FavouriteTeamWidget_
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class VisualSettingsDialogFragment :
    Hilt_VisualSettingsDialogFragment<IVisualSettingsViewModel>() {

    companion object {
        /**
         * Writes the payload under "payload", the same key the lazy `payload` property reads, so a
         * fragment created without this factory throws when `payload` is first accessed.
         */
        fun instantiate(payload: VisualSettingsPayload): VisualSettingsDialogFragment =
            VisualSettingsDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
    }

    @Inject
    lateinit var themeManager: IThemeManager

    private lateinit var recyclerView: CustomEpoxyRecyclerView

    private var visualSettingsViewDelegate: IVisualSettingsViewDelegate? = null

    val payload: VisualSettingsPayload by lazy {
        // The non-null assertion throws if the arguments hold no parcelable under "payload". Being
        // lazy, the arguments are read only on first access and the result is reused after that.
        requireArguments().getParcelable<VisualSettingsPayload>("payload")!!
    }

    private lateinit var disciplineFilterWidget: DisciplineFilterWidget

    private lateinit var confirmButton: MaterialButton

    private lateinit var resetButton: MaterialButton

    override fun getTheme(): Int =
        R.style.BottomSheetDialogTheme_Bg150

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseBareBottomSheetDialogFragment.BaseBottomSheetDialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Touches outside the sheet do not dismiss it, so it closes only through the back key
            // or from code.
            setCanceledOnTouchOutside(false)
            // The && chain short-circuits, so `handleOnBackPressed` runs only when the back key is
            // released, not when it is pressed down. Returning true consumes the key. Returning
            // false leaves the dialog's default back handling in place, which can cancel the
            // dialog and reach `onCancel`.
            setOnKeyListener { _, keyCode, keyEvent ->
                keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP && handleOnBackPressed()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling, for example with back from the main mode, persists the settings. The confirm
        // button only calls `saveFavoriteDisciplines`.
        viewModel.saveSettings()
    }

    /**
     * Returns true only after switching from SELECT_DISCIPLINES to MAIN, so back in the discipline
     * list returns to the main list and keeps the dialog open. In any other mode, or when the mode
     * value is null, it returns false and the dialog may close.
     */
    private fun handleOnBackPressed(): Boolean {
        if (viewModel.settingsMode.value == VisualSettingsMode.SELECT_DISCIPLINES) {
            viewModel.proceedToMode(VisualSettingsMode.MAIN)
            return true
        }

        return false
    }

    override fun getViewModelClass(): KClass<out ViewModel> =
        VisualSettingsViewModel::class

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cloned inflater applies AppTheme to the layout's views, while the dialog window
        // itself uses the style returned by `getTheme`.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.AppTheme))
        val view = themedInflater.inflate(R.layout.f_visual_settings, container, false)

        disciplineFilterWidget = view.findViewById(R.id.discipline_filter_widget)
        recyclerView = view.findViewById(R.id.recycler_view)
        confirmButton = view.findViewById(R.id.confirm_button)
        resetButton = view.findViewById(R.id.reset_button)

        confirmButton.text = getString(R.string.drawer_confirm)
        confirmButton.setOnClickListener {
            // Hides the keyboard first, since the search field in the filter widget may still hold
            // focus when confirming.
            confirmButton.hideKeyboard()
            viewModel.saveFavoriteDisciplines()
        }

        resetButton.text = getString(R.string.visual_settings_favourite_discipline_action_reset_choice)
        resetButton.setOnClickListener {
            viewModel.resetFavoriteDisciplines()
        }

        // Every change in the search text calls `search` on the view model, with no debounce here.
        disciplineFilterWidget.setOnTextChangeCallback(::onSearchTextChanged)

        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Creates a new delegate each time the view state is restored, replacing any earlier
        // reference. It observes with `viewLifecycleOwner`, so its observers stop when the view is
        // destroyed.
        visualSettingsViewDelegate = ViewStateDelegate(this, viewModel)
        visualSettingsViewDelegate?.observe(viewLifecycleOwner)
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Each state the view model emits redraws both buttons and the whole list.
        viewModel.state.observe(viewLifecycleOwner, { updateState(it) })
    }

    private fun updateState(state: VisualSettingsState) {
        confirmButton.isEnabled = state.isConfirmButtonEnabled
        resetButton.isEnabled = state.isResetButtonEnabled

        // Rebuilds the full model list on every state, and Epoxy diffs it against the previous
        // build using the ids. The `when` has no else branch, so an item of any other type adds no
        // row.
        recyclerView.withModels {
            state.items.forEach {
                when (it) {
                    is DividerVO -> {
                        // Dividers receive the item through `acceptState` and have no click
                        // listener.
                        DividerWidget_()
                            .id(it.id)
                            .acceptState(it)
                            .addTo(this)
                    }
                    is ConfigureFavoriteItemVO -> {
                        ConfigureFavoriteItemWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(this@VisualSettingsDialogFragment::onSelectFavouriteItemClickListener)
                            .addTo(this)
                    }
                    is DisciplineVO -> {
                        DisciplineWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(this@VisualSettingsDialogFragment::onDisciplineClickListener)
                            .addTo(this)
                    }
                    is SubHeaderVO -> {
                        SubHeaderWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .addTo(this)
                    }
                    is ConfigureVisualEventVO -> {
                        ConfigureVisualEventWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(this@VisualSettingsDialogFragment::onVisualEventModeClickListener)
                            .addTo(this)
                    }
                    is ConfigureThemeVO -> {
                        ConfigureThemeWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .callback(this@VisualSettingsDialogFragment::onThemeClickListener)
                            .addTo(this)
                    }
                    is FavouriteTeamVO -> {
                        // Favourite team rows get no listener here, so taps on them are not sent
                        // to this fragment.
                        FavouriteTeamWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * Only DISCIPLINE and FAVOURITE_TEAM lead anywhere. Other types fall into the empty else
     * branch and are ignored.
     */
    private fun onSelectFavouriteItemClickListener(type: ConfigureFavoriteItemVO.Type) {
        when (type) {
            ConfigureFavoriteItemVO.Type.DISCIPLINE -> {
                // Switching to SELECT_DISCIPLINES is what makes a later back press return to MAIN
                // instead of closing the dialog.
                viewModel.proceedToMode(VisualSettingsMode.SELECT_DISCIPLINES)
            }
            ConfigureFavoriteItemVO.Type.FAVOURITE_TEAM -> {
                // Opens the favourite team list through the router inherited from the base
                // fragment, while this dialog stays open.
                router.openScreen(FavoriteTeamListPayload(false))
            }
            else -> {
            }
        }
    }

    /**
     * Toggles the discipline by its id. The resulting state change redraws the list and the
     * enabled state of the buttons.
     */
    private fun onDisciplineClickListener(disciplineId: Int) {
        viewModel.disciplineToggle(disciplineId)
    }

    private fun onSearchTextChanged(text: String) {
        viewModel.search(text)
    }

    /**
     * Forwards the chosen visual event mode, and the updated rows arrive through the observed
     * state.
     */
    private fun onVisualEventModeClickListener(mode: VisualEventMode) {
        viewModel.changeMode(mode)
    }

    /**
     * Passes the theme id string to the view model unchanged, without checking it here.
     */
    private fun onThemeClickListener(themeId: String) {
        viewModel.changeTheme(themeId)
    }
}
