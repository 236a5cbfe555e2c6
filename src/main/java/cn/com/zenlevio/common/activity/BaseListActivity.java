/*
 * Base for screens that show a Cursor-backed list. In onCreate the subclass supplies a factory,
 * and the loader that factory builds feeds query results into the factory's adapter through the
 * loader callbacks. cursorLoad is called before the loader starts because onCreateLoader reads the
 * factory.
 */
package cn.com.zenlevio.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;

/**
 * Cursor显示列表Activity基类
 */
public abstract class BaseListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Derived from the concrete class name, so different subclasses get different loader ids and a
     * recreated instance of the same class reuses its loader.
     */
    private final int LOADER_ID = getClass().getName().hashCode();
    private CursorLoadFactory mLoad;
    private CursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoad = cursorLoad(this);
        // The callbacks use mLoad and mAdapter, so subclasses should read the adapter only after
        // super.onCreate returns.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        mAdapter = mLoad.createAdapter();
    }

    @TargetApi(11)
    @Override
    public void onStop() {
        // The loader is destroyed only when the screen is leaving for good. On rotation the loader
        // and its cursor survive for the new instance.
        if (isFinishing() && !isChangingConfigurations()) {
            getSupportLoaderManager().destroyLoader(LOADER_ID);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoad = null;
    }

    /**
     * 获取loader类
     */
    public Loader<Cursor> getLoader() {
        return getSupportLoaderManager().getLoader(LOADER_ID);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return mLoad.createLoad();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor gives the new cursor to the adapter without closing the old one, which the
        // loader owns.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        mAdapter.swapCursor(null);
    }

    /**
     * @param activity 提供创建adapter和 loader的类
     */
    protected abstract CursorLoadFactory cursorLoad(Activity activity);

    /**
     * 创建adapter和Loader实体接口
     */
    public interface CursorLoadFactory {
        /**
         * 创建adapter
         */
        CursorAdapter createAdapter();

        Loader<Cursor> createLoad();
    }
}
