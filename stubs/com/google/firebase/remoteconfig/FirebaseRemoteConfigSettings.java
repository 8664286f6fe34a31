// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings, with the members
// RemoteConfigManager calls. The stand-in fetches nothing, so the interval is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalInSeconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
