/*
 * Carries the outcome of sending player info to an IGPUploadPlayerInfoObsv.
 */
package com.veltevio.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;
}
