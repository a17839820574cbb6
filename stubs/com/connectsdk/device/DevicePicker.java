// Stand-in for Connect SDK's DevicePicker: a dialog listing the TVs DiscoveryManager has found
// (by friendly name). A tap closes the dialog and hands the tapped item to the app's listener, so
// parent.getItemAtPosition(position) is the chosen ConnectableDevice. The list follows later
// DiscoveryManager.start() calls.
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.connectsdk.discovery.DiscoveryManager;

public class DevicePicker {

    private final Activity activity;
    private AlertDialog pickerDialog;
    private ConnectableDevice pickedDevice;

    public DevicePicker(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog getPickerDialog(String title,
                                       final AdapterView.OnItemClickListener listener) {
        final DiscoveryManager manager = DiscoveryManager.getInstance();
        final ArrayAdapter<ConnectableDevice> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, manager.getCompatibleDevices());
        manager.addDeviceListObserver(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(manager.getCompatibleDevices());
            }
        });

        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null)
                    listener.onItemClick(parent, view, position, id);
            }
        });
        pickerDialog = dialog;
        return dialog;
    }

    /** Remembers the TV the user chose. */
    public void pickDevice(ConnectableDevice device) {
        pickedDevice = device;
    }

    /** Gives up the chosen TV: a pairing in progress is dropped and the picker closes. */
    public void cancelPicker() {
        if (pickedDevice != null) {
            pickedDevice.disconnect();
            pickedDevice = null;
        }
        if (pickerDialog != null && pickerDialog.isShowing())
            pickerDialog.dismiss();
    }
}
