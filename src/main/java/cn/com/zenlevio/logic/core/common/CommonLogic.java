/*
 * Business logic behind a background service: it turns request Intents into protocol messages,
 * sends them to the server and reports each outcome by broadcasting the same Intent back with
 * status extras. Most public do* methods read their inputs from Intent extras, set a command
 * string on a BusinessInfors subclass and pass a ServerResponse callback to sendHttp. On a "0"
 * response code the callback usually mirrors server data into ContentProvider tables through
 * batched ContentProviderOperation lists, then sets business_status_code (plus business_status_msg
 * on failure) and calls mService.sendBroadcast. Local rows are scoped by an ower_id column holding
 * the signed-in user, so one remote record can exist once per account. Subclasses supply the
 * LoApplication through getApplication, which request setup, uploads and the stored login token
 * all depend on.
 */
package cn.com.zenlevio.logic.core.common;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.c;
import android.support.v4.app.s;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.com.lo.application.LoApplication;
import cn.com.lo.base.BaseServiceHolder;
import cn.com.lo.download.DownloadTask;
import cn.com.lo.download.HttpRequest;
import cn.com.lo.download.Uploader;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.CaseDeputy;
import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.store.bean.ConsultBack;
import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.Department;
import cn.com.zenlevio.common.store.bean.DiseaseCategorie;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.bean.GroupMember;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.bean.Hospital;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.bean.NavInfo;
import cn.com.zenlevio.common.store.bean.Province;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.FileUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.logic.network.http.handle.impl.ServerRequest;
import cn.com.zenlevio.logic.network.http.handle.impl.ServerResponse;
import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.ReqMessageHead;
import cn.com.zenlevio.logic.network.http.protocol.RespMessageHead;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonAddRelationReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonAddRelationRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonChangeClusterIntroReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonChangeClusterNameReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonChangeClusterNameRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonConsumerIncomeRankReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonConsumerIncomeRankRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonCreateClusterReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonCreateClusterRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDPRelationReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDPRelationRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDataDictionaryReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDataDictionaryRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDeleteGroupReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDeleteRelationReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonDeleteRelationRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonEntityListReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonEntityListRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGetCodeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGetCodeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGroupDetailsReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGroupDetailsRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGroupExitReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGroupInfoBaseRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGroupListRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonHealthInfoReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonHealthInfoRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonInitReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonInitRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonJoinGroupMemberReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonLiverImageModeResp;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonLogoutReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonLogoutRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonLookCaseHistoryReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonLookCaseHistoryRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonNewSearchDoctorNameReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonNewSearchDoctorNameRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryAddNumberReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryAddNumberRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryAdvisoryListReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryAdvisoryListRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryBackGroundReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryBackGroundRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryUserTypeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQueryUserTypeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQuestionBackReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonQuestionBackRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonRemoveGroupMemberReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReplyAddNumberReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReplyAddNumberRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReplyFriendsReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReplyFriendsRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReplyRelationReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReplyRelationRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReportReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonReportRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonSearchDoctorNameReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonSearchDoctorNameRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonServiceTelReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonServiceTelRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonUpDataAppReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonUpDataAppRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClusterMemberInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorOtherInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorPatientRelationInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.LiverDiseaseInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.PatientConsulationInfo;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorLoginReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorLoginRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientLoginReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientLoginRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientHealthInfo;
import cn.com.zenlevio.logic.network.http.utils.FillUtils;
import cn.com.zenlevio.logic.network.http.utils.ServerUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * <p>公共业务逻辑处理类</p>
 */
public abstract class CommonLogic extends BaseServiceHolder {
    /**
     * Built from getClass() at runtime, so because the class is abstract the log tag is the
     * concrete subclass's simple name, not CommonLogic.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Callback pair used by the auto-login helpers: patientLogin and doctorLogin call tryLogin
     * after a fresh token and key have been stored, and patientLogin calls tryLoginError when the
     * server rejects the stored credentials.
     */
    interface Login {
        void tryLogin();

        void tryLoginError();
    }

    /**
     * 发送Http协议
     *
     * @param p
     * @param serverResponse
     */
    public <P extends BusinessInfors, R extends BusinessResult> void sendHttp(P p, ServerResponse<R> serverResponse) {
        // The raw ServerRequest carries the outgoing message, the application and the response
        // callback; process() is run on it before anything is sent, and its return value decides
        // whether the request is executed or a re-login is requested instead.
        ServerRequest serverRequest = new ServerRequest<>();
        serverRequest.setP(p);
        serverRequest.setApplication(getApplication());
        serverRequest.setOnHttpResponse(serverResponse);
        // Local Login bound to this one request: tryLogin broadcasts actionTryLogin so another
        // component can re-authenticate, and tryLoginError hands the captured serverRequest to
        // mService.executeRequest unchanged.
        Login login = new Login() {
            @Override
            public void tryLogin() {
                mService.sendBroadcast(new Intent(IntentExtras.actionTryLogin));
            }

            @Override
            public void tryLoginError() {
                mService.executeRequest(serverRequest);
            }
        };

        // 101 表示需要重新登录
        if (101 == serverRequest.process()) {
            // In this branch only the broadcast is sent; the request is not passed to
            // executeRequest here, so the caller's ServerResponse receives nothing from this call.
            login.tryLogin();
        } else {
            // Any other result from process() queues the request on the service; the
            // ServerResponse set above is what later receives the decoded reply.
            mService.executeRequest(serverRequest);
        }
    }

