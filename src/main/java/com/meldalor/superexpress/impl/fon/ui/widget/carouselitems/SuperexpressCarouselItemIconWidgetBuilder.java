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
 * Chainable setters of the SuperexpressCarouselItemIconWidget model (what Epoxy generates next to the model).
 */
public interface SuperexpressCarouselItemIconWidgetBuilder {
  SuperexpressCarouselItemIconWidgetBuilder onBind(OnModelBoundListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener);

  SuperexpressCarouselItemIconWidgetBuilder onUnbind(OnModelUnboundListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener);

  SuperexpressCarouselItemIconWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener);

  SuperexpressCarouselItemIconWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener);

  SuperexpressCarouselItemIconWidgetBuilder viewObject(SuperexpressCarouselItemIconVO viewObject);

  SuperexpressCarouselItemIconWidgetBuilder onItemClickListener(Function1<? super SuperexpressCarouselItemPayload, Unit> onItemClickListener_);

  SuperexpressCarouselItemIconWidgetBuilder id(long id);

  SuperexpressCarouselItemIconWidgetBuilder id(Number... ids);

  SuperexpressCarouselItemIconWidgetBuilder id(long id1, long id2);

  SuperexpressCarouselItemIconWidgetBuilder id(CharSequence key);

  SuperexpressCarouselItemIconWidgetBuilder id(CharSequence key1, CharSequence... key2);

  SuperexpressCarouselItemIconWidgetBuilder id(CharSequence key, long id);

  SuperexpressCarouselItemIconWidgetBuilder layout(int layoutRes);

  SuperexpressCarouselItemIconWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
