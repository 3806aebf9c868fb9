package com.norlanex.mdt.core.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public final class Report implements Serializable {
    private static int opIndex = 0;
    private static int opState = 1;
    private static char[] keyChars = new char[0];
    private static long keyMask = -472689457202538777L;

    // Decodes an obfuscated string from a slice of keyChars.
    private static String decryptChars(int start, int len, char key) {
        int next = opState + 9;
        opIndex = next % 128;
        if (next % 2 != 0) {
        }
        char[] out = new char[len];
        int i = 0;
        while (i < len) {
            int next2 = opIndex + 85;
            opState = next2 % 128;
            if (next2 % 2 != 0) {
                out[i] = (char) (keyChars[start + i] ^ i * keyMask ^ key);
                i++;
            } else {
                out[i] = (char) ((keyChars[start + i] ^ ((long) i | keyMask)) % ((long) key));
                i += 112;
            }
        }
        return new String(out);
    }

    @Override
    public final String toString() {
        String sb = decryptChars(0, 6, '\u0000').intern() +
                this.count +
                decryptChars(6, 12, '\u0000').intern() +
                this.author +
                decryptChars(18, 10, '\u0000').intern() +
                this.subtitle +
                decryptChars(28, 11, '\u5fc3').intern() +
                this.version +
                decryptChars(39, 10, '\u1371').intern() +
                this.notes +
                decryptChars(49, 8, '\u3ddc').intern() +
                this.pages +
                decryptChars(57, 17, '\u7ad7').intern() +
                this.title +
                decryptChars(74, 17, '\u0000').intern() +
                this.location +
                decryptChars(91, 14, '\ua899').intern() +
                this.summary +
                decryptChars(105, 10, '\u5228').intern() +
                this.token +
                decryptChars(115, 15, '\u0000').intern() +
                this.extra +
                decryptChars(130, 16, '\u555f').intern() +
                this.region +
                decryptChars(146, 18, '\u0000').intern() +
                this.label +
                decryptChars(164, 15, '\u0000').intern() +
                this.timestamp +
                decryptChars(179, 12, '\u0000').intern() +
                this.entries +
                decryptChars(191, 11, '\ue447').intern() +
                this.items +
                decryptChars(202, 1, '\u78ad').intern();
        int i = opIndex;
        opState = ((i ^ 67) + ((i & 67) << 1)) % 128;
        if (opState % 2 != 0) {
        }
        return sb;
    }

    public final void setCount(int count) {
        int next = opIndex;
        opState = ((~(next & 55) & (next | 55)) + ((next & 55) << 1)) % 128;
        if (opState % 2 != 0) {
        }
        this.count = count;
        int next2 = opIndex;
        opState = ((next2 & 123) + (next2 | 123)) % 128;
        if (opState % 2 != 0) {
        }
    }

    public final int getCount() {
        opState = (opIndex + 25) % 128;
        if (opState % 2 != 0) {
        }
        int i = this.count;
        opState = (opIndex + 45) % 128;
        if (opState % 2 != 0) {
        }
        return i;
    }

    public final void setSubtitle(String subtitle) {
        opState = (opIndex + 45) % 128;
        if (opState % 2 != 0) {
        }
        this.subtitle = subtitle;
        opIndex = (opState + 81) % 128;
        if (opIndex % 2 != 0) {
        }
    }

    public final void setTitle(String str) {
        opState = (opIndex + 75) % 128;
        if (opState % 2 != 0) {
        }
        this.title = str;
        opState = (opIndex + 81) % 128;
        if (opState % 2 != 0) {
        }
    }

    public final String getTitle() {
        opState = (opIndex + 109) % 128;
        if (opState % 2 == 0) {
        }
        String value = this.title;
        opState = (opIndex + 27) % 128;
        return value;
    }

    public final void setVersion(String str) {
        opIndex = (opState + 1) % 128;
        this.version = str;
    }

    public final String getVersion() {
        opIndex = (opState + 51) % 128;
        String value = this.version;
        opIndex = (opState + 115) % 128;
        if (opIndex % 2 != 0) {
        }
        return value;
    }

    public final void setNotes(String str) {
        opState = (opIndex + 117) % 128;
        if (opState % 2 == 0) {
        }
        this.notes = str;
        opIndex = (opState + 1) % 128;
        if (opIndex % 2 != 0) {
        }
    }

    public final String getNotes() {
        opIndex = (opState + 111) % 128;
        String value = this.notes;
        opIndex = (opState + 89) % 128;
        return value;
    }

    public final void setPages(int value) {
        opIndex = (opState + 69) % 128;
        if (opIndex % 2 != 0) {
        }
        this.pages = value;
        opIndex = (opState + 125) % 128;
        if (opIndex % 2 != 0) {
        }
    }

    public final int getPages() {
        opIndex = (opState + 7) % 128;
        if (opIndex % 2 != 0) {
        }
        int i = this.pages;
        opIndex = (opState + 119) % 128;
        return i;
    }

    public final void setLocation(String location2) {
        opState = (opIndex + 93) % 128;
        if (opState % 2 == 0) {
        }
        this.location = location2;
        opIndex = (opState + 89) % 128;
    }

    public final String getLocation() {
        opState = (opIndex + 21) % 128;
        String value = this.location;
        opState = (opIndex + 123) % 128;
        if (opState % 2 == 0) {
        }
        return value;
    }

    public final void setSummary(String value) {
        opIndex = (opState + 57) % 128;
        if (opIndex % 2 != 0) {
        }
        this.summary = value;
        opIndex = (opState + 27) % 128;
        if (opIndex % 2 != 0) {
        }
    }

    public final String getSummary() {
        opState = (opIndex + 33) % 128;
        String value = this.summary;
        return value;
    }

    public final void setToken(String token2) {
        opIndex = (opState + 109) % 128;
        if (opIndex % 2 != 0) {
        }
        this.token = token2;
        opState = (opIndex + 9) % 128;
        if (opState % 2 == 0) {
        }
    }

    public final void setExtra(String extra2) {
        opIndex = (opState + 57) % 128;
        if (opIndex % 2 == 0) {
            this.extra = extra2;
        } else {
            this.extra = extra2;
            ((Report) null).baseHashCode();
        }
    }

    public final void setLabel(String label2) {
        opState = (opIndex + 99) % 128;
        if (opState % 2 != 0) {
            this.label = label2;
        } else {
            this.label = label2;
            ((Report) null).baseHashCode();
        }
    }

    public final String getLabel() {
        opIndex = (opState + 53) % 128;
        String value = this.label;
        opIndex = (opState + 1) % 128;
        if (opIndex % 2 != 0) {
        }
        return value;
    }

    public final void setRegion(String region2) {
        opState = (opIndex + 113) % 128;
        if (opState % 2 != 0) {
            this.region = region2;
        } else {
            this.region = region2;
            ((Report) null).baseHashCode();
        }
    }

    public final void setEntries(ArrayList entries2) {
        opState = (opIndex + 121) % 128;
        if (opState % 2 == 0) {
        }
        this.entries = entries2;
        opState = (opIndex + 99) % 128;
        if (opState % 2 == 0) {
            ((Report) null).baseHashCode();
        }
    }

    public final void setItems(LinkedList items2) {
        opIndex = (opState + 33) % 128;
        if (opIndex % 2 == 0) {
            this.items = items2;
        } else {
            this.items = items2;
            ((Report) null).baseHashCode();
        }
        opIndex = (opState + 113) % 128;
        if (opIndex % 2 != 0) {
        }
    }

    public final LinkedList getItems() {
        opIndex = (opState + 1) % 128;
        if (!(opIndex % 2 != 0)) {
            return this.items;
        }
        LinkedList obj = this.items;
        ((Report) null).baseHashCode();
        return obj;
    }

    public final void setTimestamp(long value) {
        opIndex = ((opState ^ 27) + ((opState & 27) << 1)) % 128;
        if (!(opIndex % 2 != 0)) {
            this.timestamp = value;
        } else {
            this.timestamp = value;
            ((Report) null).baseHashCode();
        }
    }

    private ArrayList entries = new ArrayList();
    private int count;
    private String subtitle;
    private String version;
    private String notes;
    private int pages;
    private String title;
    private String location;
    private String summary;
    private String token;
    private String extra;
    private String region;
    private String label;
    private long timestamp;
    private LinkedList items = new LinkedList();
    private String author;

    public final void setAuthor(String author2) {
        opIndex = (opState + 25) % 128;
        if (opIndex % 2 != 0) {
        }
        this.author = author2;
        opState = (opIndex + 57) % 128;
        if (opState % 2 == 0) {
        }
    }

    public final String getAuthor() {
        opIndex = (opState + 15) % 128;
        if (opIndex % 2 != 0) {
        }
        String value = this.author;
        opIndex = (opState + 55) % 128;
        return value;
    }

    // Called on a null receiver in some states, which raises a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }

}
