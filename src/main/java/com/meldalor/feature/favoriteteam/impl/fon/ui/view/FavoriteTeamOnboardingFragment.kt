/*
 * Onboarding screen that asks the user to pick a favourite team now or later. Both buttons first
 * call router.back(). "Select" then opens the team list with isLaunchedFromOnBoarding = true, so
 * cancelling there shows the settings reminder. "Later" shows that same reminder dialog directly.
 * The description text gets extra styling on the parts marked in its string resource.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.EmptyMessageContentCreator
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamPayload
import com.meldalor.feature.favoriteteam.impl.fon.R
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.FavoriteTeamOnboardingViewModel
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.IFavoriteTeamOnboardingViewModel
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class FavoriteTeamOnboardingFragment : Hilt_FavoriteTeamOnboardingFragment<IFavoriteTeamOnboardingViewModel>() {

    // Элементы
    private lateinit var selectTeamButton: MaterialButton
    private lateinit var selectLaterButton: MaterialButton
    private lateinit var descriptionTv: TextView

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Создаем View
        val view = inflater.inflate(
            R.layout.f_onboarding,
            container,
            false
        )

        // Находим элементы
        selectTeamButton = view.findViewById(R.id.select_button)
        selectLaterButton = view.findViewById(R.id.later_button)
        descriptionTv = view.findViewById(R.id.description_tv)

        // Задаем кастомные стили для текста
        setDescription()

        // Устанавливаем обработчики
        selectTeamButton.setOnClickListener {
            // Calls back() before opening the list, so the list is opened only after this screen
            // is popped.
            router.back()
            router.openScreen(
                FavoriteTeamListPayload(isLaunchedFromOnBoarding = true)
            )
        }
        selectLaterButton.setOnClickListener {
            router.back()
            // Same reminder dialog the list screen shows on cancel. Its secondary button runs
            // settingsReminderAction.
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

        // Возвращаем View
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) = Unit

    /**
     * Keeps the resource's markup by using getText instead of getString, so the tagged ranges
     * arrive as StyleSpan objects.
     */
    private fun setDescription() {
        // В текстовом ресурсе есть теги, которыми помечается
        // часть строки, для которой надо задать кастомный тип шрифта
        val originalSpanned = this.requireContext()
            .getText(R.string.fav_team_onboarding_description)

        // Находим спаны StyleSpan, которыми помечены эти части
        val text = SpannableString(originalSpanned)
        // Collects every StyleSpan over the whole text. If the resource has no tagged parts, the
        // array is empty and the text is shown as is.
        val mySpans = text.getSpans(
            0, originalSpanned.length, StyleSpan::class.java
        )

        // Adds a TextAppearanceSpan over each tagged range and leaves the original StyleSpan in
        // place, so both styles apply. For example, a StyleSpan covering characters 5 to 14 gets a
        // new span over the same 5 to 14 range.
        mySpans.forEach { mySpan ->
            val newSpan = TextAppearanceSpan(
                context,
                R.style.Widget_Betting_Text_Bold_16_ColorGrey_900_100
            )
            val textStart = text.getSpanStart(mySpan)
            val textEnd = text.getSpanEnd(mySpan)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the new span from growing over text inserted at
            // either edge of the range.
            text.setSpan(newSpan, textStart, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        descriptionTv.text = text
    }

    /**
     * The base class uses this to pick the concrete view model behind the
     * IFavoriteTeamOnboardingViewModel type parameter.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = FavoriteTeamOnboardingViewModel::class

    companion object {

        /**
         * Takes a FavoriteTeamPayload, unlike the list screen, which takes a
         * FavoriteTeamListPayload.
         */
        fun instantiate(payload: FavoriteTeamPayload): FavoriteTeamOnboardingFragment {
            return FavoriteTeamOnboardingFragment().addPayload(payload)
        }
    }
}
