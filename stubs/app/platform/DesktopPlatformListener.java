package app.platform;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone's store page and share sheet, which a desktop lacks: it only logs what it
 * was asked. The menu calls it only on Android.
 */
public class DesktopPlatformListener implements PlatformListener {
    @Override
    public void like() {
        Gdx.app.log("PlatformListener", "like");
    }

    @Override
    public void share() {
        Gdx.app.log("PlatformListener", "share");
    }
}
