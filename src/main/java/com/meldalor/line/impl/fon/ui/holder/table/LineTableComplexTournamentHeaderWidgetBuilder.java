package com.meldalor.line.impl.fon.ui.holder.table;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.event.CompositeMarketID;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The builder interface Epoxy's processor gives {@link LineTableComplexTournamentHeaderWidget_} (written by hand: no annotation processing runs).
 */
public interface LineTableComplexTournamentHeaderWidgetBuilder {

  LineTableComplexTournamentHeaderWidgetBuilder onBind(OnModelBoundListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener);

  LineTableComplexTournamentHeaderWidgetBuilder onUnbind(OnModelUnboundListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener);

  LineTableComplexTournamentHeaderWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener);

  LineTableComplexTournamentHeaderWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener);

  LineTableComplexTournamentHeaderWidgetBuilder acceptState(LineTableComplexTournamentHeaderVO acceptState);

  LineTableComplexTournamentHeaderWidgetBuilder onTournamentClickListener(Function1<? super Integer, Unit> onTournamentClickListener);

  LineTableComplexTournamentHeaderWidgetBuilder localMarketClickListener(Function2<? super Integer, ? super CompositeMarketID, Unit> localMarketClickListener);

  LineTableComplexTournamentHeaderWidgetBuilder id(long id);

  LineTableComplexTournamentHeaderWidgetBuilder id(Number... ids);

  LineTableComplexTournamentHeaderWidgetBuilder id(long key1, long key2);

  LineTableComplexTournamentHeaderWidgetBuilder id(CharSequence key);

  LineTableComplexTournamentHeaderWidgetBuilder id(CharSequence key1, CharSequence... keys);

  LineTableComplexTournamentHeaderWidgetBuilder id(CharSequence key, long id);

  LineTableComplexTournamentHeaderWidgetBuilder layout(int layoutRes);

  LineTableComplexTournamentHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  LineTableComplexTournamentHeaderWidgetBuilder show();

  LineTableComplexTournamentHeaderWidgetBuilder show(boolean show);

  LineTableComplexTournamentHeaderWidgetBuilder hide();

  LineTableComplexTournamentHeaderWidgetBuilder reset();
}

