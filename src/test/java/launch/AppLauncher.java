package launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): runs the app in Robolectric the way Android does. Robolectric
 * creates the Application named in the manifest, then this starts the manifest's launcher
 * activity, prints each screen it reaches and saves a PNG of it under target/screens/. The app
 * talks to the backend stand-in (stubs/backend) started here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The backend stand-in on 127.0.0.1; start() points the app's base-URL setting at it.
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, and Settings.System hands it on from Secure there (Robolectric's
        // settings don't); the splash's version check sends its hash.
        android.provider.Settings.System.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877");
        // Android creates the manifest's providers as the process starts; Robolectric only once they
        // are queried. androidx.startup's starts the process's lifecycle (and WorkManager, whose
        // scheduler runs work in the app's own process: named, as on Android, by its package).
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "com.welvidor.natives.ivp.sdk.androidx-startup");
        System.out.println("START application: " + app.getClass().getName());
        String declared = app.getApplicationInfo().className;
        if (declared != null && !declared.equals(app.getClass().getName())) {
            System.out.println("START the manifest's application " + declared
                    + " is still staged (README, Left out); running under " + app.getClass().getName());
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("START no launcher activity in the manifest");
            return;
        }
        String launcher = launchers.get(0).activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START launcher " + launcher + " is still staged (README, Left out)");
            return;
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, new Intent(main).setClassName(app, launcher)).setup();
        report(controller.get(), "launcher");
        Map<Class<? extends Activity>, ActivityController<? extends Activity>> opened = new HashMap<>();
        opened.put(cls, controller);
        // Let posted work and timers run, then follow the activities the launcher started.
        for (int step = 1; step <= 5; step++) {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            tapAgree(controller.get());
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                report(controller.get(), "step" + step);
                continue;
            }
            Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> open = opened.get(nextCls);
            // A singleTask screen that runs takes the intent itself (onNewIntent), as Android delivers it.
            if (open != null && !open.get().isDestroyed() && app.getPackageManager()
                    .getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                controller = open.newIntent(next);
            } else {
                controller = Robolectric.buildActivity(nextCls, next).setup();
                opened.put(nextCls, controller);
            }
            report(controller.get(), "step" + step);
        }
    }

    /** A fresh install asks for consent: the user taps "agree" on the dialog that shows. */
    private static void tapAgree(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            View view = f.getView();
            int id = activity.getResources().getIdentifier("agree", "id", activity.getPackageName());
            View agree = view == null || id == 0 ? null : view.findViewById(id);
            if (f instanceof androidx.fragment.app.DialogFragment && agree != null) {
                System.out.println("START tap agree: " + f.getClass().getName());
                agree.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    private static void report(Activity activity, String step) throws Exception {
        System.out.println("START " + step + " activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("START " + step + " fragment: " + f.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView().getRootView();
        save(root, step + "-" + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("START " + step + " dialog: " + dialog.getClass().getName());
            save(dialog.getWindow().getDecorView(), step + "-dialog");
        }
    }

    private static void save(View view, String name) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("START saved " + out.getPath());
    }
}
