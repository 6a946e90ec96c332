// The app's start, standing in for the Android host: under Robolectric it starts the vendor API
// stand-in with stubs/vendor-api.json (or -Ddata=FILE), sets the order to show (-Dorder=ID) as the
// vendor's home screen would, opens the real AceeptOrderScreen, idles the main looper until the
// replies have arrived and prints what the screen shows. The README's start command runs it; the
// test run leaves it out.
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrelin.Common.Const;
import com.renrelin.R;
import com.renrelin.vendor.AceeptOrderScreen;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        VendorApiStub api = new VendorApiStub(System.getProperty("data", "stubs/vendor-api.json"));
        try {
            Const.GlobalOrderId = System.getProperty("order", "101");
            AceeptOrderScreen screen = Robolectric.buildActivity(AceeptOrderScreen.class).setup().get();
            TextView name = screen.findViewById(R.id.name_id);
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                    && (name.length() > 0 || !screen.findViewById(R.id.btnCancel).isShown()));
            System.out.println("AceeptOrderScreen, order " + Const.GlobalOrderId + ":");
            print(screen.findViewById(android.R.id.content));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            api.stop();
        }
    }

    private static void print(View view) {
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            System.out.printf("  %-18s %-7s %s%n", view.getResources().getResourceEntryName(view.getId()),
                    view.isShown() ? "shown" : "hidden", view instanceof TextView ? ((TextView) view).getText() : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // Runs the main looper's work until done holds; false when 10 s pass first.
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
