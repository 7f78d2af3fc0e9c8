/*
 * Puts a LineDisciplineEpoxyModel_ into a real RecyclerView through an EpoxyController inside a
 * Robolectric activity, then checks the bound row's text, text colour and click callback. The
 * model build is posted to the main looper and only runs when the looper idles, and the list needs
 * measure and layout before it has a child row to inspect.
 */
package com.meldalor.core.sportbook.impl.fon.discipline

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.impl.fon.R
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LineDisciplineEpoxyModelTest {

    /**
     * Title red and icon tint blue, so the asserted text colour can only come from titleColor.
     */
    private fun discipline(id: Int, title: String) = LineDisciplineVO(
        disciplineID = id,
        title = IStringVO.Plain(title),
        titleColor = IColorVO.Value(Color.RED),
        icon = IImageVO.Resource(android.R.drawable.ic_menu_compass),
        iconTint = IColorVO.Value(Color.BLUE),
    )

    @Test
    fun aDisciplineRowShowsItsNameAndReportsItsDisciplineOnClick() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicked = mutableListOf<Int>()
        val model = LineDisciplineEpoxyModel_()
            .id(1L)
            .viewObject(discipline(1, "Football"))
            .onClickListener { clicked += it.disciplineID }

        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val controller = object : EpoxyController() {
            override fun buildModels() = model.addTo(this)
        }
        list.adapter = controller.adapter
        controller.requestModelBuild()
        // Runs the model build that requestModelBuild posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        // Without the measure and layout above, the list has no child and this is null.
        val view = list.getChildAt(0)

        val name = view.findViewById<TextView>(R.id.name)
        assertEquals("Football", name.text.toString())
        assertEquals(Color.RED, name.currentTextColor)
        view.performClick()
        assertEquals(listOf(1), clicked)

        // Models of other disciplines differ, so Epoxy rebinds the row.
        assertNotEquals(model, LineDisciplineEpoxyModel_().id(1L).viewObject(discipline(2, "Tennis")))
    }
}
