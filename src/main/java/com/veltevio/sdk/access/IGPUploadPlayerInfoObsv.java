/*
 * Told how createPlayerInfo or uploadPlayerInfo ended, through a result code.
 */
package com.veltevio.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
