/*
 * Opens state.db with a single state table and looks up state names by id.
 */
package com.renrelin.database;

import android.content.Context;

public class StateDb extends NameDb {
    public StateDb(Context context) {
        super(context, "state.db", "state");
    }

    public String getName(String id) {
        return name("state", id);
    }
}
