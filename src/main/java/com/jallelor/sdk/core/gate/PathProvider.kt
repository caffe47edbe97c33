package com.jallelor.sdk.core.gate

/**
 * The part of the server's session config that SessionRequest holds as pathProvider. Nothing in
 * the tree reads it.
 */
class PathProvider
