/*
 * Holds four connection settings, a retry count and a timeout for connecting and for service
 * discovery, which come from a Builder and can travel in an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the four ints in the same order, or values land in the wrong
 * fields.
 */
package ble;

import helpers.StringFormatter;

import android.os.Parcel;
import android.os.Parcelable;

public final class BleConnectOptions implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<BleConnectOptions> CREATOR = new Parcelable.Creator<BleConnectOptions>() {

        @Override
        public final BleConnectOptions createFromParcel(Parcel parcel) {
            return new BleConnectOptions(parcel);
        }

        @Override
        public final BleConnectOptions[] newArray(int size) {
            return new BleConnectOptions[size];
        }
    };

    public final int connectRetry;

    public final int serviceDiscoverRetry;

    public final int connectTimeout;

    public final int serviceDiscoverTimeout;

    /**
     * Returns 0 because only plain ints are written, with no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BleConnectOptions{connectRetry=");
        builder.append(this.connectRetry);
        builder.append(", serviceDiscoverRetry=");
        builder.append(this.serviceDiscoverRetry);
        builder.append(", connectTimeout=");
        builder.append(this.connectTimeout);
        builder.append(", serviceDiscoverTimeout=");
        // The last value and the closing brace are handed to StringFormatter.appendClosing, whose
        // return value is the finished text.
        return StringFormatter.appendClosing(builder, this.serviceDiscoverTimeout, '}');
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.connectRetry);
        parcel.writeInt(this.serviceDiscoverRetry);
        parcel.writeInt(this.connectTimeout);
        parcel.writeInt(this.serviceDiscoverTimeout);
    }

    /**
     * Copies the builder's values into final fields, so later changes to the builder do not reach
     * this object.
     */
    public BleConnectOptions(Builder builder) {
        this.connectRetry = builder.connectRetry;
        this.serviceDiscoverRetry = builder.serviceDiscoverRetry;
        this.connectTimeout = builder.connectTimeout;
        this.serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
    }

    public BleConnectOptions(Parcel parcel) {
        this.connectRetry = parcel.readInt();
        this.serviceDiscoverRetry = parcel.readInt();
        this.connectTimeout = parcel.readInt();
        this.serviceDiscoverTimeout = parcel.readInt();
    }

    /**
     * Has no build method of its own; pass it to the BleConnectOptions constructor. The defaults
     * are no retries and 30000 for both timeouts.
     */
    public static final class Builder {
        public int connectRetry = 0;
        public int serviceDiscoverRetry = 0;
        public int connectTimeout = 30000;
        public int serviceDiscoverTimeout = 30000;
    }
}
