// STAND-IN for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK).
// An empty request made by new AdRequest.Builder().build(); no ad network is contacted.
// It has no fields, so Gson and Java serialisation can write objects that hold one.
package com.google.android.gms.ads;

import java.io.Serializable;

public class AdRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
