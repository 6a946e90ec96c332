/*
 * Opens service.db with category and service tables. Each getter returns the name stored for an
 * id, or "" when no row matches.
 */
package com.renrelin.database;

import android.content.Context;

public class ServiceDb extends NameDb {
    public ServiceDb(Context context) {
        super(context, "service.db", "category", "service");
    }

    public String getCat_Name(String categoryId) {
        return name("category", categoryId);
    }

    public String getService_Name(String serviceId) {
        return name("service", serviceId);
    }
}
