package com.zy.watermark.camera.app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the time line of the watermark in the format chosen in DateFormatView.
 */
public class TimestampFormatter {

    /**
     * "None", a SimpleDateFormat pattern, or one of the locale forms "systema;dateStyle;timeStyle",
     * "systemd;dateStyle" and "systemt;dateStyle;timePattern".
     */
    public static String selectedFormat = "None";

    /**
     * The current time in the given format; "None" gives an empty text.
     */
    public static String format(String format) {
        Date date = new Date();
        if (format == null || format.equalsIgnoreCase("None")) {
            return "";
        }
        String[] sf = format.split(";");
        if (format.startsWith("systema")) {
            return DateFormat.getDateTimeInstance(Integer.parseInt(sf[1]), Integer.parseInt(sf[2])).format(date);
        } else if (format.startsWith("systemd")) {
            return DateFormat.getDateInstance(Integer.parseInt(sf[1])).format(date);
        } else if (format.startsWith("systemt")) {
            return DateFormat.getDateInstance(Integer.parseInt(sf[1])).format(date)
                    + " " + new SimpleDateFormat(sf[2]).format(date);
        }
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The current time in the selected format.
     */
    public static String now() {
        return format(selectedFormat);
    }
}
