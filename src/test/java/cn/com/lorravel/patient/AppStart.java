package cn.com.lorravel.patient;

import android.app.Activity;
import android.support.v4.app.q;

import cn.com.zenlevio.patient.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README: mvn -B -q -Pstart test): the local server, then the app from its launcher
 * with ACTION_MAIN; prints each screen reached and saves it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        AppHarness harness = new AppHarness();
        System.out.println("local server on port " + AppHarness.server().port());
        Activity shown = harness.launch();
        report(shown);
        for (int i = 0; i < 10; i++)
        {
            harness.idleFor(1100);
            harness.waitUntil(() -> false, 300);
            Activity now = harness.current();
            if (now != shown && now != null)
            {
                shown = now;
                report(shown);
            }
            if (now instanceof GuideActivity)
            {
                // a person taps the guide's skip button
                harness.click(q.d.r);
            }
        }
    }

    private static void report(Activity activity) throws Exception
    {
        File png = AppHarness.screenshot(activity, new File("target/screens"));
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("  texts: " + AppHarness.visibleTexts(activity));
        System.out.println("  image: " + png.getPath());
    }
}
