package com.jallelor.sdk.core.utils

/** The log tag of an object: its class's simple name. */
fun logTag(owner: Any): String = owner.javaClass.simpleName
