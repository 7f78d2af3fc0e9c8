/*
 * Checks how AuthProcessRejectedToMessageMapper turns an AuthProcess.Rejected into title and
 * message texts plus a button type chosen by the rejection code. Each case builds the rejection
 * through map and resolves the texts with the Robolectric context.
 */
package com.meldalor.signin.impl.fon.ui.common.mapper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthProcessRejectedToMessageMapperTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val mapper = AuthProcessRejectedToMessageMapper()

    /**
     * The first two arguments are fixed, so only the code, message, display text and comment vary
     * between cases.
     */
    private fun map(code: Int, display: String?, comment: String? = null, message: String? = null) =
        mapper.map(AuthProcess.Rejected("p", "alice", code, message, display, comment))

    /**
     * A missing title or message stays null in the list instead of being dropped.
     */
    private fun RejectionMessage.texts() = listOf(title?.get(context), this.message?.get(context))

    @Test
    fun theDisplayMessageSplitsAtItsFirstDotAndTheCommentFollowsAfterABlankLine() {
        val wrongPassword = map(AuthProcessRejectedToMessageMapper.INCORRECT_LOGIN_OR_PASSWORD_REJECTION_CODE, "Wrong password. Try again.", " Call us ")
        // "Wrong password. Try again." splits at its first dot into the title and "Try again.";
        // the comment " Call us " is trimmed and follows after "\n\n".
        assertEquals(listOf("Wrong password", "Try again.\n\nCall us"), wrongPassword.texts())
        assertEquals(RejectionMessage.Type.RETRY_AND_ASSISTANCE, wrongPassword.type)

        // Without a dot (or nothing after it) there is no title of its own: the generic one is used.
        val geoblock = map(AuthProcessRejectedToMessageMapper.GEOBLOCK_REJECTION_CODE, "Not available in your country.")
        assertEquals(listOf("Error", "Not available in your country"), geoblock.texts())
        assertEquals(RejectionMessage.Type.CLOSE, geoblock.type)
    }

    @Test
    fun anEmptyDisplayMessageFallsBackToTheRejectionMessageAndThenToNone() {
        val blocked = map(AuthProcessRejectedToMessageMapper.AUTHORIZATION_BLOCKED_REJECTION_CODE, null, message = "Blocked")
        assertEquals(listOf("Error", "Blocked"), blocked.texts())
        assertEquals(RejectionMessage.Type.CLOSE_AND_SUPPORT, blocked.type)

        // Code 25 matches no named constant and gets RETRY_AND_CLOSE. An empty display text and a
        // blank message leave no message.
        val unknown = map(25, "", message = " ")
        assertNull(unknown.message)
        assertEquals(RejectionMessage.Type.RETRY_AND_CLOSE, unknown.type)
    }
}
