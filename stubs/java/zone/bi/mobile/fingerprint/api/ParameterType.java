// Stand-in for the BI.ZONE device-fingerprint library (zone.bi.mobile.fingerprint.api.ParameterType), which
// Maven Central does not serve: the device parameters a check reports on.
package zone.bi.mobile.fingerprint.api;

public enum ParameterType {
    VpnConnection
}
