// Stand-in for Connect SDK's DeviceService: the service through which a TV is reached, and the
// ways a TV can ask to be paired before it accepts a connection.
package com.connectsdk.service;

public class DeviceService {

    public enum PairingType {
        /** The TV accepts any connection. */
        NONE,
        /** The user confirms the connection on the TV itself. */
        FIRST_SCREEN,
        /** The user types the code the TV shows. */
        PIN_CODE,
        /** The TV may ask for either a confirmation or a code. */
        MIXED
    }
}
