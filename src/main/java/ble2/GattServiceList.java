/*
 * Keeps a sorted, duplicate-free list of GattService objects and carries it through a Parcel. One
 * constructor turns a map from service UUID to a per-service map into GattService instances, drops
 * any that equal one already collected, sorts them and appends them to the list. The other
 * constructor refills the list from a Parcel written by writeToParcel. findService then looks a
 * service up by UUID with a linear scan.
 */
package ble2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GattServiceList implements Parcelable {

    public static final Creator<GattServiceList> CREATOR = new Creator() {
        @Override
        public final GattServiceList createFromParcel(Parcel parcel) {
            return new GattServiceList(parcel);
        }

        @Override
        public final GattServiceList[] newArray(int size) {
            return new GattServiceList[size];
        }
    };
    public ArrayList services;

    public GattServiceList(Parcel parcel) {
        // The field starts out null, so getServices creates the list before readTypedList fills
        // it.
        parcel.readTypedList(getServices(), GattService.CREATOR);
    }

    public GattServiceList(HashMap hashMap) {
        ArrayList arrayList = new ArrayList();
        Iterator it = hashMap.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            UUID uuid = (UUID) entry.getKey();
            Map map = (Map) entry.getValue();
            GattService bleGattService = new GattService(uuid, map);
            // contains is a linear check, so building from n map entries costs on the order of n
            // squared equals calls on GattService.
            if (!arrayList.contains(bleGattService)) {
                arrayList.add(bleGattService);
            }
        }
        // Sorting uses GattService's natural ordering, so the list order, and therefore the first
        // match findService returns, follows that ordering rather than the map's iteration order.
        Collections.sort(arrayList);
        getServices().addAll(arrayList);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final GattService findService(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        for (GattService bleGattService : getServices()) {
            if (bleGattService.uuid.getUuid().equals(uuid)) {
                return bleGattService;
            }
        }
        return null;
    }

    public final List<GattService> getServices() {
        if (services == null) {
            services = new ArrayList();
        }
        return services;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (GattService gattService : (ArrayList<GattService>) services) {
            stringBuilder.append(gattService);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(getServices());
    }
}
