/*
 * Carries a login's outcome to an IGPUserObsv; loginSimulation sets 0 for a session key and 1 for
 * an empty one.
 */
package com.veltevio.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
