/*
 * GameAppTest shows the menu calls these only when Gdx.app reports Android.
 */
package app.platform;

/**
 * Phone services that the menu's Like and Share panels ask for: the store page and the share
 * sheet. Each platform's launcher hands one to GameApp.
 */
public interface PlatformListener {
    void like();

    void share();
}
