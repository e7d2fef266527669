package com.example.myapplication.event;

/** The network came back; the sockets reconnect on it. */
public class NetworkConnectEvent {
}
