package com.calnotra.permit.core;

/**
 * Entry point of the passport module, set up once from the Application. The passport screens read
 * what they need (host, session) when they run, so there is nothing to prepare ahead.
 */
public class PermitManager {

    private static final PermitManager instance = new PermitManager();

    public static PermitManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
