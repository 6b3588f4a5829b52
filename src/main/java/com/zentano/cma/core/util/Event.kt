/*
 * An empty abstract base class with no members; only its subclasses can be instantiated.
 */
package com.zentano.cma.core.util

abstract class Event
