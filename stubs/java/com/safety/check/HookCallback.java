// Stands in for the "safety check" SDK's HookCallback: told when a hook framework was found.
package com.safety.check;

public interface HookCallback {
    void onDetected();
}
