/*
 * Told how initSdk ended, through a GPSDKInitResult's error code.
 */
package com.veltevio.sdk.access;

public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
