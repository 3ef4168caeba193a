/*
 * Abstract holder for one CredentialChangedListener, fixed at construction, whose subclasses
 * decide in notifyChanged how and on which thread each CredentialChangedEvent reaches it.
 */
package com.esri.arcgisruntime.internal.auth;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * Delivers CredentialChangedEvents to a CredentialChangedListener.
 */
public abstract class BaseCredentialListener {
  protected final CredentialChangedListener listener;

  public BaseCredentialListener(CredentialChangedListener listener) {
    this.listener = listener;
  }

  /**
   * Implementations pass the event to the protected listener field directly, for example by
   * posting it to a Handler or calling it in place.
   */
  public abstract void notifyChanged(final CredentialChangedEvent event);

  public CredentialChangedListener getListener() {
    return listener;
  }
}
