/*
 * Robolectric tests that drive AceeptOrderScreen against VendorApiStub, which serves orders and
 * customers from stubs/vendor-api.json over HTTPS. Each test sets Const.GlobalOrderId, builds the
 * activity and idles the main looper until the server's reply fills in the customer's name. It
 * then clicks views and checks toasts, SweetAlert dialogs, started intents and whether the screen
 * finishes. Order details come from the JSON file, but names for category, service and state ids
 * come from local databases that a test fills itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrelin.Common.Const;
import com.renrelin.R;
import com.renrelin.database.ServiceDb;
import com.renrelin.database.StateDb;
import com.renrelin.vendor.AceeptOrderScreen;
import com.renrelin.vendor.VendorNavigation;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AceeptOrderScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private VendorApiStub api;

    @Before
    public void startApi() throws Exception {
        // The server is created again for every test and reloads the file, so an order accepted or
        // cancelled in one test is open again in the next.
        api = new VendorApiStub("stubs/vendor-api.json");
    }

    @After
    public void stopApi() {
        api.stop();
    }

    // Opens the screen for an order as the vendor's home screen does, and waits for the order's customer.
    private AceeptOrderScreen open(String orderId) throws InterruptedException {
        // The id must be set before setup, which runs create, start and resume in a single call.
        Const.GlobalOrderId = orderId;
        AceeptOrderScreen screen = Robolectric.buildActivity(AceeptOrderScreen.class).setup().get();
        TextView name = screen.findViewById(R.id.name_id);
        // The name only appears after the reply is handled on the main looper. The assert fails
        // when idleUntil gives up after 10 s.
        assertTrue(StartApp.idleUntil(() -> name.length() > 0));
        return screen;
    }

    private static String text(AceeptOrderScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(AceeptOrderScreen screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The helper creates its tables when it is first opened, so a row can be inserted without
     * further setup. The id and name are passed as bound arguments.
     */
    private static void put(SQLiteOpenHelper db, String table, int id, String name) {
        db.getWritableDatabase().execSQL("INSERT INTO " + table + " VALUES (?, ?)", new Object[]{id, name});
    }

    /**
     * Writes the same file and keys that Shaved_shared_preferences reads. commit writes before it
     * returns, so the screen opened next sees the values.
     */
    private void setCredit(int credit) {
        app.getSharedPreferences("renrelin", Context.MODE_PRIVATE).edit()
                .putInt("totalCredit", credit).putString("userid", "31").commit();
    }

    // Answers Yes in the confirm dialog that a button opens, then waits for the next dialog or toast.
    private static Dialog confirm(AceeptOrderScreen screen, int buttonId) throws InterruptedException {
        screen.findViewById(buttonId).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // The count is taken after the question appears, so only toasts caused by answering Yes
        // are counted.
        int toasts = ShadowToast.shownToastCount();
        question.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Waiting ends when a new toast appears or a different SweetAlertDialog replaces the
        // question. When a toast ended the wait, the returned dialog may still be the question.
        assertTrue(StartApp.idleUntil(() -> ShadowToast.shownToastCount() > toasts
                || ShadowDialog.getLatestDialog() != question && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    // Checks that the screen went back to the vendor's home screen.
    private static void assertBackHome(AceeptOrderScreen screen) {
        // Each call takes the next started intent, so a second check sees a new start, not an
        // earlier one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VendorNavigation.class.getName(), next.getComponent().getClassName());
        // The screen also finishes, so it does not stay underneath the home screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineScreenSaysNoInternet() {
        // Clearing the active network makes Const.isConnectedToInternet return false before the
        // screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AceeptOrderScreen screen = Robolectric.buildActivity(AceeptOrderScreen.class).setup().get();
        assertTrue(ShadowToast.showedToast("No Internet Connection"));

        // No order was loaded, so there is no number to dial and the click only shows a toast.
        screen.findViewById(R.id.phone_id).performClick();
        assertEquals("Sorry, Mobile Number not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailsFillTheScreenAndHideRowsWithoutValue() throws Exception {
        // Names for the ids that order 101 uses: category 1, service 3 and state 2. The city table
        // gets no row.
        put(new ServiceDb(app), "category", 1, "Plumbing");
        put(new ServiceDb(app), "service", 3, "Leaking tap");
        put(new StateDb(app), "state", 2, "West Bengal");
        AceeptOrderScreen screen = open("101");
        assertEquals("101", text(screen, R.id.job_id));
        assertEquals("Asha Rao", text(screen, R.id.name_id));
        assertEquals("Plumbing", text(screen, R.id.service_id));
        assertEquals("Leaking tap", text(screen, R.id.problem_id));
        assertEquals("12 Park Street", text(screen, R.id.address_id));
        // The city_id field shows the state's name from StateDb.
        assertEquals("West Bengal", text(screen, R.id.city_id));
        assertTrue(shown(screen, R.id.ll_area));
        assertFalse(shown(screen, R.id.ll_city)); // no name for city 5
        assertEquals("20-12-2026", text(screen, R.id.tv_choosedDate));
        assertEquals("10:00 - 12:00", text(screen, R.id.tv_slotTm));
        assertTrue(shown(screen, R.id.ll_slot));
        assertTrue(shown(screen, R.id.btn_confirmAccept));
        assertTrue(shown(screen, R.id.btnCancel));

        // The file gives order 102 no state, city or slot, so those rows and the divider are
        // hidden instead of shown empty.
        screen = open("102"); // no state, city or slot
        assertFalse(shown(screen, R.id.ll_area));
        assertFalse(shown(screen, R.id.vw_divider));
        assertFalse(shown(screen, R.id.ll_slot));
    }

    @Test
    public void acceptWithCreditAcceptsAndGoesHome() throws Exception {
        // 21 credits is enough to accept order 101, while the next test shows that 20 is not.
        setCredit(21);
        AceeptOrderScreen screen = open("101");
        // Yes sends the accept. On success an "Accepted !" dialog appears, and its own confirm
        // button sends the screen home.
        Dialog done = confirm(screen, R.id.btn_confirmAccept);
        assertEquals("Accepted !", title(done));
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertBackHome(screen);

        // The server keeps order 101 as accepted, so a second accept gets the reason back as a
        // toast, and the screen still goes home.
        screen = open("101"); // the order is taken now
        confirm(screen, R.id.btn_confirmAccept);
        assertEquals("Order already accepted", ShadowToast.getTextOfLatestToast());
        assertBackHome(screen);
    }

    @Test
    public void acceptWithoutEnoughCreditSaysSo() throws Exception {
        setCredit(20);
        AceeptOrderScreen screen = open("101");
        // Refused with 20 credits: a dialog explains why, and the screen stays open.
        assertEquals("No Sufficient Balance!", title(confirm(screen, R.id.btn_confirmAccept)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cancelCancelsAndGoesHomeOrSaysSorry() throws Exception {
        // Order 102 is open in the file, so the cancel succeeds.
        AceeptOrderScreen screen = open("102");
        Dialog done = confirm(screen, R.id.btnCancel);
        assertEquals("Cancel !", title(done));
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertBackHome(screen);

        // Unlike a refused accept, a refused cancel leaves the screen open.
        screen = open("103"); // cancelled already
        confirm(screen, R.id.btnCancel);
        assertEquals("Sorry! Order already cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void showInMapGivesDirectionsFromTheCurrentLocation() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5);
        here.setLongitude(88.25);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled and a last fix set, GPSTracker takes its position from GPS.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AceeptOrderScreen screen = open("101");
        screen.findViewById(R.id.tv_showInMap).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The start point is the device's fix (22.5, 88.25), and the end point is the order's
        // location.
        assertEquals("http://maps.google.com/maps?saddr=22.5,88.25&daddr=22.5726,88.3639", map.getDataString());

        screen = open("102"); // no location
        screen.findViewById(R.id.tv_showInMap).performClick();
        assertEquals("Map Location is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationTheScreenAsksForItAndForLocationSettings() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, GPSTracker finds no provider enabled and gets no fix.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AceeptOrderScreen screen = open("101");
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // This reads the private field by reflection, so renaming mGoogleApiClient breaks the
        // test.
        java.lang.reflect.Field client = AceeptOrderScreen.class.getDeclaredField("mGoogleApiClient");
        client.setAccessible(true);
        assertNotNull(client.get(screen));
    }

    @Test
    public void phoneFieldDialsTheShownNumber() throws Exception {
        AceeptOrderScreen screen = open("101");
        screen.findViewById(R.id.phone_id).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries exactly the text shown in the phone field.
        assertEquals("tel:" + text(screen, R.id.phone_id), dial.getDataString());
    }

    @Test
    public void backAndUpGoHome() throws Exception {
        AceeptOrderScreen screen = open("101");
        screen.onBackPressed();
        assertBackHome(screen);
        // Going back also sets push_right_out as the enter animation of the transition.
        assertEquals(R.anim.push_right_out, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        screen = open("101");
        // Up must return true to mark the menu item as handled, and then it goes home just as Back
        // does.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertBackHome(screen);
    }
}
