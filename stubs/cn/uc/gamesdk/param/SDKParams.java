// Stand-in for the UC game SDK (sign-in and billing), which no registry serves; a game ships the real SDK.
package cn.uc.gamesdk.param;

import java.util.HashMap;

// Named values handed to the SDK.
public class SDKParams extends HashMap<String, Object> {
}
