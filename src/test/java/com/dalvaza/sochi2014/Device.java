package com.dalvaza.sochi2014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvaza.sochi2014.adapters.ActionBarSpinnerAdapter;
import com.dalvaza.sochi2014.http.RemoteExecutor;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/**
 * Plays the system's part for the start and the tests: it runs the backend
 * replacement, gives the device an id, resolves each intent the app starts through the
 * PackageManager (with the intent's type from the provider, as Android does), builds and runs the
 * service or activity it names, and idles the main looper while loaders and services work. It also
 * holds what the tests share to read the screen and to tap the drawer and the action bar's spinner.
 */
public class Device implements Closeable {

    public static final String DEVICE_ID = "device-1";

    public final BackendServer backend;
    public final Application app;
    /** Activities on screen, the top one last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents that no component of the app takes (links to a browser, the store...). */
    public final List<Intent> outside = new ArrayList<>();
    private final Set<Activity> shown = new HashSet<>();
    private final LinkedList<Intent> startedActivities = new LinkedList<>();

    public Device() throws Exception {
        // a new process: the app's singletons start empty
        Field helper = ServiceHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(RemoteExecutor.BACKEND_URL, backend.url()).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        notifyDescendants();
    }

    /**
     * Android tells a change of a URI to the observers of the URIs below it too; Robolectric's
     * content resolver doesn't, so this passes each change of the provider's URIs down.
     */
    private void notifyDescendants() throws ReflectiveOperationException {
        Field observers = ShadowContentResolver.class.getDeclaredField("contentObservers");
        observers.setAccessible(true);
        Class<?> entryClass = Class.forName(ShadowContentResolver.class.getName() + "$ContentObserverEntry");
        Field uriField = entryClass.getField("uri");
        Field observerField = entryClass.getField("observer");
        uriField.setAccessible(true);
        observerField.setAccessible(true);
        app.getContentResolver().registerContentObserver(Uri.parse("content://" + IIHFContract.CONTENT_AUTHORITY + "/"),
                true, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        try {
                            for (Object entry : new ArrayList<>((List<?>) observers.get(null))) {
                                Uri observed = (Uri) uriField.get(entry);
                                if (observed.getPath().startsWith(uri.getPath() + "/")) {
                                    ((ContentObserver) observerField.get(entry)).dispatchChange(selfChange, observed);
                                }
                            }
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    /** Whether the support library's loaders are still working on their threads. */
    private static boolean loadersBusy() {
        try {
            Field executor = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
            ThreadPoolExecutor loaders = (ThreadPoolExecutor) executor.get(null);
            return loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the app from its launcher icon and waits until it settles. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The texts the top activity shows, one line each. */
    public String screenText() {
        return String.join("\n", texts(top().getWindow().getDecorView())) + "\n";
    }

    /** The texts shown in the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The first shown view of the class, holding the text if one is given. */
    public static <T extends View> T find(View view, Class<T> cls, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(view) && (text == null || texts(view).contains(text))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the texts hold the run, in its order. */
    public static boolean contains(List<String> texts, String... run) {
        return Collections.indexOfSubList(texts, Arrays.asList(run)) >= 0;
    }

    /** The action bar's spinner of the top activity. */
    public Spinner spinner() {
        return find(top().getWindow().getDecorView(), Spinner.class, null);
    }

    /** What the action bar's spinner offers, from its drop-down rows. */
    public List<String> spinnerTitles() {
        Spinner spinner = spinner();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            titles.addAll(texts(spinner.getAdapter().getDropDownView(i, null, spinner)));
        }
        return titles;
    }

    /** Opens the action bar's spinner and taps the row with the title in its drop-down. */
    public void choose(String title) {
        spinner().performClick();
        settle();
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class, null);
        for (int i = 0; i < list.getCount(); i++) {
            if (((ActionBarSpinnerAdapter.MenuItem) list.getItemAtPosition(i)).title.equals(title)) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
            }
        }
        settle();
    }

    /** The page titles of the top activity's first shown pager. */
    public List<String> pageTitles() {
        ViewPager pager = find(top().getWindow().getDecorView(), ViewPager.class, null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** Opens the top activity's drawer without animation. */
    public void openDrawer() {
        ((DrawerLayout) top().findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        settle();
    }

    /** Slides the top activity's drawer shut, running its animation as the frames of a device would. */
    public void slideShut() {
        DrawerLayout drawer = (DrawerLayout) top().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        while (drawer.isDrawerVisible(Gravity.START)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        settle();
    }

    /** Opens Home's drawer, taps the row of its list (row 0 is the header) and lets the drawer slide shut. */
    public Activity tapDrawerRow(int row) {
        openDrawer();
        ListView list = (ListView) top().findViewById(R.id.navigation_list);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        slideShut();
        return top();
    }

    /** Presses Back on the top activity. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /**
     * Runs what the app has started until nothing is left: main looper tasks, started services,
     * started activities, loaders on their threads.
     */
    public void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        long quietStart = System.nanoTime();
        while (System.nanoTime() - quietStart < 300_000_000L) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowApp.getNextStartedService();
            boolean busy = false;
            if (intent != null) {
                runService(intent);
                busy = true;
            } else if ((intent = nextStartedActivity(shadowApp)) != null) {
                start(intent);
                busy = true;
            }
            busy |= dropFinished() | loadersBusy();
            if (busy || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietStart = System.nanoTime();
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** Robolectric hands the newest started activity first; Android starts them in their order. */
    private Intent nextStartedActivity(ShadowApplication shadowApp) {
        int end = startedActivities.size();
        for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
            startedActivities.add(end, intent);
        }
        return startedActivities.poll();
    }

    private ResolveInfo resolve(Intent intent, boolean service) {
        Intent typed = new Intent(intent);
        if (intent.getComponent() == null && intent.getData() != null && intent.getType() == null) {
            String type = intent.resolveType(app.getContentResolver());
            typed.setDataAndType(intent.getData(), type);
        }
        return service ? app.getPackageManager().resolveService(typed, 0)
                : app.getPackageManager().resolveActivity(typed, 0);
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        ResolveInfo info = resolve(intent, true);
        if (info == null) {
            outside.add(intent);
            return;
        }
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent)
                        .create().handleIntent().destroy();
            } else {
                Robolectric.buildService(cls, intent).create().startCommand(0, 1).destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ResolveInfo info = resolve(intent, false);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            outside.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Intent exact = new Intent(intent).setComponent(new ComponentName(app, cls));
            if (!stack.isEmpty() && shown.contains(top())) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, exact).create();
            stack.add(controller);
            // an activity that finishes in onCreate is never shown
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
                shown.add(controller.get());
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Takes finished activities off the screen; the one below comes back. */
    private boolean dropFinished() {
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                if (top && shown.remove(controller.get())) {
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(i);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                dropped = true;
            }
        }
        return dropped;
    }

    @Override
    public void close() {
        backend.stop();
    }
}
