/*
 * Follows one hardware sensor and keeps two readings: the first one seen and the one found
 * farthest from it by Euclidean distance. onSensorChanged fills these readings from events that
 * match the sensor's type, name and vendor. save or saveAll then writes them into a caller's map,
 * keyed by the filter itself. Because equals and hashCode use only those three identity fields, a
 * filter rebuilt for the same sensor maps to the same entry. saveAll also clears the readings
 * after writing once a first reading exists, so tracking starts over from the next event.
 */
package com.norlanex.mdt.core.net;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SensorChangeFilter implements SensorEventListener {

    /**
     * These four chars are passed to CipherUtil.scramble by decode in the order keyD, keyC, keyB,
     * keyA.
     */
    private static char keyA = '\ucf1a';
    private static char keyB = '\u7929';
    private static char keyC = '\ud710';
    private static char keyD = '\uac9d';

    private final int type;

    private final String name;

    private final String vendor;

    /**
     * Built from the same three fields that equals compares, so equal filters share a hash, and
     * the final fields keep it valid while the filter is a map key.
     */
    private final int hash;

    /**
     * Slot 0 pairs with lastValues[0] and slot 1 with lastValues[1], each holding
     * System.currentTimeMillis() from when that slot was last set.
     */
    private final long[] lastTimes = new long[2];

    /**
     * Slot 0 is the first reading and slot 1 the farthest reading from it; either is null until
     * set.
     */
    private final float[][] lastValues = new float[2][];

    /**
     * Distance between lastValues[0] and lastValues[1], used to decide whether a newer reading is
     * farther.
     */
    private double distance;

    /**
     * Event time in nanoseconds of the last event that passed the 50 ms gate; zero after reset.
     */
    private long lastTimestamp;

    private SensorChangeFilter(int type, String name, String vendor) {
        this.type = type;
        // Null name or vendor becomes an empty string, so matches and the hash never dereference
        // null.
        this.name = name == null ? "" : name;
        this.vendor = vendor == null ? "" : vendor;
        this.hash = ((type + 31) * 31 + this.name.hashCode()) * 31 + this.vendor.hashCode();
    }

    static SensorChangeFilter from(Sensor sensor) {
        SensorChangeFilter result = new SensorChangeFilter(sensor.getType(), sensor.getName(), sensor.getVendor());
        return result;
    }

    /**
     * Type, name and vendor are always written, while each values list is added only if its slot
     * has been set.
     */
    private Map toMap() {
        Map map = new HashMap(7);
        map.put(decode("\uc735\ud419\ud967\u9cb7").intern(), this.type);
        map.put(decode("\uc735\ud419\uc22a\u3679").intern(), this.name);
        map.put(decode("\uc735\ud419\u2d00\ue7d5").intern(), this.vendor);
        float[] start = this.lastValues[0];
        if (start != null) {
            map.put(decode("\ua28b\u8d34\ud2f7\u0515").intern(), toList(start));
        }
        float[] end = this.lastValues[1];
        if (end != null) {
            map.put(decode("\ua28b\u8d34\u6c40\uea3c").intern(), toList(end));
        }
        return map;
    }

    /**
     * Only the shared prefix is compared, e.g. start [0,0,0] and end [3,4] give sqrt(9+16) = 5.
     */
    private static double distance(float[] start, float[] end) {
        double sum = 0.0;
        int i = 0;
        while (i < Math.min(start.length, end.length)) {
            sum += StrictMath.pow(start[i] - end[i], 2.0);
            i++;
        }
        return Math.sqrt(sum);
    }

    // Deciphers the text two chars at a time; the first deciphered char holds the length.
    private static String decode(String text) {
        char[] dict = text.toCharArray();
        char[] array = dict;
        char[] result = new char[array.length];
        char[] input = new char[2];
        int i = 0;
        // Reads two chars per step, so the text must have an even length.
        while (i < array.length) {
            input[0] = array[i];
            input[1] = array[i + 1];
            CipherUtil.scramble(input, keyD, keyC, keyB, keyA);
            result[i] = input[0];
            result[i + 1] = input[1];
            i += 2;
        }
        String str_result = new String(result, 1, result[0]);
        return str_result;
    }

    /**
     * Each float is boxed to a Float in the returned list.
     */
    private static List toList(float[] array) {
        List result = new ArrayList(array.length);
        int len = array.length;
        int i = 0;
        while (i < len) {
            result.add(array[i]);
            i++;
        }
        return result;
    }

    private boolean matches(int type, String name, String vendor) {
        if (this.type == type && this.name.equals(name) && this.vendor.equals(vendor)) {
            return true;
        }
        return false;
    }

    private void reset() {
        int i = 0;
        while (i < 2) {
            this.lastValues[i] = null;
            i++;
        }
        int i2 = 0;
        while (i2 < 2) {
            this.lastTimes[i2] = 0L;
            i2++;
        }
        this.distance = 0.0;
        this.lastTimestamp = 0L;
    }

    /**
     * With a first reading present, the entry is overwritten and optionally cleared; otherwise an
     * entry is added only if absent, so an existing one is not replaced by identity-only data.
     */
    private void put(Map map, boolean distancePassed) {
        if (this.lastValues[0] != null) {
            map.put(this, toMap());
            if (distancePassed) {
                reset();
            }
        } else if (!map.containsKey(this)) {
            map.put(this, toMap());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SensorChangeFilter)) {
            return false;
        }
        SensorChangeFilter other = (SensorChangeFilter) obj;
        boolean result = matches(other.type, other.name, other.vendor);
        return result;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null) {
            return;
        }
        Sensor sensor = event.sensor;
        if (sensor == null || sensor.getName() == null || sensor.getVendor() == null) {
            return;
        }
        int type = event.sensor.getType();
        String name = event.sensor.getName();
        String vendor = event.sensor.getVendor();
        long timestamp = event.timestamp;
        float[] currentValues = event.values;
        // Events from a sensor differing in type, name or vendor are dropped.
        if (!this.matches(type, name, vendor)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        float[] start = this.lastValues[0];
        if (start == null) {
            // Copied so that later writes to the event's array cannot change the stored reading.
            this.lastValues[0] = Arrays.copyOf(currentValues, currentValues.length);
            this.lastTimes[0] = currentTime;
            return;
        }
        float[] end = this.lastValues[1];
        // The second reading becomes the end point without the 50 ms gate.
        if (end == null) {
            float[] copy = Arrays.copyOf(currentValues, currentValues.length);
            this.lastValues[1] = copy;
            this.lastTimes[1] = currentTime;
            this.distance = distance(start, copy);
            return;
        }
        // Event timestamps are in nanoseconds: handle at most one event every 50 ms.
        if (50000000L > timestamp - this.lastTimestamp) {
            return;
        }
        this.lastTimestamp = timestamp;
        // An unchanged reading only refreshes the end time.
        if (Arrays.equals(end, currentValues)) {
            this.lastTimes[1] = currentTime;
            return;
        }
        double currentDistance = distance(start, currentValues);
        // The farthest point is kept, e.g. start [0,0,0] and end [1,0,0] (distance 1) are replaced
        // by [0,2,0] (distance 2).
        if (currentDistance > this.distance) {
            this.lastValues[1] = Arrays.copyOf(currentValues, currentValues.length);
            this.lastTimes[1] = currentTime;
            this.distance = currentDistance;
        }
    }

    /**
     * Writes the entry and keeps the readings, so tracking continues across calls.
     */
    public final void save(Map map) {
        this.put(map, false);
    }

    /**
     * Writes the entry, then calls reset if a first reading existed.
     */
    final void saveAll(Map map) {
        this.put(map, true);
    }
}
