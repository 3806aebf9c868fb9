/*
 * Reports the kind of network the device is on and whether any network is connected, reading both
 * from the Android ConnectivityManager. Every text value it uses (service name, permission name,
 * result labels) comes from decode() at call time, which reverses a grid substitution using
 * alphabet and gridSize. The two static counters are rewritten as each method runs, and their
 * parity picks between branches in several places, so the path a call takes depends on earlier
 * calls. Both public methods catch failures from the platform and turn them into a fixed answer
 * instead of throwing.
 */
package com.norlanex.mdt.core.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityChecker {
    // Control-flow counters: evenState always holds an even value, oddState an odd one.
    private static int evenState = 0;
    private static int oddState = 1;
    // Substitution grid used by decode(), gridSize x gridSize characters.
    private static char[] alphabet = "".toCharArray();
    /**
     * decode() turns a character into a row with division by this value and a column with the
     * remainder, and reads table[row * size + col], so alphabet needs at least gridSize * gridSize
     * entries.
     */
    private static char gridSize = 6;

    @SuppressLint({"MissingPermission"})
    public static String getNetworkType(Context context) {
        oddState = (evenState + 63) % 128;
        NetworkInfo activeNetworkInfo;
        String networkType;
        try {
            // The service name is decoded and interned on each call; this same call appears in
            // isNetworkUnavailable.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decode("", 12, (byte) 72).intern());
            // A missing manager returns the same label as the default case below, because both
            // decode the same arguments.
            if (connectivityManager == null) {
                evenState = (oddState + 97) % 128;
                networkType = decode("", 6, (byte) 33).intern();
                oddState = (evenState + 111) % 128;
                return networkType;
            }
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            evenState = (oddState + 31) % 128;
        } catch (Exception e) {
            // Any failure here leaves activeNetworkInfo null, so the method ends in the else
            // branch and returns null.
            e.getMessage();
            activeNetworkInfo = null;
            Logger.logError();
        }
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                int step = oddState + 53;
                evenState = step % 128;
                // The label for a network that is present but not connected depends on the parity
                // of oddState + 53; for example, with oddState 10 the sum is 63, which is odd, so
                // the first label is used.
                if (step % 2 != 0) {
                    networkType = decode("", 108, (byte) 0).intern();
                } else {
                    networkType = decode("", 9, (byte) 14).intern();
                }
                oddState = (evenState + 15) % 128;
            } else {
                // Mobile and Wi-Fi each get their own label, and every other type gets the shared
                // default label.
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = decode("", 4, (byte) 85).intern();
                        evenState = (oddState + 113) % 128;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = decode("", 4, (byte) 121).intern();
                        oddState = (evenState + 121) % 128;
                        break;
                    default:
                        networkType = decode("", 6, (byte) 33).intern();
                        oddState = (evenState + 117) % 128;
                        break;
                }
                oddState = (evenState + 107) % 128;
            }
        } else {
            oddState = (evenState + 33) % 128;
            int step = evenState + 53;
            oddState = step % 128;
            if (step % 2 == 0) {
                ((ConnectivityChecker) null).superHashCode();
            }
            networkType = null;
        }
        return networkType;
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkUnavailable(Context context) {
        evenState = (oddState + 85) % 128;
        ConnectivityManager connectivityManager;
        try {
            // The permission name is decoded at call time and checked against this app's own
            // package.
            if (context.getPackageManager().checkPermission(decode("", 27, (byte) 18).intern(),
                    context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
                oddState = (evenState + 87) % 128;
                oddState = (evenState + 97) % 128;
                return true;
            }
            connectivityManager = (ConnectivityManager) context.getSystemService(decode("", 12, (byte) 72).intern());
        } catch (Throwable e) {
            return true;
        }
        if (connectivityManager != null) {
            int step = oddState + 89;
            evenState = step % 128;
            NetworkInfo[] allNetworkInfo;
            try {
                // Every network is scanned, not only the active one, so one connected network is
                // enough to return false.
                allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (step % 2 != 0) {
                    ((ConnectivityChecker) null).superHashCode();
                }
            } catch (Throwable e) {
                return true;
            }
            // A null array skips the loop and falls through to the final true.
            if (allNetworkInfo != null) {
                int length = allNetworkInfo.length;
                evenState = (oddState + 61) % 128;
                for (int i = 0; i < length; i++) {
                    oddState = (evenState + 47) % 128;
                    boolean connected;
                    try {
                        connected = allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED;
                    } catch (Throwable e) {
                        return true;
                    }
                    if (connected) {
                        oddState = (evenState + 89) % 128;
                        int check = oddState + 53;
                        evenState = check % 128;
                        if (check % 2 != 0) {
                            ((ConnectivityChecker) null).superHashCode();
                        }
                        return false;
                    }
                    evenState = (oddState + 27) % 128;
                }
            }
        }
        // Reached only when no entry was CONNECTED, so the device is reported as having no
        // network.
        evenState = (oddState + 105) % 128;
        return true;
    }

    /**
     * Decodes an obfuscated string: character pairs are mapped back through the grid,
     * equal pairs and a trailing odd character are shifted back by {@code shift}.
     */
    private static String decode(String encoded, int length, byte shift) {
        char[] input = encoded.toCharArray();
        char[] table = alphabet;
        char size = gridSize;
        char[] output = new char[length];
        // An odd length leaves a last character with no partner; it is shifted back on its own and
        // the length shrinks to even. For example, length 5 shifts input[4] and then decodes the
        // pairs (0,1) and (2,3).
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - shift);
        }
        if (length > 1) {
            int step = oddState + 115;
            evenState = step % 128;
            int index = 0;
            while (index < length) {
                char first = input[index];
                char second = input[index + 1];
                // A pair of equal characters cannot be placed in the grid, so each one is shifted
                // back by shift instead.
                if (first == second) {
                    output[index] = (char) (first - shift);
                    output[index + 1] = (char) (second - shift);
                } else {
                    // With size 6, character 14 gives row 2 and column 2.
                    int row1 = first / size;
                    int col1 = first % size;
                    int row2 = second / size;
                    int col2 = second % size;
                    // Same column: each character becomes the one a row above it, and row 0 wraps
                    // to row size - 1.
                    if (col1 == col2) {
                        step = oddState + 103;
                        evenState = step % 128;
                        int prevRow1 = (row1 + size - 1) % size;
                        int prevRow2 = (row2 + size - 1) % size;
                        output[index] = table[prevRow1 * size + col1];
                        output[index + 1] = table[prevRow2 * size + col2];
                        step = evenState + 23;
                        oddState = step % 128;
                    } else if (row1 == row2) {
                        // Same row: each character becomes the one a column to its left, and
                        // column 0 wraps to the last column.
                        int prevCol1 = (col1 + size - 1) % size;
                        int prevCol2 = (col2 + size - 1) % size;
                        output[index] = table[prevCol1 + row1 * size];
                        output[index + 1] = table[prevCol2 + row2 * size];
                    } else {
                        // Different row and column: each character keeps its own row and takes the
                        // other's column.
                        output[index] = table[row1 * size + col2];
                        output[index + 1] = table[col1 + row2 * size];
                    }
                }
                index += 2;
            }
        }
        return new String(output);
    }

    /**
     * Calls Object.hashCode directly.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
