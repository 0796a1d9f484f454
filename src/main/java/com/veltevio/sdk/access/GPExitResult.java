package com.veltevio.sdk.access;

public class GPExitResult {
    // 0: the player exits, 1: the player stays in the game.
    public int mResultCode;
}
