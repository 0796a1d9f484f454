/*
 * Told how a login or reLogin ended, through a GPUserResult.
 */
package com.veltevio.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
