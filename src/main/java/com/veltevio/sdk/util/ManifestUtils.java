package com.veltevio.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.veltevio.sdk.bridge.IBridgeApi;

public class ManifestUtils {

    // The meta-data of the game's application, read through the Activity that the game handed to
    // IBridgeApi. Null where the application has none.
    public static Bundle getManifestMetaData() {
        Context context = IBridgeApi.getContext();
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
