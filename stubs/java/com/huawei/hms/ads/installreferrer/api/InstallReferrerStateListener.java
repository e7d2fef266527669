// Stands in for Huawei AppGallery's install-referrer library: the callback of a connection to AppGallery's referrer service.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
