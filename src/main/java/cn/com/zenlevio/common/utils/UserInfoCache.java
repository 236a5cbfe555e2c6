/*
 * Caches the signed-in user's id, own and partner names and avatars, and the image server address
 * in static fields, all read from content-provider tables whose URIs come from DBUtils. init must
 * run first: it keeps the application context, takes the user id from preferences, loads the name
 * and avatar fields, and registers ContentObservers that rewrite the fields when NavInfo or the
 * user table changes. Whether MedicalDisplayUtils reports a doctor or a patient build decides
 * which table and columns are read. refresh re-reads everything on demand, and unregisterObservers
 * removes what init registered.
 */
package cn.com.zenlevio.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.NavInfo;
import cn.com.zenlevio.common.store.bean.PatientView;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;

/**
 * 缓存用户名和头像等信息
 */
public class UserInfoCache {
    private static final String TAG = UserInfoCache.class.getSimpleName();
    /**
     * The application context stored by init; until it is set, refresh does nothing.
     */
    private static Context appContext;

    /**
     * Both observers are built without a Handler, so onChange is called directly rather than
     * posted to a looper; both are non-null only after init.
     */
    private static ContentObserver userObserver, navObserver;


    /**
     * Filters every current-user query and serves as the ower_id in queryUserFieldById.
     */
    private static String userId;

    private static String displayName;
    private static String partnerName; //自己是医生，则是患者姓名。
    private static String displayAvatar;
    private static String partnerAvatar;

    /**
     * Starts empty and is replaced only when NavInfo changes or refresh runs, because init does
     * not read it; a missing nav row stores null.
     */
    private static String imgAddress = "";

    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();

        // The id is set before the field loads below because queryCurrentUserField filters on it.
        setUserId(PrefsUtil.getString(IntentExtras.userId, null));

        navObserver = new ContentObserver(null) {
            @Override
            public final void onChange(boolean self) {
                super.onChange(self);
                // Any change to the NavInfo URI re-reads only imgAddress.
                String addr = queryNavValue(appContext, "imgAddress");
                setImgAddress(addr);
            }
        };

        userObserver = new ContentObserver(null) {
            @Override
            public final void onChange(boolean self) {
                super.onChange(self);

                // Doctor builds read their own and partner fields from PatientView. Patient builds
                // read only their own fields from PatientUser, so the partner values are left
                // unchanged.
                if (MedicalDisplayUtils.isDoctorVersion(appContext)) {
                    setDisplayName(queryCurrentUserField(appContext, "h_name"));
                    setPartnerName(queryCurrentUserField(appContext, "p_name"));
                    setDisplayAvatar(queryCurrentUserField(appContext, "h_avatar"));
                    setPartnerAvatar(queryCurrentUserField(appContext, "p_avatar"));
                } else if (MedicalDisplayUtils.isPatientVersion(appContext)) {
                    setDisplayName(queryCurrentUserField(appContext, "real_name"));
                    setDisplayAvatar(queryCurrentUserField(appContext, "avatar"));
                }
            }
        };

        DBUtils du = DBUtils.getInstance(ctx);
        // The nav observer is registered for both build types; passing false means only
        // notifications for this exact URI, and not for descendant URIs, trigger it.
        appContext.getContentResolver().registerContentObserver(du.getUri(NavInfo.class), false,
                navObserver);

