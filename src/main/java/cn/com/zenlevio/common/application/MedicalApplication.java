/*
 * Sets up process-wide services when the app starts: storage paths, a crash handler (only when
 * logging is off) and the shared image loader. onCreate lets the parent class run first, then
 * calls StorageUtils.init, because the crash file path and the image disk cache both read
 * StorageUtils.getPublicDir afterward. On a crash the callback builds a timestamped file path and
 * the stack trace text, then hands off to onCrashRestart, which each concrete subclass supplies.
 */
package cn.com.zenlevio.common.application;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.r;
import android.widget.Toast;

import cn.com.lo.application.LoApplication;
import cn.com.lo.util.CrashHandler;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.service.MedicalService;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.im.chat.ChatClient;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MedicalApplication extends LoApplication
{
    /**
     * Built from MedicalApplication.class rather than getClass(), so the tag passed to
     * CrashHandler stays "MedicalApplication" in every subclass.
     */
    private String logTag = MedicalApplication.class.getSimpleName();
    /**
     * One ChatClient per application object, created at construction and reachable from
     * subclasses.
     */
    protected ChatClient imClient = new ChatClient();
    @Override
    protected final void init()
    {
        // Final, so subclasses cannot override it; it only points the inherited componentName at
        // MedicalService.
        componentName = new ComponentName(this, MedicalService.class);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Must come before the crash handler and the image loader below, since both call
        // StorageUtils.getPublicDir.
        StorageUtils.init(getApplicationContext());

        // The crash handler is installed only when Logger.isEnabled() returns false.
        if (!Logger.isEnabled())
        {
            new CrashHandler(logTag).install(3000L, new CrashHandler.CrashCallback()
            {
                @Override
                public void onCrash(Throwable ex)
                {
                    android.support.v4.app.c.a(MedicalApplication.this, getResources().getString(
                        r.h, AppUtils.getAppName(MedicalApplication.this)),
                        Toast.LENGTH_LONG).show();
                    // The crash file is built only when DensityUtil.isSdcardMounted() returns
                    // true.
                    if (DensityUtil.isSdcardMounted())
                    {
                        // The name is "crash-app-", then a timestamp to the millisecond (pattern
                        // yyyyMMdd-HHmmss-SSS), then StorageUtils.logSuffix, so two crashes in the
                        // same second still get different names.
                        File saveFile = new File(StorageUtils.getPublicDir(StorageUtils.crashDirName),
                            "crash-app-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date())
                                + StorageUtils.logSuffix);
                        // printStackTrace into a StringWriter yields the whole trace, causes
                        // included, as one string.
                        StringWriter sw = new StringWriter();
                        ex.printStackTrace(new PrintWriter(sw));
                        android.support.v4.app.c.a(saveFile, sw.toString(), false);
                    }
                }

                @Override
                public void onAfterCrash()
                {
                    // Hands control to the subclass, so each concrete application picks its own
                    // step after a crash.
                    onCrashRestart();
                }
            });
        }

        // Create default options which will be used for every display item
        Context context = getApplicationContext();
        // Both caches are on by default, so a displayed image is kept in memory and on disk unless
        // a call passes its own options.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .build();
        // Three loader threads; the LIFO queue serves the newest request first. The LRU memory
        // cache holds 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache is unlimited, lives under
        // the portrait directory and stores files under MD5-hashed names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(4).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache(2 * 1024 * 1024))
            .memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(StorageUtils.getPublicDir(StorageUtils.portraitDirName))).diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .defaultDisplayImageOptions(defaultOptions).writeDebugLogs().build();
        // ImageLoader is a singleton, and it must be initialized before any image is displayed
        // through it anywhere in the app.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Called from the crash callback's onAfterCrash.
     */
    public abstract void onCrashRestart();
}
