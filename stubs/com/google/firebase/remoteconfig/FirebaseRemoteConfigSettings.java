// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings, under the obfuscated
// names RemoteConfigManager calls: Builder.d(long) = setMinimumFetchIntervalInSeconds, c() = build.
// The stand-in fetches nothing, so the interval is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder d(long minimumFetchIntervalInSeconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings c() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
