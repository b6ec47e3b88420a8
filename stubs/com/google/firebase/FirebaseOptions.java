// Stand-in for Firebase's app options: the served firebase-common keeps this member private.
package com.google.firebase;

public final class FirebaseOptions {
    public final String applicationId;

    public FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }
}
