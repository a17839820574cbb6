// Stand-in for Connect SDK's DiscoveryManager: finds the TVs on the network. The stand-in finds
// the TVs named by the System property "connectsdk.devices": entries separated by ';', each
// "friendly name,ip address,pairing type" (pairing type NONE, FIRST_SCREEN, PIN_CODE or MIXED,
// NONE when left out). init() starts a fresh manager; start() adds the named TVs it does not
// know yet and tells the device pickers.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiscoveryManager {

    public static final String DEVICES_PROPERTY = "connectsdk.devices";
    public static final String DEFAULT_DEVICES = "Living Room TV,127.0.0.1,NONE";

    public enum PairingLevel {
        OFF,
        ON
    }

    private static DiscoveryManager instance;

    private PairingLevel pairingLevel = PairingLevel.OFF;
    private final List<ConnectableDevice> devices = new ArrayList<>();
    private final List<Runnable> deviceListObservers = new ArrayList<>();

    public static synchronized void init(Context context) {
        instance = new DiscoveryManager();
    }

    /** The manager made by init(); one without devices is made if init() was not called. */
    public static synchronized DiscoveryManager getInstance() {
        // Without init() this stub makes an empty manager, unlike Connect SDK, whose getInstance()
        // throws an Error until init(Context) has been called.
        if (instance == null)
            instance = new DiscoveryManager();
        return instance;
    }

    public void registerDefaultDeviceTypes() {
        // Every stand-in TV is of a default type, so there is nothing to register.
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void start() {
        String setting = System.getProperty(DEVICES_PROPERTY, DEFAULT_DEVICES);
        for (String entry : setting.split(";")) {
            if (entry.trim().isEmpty())
                continue;
            String[] fields = entry.split(",");
            if (fields.length < 2 || fields.length > 3)
                throw new IllegalArgumentException(DEVICES_PROPERTY + ": bad entry \"" + entry
                        + "\", expected \"friendly name,ip address,pairing type\"");
            String name = fields[0].trim();
            String ip = fields[1].trim();
            DeviceService.PairingType type = fields.length == 3
                    ? DeviceService.PairingType.valueOf(fields[2].trim().toUpperCase(Locale.ROOT))
                    : DeviceService.PairingType.NONE;
            if (find(name, ip) == null)
                devices.add(new ConnectableDevice(name, ip, type));
        }
        for (Runnable observer : new ArrayList<>(deviceListObservers))
            observer.run();
    }

    /** A copy of the TVs found so far, in the order of the setting. */
    public List<ConnectableDevice> getCompatibleDevices() {
        return new ArrayList<>(devices);
    }

    /** The observer runs each time start() has looked for TVs (used by DevicePicker). */
    public void addDeviceListObserver(Runnable observer) {
        deviceListObservers.add(observer);
    }

    private ConnectableDevice find(String name, String ip) {
        for (ConnectableDevice device : devices)
            if (device.getFriendlyName().equals(name) && device.getIpAddress().equals(ip))
                return device;
        return null;
    }
}
