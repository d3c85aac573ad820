/*
 * Same single method as ActorHolder, declared for screens, not builders.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A screen whose content is the root actor it hands to its stage.
 */
public interface ActorProvider {
    Actor getActor();
}
