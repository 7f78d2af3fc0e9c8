package com.meldalor.operations.api.ui.data;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.meldalor.core.api.ui.ScreenKind;
import com.meldalor.navigation.api.screen.BaseScreenPayload;

/**
 * Opens the account operations. Opened with a {@link Picker}, the list lets the user pick an operation for
 * another screen (a support ticket's field) instead of showing its details.
 */
public class OperationsPayload extends BaseScreenPayload {
  @Nullable
  private final Picker picker;

  public OperationsPayload() {
    this(null);
  }

  public OperationsPayload(@Nullable Picker picker) {
    super(ScreenKind.HISTORY_OPERATIONS);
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

  public static final Parcelable.Creator<OperationsPayload> CREATOR =
      new Parcelable.Creator<OperationsPayload>() {
        @Override
        public OperationsPayload createFromParcel(Parcel in) {
          return new OperationsPayload(in.readParcelable(Picker.class.getClassLoader()));
        }

        @Override
        public OperationsPayload[] newArray(int size) {
          return new OperationsPayload[size];
        }
      };

  /** Who asked for an operation: the field it is for, and the key its result is sent back under. */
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

    /** The run's data key the picked operation is put under for the asking screen. */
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
