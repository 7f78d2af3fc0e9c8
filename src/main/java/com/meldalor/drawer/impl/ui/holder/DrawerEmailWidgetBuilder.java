/*
 * Declares the chained configuration of the e-mail row model. It covers its state, three
 * callbacks, lifecycle and visibility hooks, the id overloads, a layout resource and a span
 * override. The callbacks carry different data: closing reports a DrawerEmailNotificationType,
 * while item and notification-action taps receive the row's DrawerEmailItemVO.
 */
package com.meldalor.drawer.impl.ui.holder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * The chainable setup of a DrawerEmailWidget_ model, as Epoxy generates it.
 */
public interface DrawerEmailWidgetBuilder {
  DrawerEmailWidgetBuilder acceptState(com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO acceptState);
  /**
   * The close callback receives only the notice type, ADDING or CONFIRMING, not the whole row
   * state.
   */
  DrawerEmailWidgetBuilder onCloseClickListener(kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType, kotlin.Unit> onCloseClickListener);
  DrawerEmailWidgetBuilder onItemClickListener(kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO, kotlin.Unit> onItemClickListener);
  /**
   * This callback receives the same DrawerEmailItemVO as the item click, so one handler can read
   * the state behind either tap.
   */
  DrawerEmailWidgetBuilder onNotificationActionClickListener(kotlin.jvm.functions.Function1<? super DrawerEmailItemVO, kotlin.Unit> onNotificationActionClickListener);
  /**
   * The hooks receive both the model and the DrawerEmailWidget it is bound to or unbound from.
   */
  DrawerEmailWidgetBuilder onBind(OnModelBoundListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener);
  DrawerEmailWidgetBuilder onUnbind(OnModelUnboundListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener);
  DrawerEmailWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener);
  DrawerEmailWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener);
  /**
   * Any one overload sets the id; the multi-part forms combine their parts into one value that
   * diffing uses to match rows across rebuilds.
   */
  DrawerEmailWidgetBuilder id(long id);
  DrawerEmailWidgetBuilder id(Number... ids);
  DrawerEmailWidgetBuilder id(long id1, long id2);
  DrawerEmailWidgetBuilder id(CharSequence key);
  DrawerEmailWidgetBuilder id(CharSequence key, CharSequence... otherKeys);
  DrawerEmailWidgetBuilder id(CharSequence key, long id);
  /**
   * Among the drawer builders here, only this one declares a layout resource setter.
   */
  DrawerEmailWidgetBuilder layout(int layoutRes);
  /**
   * Lets a grid override this row's span count.
   */
  DrawerEmailWidgetBuilder spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
