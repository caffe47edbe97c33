package com.jallelor.sdk.core.crypto;

/**
 * Stages reported to the outside hook class through its for(Flag) method.
 */
public enum Flag {
    AND1, AND2, AND3, AND5, AND6, AND7, AND8, AND14
}
