// Stand-in for the User Messaging Platform (UMP) consent SDK. There is no consent server here:
// the error given when a consent form cannot be loaded.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
