/*
 * Carries the outcome of initSdk to an IGPSDKInitObsv as an error code.
 */
package com.veltevio.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
