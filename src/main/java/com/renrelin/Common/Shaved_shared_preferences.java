/*
 * Reads and writes the app's private "renrelin" preferences. The readers return an empty user id
 * or 0 credit when a key is missing. The writers use apply, which saves in the background.
 */
package com.renrelin.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class Shaved_shared_preferences {
    private final SharedPreferences preferences;

    public Shaved_shared_preferences(Context context) {
        preferences = context.getSharedPreferences("renrelin", Context.MODE_PRIVATE);
    }

    public String get_userid() {
        return preferences.getString("userid", "");
    }

    public int get_totalCredit() {
        return preferences.getInt("totalCredit", 0);
    }

    public void set_packIdT(String packId) {
        preferences.edit().putString("packIdT", packId).apply();
    }

    public void set_packNameT(String packName) {
        preferences.edit().putString("packNameT", packName).apply();
    }
}
