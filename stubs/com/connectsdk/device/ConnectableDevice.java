// Stand-in for Connect SDK's ConnectableDevice: one TV found by DiscoveryManager. It is a plain
// stand-in TV: connecting asks for pairing when the pairing level is ON and the TV wants it
// (a FIRST_SCREEN TV confirms by itself 2 seconds later; a PIN_CODE or MIXED TV accepts any code
// given to sendPairingKey), and its MediaPlayer keeps the media it was asked to play, which
// getPlayingMedia() returns. Listeners are called on the calling thread, except the FIRST_SCREEN
// confirmation and the disconnection, which arrive on the main Looper.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.ArrayList;
import java.util.List;

public class ConnectableDevice {

    /** How long a FIRST_SCREEN TV takes to confirm the connection by itself. */
    public static final long FIRST_SCREEN_CONFIRM_DELAY_MS = 2000;

    private final String friendlyName;
    private final String ipAddress;
    private final DeviceService.PairingType ownPairingType;
    private final DeviceService service;
    private final List<ConnectableDeviceListener> listeners = new ArrayList<>();

    private DeviceService.PairingType requestedPairingType;
    private boolean connected;
    private Handler handler;
    private Runnable pendingConfirmation;
    private MediaInfo playingMedia;

    private final MediaPlayer mediaPlayer = new MediaPlayer() {
        @Override
        public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
            if (!connected) {
                if (listener != null)
                    listener.onError(new ServiceCommandError(friendlyName + " is not connected"));
                return;
            }
            playingMedia = mediaInfo;
            if (listener != null)
                listener.onSuccess(new MediaLaunchObject(new LaunchSession()));
        }
    };

    public ConnectableDevice(String friendlyName, String ipAddress,
                             DeviceService.PairingType pairingType) {
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
        this.ownPairingType = pairingType == null ? DeviceService.PairingType.NONE : pairingType;
        this.service = new DeviceService();
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** The pairing to use on the next connect(); null keeps the TV's own pairing type. */
    public void setPairingType(DeviceService.PairingType pairingType) {
        requestedPairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connecting never fails here, so onConnectionFailed is never called, unlike Connect SDK's
     * device on a failed connection.
     */
    public void connect() {
        if (connected) {
            becomeReady();
            return;
        }
        final DeviceService.PairingType type =
                requestedPairingType != null ? requestedPairingType : ownPairingType;
        boolean pairingOn =
                DiscoveryManager.getInstance().getPairingLevel() == DiscoveryManager.PairingLevel.ON;
        if (!pairingOn || type == DeviceService.PairingType.NONE) {
            becomeReady();
            return;
        }
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners))
            listener.onPairingRequired(this, service, type);
        if (type == DeviceService.PairingType.FIRST_SCREEN && pendingConfirmation == null) {
            // The user "confirms on the TV": the stand-in TV does it by itself.
            pendingConfirmation = new Runnable() {
                @Override
                public void run() {
                    pendingConfirmation = null;
                    becomeReady();
                }
            };
            handler().postDelayed(pendingConfirmation, FIRST_SCREEN_CONFIRM_DELAY_MS);
        }
    }

    /** Any code is accepted: the TV becomes connected and ready. */
    public void sendPairingKey(String pairingKey) {
        becomeReady();
    }

    /** Drops a pairing in progress; a connected TV becomes disconnected and says so. */
    public void disconnect() {
        cancelConfirmation();
        if (!connected)
            return;
        connected = false;
        // Said later on the main Looper, as a TV does: a listener removed right after
        // disconnect() hears nothing.
        handler().post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : new ArrayList<>(listeners))
                    listener.onDeviceDisconnected(ConnectableDevice.this);
            }
        });
    }

    private Handler handler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /** The MediaPlayer of this TV for MediaPlayer.class, otherwise null. */
    public <T> T getCapability(Class<T> capability) {
        return capability.isInstance(mediaPlayer) ? capability.cast(mediaPlayer) : null;
    }

    /** The media this TV was last told to play, or null. */
    public MediaInfo getPlayingMedia() {
        return playingMedia;
    }

    private void becomeReady() {
        cancelConfirmation();
        connected = true;
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners))
            listener.onDeviceReady(this);
    }

    private void cancelConfirmation() {
        if (pendingConfirmation != null) {
            handler.removeCallbacks(pendingConfirmation);
            pendingConfirmation = null;
        }
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
