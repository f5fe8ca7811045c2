/*
 * View saved state that adds an indeterminate flag on top of the parent's saved state.
 * writeToParcel writes the superclass data first and then the flag as an int. The Parcel
 * constructor reads them back in that same order, and CREATOR lets the framework rebuild
 * instances.
 */
package com.chinamobile.mcloud.sdk.backup.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class IndeterminateSavedState extends View.BaseSavedState {
  boolean indeterminate;
  public static final Creator<IndeterminateSavedState> CREATOR =
          new Creator<IndeterminateSavedState>() {
            @Override
            public IndeterminateSavedState createFromParcel(Parcel in) {
              return new IndeterminateSavedState(in);
            }

            @Override
            public IndeterminateSavedState[] newArray(int size) {
              return new IndeterminateSavedState[size];
            }
          };

  /**
   * Wraps the superclass state produced when a view saves itself.
   */
  IndeterminateSavedState(Parcelable parcelable) {
    super(parcelable);
  }

  private IndeterminateSavedState(Parcel in) {
    super(in);
    // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel writes.
    indeterminate = in.readInt() != 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(indeterminate ? 1 : 0);
  }

  @Override
  public String toString() {
    return "IndeterminateSavedState.SavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " indeterminate=" + indeterminate + "}";
  }
}
