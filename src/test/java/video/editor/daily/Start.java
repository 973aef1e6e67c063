package video.editor.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.server.ShopServer;
import com.example.materialshop.utils.net.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;

/**
 * The program's start, with Robolectric as the host that stands in for a device. Robolectric
 * creates the application that the manifest names; this launches the manifest's MAIN/LAUNCHER
 * activity (or, like {@code am start}, the activity in start.activity with the extras in
 * start.extras, "key=value,..."), then does the taps in start.taps one after another. After the
 * launch and after each tap it prints the screen (each visible view: class, id name, text) and
 * saves it as a PNG in start.out (default target/start). The material shop's stand-in server
 * (stubs/) runs meanwhile, at the address ApiUrls takes from materialshop.host. What a device has
 * and the host lacks is set up first (TestDevice): the codec list, and the media store, which
 * lists the photos, videos and audio files of the folder in start.media.
 *
 * <p>A tap is a view id name; "name#2" is the third visible view of that id, "name:2" the item at
 * position 2 of that list (scrolled to) or pager, "long-name" a long press, "name=text" types the
 * text into that field, "back" the back key. A finger: "name@0.2/0.5" touches the view at that
 * fraction of its width and height, "~300" after the point holds the press 300 ms, and
 * "&gt;0.8/0.5" after it drags to that point before lifting; a tap on a view without a click
 * listener of its own is a finger's tap at its centre. Activities the app starts are
 * launched, results go back to the activity that asked for them, and a finished activity uncovers
 * the one below; the system's pickers answer with the first fitting file of the media store, or
 * cancelled. The permissions the manifest asks for are granted, as a user who allows them would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /** name, #index, :item, @x/y, ~held ms, >x/y */
    private static final Pattern TAP = Pattern.compile(
            "(\\w+)(?:#(\\d+))?(?::(\\d+))?(?:@([\\d.]+)/([\\d.]+)(?:~(\\d+))?(?:>(-?[\\d.]+)/(-?[\\d.]+))?)?");
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private TestMediaStore media;
    private File outDir;
    private int step;

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(URI.create(ApiUrls.hostUrl).getPort(), new File("stubs/shop-catalogue"));
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        outDir = new File(System.getProperty("start.out", "target/start"));
        outDir.mkdirs();
        System.out.println("Application: " + app.getClass().getName());
        media = TestDevice.setUp();
        // a frame comes when the clock moves on, as a device's every 15 ms; unpaused, each frame posted
        // (an auto-scroll's) ran at once with the clock pushed ahead, and idling never ended
        ShadowChoreographer.setPaused(true);
        String folder = System.getProperty("start.media", "");
        if (!folder.isEmpty()) {
            media.addFolder(new File(folder));
        }
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            putExtra(intent, extra);
        }
        open(intent, -1);
        follow();
        show();
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            if (stack.isEmpty()) {
                System.out.println("The app has closed; tap " + tap + " not done.");
                break;
            }
            System.out.println("\n> tap " + tap.trim());
            try {
                tap(tap.trim());
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage() + "; the remaining taps are not done.");
                break;
            }
            follow();
            show();
        }
    }

    private static void putExtra(Intent intent, String extra) {
        int eq = extra.indexOf('=');
        if (eq < 0) {
            return;
        }
        String key = extra.substring(0, eq).trim();
        String value = extra.substring(eq + 1).trim();
        if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            String type = pickedType(intent);
            if (type == null || requestCode < 0 || stack.isEmpty()) {
                System.out.println("Started outside the app: " + intent);
            } else {
                pick(intent, type, requestCode);
            }
            return;
        }
        System.out.println("Launching " + info.activityInfo.name + " " + intent);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (!stack.isEmpty()) {
            stack.peek().stop();
        }
        stack.push(controller);
        requestCodes.push(requestCode);
    }

    /**
     * The type of file that a system picker is asked for ("image/*"), or null for another activity.
     */
    private static String pickedType(Intent intent) {
        if (!Intent.ACTION_PICK.equals(intent.getAction()) && !Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            return null;
        }
        if (intent.getType() != null) {
            return intent.getType();
        }
        String data = String.valueOf(intent.getData());
        return data.contains("/images/") ? "image/*" : data.contains("/video/") ? "video/*"
                : data.contains("/audio/") ? "audio/*" : "*/*";
    }

    /** The system's picker, as a user who picks the first fitting file: its answer goes back at once. */
    private void pick(Intent intent, String type, int requestCode) {
        Uri picked = media.first(type);
        if (picked == null) {
            System.out.println("The picker for " + type + " (" + intent + ") has no file: cancelled");
        } else {
            try (Cursor cursor = app.getContentResolver().query(picked, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                cursor.moveToFirst();
                System.out.println("The picker for " + type + " (" + intent + ") answers " + picked + ", " + cursor.getString(0));
            }
        }
        ActivityController<? extends Activity> asking = stack.peek();
        asking.pause().stop().restart();
        shadowOf(asking.get()).callOnActivityResult(requestCode, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(picked));
        asking.resume();
    }

    /** Runs the main looper on, and follows the activities started or finished meanwhile. */
    private void follow() throws Exception {
        for (int round = 0; round < 10; round++) {
            settle();
            dropFinishedBelow();
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next.requestCode);
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                System.out.println("Finished " + done.get().getClass().getName());
                if (!stack.isEmpty()) {
                    stack.peek().restart();
                    if (requestCode >= 0) {
                        ShadowActivity finished = shadowOf(done.get());
                        shadowOf(stack.peek().get()).callOnActivityResult(requestCode,
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    stack.peek().resume();
                } else {
                    System.out.println("The app has closed.");
                }
                done.pause().stop().destroy();
            } else {
                return;
            }
        }
    }

    /** Activities that finished while covered (one that starts another and finishes) are gone. */
    private void dropFinishedBelow() {
        Iterator<ActivityController<? extends Activity>> activities = stack.iterator();
        Iterator<Integer> codes = requestCodes.iterator();
        for (boolean top = true; activities.hasNext(); top = false) {
            ActivityController<? extends Activity> controller = activities.next();
            codes.next();
            if (!top && controller.get().isFinishing()) {
                System.out.println("Finished " + controller.get().getClass().getName());
                activities.remove();
                codes.remove();
                controller.destroy();
            }
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The latest dialog, if it is showing over the activity on top (not over one below it). */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == stack.peek().get() ? dialog : null;
    }

    private void tap(String token) {
        Activity activity = stack.peek().get();
        Dialog dialog = shownDialog();
        if (token.equals("back")) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(key);
                } else {
                    activity.dispatchKeyEvent(key);
                }
            }
            return;
        }
        boolean hold = token.startsWith("long-");
        if (hold) {
            token = token.substring("long-".length());
        }
        String typed = token.contains("=") ? token.substring(token.indexOf('=') + 1) : null;
        if (typed != null) {
            token = token.substring(0, token.indexOf('='));
        }
        Matcher tap = TAP.matcher(token);
        if (!tap.matches()) {
            throw new IllegalArgumentException("Not a tap: " + token);
        }
        int index = tap.group(2) != null ? Integer.parseInt(tap.group(2)) : 0;
        int id = activity.getResources().getIdentifier(tap.group(1), "id", activity.getPackageName());
        if (id == 0) {
            // a view that outside code marks with one of Android's own ids (android.R.id.list)
            id = activity.getResources().getIdentifier(tap.group(1), "id", "android");
        }
        List<View> found = new ArrayList<>();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        collect(activity.getWindow().getDecorView(), id, found);
        if (id == 0 || found.size() <= index) {
            throw new IllegalArgumentException("No visible view " + token + " on this screen");
        }
        View view = found.get(index);
        if (tap.group(3) != null) {
            view = item(view, Integer.parseInt(tap.group(3)), tap.group(4) == null);
        }
        if (view == null) {
            return;
        }
        if (tap.group(4) != null) {
            float[] to = tap.group(7) != null ? point(view, Float.parseFloat(tap.group(7)), Float.parseFloat(tap.group(8))) : null;
            touch(view, point(view, Float.parseFloat(tap.group(4)), Float.parseFloat(tap.group(5))),
                    tap.group(6) != null ? Long.parseLong(tap.group(6)) : 50, to);
        } else if (typed != null) {
            ((TextView) view).setText(typed);
        } else if (hold) {
            view.performLongClick();
        } else {
            click(view);
        }
    }

    /** The point at the fractions of the view's width and height, in its window. */
    private static float[] point(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + x * view.getWidth(), at[1] + y * view.getHeight()};
    }

    /**
     * A finger on the view's window: down at the point, held for the time, moved to the other point
     * (if any) in steps, and lifted; the window hands each event on as a device's does.
     */
    private void touch(View view, float[] from, long hold, float[] to) {
        Activity activity = stack.peek().get();
        Dialog dialog = shownDialog();
        View root = view.getRootView();
        Predicate<MotionEvent> window = root == activity.getWindow().getDecorView() ? activity::dispatchTouchEvent
                : dialog != null && root == dialog.getWindow().getDecorView() ? dialog::dispatchTouchEvent : root::dispatchTouchEvent;
        long down = SystemClock.uptimeMillis();
        finger(window, down, MotionEvent.ACTION_DOWN, from);
        for (long held = 0; held < hold; held += 50) {
            pass(Math.min(50, hold - held));
            // a finger held still goes on reporting where it is
            finger(window, down, MotionEvent.ACTION_MOVE, from);
        }
        if (to != null) {
            for (int step = 1; step <= 10; step++) {
                float f = step / 10f;
                finger(window, down, MotionEvent.ACTION_MOVE, new float[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
                pass(20);
            }
        }
        finger(window, down, MotionEvent.ACTION_UP, to != null ? to : from);
    }

    private static void finger(Predicate<MotionEvent> window, long down, int action, float[] at) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.test(event);
        event.recycle();
    }

    /** Lets the time pass for the app's clocks and its threads alike. */
    private static void pass(long millis) {
        for (long left = millis; left > 0; left -= 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, left)));
            try {
                Thread.sleep(Math.min(10, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The views of that id that are on the screen (not those of a pager's page off it). */
    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /**
     * The item view at the position of a list, scrolled onto the screen first; a list view's item
     * is clicked here unless a finger touches it, a pager turned.
     */
    private static View item(View view, int position, boolean click) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                throw new IllegalArgumentException("No item " + position + " in the list of " + list.getAdapter().getItemCount());
            }
            return holder.itemView;
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (position >= list.getCount()) {
                throw new IllegalArgumentException("No item " + position + " in the list of " + list.getCount());
            }
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (!click) {
                return child;
            }
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
        } else if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(position, false);
        } else {
            throw new IllegalArgumentException("Not a list or pager: " + view);
        }
        return null;
    }

    /** A click where the view listens for one, else a finger's tap at its centre. */
    private void click(View view) {
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            touch(view, point(view, 0.5f, 0.5f), 50, null);
        }
    }

    private void show() throws Exception {
        step++;
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = stack.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("\n== Screen " + step + ": " + activity.getClass().getName());
        print(root, 1);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("-- Dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File png = new File(outDir, String.format("%02d-%s.png", step, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }

    private static void print(View view, int depth) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
