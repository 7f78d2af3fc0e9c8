package com.meldalor.appupdate.impl.ui.widget

import android.content.Context
import com.solrerix.ui.core.common.vo.ICharSequenceVO

/** A piece of release-note text, already styled (links, bullets). */
data class ReleaseNoteCharSequenceVO(val text: CharSequence) : ICharSequenceVO {
    override fun get(context: Context): CharSequence = text
}
