/*
 * Captures a snapshot of one Android GATT characteristic so it can travel through a Parcel: its
 * UUID, its property and permission bit fields, and a list of GattDescriptor copies. An instance
 * is built either from a live BluetoothGattCharacteristic or from a Parcel written by
 * writeToParcel. Both sides must handle the fields in the same order: uuid, properties,
 * permissions, descriptors.
 */
package ble2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;

public final class GattCharacteristic implements Parcelable {

    public static final Creator<GattCharacteristic> CREATOR = new Creator() {
        @Override
        public final GattCharacteristic createFromParcel(Parcel parcel) {
            return new GattCharacteristic(parcel);
        }

        @Override
        public final GattCharacteristic[] newArray(int size) {
            return new GattCharacteristic[size];
        }
    };
    public final int permissions;
    public final int properties;
    public final ParcelUuid uuid;
    /**
     * Stays null when the source characteristic has no descriptors, because the list is only
     * created when the first descriptor is met. writeTypedList and createTypedArrayList carry that
     * null through a Parcel round trip, so readers must still check for it.
     */
    public ArrayList descriptors;

    public GattCharacteristic(Parcel parcel) {
        uuid = (ParcelUuid) parcel.readParcelable(ParcelUuid.class.getClassLoader());
        properties = parcel.readInt();
        permissions = parcel.readInt();
        descriptors = parcel.createTypedArrayList(GattDescriptor.CREATOR);
    }

    public GattCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        uuid = new ParcelUuid(bluetoothGattCharacteristic.getUuid());
        properties = bluetoothGattCharacteristic.getProperties();
        permissions = bluetoothGattCharacteristic.getPermissions();
        for (BluetoothGattDescriptor bluetoothGattDescriptor : bluetoothGattCharacteristic.getDescriptors()) {
            if (descriptors == null) {
                descriptors = new ArrayList();
            }
            descriptors.add(new GattDescriptor(bluetoothGattDescriptor));
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "BleGattCharacter{uuid=" + uuid + ", property=" + properties + ", permissions=" + permissions + ", descriptors=" + descriptors + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The field order here must match the Parcel constructor. Swapping properties and
        // permissions on one side would silently exchange the two ints on read, since both are
        // plain ints.
        parcel.writeParcelable(uuid, flags);
        parcel.writeInt(properties);
        parcel.writeInt(permissions);
        parcel.writeTypedList(descriptors);
    }
}
