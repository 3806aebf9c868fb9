/*
 * Drives the location flow under Robolectric: MainActivity opens LocationActivity for a result,
 * the permission answer to MainActivity starts an address fetch whose geocoded rows reach the open
 * list, and a pick travels back through StyleConfig.format and Prefs to MainActivity's label. The
 * LocationManager singleton and StyleConfig.format are static, so freshManager clears both before
 * each test. The last test adds a typed name through CreatLocationActivity.
 */
package com.zy.watermark.camera.app.business.location.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.t.base.util.Prefs;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.MainActivity;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.business.location.CreatLocationActivity;
import com.zy.watermark.camera.app.business.location.LocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
// The camera tests' sandbox and qualifiers: the mediation SDK the camera screen starts is apart
// from MediationTest's.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LocationTest {

    /**
     * The order matters: the refused-permission test compares the re-requested permissions with
     * this array as an ordered list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshManager() throws Exception {
        // The singleton outlives a test's application; each test starts from a new one.
        Field instance = LocationManager.class.getDeclaredField("instance");
        // The field is private and static, so access is opened and it is set with a null target;
        // the next getInstance then builds a manager, with its geocoder, for this test's
        // application.
        instance.setAccessible(true);
        instance.set(null, null);
        // A pick writes this static; clearing it keeps a previous test's choice from satisfying
        // the assertions made on it.
        StyleConfig.format = null;
    }

    @Test
    public void grantedPermissionFetchesAddressesIntoTheListAndAPickReachesThePanel() throws Exception {
        Location last = new Location(android.location.LocationManager.GPS_PROVIDER);
        last.setLatitude(39.78);
        last.setLongitude(-89.65);
        android.location.LocationManager system =
                (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix on the shadow, so the fetch can find a
        // location inside the sandbox.
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, last);
        // The shadow geocoder answers every reverse lookup with these two addresses, whatever the
        // coordinates.
        shadowOf(LocationManager.getInstance().geocoder).setFromLocation(Arrays.asList(
                address("Main St", "Springfield", "IL", "12"), address(null, "Springfield", null, "Park")));
        Prefs.putString(app, "select_location", "Old Mill");

        // No location permission yet: the screen opens with the default row and the saved name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.camera_bottom_mark).performClick();
        main.findViewById(R.id.font_gps).performClick();
        // Request code 1 is what MainActivity gets back with the result; the same intent is
        // replayed at the end.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
        assertEquals(Arrays.asList(app.getString(R.string.creat_location_default), "Old Mill"), rows(screen));

        // The permission answer starts the fetch; its addresses reach the open list.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[3] holds three zeros, which is PERMISSION_GRANTED for each of the three
        // permissions.
        main.onRequestPermissionsResult(0, PERMISSIONS, new int[3]);
        // Polls up to 200 rounds of a 50 ms sleep, about 10 s, idling the main looper so posted
        // results are delivered, and stops once any location is stored.
        for (int i = 0; i < 200 && LocationManager.getInstance().getLocations().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Street, city and region are joined with " · ", so the first address gives "Main St ·
        // Springfield · IL" without its feature name "12", and the second, lacking street and
        // region, gives "Park · Springfield"; fetched rows sit between the default row and the
        // saved name.
        assertEquals(Arrays.asList(app.getString(R.string.creat_location_default), "Main St · Springfield · IL", "Park · Springfield",
                "Old Mill"), rows(screen));

        // Child 0 is the default row, so child 1 is the first fetched address.
        recycler(screen).getChildAt(1).performClick();
        assertEquals("Main St · Springfield · IL", StyleConfig.format);
        assertEquals(StyleConfig.format, Prefs.getString(app, "select_location"));
        // Result code 2 follows a pick of a fetched row here and of a typed row in the last test.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // The result carries no data, so the label MainActivity shows must come from the shared
        // StyleConfig.format.
        shadowOf(main).receiveResult(request.intent, 2, null);
        assertEquals(StyleConfig.format, ((TextView) main.findViewById(R.id.font_gps)).getText().toString());
    }

    @Test
    public void aRefusedCameraAsksAgainForCameraAndLocation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three -1 values mean PERMISSION_DENIED for all; MainActivity is expected to ask for the
        // same three again and finish.
        main.onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1});
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertTrue(main.isFinishing());
    }

    @Test
    public void typedNameIsAddedAndCanBePickedButAnEmptyOneIsRefused() {
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        screen.findViewById(R.id.location_bottom_re).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        CreatLocationActivity creat = Robolectric.buildActivity(CreatLocationActivity.class, request.intent).setup().get();
        TextView done = creat.findViewById(R.id.creat_location_done);
        EditText input = creat.findViewById(R.id.creat_location_content);

        // The done button is clickable only once the trimmed text is not empty: blank spaces keep
        // it off, and " Harbour " comes back as "Harbour".
        assertFalse(done.isClickable());
        input.setText("   ");
        assertFalse(done.isClickable());
        input.setText(" Harbour ");
        assertTrue(done.isClickable());
        done.performClick();
        assertEquals(4, shadowOf(creat).getResultCode());
        Intent result = shadowOf(creat).getResultIntent();
        assertEquals("Harbour", result.getStringExtra("creat_location"));

        shadowOf(screen).receiveResult(request.intent, 4, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(app.getString(R.string.creat_location_default), "Harbour"), rows(screen));
        recycler(screen).getChildAt(1).performClick();
        assertEquals("Harbour", StyleConfig.format);
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    private static Address address(String street, String city, String region, String name) {
        Address address = new Address(Locale.US);
        address.setThoroughfare(street);
        address.setLocality(city);
        address.setAdminArea(region);
        address.setFeatureName(name);
        return address;
    }

    private static RecyclerView recycler(Activity activity) {
        RecyclerView view = activity.findViewById(R.id.location_recyclerview);
        // measure(0, 0) passes UNSPECIFIED specs; RecyclerView only creates child rows during
        // layout, and the 480 x 800 px box limits how many rows become children for rows() to
        // read.
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static List<String> rows(Activity activity) {
        RecyclerView view = recycler(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(R.id.location_adapter_tv)).getText().toString());
        }
        return texts;
    }
}
