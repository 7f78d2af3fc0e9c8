package com.meldalor.superexpress.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of the SuperexpressHeaderWidget model (what Epoxy generates next to the model).
 */
public interface SuperexpressHeaderWidgetBuilder {
  SuperexpressHeaderWidgetBuilder viewObject(SuperexpressHeaderVO viewObject);

  SuperexpressHeaderWidgetBuilder onInfoClickListener(Function1<? super String, Unit> onClick);

  SuperexpressHeaderWidgetBuilder id(long id);

  SuperexpressHeaderWidgetBuilder id(Number... ids);

  SuperexpressHeaderWidgetBuilder id(long id1, long id2);

  SuperexpressHeaderWidgetBuilder id(CharSequence key);

  SuperexpressHeaderWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  SuperexpressHeaderWidgetBuilder id(CharSequence key, long id);

  SuperexpressHeaderWidgetBuilder layout(int layoutRes);

  SuperexpressHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
