/*
 * Reports whether the device has a VPN connection, as a Boolean result checked under the
 * VpnConnection parameter type. The path depends on the API level. From Marshmallow it inspects
 * only the active network's capabilities. On API 21 it scans every network. Otherwise it searches
 * up network interfaces whose names contain tunnel substrings.
 */
package app.connectioncheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

import zone.bi.mobile.fingerprint.api.ParameterType;

public class VpnConnectionCheck extends ParameterCheck<Boolean> {
    /**
     * Used only to look up the connectivity service on each check.
     */
    private final Context context;

    VpnConnectionCheck(Context context) {
        super(ParameterType.VpnConnection);
        this.context = context;
    }

    @Override
    protected Boolean isVpnConnected() throws CheckException {

        boolean isConnected = false;
        // A null manager skips every branch below, so the check then returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
                // Null capabilities, as when there is no active network, count as not connected.
                isConnected = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {

                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                    // The OR keeps a true once any network reports VPN transport, so the loop
                    // yields true if at least one does.
                    isConnected = isConnected || (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                }

            } else {

                // Fall back to looking for tunnel interfaces by name
                try {
                    // API 22 and levels below 21 reach this branch, since the branch above matches
                    // API 21 only. A SocketException from listing interfaces or from isUp ends the
                    // scan and returns whatever was found so far, or false if nothing was.
                    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

                    for (NetworkInterface networkInterface : interfaces) {
                        // A down interface maps to an empty name, which matches none of the
                        // substrings, so only up interfaces count. A name such as tun0 matches by
                        // substring.
                        String name = networkInterface.isUp() ? networkInterface.getName() : "";

                        if (name.contains("tun") ||
                                name.contains("ppp") ||
                                name.contains("pptp")) {
                            isConnected = true;
                        }
                    }
                } catch (SocketException ignore) {
                }
            }
        }

        return isConnected;
    }

}