    /**
     * 患者自动登录
     *
     * @param login
     */
    private void patientLogin(final Login login) {
        // Re-authenticates a patient from credentials saved in preferences. If either the mobile
        // or the saved code is empty it returns before sending anything, so neither Login callback
        // fires. A "0" reply stores the new token and key in application data and then calls
        // tryLogin; any other code calls tryLoginError.
        PatientLoginReqMsg reqMsg = new PatientLoginReqMsg();
        reqMsg.setCmd("2101");

        // The value stored under the password key is sent as the verification code for the patient
        // login request.
        final String mobile = PrefsUtil.getString(IntentExtras.mobile, null);
        final String code = PrefsUtil.getString(IntentExtras.password, null);
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code))
            return;
        reqMsg.setMobile(mobile);
        reqMsg.setVerCode(code);

        // The login request goes through sendHttp like every other request, so it also passes
        // through process() before being sent.
        sendHttp(reqMsg, new ServerResponse<PatientLoginRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(PatientLoginRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    // Token and key are written into application data before tryLogin runs, so
                    // whatever tryLogin triggers already sees the new credentials.
                    getApplication().putData(IntentExtras.token, serverResultMessage.getTok());
                    getApplication().putData(IntentExtras.key, serverResultMessage.getKey());
                    login.tryLogin();
                } else {
                    login.tryLoginError();
                }
            }
        });
    }

    /**
     * 医生自动登录
     *
     * @param login
     */
    private void doctorLogin(final Login login) {
        // Doctor counterpart of patientLogin: same preference lookup and early return on empty
        // credentials, but the saved value is sent through setCode and the token is read with
        // getToken. Only a "0" reply triggers a callback; other codes leave the Login untouched.
        DoctorLoginReqMsg reqMsg = new DoctorLoginReqMsg();
        reqMsg.setCmd("1102");
        final String mobile = PrefsUtil.getString(IntentExtras.mobile, null);
        final String code = PrefsUtil.getString(IntentExtras.password, null);
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code))
            return;
        reqMsg.setMobile(mobile);
        reqMsg.setCode(code);
        sendHttp(reqMsg, new ServerResponse<DoctorLoginRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(DoctorLoginRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    getApplication().putData(IntentExtras.token, serverResultMessage.getToken());
                    getApplication().putData(IntentExtras.key, serverResultMessage.getKey());
                    login.tryLogin();
                }
            }
        });
    }

    /**
     * 通用初始化
     */
    public void doCommonInit(final Intent intent) {
        // Startup request: on success the returned addresses are persisted into NavInfo and also
        // copied into the Intent, together with tokenValid, before the Intent is broadcast back.
        Logger.debug(TAG, "通用初始化逻辑处理中...");
        CommonInitReqMsg reqMsg = new CommonInitReqMsg();
        reqMsg.setCmd("3000");
        sendHttp(reqMsg, new ServerResponse<CommonInitRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonInitRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    // Runs before the broadcast, so a receiver that reads NavInfo in response to
                    // this broadcast already finds the new addresses stored.
                    storeNavInfo(serverResultMessage);
                    Logger.debug(TAG, "----------------------初始化协议成功---" + serverResultMessage.getImgAddress());
                    // The four address extras use the same names as the nav_key values written by
                    // storeNavInfo, so a receiver can read them either from the Intent or from the
                    // table.
                    intent.putExtra("business_status_code", "0");
                    intent.putExtra("tokenValid", serverResultMessage.getTokenValid());
                    intent.putExtra("imgAddress", serverResultMessage.getImgAddress());
                    intent.putExtra("soundAddress", serverResultMessage.getSoundAddress());
                    intent.putExtra("doctorAppAddress", serverResultMessage.getDoctorAppAddress());
                    intent.putExtra("patientAppAddress", serverResultMessage.getPatientAppAddress());
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                // The caller's own Intent is broadcast, so the receiver is selected by whatever
                // action the caller put on it; only the extras are added here.
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 导航栏信息存储数据库
     *
     * @param serverResultMessage
     */
    private void storeNavInfo(CommonInitRespMsg serverResultMessage) {
        // Replaces four key/value rows in the NavInfo table. For each key the batch first deletes
        // every existing row with that nav_key and then inserts one new row, so after a successful
        // batch each key has exactly one row. Any exception is only logged, and doCommonInit still
        // reports "0".
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            Uri uri = DBUtils.getInstance(mService).getUri(NavInfo.class);

            // All deletes are queued ahead of all inserts; if an insert came first, the matching
            // delete would remove the row just written.
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"imgAddress"}).build());
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"soundAddress"}).build());
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"doctorAppAddress"}).build());
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"patientAppAddress"}).build());

            ContentValues values = new ContentValues();
            values.put("nav_key", "imgAddress");
            values.put("nav_value", serverResultMessage.getImgAddress());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

            values = new ContentValues();
            values.put("nav_key", "soundAddress");
            values.put("nav_value", serverResultMessage.getSoundAddress());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

            values = new ContentValues();
            values.put("nav_key", "doctorAppAddress");
            values.put("nav_value", serverResultMessage.getDoctorAppAddress());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

            values = new ContentValues();
            values.put("nav_key", "patientAppAddress");
            values.put("nav_value", serverResultMessage.getPatientAppAddress());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

            // The deletes and inserts are sent in a single applyBatch call, against the authority
            // that DBUtils reports for these tables.
            mService.getContentResolver().applyBatch(DBUtils.getInstance(mService).getAuthority(), operations);

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 查询医生后台
     *
     * @param intent
     */
    public void doQueryDoctorBackGround(final Intent intent) {
        // Fetches one doctor's profile. The userId extra names the doctor; the owerId extra is the
        // signed-in user and scopes the local copy. On success the profile is stored locally and
        // also returned in the doctorInfo extra.
        Logger.debug(TAG, "查询医生后台逻辑处理中...");
        CommonQueryBackGroundReqMsg reqMsg = new CommonQueryBackGroundReqMsg();
        final String owerId = intent.getStringExtra(IntentExtras.owerId);//当前登录用户ID
        final String userId = intent.getStringExtra(IntentExtras.userId);// 医生Id
        reqMsg.setUid(userId);
        reqMsg.setType(intent.getIntExtra(IntentExtras.type, 0));
        reqMsg.setCmd("3001");
        sendHttp(reqMsg, new ServerResponse<CommonQueryBackGroundRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonQueryBackGroundRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    DoctorOtherInfo doctor = serverResultMessage.getInfo();
                    // The id from the Intent is set on the profile before storing because
                    // storeOrUpdateDoctorInfo keys its rows on getDoctorId; without it the rows
                    // would be keyed on whatever the server left in that field.
                    doctor.setDoctorId(userId);
                    storeOrUpdateDoctorInfo(serverResultMessage.getInfo(), owerId);
                    intent.putExtra(IntentExtras.doctorInfo, doctor);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 存储或更新医生信息
     *
     * @param info
     * @param owerId
     */
    private void storeOrUpdateDoctorInfo(DoctorOtherInfo info, String owerId) {
        // Upserts one doctor into two tables, DoctorUser and ConsultBack, both keyed by user_id
        // plus ower_id. Returns silently when the profile or owner is null. Each table gets an
        // update when a matching row exists and an insert otherwise, and both operations are
        // applied in one batch.
        if (info == null || owerId == null)
            return;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            DBUtils db = DBUtils.getInstance(mService);
            Uri uri = db.getUri(DoctorUser.class);
            Uri uri2 = db.getUri(ConsultBack.class);
            // Key used for both tables: for doctor "d1" seen by user "u9" the selection binds
            // user_id = 'd1' AND ower_id = 'u9'.
            String[] keyArgs = {info.getDoctorId(), owerId};
            ContentValues cv = new ContentValues();
            FillUtils.fillDoctorInfoValue(cv, info);
            cv.put("user_id", info.getDoctorId());
            cv.put("ower_id", owerId);
            // The existence check runs immediately, while the batch is still being built; the
            // queued update or insert only runs later in applyBatch.
            if (MedicalDisplayUtils.existsWithSelection(mService, uri,
                    "user_id =? AND ower_id =? ", keyArgs)) {
                operations.add(ContentProviderOperation.newUpdate(uri).withValues(cv)
                        .withSelection("user_id =? AND ower_id =? ", keyArgs).build());
            } else {
                operations.add(ContentProviderOperation.newInsert(uri).withValues(cv).build());
            }
            // A fresh ContentValues is used so that doctor-profile columns filled for DoctorUser
            // do not leak into the ConsultBack row.
            cv = new ContentValues();
            FillUtils.fillConsultValue(cv, info);
            cv.put("user_id", info.getDoctorId());
            cv.put("ower_id", owerId);
            if (MedicalDisplayUtils.existsWithSelection(mService, uri2,
                    "user_id =? AND ower_id =? ", keyArgs)) {
                operations.add(ContentProviderOperation.newUpdate(uri2).withValues(cv)
                        .withSelection("user_id =? AND ower_id =? ", keyArgs).build());
            } else {
                operations.add(ContentProviderOperation.newInsert(uri2).withValues(cv).build());
            }
            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 创建群
     *
     * @param intent
     */
    public void doCreateGroup(final Intent intent) {
        // Creates a group on the server from name, intro, type and member extras. On success the
        // group is stored locally for the signed-in user and the new group id is returned in the
        // targetId extra, with the requested name in groupName.
        Logger.debug(TAG, "创建群组逻辑处理中...");
        final String userId = intent.getStringExtra(IntentExtras.owerId);// 当前登录用户
        final int groupType = intent.getIntExtra(IntentExtras.groupType, 0);
        final CommonCreateClusterReqMsg reqMsg = new CommonCreateClusterReqMsg();
        reqMsg.setName(intent.getStringExtra(IntentExtras.groupName));
        reqMsg.setIntro(intent.getStringExtra(IntentExtras.groupIntro));
        reqMsg.setType(groupType);
        reqMsg.setMembers(intent.getStringExtra(IntentExtras.members));
        reqMsg.setCmd("3002");
        sendHttp(reqMsg, new ServerResponse<CommonCreateClusterRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonCreateClusterRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    if (serverResultMessage != null) {
                        // The create response does not set the group type here, so it is copied
                        // from the request; storeOrUpdateGroup writes group_type only when this
                        // value is non-null and not negative.
                        serverResultMessage.setGroupType(groupType);
                    }
                    // Storing with the creator's id as owner lets storeOrUpdateGroup give identity
                    // 1 when the response names that user as group owner.
                    storeOrUpdateGroup(serverResultMessage, userId);
                    intent.putExtra(IntentExtras.targetId, serverResultMessage.getGroupId());
                    intent.putExtra(IntentExtras.groupName, reqMsg.getName());
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询群信息
     *
     * @param intent
     */
    public void doGetGroupDetails(final Intent intent) {
        // Refreshes one group's details and members from the server into local storage for the
        // signed-in user; the broadcast carries only the status, not the group data.
        Logger.debug(TAG, "获取群信息逻辑处理中...");
        final String userId = intent.getStringExtra(IntentExtras.owerId);//当前登录用户ID
        CommonGroupDetailsReqMsg msg = new CommonGroupDetailsReqMsg();
        msg.setGroupId(intent.getStringExtra(IntentExtras.groupId));
        msg.setCmd("3006");
        sendHttp(msg, new ServerResponse<CommonGroupDetailsRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonGroupDetailsRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    storeOrUpdateGroup(serverResultMessage, userId);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 群成员退出
     *
     * @param intent
     */
    public void doExitGroup(final Intent intent) {
        // Leaves a group on the server and then deletes the local Group row. Note that the local
        // delete binds the userId extra as ower_id, so callers must put the signed-in user's id
        // under userId for the row to match.
        Logger.debug(TAG, "群成员退出逻辑处理中...");
        final String userId = intent.getStringExtra(IntentExtras.userId);//群成员Id
        final String groupId = intent.getStringExtra(IntentExtras.groupId);//群Id
        CommonGroupExitReqMsg reqMsg = new CommonGroupExitReqMsg();
        reqMsg.setGroupId(groupId);
        reqMsg.setCmd("3008");
        sendHttp(reqMsg, new ServerResponse<BusinessResult>(getApplication()) {
            @Override
            public void onServerResponse(BusinessResult serverResultMessage) {
                // Only the Group row is deleted here; GroupMember rows for that group are not
                // touched by this method, unlike removeGroup.
                if ("0".equals(serverResultMessage.getCode())) {
                    // 本地删除群
                    mService.getContentResolver().delete(DBUtils.getInstance(mService).getUri(Group.class),
                            "group_id =? AND ower_id =? ", new String[]{groupId, userId});
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * Full sync of the signed-in user's group list. On success one batch deletes local groups the
     * server no longer lists, then inserts or updates a row per listed group with its id and name.
     * Each listed group also triggers its own doGetGroupDetails request, whose reply fills intro,
     * type and members separately.
     */
    public void doGetGroupList(final Intent intent) {
        Logger.debug(TAG, "查询参与的所有群列表逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.owerId);//当前登录用户ID
        BusinessInfors msg = new BusinessInfors();
        msg.setCmd("3125");
        sendHttp(msg, new ServerResponse<CommonGroupListRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonGroupListRespMsg resp) {
                if ("0".equals(resp.getCode())) {
                    try {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        // Builds the quoted id list used in the NOT IN clause; see getGroupIdStr
                        // for the format and the empty-list result.
                        String gids = getGroupIdStr(resp.getList());
                        Uri uri = DBUtils.getInstance(mService).getUri(Group.class);
                        // Queued first so that stale groups are removed before the per-group
                        // updates and inserts; it is limited to rows whose ower_id is the
                        // signed-in user.
                        operations.add(ContentProviderOperation.newDelete(uri)
                                .withSelection("group_id NOT IN " + gids + " AND ower_id =? ", new String[]{owerId})
                                .build());
                        for (cn.com.zenlevio.logic.network.http.protocol.common.bean.Group gp : resp.getList()) {
                            // Sent through sendHttp with a fresh Intent that carries only owerId
                            // and groupId, so its own broadcast is separate from the one this
                            // method sends.
                            doGetGroupDetails(new Intent().putExtra(IntentExtras.owerId, owerId)
                                    .putExtra(IntentExtras.groupId, gp.getGroupId()));

                            ContentValues values = new ContentValues();
                            values.put("group_id", gp.getGroupId());
                            values.put("name", gp.getGroupName());
                            values.put("ower_id", owerId);
                            String[] keyArgs = {gp.getGroupId(), owerId};
                            // Existence is checked against the current table before the batch
                            // runs, so a group being re-listed is updated rather than inserted a
                            // second time.
                            if (MedicalDisplayUtils.existsWithSelection(mService, uri,
                                    "group_id =? AND ower_id =? ", keyArgs)) {
                                operations.add(ContentProviderOperation.newUpdate(uri).withValues(values)
                                        .withSelection("group_id =? AND ower_id =? ", keyArgs).build());
                            } else {
                                operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                            }
                        }
                        mService.getContentResolver().applyBatch(DBUtils.getInstance(mService).getAuthority(), operations);
                    } catch (RemoteException e) {
                        Log.e(TAG, e.getMessage());
                    } catch (OperationApplicationException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // Success is reported whenever the server returned "0", even when the local
                    // batch failed and was only logged.
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", resp.getCode());
                    intent.putExtra("business_status_msg", resp.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * Turns group ids into an SQL list literal. Each id is passed through String.valueOf and
     * DatabaseUtils.sqlEscapeString, so ids 12 and 7 give "('12','7')". A null or empty list gives
     * "()". A null id becomes the quoted text 'null'.
     */
    private String getGroupIdStr(List<cn.com.zenlevio.logic.network.http.protocol.common.bean.Group> list) {
        StringBuffer sb = new StringBuffer("(");
        if (list != null && list.size() > 0) {
            for (cn.com.zenlevio.logic.network.http.protocol.common.bean.Group gp : list) {
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(gp.getGroupId())));
                sb.append(",");
            }
            // Removes the trailing comma left by the loop; it only runs when at least one id was
            // appended, so the opening parenthesis is never removed.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * 移除群成员
     *
     * @param intent
     */
    public void doRemoveGroupMember(final Intent intent) {
        // Removes one member from a group on the server and then deletes that member's local row,
        // matched on group, member and signed-in owner.
        Logger.debug(TAG, "移除群成员逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.owerId);//当前登录用户ID
        final String groupId = intent.getStringExtra(IntentExtras.groupId);
        final String userId = intent.getStringExtra(IntentExtras.userId);
        CommonRemoveGroupMemberReqMsg reqMsg = new CommonRemoveGroupMemberReqMsg();
        reqMsg.setGroupId(groupId);
        reqMsg.setUid(userId);
        reqMsg.setCmd("3009");
        sendHttp(reqMsg, new ServerResponse<BusinessResult>(getApplication()) {
            @Override
            public void onServerResponse(BusinessResult serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    mService.getContentResolver().delete(DBUtils.getInstance(mService).getUri(GroupMember.class),
                            "group_id =? AND user_id =? AND ower_id =? ", new String[]{groupId, userId, owerId});
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 删除群
     *
     * @param intent
     */
    public void doDeleteGroup(final Intent intent) {
        // Deletes a group. When the type extra equals IntentExtras.localDelete, no request is
        // sent: the local rows are removed and the result is broadcast at once. Otherwise the
        // server delete is sent first and the local rows are removed only when it succeeds.
        Logger.debug(TAG, "移除群成员逻辑处理中...");
        intent.getStringExtra(IntentExtras.owerId);
        final String groupId = intent.getStringExtra(IntentExtras.groupId);
        String type = intent.getStringExtra(IntentExtras.type);
        if (!TextUtils.isEmpty(type) && IntentExtras.localDelete.equals(type)) {
            // "0" is set before removeGroup runs so that a local failure inside removeGroup can
            // overwrite it with "1" before the broadcast.
            intent.putExtra("business_status_code", "0");
            removeGroup(intent);
            mService.sendBroadcast(intent);
        } else {
            CommonDeleteGroupReqMsg reqMsg = new CommonDeleteGroupReqMsg();
            reqMsg.setGroupId(groupId);
            reqMsg.setCmd("3126");
            sendHttp(reqMsg, new ServerResponse<BusinessResult>(getApplication()) {
                @Override
                public void onServerResponse(BusinessResult serverResultMessage) {
                    if ("0".equals(serverResultMessage.getCode())) {
                        // Same order as the local path: success is set first so removeGroup's
                        // error code replaces it if the local delete throws.
                        intent.putExtra("business_status_code", "0");
                        removeGroup(intent);
                    } else {
                        intent.putExtra("business_status_code", serverResultMessage.getCode());
                        intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                    }
                    mService.sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * 加入群成员
     *
     * @param intent
     */
    public void doJoinGroupMembers(final Intent intent) {
        // Adds a list of users to a group on the server. On success each added id gets a new
        // GroupMember row with identity 2, with name, avatar and user_type copied from the contact
        // view when the user is known locally.
        Logger.debug(TAG, "加入群成员逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.owerId);//当前登录用户ID
        final String groupId = intent.getStringExtra(IntentExtras.groupId);
        final ArrayList<String> members = intent.getStringArrayListExtra(IntentExtras.members);
        CommonJoinGroupMemberReqMsg reqMsg = new CommonJoinGroupMemberReqMsg();
        reqMsg.setGroupId(groupId);
        reqMsg.setUserIds(members);
        reqMsg.setCmd("3007");
        sendHttp(reqMsg, new ServerResponse<BusinessResult>(getApplication()) {
            @Override
            public void onServerResponse(BusinessResult serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    // Each member is inserted with its own insert call, not as a batch, so a
                    // failure partway leaves the earlier members already written.
                    for (String id : members) {
                        ContentValues newMember = new ContentValues();
                        newMember.put("ower_id", owerId);
                        newMember.put("user_id", id);
                        newMember.put("group_id", groupId);
                        newMember.put("identity", 2);
                        Cursor oCursor = null;
                        String userName = null;
                        String avatar = null;
                        try {
                            // Looks the new member up in ContactGroupView by user_id alone; only
                            // the first matching row is read.
                            oCursor = mService.getContentResolver().query(
                                    DBUtils.getInstance(mService).getUri(ContactGroupView.class),
                                    null, "user_id =? ", new String[]{id}, null);

                            if (oCursor != null && oCursor.moveToFirst()) {

                                // Patient columns are tried first. If p_real_name is empty the row
                                // is treated as a doctor: user_type is switched to "doctor" and
                                // d_name is used instead. The avatar falls back from p_real_avatar
                                // to d_avatar independently, so a patient without an avatar may
                                // take the d_avatar column.
                                userName = oCursor.getString(oCursor.getColumnIndex("p_real_name"));
                                newMember.put("user_type", "patient");
                                if (TextUtils.isEmpty(userName)) {
                                    userName = oCursor.getString(oCursor.getColumnIndex("d_name"));
                                    newMember.put("user_type", "doctor");
                                }

                                avatar = oCursor.getString(oCursor.getColumnIndex("p_real_avatar"));
                                if (TextUtils.isEmpty(avatar)) {
                                    avatar = oCursor.getString(oCursor.getColumnIndex("d_avatar"));
                                }
                            }
                        } finally {
                            // Closing in finally releases the cursor even when a getColumnIndex or
                            // getString call throws.
                            if (oCursor != null && !oCursor.isClosed()) {
                                oCursor.close();
                            }
                        }

                        // Name and avatar are put only when non-empty; with no contact row found,
                        // the member row has only ids and identity.
                        if (!TextUtils.isEmpty(userName)) {
                            newMember.put("name", userName);
                        }
                        if (!TextUtils.isEmpty(avatar)) {
                            newMember.put("avatar", avatar);
                        }
                        mService.getContentResolver().insert(DBUtils.getInstance(mService).
                                getUri(GroupMember.class), newMember);
                    }
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 删除群及群成员
     *
     * @param intent
     */
    private void removeGroup(Intent intent) {
        // Deletes both the Group row and all of its GroupMember rows for this group and signed-in
        // owner in one batch. When either id is empty nothing is deleted and the status already on
        // the Intent stays unchanged.
        try {
            String owerId = intent.getStringExtra(IntentExtras.owerId);// 当前登录用户
            String groupId = intent.getStringExtra(IntentExtras.groupId);
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(owerId)) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                DBUtils db = new DBUtils(mService);
                operations.add(ContentProviderOperation.newDelete(db.getUri(Group.class))
                        .withSelection("group_id =? AND ower_id =? ",
                                new String[]{groupId, owerId}).build());
                operations.add(ContentProviderOperation.newDelete(db.getUri(GroupMember.class))
                        .withSelection("group_id =? AND ower_id =? ",
                                new String[]{groupId, owerId}).build());
                mService.getContentResolver().applyBatch(db.getAuthority(), operations);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            // Overwrites whatever status the caller set, so the broadcast reports "1" with a
            // local-delete failure message even when the server delete succeeded.
            intent.putExtra("business_status_code", "1");
            intent.putExtra("business_status_msg", "删除本地数据失败");
        }
    }

    /**
     * Mirrors one group and its full member list into local tables for one owner. The group row is
     * upserted, members no longer listed are deleted, and each listed member is upserted, all in
     * one batch. Identity is 1 for the group owner and 2 for everyone else, both for the group row
     * and for each member. Returns without writing when the message is null or the owner id is
     * empty.
     */
    protected void storeOrUpdateGroup(CommonGroupInfoBaseRespMsg msg, String owerId) {
        if (msg == null || TextUtils.isEmpty(owerId))
            return;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            DBUtils db = DBUtils.getInstance(mService);
            Uri uri = db.getUri(Group.class);
            Uri uri2 = db.getUri(GroupMember.class);
            ContentValues values = new ContentValues();
            fillGroupListInfoValue(values, msg);
            // The group row's identity describes the signed-in user: 1 when that user is the group
            // owner, otherwise 2.
            if (owerId.equals(msg.getGroupOwner())) {
                values.put("identity", 1);
            } else {
                values.put("identity", 2);
            }
            values.put("group_id", msg.getGroupId());
            values.put("ower_id", owerId);
            String[] keyArgs = {msg.getGroupId(), owerId};
            if (MedicalDisplayUtils.existsWithSelection(mService, uri,
                    "group_id =? AND ower_id =? ", keyArgs)) {
                operations.add(ContentProviderOperation.newUpdate(uri).withValues(values)
                        .withSelection("group_id =? AND ower_id =? ", keyArgs).build());
            } else {
                operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            }
            // Member pruning is queued before the member upserts and uses the same quoted id list
            // format as getGroupIdStr; an empty member list gives "()".
            String value = getMemberIdStr(msg.getMembers());
            operations.add(ContentProviderOperation.newDelete(uri2)
                    .withSelection("user_id NOT IN " + value + " AND group_id =? AND ower_id =? ",
                            new String[]{msg.getGroupId(), owerId})
                    .build());
            for (ClusterMemberInfo info : msg.getMembers()) {
                ContentValues values1 = new ContentValues();
                fillGroupMemberListInfoValue(values1, info);
                values1.put("user_id", info.getUid());
                values1.put("ower_id", owerId);
                values1.put("group_id", msg.getGroupId());
                // Each member row's identity describes that member: for owner "a" and members "a"
                // and "b", "a" gets 1 and "b" gets 2.
                if (msg.getGroupOwner().equals(info.getUid())) {
                    values1.put("identity", 1);
                } else {
                    values1.put("identity", 2);
                }
                // Member rows are keyed on group, member and owner, so the same member appears
                // once per group per signed-in account.
                String[] keyArgs2 = {msg.getGroupId(), info.getUid(), owerId};
                if (MedicalDisplayUtils.existsWithSelection(mService, uri2,
                        "group_id =? AND user_id =? AND ower_id =? ", keyArgs2)) {
                    operations.add(ContentProviderOperation.newUpdate(uri2).withValues(values1)
                            .withSelection("group_id =? AND user_id =? AND ower_id =? ", keyArgs2)
                            .build());
                } else {
                    operations.add(ContentProviderOperation.newInsert(uri2).withValues(values1).build());
                }
            }
            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        } catch (OperationApplicationException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Same list-literal builder as getGroupIdStr but over member uids: uids "u1" and "u2" give
     * "('u1','u2')"; an empty or null list gives "()".
     */
    private String getMemberIdStr(List<ClusterMemberInfo> list) {
        StringBuffer sb = new StringBuffer("(");
        if (list != null && list.size() > 0) {
            for (ClusterMemberInfo m : list) {
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(m.getUid())));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only non-empty fields are put, so an update of an existing member never blanks a stored
     * name, avatar or user type with an empty server value.
     */
    private void fillGroupMemberListInfoValue(ContentValues cv, ClusterMemberInfo info) {
        if (!TextUtils.isEmpty(info.getName())) {
            cv.put("name", info.getName());
        }
        if (!TextUtils.isEmpty(info.getHead())) {
            cv.put("avatar", info.getHead());
        }
        if (!TextUtils.isEmpty(info.getUserType())) {
            cv.put("user_type", info.getUserType());
        }
    }

    /**
     * Skips empty strings and any null or negative number, so for example a group type of -1
     * leaves the stored group_type as it was on update and unset on insert.
     */
    private void fillGroupListInfoValue(ContentValues cv, CommonGroupInfoBaseRespMsg info) {
        if (!TextUtils.isEmpty(info.getGroupName())) {
            cv.put("name", info.getGroupName());
        }
        if (!TextUtils.isEmpty(info.getIntro())) {
            cv.put("intro", info.getIntro());
        }
        if (info.getGroupType() != null && info.getGroupType() >= 0) {
            cv.put("group_type", info.getGroupType());
        }
        if (info.getAddMember() != null && info.getAddMember() >= 0) {
            cv.put("add_member", info.getAddMember());
        }
    }

    /**
     * 修改群名字
     *
     * @param intent
     */
    public void doChangeGroupName(final Intent intent) {
        // Renames a group on the server; on success the local name is set from the requested name,
        // not from the response. The local update binds the userId extra as ower_id.
        Logger.debug(TAG, "修改群名字逻辑处理中...");
        final String userId = intent.getStringExtra(IntentExtras.userId);// 用户Id
        final String groupId = intent.getStringExtra(IntentExtras.groupId);//我的群Id
        final String name = intent.getStringExtra(IntentExtras.groupName);
        CommonChangeClusterNameReqMsg msg = new CommonChangeClusterNameReqMsg();
        msg.setGroupId(groupId);
        msg.setName(name);
        msg.setCmd("3003");
        sendHttp(msg, new ServerResponse<CommonChangeClusterNameRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonChangeClusterNameRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    mService.getContentResolver().update(
                            DBUtils.getInstance(mService).getUri(Group.class),
                            values, "group_id =? AND ower_id =? ", new String[]{groupId, userId});

                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改群简介
     *
     * @param intent
     */
    public void doChangeGroupIntro(final Intent intent) {
        // Changes a group's intro on the server and, on success, writes the requested intro into
        // the local Group row matched on group id and the owerId extra.
        Logger.debug(TAG, "修改群简介逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.owerId);// 当前登录用户Id
        final String groupId = intent.getStringExtra(IntentExtras.groupId);//我的群Id
        final String intro = intent.getStringExtra(IntentExtras.groupIntro);
        CommonChangeClusterIntroReqMsg msg = new CommonChangeClusterIntroReqMsg();
        msg.setGroupId(groupId);
        msg.setIntro(intro);
        msg.setCmd("3004");
        sendHttp(msg, new ServerResponse<BusinessResult>(getApplication()) {
            @Override
            public void onServerResponse(BusinessResult serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    ContentValues values = new ContentValues();
                    values.put("intro", intro);
                    mService.getContentResolver().update(
                            DBUtils.getInstance(mService).getUri(Group.class),
                            values, "group_id =? AND ower_id =? ", new String[]{groupId, owerId});

                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 请求建立关系
     *
     * @param intent
     */
    public void doAddRelation(final Intent intent) {
        // Sends a relationship request to another user with a message. Only for relation type 3 is
        // an apply type sent, and only apply type 1 adds the content extra as extra info. Nothing
        // is stored locally; the broadcast carries only the status.
        Logger.debug(TAG, "请建立关系逻辑处理中...");
        final Integer relationType = intent.getIntExtra(IntentExtras.relationType, 0);
        CommonAddRelationReqMsg msg = new CommonAddRelationReqMsg();
        msg.setUid(intent.getStringExtra(IntentExtras.userId));
        msg.setMsg(intent.getStringExtra(IntentExtras.message));
        msg.setRelationType(relationType);
        // The comparison unboxes relationType; with the default of 0 from getIntExtra, neither
        // applyType nor info is set.
        if (relationType == 3) {
            final Integer applyType = intent.getIntExtra(IntentExtras.applyType, 0);
            msg.setApplyType(applyType);
            if (applyType == 1) {
                msg.setInfo(intent.getStringExtra(IntentExtras.content));
            }
        }
        msg.setCmd("3010");
        sendHttp(msg, new ServerResponse<CommonAddRelationRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonAddRelationRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生回复患者申请
     *
     * @param intent
     */
    public void doReplyRelation(final Intent intent) {
        // Replies to a relationship request for user uid with the replyType extra. On success a
        // ContactRelation with group_type 1 for that user and the signed-in owner is built and
        // passed to DBUtils' object-based query and insert.
        Logger.debug(TAG, "医生回复患者申请逻辑处理中...");
        CommonReplyRelationReqMsg msg = new CommonReplyRelationReqMsg();
        final String owerId = intent.getStringExtra(IntentExtras.owerId);
        final String uid = intent.getStringExtra(IntentExtras.userId);
        msg.setUid(uid);
        msg.setType(intent.getIntExtra(IntentExtras.replyType, 0));
        msg.setCmd("3011");
        sendHttp(msg, new ServerResponse<CommonReplyRelationRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonReplyRelationRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    DBUtils db = new DBUtils(mService);
                    ContactRelation r = new ContactRelation();
                    r.setUserId(uid);
                    r.setOwerId(owerId);
                    r.setGroupType(1);
                    if (db.query(r) != null) {
                        db.insert(r);
                    }
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查看医患关系列表
     *
     * @param intent
     */
    public void doGetDPRelationList(final Intent intent) {
        // Fetches the contact list of doctor-patient relations, up to the number extra (100 by
        // default), and syncs it into local tables. The type extra picks which user table is
        // filled: 2 writes DoctorUser rows, 1 writes PatientUser rows.
        Logger.debug(TAG, "查看医患关系列表逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.owerId);
        final int type = intent.getIntExtra(IntentExtras.type, 0);
        CommonDPRelationReqMsg msg = new CommonDPRelationReqMsg();
        msg.setId(intent.getStringExtra(IntentExtras.startId));
        msg.setNumber(intent.getIntExtra(IntentExtras.number, 100));
        msg.setId("0");
        msg.setCmd("3012");
        sendHttp(msg, new ServerResponse<CommonDPRelationRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonDPRelationRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    // Stores after "0" is set but before the broadcast, so receivers see the
                    // updated tables.
                    storeOrUpdateContactListData(serverResultMessage, owerId, type);
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    // 存储至数据库
    private void storeOrUpdateContactListData(CommonDPRelationRespMsg serverResultMessage, String owerId, int type) {
        // Syncs the relation list into three places for one owner: prunes ContactRelation rows
        // missing from the list, upserts each contact into DoctorUser or PatientUser depending on
        // type, and adds a ContactRelation row for each contact not already present. Returns
        // early, logging, when the list is null or the owner id is empty.
        ContentResolver cr = mService.getContentResolver();
        DBUtils db = new DBUtils(mService);
        List<DoctorPatientRelationInfo> infos = serverResultMessage.getInfos();
        if (infos == null) {
            Logger.error(TAG, "服务器数据为空,存储医患关系列表数据库失败!");
            return;
        }
        if (TextUtils.isEmpty(owerId)) {
            Logger.error(TAG, "当前用户ID为空,存储医患关系列表数据库失败!");
            return;
        }
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            // Quoted uid list for the NOT IN prune; an empty list gives "()".
            String ids = getContactIdStr(infos);
            Uri uri = db.getUri(ContactRelation.class);
            // the doctor client lists its patients (group_type 2), the patient client its doctors (1)
            if (MedicalDisplayUtils.isDoctorVersion(mService)) {
                operations.add(ContentProviderOperation.newDelete(uri)
                        .withSelection("user_id NOT IN " + ids + " AND group_type =? AND ower_id =? ",
                                new String[]{"2", owerId})
                        .build());
            } else if (MedicalDisplayUtils.isPatientVersion(mService)) {
                // The prune only touches rows of the group_type the current build lists, so rows
                // of the other type are left alone.
                operations.add(ContentProviderOperation.newDelete(uri)
                        .withSelection("user_id NOT IN " + ids + " AND group_type =? AND ower_id =? ",
                                new String[]{"1", owerId})
                        .build());
            }
            ContentValues values = null;
            for (DoctorPatientRelationInfo info : infos) {
                // Entries without a uid are skipped entirely: no user row and no relation row is
                // written for them.
                if (TextUtils.isEmpty(info.getUid()) || TextUtils.isEmpty(owerId))
                    continue;
                values = new ContentValues();
                fillContactListInfoValue(values, info);
                values.put("user_id", info.getUid());
                values.put("ower_id", owerId);
                // Type 2 means the contacts are doctors; uri is reassigned here, so the variable
                // points at a different table in each pass of the loop.
                if (2 == type) {
                    // 医生
                    uri = db.getUri(DoctorUser.class);
                    if (MedicalDisplayUtils.existsForUser(mService, uri, info.getUid(),
                            owerId)) {
                        operations.add(ContentProviderOperation.newUpdate(uri).withValues(values)
                                .withSelection("user_id =? AND ower_id =? ",
                                        new String[]{info.getUid(), owerId})
                                .build());
                    } else {
                        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                    }
                } else if (1 == type) {
                    // 患者
                    uri = db.getUri(PatientUser.class);
                    if (MedicalDisplayUtils.existsForUser(mService, uri, info.getUid(),
                            owerId)) {
                        operations.add(ContentProviderOperation.newUpdate(uri).withValues(values)
                                .withSelection("user_id =? AND ower_id =? ",
                                        new String[]{info.getUid(), owerId})
                                .build());
                    } else {
                        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                    }
                }
                // A relation row is added only when none exists for this user and owner, whatever
                // its group_type; existing relation rows are never updated here.
                if (!TextUtils.isEmpty(info.getUid()) && !TextUtils.isEmpty(owerId)) {
                    uri = db.getUri(ContactRelation.class);
                    if (!MedicalDisplayUtils.existsForUser(mService, uri, info.getUid(),
                            owerId)) {
                        values = new ContentValues();
                        values.put("user_id", info.getUid());
                        values.put("ower_id", owerId);
                        // group_type is the opposite of the request type: type 2 (doctors) stores
                        // group_type 1 and type 1 (patients) stores group_type 2, matching the
                        // prune selections above. For any other type the row is inserted without a
                        // group_type.
                        if (2 == type) {
                            values.put("group_type", 1);
                        } else if (1 == type) {
                            values.put("group_type", 2);
                        }
                        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                    }
                }
            }
            cr.applyBatch(db.getAuthority(), operations);
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        } catch (OperationApplicationException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Same list-literal builder over relation uids: uids "7" and "9" give "('7','9')"; an empty or
     * null list gives "()".
     */
    private String getContactIdStr(List<DoctorPatientRelationInfo> infos) {
        StringBuffer sb = new StringBuffer("(");
        if (infos != null && infos.size() > 0) {
            for (DoctorPatientRelationInfo m : infos) {
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(m.getUid())));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only non-empty avatar and real name are written, so an update keeps stored values when the
     * server sends blanks.
     */
    private void fillContactListInfoValue(ContentValues cv, DoctorPatientRelationInfo info) {
        if (!TextUtils.isEmpty(info.getHead())) {
            cv.put("avatar", info.getHead());
        }
        if (!TextUtils.isEmpty(info.getRealName())) {
            cv.put("real_name", info.getRealName());
        }
    }

    /**
     * 删除医患关系
     *
     * @param intent
     */
    public void doDeleteDPRelation(final Intent intent) {
        // Deletes a relation on the server and then the local ContactRelation row. Here the
        // signed-in user's id is read from the targetId extra, not owerId, and is bound as ower_id
        // in the local delete.
        Logger.debug(TAG, "删除医患关系逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.targetId);// 当前用户ID
        final String userId = intent.getStringExtra(IntentExtras.userId);// 联系人ID
        final int type = intent.getIntExtra(IntentExtras.type, 0);
        CommonDeleteRelationReqMsg msg = new CommonDeleteRelationReqMsg();
        msg.setUid(userId);
        msg.setType(type);
        msg.setCmd("3013");
        sendHttp(msg, new ServerResponse<CommonDeleteRelationRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonDeleteRelationRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    mService.getContentResolver().delete(DBUtils.getInstance(mService).getUri(ContactRelation.class),
                            "ower_id =? AND user_id =? ", new String[]{owerId, userId});
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询用户类型
     *
     * @param intent
     */
    public void doQueryUserType(final Intent intent) {
        // Asks the server for a user's type; the code and message are copied to the Intent
        // whatever the result, and nothing is stored locally.
        Logger.debug(TAG, "查询用户类型逻辑处理中...");
        CommonQueryUserTypeReqMsg msg = new CommonQueryUserTypeReqMsg();
        msg.setuId(intent.getStringExtra(IntentExtras.userId));
        msg.setCmd("3014");
        sendHttp(msg, new ServerResponse<CommonQueryUserTypeRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonQueryUserTypeRespMsg serverResultMessage) {
                intent.putExtra("business_status_code", serverResultMessage.getCode());
                intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生消费收入排行榜
     *
     * @param intent
     */
    public void doConsumerIncomeRank(final Intent intent) {
        // Fetches an income ranking list. The items are copied into an ArrayList so they can
        // travel as a list extra. When the reply is "0" but the list is empty, only a message is
        // set and the broadcast carries no business_status_code unless the caller's Intent already
        // had one.
        Logger.debug(TAG, "消费收入排行逻辑处理中...");
        CommonConsumerIncomeRankReqMsg msg = new CommonConsumerIncomeRankReqMsg();
        msg.setCmd("3015");
        sendHttp(msg, new ServerResponse<CommonConsumerIncomeRankRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonConsumerIncomeRankRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    List infos = serverResultMessage.getInfos();
                    if (infos != null && infos.size() > 0) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < infos.size(); i++) {
                            list.add(infos.get(i));
                        }
                        intent.putExtra(IntentExtras.list, list);
                        intent.putExtra("business_status_code", "0");
                    } else {
                        intent.putExtra("business_status_msg", "没有可查看信息");
                    }
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查看健康档案
     *
     * @param intent
     */
    public void doLookHealthRecord(final Intent intent) {
        // Fetches one user's health record. On success it is stored locally for the signed-in
        // owner and also returned in the healthInfo extra.
        Logger.debug(TAG, "查看健康档案逻辑处理中...");
        final String userId = intent.getStringExtra(IntentExtras.userId);// 用户Id
        final String owerId = intent.getStringExtra(IntentExtras.owerId);// 当前用户Id
        CommonHealthInfoReqMsg msg = new CommonHealthInfoReqMsg();
        msg.setUid(userId);
        msg.setCmd("3016");
        sendHttp(msg, new ServerResponse<CommonHealthInfoRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonHealthInfoRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {

                    // get详细信息存储至数据库
                    storeOrUpdateHealthArchive(serverResultMessage.getInfo(), userId, owerId);
                    // 存储至显示bean
                    intent.putExtra(IntentExtras.healthInfo, serverResultMessage.getInfo());
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 请求肝病图片本地图片模板
     *
     * @param intent
     */
    public void doGetLiverImageMode(final Intent intent) {
        // Fetches liver image template entries and stores them as NavInfo key/value rows; the
        // broadcast carries only the status.
        Logger.debug(TAG, "请求肝病图片模版逻辑处理中...");
        intent.getStringExtra(IntentExtras.owerId);
        BusinessInfors msg = new BusinessInfors();
        msg.setCmd("3130");
        sendHttp(msg, new ServerResponse<CommonLiverImageModeResp>(getApplication()) {
            @Override
            public void onServerResponse(CommonLiverImageModeResp serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    // get详细信息存储至数据库
                    storeOrUpdateLiverImageMode(serverResultMessage);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * Replaces three NavInfo rows using the same delete-then-insert order as storeNavInfo. Any
     * exception is only logged.
     */
    private void storeOrUpdateLiverImageMode(CommonLiverImageModeResp serverResultMessage) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            Uri uri = DBUtils.getInstance(mService).getUri(NavInfo.class);
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"yiganliuxiangImg"}).build());
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"shenghuajianchaImg"}).build());
            operations.add(ContentProviderOperation.newDelete(uri)
                    .withSelection("nav_key =? ", new String[]{"ganbingbchaoImg"}).build());

            ContentValues values = new ContentValues();
            values.put("nav_key", "yiganliuxiangImg");
            values.put("nav_value", serverResultMessage.getYiganliuxiangImg());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

            values = new ContentValues();
            values.put("nav_key", "shenghuajianchaImg");
            values.put("nav_value", serverResultMessage.getShenghuajianchaImg());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

            values = new ContentValues();
            values.put("nav_key", "ganbingbchaoImg");
            String nav_value = "";
            String[] str;
            // The array is joined with a trailing separator: ["a.png", "b.png"] becomes
            // "a.png;b.png;". A null or empty array stores an empty string.
            if (serverResultMessage.getGanbingbchaoImg() != null && serverResultMessage.getGanbingbchaoImg().length > 0) {
                str = serverResultMessage.getGanbingbchaoImg();
                for (String s : str) {
                    nav_value += s + ";";
                }
            }
            values.put("nav_value", nav_value);
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            mService.getContentResolver().applyBatch(DBUtils.getInstance(mService).getAuthority(), operations);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    // 详细健康档案存至数据库
    private void storeOrUpdateHealthArchive(PatientHealthInfo info, String userId, String owerId) {
        // Upserts a health record into HealthArchive for one owner; in the patient build the
        // user's real name and avatar are also upserted into PatientUser. Returns without writing
        // when the record or its uid is missing.
        if (info == null || TextUtils.isEmpty(info.getUid()))
            return;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            DBUtils db = DBUtils.getInstance(mService);
            Uri uri = db.getUri(HealthArchive.class);
            ContentValues values = new ContentValues();
            FillUtils.fillHealthValue(values, info);
            values.put("user_id", info.getUid());
            values.put("ower_id", owerId);
            // The existence check and update selection use the userId argument, while the written
            // user_id comes from the record's own uid.
            if (MedicalDisplayUtils.existsForUser(mService, uri, userId, owerId)) {
                operations.add(ContentProviderOperation.newUpdate(uri).withValues(values)
                        .withSelection("user_id =? AND ower_id =? ", new String[]{userId, owerId})
                        .build());
            } else {
                operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            }
            // Only the patient build mirrors name and avatar into PatientUser; the same
            // ContentValues object is cleared and refilled for this second operation.
            if (MedicalDisplayUtils.isPatientVersion(mService)) {
                values.clear();
                values.put("user_id", info.getUid());
                values.put("ower_id", owerId);
                values.put("real_name", info.getRealname());
                values.put("avatar", info.getHead());
                Uri uri1 = db.getUri(PatientUser.class);
                if (MedicalDisplayUtils.existsForUser(mService, uri1, userId, owerId)) {
                    operations.add(ContentProviderOperation.newUpdate(uri1).withValues(values)
                            .withSelection("user_id =? AND ower_id =? ", new String[]{userId, owerId})
                            .build());
                } else {
                    operations.add(ContentProviderOperation.newInsert(uri1).withValues(values).build());
                }
            }
            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        } catch (OperationApplicationException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 查看病历
     *
     * @param intent
     */
    public void doLookCaseHistory(final Intent intent) {
        // Opens one case record by case id and consultation number. On success the record is
        // stored locally, and the record and its consultation status are returned in extras.
        Logger.debug(TAG, "查看病历逻辑处理中...");
        CommonLookCaseHistoryReqMsg msg = new CommonLookCaseHistoryReqMsg();
        final String owerId = intent.getStringExtra(IntentExtras.owerId);// 当前用户Id
        final String userId = intent.getStringExtra(IntentExtras.userId);// 用户Id
        // Integer.parseInt throws NumberFormatException when the caseId extra is missing or not
        // numeric, before any request is sent.
        msg.setId(Integer.parseInt(intent.getStringExtra(IntentExtras.caseId)));//传过来的
        msg.setConsulationNumber(intent.getStringExtra(IntentExtras.consulationNumber));//传过来的
        msg.setCmd("3017");
        sendHttp(msg, new ServerResponse<CommonLookCaseHistoryRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonLookCaseHistoryRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    // 详细信息存储至数据库
                    storeOrUpdateCaseHistory(serverResultMessage, userId, owerId);
                    intent.putExtra(IntentExtras.caseHistoryInfo, serverResultMessage.getInfo());
                    intent.putExtra(IntentExtras.consulationStatus, serverResultMessage.getConsulationStatus());
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    // 存至数据库
    private void storeOrUpdateCaseHistory(CommonLookCaseHistoryRespMsg serverResultMessage, String userId, String owerId) {
        // Stores a case record for one user and owner. It returns early, logging, when the record,
        // user id or owner id is missing. In the patient build it also replaces the CaseDeputy row
        // with the consultation status and price. The case row is then upserted in one batch with
        // it.
        CaseHistoryInfo history = serverResultMessage.getInfo();
        if (history == null) {
            Logger.error(TAG, "服务器数据为空,存储病历数据库失败!");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            Logger.error(TAG, "用户ID为空,存储病历数据库失败!");
            return;
        }
        if (TextUtils.isEmpty(owerId)) {
            Logger.error(TAG, "当前登录用户ID为空,存储病历数据库失败!");
            return;
        }
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            DBUtils db = DBUtils.getInstance(mService);
            Uri uri = db.getUri(CaseHistory.class);
            // When c.e() returns true the case row goes into the LiverCaseHistory table instead of
            // CaseHistory; the key and fill logic stay the same.
            if (c.e()) {
                uri = db.getUri(LiverCaseHistory.class);
            }
            // One key for both tables: consult id, user id and owner id, in the same order as the
            // "consult_id =? AND user_id =? AND ower_id =?" selections.
            String[] keyArgs = {history.getConsultId(), userId, owerId};
            if (MedicalDisplayUtils.isPatientVersion(mService)) {
                // The old CaseDeputy row is deleted and a fresh one inserted in the same batch, so
                // there is one row per consult, user and owner afterwards.
                operations.add(ContentProviderOperation.newDelete(db.getUri(CaseDeputy.class))
                        .withSelection("consult_id =? AND user_id =? AND ower_id =? ", keyArgs)
                        .build());
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("ower_id", owerId);
                values.put("consult_id", history.getConsultId());
                values.put("case_status", serverResultMessage.getConsulationStatus());
                values.put("price", serverResultMessage.getPrice());
                operations.add(ContentProviderOperation.newInsert(db.getUri(CaseDeputy.class)).withValues(values).build());
            }

            ContentValues values = new ContentValues();
            FillUtils.fillCaseHistoryInfoValue(values, history);
            values.put("user_id", userId);
            values.put("ower_id", owerId);
            if (MedicalDisplayUtils.existsWithSelection(mService, uri,
                    "consult_id =? AND user_id =? AND ower_id =? ", keyArgs)) {
                operations.add(ContentProviderOperation.newUpdate(uri)
                        .withSelection("consult_id =? AND user_id =? AND ower_id =? ", keyArgs)
                        .withValues(values).build());
            } else {
                operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            }
            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 下发短信
     *
     * @param intent
     */
    public void doGetCode(final Intent intent) {
        // Asks the server to send a code to a mobile number; the type extra (0 by default) selects
        // the kind of code, and only the status is broadcast.
        Logger.debug(TAG, "下发短信逻辑处理中...");
        CommonGetCodeReqMsg msg = new CommonGetCodeReqMsg();
        msg.setType(intent.getIntExtra(IntentExtras.type, 0));
        msg.setMobile(intent.getStringExtra(IntentExtras.mobile));
        msg.setCmd("3115");
        sendHttp(msg, new ServerResponse<CommonGetCodeRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonGetCodeRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * APP升级
     *
     * @param intent
     */
    public void doUpDataApp(final Intent intent) {
        // Checks for an app update; on success the update type and download address are returned
        // under the type and appUrl extras.
        Logger.debug(TAG, "应用升级逻辑处理中...");
        CommonUpDataAppReqMsg msg = new CommonUpDataAppReqMsg();
        msg.setCmd("3116");
        sendHttp(msg, new ServerResponse<CommonUpDataAppRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonUpDataAppRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    intent.putExtra(IntentExtras.type, serverResultMessage.getType());
                    intent.putExtra(IntentExtras.appUrl, serverResultMessage.getUrl());
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询某个患者已完成咨询列表
     *
     * @param intent
     */
    public void doQueryPatientAdvisoryList(final Intent intent) {
        // Lists completed consultations for one user. The array is copied into an ArrayList extra.
        // As in doConsumerIncomeRank, an empty result sets only a message.
        Logger.debug(TAG, "查询某个患者已完成咨询列表...");
        CommonQueryAdvisoryListReqMsg msg = new CommonQueryAdvisoryListReqMsg();
        msg.setUid(intent.getStringExtra(IntentExtras.userId));
        msg.setCmd("3124");
        sendHttp(msg, new ServerResponse<CommonQueryAdvisoryListRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonQueryAdvisoryListRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    PatientConsulationInfo[] infos = serverResultMessage.getInfos();
                    if (infos != null && infos.length > 0) {
                        ArrayList<PatientConsulationInfo> list = new ArrayList<PatientConsulationInfo>();
                        for (int i = 0; i < infos.length; i++) {
                            list.add(infos[i]);
                        }
                        intent.putExtra(IntentExtras.list, list);
                        intent.putExtra("business_status_code", "0");
                    } else {
                        intent.putExtra("business_status_msg", "还没有已完成的咨询信息");
                    }
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询医生门诊加号开放时间
     *
     * @param intent
     */
    public void doQueryAddNumber(final Intent intent) {
        // Fetches a doctor's clinic add-number times plus fees and place. Those extras are set
        // only when at least one time is returned; an empty list sets only a message and no status
        // code.
        Logger.debug(TAG, "查询医生门诊加号开放时间查询...");
        CommonQueryAddNumberReqMsg msg = new CommonQueryAddNumberReqMsg();
        msg.setUid(intent.getStringExtra(IntentExtras.userId));
        msg.setCmd("3122");
        sendHttp(msg, new ServerResponse<CommonQueryAddNumberRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonQueryAddNumberRespMsg serverResultMessage) {
                if ("0".equals(serverResultMessage.getCode())) {
                    List infos = serverResultMessage.getClinicOpenTimes();
                    if (infos != null && infos.size() > 0) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < infos.size(); i++) {
                            list.add(infos.get(i));
                        }
                        intent.putExtra(IntentExtras.list, list);
                        intent.putExtra(IntentExtras.commonFee, serverResultMessage.getCommonFee());
                        intent.putExtra(IntentExtras.expertFee, serverResultMessage.getExpertFee());
                        intent.putExtra(IntentExtras.clinicPlace, serverResultMessage.getClinicPlace());
                        intent.putExtra("business_status_code", "0");
                    } else {
                        intent.putExtra("business_status_msg", "该医生未设置门诊加号时间");
                    }
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 回复门诊加号结果
     *
     * @param intent
     */
    public void doReplyAddNumber(final Intent intent) {
        // Sends the reply to an add-number request, identified by consultation number, with the
        // type extra as the answer; only the status is broadcast.
        Logger.debug(TAG, "回复门诊加号结果逻辑处理中...");
        CommonReplyAddNumberReqMsg msg = new CommonReplyAddNumberReqMsg();
        msg.setConsulationNumber(intent.getStringExtra(IntentExtras.consulationNumber));
        msg.setType(intent.getIntExtra(IntentExtras.type, 0));
        msg.setCmd("3119");
        sendHttp(msg, new ServerResponse<CommonReplyAddNumberRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonReplyAddNumberRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 问题反馈
     *
     * @param intent
     */
    public void doQuestionBack(final Intent intent) {
        // Sends feedback text from the content extra; only the status is broadcast.
        Logger.debug(TAG, "问题反馈逻辑处理中...");
        CommonQuestionBackReqMsg msg = new CommonQuestionBackReqMsg();
        msg.setQuestion(intent.getStringExtra(IntentExtras.content));
        msg.setCmd("3120");
        sendHttp(msg, new ServerResponse<CommonQuestionBackRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonQuestionBackRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 从服务器获取数据字典
     * 3种方式：① 获取省份地区类型 ② 获取科室类型 ③ 获取疾病分类类型
     *
     * @param intent
     */
    public void doGetDataDictionary(final Intent intent) {
        // Fetches dictionary data of the requested type. The number extra is an optional parent
        // code: when absent it stays -1, no parent code is sent, and storeDataDictionary replaces
        // whole tables; otherwise only rows under that code are replaced.
        Logger.debug(TAG, "获取数据字典逻辑处理中...");
        CommonDataDictionaryReqMsg msg = new CommonDataDictionaryReqMsg();
        msg.setType(intent.getIntExtra(IntentExtras.type, 0));
        final int code = intent.getIntExtra(IntentExtras.number, -1);
        if (code != -1) {
            msg.setPcode(code);
        }
        msg.setCmd("3121");
        sendHttp(msg, new ServerResponse<CommonDataDictionaryRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonDataDictionaryRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    storeDataDictionary(serverResultMessage, code);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * Writes whichever dictionary lists the reply contains. Provinces, departments and disease
     * categories go in a first batch; hospitals go in a second step that may be split into several
     * batches. Province and department tables are always replaced wholesale. Disease categories
     * and hospitals are replaced wholesale only when code is -1, and otherwise only rows matching
     * code.
     */
    private void storeDataDictionary(CommonDataDictionaryRespMsg serverResultMessage, int code) {
        try {
            Logger.debug(TAG, "begin store data dictionary");
            final DBUtils db = DBUtils.getInstance(mService);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            if (serverResultMessage.getCities() != null) {
                //删除省份地区数据
                operations.add(ContentProviderOperation.newDelete(db.getUri(Province.class)).build());
                for (Province item : serverResultMessage.getCities()) {
                    ContentValues cv = new ContentValues();
                    cv.put("code", item.getCode());
                    cv.put("name", item.getName());
                    // Each province insert uses the URI for the item's runtime class, which is the
                    // Province table unless a subclass instance is returned.
                    operations.add(ContentProviderOperation.newInsert(db.getUri(item.getClass()))
                            .withValues(cv).build());
                }

                // 添加全部省 code = 0  医院code = 0
                ContentValues cv = new ContentValues();
                // Adds "all" placeholder rows after the real ones: a province with code 0, and a
                // hospital with city, code and level all 0.
                cv.put("code", 0);
                cv.put("name", "全部");
                operations.add(ContentProviderOperation.newInsert(db.getUri(Province.class)).withValues(cv).build());
                cv.clear();
                cv.put("city", 0);
                cv.put("code", 0);
                cv.put("level", 0);
                cv.put("name", "全部医院");
                operations.add(ContentProviderOperation.newInsert(db.getUri(Hospital.class)).withValues(cv).build());
            }
            // Departments are always deleted in full and reinserted with code, name and parent
            // code, whatever code was requested.
            if (serverResultMessage.getDepartments() != null) {
                operations.add(ContentProviderOperation.newDelete(db.getUri(Department.class)).build());
                ContentValues cv = null;
                for (Department item : serverResultMessage.getDepartments()) {
                    cv = new ContentValues();
                    cv.put("code", item.getCode());
                    cv.put("name", item.getName());
                    cv.put("pCode", item.getPcode());
                    operations.add(ContentProviderOperation.newInsert(db.getUri(Department.class))
                            .withValues(cv).build());
                }
            }

            if (serverResultMessage.getDiseaseCategories() != null) {
                if (-1 == code) {
                    //删除全部科室疾病分类数据
                    operations.add(ContentProviderOperation.newDelete(db.getUri(DiseaseCategorie.class)).build());
                } else {
                    operations.add(ContentProviderOperation.newDelete(db.getUri(DiseaseCategorie.class))
                            .withSelection("code =? ", new String[]{String.valueOf(code)}).build());
                }
                ContentValues cv;
                for (DiseaseCategorie item : serverResultMessage.getDiseaseCategories()) {
                    cv = new ContentValues();
                    cv.put("code", item.getCode());
                    cv.put("department", item.getDepartment());
                    cv.put("code", item.getCode());
                    operations.add(ContentProviderOperation.newInsert(db.getUri(DiseaseCategorie.class))
                            .withValues(cv).build());
                }
            }
            // The first batch is applied before any hospital work; if the reply also has hospitals
            // and code is -1, the later full Hospital delete removes the placeholder hospital
            // inserted above.
            mService.getContentResolver().applyBatch(db.getAuthority(), operations);

            if (serverResultMessage.getHospitals() != null) {
                operations.clear();
                // With a parent code the delete is limited to rows whose city equals it, so
                // hospitals of other cities are kept.
                if (-1 == code) {
                    //删除全部省份地区医院数据
                    operations.add(ContentProviderOperation.newDelete(db.getUri(Hospital.class)).build());
                } else {
                    operations.add(ContentProviderOperation.newDelete(db.getUri(Hospital.class))
                            .withSelection("city =? ", new String[]{String.valueOf(code)}).build());
                }

                ContentValues cv;
                // Above 300 hospitals the inserts are applied in several batches, and no "all
                // hospitals" placeholder row is added in this branch.
                if (300 < serverResultMessage.getHospitals().size()) {
                    // 数据量较大时分批提交
                    int l = 300;
                    for (int i = 0; i < serverResultMessage.getHospitals().size(); i++) {
                        cv = new ContentValues();
                        cv.put("city", serverResultMessage.getHospitals().get(i).getCity());
                        cv.put("code", serverResultMessage.getHospitals().get(i).getCode());
                        cv.put("level", serverResultMessage.getHospitals().get(i).getLevel());
                        cv.put("name", serverResultMessage.getHospitals().get(i).getName());
                        operations.add(ContentProviderOperation.newInsert(db.getUri(Hospital.class))
                                .withValues(cv).build());
                        // l / i is 0 only once i exceeds l, then l doubles. With l = 300 the first
                        // flush is at i = 301, holding the delete and 302 inserts, the next at i =
                        // 601, then at i = 1201. Whatever remains is applied at the last index.
                        if (i != 0 && l / i == 0) {
                            l += l;
                            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
                            operations.clear();
                        } else if (i == serverResultMessage.getHospitals().size() - 1) {
                            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
                        }
                    }
                } else {
                    // At 300 or fewer, one batch inserts an "all hospitals" row with code 0 before
                    // the real rows. It takes city and level from the first hospital, or the
                    // requested code and level 0 when the list is empty.
                    cv = new ContentValues();
                    if (serverResultMessage.getHospitals().size() > 0) {
                        cv.put("city", serverResultMessage.getHospitals().get(0).getCity());
                        cv.put("code", 0);
                        cv.put("level", serverResultMessage.getHospitals().get(0).getLevel());
                    } else {
                        cv.put("city", code);
                        cv.put("code", 0);
                        cv.put("level", 0);
                    }
                    cv.put("name", "全部医院");
                    operations.add(ContentProviderOperation.newInsert(db.getUri(Hospital.class)).withValues(cv).build());
                    for (Hospital item : serverResultMessage.getHospitals()) {
                        cv = new ContentValues();
                        cv.put("city", item.getCity());
                        cv.put("code", item.getCode());
                        cv.put("level", item.getLevel());
                        cv.put("name", item.getName());
                        operations.add(ContentProviderOperation.newInsert(db.getUri(Hospital.class))
                                .withValues(cv).build());
                    }
                    mService.getContentResolver().applyBatch(db.getAuthority(), operations);
                }
            }
            Logger.debug(TAG, "end store data dictionary");
        } catch (RemoteException e) {
            Logger.error(TAG, e.toString());
        } catch (OperationApplicationException e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 举报
     *
     * @param intent
     */
    public void doReport(final Intent intent) {
        // Reports a user with the type extra as the report kind; only the status is broadcast.
        Logger.debug(TAG, "举报逻辑处理中...");
        CommonReportReqMsg msg = new CommonReportReqMsg();
        msg.setReportUserId(intent.getStringExtra(IntentExtras.userId));
        msg.setReportType(intent.getIntExtra(IntentExtras.type, 0));
        msg.setCmd("3127");
        sendHttp(msg, new ServerResponse<CommonReportRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonReportRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 请求肝病联盟病种逻辑处理
     *
     * @param intent
     */
    public void doGetEntityList(final Intent intent) {
        // Fetches the disease list and stores it into the Department table through the
        // storeDataDictionary overload below.
        Logger.debug(TAG, "请求肝病联盟病种逻辑处理中...");
        CommonEntityListReqMsg msg = new CommonEntityListReqMsg();
        msg.setCmd("3128");
        sendHttp(msg, new ServerResponse<CommonEntityListRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonEntityListRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    storeDataDictionary(serverResultMessage);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * Replaces the Department table with the returned list, each item's code, name and parent code
     * becoming one row. When the list is null the batch is empty and nothing changes.
     */
    private void storeDataDictionary(CommonEntityListRespMsg serverResultMessage) {
        try {
            Logger.debug(TAG, "begin store data dictionary");
            final DBUtils db = DBUtils.getInstance(mService);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            if (serverResultMessage.getList() != null) {
                //删除部门
                operations.add(ContentProviderOperation.newDelete(db.getUri(Department.class)).build());
                for (LiverDiseaseInfo item : serverResultMessage.getList()) {
                    ContentValues cv = new ContentValues();
                    cv.put("code", item.getCode());
                    cv.put("name", item.getName());
                    cv.put("pCode", item.getPcode());
                    operations.add(ContentProviderOperation.newInsert(db.getUri(Department.class))
                            .withValues(cv).build());
                }
            }
            mService.getContentResolver().applyBatch(db.getAuthority(), operations);
            Logger.debug(TAG, "end store data dictionary");
        } catch (RemoteException e) {
            Logger.error(TAG, e.toString());
        } catch (OperationApplicationException e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 小助手电话请求
     *
     * @param intent
     */
    public void doGetServiceTel(final Intent intent) {
        // Fetches a service phone number for the given type and returns it under the mobile extra.
        Logger.debug(TAG, "请求小助手电话逻辑处理中...");
        CommonServiceTelReqMsg msg = new CommonServiceTelReqMsg();
        msg.setType(intent.getIntExtra(IntentExtras.type, 0));
        msg.setCmd("3129");
        sendHttp(msg, new ServerResponse<CommonServiceTelRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonServiceTelRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra(IntentExtras.mobile, serverResultMessage.getTel());
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 回复好友申请
     *
     * @param intent
     */
    public void doReplyFriends(final Intent intent) {
        // Replies to a friend request from the userId extra, with the relation type and reply
        // type; only the status is broadcast.
        Logger.debug(TAG, "回复好友申请逻辑处理中...");
        CommonReplyFriendsReqMsg msg = new CommonReplyFriendsReqMsg();
        msg.setRelationType(intent.getIntExtra(IntentExtras.relationType, 0));
        msg.setUid(intent.getStringExtra(IntentExtras.userId));//对方的id
        msg.setType(intent.getIntExtra(IntentExtras.replyType, 0));
        msg.setCmd("3133");
        sendHttp(msg, new ServerResponse<CommonReplyFriendsRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonReplyFriendsRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 文件上传功能
     *
     * @param intent
     */
    public void doUploadUserImage(final Intent intent) {
        // Without a callback, the result is reported by broadcasting the Intent.
        doUploadUserImage(intent, null);
    }

    /**
     * Without a callback, the result is reported by broadcasting the Intent.
     */
    public void doUploadCaseVoice(final Intent intent) {
        doUploadCaseVoice(intent, null);
    }

    /**
     * 文件上传功能
     *
     * @param cb
     * @param intent
     */
    public void doUploadUserImage(final Intent intent, final UploadCallback cb) {
        // Uploads the file at the filePath extra. The type extra serves both as the command in the
        // request header and as a switch: "1" makes a successful upload also update the user's
        // stored avatar. With a callback the URL goes to the callback; otherwise it is broadcast
        // in the uploadUrl extra.
        final String userId = intent.getStringExtra(IntentExtras.userId);
        String filePath = intent.getStringExtra(IntentExtras.filePath);
        final String cmd = intent.getStringExtra(IntentExtras.type);
        File file = new File(filePath);
        // The image suffix is appended to the path before the name is taken, so the uploaded name
        // always ends with that suffix even when the file on disk lacks it.
        String fileName = FileUtils.getFileName(filePath + StorageUtils.imageSuffix);
        // The result of c.a on the name, lower-cased, is given to
        // MimeTypeMap.getMimeTypeFromExtension; when it is empty, or the map has no match, the
        // MIME type passed to the uploader is null.
        String head = c.a(fileName);
        String mimeType = null;
        if (!TextUtils.isEmpty(head)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(head.toLowerCase());
        }
        Uploader upload = new Uploader();
        // The upload endpoint comes from the medical.upload system property, falling back to the
        // built-in default when it is not set.
        upload.upload(1, DownloadTask.TYPE_UPLOAD, System.getProperty("medical.upload", "http://127.0.0.1:8085/medical/upload.do"), file, fileName,
                mimeType, new Uploader.UploadListener() {
                    @Override
                    public void onStart(long total) {
                        Logger.debug(TAG, "开始  " + total);
                    }

                    // Returns null, so this listener supplies no response of its own.
                    public com.nostra13.universalimageloader.core.HttpResponse getHttpResult(HttpRequest httpRequest) {
                        return null;
                    }

                    @Override
                    public void onProgressUpdate(long num, long max) {
                        Logger.debug(TAG, String.format("index=%s  max=%s", num, max));
                    }

                    @Override
                    public void onSucceed(Object url) {
                        Logger.debug(TAG, "上传成功,返回结果url= " + url.toString());
                        DBUtils db = new DBUtils(mService);
                        // For type "1" the avatar is written through DBUtils' object API into
                        // DoctorUser or PatientUser, chosen by whether the package name contains
                        // the string resource s.a or s.b. If neither matches, no row is updated.
                        if ("1".equals(cmd)) {
                            if (mService.getPackageName().contains(mService.getResources().getString(s.a))) {
                                DoctorUser u = new DoctorUser();
                                u.setUserId(userId);
                                u.setAvatar(url.toString());
                                db.update(u);
                            } else if (mService.getPackageName().contains(mService.getResources().getString(s.b))) {
                                PatientUser u = new PatientUser();
                                u.setUserId(userId);
                                u.setAvatar(url.toString());
                                db.update(u);
                            }
                        }
                        // A callback replaces the broadcast only on success; onFailed below always
                        // broadcasts, even when a callback was given.
                        if (cb != null) {
                            cb.onSucceed(url.toString());
                        } else {
                            intent.putExtra(IntentExtras.uploadUrl, url.toString());
                            intent.putExtra("business_status_code", "0");
                            mService.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onFailed() {
                        Logger.debug(TAG, "上传失败");
                        intent.putExtra("business_status_code", "1");
                        intent.putExtra("business_status_msg", "上传失败");
                        mService.sendBroadcast(intent);
                    }

                    @Override
                    public void onHttpResponse(com.nostra13.universalimageloader.core.HttpResponse response) {
                        try {
                            // Only an HTTP 200 reply has its protocol header read, and the result
                            // is just logged; errors here are printed and do not change the
                            // outcome reported to the caller.
                            if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
                                RespMessageHead oh = ServerUtil.readHeader(response.getHeaders());
                                Logger.debug(TAG, "服务器响应码：" + oh.getRes());
                                Logger.debug(TAG, "服务器响应码错误：" + oh.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public HttpRequest getHttpRequest(HttpRequest httpRequest) {
                        // Builds the same protocol header the other requests use, so the upload
                        // endpoint can authenticate it. It carries the command, the device id, a
                        // channel value read from manifest meta-data, a version string and the
                        // token.
                        ReqMessageHead oh = new ReqMessageHead();
                        oh.setCmd(cmd);
                        oh.setDev(DensityUtil.getDeviceId(getApplication()));
                        oh.setCid(AppUtils.getMetaData(getApplication(), "UMENG_CHANNEL"));
                        // Version string layout is app_type, "_0_", version code, "_", OS version;
                        // an app_type of "2" with version code 15 on OS version "9" gives
                        // "2_0_15_9".
                        oh.setVer(getApplication().getData("app_type") + "_0_" + AppUtils.getVersionCode(getApplication()) + "_" + AppUtils.getOsVersion());
                        String mobile = PrefsUtil.getString(IntentExtras.mobile, null);
                        // The token is looked up from the mobile number saved in preferences
                        // rather than from application data.
                        oh.setTok(MedicalDisplayUtils.getTokenByMobile(mService, mobile));
                        try {
                            ServerUtil.setHeader(httpRequest, oh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return httpRequest;
                    }
                });
    }


    /**
     * 文件上传功能
     *
     * @param cb
     * @param intent
     */
    public void doUploadCaseVoice(final Intent intent, final UploadCallback cb) {
        // Uploads the file at the filePath extra with the type extra as the header command. Unlike
        // doUploadUserImage, it appends no suffix and updates no local row; success goes to the
        // callback or is broadcast in uploadUrl.
        String filePath = intent.getStringExtra(IntentExtras.filePath);
        final String cmd = intent.getStringExtra(IntentExtras.type);
        File file = new File(filePath);
        // The file name is taken from the path as it is, so the MIME lookup depends on the file's
        // own name.
        String fileName = FileUtils.getFileName(filePath);
        String head = c.a(fileName);
        String mimeType = null;
        if (!TextUtils.isEmpty(head)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(head.toLowerCase());
        }
        Uploader upload = new Uploader();
        upload.upload(1, DownloadTask.TYPE_UPLOAD, System.getProperty("medical.upload", "http://127.0.0.1:8085/medical/upload.do"), file, fileName,
                mimeType, new Uploader.UploadListener() {
                    @Override
                    public void onStart(long total) {
                        Logger.debug(TAG, "开始  " + total);
                    }

                    public com.nostra13.universalimageloader.core.HttpResponse getHttpResult(HttpRequest httpRequest) {
                        return null;
                    }

                    @Override
                    public void onProgressUpdate(long num, long max) {
                        Logger.debug(TAG, String.format("index=%s  max=%s", num, max));
                    }

                    @Override
                    public void onSucceed(Object url) {
                        Logger.debug(TAG, url.toString());
                        if (cb != null) {
                            cb.onSucceed(url.toString());
                        } else {
                            intent.putExtra(IntentExtras.uploadUrl, url.toString());
                            intent.putExtra("business_status_code", "0");
                            mService.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onFailed() {
                        Logger.debug(TAG, "上传失败");
                        intent.putExtra("business_status_code", "1");
                        intent.putExtra("business_status_msg", "上传失败");
                        mService.sendBroadcast(intent);
                    }

                    @Override
                    public void onHttpResponse(com.nostra13.universalimageloader.core.HttpResponse response) {
                        try {
                            if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
                                RespMessageHead oh = ServerUtil.readHeader(response.getHeaders());
                                Logger.debug(TAG, "服务器响应码：" + oh.getRes());
                                Logger.debug(TAG, "服务器响应码错误：" + oh.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public HttpRequest getHttpRequest(HttpRequest httpRequest) {
                        ReqMessageHead oh = new ReqMessageHead();
                        oh.setCmd(cmd);
                        oh.setDev(DensityUtil.getDeviceId(getApplication()));
                        // Unlike the image upload, the last part of the version string is the
                        // fixed text "4.2" instead of the device OS version.
                        oh.setVer(getApplication().getData("app_type") + "_0_" + AppUtils.getVersionCode(getApplication()) + "_4.2");
                        // The token is read from application data, where the auto-login helpers
                        // store it, rather than looked up by mobile.
                        oh.setTok((String) getApplication().getData(IntentExtras.token));
                        try {
                            ServerUtil.setHeader(httpRequest, oh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return httpRequest;
                    }
                });
    }

    /**
     * 搜索医生
     *
     * @param intent
     */
    public void doSearchDoctorName(final Intent intent) {
        // Searches doctors by name. Every result is upserted locally for the signed-in owner
        // before being copied into the list extra.
        Logger.debug(TAG, "按名字搜索医生逻辑处理中...");
        final String owerId = intent.getStringExtra(IntentExtras.owerId);// 当前登录用户
        CommonSearchDoctorNameReqMsg msg = new CommonSearchDoctorNameReqMsg();
        msg.setName(intent.getStringExtra(IntentExtras.searchName));
        msg.setCmd("3117");
        sendHttp(msg, new ServerResponse<CommonSearchDoctorNameRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonSearchDoctorNameRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    List<DoctorOtherInfo> list1 = serverResultMessage.getList();
                    ArrayList<DoctorOtherInfo> list = new ArrayList<DoctorOtherInfo>();
                    for (DoctorOtherInfo doctor : list1) {
                        // Stored with the owner id from the Intent; when that id is null,
                        // storeOrUpdateDoctorInfo writes nothing and the doctor is only returned
                        // in the list.
                        storeOrUpdateDoctorInfo(doctor, owerId);
                        list.add(doctor);
                    }
                    intent.putExtra(IntentExtras.list, list);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 搜索医生（分页）
     *
     * @param intent
     */
    public void doNewSearchDoctorName(final Intent intent) {
        // Paged doctor search with page 1 and 20 results per page by default. Results are not
        // stored locally.
        Logger.debug(TAG, "按名字搜索医生逻辑处理中...");
        CommonNewSearchDoctorNameReqMsg msg = new CommonNewSearchDoctorNameReqMsg();
        msg.setName(intent.getStringExtra(IntentExtras.searchName));
        msg.setPage(intent.getIntExtra(IntentExtras.page, 1));
        msg.setNumber(intent.getIntExtra(IntentExtras.number, 20));
        msg.setCmd("3132");
        sendHttp(msg, new ServerResponse<CommonNewSearchDoctorNameRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonNewSearchDoctorNameRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra(IntentExtras.list, serverResultMessage.getList());
                    // The has-next-page flag is returned under the number extra, the same key that
                    // carried the page size in the request.
                    intent.putExtra(IntentExtras.number, serverResultMessage.getHasNextPage());
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }


    /**
     * 登出
     *
     * @param intent
     */
    public void doLogout(final Intent intent) {
        // Logs the user given by the userId extra out on the server; no local data is cleared
        // here.
        Logger.debug(TAG, "登出逻辑处理中...");
        CommonLogoutReqMsg msg = new CommonLogoutReqMsg();
        msg.setUid(intent.getStringExtra(IntentExtras.userId));//当前用户的id
        msg.setCmd("3118");
        sendHttp(msg, new ServerResponse<CommonLogoutRespMsg>(getApplication()) {
            @Override
            public void onServerResponse(CommonLogoutRespMsg serverResultMessage) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + serverResultMessage.getCode());
                if ("0".equals(serverResultMessage.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", serverResultMessage.getCode());
                    intent.putExtra("business_status_msg", serverResultMessage.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * Supplies the application used by sendHttp, every ServerResponse and the upload headers,
     * including the token and key stored by the login helpers.
     */
    protected abstract LoApplication getApplication();

    /**
     * Lets an upload caller receive the URL directly instead of through a broadcast; it is called
     * only on success.
     */
    public interface UploadCallback {
        void onSucceed(String result);
    }
}
