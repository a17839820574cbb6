// Stand-in for Connect SDK's LaunchSession: a handle on something started on a TV (here, a media
// item started by MediaPlayer.playMedia).
package com.connectsdk.service.sessions;

public class LaunchSession {
}
