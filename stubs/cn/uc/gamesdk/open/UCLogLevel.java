// Stand-in for the UC game SDK (sign-in and billing), which no registry serves; a game ships the real SDK.
package cn.uc.gamesdk.open;

public enum UCLogLevel {
    DEBUG
}
