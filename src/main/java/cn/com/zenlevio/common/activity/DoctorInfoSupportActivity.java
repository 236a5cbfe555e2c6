/*
 * Loads one DoctorView row from the local database through a support CursorLoader and hands it to
 * the subclass's updateView. onCreate starts the loader. onCreateLoader queries by the user id
 * taken from the intent, or the cached current user when that is empty, and by the cached user as
 * owner. onLoadFinished maps only the first row, and onStop destroys the loader only when the
 * activity is really finishing.
 */
package cn.com.zenlevio.common.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.DoctorView;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

/**
 * Activity的支持类
 * 通过Loader获取DoctorView更新页面
 */
public abstract class DoctorInfoSupportActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /** loader的id */
    private final int LOADER_ID_DOCTOR = DoctorView.class.hashCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportLoaderManager().initLoader(LOADER_ID_DOCTOR, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String userId = getIntent().getStringExtra(IntentExtras.userId);
        // An absent or empty extra falls back to the cached current user, so both query arguments
        // are then the same id.
        if (TextUtils.isEmpty(userId)) {
            userId = UserInfoCache.getUserId();
        }
        // Any id other than the doctor loader's id yields null.
        if (LOADER_ID_DOCTOR == id) {
            return new CursorLoader(DoctorInfoSupportActivity.this,
                    DBUtils.getInstance(this).getUri(DoctorView.class), null,
                    "user_id =? AND ower_id =? ",
                    new String[] { userId ,UserInfoCache.getUserId() }, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor fails moveToFirst, so updateView is not called and the view keeps its
        // current state.
        if (data != null && data.moveToFirst()) {
            if (LOADER_ID_DOCTOR == loader.getId()) {
                updateView(DBUtils.getInstance(this).getObjFromCursor(data, DoctorView.class));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onStop() {
        // On a configuration change the loader is kept, so its cursor survives and is redelivered
        // to the recreated activity.
        if (isFinishing() && !isChangingConfigurations()) {
            LoaderManager loaderManager = getSupportLoaderManager();
            loaderManager.destroyLoader(LOADER_ID_DOCTOR);
        }
        super.onStop();
    }

    /**
     * 更新UI
     */
    protected abstract void updateView(DoctorView doctorView);
}
