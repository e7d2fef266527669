// Stands in for the video SDK's AppLog switch (named RecommendSectionAdapter by the callers).
package com.prirovio.a.log;

public class RecommendSectionAdapter {
    public static boolean isEnabled() {
        return true;
    }
}
