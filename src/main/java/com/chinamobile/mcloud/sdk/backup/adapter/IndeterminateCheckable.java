/*
 * Extends Checkable with a getter and setter for a nullable Boolean state.
 */
package com.chinamobile.mcloud.sdk.backup.adapter;

import android.widget.Checkable;

public interface IndeterminateCheckable extends Checkable {
  Boolean getState();

  void setState(Boolean state);
}
