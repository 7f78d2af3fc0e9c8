package com.meldalor.core.security.api.domain;

import com.solrerix.domain.core.security.model.SecurityInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Whether the device is rooted or an emulator, checked once per process.
 * Kotlin callers use both the getter name and the property name, hence a Java interface.
 */
public interface ISecurityController {
  Single<SecurityInfo> getSecurityInfo();

  Observable<SecurityInfo> getRxSecurityInfo();
}
