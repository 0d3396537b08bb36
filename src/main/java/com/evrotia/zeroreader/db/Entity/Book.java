package com.evrotia.zeroreader.db.Entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A book known to the app (table Book).
 * The columns must match AppDataBase_Impl, which creates and checks the table.
 */
@Entity
public class Book {
    @PrimaryKey
    @NonNull
    private String id = "";
    private String name;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
