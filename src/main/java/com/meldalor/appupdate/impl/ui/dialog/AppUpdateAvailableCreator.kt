/*
 * The dialog config is built once, in the superclass constructor call, and the button lambdas
 * capture createContext and appUpdateInfo. The message is rebuilt from the release notes on every
 * read. Only ReleaseNote items count, and when there are none the message is null.
 */
package com.meldalor.appupdate.impl.ui.dialog

import android.text.SpannableStringBuilder
import androidx.fragment.app.FragmentActivity
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.impl.R
import com.meldalor.appupdate.impl.ui.widget.ReleaseNote
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.MessageContentCreator
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The "update available" dialog: the update's release notes (bullets as bullet lines) and a download
 * button that hands the update to [callback] (over any network); the other button closes it.
 */
internal class AppUpdateAvailableCreator(
    private val createContext: FragmentActivity,
    private val appUpdateInfo: AppUpdateInfo,
    private val callback: (FragmentActivity, AppUpdateInfo, Boolean) -> Unit,
) : MessageContentCreator(
    DialogContentConfig.build {
        setTitle(IStringVO.Resource(R.string.title_update_available))
        addPrimaryButton(text = IStringVO.Resource(R.string.appupdate_download)) {
            callback(createContext, appUpdateInfo, false)
        }
        addSimpleDismissButton()
    },
) {
    override val message: ICharSequenceVO?
        get() = appUpdateInfo.releaseNotes
            .filterIsInstance<ReleaseNote>()
            .takeIf { it.isNotEmpty() }
            ?.let { notes ->
                val text = SpannableStringBuilder()
                notes.forEach { note ->
                    if (text.isNotEmpty()) text.append('\n')
                    // Only BulletText notes get the bullet and space; other ReleaseNote kinds are
                    // appended as they are.
                    if (note is ReleaseNote.BulletText) text.append("\u2022 ")
                    text.append(note.text.text)
                }
                // The callback returns the same builder on every call.
                ICharSequenceVO.Callback { text }
            }
}
