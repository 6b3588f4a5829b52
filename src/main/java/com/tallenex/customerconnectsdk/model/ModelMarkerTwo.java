/*
 * Declares an empty abstract class with no members, so nothing instantiates it directly.
 */
package com.tallenex.customerconnectsdk.model;

public abstract class ModelMarkerTwo {
}
