/*
 * Presents a list of date and time formats, with each row showing one instant rendered in that
 * format, and lets the user pick one. buildPreviews fills formats with format keys and returns a
 * parallel list of preview strings in the same order, so a row's position indexes both lists.
 * Clicking a row stores its key in TimestampFormatter.selectedFormat and writes text into the
 * preview TextView supplied by the caller. It then refreshes the list, and bindItem highlights the
 * row whose key equals that static field.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.t.base.BaseListAdapter;
import com.zy.watermark.camera.app.util.TimestampFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateFormatView extends FrameLayout {
    /**
     * Holds the format keys that buildPreviews fills. They must stay index-aligned with the
     * adapter's row strings.
     */
    List<String> formats = new ArrayList<>();
    TextView preview;
    BaseListAdapter adapter;
    private ListView listView;

    /**
     * The caller owns preview; this view only writes to it, and only on row clicks.
     */
    public DateFormatView(Context context, TextView preview) {
        super(context);
        this.preview = preview;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_font_style, this, true);
        listView = (ListView) findViewById(R.id.font_list);
        // Previews are computed once here, so the row texts show the time at construction and do
        // not update.
        adapter = new BaseListAdapter(R.layout.item_font, buildPreviews()) {
            @Override
            public void bindItem(View itemView, int position) {
                TextView text = (TextView) findView(itemView, R.id.font_text);
                text.setText(items.get(position).toString());
                // The highlight is decided by the stored key, not the displayed string, so two
                // keys that render the same text are still told apart.
                if (TimestampFormatter.selectedFormat.equals(formats.get(position))) {
                    text.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    text.setTextColor(getResources().getColor(R.color.black_33));
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the None row the preview shows the literal text, and
                // TimestampFormatter.format is not called.
                String value = "";
                if (formats.get(position).equals("None")) {
                    preview.setText("None");
                } else {
                    // The key, not the row's preview string, is passed to TimestampFormatter, so
                    // the preview text comes from that call rather than being copied from the
                    // list.
                    value = TimestampFormatter.format(formats.get(position));
                    preview.setText(value);
                }
                // This is set after the preview is updated and before the refresh, so the rebind
                // in bindItem sees the new key and recolors the rows.
                TimestampFormatter.selectedFormat = formats.get(position);
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Clears formats first, so a second call rebuilds the list instead of appending to it. It
     * returns exactly one preview per key, in key order.
     */
    private List<String> buildPreviews() {
        formats.clear();
        formats.add("None");
        // The middle number is a java.text.DateFormat style constant: FULL 0, LONG 1, MEDIUM 2,
        // SHORT 3. This key is therefore "systemt;2;HH:mm:ss", a medium date followed by a 24-hour
        // time.
        formats.add("systemt;" + DateFormat.MEDIUM + ";" + "HH:mm:ss");
        formats.add("systemt;" + DateFormat.FULL + ";" + "HH:mm:ss");
        formats.add("systemt;" + DateFormat.SHORT + ";" + "HH:mm:ss");
        formats.add("systemt;" + DateFormat.MEDIUM + ";" + "HH:mm:ss.SSS");
        formats.add("systemt;" + DateFormat.MEDIUM + ";" + "HH:mm:ss.SS");
        formats.add("systemt;" + DateFormat.MEDIUM + ";" + "HH:mm:ss.S");

        formats.add("systemt;" + DateFormat.FULL + ";" + "HH:mm:ss.SSS");
        formats.add("systemt;" + DateFormat.FULL + ";" + "HH:mm:ss.SS");
        formats.add("systemt;" + DateFormat.FULL + ";" + "HH:mm:ss.S");

        formats.add("systemt;" + DateFormat.SHORT + ";" + "HH:mm:ss.SSS");
        formats.add("systemt;" + DateFormat.SHORT + ";" + "HH:mm:ss.SS");
        formats.add("systemt;" + DateFormat.SHORT + ";" + "HH:mm:ss.S");

        // For example, "systema;3;3" is passed below as getDateTimeInstance(SHORT, SHORT).
        formats.add("systema;" + DateFormat.SHORT + ";" + DateFormat.SHORT);
        formats.add("systema;" + DateFormat.LONG + ";" + DateFormat.LONG);
        formats.add("systema;" + DateFormat.FULL + ";" + DateFormat.FULL);

        formats.add("systema;" + DateFormat.FULL + ";" + DateFormat.LONG);
        formats.add("systema;" + DateFormat.FULL + ";" + DateFormat.MEDIUM);
        formats.add("systema;" + DateFormat.FULL + ";" + DateFormat.SHORT);

        formats.add("systema;" + DateFormat.LONG + ";" + DateFormat.FULL);
        formats.add("systema;" + DateFormat.LONG + ";" + DateFormat.MEDIUM);
        formats.add("systema;" + DateFormat.LONG + ";" + DateFormat.SHORT);

        formats.add("systema;" + DateFormat.MEDIUM + ";" + DateFormat.FULL);
        formats.add("systema;" + DateFormat.MEDIUM + ";" + DateFormat.LONG);
        formats.add("systema;" + DateFormat.MEDIUM + ";" + DateFormat.SHORT);

        formats.add("systema;" + DateFormat.SHORT + ";" + DateFormat.FULL);
        formats.add("systema;" + DateFormat.SHORT + ";" + DateFormat.LONG);
        formats.add("systema;" + DateFormat.SHORT + ";" + DateFormat.MEDIUM);


        // For example, "systemd;1" becomes getDateInstance(LONG).
        formats.add("systemd;" + DateFormat.LONG);
        formats.add("systemd;" + DateFormat.FULL);
        formats.add("systemd;" + DateFormat.MEDIUM);
        formats.add("systemd;" + DateFormat.SHORT);

        formats.add("systemt;" + DateFormat.LONG + ";" + "HH:mm");
        formats.add("systemt;" + DateFormat.FULL + ";" + "HH:mm");
        formats.add("systemt;" + DateFormat.SHORT + ";" + "HH:mm");

        // From here on each key is a plain SimpleDateFormat pattern. Such a key must not start
        // with systema, systemd or systemt, because the prefix checks in the loop run first and
        // would misroute it.
        formats.add("MM/dd/yyyy HH:mm:ss");
        formats.add("MM/dd/yyyy HH:mm");
        formats.add("MM/dd/yyyy");
        formats.add("dd/MM/yyyy HH:mm:ss");
        formats.add("dd/MM/yyyy HH:mm");
        formats.add("dd/MM/yyyy");
        formats.add("yyyy-MM-dd HH:mm:ss");
        formats.add("yyyy-MM-dd HH:mm");
        formats.add("yyyy-MM-dd");
        formats.add("yyyy/MM/dd HH:mm:ss");
        formats.add("yyyy/MM/dd HH:mm");
        formats.add("yyyy/MM/dd");


        // hh is the 12-hour clock and a or aa is the AM/PM marker, while HH is the 24-hour clock.
        formats.add("dd MMM yyyy  hh:mm:ss a");
        formats.add("MM/dd/yy hh:mmaa");
        formats.add("MMM dd, yyyy hh:mmaa");
        formats.add("MMMM dd, yyyy hh:mmaa");
        formats.add("E, MMMM dd, yyyy hh:mmaa");
        formats.add("EEEE, MMMM dd, yyyy hh:mmaa");
        formats.add("EEEE, MMMM dd, yyyy HH:mm");
        formats.add("EEE, dd MMM yyyy HH:mm:ss");
        formats.add("EEE, MMM dd yyyy HH:mm:ss");

        formats.add("dd:MM:yyyy HH:mm:ss");
        formats.add("dd:MM:yyyy HH:mm");
        formats.add("dd:MM:yyyy");
        formats.add("dd-MMM-yyyy HH:mm:ss");
        formats.add("dd-MMM-yyyy HH:mm");
        formats.add("dd-MMM-yyyy");
        formats.add("HH:mm:ss");
        formats.add("HH:mm");
        formats.add("hh:mm:ss a");
        formats.add("hh:mmaa");

        formats.add("dd.MM.yyyy");
        formats.add("dd.MM.yyyy HH:mm:ss");
        formats.add("MM.dd.yyyy");
        formats.add("MM.dd.yyyy HH:mm:ss");

        formats.add("MM/dd/yyyy HH:mm:ss.SSS");
        formats.add("MM/dd/yyyy HH:mm:ss.SS");
        formats.add("MM/dd/yyyy HH:mm:ss.S");

        formats.add("yyyy-MM-dd HH:mm:ss.SS");
        formats.add("dd/MM/yyyy HH:mm:ss.S");
        formats.add("HH:mm:ss.SSS");
        formats.add("HH:mm:ss.SS");


        formats.add("MMM dd yyyy, HH:mm:ss.SSS");
        formats.add("E, MMMM dd yyyy, HH:mm:ss.SS");
        formats.add("EEE, MMM dd yyyy, HH:mm:ss.S");

        List<String> list = new ArrayList<>();
        // Using one Date for every row keeps all previews showing the same instant.
        Date date = new Date();

        // "systema;<dateStyle>;<timeStyle>", "systemd;<dateStyle>" and
        // "systemt;<dateStyle>;<timePattern>" use the locale's DateFormat styles,
        // anything else is a SimpleDateFormat pattern
        for (String format : formats) {
            // The None key has no formatter and shows its own text.
            if (format.equalsIgnoreCase("None")) {
                list.add("None");
                continue;
            }
            if (format.startsWith("systema")) {
                // split yields the prefix, the date style and the time style, and parseInt turns
                // each style back into a DateFormat constant. For example, "systema;0;1" becomes a
                // FULL date with a LONG time.
                String[] sf = format.split(";");
                DateFormat df = DateFormat.getDateTimeInstance(Integer.parseInt(sf[1]),
                        Integer.parseInt(sf[2]));
                String value = df.format(date);
                list.add(value);
            } else if (format.startsWith("systemd")) {
                String[] sf = format.split(";");
                DateFormat df = DateFormat.getDateInstance(Integer.parseInt(sf[1]));
                String value = df.format(date);
                list.add(value);
            } else if (format.startsWith("systemt")) {
                String[] sf = format.split(";");
                // Only the date comes from a locale style; the time uses sf[2] as a pattern,
                // joined with one space. For example, "systemt;3;HH:mm" gives the short date, a
                // space, then hours and minutes.
                DateFormat df = DateFormat.getDateInstance(Integer.parseInt(sf[1]));
                SimpleDateFormat sdf = new SimpleDateFormat(sf[2]);
                String value = df.format(date);
                list.add(value + " " + sdf.format(date));
            } else {
                // Uses the default locale for month and weekday names such as MMM and EEEE.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                String value = sdf.format(date);
                list.add(value);
            }
        }
        return list;
    }

}
