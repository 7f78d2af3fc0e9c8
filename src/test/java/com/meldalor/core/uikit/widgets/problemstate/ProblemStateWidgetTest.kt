/*
 * Builds ProblemStateWidget through its generated Epoxy model, ProblemStateWidget_, the way a list
 * adapter would: buildView under a parent, then bind. Then checks the title text and its theme
 * colour, the quoted description, and whether the action button shows and hands its view object
 * back.
 */
package com.meldalor.core.uikit.widgets.problemstate

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.uikit.widgets.R
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The problem state as a list row: built by its Epoxy model in the UI kit theme, showing its view object. */
@RunWith(RobolectricTestRunner::class)
class ProblemStateWidgetTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)

    /**
     * Epoxy's buildView makes the view from the parent's context, so the FrameLayout brings the UI
     * kit theme; bind then applies the model's view object and click listener.
     */
    private fun bind(model: ProblemStateWidget_): ProblemStateWidget {
        val view = model.buildView(FrameLayout(context))
        model.bind(view)
        return view
    }

    @Test
    fun modelShowsTitleQuotedDescriptionAndButtonThatHandsBackItsViewObject() {
        val vo = ProblemStateVO(
            id = "ProblemStateVO_NO_BONUSES",
            title = IStringVO.Plain("No bonuses yet"),
            description = IStringVO.Plain("Take part in a promotion"),
            shouldQuotesDescription = true,
            isButtonVisible = true,
            buttonText = IStringVO.Plain("Promotions"),
            action = "open promotions",
        )
        var clicked: ProblemStateVO? = null
        // The listener receives the view object of the row that was clicked.
        val widget = bind(ProblemStateWidget_().id(vo.id).viewObject(vo).onButtonClickListener { clicked = it })

        val title = widget.findViewById<TextView>(R.id.title_tv)
        assertEquals("No bonuses yet", title.text.toString())
        // the text style's colour comes from the theme: ?attr/color_grey_900_100 of Theme.UiKit
        assertEquals(0xFF1F2124.toInt(), title.currentTextColor)
        // With shouldQuotesDescription = true, the description is wrapped in the guillemets U+00AB
        // and U+00BB.
        assertEquals("\u00ABTake part in a promotion\u00BB", widget.findViewById<TextView>(R.id.description_tv).text.toString())

        val button = widget.findViewById<TextView>(R.id.action_b)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Promotions", button.text.toString())
        button.performClick()
        // assertSame: the click hands back the very instance that was bound.
        assertSame(vo, clicked)
    }

    @Test
    fun withoutTitleOrVisibleButtonOnlyTheDescriptionShows() {
        // Only an id, one text and buttonText are set; every other field keeps its default.
        val widget = bind(
            ProblemStateWidget_().id("error").viewObject(
                ProblemStateVO("ProblemStateVO", IStringVO.Plain("Something went wrong"), buttonText = IStringVO.Plain("Retry"))
            )
        )

        assertEquals(View.GONE, widget.findViewById<View>(R.id.title_tv).visibility)
        assertEquals("Something went wrong", widget.findViewById<TextView>(R.id.description_tv).text.toString())
        // The button stays gone even though buttonText is given, so its visibility does not follow
        // the text alone.
        assertEquals(View.GONE, widget.findViewById<View>(R.id.action_b).visibility)
    }
}
