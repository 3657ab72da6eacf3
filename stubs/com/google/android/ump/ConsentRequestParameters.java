// Stand-in for the User Messaging Platform (UMP) consent SDK. There is no consent server here:
// the request's parameters carry nothing that it reads.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
