/*
 * Empty abstract base class with no members or behaviour of its own.
 */
package com.tallenex.customerconnectsdk.service;

public abstract class ServiceBase {
}
