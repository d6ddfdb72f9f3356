// Stand-in for the ads SDK's AdRequest (ads are not rebuilt here): an empty request.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
