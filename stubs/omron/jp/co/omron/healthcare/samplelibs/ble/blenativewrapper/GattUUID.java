/*
 * Puts each 16-bit assigned number into the Bluetooth base UUID, so 0x2A35 becomes
 * 00002a35-0000-1000-8000-00805f9b34fb.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import java.util.UUID;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library:  the standard GATT service and characteristic UUIDs.
 */
public final class GattUUID {

    private static UUID of(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    public enum Service {
        BloodPressureService(0x1810), WeightScaleService(0x181D), BatteryService(0x180F), CurrentTimeService(0x1805);

        private final UUID uuid;

        Service(int id) {
            uuid = of(id);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    public enum Characteristic {
        BloodPressureMeasurementCharacteristic(0x2A35), BloodPressureFeatureCharacteristic(0x2A49),
        WeightMeasurementCharacteristic(0x2A9D), WeightScaleFeatureCharacteristic(0x2A9E),
        BatteryLevelCharacteristic(0x2A19), CurrentTimeCharacteristic(0x2A2B);

        private final UUID uuid;

        Characteristic(int id) {
            uuid = of(id);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    private GattUUID() {
    }
}
