// Stand-in for Connect SDK's MediaPlayer capability: starts a media item on a TV and reports the
// outcome to a LaunchListener.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

public interface MediaPlayer {

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    interface LaunchListener {

        void onError(ServiceCommandError error);

        void onSuccess(MediaLaunchObject object);
    }

    /** What a successful playMedia hands back: the session of the media now playing. */
    class MediaLaunchObject {

        public LaunchSession launchSession;

        public MediaLaunchObject(LaunchSession launchSession) {
            this.launchSession = launchSession;
        }
    }
}
