/*
 * Builds the about page's two Epoxy widgets through their builder functions, binds each to a real
 * view under Robolectric with the UiKit theme, and checks the text shown and the click callbacks.
 * A ModelCollector that only appends captures the models, so models[0] is the item and models[1]
 * the legal info, in the order the builders run.
 */
package com.solrerix.ui.about

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.ModelCollector
import com.solrerix.ui.about.widget.AboutItemVO
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.about.widget.R
import com.solrerix.ui.about.widget.aboutItemWidget
import com.solrerix.ui.about.widget.aboutLegalInfoWidget
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutWidgetsTest {

    /**
     * A resumed bare activity whose theme is set to UiKit before any widget view is built from it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.meldalor.R.style.Theme_UiKit)
    }

    /**
     * Builds the model's view inside a fresh FrameLayout that becomes the content view, then binds
     * it through an EpoxyViewHolder with no previous model, no payloads and position 0.
     */
    private fun bind(model: EpoxyModel<*>): View {
        val parent = FrameLayout(activity).also(activity::setContentView)
        val view = model.buildView(parent)
        parent.addView(view)
        EpoxyViewHolder(parent, view, false).bind(model, null, emptyList(), 0)
        return view
    }

    @Test
    fun `the about page lists its links and the legal info, and reports taps`() {
        val opened = mutableListOf<String>()
        var ageTaps = 0
        val models = mutableListOf<EpoxyModel<*>>()
        val collector = object : ModelCollector {
            override fun add(model: EpoxyModel<*>) {
                models += model
            }
        }
        // The item's id also serves as its Epoxy id; its url is what the click listener reports.
        val license = AboutItemVO("license", IStringVO.Plain("Licence"), "https://site.example/license")

        collector.aboutItemWidget {
            id(license.id)
            viewObject(license)
            // The listener's argument carries the url, which is recorded for the assertion below.
            onItemClickListener { opened += it.url }
        }
        collector.aboutLegalInfoWidget {
            id(AboutLegalInfoVO.ID)
            viewObject(AboutLegalInfoVO(age = IStringVO.Plain("18+"), copyright = IStringVO.Plain("(c) 2026"), rulesUrl = null, rulesTitle = null))
            onAgeClickListener { ageTaps++ }
        }

        val item = bind(models[0])
        assertEquals("Licence", item.findViewById<TextView>(R.id.title_tv).text.toString())
        // The click goes to the item's container view, which fires the item listener.
        item.findViewById<View>(R.id.item_container_ll).performClick()
        assertEquals(listOf("https://site.example/license"), opened)

        val legal = bind(models[1])
        assertEquals("(c) 2026", legal.findViewById<TextView>(R.id.copyright_tv).text.toString())
        legal.findViewById<View>(R.id.age_tv).performClick()
        assertEquals(1, ageTaps)
    }
}
