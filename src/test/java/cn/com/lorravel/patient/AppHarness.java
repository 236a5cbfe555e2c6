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
        server();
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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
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
}
