/*
 * Models the update screen as a sealed hierarchy of four states; each supplies a title and
 * description, plus what its step needs: a button label, an optional progress bar, or the
 * downloaded file.
 */
package com.meldalor.appupdate.impl.ui.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.appupdate.impl.ui.widget.CustomProgressBarVO
import java.io.File

sealed class AppUpdateState {
    abstract val title: IStringVO
    abstract val description: IStringVO

    data class UpdateAvailable(
        override val title: IStringVO,
        override val description: IStringVO,
        val downloadButtonText: IStringVO,
    ) : AppUpdateState()

    /**
     * progressVO is nullable, so this state can be built with no progress bar to show.
     */
    data class DownloadInProgress(
        override val title: IStringVO,
        override val description: IStringVO,
        val progressVO: CustomProgressBarVO?,
    ) : AppUpdateState()

    data class DownloadFailed(
        override val title: IStringVO,
        override val description: IStringVO,
        val downloadButtonText: IStringVO,
    ) : AppUpdateState()

    data class UpdateReadyToInstall(
        override val title: IStringVO,
        override val description: IStringVO,
        val apkFile: File,
        val applicationId: String,
    ) : AppUpdateState()
}
