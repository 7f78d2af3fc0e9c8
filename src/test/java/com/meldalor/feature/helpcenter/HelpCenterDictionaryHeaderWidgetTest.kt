/*
 * Builds the dictionary header's Epoxy model by hand, with no RecyclerView. buildView creates the
 * view, which is added to a root in a plain activity. bind and onBind then attach the state, and
 * the main looper is pumped until the letters are shown. The state has three letters: A at
 * position 1 and selected, B with no position, and C at position 7. Clicking B and then C must
 * record only 7.
 */
package com.meldalor.feature.helpcenter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderLetterVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderVO
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterDictionaryHeaderWidgetModel_
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The dictionary's letter index built by its Epoxy model: a letter with terms asks for their position, one without does nothing. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class HelpCenterDictionaryHeaderWidgetTest {

    /**
     * Depth-first search for a TextView whose text equals the argument exactly. isShown also
     * requires every ancestor to be visible and the view to be attached to a window, so hidden or
     * detached letters are skipped.
     */
    private fun View.shownText(text: String): TextView? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
        else -> null
    }

    /**
     * Walks from the view up through its parents to the first one with a click listener and clicks
     * it. first throws if no view on that path has a listener.
     */
    private fun View.clickLetter() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    @Test
    fun aLetterWithTermsAsksForTheirPositionAndALetterWithoutDoesNothing() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(AppTheme.FonLight.styleResId)
        val root = FrameLayout(host).also(host::setContentView)
        val asked = mutableListOf<Int>()
        val model = HelpCenterDictionaryHeaderWidgetModel_()
            .id("dic_header")
            .acceptState(HelpCenterDictionaryHeaderVO(listOf(HelpCenterDictionaryHeaderLetterVO("A", 1, true),
                HelpCenterDictionaryHeaderLetterVO("B", null, false), HelpCenterDictionaryHeaderLetterVO("C", 7, false))))
            .onGoToPositionClickListener { asked += it }
            .scrollPosition(MutableLiveData(8))
        // The model's view lifecycle is run by hand in this order: buildView, addView, bind,
        // onBind. onUnbind at the end matches onBind.
        val widget = model.buildView(root)
        root.addView(widget)
        model.bind(widget)
        widget.onBind()
        val until = System.currentTimeMillis() + 15_000
        // Pumps the looper for up to 15 seconds until letter C is visible. The !! below fails if
        // it never appears.
        while (root.shownText("C") == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }

        root.shownText("B")!!.clickLetter()
        root.shownText("C")!!.clickLetter()
        // B has no position, so its click records nothing, while C records 7. A is never clicked.
        assertEquals(listOf(7), asked)
        widget.onUnbind()
    }
}
