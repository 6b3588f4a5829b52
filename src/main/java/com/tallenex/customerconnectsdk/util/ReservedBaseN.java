/*
 * Empty abstract class: it declares no members and cannot be instantiated.
 */
package com.tallenex.customerconnectsdk.util;

public abstract class ReservedBaseN {
}
