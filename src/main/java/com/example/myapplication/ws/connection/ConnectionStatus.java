/*
 * Marks an object that can report whether the socket is connected.
 */
package com.example.myapplication.ws.connection;

public interface ConnectionStatus {
    boolean isConnected();
}
