/*
 * Single no-argument callback method, reportSent; no result data is passed.
 */
package com.tallenex.customerconnectsdk.util;

public interface OnReportSendDone {
    void reportSent();
}
