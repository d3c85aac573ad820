/*
 * Thin wrapper around the "tictactoefree" preferences that saves to storage on every write.
 */
package app.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PrefsStore {
    private final Preferences preferences;
    
    public PrefsStore() {
        this.preferences = Gdx.app.getPreferences("tictactoefree");
    }

    public boolean contains(String key) {
        return this.preferences.contains(key);
    }

    public String getString(String key) {
        // A missing key returns the given default rather than null.
        return this.preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        this.preferences.putString(key, value);
        // Flushing on each put writes the value to storage immediately, so the next contains or
        // getString sees it.
        this.preferences.flush();
    }
}
