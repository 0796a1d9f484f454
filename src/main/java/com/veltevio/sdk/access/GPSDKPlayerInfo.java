package com.veltevio.sdk.access;

public class GPSDKPlayerInfo {
    public String mPlayerId;
    public String mPlayerNickName;
    // A number as text, such as "12" or "12.0".
    public String mGameLevel;
    public String mServerId;
    public String mServerName;
}
