/*
 * Declares one method that fills in an IntentHandlingActivity's injected members.
 */
package com.meldalor.deeplinking.commons.fon.ui.view;

public interface IntentHandlingActivity_GeneratedInjector {
  void injectIntentHandlingActivity(IntentHandlingActivity intentHandlingActivity);
}
