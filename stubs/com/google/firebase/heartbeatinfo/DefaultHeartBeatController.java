// Stand-in for Firebase's heart-beat controller: it keeps what it was built from; the served firebase-common keeps
// its constructor private.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Set;
import java.util.concurrent.Executor;

public final class DefaultHeartBeatController {
    public final Context context;
    public final String key;
    public final Set<HeartBeatConsumer> consumers;
    public final Provider<UserAgentPublisher> userAgent;
    public final Executor executor;

    public DefaultHeartBeatController(Context context, String key, Set<HeartBeatConsumer> consumers,
            Provider<UserAgentPublisher> userAgent, Executor executor) {
        this.context = context;
        this.key = key;
        this.consumers = consumers;
        this.userAgent = userAgent;
        this.executor = executor;
    }
}
