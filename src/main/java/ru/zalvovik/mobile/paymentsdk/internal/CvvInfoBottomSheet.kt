/*
 * Shows the CVV explanation in a bottom sheet whose content is built in code. The content is a
 * vertical LinearLayout holding a title and a text, both taken from string resources.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvovik.mobile.paymentsdk.R

/** What the CVV is and where to find it, in a bottom sheet ([CvvInfoDialogProvider]). */
class CvvInfoBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // Inside apply, context is the new LinearLayout's context, which is the same as
            // inflater.context, so both TextViews are built on it.
            addView(TextView(context).apply { setText(R.string.cp_cvv_info_title) })
            addView(TextView(context).apply { setText(R.string.cp_cvv_info_text) })
        }

    companion object {
        fun newInstance(): CvvInfoBottomSheet = CvvInfoBottomSheet()
    }
}
