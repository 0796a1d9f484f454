// Stand-in for the UC game SDK (sign-in and billing), which no registry serves; a game ships the real SDK.
package cn.uc.gamesdk.even;

// The game's receiver of the SDK's events: its @Subscribe methods, private ones too.
public abstract class SDKEventReceiver {
}
