package app.util;

import i.i_2;
import i.p_2;

public class PrefsStore {
    private final p_2 preferences;
    
    public PrefsStore() {
        this.preferences = i_2.a.n("tictactoefree");
    }

    public boolean contains(String key) {
        return this.preferences.c(key);
    }

    public String getString(String key) {
        return this.preferences.b(key, "");
    }

    public void putString(String key, String value) {
        this.preferences.a(key, value);
        // Flushing after every put makes each write persist at once, at the cost of one flush per
        // call.
        this.preferences.flush();
    }
}
