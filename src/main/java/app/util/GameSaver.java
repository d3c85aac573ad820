package app.util;

import J.r_2;
import J.u_2;

import R.GameSettings;

public class GameSaver {
    private final PrefsStore prefs;
    private final r_2 json;

    public GameSaver(PrefsStore prefs) {
        this.prefs = prefs;
        this.json = new r_2();
        this.json.v(null);
        this.json.w(false);
        this.json.s(true);
        this.json.t(u_2.c_2.json);
    }

    /**
     * When the key is missing, the current settings are written out so that later loads find it.
     * Otherwise the stored string replaces the GameSettings singleton.
     */
    public void load() {
        if (prefs.contains("game_pref")) {
            String str = prefs.getString("game_pref");

            GameSettings s = json.e(GameSettings.class, str);

            // Initialize the singleton instance
            GameSettings.setInstance(s);
        } else {
            String str = this.json.z(GameSettings.getInstance());

            prefs.putString("game_pref", str);
        }
    }

    /**
     * Overwrites the stored value under the same key that load reads.
     */
    public void save() {
        String str = this.json.z(GameSettings.getInstance());

        prefs.putString("game_pref", str);
    }
}
