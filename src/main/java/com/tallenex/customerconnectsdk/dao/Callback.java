/*
 * Single-method interface through which background DAO tasks hand back their result.
 */
package com.tallenex.customerconnectsdk.dao;

public interface Callback<T> {

    void onResult(T result);
}
