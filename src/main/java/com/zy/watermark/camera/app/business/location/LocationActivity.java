/*
 * Shows the choice of location texts for the watermark. The first row is a default entry, followed
 * by the entries held by LocationManager and the earlier pick saved under the "select_location"
 * preference. Tapping a row stores the choice in Prefs and StyleConfig.format, then finishes with
 * result 2. The bottom button opens CreatLocationActivity, and its result appends a typed name.
 * The adapter shares the same list object, so every rebuild mutates it in place and then calls
 * notifyDataSetChanged.
 */
package com.zy.watermark.camera.app.business.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.t.base.util.Prefs;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.BaseActivity;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.business.location.adapter.ItemClickListener;
import com.zy.watermark.camera.app.business.location.adapter.LocationAdapter;
import com.zy.watermark.camera.app.business.location.model.LocationItem;
import com.zy.watermark.camera.app.business.location.service.LocationCallback;
import com.zy.watermark.camera.app.business.location.service.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, LocationCallback {

    /**
     * The adapter holds this same instance, so it is cleared and refilled rather than reassigned.
     */
    private List<LocationItem> locations;
    private LocationAdapter adapter;
    /**
     * Holds the default entry's text, not the user's pick, and is compared to tell the default row
     * apart.
     */
    private String selectedLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        initViews();
    }


    private void initViews() {
    
        locations = new ArrayList<>();
        LocationItem currentItem = new LocationItem();
        selectedLocation = getResources().getString(R.string.creat_location_default);
        // setSelected(true) marks rows whose text lives in value; the view holder and onItemClick
        // read value for these rows and the display name for the others.
        currentItem.setSelected(true);
        currentItem.setValue(selectedLocation);
        locations.add(currentItem);
        // This copies whatever the manager holds now; a later onLocationsLoaded replaces the whole
        // list.
        locations.addAll(LocationManager.getInstance().getLocations());


        String customName = Prefs.getString(this, "select_location");
        // The saved pick gets its own row only when it is non-empty, differs from the default text
        // and is not already among the manager's entries.
        if (!TextUtils.isEmpty(customName) && !TextUtils.equals(selectedLocation, customName)) {
            if (!LocationManager.getInstance().contains(customName)) {
                LocationItem item = new LocationItem();
                item.setSelected(true);
                item.setValue(customName);
                locations.add(item);
            }
        }

        // This is registered after the list is filled, since onLocationsLoaded clears and rebuilds
        // it.
        LocationManager.getInstance().setCallback(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.location_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findView(R.id.location_bottom_re).setOnClickListener(this);
        findView(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findView(R.id.toolbar_title)).setText(getResources().getString(R.string.location_title));

        adapter = new LocationAdapter(this, locations, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_bottom_re:
                // onActivityResult tests only the result code, not this request code 3.
                startActivityForResult(new Intent(this, CreatLocationActivity.class), 3);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }

    }

    @Override
    public void onLocationsLoaded(List<LocationItem> loaded) {

        // The rebuild keeps the order used in initViews: default row first, then the loaded
        // entries, then the saved pick. Names added from CreatLocationActivity but never picked
        // are not re-added, because only the saved preference is consulted.
        locations.clear();
        LocationItem currentItem = new LocationItem();
        currentItem.setSelected(true);
        currentItem.setValue(getResources().getString(R.string.creat_location_default));
        locations.add(currentItem);
        locations.addAll(loaded);

        String customName = Prefs.getString(this, "select_location");
        // As in initViews, the saved name is added only when it is neither the default text nor
        // already loaded.
        if (!TextUtils.isEmpty(customName) && !TextUtils.equals(selectedLocation, customName)
                && !LocationManager.getInstance().contains(customName)) {
            LocationItem item = new LocationItem();
            item.setSelected(true);
            item.setValue(customName);
            locations.add(item);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(int position) {
        // For example, a value row "Home" stores "Home" in both Prefs and StyleConfig.format. A
        // fetched row with street "Main St" and city "Springfield" stores "Main St · Springfield".
        // The default row sets format to "" and leaves Prefs unchanged.
        LocationItem item = locations.get(position);

        // Custom entries store their own value, fetched ones their display name
        if (item.isSelected()) {

            if (!TextUtils.equals(selectedLocation, item.getValue())) {
                Prefs.putString(this, "select_location", item.getValue());
                StyleConfig.format = item.getValue();
            } else {
                StyleConfig.format = "";
            }
        } else {
            if (!TextUtils.equals(selectedLocation, item.getValue())) {
                Prefs.putString(this, "select_location", item.getDisplayName());
                StyleConfig.format = item.getDisplayName();
            } else {
                StyleConfig.format = "";
            }
        }

        // StyleConfig.format is static, so the new pick is also what LocationViewHolder highlights
        // the next time the list binds.
        setResult(2);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CreatLocationActivity always attaches an intent with result 4, so data is non-null here.
        // The new row is only appended and shown; it is saved to Prefs only once it is tapped.
        if (resultCode == 4) {
            String location = data.getStringExtra("creat_location");
            LocationItem item = new LocationItem();
            item.setSelected(true);
            item.setValue(location);
            locations.add(item);
            adapter.notifyDataSetChanged();
        }
    }
}
