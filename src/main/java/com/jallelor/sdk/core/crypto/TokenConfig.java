package com.jallelor.sdk.core.crypto;

public abstract interface TokenConfig
{
  public abstract com.jallelor.sdk.core.gate.AssuranceType[] getPresenceLevels();
  
  public abstract int getRetryCount();
  
  public abstract String[] getAllowedHosts();
  
  public abstract com.jallelor.sdk.core.flow2.NativeBridge getNetworkConfig();
  
  public abstract String getFallbackMessage();
  
  public abstract String getPrefix();
  
  public abstract SessionListener getDetails();
  
  public abstract int[] getRandomOffsets();
  
  public abstract boolean isEnabled();
  
  public abstract String getToken();
  
  public abstract Boolean isVerified();
}
