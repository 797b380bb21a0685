/*
 * Holds a Parcelable copy of one GATT descriptor's UUID, permission bits and value bytes. It is
 * filled either from a BluetoothGattDescriptor or from a Parcel produced by writeToParcel.
 * writeToParcel must write uuid, permissions and value in the same order the Parcel constructor
 * reads them back.
 */
package ble2;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.Arrays;

public final class GattDescriptor implements Parcelable {

    public static final Creator<GattDescriptor> CREATOR = new Creator() {
        @Override
        public final GattDescriptor createFromParcel(Parcel parcel) {
            return new GattDescriptor(parcel);
        }

        @Override
        public final GattDescriptor[] newArray(int size) {
            return new GattDescriptor[size];
        }
    };
    public final int permissions;
    public final ParcelUuid uuid;
    /**
     * Null when the source descriptor had no value. writeByteArray and createByteArray keep that
     * null across a Parcel, and toString prints it as null instead of failing.
     */
    public final byte[] value;

    public GattDescriptor(Parcel parcel) {
        uuid = (ParcelUuid) parcel.readParcelable(ParcelUuid.class.getClassLoader());
        permissions = parcel.readInt();
        value = parcel.createByteArray();
    }

    public GattDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor) {
        uuid = new ParcelUuid(bluetoothGattDescriptor.getUuid());
        permissions = bluetoothGattDescriptor.getPermissions();
        value = bluetoothGattDescriptor.getValue();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "BleGattDescriptor{mUuid=" + uuid + ", mPermissions=" + permissions + ", mValue=" + Arrays.toString(value) + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(uuid, flags);
        parcel.writeInt(permissions);
        parcel.writeByteArray(value);
    }
}
