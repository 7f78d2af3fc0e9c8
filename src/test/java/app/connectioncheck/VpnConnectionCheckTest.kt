/*
 * Checks under Robolectric that VpnConnectionCheck reports a VPN only while the active network's
 * capabilities carry the VPN transport. Between checks, the test swaps those capabilities on the
 * shadow ConnectivityManager and builds a new check for each assertion.
 */
package app.connectioncheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The VPN check reads the transports of the active network (API 23 and up).
 */
@RunWith(RobolectricTestRunner::class)
class VpnConnectionCheckTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Builds fresh capabilities holding only this one transport and sets them for the current
     * active network. A later call therefore replaces the transports from an earlier call instead
     * of adding to them.
     */
    private fun activeNetworkWith(transport: Int) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    @Test
    fun onlyAnActiveNetworkThroughVpnIsReportedAsVpnConnection() {
        activeNetworkWith(NetworkCapabilities.TRANSPORT_VPN)
        assertTrue(VpnConnectionCheck(context).isVpnConnected())

        // The VPN transport is now gone and only Wi-Fi is set, so the same device must now read as
        // having no VPN.
        activeNetworkWith(NetworkCapabilities.TRANSPORT_WIFI)
        assertFalse(VpnConnectionCheck(context).isVpnConnected())

        // Unknown capabilities count as no VPN.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, null)
        assertFalse(VpnConnectionCheck(context).isVpnConnected())
    }
}
