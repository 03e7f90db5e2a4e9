package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

/**
 * Wraps a connection string; a null argument keeps the empty default, so the field is non-null
 * after construction.
 */
public class Connection {
    @Label(value = "connection")
    public String connection = "";

    public Connection(String connection) {
        if (connection != null) {
            this.connection = connection;
        }
    }
}
