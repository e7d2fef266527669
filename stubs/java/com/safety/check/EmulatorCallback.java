// Stands in for the "safety check" SDK's EmulatorCallback: told which sign of an emulator was found.
package com.safety.check;

public interface EmulatorCallback {
    void onCheckInfo(String tag);
}
