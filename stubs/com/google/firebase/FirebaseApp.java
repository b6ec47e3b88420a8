// Stand-in for Firebase's app (its name and options): the served firebase-common keeps these members private.
package com.google.firebase;

public final class FirebaseApp {
    public final String name;
    public final FirebaseOptions options;
    public boolean deleted;

    public FirebaseApp(String name, String applicationId) {
        this.name = name;
        this.options = new FirebaseOptions(applicationId);
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
