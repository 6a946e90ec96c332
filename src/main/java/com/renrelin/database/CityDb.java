/*
 * Opens city.db with a single city table and looks up city names by id.
 */
package com.renrelin.database;

import android.content.Context;

public class CityDb extends NameDb {
    public CityDb(Context context) {
        super(context, "city.db", "city");
    }

    public String getName(String id) {
        return name("city", id);
    }
}
