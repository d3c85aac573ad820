/*
 * Removes a named actor from a Table and drops its cell so the layout closes the gap.
 */
package app.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class TableUtil {
    public static void removeByName(Table frame, String name) {
        Actor widget = frame.findActor(name);
        // Removing the cell by identity stops the table from keeping an empty slot; invalidate
        // then forces a new layout. The named actor must be present.
        frame.getCells().removeValue(frame.getCell(widget), true);
        widget.remove();
        frame.invalidate();
    }
}
