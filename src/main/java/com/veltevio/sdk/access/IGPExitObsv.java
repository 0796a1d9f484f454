/*
 * Told how the exit flow ended, through a GPExitResult.
 */
package com.veltevio.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
