/*
 * Told how a buy() ended, through a GPPayResult's error code.
 */
package com.veltevio.sdk.access;

public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
