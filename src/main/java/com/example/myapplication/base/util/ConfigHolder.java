/*
 * Holds two TreeMaps, kept sorted by key and empty at first; with a private constructor, code
 * outside the class gets instances only through Builder.
 */
package com.example.myapplication.base.util;

import java.util.TreeMap;

public class ConfigHolder {
    private TreeMap<String, Object> stringParams;
    private TreeMap<String, Object> extraParams;
    private ConfigHolder() {
        stringParams = new TreeMap<>();
        extraParams = new TreeMap<>();
    }


    public static class Builder {
        private ConfigHolder config;

        public Builder() {
            config = new ConfigHolder();
        }


    }
}
