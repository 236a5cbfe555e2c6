/*
 * Converts stored integer codes and strings into the Chinese labels shown on screen. It also looks
 * up display names, avatars and per-mobile key and token values in tables reached through DBUtils
 * and the content resolver. Lookups are scoped to the signed-in account by pairing each row's user
 * ID with UserInfoCache.getUserId() as the owner ID. The package name decides whether the doctor
 * or the patient client is running, and that changes which tables and columns some lookups use.
 * The remaining helpers fill text views, show dialogs and toasts, and check cursors for null
 * columns.
 */
package cn.com.zenlevio.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.r;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.view.LoAlertDialog;

import java.util.Iterator;
import java.util.List;

public class MedicalDisplayUtils {
    /**
     * Tag for errors logged by queryStringColumn.
     */
    private static final String TAG = MedicalDisplayUtils.class.getSimpleName();

    /**
     * True when the package name contains the text of resource r.o. A package name matching both
     * this and isPatientVersion makes both true, so callers such as getAvatarPath test the doctor
     * check first.
     */
    public static boolean isDoctorVersion(Context context) {
        if (context.getPackageName().contains(context.getString(r.o))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same substring test against resource r.g; a package name matching neither check leaves both
     * false.
     */
    public static boolean isPatientVersion(Context context) {
        if (context.getPackageName().contains(context.getString(r.g))) {
            return true;
        } else {
            return false;
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Outpatient plus type: 1 普通, 2 专家; others give an empty string.
     */
    public static String getPlusTypeName(int plusType) {
        return plusType == 1 ? "普通" : plusType == 2 ? "专家" : "";
    }

    /**
     * Groups made in the patient client hold patients (contact group type 2).
     */
    public static boolean isGroupTypeTwoClient(Context context) {
        return isPatientVersion(context);
    }

    /**
     * Groups made in the doctor client are of type 3.
     */
    public static boolean isGroupTypeThreeClient(Context context) {
        return isDoctorVersion(context);
    }

    /**
     * Maps 1 to 是 (yes) and 0 to 否 (no); null and every other value give an empty string.
     * toGenderText and toMaritalStatusText follow the same null-safe 1/0 pattern.
     */
    public static String toYesNoText(Integer value) {
        String reply = "";
        if (value != null && 1 == value) {
            reply = "是";
        } else if (value != null && value == 0) {
            reply = "否";
        }
        return reply;
    }

    /**
     * 1 gives 女 (female) and 0 gives 男 (male); null or any other code gives an empty string.
     */
    public static String toGenderText(Integer value) {
        String reply = "";
        if (value != null && 1 == value) {
            reply = "女";
        } else if (value != null && value == 0) {
            reply = "男";
        }
        return reply;
    }

    /**
     * Null becomes an empty string rather than the text null that String.valueOf gives for a null
     * object.
     */
    public static String toStringOrEmpty(Integer value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Callers can unbox the result without a null check, because null becomes 0.
     */
    public static Integer orZero(Integer value) {
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so both become "0";
     * whitespace-only text is returned as is.
     */
    public static String zeroIfEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "0";
        } else {
            return text;
        }
    }

    /**
     * Turns null into an empty string; non-empty text, including whitespace, passes through.
     */
    public static String blankIfEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }

    /**
     * 1 gives 已婚 (married) and 0 gives 未婚 (unmarried); null or anything else gives an empty
     * string.
     */
    public static String toMaritalStatusText(Integer value) {
        String reply = "";
        if (value != null && 1 == value) {
            reply = "已婚";
        } else if (value != null && value == 0) {
            reply = "未婚";

        }
        return reply;
    }

    /**
     * Only 1 gives 上午 (morning); 0, 2 and every other value give 下午 (afternoon).
     */
    public static String toAmPmText(int period) {
        if (1 == period) {
            return "上午";
        } else {
            return "下午";
        }

    }

    /**
     * Same mapping as getPlusTypeName, kept as a separate method.
     */
    public static String toDoctorLevelText(int level) {
        if (1 == level) {
            return "普通";
        } else if (2 == level) {
            return "专家";
        } else {
            return "";
        }
    }

    /**
     * Matches the exact sort-option labels (case-history or phone consultation price, high to low
     * or low to high) to codes 1 through 4, and anything else to 0. name must not be null, because
     * equals is called on it.
     */
    public static int toPriceSortCode(String name) {
        if (name.equals("病历咨询价格从高到低")) {
            return 1;
        } else if (name.equals("病历咨询价格从低到高")) {
            return 2;
        } else if (name.equals("电话咨询价格从高到低")) {
            return 3;
        } else if (name.equals("电话咨询价格从低到高")) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * These names carry a trailing "病历" and do not match ConsultType labels. Unmatched names,
     * and the null title of a case never consulted on, give 0.
     */
    public static int toConsultTypeCode(String name) {
        if ("病历咨询病历".equals(name)) {
            return 1;
        } else if ("电话咨询病历".equals(name)) {
            return 2;
        } else if ("门诊加号病历".equals(name)) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Doctor title codes 0 to 4 with their labels; DEFAULT and RESIDENCY share 住院医师, so the label
     * alone cannot tell them apart.
     */
    public enum DoctorTitle {
        DEFAULT(0, "住院医师"),
        RESIDENCY(1, "住院医师"),
        ATTENDING(2, "主治医师"),
        DEPUTY_CHIEF_PHYSICIAN(3, "副主任医师"),
        CHIEF_PHYSICIAN(4, "主任医师");

        private int value;
        private String label;

        private DoctorTitle(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public final int getValue() {
            return value;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * Null gives an empty string. Codes outside 0 to 4 fall back to DEFAULT, so 9 gives 住院医师, the
     * same text as 0 and 1.
     */
    public static String toDoctorTitleText(Integer value) {
        String doctorTitle = "";
        if (value == null) {
            doctorTitle = "";
        } else {
            DoctorTitle result = DoctorTitle.DEFAULT;
            switch (value) {
                case 0: {
                    result = DoctorTitle.DEFAULT;
                    break;
                }
                case 1: {
                    result = DoctorTitle.RESIDENCY;
                    break;
                }
                case 2: {
                    result = DoctorTitle.ATTENDING;
                    break;
                }
                case 3: {
                    result = DoctorTitle.DEPUTY_CHIEF_PHYSICIAN;
                    break;
                }
                case 4: {
                    result = DoctorTitle.CHIEF_PHYSICIAN;
                    break;
                }
                default: {
                    result = DoctorTitle.DEFAULT;
                }
            }
            doctorTitle = result.getLabel();
        }
        return doctorTitle;
    }

    public static int toDoctorTitleCode(String label) {
        DoctorTitle doctorTitle = DoctorTitle.DEFAULT;
        if (DoctorTitle.RESIDENCY.getLabel().equals(label)) {
            doctorTitle = DoctorTitle.RESIDENCY;
        } else if (DoctorTitle.ATTENDING.getLabel().equals(label)) {
            doctorTitle = DoctorTitle.ATTENDING;
        } else if (DoctorTitle.DEPUTY_CHIEF_PHYSICIAN.getLabel().equals(label)) {
            doctorTitle = DoctorTitle.DEPUTY_CHIEF_PHYSICIAN;
        } else if (DoctorTitle.CHIEF_PHYSICIAN.getLabel().equals(label)) {
            doctorTitle = DoctorTitle.CHIEF_PHYSICIAN;
        }
        return doctorTitle.getValue();
    }

    /**
     * Education labels for codes 1 to 7; DEFAULT repeats the 中专 label of SECONDARY and serves as
     * the fallback.
     */
    public enum EducationLevel {
        DEFAULT(0, "中专"),
        SECONDARY(1, "中专"),
        COLLEGE(2, "大专"),
        BACHELOR(3, "本科"),
        MASTER(4, "硕士"),
        DOCTOR(5, "博士"),
        POSTDOCTOR(6, "博士后"),
        DOCTORALSUPERVISOR(7, "博士导师");

        private String label;

        private EducationLevel(int value, String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }

    public static String toEducationText(Integer value) {
        String education = "";
        if (value == null || value == 0) {
            education = "";
        } else {
            EducationLevel result = EducationLevel.DEFAULT;
            switch (value) {
                case 1: {
                    result = EducationLevel.SECONDARY;
                    break;
                }
                case 2: {
                    result = EducationLevel.COLLEGE;
                    break;
                }
                case 3: {
                    result = EducationLevel.BACHELOR;
                    break;
                }
                case 4: {
                    result = EducationLevel.MASTER;
                    break;
                }
                case 5: {
                    result = EducationLevel.DOCTOR;
                    break;
                }
                case 6: {
                    result = EducationLevel.POSTDOCTOR;
                    break;
                }
                case 7: {
                    result = EducationLevel.DOCTORALSUPERVISOR;
                    break;
                }
                default: {
                    result = EducationLevel.DEFAULT;
                }
            }
            education = result.getLabel();
        }
        return education;
    }

    /**
     * Rating labels for codes 0 to 4: 无评价 (no rating) at 0, then 非常满意, 满意 and 一般, and finally 不满意
     * (dissatisfied) at 4.
     */
    public enum SatisfactionLevel {
        DEFAULT(0, "无评价"),
        RESIDENCY(1, "非常满意"),
        ATTENDING(2, " 满意"),
        DEPUTY_CHIEF_PHYSICIAN(3, "一般"),
        CHIEF_PHYSICIAN(4, "不满意");

        private String label;

        private SatisfactionLevel(int value, String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * Unknown codes, negative or above 4, show 无评价, the same as 0.
     */
    public static String toSatisfactionText(int value) {
        SatisfactionLevel satisfaction = SatisfactionLevel.DEFAULT;
        switch (value) {
            case 0: {
                satisfaction = SatisfactionLevel.DEFAULT;
                break;
            }
            case 1: {
                satisfaction = SatisfactionLevel.RESIDENCY;
                break;
            }
            case 2: {
                satisfaction = SatisfactionLevel.ATTENDING;
                break;
            }
            case 3: {
                satisfaction = SatisfactionLevel.DEPUTY_CHIEF_PHYSICIAN;
                break;
            }
            case 4: {
                satisfaction = SatisfactionLevel.CHIEF_PHYSICIAN;
                break;
            }
            default: {
                satisfaction = SatisfactionLevel.DEFAULT;
            }
        }
        return satisfaction.getLabel();
    }

    /**
     * Consultation type labels: codes 0 and 1 both read 病历咨询 (case-history consultation), 2 is the
     * phone consultation, and 3 and 4 both read 门诊加号 (extra outpatient slot).
     */
    public enum ConsultType {
        DEFAULT(0, "病历咨询"),
        RESIDENCY(1, "病历咨询"),
        ATTENDING(2, " 电话咨询"),
        DEPUTY_CHIEF_PHYSICIAN(3, "门诊加号"),
        CHIEF_PHYSICIAN(4, "门诊加号");

        private String label;

        private ConsultType(int value, String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * Codes outside 0 to 4 fall back to DEFAULT, so the result is never an empty string.
     */
    public static String toConsultTypeText(int value) {
        ConsultType type = ConsultType.DEFAULT;
        switch (value) {
            case 0: {
                type = ConsultType.DEFAULT;
                break;
            }
            case 1: {
                type = ConsultType.RESIDENCY;
                break;
            }
            case 2: {
                type = ConsultType.ATTENDING;
                break;
            }
            case 3: {
                type = ConsultType.DEPUTY_CHIEF_PHYSICIAN;
                break;
            }
            case 4: {
                type = ConsultType.CHIEF_PHYSICIAN;
                break;
            }
            default: {
                type = ConsultType.DEFAULT;
            }
        }
        return type.getLabel();
    }

    /**
     * Works on the absolute gap in milliseconds, so a time already passed by the same amount gives
     * the same text. Only gaps under one day produce a duration; a gap of one day or more returns
     * 已过期 (expired).
     */
    public static String formatRemainingTime(long expiredTime, long currentTime) {
        String lastTime = "已过期";
        long delta = 0;
        if (expiredTime - currentTime > 0) {
            delta = expiredTime - currentTime;
        } else {
            delta = -(expiredTime - currentTime);
        }
        // days, hours and minutes are the whole-day, leftover-hour and leftover-minute parts of
        // delta. The int products stay well within int range, since a day is 86,400,000 ms.
        long days = delta / (1000 * 60 * 60 * 24);
        long hours = (delta % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        long minutes = (delta % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
        // Within a day, the text shows 24 minus the hour part and 60 minus the minute part, with a
        // zero part counted as 1. Example: a 90-minute gap has hours 1 and minutes 30 and gives
        // 23小时30分钟. A 5-minute gap has hours 0 and minutes 5 and gives 23小时55分钟.
        if (0 == days) {
            hours = 24 - (0 == hours ? 1 : hours);
            minutes = 60 - (0 == minutes ? 1 : minutes);
            lastTime = hours + "小时" + minutes + "分钟";
        }
        return lastTime;
    }

    /**
     * Resolves a display name for a chat peer or group, and returns from unchanged when no stored
     * row has a non-empty name. Chat types 1 and 5 treat from as a user ID, type 4 treats it as a
     * group ID, and any other type skips all lookups.
     */
    public static String getDisplayName(Context context, String from, int chatType) {
        String name = from;
        if (1 == chatType || 5 == chatType) {
            // The peer ID admin gets one of two resource strings, r.k or r.l, chosen by c.e(),
            // with no table lookup.
            if ("admin".equals(name)) {
                if (android.support.v4.app.c.e()) {
                    name = context.getResources().getString(r.k);
                } else {
                    name = context.getResources().getString(r.l);
                }
            } else {
                // Each query sets both the user ID and the owner ID, so only rows stored under the
                // signed-in account match.
                DoctorUser doctorCriteria = new DoctorUser();
                doctorCriteria.setUserId(name);
                doctorCriteria.setOwerId(UserInfoCache.getUserId());
                DoctorUser doctorUserInDB = DBUtils.getInstance(context).query(doctorCriteria);

                // Order of preference: the doctor's real name, then in the patient client the
                // health archive name, then the patient name, then the patient nickname.
                if (doctorUserInDB != null && !TextUtils.isEmpty(doctorUserInDB.getRealName())) {
                    name = doctorUserInDB.getRealName();
                } else {
                    if (isPatientVersion(context)) {
                        HealthArchive healthArchiveCriteria = new HealthArchive();
                        healthArchiveCriteria.setUserId(name);
                        healthArchiveCriteria.setOwerId(UserInfoCache.getUserId());
                        HealthArchive healthArchiveInDB = DBUtils.getInstance(context).query(healthArchiveCriteria);
                        if (healthArchiveInDB != null && !TextUtils.isEmpty(healthArchiveInDB.getName())) {
                            name = healthArchiveInDB.getName();
                            // Returns at once so the patient lookup below cannot replace the
                            // archive name.
                            return name;
                        }
                    }
                    // Reached in both clients when no doctor real name was found; in the patient
                    // client, only after the archive gave no name.
                    PatientUser patientUserCriteria = new PatientUser();
                    patientUserCriteria.setUserId(name);
                    patientUserCriteria.setOwerId(UserInfoCache.getUserId());
                    PatientUser patientUserInDB = DBUtils.getInstance(context).query(patientUserCriteria);
                    if (patientUserInDB != null) {
                        if (!TextUtils.isEmpty(patientUserInDB.getName())) {
                            name = patientUserInDB.getName();
                        } else if (!TextUtils.isEmpty(patientUserInDB.getNickName())) {
                            name = patientUserInDB.getNickName();
                        }
                    }
                }

            }
        } else {
            // The group row is matched by owner and group ID, and its name replaces the ID only if
            // non-empty.
            if (4 == chatType) {
                Group groupCriteria = new Group();
                groupCriteria.setOwerId(UserInfoCache.getUserId());
                groupCriteria.setGroupId(name);
                Group groupInDB = DBUtils.getInstance(context).query(groupCriteria);
                if (groupInDB != null && !TextUtils.isEmpty(groupInDB.getName())) {
                    name = groupInDB.getName();
                }
            }
        }

        return name;
    }

    /**
     * Checks the doctor table first and returns that row's avatar as soon as the row exists, even
     * if the avatar is empty; the patient table is consulted only when no doctor row matches. Chat
     * types other than 1 and 5, and peers found in neither table, give null.
     */
    public static String getAvatarUrl(Context context, String from, int chatType) {
        if (1 == chatType || 5 == chatType) {
            DoctorUser doctorCriteria = new DoctorUser();
            doctorCriteria.setOwerId(UserInfoCache.getUserId());
            doctorCriteria.setUserId(from);
            DoctorUser doctorInDB = DBUtils.getInstance(context).query(doctorCriteria);
            if (doctorInDB != null) {
                return doctorInDB.getAvatar();
            }
            PatientUser patientUserCritera = new PatientUser();
            patientUserCritera.setOwerId(UserInfoCache.getUserId());
            patientUserCritera.setUserId(from);
            PatientUser patientInDB = DBUtils.getInstance(context).query(patientUserCritera);
            if (patientInDB != null) {
                return patientInDB.getAvatar();
            }
        }
        return null;
    }

    /**
     * Queries with a null projection and only counts rows, so a null cursor counts as no match.
     * The finally block closes the cursor on every path, including when getCount throws.
     */
    public static boolean existsForUser(Context context, Uri uri, String userId, String owerId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "user_id =? AND ower_id =?", new String[]{userId, owerId}, null);
            if (null == cursor) {
                return false;
            } else {
                return cursor.getCount() > 0;
            }
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Same existence check as existsForUser, but with a caller-supplied selection; the number of
     * selectionArgs must match the ? placeholders in selection.
     */
    public static boolean existsWithSelection(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (null == cursor) {
                return false;
            } else {
                return cursor.getCount() > 0;
            }
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    /**
     * Returns the first row's value of one column, or null when context is null, no row matches,
     * the value is null or the query throws. Exceptions are logged with TAG. The return inside
     * finally also ends any throw still under way, so no error leaves this method.
     */
    private static String queryStringColumn(Context context, Uri uri, String columnName, String selection, String[] selectionArgs) {
        String value = null;
        if (null == context) {
            return value;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{columnName},
                    selection,
                    selectionArgs, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // Index 0 is the only column, because the projection names just columnName.
                    value = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            return value;
        }
    }

    /**
     * Reads the key column of the first User row whose mobile equals the given number; a null or
     * empty mobile returns null without a query.
     */
    public static String getKeyByMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        String key = "key";
        String selection = "mobile =? ";
        Uri uriKey = DBUtils.getInstance(context).getUri(User.class);
        return queryStringColumn(context, uriKey, key, selection, new String[]{mobile});
    }

    /**
     * Same lookup as getKeyByMobile, reading the token column instead.
     */
    public static String getTokenByMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        String columnName = "token";
        String selection = "mobile =? ";
        Uri uriToken = DBUtils.getInstance(context).getUri(User.class);
        return queryStringColumn(context, uriToken, columnName, selection, new String[]{mobile});
    }

    /**
     * Shows the number as the message. 呼叫 (call) passes it to AppUtils.callNumber, the r.f button
     * has an empty listener, and touching outside cancels. context and mobile are final because
     * the anonymous listener captures them.
     */
    public static void showCallDialog(final Context context, final String mobile) {
        new LoAlertDialog.Builder(context).setMessage(mobile).setPositiveButton(
                "呼叫",
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        AppUtils.callNumber(context, mobile);
                    }
                }).setNegativeButton(context.getString(r.f),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                    }
                }).setCancelableOnTouchOutside(true).show();
    }

    /**
     * One-button message dialog whose 确定 (OK) listener does nothing; touching outside cancels it.
     */
    public static void showConfirmDialog(final Context context, String message) {
        new LoAlertDialog.Builder(context).setMessage(message).setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                    }
                }).setCancelableOnTouchOutside(true).show();
    }

    /**
     * Reads an avatar field for the peer through UserInfoCache.queryUserFieldById. For chat type 2
     * the column is p_avatar in the doctor client and avatar in the patient client, tested in that
     * order. Chat type 1 always uses avatar. Other types, or a type-2 call in a client matching
     * neither package check, return null.
     */
    public static String getAvatarPath(Context context, String toChatUsername, int chatType) {
        String avatar = null;
        if (2 == chatType) {
            if (isDoctorVersion(context)) {
                avatar = UserInfoCache.queryUserFieldById(context, "p_avatar", toChatUsername, chatType);
            } else if (isPatientVersion(context)) {
                avatar = UserInfoCache.queryUserFieldById(context, "avatar", toChatUsername, chatType);
            }
        } else if (1 == chatType) {
            avatar = UserInfoCache.queryUserFieldById(context, "avatar", toChatUsername, chatType);
        }

        return avatar;
    }

    /**
     * Updates the row matching userId and the signed-in owner if one exists, and otherwise
     * inserts; a null uri does nothing. The check and the write are two separate resolver calls.
     * values is written unchanged on both paths, and the user and owner IDs appear only in the
     * update's where clause.
     */
    public static void upsertRecord(Context context, Uri uri, ContentValues values, String userId) {
        if (null != uri) {
            String ownerId = UserInfoCache.getUserId();
            if (MedicalDisplayUtils.existsForUser(context, uri, userId, ownerId)) {
                context.getContentResolver().update(uri, values, "user_id =? AND ower_id =? ", new String[]{userId, ownerId});
            } else {
                context.getContentResolver().insert(uri, values);
            }
        }
    }

    /**
     * True when ContactGroupView has at least one row for userId under the signed-in owner. An
     * empty userId or a null cursor gives false. The cursor is closed in finally on every return.
     */
    public static boolean isContactMember(Context context, String userId) {
        boolean isDoctorOrPatient = false;
        if (TextUtils.isEmpty(userId)) {
            return isDoctorOrPatient;
        }

        Cursor cursor = null;
        try {
            Uri contactMembeView = DBUtils.getInstance(context).getUri(ContactGroupView.class);
            cursor = context.getContentResolver().query(contactMembeView,
                    null,
                    "user_id =? AND ower_id =?",
                    new String[]{userId, UserInfoCache.getUserId()},
                    null);
            if (null == cursor) {
                return isDoctorOrPatient;
            } else {
                if (cursor.moveToFirst()) {
                    return true;
                } else {
                    return false;
                }
            }
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * A null view is ignored; null or empty text shows the r.t resource instead.
     */
    public static void setTextOrPlaceholder(TextView textView, String text) {
        if (null != textView) {
            if (TextUtils.isEmpty(text)) {
                textView.setText(r.t);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * With empty text and a non-null emptyTextView, that view shows r.t and optionalTextView is
     * hidden. Otherwise emptyTextView, if present, is cleared, and optionalTextView shows the text
     * and becomes visible. So with a null emptyTextView, even empty text leaves optionalTextView
     * visible and blank. A null optionalTextView makes the call do nothing.
     */
    public static void setOptionalText(TextView emptyTextView, TextView optionalTextView, String text) {
        if (null != optionalTextView) {
            if (TextUtils.isEmpty(text) && null != emptyTextView) {
                emptyTextView.setText(r.t);
                optionalTextView.setVisibility(TextView.GONE);
            } else {
                if (null != emptyTextView) {
                    emptyTextView.setText("");
                }
                optionalTextView.setText(text);
                optionalTextView.setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * Checks only the first row: moveToFirst positions the cursor there and leaves it there. A
     * null or empty cursor and a null or empty column list all count as having nulls.
     */
    public static boolean hasNullColumns(Cursor cursor, List<String> requiredColumns) {
        if (null == cursor || !cursor.moveToFirst() || null == requiredColumns || requiredColumns.size() <= 0) {
            return true;
        }

        for (String column : requiredColumns) {
            // Each column is looked up by name, and the first null one ends the loop with true.
            boolean isNull = cursor.isNull(cursor.getColumnIndex(column));
            if (isNull) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check over varargs. A zero-length array passes the guard and the loop never runs, so
     * this returns false where hasNullColumns returns true for an empty list.
     */
    public static boolean hasNullColumnArray(Cursor cursor, String... requiredColumns) {
        boolean reply = true;
        reply = null == cursor || !cursor.moveToFirst() || null == requiredColumns;
        if (reply) {
            return reply;
        }
        for (int i = 0; i < requiredColumns.length; i++) {
            reply = cursor.isNull(cursor.getColumnIndex(requiredColumns[i]));
            if (reply) {
                return reply;
            }
        }
        return false;
    }
}
