/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.tallenex.customerconnectsdk.service;

public abstract class ServiceMarker {
}
