package com.jallelor.sdk.core.utils

/** The receiver's simple class name, used as its log tag. */
fun Any.logTag(): String = javaClass.simpleName

/** The value's text as it appears in logs and descriptions. */
fun stringify(value: Any?): String = value.toString()
