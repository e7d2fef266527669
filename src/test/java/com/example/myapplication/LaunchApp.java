package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * Starts the app as a person would, against the stand-in server: the manifest's LAUNCHER activity
 * with MainApp, then the first-run notice, MainActivity, the login its coin gift asks for, and its
 * four tabs. Each screen goes to
 * target/screenshots/NN-name.png and its texts are printed. Not a test (surefire's default
 * includes do not match the name); run it with
 *   mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Activity current;
    private int screen;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void launch() throws Exception {
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        tap("tv_welcome_consent");
        // MainActivity opens with the new user's coin gift on top; its Go asks for a login first.
        tap("tvGo");
        // The login guide's e-mail login as the seeded user Ada; the gift then opens the task centre.
        tap("login_loginagreementview");
        tap("rl_login_phone");
        View email = ((ViewGroup) find(null, "viewpager_login")).getChildAt(1); // the e-mail page
        find(email, "register_loginagreementview").performClick();
        ((TextView) find(email, "et_account_phone")).setText("ada@example.org");
        tap(email, "iv_account_next");
        ((TextView) find(null, "et_set_password")).setText("ada12345");
        tap(null, "tv_account_next");
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() instanceof MainActivity) current = c.get(); // back to MainActivity's tabs
        }
        for (String tab : new String[] {"tv_main_menu_home", "tv_main_menu_explore", "tv_main_menu_market", "rl_main_menu_user"}) {
            tap(tab);
        }
    }

    /** The view with this id under root, or in the screen and its dialogs when root is null. */
    private View find(View root, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = root != null ? root.findViewById(id) : null;
        for (View r : root != null ? new ArrayList<View>() : roots()) {
            view = view != null ? view : r.findViewById(id);
        }
        if (view == null) throw new AssertionError("no view " + idName + " on " + current);
        return view;
    }

    /** Clicks the view with this id (in the screen or one of its dialogs), then shows what follows. */
    private void tap(String idName) throws Exception {
        tap(null, idName);
    }

    /** Clicks the view with this id under root (or on the screen), then shows what follows. */
    private void tap(View root, String idName) throws Exception {
        View view = find(root, idName);
        System.out.println("tap " + idName);
        view.performClick();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            show(next);
        } else {
            capture(idName);
        }
    }

    /** Starts the activity the intent names and shows it. */
    private void show(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        current = controller.get();
        settle();
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                started.remove(c);
            }
        }
        capture(type.getSimpleName());
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) show(next);
    }

    /** Lets the main looper and the server's answers run for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** The current screen's window, then its showing dialogs. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == current) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Writes a PNG of the screen with its dialogs on top, and prints the texts it shows. */
    private void capture(String name) throws Exception {
        List<View> roots = roots();
        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        for (View dialog : roots.subList(1, roots.size())) {
            canvas.drawColor(0x99000000);
            ViewGroup.LayoutParams params = dialog.getLayoutParams();
            int gravity = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).gravity : Gravity.CENTER;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? bitmap.getHeight() - dialog.getHeight() : (bitmap.getHeight() - dialog.getHeight()) / 2;
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, top);
            dialog.draw(canvas);
            canvas.restore();
            texts(dialog, texts);
        }
        File out = new File(String.format("target/screenshots/%02d-%s.png", ++screen, name)).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen " + screen + ": " + current.getClass().getSimpleName() + " (" + out + ")");
        System.out.println("  texts: " + String.join(" | ", texts));
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
