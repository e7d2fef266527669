// Stands in for TTVideoEngine's Resolution.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High
}
