package com.veltevio.sdk.access;

public class GPSDKGamePayment {
    // The price of one item, in yuan.
    public float mItemPrice;
    public int mItemCount;
    // The game's own order id.
    public String mSerialNumber;
}