        // The fields are loaded once directly, and the observer then keeps them current; a build
        // that is neither doctor nor patient loads nothing and registers no user observer.
        if (MedicalDisplayUtils.isDoctorVersion(ctx)) {
            displayName = queryCurrentUserField(appContext, "h_name");
            partnerName = queryCurrentUserField(appContext, "p_name");
            displayAvatar = queryCurrentUserField(appContext, "h_avatar");
            partnerAvatar = queryCurrentUserField(appContext, "p_avatar");

            appContext.getContentResolver().registerContentObserver(du.getUri(PatientView.class),
                    false, userObserver);
        } else if (MedicalDisplayUtils.isPatientVersion(ctx)) {
            displayName = queryCurrentUserField(appContext, "real_name");
            displayAvatar = queryCurrentUserField(appContext, "avatar");

            appContext.getContentResolver().registerContentObserver(du.getUri(PatientUser.class),
                    false, userObserver);
        }
    }

    /**
     * 从数据库重新读取缓存的信息。
     **/
    public static void refresh() {
        // Does the same reads as init plus imgAddress, synchronously on the caller's thread, with
        // each query opening its own cursor.
        if (appContext != null) {
            imgAddress = queryNavValue(appContext, "imgAddress");

            if (MedicalDisplayUtils.isDoctorVersion(appContext)) {
                displayName = queryCurrentUserField(appContext, "h_name");
                partnerName = queryCurrentUserField(appContext, "p_name");
                displayAvatar = queryCurrentUserField(appContext, "h_avatar");
                partnerAvatar = queryCurrentUserField(appContext, "p_avatar");
            } else if (MedicalDisplayUtils.isPatientVersion(appContext)) {
                displayName = queryCurrentUserField(appContext, "real_name");
                displayAvatar = queryCurrentUserField(appContext, "avatar");
            }
        }
    }

    /**
     * 获取当前UID，自身用户标识，不是要访问的其他人。
     */
    public static String getUserId() {
        return userId;
    }

    /**
     * UID未变时不做更新。
     */
    public static void setUserId(String id) {
        if (userId != id) {
            userId = id;
        }
    }

    /**
     * 当前用户的名称
     */
    public static String getDisplayName() {
        return displayName;
    }

    public static void setDisplayName(String name) {
        displayName = name;
    }

    public static String getPartnerName() {
        return partnerName;
    }

    public static void setPartnerName(String name) {
        partnerName = name;
    }


    public static String getDisplayAvatar() {
        return displayAvatar;
    }

    public static void setDisplayAvatar(String avatar) {
        displayAvatar = avatar;
    }

    public static String getPartnerAvatar() {
        return partnerAvatar;
    }

    public static void setPartnerAvatar(String avatar) {
        partnerAvatar = avatar;
    }


    /**
     * img服务器地址
     */
    public static String getImgAddress() {
        return imgAddress;
    }

    public static void setImgAddress(String address) {
        imgAddress = address;
    }

    /**
     * 图片地址前缀（img服务器地址）
     */
    public static String getImageBaseUrl() {
        // Returns the same value as getImgAddress and getImageServerUrl.
        return imgAddress;
    }

    public static String getImageServerUrl() {
        return imgAddress;
    }

    /**
     * 与患者聊天时自己的头像（患者资料的头像）
     */
    public static String getAvatarForPatientChat() {
        // partnerAvatar is only filled in doctor builds, so in patient builds this stays null
        // unless setPartnerAvatar is called.
        return partnerAvatar;
    }

    /**
     * 与医生聊天时自己的头像（健康档案的头像）
     */
    public static String getAvatarForDoctorChat() {
        return displayAvatar;
    }

    /**
     * 按nav_key读取NavInfo中的值
     */
    public static String getValue(Context context, String key) {
        // Delegates to queryNavValue unchanged.
        return queryNavValue(context, key);
    }

    /**
     * 按nav_key查询NavInfo中的nav_value
     */
    public static String queryNavValue(Context context, String key) {
        String ret = null;
        if (context != null) {
            Cursor c = null;
            try {
                // Reads nav_value from the row whose nav_key equals key. Only the first row
                // counts, and a null context, no match or any caught exception yields null; the
                // cursor is closed whenever it was opened.
                c = context.getContentResolver().query(
                        DBUtils.getInstance(context).getUri(NavInfo.class),
                        new String[]{"nav_value"},
                        "nav_key =? ", new String[]{key}, null);
                if (c != null && c.moveToFirst()) {
                    ret = c.getString(0);
                }
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return ret;
    }

    /**
     * 获取当前UID的某个字段的最新值。
     */
    public static String queryCurrentUserField(Context context, String field) {
        String ret = null;
        if (context != null) {
            Cursor c = null;
            try {
                // Both builds match user_id and ower_id against the current id, i.e. the row the
                // user owns about themselves, and only the table differs. A build that is neither
                // leaves the cursor null, so null is returned.
                if (MedicalDisplayUtils.isDoctorVersion(context)) {
                    c = context.getContentResolver().query(DBUtils.getInstance(context).getUri(PatientView.class),
                            new String[]{field},
                            "user_id =? AND ower_id =? ", new String[]{userId, userId}, null);
                } else if (MedicalDisplayUtils.isPatientVersion(context)) {
                    c = context.getContentResolver().query(DBUtils.getInstance(context).getUri(PatientUser.class),
                            new String[]{field},
                            "user_id =? AND ower_id =? ", new String[]{userId, userId}, null);
                }
                if (c != null && c.moveToFirst()) {
                    ret = c.getString(0);
                }
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }

        return ret;
    }

    /**
     * 查询任意用户的某个字段。
     *
     * @param targetUserId 就是对方的userId，不是自己。
     * @param userType     患者查医生，userType为1， 医生查病人，userType为2
     */
    public static String queryUserFieldById(Context context, String field, String targetUserId, int userType) {
        String ret = null;
        if (context != null) {

            Cursor c = null;
            try {
                Uri uri = null;
                // userType 2 picks the build's patient table and 1 picks DoctorUser. The row is
                // matched by the other person's id and must be owned by the current user, so in a
                // doctor build, type 2 with target "88" reads the PatientView row with user_id 88
                // and ower_id equal to the current id.
                if (2 == userType) {
                    if (MedicalDisplayUtils.isDoctorVersion(context)) {
                        uri = DBUtils.getInstance(context).getUri(PatientView.class);
                    } else if (MedicalDisplayUtils.isPatientVersion(context)) {
                        uri = DBUtils.getInstance(context).getUri(PatientUser.class);
                    }
                } else if (1 == userType) {
                    uri = DBUtils.getInstance(context).getUri(DoctorUser.class);
                }
                c = context.getContentResolver().query(uri, new String[]{field},
                        "user_id =? AND ower_id =? ", new String[]{targetUserId, userId},
                        null);

                if (c != null && c.moveToFirst()) {
                    ret = c.getString(0);
                }
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return ret;
    }

    /**
     * 清除保存的手机号
     */
    public static void clearSavedImgAddress() {
        // Only the preference stored under IntentExtras.mobile is set to null; the cached
        // imgAddress field keeps its value.
        PrefsUtil.putString(IntentExtras.mobile, (String) null);
    }

    public static void unregisterObservers() {
        // The observer references are kept after unregistering, and the cached fields keep their
        // last values.
        if (navObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(navObserver);
        }
        if (userObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(userObserver);
        }
    }
}
