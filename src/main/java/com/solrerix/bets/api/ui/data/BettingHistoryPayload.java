package com.solrerix.bets.api.ui.data;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.meldalor.core.api.ui.ScreenKind;
import com.meldalor.navigation.api.screen.BaseScreenPayload;

/**
 * Opens the bets history. Opened with a {@link Picker}, the history lets the user pick a bet for
 * another screen (a support ticket's field) instead of showing its details.
 */
public class BettingHistoryPayload extends BaseScreenPayload {
  @Nullable
  private final Picker picker;

  public BettingHistoryPayload() {
    this(null);
  }

  public BettingHistoryPayload(@Nullable Picker picker) {
    super(ScreenKind.MY_BETS_HISTORY);
    this.picker = picker;
  }

  @Nullable
  public Picker getPicker() {
    return picker;
  }

  /** The screen the footer and analytics name this one by. */
  public ScreenKind getScreenName() {
    return getKind();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(picker, flags);
  }

  public static final Parcelable.Creator<BettingHistoryPayload> CREATOR =
      new Parcelable.Creator<BettingHistoryPayload>() {
        @Override
        public BettingHistoryPayload createFromParcel(Parcel in) {
          return new BettingHistoryPayload(in.readParcelable(Picker.class.getClassLoader()));
        }

        @Override
        public BettingHistoryPayload[] newArray(int size) {
          return new BettingHistoryPayload[size];
        }
      };

  /** Who asked for a bet: the field it is for, and the key its result is sent back under. */
  public static final class Picker implements Parcelable {
    private final String callbackId;

    private final String resultKey;

    public Picker(String callbackId, String resultKey) {
      this.callbackId = callbackId;
      this.resultKey = resultKey;
    }

    public String getCallbackId() {
      return callbackId;
    }

    /** The run's data key the picked bet is put under for the asking screen. */
    public String getResultPropName() {
      return resultKey;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeString(callbackId);
      out.writeString(resultKey);
    }

    public static final Parcelable.Creator<Picker> CREATOR = new Parcelable.Creator<Picker>() {
      @Override
      public Picker createFromParcel(Parcel in) {
        return new Picker(in.readString(), in.readString());
      }

      @Override
      public Picker[] newArray(int size) {
        return new Picker[size];
      }
    };
  }
}
