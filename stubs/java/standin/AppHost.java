/*
 * Stand-in for the app's host program: Android itself. The README's start command runs this class
 * under Robolectric: it starts the stand-in servers, lets Robolectric create App and the launcher
 * activity from the manifest's launcher intent, waits for the start-up work, prints what the
 * screen shows and saves a screenshot of it. The host's part for the raw sounds (media info for
 * MediaPlayer) is done here, never by the app.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Media info for every sound the app asks MediaPlayer for. */
    public static void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Creates the activity the manifest's launcher intent names, as the launcher would. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        hostMedia();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), main).setup().get();
        focus(activity);
        return activity;
    }

    /** Gives the activity's window focus, as Android does once it is on screen (the banner waits for it). */
    public static void focus(Activity activity) {
        ShadowViewRootImpl root = Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl());
        root.callWindowFocusChanged(true);
    }

    /** Runs the main looper until the progress dialog is gone and no task is running. */
    public static void settle(long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end && busy());
    }

    private static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    public static String toastText(Toast t) {
        return ReflectionHelpers.getField(shadowOf(t), "text");
    }

    /** What a person would read: toasts shown, the dialog on top, the rows of the list. */
    public static void print(Activity activity) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("Toast: " + toastText(t));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        int id = activity.getResources().getIdentifier("ListView_listado", "id", activity.getPackageName());
        ListView list = activity.findViewById(id);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row " + (i + 1) + ": " + texts(row));
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t.length() == 0 ? "" : t + " | ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    @Test
    public void start() throws Exception {
        StandIns.start();
        Activity activity = launch();
        settle(20000);
        print(activity);
        screenshot(activity, "target/main-screen.png");
    }
}
