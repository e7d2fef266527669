// Stands in for Play's install-referrer library: the callback of a connection to the Play Store's referrer service.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
