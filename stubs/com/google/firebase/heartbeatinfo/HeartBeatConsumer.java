// Stand-in for Firebase's heart-beat consumer marker, beside the heart-beat controller's stand-in.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
