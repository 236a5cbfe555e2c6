/*
 * Loads health archive rows from the local store and passes the first one to the subclass's
 * updateView. The loader starts in onCreate with an id taken from the hash of the runtime class
 * name. The query uses the userId extra, or the cached current user when that extra is empty. It
 * always also requires ower_id to equal the cached user.
 */
package cn.com.zenlevio.common.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

public abstract class HealthArchiveSupportActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private final String TAG = HealthArchiveSupportActivity.class.getSimpleName();

	private final int LOADER_ID = this.getClass().getName().hashCode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		String userId = getIntent().getStringExtra(IntentExtras.userId);
		if (TextUtils.isEmpty(userId)) {
			userId = UserInfoCache.getUserId();
		}
		return new CursorLoader(this, DBUtils.getInstance(this).getUri(
				HealthArchive.class), null, "user_id =? AND ower_id =? ", new String[] {
				userId, UserInfoCache.getUserId() }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor c) {
		if (c != null) {
			// The loop runs at most once because of the break, so only the first row is used. An
			// empty cursor fails moveToFirst and updateView is not called.
			while (c.moveToFirst()) {
				HealthArchive lastHealth = DBUtils.getInstance(this).getObjFromCursor(c,
						HealthArchive.class);
				updateView(lastHealth);
				break;
			}

		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {

	}

	@Override
	protected void onStop() {
		// The loader is destroyed only on a real finish, so a configuration change keeps it and
		// its data.
		if (isFinishing() && !isChangingConfigurations()) {
			getSupportLoaderManager().destroyLoader(LOADER_ID);
		}
		super.onStop();
	}

	protected abstract void updateView(HealthArchive healthArchive);
}
