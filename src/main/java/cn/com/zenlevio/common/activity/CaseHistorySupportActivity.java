/*
 * Base for screens that show case history records. onCreate starts one loader, whose query depends
 * on the app variant and on flags in the launching intent, and each result is passed to the
 * subclass's updateView. The loader is destroyed only when the screen finishes for good.
 */
package cn.com.zenlevio.common.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.c;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

public abstract class CaseHistorySupportActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Keys for boolean intent extras. Either one set to true, in the patient version, selects the
     * query for the user named in the intent, limited to titled records.
     */
    public static final String FLAG_CASE_MANAGE = "FLAG_CASE_MANAGE";
    public static final String FLAG_CONVERSATION= "FLAG_CONVERSATION";
    /**
     * Built from the CaseHistory class name, so every subclass uses the same loader id.
     */
    private final int LOADER_ID_CASE_HISTORY = CaseHistory.class.getName().hashCode();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportLoaderManager().initLoader(LOADER_ID_CASE_HISTORY, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String ownerID = UserInfoCache.getUserId();
        Uri uri = DBUtils.getInstance(this).getUri(CaseHistory.class);
        // When c.e() returns true the LiverCaseHistory table is queried instead; the filters below
        // are the same for both tables.
        if(c.e()){
            uri = DBUtils.getInstance(this).getUri(LiverCaseHistory.class);
        }
        // Outside the patient version both arguments are the current user id, so only the user's
        // own rows are listed, newest first.
        if (!MedicalDisplayUtils.isPatientVersion(this)) {
           return  new CursorLoader(this, uri,
                    null, "user_id =? AND ower_id =? ", new String[] {ownerID,
                    UserInfoCache.getUserId()}, "time DESC ");
        }
        //判断是否为再就诊界面或者是会话界面。
        if(getIntent().getBooleanExtra(FLAG_CASE_MANAGE,false)
                || getIntent().getBooleanExtra(FLAG_CONVERSATION,false)){
            // The user whose records are shown comes from the intent. Rows must still be owned by
            // the current user, and rows with an empty title are left out.
            String userID = getIntent().getStringExtra(IntentExtras.userId);
            return new CursorLoader(this, uri,
                    null, "user_id =? AND ower_id =? AND title <> ''", new String[] {userID,
                    UserInfoCache.getUserId()}, "time DESC ");
        }
        // Patient version with neither flag set: the same query as the non-patient one.
        return  new CursorLoader(this, uri,
                null, "user_id =? AND ower_id =? ", new String[] {ownerID,
                UserInfoCache.getUserId()}, "time DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Subclasses get each new cursor here. onLoaderReset does nothing, so a subclass that
        // keeps the cursor must stop using it after a reset.
        updateView(cursorLoader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    protected abstract void updateView(Loader<Cursor> cursorLoader, Cursor cursor);

    @Override
    protected void onStop() {
        if (isFinishing() && !isChangingConfigurations()) {
            getSupportLoaderManager().destroyLoader(LOADER_ID_CASE_HISTORY);
        }
        super.onStop();
    }
}
