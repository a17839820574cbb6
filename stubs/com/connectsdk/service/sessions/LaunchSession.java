// Stand-in for Connect SDK's LaunchSession: a handle on something started on a TV (here, a media
// item started by MediaPlayer.playMedia), told apart by its session id.
package com.connectsdk.service.sessions;

import java.util.UUID;

public class LaunchSession {

    private final String sessionId;

    public LaunchSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return sessionId;
    }
}
