package com.jallelor.sdk.core.events

/** The flows a session host shares with its parts (flow2.SessionFlows); members come with the host. */
interface AppSettings
