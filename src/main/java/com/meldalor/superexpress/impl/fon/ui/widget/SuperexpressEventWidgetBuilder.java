package com.meldalor.superexpress.impl.fon.ui.widget;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters of the SuperexpressEventWidget model (what Epoxy generates next to the model).
 */
public interface SuperexpressEventWidgetBuilder {
  SuperexpressEventWidgetBuilder onBind(OnModelBoundListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener);

  SuperexpressEventWidgetBuilder onUnbind(OnModelUnboundListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener);

  SuperexpressEventWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener);

  SuperexpressEventWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener);

  SuperexpressEventWidgetBuilder viewObject(SuperexpressEventVO viewObject);

  SuperexpressEventWidgetBuilder clock(IClock clock);

  SuperexpressEventWidgetBuilder onQuoteClickListener(Function1<? super CompositeQuoteId, Unit> onQuoteClickListener);

  SuperexpressEventWidgetBuilder id(long id);

  SuperexpressEventWidgetBuilder id(Number... ids);

  SuperexpressEventWidgetBuilder id(long id1, long id2);

  SuperexpressEventWidgetBuilder id(CharSequence key);

  SuperexpressEventWidgetBuilder id(CharSequence key1, CharSequence... keys);

  SuperexpressEventWidgetBuilder id(CharSequence key, long id);

  SuperexpressEventWidgetBuilder layout(@LayoutRes int arg0);

  SuperexpressEventWidgetBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback arg0);
}
