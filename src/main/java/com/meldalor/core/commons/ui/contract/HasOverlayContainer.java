package com.meldalor.core.commons.ui.contract;

import com.meldalor.core.commons.ui.viewgroup.BaseFrameLayout;

/**
 * An activity whose screens may lay overlays over all of its content. Java, because implementers
 * override the getter and callers read the property.
 */
public interface HasOverlayContainer {
  BaseFrameLayout getOverlayContainer();
}
