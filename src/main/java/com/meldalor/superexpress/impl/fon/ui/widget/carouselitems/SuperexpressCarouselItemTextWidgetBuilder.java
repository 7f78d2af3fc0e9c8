package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of the SuperexpressCarouselItemTextWidget model (what Epoxy generates next to the model).
 */
public interface SuperexpressCarouselItemTextWidgetBuilder {
  SuperexpressCarouselItemTextWidgetBuilder onBind(OnModelBoundListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener);

  SuperexpressCarouselItemTextWidgetBuilder onUnbind(OnModelUnboundListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener);

  SuperexpressCarouselItemTextWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener);

  SuperexpressCarouselItemTextWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener);

  SuperexpressCarouselItemTextWidgetBuilder viewObject(SuperexpressCarouselItemTextVO viewObject);

  SuperexpressCarouselItemTextWidgetBuilder onItemClickListener(Function1<? super SuperexpressCarouselItemPayload.AutoSelect, Unit> onItemClickListener);

  SuperexpressCarouselItemTextWidgetBuilder id(long id);

  SuperexpressCarouselItemTextWidgetBuilder id(Number... ids);

  SuperexpressCarouselItemTextWidgetBuilder id(long key1, long key2);

  SuperexpressCarouselItemTextWidgetBuilder id(CharSequence key);

  SuperexpressCarouselItemTextWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  SuperexpressCarouselItemTextWidgetBuilder id(CharSequence key, long key2);

  SuperexpressCarouselItemTextWidgetBuilder layout(int layoutRes);

  SuperexpressCarouselItemTextWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
