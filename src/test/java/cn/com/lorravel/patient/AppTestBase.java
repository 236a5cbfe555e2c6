package cn.com.lorravel.patient;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: Robolectric makes a new application for each test but keeps the
 * classes, so the app's background work is ended and its static singletons (the event bus, the
 * database helpers) are reset after each test as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    @After
    public void resetProcessState() throws Exception
    {
        AppHarness.stopAll();
        reset(EventBus.class, "defaultInstance");
        reset(cn.com.zenlevio.common.store.MedicalProvider.class, "dbHelper");
        reset(cn.com.zenlevio.common.store.MedicalDbHelper.class, "instance");
        reset(cn.com.zenlevio.common.store.MedicalDbHelper.class, "dbName");
        reset(cn.com.zenlevio.common.store.utils.DBUtils.class, "instance");
        reset(cn.com.zenlevio.im.listener.ListenerRegistry.class, "instance");
    }

    private static void reset(Class<?> owner, String name) throws Exception
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
