// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.network.AuthTokenType (see LiveTex).
package ru.livetex.sdk.network;

public enum AuthTokenType {
  DEFAULT,
  CUSTOM
}
