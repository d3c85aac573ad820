/*
 * Saves and loads the GameSettings singleton as JSON under the preference key "game_pref". load
 * either replaces the singleton with the stored copy or, on first run, writes the current settings
 * so the key exists for later loads. save always writes the current singleton.
 */
package app.util;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import R.GameSettings;

public class GameSaver {
    private final PrefsStore prefs;
    private final Json json;

    public GameSaver(PrefsStore prefs) {
        this.prefs = prefs;
        this.json = new Json();
        // No class tag and no prototype comparison: the output holds plain field values, including
        // those equal to defaults.
        this.json.setTypeName(null);
        this.json.setUsePrototypes(false);
        // Stored JSON that has fields GameSettings no longer declares still loads; those fields
        // are skipped.
        this.json.setIgnoreUnknownFields(true);
        this.json.setOutputType(JsonWriter.OutputType.json);
    }

    public void load() {
        if (prefs.contains("game_pref")) {
            String str = prefs.getString("game_pref");

            GameSettings s = json.fromJson(GameSettings.class, str);

            // Initialize the singleton instance
            GameSettings.setInstance(s);
        } else {
            String str = this.json.toJson(GameSettings.getInstance());

            prefs.putString("game_pref", str);
        }
    }

    public void save() {
        String str = this.json.toJson(GameSettings.getInstance());

        prefs.putString("game_pref", str);
    }
}
