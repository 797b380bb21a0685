/*
 * Replacement for the client of the Bluetooth LE library of which the project holds a partial
 * copy (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use: it searches through the project's BleScanner on
 * Android's Bluetooth adapter, and connects with BluetoothDevice.connectGatt, then discovers the
 * device's services. The README names it.
 */
package ble.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import app.listener.ChannelListener;
import app.network.NetworkChecker;
import ble.BleConnectOptions;
import ble.gatt.ResponseListener;
import ble.gatt.ResponseListener2;
import ble.scan.BleScanner;
import ble.search.Event;
import ble.search.ScanConfig;
import ble2.GattServiceList;
import search.SearchRequest;
import search.SearchRequestItem;

/**
 * Searches for Bluetooth LE devices and connects to them. A search runs its steps one after the
 * other and tells its listener: started (onConnect), each advertisement (onMessage), ended
 * (onDisconnect), or stopped before its end (onFailure). A connect answers 0 with the device's
 * services, or -1 when the device could not be connected or its services not discovered within
 * the options' retries and time-outs. Every answer comes on the main thread.
 */
public final class BluetoothClient {
    /** A search step of this type scans for Bluetooth LE devices. */
    public static final int TYPE_BLE = 2;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<String, BluetoothGatt> connected = new HashMap<>();
    public ChannelListener searchListener;
    public ArrayList<SearchRequestItem> steps;
    public Runnable stepEnd;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void search(SearchRequest request, ChannelListener listener) {
        stop();
        searchListener = listener;
        steps = request.items == null ? new ArrayList<>() : new ArrayList<>(request.items);
        listener.onConnect();
        nextStep();
    }

    public void nextStep() {
        ChannelListener listener = searchListener;
        if (listener == null) return;
        if (steps.isEmpty()) {
            searchListener = null;
            listener.onDisconnect();
            return;
        }
        SearchRequestItem step = steps.remove(0);
        if (step.type != TYPE_BLE) {
            nextStep();
            return;
        }
        BleScanner scanner = BleScanner.Holder.instance;
        scanner.start(new ScanConfig.ScanCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onEvent(Event event) {
                handler.post(() -> {
                    if (searchListener == listener) listener.onMessage(event);
                });
            }
        });
        stepEnd = () -> {
            stepEnd = null;
            scanner.stop();
            nextStep();
        };
        handler.postDelayed(stepEnd, step.duration);
    }

    /** Stops a running search; its listener hears onFailure. */
    public void stop() {
        ChannelListener listener = searchListener;
        if (listener == null) return;
        searchListener = null;
        if (stepEnd != null) {
            handler.removeCallbacks(stepEnd);
            stepEnd = null;
        }
        BleScanner.Holder.instance.stop();
        listener.onFailure();
    }

    public void connect(String mac, BleConnectOptions options, ResponseListener response) {
        new Connection(mac, options, response).attempt();
    }

    /** Connects with the default options; the answer's data is the connection state. */
    public void connect(String mac, ResponseListener2 response) {
        connect(mac, new BleConnectOptions(new BleConnectOptions.Builder()), (code, services) ->
                response.onResponse2(code, code == 0 ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED));
    }

    /** One connect: connection attempts, then service discovery, each with its retries. */
    public final class Connection extends BluetoothGattCallback {
        public final String mac;
        public final BleConnectOptions options;
        public final ResponseListener response;
        public int connectTries;
        public int discoverTries;
        public BluetoothGatt gatt;
        public Runnable timeout;
        public boolean done;

        public Connection(String mac, BleConnectOptions options, ResponseListener response) {
            this.mac = mac;
            this.options = options;
            this.response = response;
        }

        public void attempt() {
            BluetoothGatt open = connected.get(mac);
            if (open != null) {
                answer(0, servicesOf(open));
                return;
            }
            BluetoothAdapter adapter = NetworkChecker.getBluetoothAdapter();
            BluetoothDevice device;
            try {
                device = adapter == null ? null : adapter.getRemoteDevice(mac);
            } catch (IllegalArgumentException e) {
                device = null;
            }
            if (device == null) {
                answer(-1, null);
                return;
            }
            connectTries++;
            gatt = device.connectGatt(context, false, this);
            arm(options.connectTimeout, this::connectFailed);
        }

        public void connectFailed() {
            if (gatt != null) gatt.close();
            gatt = null;
            if (connectTries <= options.connectRetry) attempt();
            else answer(-1, null);
        }

        public void discover() {
            discoverTries++;
            arm(options.serviceDiscoverTimeout, this::discoverFailed);
            if (!gatt.discoverServices()) discoverFailed();
        }

        public void discoverFailed() {
            disarm();
            if (discoverTries <= options.serviceDiscoverRetry) discover();
            else {
                gatt.close();
                answer(-1, null);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (done || g != gatt) return;
                disarm();
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) discover();
                else connectFailed();
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (done || g != gatt) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    discoverFailed();
                    return;
                }
                disarm();
                connected.put(mac, g);
                answer(0, servicesOf(g));
            });
        }

        public void arm(int ms, Runnable onTimeout) {
            disarm();
            timeout = onTimeout;
            handler.postDelayed(onTimeout, ms);
        }

        public void disarm() {
            if (timeout != null) handler.removeCallbacks(timeout);
            timeout = null;
        }

        public void answer(int code, GattServiceList services) {
            done = true;
            disarm();
            handler.post(() -> response.onConnectFailed(code, services));
        }
    }

    /** The services a connected device offers, each with its characteristics. */
    public static GattServiceList servicesOf(BluetoothGatt gatt) {
        HashMap<UUID, LinkedHashMap<UUID, BluetoothGattCharacteristic>> map = new HashMap<>();
        for (BluetoothGattService service : gatt.getServices()) {
            LinkedHashMap<UUID, BluetoothGattCharacteristic> characteristics = new LinkedHashMap<>();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characteristics.put(characteristic.getUuid(), characteristic);
            }
            map.put(service.getUuid(), characteristics);
        }
        return new GattServiceList(map);
    }
}
