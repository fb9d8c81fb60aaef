package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library: a
 * device found by a scan: its address, name, and (for the stand-in) the measurement records it
 * holds and sends once connected. Parcelable, so screens can pass it on.
 */
public class DiscoverPeripheral implements Parcelable {

    private final String address;
    private final String localName;
    /** Blood-pressure measurement records (GATT 0x2A35 format) the device sends. */
    public final List<byte[]> storedMeasurements = new ArrayList<>();

    public DiscoverPeripheral(String address, String localName) {
        this.address = address;
        this.localName = localName;
    }

    protected DiscoverPeripheral(Parcel in) {
        address = in.readString();
        localName = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            storedMeasurements.add(in.createByteArray());
        }
    }

    public String getAddress() {
        return address;
    }

    public String getLocalName() {
        return localName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(localName);
        dest.writeInt(storedMeasurements.size());
        for (byte[] record : storedMeasurements) {
            dest.writeByteArray(record);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscoverPeripheral> CREATOR = new Creator<DiscoverPeripheral>() {
        @Override
        public DiscoverPeripheral createFromParcel(Parcel in) {
            return new DiscoverPeripheral(in);
        }

        @Override
        public DiscoverPeripheral[] newArray(int size) {
            return new DiscoverPeripheral[size];
        }
    };
}
