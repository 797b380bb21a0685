/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * One GATT service of a connected device: its UUID and its characteristics. Services are equal
 * and ordered by UUID.
 */
public final class GattService implements Parcelable, Comparable<GattService> {

    public static final Creator<GattService> CREATOR = new Creator<GattService>() {
        @Override
        public GattService createFromParcel(Parcel parcel) {
            return new GattService(parcel);
        }

        @Override
        public GattService[] newArray(int size) {
            return new GattService[size];
        }
    };

    public final ParcelUuid uuid;
    public final ArrayList<GattCharacteristic> characteristics = new ArrayList<>();

    /** The map's values are the service's characteristics (keyed by their UUIDs). */
    public GattService(UUID uuid, Map map) {
        this.uuid = new ParcelUuid(uuid);
        for (Object value : map.values()) {
            characteristics.add(new GattCharacteristic((BluetoothGattCharacteristic) value));
        }
    }

    public GattService(Parcel parcel) {
        uuid = parcel.readParcelable(ParcelUuid.class.getClassLoader());
        parcel.readTypedList(characteristics, GattCharacteristic.CREATOR);
    }

    @Override
    public int compareTo(GattService other) {
        return uuid.getUuid().compareTo(other.uuid.getUuid());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GattService && uuid.equals(((GattService) other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(uuid, flags);
        parcel.writeTypedList(characteristics);
    }

    @Override
    public String toString() {
        return "Service: " + uuid + " " + characteristics;
    }
}
