/*
 * Declares the accessors an implementation supplies to describe a session: its assurance types and
 * key level, credential strings, allowed hosts, option and listener objects, and device-shape
 * flags.
 */
package com.jallelor.sdk.core.crypto;

public abstract interface TokenConfig
{
  public abstract com.jallelor.sdk.core.gate.AssuranceType[] getAssuranceTypes();
  
  public abstract int getKeyLevel();
  
  public abstract String[] getAllowedHosts();
  
  public abstract com.jallelor.sdk.core.flow2.NativeBridge getOptions();
  
  public abstract String getSignature();
  
  public abstract String getPublicKey();
  
  public abstract SessionListener getUiConfig();
  
  public abstract int[] getSensorFlags();
  
  public abstract boolean isTablet();
  
  public abstract String getToken();
  
  /**
   * Returns a boxed Boolean, unlike isTablet, so null is a permitted result and callers must check
   * before unboxing.
   */
  public abstract Boolean isFolded();
}
