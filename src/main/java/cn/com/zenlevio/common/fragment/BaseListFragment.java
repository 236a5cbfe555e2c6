/*
 * Runs a ListFragment whose rows come from a cursor loaded through the LoaderManager, with
 * subclasses supplying both adapter and loader through a CursorLoadFactory. The factory is
 * obtained in onAttach, the adapter built in onViewCreated and the loader started in
 * onActivityCreated. Each finished load swaps its cursor into the adapter and reveals the list.
 */
package cn.com.zenlevio.common.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;

import cn.com.zenlevio.common.activity.BaseListActivity;

public abstract class BaseListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Derived from the runtime class name, so each subclass gets its own id while instances of the
     * same class share one.
     */
    private final int LOADER_ID = getClass().getName().hashCode();
    private BaseListActivity.CursorLoadFactory cursorLoadFactory;
    private CursorAdapter adapter;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.cursorLoadFactory = getCursorLoadFactory(activity);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress indicator stays until onLoadFinished reveals the list.
        setListShown(false);
        // initLoader reuses a loader already registered under this id, such as after rotation, and
        // only otherwise calls onCreateLoader.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = getListView();
        setupListView(listView);
        adapter = this.cursorLoadFactory.createAdapter();
        setListAdapter(adapter);
    }

    @Override
    public CursorAdapter getListAdapter() {
        return adapter;
    }

    protected void setupListView(ListView listView) {
        // child may override
    }

    /**
     * isChangingConfigurations needs API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStop() {
        final boolean isChangingConfiguration = getActivity().isChangingConfigurations();
        // The loader is kept across configuration changes and torn down only when the activity is
        // finishing for good.
        if (getActivity().isFinishing() && !isChangingConfiguration) {
            getLoaderManager().destroyLoader(LOADER_ID);
        }
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.cursorLoadFactory = null;
    }

    public Loader<Cursor> getLoader() {
        return getLoaderManager().getLoader(LOADER_ID);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return this.cursorLoadFactory.createLoad();
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // swapCursor returns the old cursor without closing it; the loader owns and closes its
        // cursors.
        adapter.swapCursor(data);
        // Animates the reveal only while the fragment is resumed; otherwise the list appears at
        // once.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the adapter's cursor before the loader closes it, so the list never reads a closed
        // cursor.
        adapter.swapCursor(null);
    }

    protected abstract BaseListActivity.CursorLoadFactory getCursorLoadFactory(
            final Activity activity);
}
