/*
 * Declares the hook through which a NativeContentFragment receives its injected fields.
 */
package com.solrerix.ui.native_content.impl;

public interface NativeContentFragment_GeneratedInjector {
  void injectNativeContentFragment(NativeContentFragment nativeContentFragment);
}
