/*
 * Carries a payment's outcome to an IGPPayObsv as an error code.
 */
package com.veltevio.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
