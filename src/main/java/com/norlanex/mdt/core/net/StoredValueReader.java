package com.norlanex.mdt.core.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StoredValueReader {
    // Running counters; their parity decides which branch some checks take.
    private static int stateA = 0;
    private static int stateB = 1;
    private static long key = -1191366354780515172L;

    public static String readStoredValue(Context ctx) {
        String valueReturn = "";
        InputStream inputStream = null;
        InputStreamReader in = null;
        BufferedReader buffreader = null;
        boolean readFinished = false;
        try {
            File file = new File(ctx.getFilesDir().getAbsolutePath() + unscramble("").intern());
            if (file.exists()) {
                StringBuilder sb = new StringBuilder();

                inputStream = new FileInputStream(file);
                in = new InputStreamReader(inputStream);
                buffreader = new BufferedReader(in);

                String line = buffreader.readLine();

                int localj = stateB;
                int localk = localj & ~115 | ~localj & 115;
                int locall = -((localj & 115) << 1);
                int localm = ((-locall & localk) << 1) + (-locall ^ localk);
                stateA = localm % 128;
                if (localm % 2 != 0) {
                }

                while (line != null) {
                    int localja = stateB;
                    int localka = (localja ^ 83 | localja & 83) << 1;
                    int localla = ~localja & 83 | localja & ~83;
                    int localma = ((-localla | localka) << 1) - (-localla ^ localka);
                    stateA = localma % 128;
                    if (localma % 2 != 0) {
                    }

                    sb.append(line);
                    line = buffreader.readLine();

                    int local = stateB;
                    int localb = (local ^ 73 | local & 73) << 1;
                    int localc = -(~local & 73 | local & ~73);
                    int locald = (localc | localb) + (localb & localc);
                    stateA = locald % 128;
                    if (locald % 2 != 0) {
                    }
                }

                buffreader.close();
                inputStream.close();
                String responseContent = sb.toString();
                if (responseContent.contains(unscramble("").intern())) {
                    int localn = stateB + 60 - 1;
                    stateA = localn % 128;
                    if (localn % 2 != 0) {
                    }

                    String start = unscramble("").intern();
                    int rend = responseContent.indexOf(start);

                    String rend10 = unscramble("").intern();
                    int rend2 = responseContent.indexOf(rend10);

                    String rend20 = unscramble("").intern();
                    int rend3 = responseContent.indexOf(rend20);

                    if (rend != -1) {
                        int local1 = stateB;
                        int local1b = (local1 & 7) - ~(local1 & 7 | local1 ^ 7) - 1;
                        stateA = local1b % 128;
                        if (local1b % 2 == 0) {
                            int shifted = rend + 14;
                            String tail = responseContent.substring(((shifted | 0xffffffff) << 1) - ~shifted,
                                    responseContent.length());

                            String localm2 = unscramble("").intern();
                            int endIndex = tail.indexOf(localm2);

                            valueReturn = tail.substring(0, endIndex);
                        } else {
                            String tail = responseContent.substring(rend / 115, responseContent.length());

                            String localm21 = unscramble("").intern();
                            int endIndex1 = tail.indexOf(localm21);

                            valueReturn = tail.substring(0, endIndex1);
                        }

                        int localj1 = stateA;
                        int localk1 = ((localj1 & 77) << 1) + (localj1 ^ 77);
                        stateB = localk1 % 128;
                        if (localk1 % 2 != 0) {
                        }
                    } else if (rend2 != -1) {
                        int localj3 = stateB;
                        int localk3 = (localj3 | 12) + (localj3 & 12) - 1;
                        stateA = localk3 % 128;
                        if (localk3 % 2 != 0) {
                            String tail = responseContent.substring(rend2 * 88, responseContent.length());
                            valueReturn = tail.substring(0, tail.indexOf(unscramble("").intern()));
                        } else {
                            String tail = responseContent.substring(
                                    (~(rend2 & 13) & (rend2 | 13)) - ~((rend2 & 13) << 1) - 1,
                                    responseContent.length());
                            valueReturn = tail.substring(0, tail.indexOf(unscramble("").intern()));
                        }
                    } else if (rend3 != -1) {
                        int local2 = stateB;
                        int local2a = (local2 ^ 51 | local2 & 51) << 1;
                        int local2b = -((local2 | 51) & ~(local2 & 51));
                        int local2c = ((local2b & local2a) << 1) + (local2a ^ local2b);
                        stateA = local2c % 128;
                        if (local2c % 2 != 0) {
                        }

                        String tail = responseContent.substring((rend3 & 11) - ~(rend3 ^ 11 | rend3 & 11) - 1,
                                responseContent.length());
                        valueReturn = tail.substring(0, tail.indexOf(unscramble("").intern()));

                        int local6 = stateA;
                        int local6a = ((local6 & 21) << 1) + (local6 ^ 21);
                        stateB = local6a % 128;
                        if (local6a % 2 == 0) {
                        }
                    }
                }
            }
            readFinished = true;
        } catch (Exception e) {
            unscramble("").intern();
            Logger.log();
        } finally {
            IoUtils.closeQuietly(buffreader);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(inputStream);
        }

        if (readFinished) {
            int local54 = stateB;
            int local54a = local54 & ~75 | ~local54 & 75;
            int local54b = -((local54 & 75) << 1);
            int local54c = (-local54b | local54a) + (-local54b & local54a);
            stateA = local54c % 128;
            if (local54c % 2 != 0) {
            }
        }

        int local22 = stateB;
        int local22a = ((local22 ^ 73 | local22 & 73) << 1) - ~-(local22 ^ 73) - 1;
        stateA = local22a % 128;
        if (local22a % 2 != 0) {
            ((StoredValueReader) null).baseHashCode();
        }

        return valueReturn;
    }

    private static String unscramble(String string) {
        int local = stateB + 69;
        stateA = local % 128;
        if (local % 2 != 0) {
            ((StoredValueReader) null).baseHashCode();
        }

        char[] array = string.toCharArray();
        char seed = array[0];
        char[] result = new char[array.length - 1];
        for (int i = 1; i < array.length; i++) {
            result[i - 1] = (char) (int) (array[i] ^ i * seed ^ key);
            int local1 = stateA + 23;
            stateB = local1 % 128;
            if (local1 % 2 == 0) {
            }
        }

        return new String(result);
    }

    // Invoked on null, this throws a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
