package com.jallelor.sdk.core.crypto

/** The UI configuration a session hands to its host; each session creates its own. */
class SessionListener
