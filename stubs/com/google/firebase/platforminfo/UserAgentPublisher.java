// Stand-in for Firebase's user-agent publisher, beside the heart-beat controller's stand-in.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
}
