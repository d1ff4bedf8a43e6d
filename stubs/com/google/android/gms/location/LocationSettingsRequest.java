// Stand-in for Google Play services' LocationSettingsRequest and its builder (Play services can't
// run here): the settings check asks only whether Android's location is on, whatever was requested.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
