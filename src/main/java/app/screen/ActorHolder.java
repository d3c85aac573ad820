/*
 * Same single method as ActorProvider, declared for builders, not screens.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Builds a widget tree and hands back its root.
 */
public interface ActorHolder {
    Actor getActor();
}
