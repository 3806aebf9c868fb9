/*
 * Lists the fonts from DataInitializer.fonts, each row drawn in its own typeface, and on a tap
 * stores the font's name and typeface in StyleConfig, updates the preview TextView and redraws the
 * rows so the highlight moves. Selection is matched by font name, so two entries with the same
 * name would both show as selected.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.t.base.BaseListAdapter;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.util.DataInitializer;

import java.util.List;

public class FontStylePicker extends FrameLayout {
    private ListView fontList;
    TextView preview;

    public FontStylePicker(Context context, TextView preview) {
        super(context);
        this.preview = preview;
        setupList();
    }

    BaseListAdapter adapter;

    private void setupList() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_font_style, this, true);
        fontList = (ListView) findViewById(R.id.font_list);
        // The list object is handed to the adapter as it stands; no copy is made here.
        List<FontItem> fontItems = DataInitializer.fonts;
        adapter = new BaseListAdapter(R.layout.item_font, fontItems) {
            @Override
            public void bindItem(View row, int pos) {
                TextView tv = (TextView) findView(row, R.id.font_text);
                FontItem fontItem = (FontItem) items.get(pos);
                tv.setText(fontItem.name);
                tv.setTypeface(fontItem.typeface);
                // the selected font is highlighted
                if (fontItem.name.equals(StyleConfig.fontName))
                    tv.setTextColor(getResources().getColor(R.color.main_color));
                else
                    tv.setTextColor(getResources().getColor(R.color.black_33));
            }
        };
        fontList.setAdapter(adapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FontItem fontItem = (FontItem) parent.getItemAtPosition(position);
                // Name and typeface are stored together; the name drives the row highlight, the
                // typeface is what the preview shows.
                StyleConfig.fontName = fontItem.name;
                StyleConfig.fontTypeface = fontItem.typeface;
                preview.setText(fontItem.name);
                preview.setTypeface(fontItem.typeface);
                // Rebinds the rows so bindItem compares each name with the new
                // StyleConfig.fontName and moves the highlight.
                adapter.notifyDataSetChanged();
            }
        });
    }


}
