package cn.com.lorravel.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.lorravel.server.LocalServer;
import cn.com.zenlevio.common.service.MedicalService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Hosts the app under Robolectric as a device would: starts the local server, launches the
 * launcher activity, hands every started service intent to one MedicalService, starts the
 * activities the app asks for, delivers results, and idles the main looper.
 */
public final class AppHarness
{
    private static LocalServer server;

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private MedicalService service;
    private int startId;

    public static synchronized LocalServer server()
    {
        if (server == null)
        {
            try
            {
                server = LocalServer.start(0);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            server.useForApp();
        }
        return server;
    }

    public AppHarness()
    {
        // each Robolectric sandbox has its own server; the address settings are the JVM's
        server().useForApp();
        running.add(this);
    }

    /** Starts the app from its launcher entry, as the home screen does. */
    public Activity launch()
    {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent, -1);
    }

    public Activity start(Intent intent, int requestCode)
    {
        ComponentName component = intent.getComponent();
        if (component == null)
        {
            component = intent.resolveActivity(app.getPackageManager());
        }
        try
        {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            intent.setComponent(component);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (!stack.isEmpty() && !current().isFinishing())
            {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
            return controller.get();
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public Activity current()
    {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** One round: services, looper, started and finished activities. */
    public void pump()
    {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null)
        {
            if (service == null)
            {
                service = Robolectric.setupService(MedicalService.class);
            }
            service.onStartCommand(started, 0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = current();
        ShadowActivity.IntentForResult next = top != null
            ? shadowOf(top).getNextStartedActivityForResult() : null;
        // Every start is recorded twice (plain and for-result): take both.
        Intent plain = shadowOf(app).getNextStartedActivity();
        Intent intent = next != null ? next.intent : plain;
        if (intent != null && (intent.getComponent() != null
            || intent.resolveActivity(app.getPackageManager()) != null))
        {
            start(intent, next != null ? next.requestCode : -1);
        }
        else if (next != null && answers.containsKey(intent.getAction()))
        {
            shadowOf(top).callOnActivityResult(next.requestCode, Activity.RESULT_OK, answers.remove(intent.getAction()));
        }
        popFinished();
    }

    private void popFinished()
    {
        for (int i = stack.size() - 1; i >= 0; i--)
        {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed())
            {
                continue;
            }
            ActivityController<? extends Activity> controller = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (!activity.isDestroyed())
            {
                controller.pause().stop().destroy();
            }
            if (requestCode >= 0 && i > 0)
            {
                Activity caller = stack.get(i - 1).get();
                shadowOf(caller).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
            }
            if (i == stack.size() && i > 0)
            {
                stack.get(i - 1).resume();
            }
        }
    }

    /** Lets time pass on the main looper (delayed posts such as the splash). */
    public void idleFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pump();
    }

    public boolean waitUntil(BooleanSupplier condition, long timeoutMillis)
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true)
        {
            pump();
            if (condition.getAsBoolean())
            {
                return true;
            }
            if (System.currentTimeMillis() > end)
            {
                return false;
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls, long timeoutMillis)
    {
        if (!waitUntil(() -> cls.isInstance(current()), timeoutMillis))
        {
            throw new AssertionError("expected " + cls.getSimpleName() + " but on "
                + (current() == null ? "nothing" : current().getClass().getSimpleName()));
        }
        return (T) current();
    }

    /** Skips the guide: the first-run flag as the guide leaves it. */
    public AppHarness guideSeen()
    {
        cn.com.lo.util.PrefsUtil.putFalse(cn.com.zenlevio.common.utils.StorageUtils.firstLoginKey, false);
        return this;
    }

    /** Logs in through the login screen with the code the server printed; returns the screen after it. */
    public Activity login(String mobile)
    {
        guideSeen();
        launch();
        idleFor(1100);
        waitFor(cn.com.zenlevio.patient.activity.LoginActivity.class, 3000);
        type(R.id.et_ui_username, mobile);
        click(R.id.btn_login_code);
        if (!waitUntil(() -> server().lastSmsCode(mobile) != null, 5000))
        {
            throw new AssertionError("no code sent to " + mobile);
        }
        type(R.id.et_login_code, server().lastSmsCode(mobile));
        click(R.id.btn_login);
        waitUntil(() -> !(current() instanceof cn.com.zenlevio.patient.activity.LoginActivity), 8000);
        return current();
    }

    public void type(int id, String text)
    {
        ((TextView) current().findViewById(id)).setText(text);
    }

    public void click(int id)
    {
        View view = current().findViewById(id);
        if (view == null)
        {
            throw new AssertionError("no view " + id + " on " + current().getClass().getSimpleName());
        }
        view.performClick();
        pump();
    }

    /** The texts a person sees on the current screen. */
    public static List<String> visibleTexts(Activity activity)
    {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView)
        {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0)
            {
                texts.add(text.toString().trim());
            }
            CharSequence hint = ((TextView) view).getHint();
            if ((text == null || text.length() == 0) && hint != null && hint.length() > 0)
            {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the current window into a PNG (needs the native graphics mode). */
    public static File screenshot(Activity activity, File dir) throws Exception
    {
        View root = activity.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts a person sees in a view tree (a dialog's window, a list row). */
    public static List<String> visibleTexts(View root)
    {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Taps a row of a list as a person would. */
    public void clickItem(android.widget.AdapterView<?> list, int position)
    {
        shadowOf(list).populateItems();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        pump();
    }

    /** Taps the first shown row (of any shown list on the current screen) showing this text; false if none. */
    public boolean clickRow(String text)
    {
        List<android.widget.AdapterView<?>> lists = new ArrayList<>();
        shownLists(current().getWindow().getDecorView(), lists);
        for (android.widget.AdapterView<?> list : lists)
        {
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++)
            {
                if (visibleTexts(list.getChildAt(i)).contains(text))
                {
                    clickItem(list, list.getFirstVisiblePosition() + i);
                    return true;
                }
            }
        }
        return false;
    }

    private static void shownLists(View view, List<android.widget.AdapterView<?>> lists)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof android.widget.AdapterView)
        {
            lists.add((android.widget.AdapterView<?>) view);
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                shownLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The view shown for a position of a grid or list built on RecyclerView (to look at or tap). */
    public static View cell(android.support.v7.widget.RecyclerView list, int position)
    {
        // Laid out tall enough that every item has its view.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts()
    {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>()
            : visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Taps the button (or any text) of the dialog shown last. */
    public void clickInDialog(String text)
    {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString().trim()));
        if (found.isEmpty())
        {
            throw new AssertionError("no " + text + " in " + dialogTexts());
        }
        found.get(0).performClick();
        pump();
    }

    private final java.util.Map<String, Intent> answers = new java.util.HashMap<>();

    /** The next outside screen (gallery, camera) started for a result with this action answers OK with data. */
    public void answer(String action, Intent data)
    {
        answers.put(action, data);
    }

    /**
     * Does a tap that leads out of the app (SMS, browser) and returns the intent of the outside screen
     * it starts (null if none in time); meanwhile only services and the main looper run.
     */
    public Intent outside(Runnable tap, long timeoutMillis)
    {
        tap.run();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true)
        {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() == null
                && started.resolveActivity(app.getPackageManager()) == null)
            {
                return started;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null)
            {
                if (this.service == null)
                {
                    this.service = Robolectric.setupService(MedicalService.class);
                }
                this.service.onStartCommand(service, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
            {
                return null;
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }
    }

    /**
     * A new patient's first login as a person makes it: the health archive's required fields
     * (name, gender, age, disease) filled and saved, which opens the main screen with its start-up sync.
     */
    public cn.com.zenlevio.patient.activity.MainActivity toMain(String mobile)
    {
        login(mobile);
        return saveArchive();
    }

    /** On the first-login health archive: fills the required fields and saves; ends on the main screen. */
    public cn.com.zenlevio.patient.activity.MainActivity saveArchive()
    {
        archiveText(R.id.in_root_name, "周洁");
        click(R.id.in_root_gender);
        waitFor(cn.com.zenlevio.patient.activity.EditInfoActivity.class, 2000);
        click(R.id.rl_set_woman);
        click(R.id.tv_title_view);
        waitFor(cn.com.zenlevio.patient.activity.HealthArchiveActivity.class, 5000);
        archiveText(R.id.in_root_age, "35");
        click(R.id.in_root_entity);
        android.widget.ListView list = waitFor(cn.com.zenlevio.patient.activity.EditLiverActivity.class, 2000)
            .findViewById(R.id.lv_liver);
        waitUntil(() -> list.getCount() > 0, 5000);
        clickItem(list, 0);
        click(R.id.tv_title_view);
        waitFor(cn.com.zenlevio.patient.activity.HealthArchiveActivity.class, 5000);
        click(R.id.btn_send);
        clickInDialog("跳过");
        return waitFor(cn.com.zenlevio.patient.activity.MainActivity.class, 5000);
    }

    private void archiveText(int row, String text)
    {
        click(row);
        waitFor(cn.com.zenlevio.patient.activity.EditInfoActivity.class, 2000);
        type(R.id.et_edit_name, text);
        click(R.id.tv_title_view);
        waitFor(cn.com.zenlevio.patient.activity.HealthArchiveActivity.class, 5000);
    }

    /** Taps the main screen's tab with this title. */
    public void tab(int title)
    {
        Activity main = current();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).findViewWithTag(main.getString(title)).performClick();
        pump();
    }

    /** From the main screen: contact tab, the doctor's row, his page, "申 请 咨 询": the chat with him. */
    public cn.com.zenlevio.patient.activity.ConversationActivity chatWith(String name)
    {
        tab(R.string.title_contact);
        if (!waitUntil(() -> clickRow(name), 5000))
        {
            throw new AssertionError("no contact " + name);
        }
        Activity page = waitFor(cn.com.zenlevio.patient.activity.DoctorInfoActivity.class, 3000);
        // the page fills in from the contacts, and offers consulting once the server tells the relation
        if (!waitUntil(() -> name.equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString())
            && visibleTexts(page).contains("申 请 咨 询"), 5000))
        {
            throw new AssertionError("page shows " + visibleTexts(page));
        }
        click(R.id.btn_doc_send_msg);
        return waitFor(cn.com.zenlevio.patient.activity.ConversationActivity.class, 3000);
    }

    /** The back key on the current screen. */
    public void back()
    {
        current().onBackPressed();
        pump();
    }

    /** From the main screen: manage tab, system settings, log out; ends on the login screen. */
    public void logout()
    {
        tab(R.string.title_manage);
        clickRow(app.getString(R.string.activity_system_set));
        waitFor(cn.com.zenlevio.patient.activity.SystemSettingActivity.class, 3000);
        click(R.id.btn_logout);
        waitFor(cn.com.zenlevio.patient.activity.LoginActivity.class, 5000);
    }

    /** Taps the first shown view with this text, or its nearest clickable parent (cells that listen themselves). */
    public boolean tapText(String text)
    {
        View root = current().getWindow().getDecorView();
        List<android.widget.AdapterView<?>> lists = new ArrayList<>();
        shownLists(root, lists);
        for (android.widget.AdapterView<?> list : lists)
        {
            shadowOf(list).populateItems();
        }
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
        {
            for (View p = view; p != null && p.isShown(); p = p.getParent() instanceof View ? (View) p.getParent() : null)
            {
                if (p.isClickable())
                {
                    p.performClick();
                    pump();
                    return true;
                }
            }
        }
        return false;
    }

    /** The harnesses of the test now running (AppTestBase stops them when it ends). */
    private static final List<AppHarness> running = new ArrayList<>();

    /**
     * Ends the app's background work as the end of its process would, so that none of it reaches
     * the next test (its statics, database, prefs and receivers): each service is destroyed and
     * its request threads are waited for; the circle's pending requests are cancelled.
     */
    static void stopAll() throws Exception
    {
        for (AppHarness h : running)
        {
            if (h.service != null)
            {
                java.lang.reflect.Field field = cn.com.lo.service.ReflectService.class.getDeclaredField("networkManager");
                field.setAccessible(true);
                Object manager = field.get(h.service);
                h.service.onDestroy();
                field = cn.com.lo.download.NetworkManager.class.getDeclaredField("executor");
                field.setAccessible(true);
                ((java.util.concurrent.ExecutorService) field.get(manager)).awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
                h.service = null;
            }
        }
        running.clear();
        java.lang.reflect.Field field = cn.com.zenlevio.circle.net.VolleyRequestClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        cn.com.zenlevio.circle.net.VolleyRequestClient circle = (cn.com.zenlevio.circle.net.VolleyRequestClient) field.get(null);
        if (circle != null)
        {
            circle.getRequestQueue().cancelAll(request -> true);
        }
    }
}
