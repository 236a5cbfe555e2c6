/*
 * Turns doctor-side requests carried in Intents into HTTP calls, and reports each result by
 * broadcasting the same Intent back. Each public do* method reads its inputs from the Intent's
 * extras, fills a request message, sets a command code and passes it to the inherited sendHttp
 * with a ServerResponse callback bound to the application returned by getApplication. Most
 * callbacks handle the server code the same way. On "0" they set business_status_code to "0";
 * otherwise they copy the server's code and message into business_status_code and
 * business_status_msg, and mService then broadcasts the Intent. Some successful responses are also
 * written to local content-provider tables by the private store and save helpers, which batch
 * ContentProviderOperations and log failures instead of rethrowing them.
 */
package cn.com.zenlevio.logic.core.doctor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.c;
import android.text.TextUtils;

import cn.com.lo.application.LoApplication;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.store.bean.CaseManage;
import cn.com.zenlevio.common.store.bean.ConsultBack;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.logic.core.common.CommonLogic;
import cn.com.zenlevio.logic.network.http.handle.impl.ServerResponse;
import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorTelTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.doctor.CaseAcceptedReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.CaseAcceptedRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.ChangePhoneReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.ConsultationPatientRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorAcceptConsultReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorAcceptConsultRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorAddNumberSetReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorAddNumberSetRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorAddReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorAddRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorBackGroundReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorBackGroundRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorBaseInfoReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorBaseInfoRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorChangePwdReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorChangePwdRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorConsultingSetReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorConsultingSetRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorDeleteFriendReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorDeleteFriendRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorDisposeConsultReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorDisposeConsultRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorFriendListReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorFriendListRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorIncomeFeesReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorIncomeFeesRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorIncomeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorIncomeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorLoginReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorLoginRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorMessageSetReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorMessageSetRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorOffLineCertifiedReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorOffLineCertifiedRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorOnLineCertifiedReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorOnLineCertifiedRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorQueryBaseInfoReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorQueryBaseInfoRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorQueryMakeTelPhoneAdvisoryTimeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorQueryMakeTelPhoneAdvisoryTimeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorQueryTelPhoneAdvisoryTimeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorQueryTelPhoneAdvisoryTimeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorRegisterReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorRegisterRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorReplyAddReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorReplyAddRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorReplyConsultReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorReplyConsultRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorSatisfactionReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorSatisfactionRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorTelPhoneAdvisoryTimeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.DoctorTelPhoneAdvisoryTimeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.VerifyPhoneReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorBaseInfo;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorPatientFriendInfo;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorRelationInfo;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.TelOrderInfo;
import cn.com.zenlevio.logic.network.http.utils.FillUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 医生逻辑。
 */
public class DoctorUserLogic extends CommonLogic {

    /**
     * getClass() returns the runtime class, so a subclass logs under its own simple name rather
     * than under DoctorUserLogic.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * 注册。
     */
    public void doRegister(final Intent intent) {
        // The request is built from the mobile, password and verification-code extras. The
        // incoming Intent doubles as the reply: the callback adds to it and broadcasts it back.
        DoctorRegisterReqMsg doctorRegisterReqMsg = new DoctorRegisterReqMsg();
        doctorRegisterReqMsg.setMobile(intent.getStringExtra(IntentExtras.mobile));
        doctorRegisterReqMsg.setPwd(intent.getStringExtra(IntentExtras.password));
        doctorRegisterReqMsg.setVerCode(intent.getStringExtra(IntentExtras.verifyCode));
        doctorRegisterReqMsg.setCmd("1100");
        sendHttp(doctorRegisterReqMsg, new ServerResponse<DoctorRegisterRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorRegisterRespMsg mode) {
                // No response code is checked here. Whatever uid the response holds, possibly
                // null, is added as IntentExtras.userId and the Intent is broadcast in every case.
                String reqUserId = mode.getUid();
                intent.putExtra(IntentExtras.userId, reqUserId);
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 登录。
     */
    public void doLogin(final Intent intent) {
        // doLogin and doNewLogin differ only in their command code. Both delegate to login, which
        // fills in the credentials and handles the response.
        Logger.debug(TAG, "登录逻辑处理中...");
        DoctorLoginReqMsg doctorLoginReqMsg = new DoctorLoginReqMsg();
        doctorLoginReqMsg.setCmd("1101");
        login(intent, doctorLoginReqMsg);
    }

    /**
     * 登录。
     */
    public void doNewLogin(final Intent intent) {
        Logger.debug(TAG, "登录逻辑处理中...");
        DoctorLoginReqMsg doctorLoginReqMsg = new DoctorLoginReqMsg();
        // Same flow as doLogin with its own command code.
        doctorLoginReqMsg.setCmd("1102");
        login(intent, doctorLoginReqMsg);
    }

    /**
     * Shared body of both login entry points; the caller must already have set the command code.
     * The password extra is sent in the request's code field.
     */
    private void login(final Intent intent, DoctorLoginReqMsg doctorLoginReqMsg) {
        // mobile is captured as final so the asynchronous callback can store it once the response
        // arrives.
        final String mobile = intent.getStringExtra(IntentExtras.mobile);
        doctorLoginReqMsg.setMobile(mobile);
        doctorLoginReqMsg.setCode(intent.getStringExtra(IntentExtras.password));
        sendHttp(doctorLoginReqMsg, new ServerResponse<DoctorLoginRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorLoginRespMsg mode) {
                // On success the order is: remember the mobile in preferences, persist the User
                // and DoctorUser rows, then attach token, key and, when info is present, uid and
                // approval state before broadcasting.
                if("0".equals(mode.getCode())) {
                    PrefsUtil.putString2(IntentExtras.mobile, mobile);

                    // saveOrUpdateData catches its own exceptions, so a local storage failure is
                    // only logged and the broadcast still reports code "0".
                    saveOrUpdateData(mode, mobile);

                    intent.putExtra(IntentExtras.token, mode.getToken());
                    intent.putExtra(IntentExtras.key, mode.getKey());
                    intent.putExtra("business_status_code", "0");
                    DoctorBaseInfo info = mode.getInfo();
                    // When info is absent, userId and approved are simply not added, while token
                    // and key still are.
                    if (null != info) {
                        intent.putExtra(IntentExtras.userId, info.getUid());
                        intent.putExtra(IntentExtras.approved, info.getApproved());
                    }
                    intent.putExtra("business_status_code", "0");
                } else {
                    // The server's code and message are forwarded verbatim, so the receiver can
                    // branch on the code or display the message.
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 添加医生(发起添加医生好友)。
     */
    public void doAddDoctor(final Intent intent) {
        Logger.debug(TAG, "添加医生逻辑处理中...");
        DoctorAddReqMsg doctorAddReqMsg = new DoctorAddReqMsg();
        // The target doctor's id and the greeting message go straight from the extras into the
        // request.
        doctorAddReqMsg.setUid(intent.getStringExtra(IntentExtras.userId));
        doctorAddReqMsg.setMsg(intent.getStringExtra(IntentExtras.msg));
        doctorAddReqMsg.setCmd("1110");
        sendHttp(doctorAddReqMsg, new ServerResponse<DoctorAddRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorAddRespMsg mode) {
                // As in doRegister, the applyId is added without checking the response code, so a
                // failed request still broadcasts with whatever applyId the response holds.
                String applyId = mode.getApplyId();
                intent.putExtra(IntentExtras.applyId, applyId);
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 回复添加医生(好友请求)。
     */
    public void doReplyAddDoctor(final Intent intent) {
        Logger.debug(TAG, "回复加医生逻辑处理中...");
        DoctorReplyAddReqMsg doctorReplyAddReqMsg = new DoctorReplyAddReqMsg();
        // userId is final because the callback reuses it for the local relation row.
        final String userId = intent.getStringExtra(IntentExtras.userId);
        doctorReplyAddReqMsg.setUid(userId);
        // The reply type defaults to 0 when the addType extra is missing. Only type 1 creates a
        // local contact row below.
        doctorReplyAddReqMsg.setType(intent.getIntExtra(IntentExtras.addType, 0));
        doctorReplyAddReqMsg.setCmd("1112");
        sendHttp(doctorReplyAddReqMsg, new ServerResponse<DoctorReplyAddRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorReplyAddRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    // A new DBUtils is created per call here, unlike the batch helpers further
                    // down, which use DBUtils.getInstance.
                    DBUtils dbUtils = new DBUtils(mService);
                    ContactRelation condition = new ContactRelation();
                    condition.setUserId(userId);
                    condition.setGroupType(1);
                    // A ContactRelation with this userId and group type 1 is inserted only when
                    // the reply type is 1 and dbUtils.query returns null for that probe. Repeated
                    // accept replies therefore do not add a second row.
                    if (1 == doctorReplyAddReqMsg.getType() && null == dbUtils.query(condition)) {
                        dbUtils.insert(condition);
                    }
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 请求好友列表(医生)。
     */
    public void doFriendListDoctor(final Intent intent) {
        Logger.debug(TAG, "请求医生好友列表逻辑处理中...");
        // ownerId scopes the cached friend rows to the logged-in user. If it is empty,
        // storeOrUpdateContactListData writes nothing.
        final String owerId = intent.getStringExtra(IntentExtras.ownerId);
        DoctorFriendListReqMsg doctorFriendListReqMsg = new DoctorFriendListReqMsg();
        // The request id is fixed at "0"; nothing from the Intent goes into this request.
        doctorFriendListReqMsg.setId("0");
        doctorFriendListReqMsg.setCmd("1113");
        sendHttp(doctorFriendListReqMsg, new ServerResponse<DoctorFriendListRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorFriendListRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    // The status is set to "0" before storing, and storage errors are only logged.
                    // The receiver can therefore see success even when the local cache was not
                    // refreshed.
                    storeOrUpdateContactListData(mode, owerId);
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 删除好友(医生)。
     */
    public void doDeleteFriendtDoctor(final Intent intent) {
        Logger.debug(TAG, "医生删除好友逻辑处理中...");
        DoctorDeleteFriendReqMsg doctorDeleteFriendReqMsg = new DoctorDeleteFriendReqMsg();
        // Only the server is asked to remove the friend; no local row is deleted here. The owner's
        // ContactRelation rows are rebuilt the next time doFriendListDoctor succeeds.
        doctorDeleteFriendReqMsg.setUid(intent.getStringExtra(IntentExtras.userId));
        doctorDeleteFriendReqMsg.setCmd("1114");
        sendHttp(doctorDeleteFriendReqMsg, new ServerResponse<DoctorDeleteFriendRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorDeleteFriendRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询个人基本信息。
     */
    public void doQueryBaseInfo(final Intent intent) {
        Logger.debug(TAG, "查询个人基本信息逻辑处理中...");
        // The query result is neither copied into the Intent nor stored; receivers learn only the
        // status code and message.
        DoctorQueryBaseInfoReqMsg doctorQueryBaseInfoReqMsg = new DoctorQueryBaseInfoReqMsg();
        doctorQueryBaseInfoReqMsg.setCmd("1103");
        sendHttp(doctorQueryBaseInfoReqMsg, new ServerResponse<DoctorQueryBaseInfoRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorQueryBaseInfoRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改个人基本信息。
     */
    public void doChangeBaseInfo(final Intent intent) {
        Logger.debug(TAG, "修改个人基本信息逻辑处理中...");
        // The integer extras use -1 to mean "not supplied", and such fields are left unset on
        // DoctorBaseInfo. For example, with no satisfaction extra, openEvaluation stays unset,
        // while a job extra of 3 sets level to 3.
        final int level = intent.getIntExtra(IntentExtras.job, -1);
        final int education = intent.getIntExtra(IntentExtras.education, -1);
        final int medicineYears = intent.getIntExtra(IntentExtras.period, -1);
        final int openEvaluation = intent.getIntExtra(IntentExtras.satisfaction, -1);
        DoctorBaseInfoReqMsg doctorAddReqMsg = new DoctorBaseInfoReqMsg();
        DoctorBaseInfo doctorBaseInfo = new DoctorBaseInfo();

        // Missing string extras arrive as null and are copied onto the bean unchanged.
        doctorBaseInfo.setRealName(intent.getStringExtra(IntentExtras.name));
        doctorBaseInfo.setHead(intent.getStringExtra(IntentExtras.head));
        doctorBaseInfo.setDepartment(intent.getStringExtra(IntentExtras.department));
        doctorBaseInfo.setHospital(intent.getStringExtra(IntentExtras.doctorHospital));
        doctorBaseInfo.setExpert(intent.getStringExtra(IntentExtras.expert));
        doctorBaseInfo.setIntro(intent.getStringExtra(IntentExtras.intro));
        // The image list is taken as a String array extra; when it is absent the bean's images
        // stay null.
        doctorBaseInfo.setImages(intent.getStringArrayExtra(IntentExtras.images));
        if (-1 != level) {
            doctorBaseInfo.setLevel(level);
        }
        if (-1 != education) {
            doctorBaseInfo.setEducation(education);
        }
        if (-1 != medicineYears) {
            doctorBaseInfo.setMedicineYears(medicineYears);
        }
        if (-1 != openEvaluation) {
            doctorBaseInfo.setOpenEvaluation(openEvaluation);
        }
        doctorAddReqMsg.setInfo(doctorBaseInfo);

        doctorAddReqMsg.setCmd("1104");
        sendHttp(doctorAddReqMsg, new ServerResponse<DoctorBaseInfoRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorBaseInfoRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    // The local profile is updated from the returned info, not from the request.
                    // Its uid fills both user_id and ower_id, and a null info makes
                    // updatePersonalBaseInfo do nothing.
                    updatePersonalBaseInfo(mode.getInfo(), null != mode.getInfo() ? mode.getInfo().getUid() : null);

                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改密码。
     */
    public void doChangePwd(final Intent intent) {
        Logger.debug(TAG, "修改密码逻辑处理中...");
        DoctorChangePwdReqMsg doctorChangePwdReqMsg = new DoctorChangePwdReqMsg();
        // Both passwords pass straight from the extras to the request, and nothing is stored
        // locally on success.
        doctorChangePwdReqMsg.setNewPwd(intent.getStringExtra(IntentExtras.newPassword));
        doctorChangePwdReqMsg.setOldPwd(intent.getStringExtra(IntentExtras.password));
        doctorChangePwdReqMsg.setCmd("1105");
        sendHttp(doctorChangePwdReqMsg, new ServerResponse<DoctorChangePwdRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorChangePwdRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改病例咨询和电话咨询。
     */
    public void doChangeConsultingSet(final Intent intent) {
        Logger.debug(TAG, "修改病例咨询和电话咨询逻辑处理中...");
        // userId selects the ConsultBack row that is updated after a successful response.
        final String userId = intent.getStringExtra(IntentExtras.userId);
        final DoctorConsultingSetReqMsg reqMsg = new DoctorConsultingSetReqMsg();

        // consultType chooses the local column group: 1 for case consultation, 2 for phone
        // consultation. Any other value still reaches the server but changes nothing locally. The
        // integer extras default to 0.
        reqMsg.setType(intent.getIntExtra(IntentExtras.consultType, 0));
        reqMsg.setOpen(intent.getIntExtra(IntentExtras.consultOpen, 0));
        reqMsg.setCharge(intent.getIntExtra(IntentExtras.consultCharge, 0));
        reqMsg.setFee(intent.getIntExtra(IntentExtras.fee, 0));

        reqMsg.setCmd("1106");
        sendHttp(reqMsg, new ServerResponse<DoctorConsultingSetRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorConsultingSetRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    // The request, not the response, supplies the stored values, so the local row
                    // mirrors what was sent once the server accepts it.
                    if (reqMsg.getType() == 1) {
                        storeOrUpdateConsult(reqMsg, userId, 1);
                    } else if (reqMsg.getType() == 2) {
                        storeOrUpdateConsult(reqMsg, userId, 2);
                    }
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改消息设置。
     */
    public void doMessageSet(final Intent intent) {
        Logger.debug(TAG, "修改消息设置逻辑处理中...");
        final String userId = intent.getStringExtra(IntentExtras.userId);
        final DoctorMessageSetReqMsg reqMsg = new DoctorMessageSetReqMsg();

        // Message settings carry a free count in addition to open, charge and fee. All four
        // default to 0 when their extras are missing.
        reqMsg.setOpen(intent.getIntExtra(IntentExtras.consultOpen, 0));
        reqMsg.setCharge(intent.getIntExtra(IntentExtras.consultCharge, 0));
        reqMsg.setFreeNum(intent.getIntExtra(IntentExtras.consultFreeNum, 0));
        reqMsg.setFee(intent.getIntExtra(IntentExtras.fee, 0));

        reqMsg.setCmd("1107");
        sendHttp(reqMsg, new ServerResponse<DoctorMessageSetRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorMessageSetRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    // Type 4 makes storeOrUpdateConsult fill the msg_* columns from this request.
                    storeOrUpdateConsult(reqMsg, userId, 4);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    protected LoApplication getApplication() {
        // Looks up the "application_doctor" entry in the inherited applications map. Every
        // ServerResponse in this class is built with it, and if the entry is missing, null is
        // passed.
        return applications.get("application_doctor");
    }

    /**
     * 查询医生咨询后台。
     */
    public void doQueryDoctorConsultingBack(final Intent intent) {
        Logger.debug(TAG, "查询咨询后台逻辑处理中...");
        DoctorBackGroundReqMsg doctorBackGroundReqMsg = new DoctorBackGroundReqMsg();
        doctorBackGroundReqMsg.setCmd("1108");
        sendHttp(doctorBackGroundReqMsg, new ServerResponse<DoctorBackGroundRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorBackGroundRespMsg mode) {
                if("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    // The server's info object is handed to the receiver under doctorSelfInfo and
                    // is not stored locally.
                    intent.putExtra(IntentExtras.doctorSelfInfo, mode.getInfo());
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生受理咨询。
     */
    public void doDoctorAcceptConsult(final Intent intent) {
        Logger.debug(TAG, "医生受理咨询逻辑处理中...");
        final DoctorAcceptConsultReqMsg doctorAcceptConsultReqMsg = new DoctorAcceptConsultReqMsg();
        // The consultNumber extra identifies the consultation. On success the response's accept
        // form is returned under the literal key "ConsulationAcceptanceInfo".
        doctorAcceptConsultReqMsg.setConsulationNumber(intent.getStringExtra(IntentExtras.consultNumber));
        doctorAcceptConsultReqMsg.setCmd("1115");
        sendHttp(doctorAcceptConsultReqMsg, new ServerResponse<DoctorAcceptConsultRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorAcceptConsultRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    intent.putExtra("ConsulationAcceptanceInfo", mode.getAcceptForm());
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生处理咨询。
     */
    public void doDoctorDisposeConsult(final Intent intent) {
        Logger.debug(TAG, "医生处理咨询逻辑处理中...");
        final DoctorDisposeConsultReqMsg doctorDisposeConsultReqMsg = new DoctorDisposeConsultReqMsg();
        doctorDisposeConsultReqMsg.setConsulationNumber(intent.getStringExtra(IntentExtras.consultNumber));
        // The type defaults to 0 when absent, and the info text is sent unchanged.
        doctorDisposeConsultReqMsg.setType(intent.getIntExtra(IntentExtras.type, 0));
        doctorDisposeConsultReqMsg.setInfo(intent.getStringExtra(IntentExtras.info));
        doctorDisposeConsultReqMsg.setCmd("1116");
        sendHttp(doctorDisposeConsultReqMsg, new ServerResponse<DoctorDisposeConsultRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorDisposeConsultRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生回复咨询。
     */
    public void doDoctorReplyConsult(final Intent intent) {
        Logger.debug(TAG, "医生回复咨询逻辑处理中...");
        final DoctorReplyConsultReqMsg doctorReplyConsultReqMsg = new DoctorReplyConsultReqMsg();
        doctorReplyConsultReqMsg.setConsulationNumber(intent.getStringExtra(IntentExtras.consultNumber));
        // The three answer extras are sent as separate fields, and missing ones are null. On
        // success the completed form comes back under "ConsulationCompleteInfo".
        doctorReplyConsultReqMsg.setAnswerOne(intent.getStringExtra(IntentExtras.answerOne));
        doctorReplyConsultReqMsg.setAnswerTwo(intent.getStringExtra(IntentExtras.answerTwo));
        doctorReplyConsultReqMsg.setAnswerThree(intent.getStringExtra(IntentExtras.answerThree));
        doctorReplyConsultReqMsg.setCmd("1117");
        sendHttp(doctorReplyConsultReqMsg, new ServerResponse<DoctorReplyConsultRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorReplyConsultRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("ConsulationCompleteInfo", mode.getForm());
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生上传资质认证(线上)。
     */
    public void doDoctorOnLineCertified(final Intent intent) {
        Logger.debug(TAG, "医生上传线上资质认证...");
        final DoctorOnLineCertifiedReqMsg doctorOnLineCertifiedReqMsg = new DoctorOnLineCertifiedReqMsg();
        // The work-card image and the medical licence are sent as the string extras supplied by
        // the caller.
        doctorOnLineCertifiedReqMsg.setWorkCardImg(intent.getStringExtra(IntentExtras.workCardImg));
        doctorOnLineCertifiedReqMsg.setMedicalLicense(intent.getStringExtra(IntentExtras.medicalLicense));
        doctorOnLineCertifiedReqMsg.setCmd("1120");
        sendHttp(doctorOnLineCertifiedReqMsg, new ServerResponse<DoctorOnLineCertifiedRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorOnLineCertifiedRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生上传资质认证(线下)。
     */
    public void doDoctorOffLineCertified(final Intent intent) {
        Logger.debug(TAG, "医生上传线下资质认证...");
        final DoctorOffLineCertifiedReqMsg doctorOffLineCertifiedReqMsg = new DoctorOffLineCertifiedReqMsg();
        doctorOffLineCertifiedReqMsg.setHospital(intent.getStringExtra(IntentExtras.doctorHospital));
        doctorOffLineCertifiedReqMsg.setDepartmentPhone(intent.getStringExtra(IntentExtras.departmentPhone));
        doctorOffLineCertifiedReqMsg.setName(intent.getStringExtra(IntentExtras.name));
        doctorOffLineCertifiedReqMsg.setDepartment(intent.getStringExtra(IntentExtras.department));
        // Title and gender default to 0 when their extras are missing; the text fields may be
        // null.
        doctorOffLineCertifiedReqMsg.setTitle(intent.getIntExtra(IntentExtras.title, 0));
        doctorOffLineCertifiedReqMsg.setGender(intent.getIntExtra(IntentExtras.gender, 0));
        doctorOffLineCertifiedReqMsg.setCmd("1121");
        sendHttp(doctorOffLineCertifiedReqMsg, new ServerResponse<DoctorOffLineCertifiedRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorOffLineCertifiedRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 修改门诊加号设置。
     */
    public void doAddNumberConsultingSet(final Intent intent) {
        Logger.debug(TAG, "修改医生加号设置...");
        final String userId = intent.getStringExtra(IntentExtras.userId);
        // listObject is expected to hold a JSON array of ClinicTimeInfo. When it is null or empty,
        // the request's times stay unset and clinic_open_times is not written locally.
        final String listObject = intent.getStringExtra(IntentExtras.listObject);
        Gson gson = new Gson();

        final DoctorAddNumberSetReqMsg reqMsg = new DoctorAddNumberSetReqMsg();
        reqMsg.setOpen(intent.getIntExtra(IntentExtras.consultOpen, 0));
        reqMsg.setCharge(intent.getIntExtra(IntentExtras.consultCharge, 0));
        // The common fee is read from the fee extra and the expert fee from the consultFreeNum
        // extra, so callers must put the expert fee under that key.
        reqMsg.setCommonFee(intent.getIntExtra(IntentExtras.fee, 0));
        reqMsg.setExpertFee(intent.getIntExtra(IntentExtras.consultFreeNum, 0));

        if (!TextUtils.isEmpty(listObject)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ClinicTimeInfo objects rather than generic maps. Malformed JSON makes fromJson throw
            // before any request is sent.
            Type type = new TypeToken<List<ClinicTimeInfo>>() {
            }.getType();
            ArrayList<ClinicTimeInfo> list = gson.fromJson(listObject,
                    type);

            reqMsg.setTimes(list);
        }

        reqMsg.setCmd("1119");
        sendHttp(reqMsg, new ServerResponse<DoctorAddNumberSetRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorAddNumberSetRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    // Type 3 stores the add-number fields, along with the times list re-serialised
                    // as JSON.
                    storeOrUpdateConsult(reqMsg, userId, 3);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 请求医生满意度指标。
     */
    public void doSatisfaction(final Intent intent) {
        Logger.debug(TAG, "医生满意度查询...");
        final DoctorSatisfactionReqMsg msg = new DoctorSatisfactionReqMsg();
        // The satisfaction type defaults to 0 when the type extra is missing.
        msg.setSatisfyType(intent.getIntExtra(IntentExtras.type, 0));
        msg.setCmd("1122");
        sendHttp(msg, new ServerResponse<DoctorSatisfactionRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorSatisfactionRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    List infos = mode.getInfos();

                    if (null != infos && infos.size() > 0) {
                        int length = infos.size();

                        // Intent has no putExtra overload for List, so the items are copied into
                        // an ArrayList, which is accepted through the Serializable overload.
                        ArrayList list = new ArrayList();
                        for(int i = 0; i<length; i++) {
                            list.add(infos.get(i));
                        }
                        intent.putExtra(IntentExtras.listObject, list);
                        intent.putExtra("business_status_code", "0");
                    } else {
                        // When the list is null or empty, only a message is added and this
                        // callback sets no business_status_code, so in this case the broadcast
                        // Intent carries no status code at all.
                        intent.putExtra("business_status_msg", "还没有满意度信息");
                    }
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生添加电话咨询时间。
     */
    public void doSetTelPhoneAdvisoryTime(final Intent intent) {
        Logger.debug(TAG, "设置电话咨询时间...");
        final DoctorTelPhoneAdvisoryTimeReqMsg msg = new DoctorTelPhoneAdvisoryTimeReqMsg();
        // The schedule fields come straight from the extras: integers default to 0 and strings may
        // be null. The server alone decides what the combination means.
        msg.setType(intent.getIntExtra(IntentExtras.type, 0));
        msg.setWeekType(intent.getIntExtra(IntentExtras.weekType, 0));
        msg.setWeek(intent.getStringExtra(IntentExtras.week));
        msg.setDayType(intent.getIntExtra(IntentExtras.dateType, 0));
        msg.setBeginTime(intent.getStringExtra(IntentExtras.beginTime));
        msg.setEndTime(intent.getStringExtra(IntentExtras.endTime));
        msg.setCmd("1124");
        sendHttp(msg, new ServerResponse<DoctorTelPhoneAdvisoryTimeRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorTelPhoneAdvisoryTimeRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询医生设置的电话咨询时间。
     */
    public void doQueryTelPhoneAvisoryTime(final Intent intent) {
        Logger.debug(TAG, "医生请求电话咨询时间管理...");
        final DoctorQueryTelPhoneAdvisoryTimeReqMsg msg = new DoctorQueryTelPhoneAdvisoryTimeReqMsg();
        msg.setCmd("1125");
        sendHttp(msg, new ServerResponse<DoctorQueryTelPhoneAdvisoryTimeRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorQueryTelPhoneAdvisoryTimeRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    List<DoctorTelTimeInfo> telOpenTimes = mode.getTelOpenTimes();
                    if (null != telOpenTimes && telOpenTimes.size() > 0) {

                        // The copy into an ArrayList serves the same putExtra need as in
                        // doSatisfaction.
                        ArrayList<DoctorTelTimeInfo> list = new ArrayList<DoctorTelTimeInfo>();
                        for (DoctorTelTimeInfo info : telOpenTimes) {
                            list.add(info);
                        }

                        intent.putExtra(IntentExtras.listObject, list);
                        intent.putExtra("business_status_code", "0");
                    } else {
                        // The empty case adds only a message, as in doSatisfaction, so no status
                        // code is set.
                        intent.putExtra("business_status_msg", "您还没有设置电话咨询时间");
                    }
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询医生某时间电话咨询。
     */
    public void doQueryMakeTelPhoneAvisoryTime(final Intent intent) {
        Logger.debug(TAG, "医生请求某时段已经预约的电话咨询...");
        final DoctorQueryMakeTelPhoneAdvisoryTimeReqMsg msg = new DoctorQueryMakeTelPhoneAdvisoryTimeReqMsg();
        // The date, day type and begin and end times together define the window whose bookings are
        // requested.
        msg.setDate(intent.getStringExtra(IntentExtras.date));
        msg.setDayType(intent.getIntExtra(IntentExtras.dateType, 0));
        msg.setBeginTime(intent.getStringExtra(IntentExtras.beginTime));
        msg.setEndTime(intent.getStringExtra(IntentExtras.endTime));
        msg.setCmd("1126");
        sendHttp(msg, new ServerResponse<DoctorQueryMakeTelPhoneAdvisoryTimeRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorQueryMakeTelPhoneAdvisoryTimeRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    ArrayList<TelOrderInfo> orders = mode.getOrders();
                    if (null != orders && orders.size() > 0) {

                        // getOrders already returns an ArrayList, so it is put into the Intent
                        // directly without copying.
                        intent.putExtra(IntentExtras.listObject, orders);
                        intent.putExtra("business_status_code", "0");
                    } else {
                        intent.putExtra("business_status_msg", "当前时段还没有患者预约电话咨询");
                    }
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生查询咨询过的患者列表。
     */
    public void doQueryConsultationPatient(final Intent intent) {
        Logger.debug(TAG, "医生查询咨询过的患者列表...");
        // ownerId must be non-empty; otherwise storeOrUpdateCaseManage only logs an error.
        final String owerId = intent.getStringExtra(IntentExtras.ownerId);
        // The request carries nothing but the command code, so a plain BusinessInfors is sent.
        BusinessInfors msg = new BusinessInfors();
        msg.setCmd("1130");
        sendHttp(msg, new ServerResponse<ConsultationPatientRespMsg>(getApplication()) {
            public void onServerResponse(final ConsultationPatientRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    // The local patient list is refreshed before the status is set, and storage
                    // failures are only logged.
                    storeOrUpdateCaseManage(mode.getList(), owerId);
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生查询已受理的病例。
     */
    public void doQueryCaseHasBeenAccepted(final Intent intent) {
        Logger.debug(TAG, "医生查询已受理的病例...");
        // userId is both the patient id sent to the server and the user_id stored on every
        // returned case row.
        final String owerId = intent.getStringExtra(IntentExtras.ownerId);
        final String userId = intent.getStringExtra(IntentExtras.userId);
        CaseAcceptedReqMsg msg = new CaseAcceptedReqMsg();
        msg.setCmd("1129");
        msg.setPatientId(userId);
        sendHttp(msg, new ServerResponse<CaseAcceptedRespMsg>(getApplication()) {
            public void onServerResponse(final CaseAcceptedRespMsg mode) {
                if ("0".equals(mode.getCode())) {
                    // The status "0" is added before storing. storeOrUpdateCase turns away a null
                    // list or an empty id with only a log entry.
                    intent.putExtra("business_status_code", "0");
                    storeOrUpdateCase(mode.getList(), userId, owerId);
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生验证旧手机号。
     */
    public void doVerifyPhone(final Intent intent) {
        Logger.debug(TAG, "医生验证旧手机号...");
        final String owerId = intent.getStringExtra(IntentExtras.ownerId);
        // The mobile and verification code go into the request. The generic BusinessResult
        // response is enough because only its code and message are read.
        final String mobile = intent.getStringExtra(IntentExtras.mobile);
        final String verifyCode = intent.getStringExtra(IntentExtras.verifyCode);
        VerifyPhoneReqMsg msg = new VerifyPhoneReqMsg();
        msg.setCmd("1127");
        msg.setMobile(mobile);
        msg.setCode(verifyCode);
        sendHttp(msg, new ServerResponse<BusinessResult>(getApplication()) {
            public void onServerResponse(final BusinessResult mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生更换绑定手机号。
     */
    public void doChangePhoneNumber(final Intent intent) {
        Logger.debug(TAG, "医生更换绑定手机号...");
        final String owerId = intent.getStringExtra(IntentExtras.ownerId);
        // Same request shape as doVerifyPhone with a different command code. Nothing is stored
        // locally, including the new mobile and the preference saved at login.
        final String mobile = intent.getStringExtra(IntentExtras.mobile);
        final String verifyCode = intent.getStringExtra(IntentExtras.verifyCode);
        ChangePhoneReqMsg msg = new ChangePhoneReqMsg();
        msg.setCmd("1128");
        msg.setMobile(mobile);
        msg.setCode(verifyCode);
        sendHttp(msg, new ServerResponse<BusinessResult>(getApplication()) {
            public void onServerResponse(final BusinessResult mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 查询是否跳转手机认证。
     */
    public void doJumpVerify(final Intent intent) {
        // The request is only the command code, and the receiver decides from business_status_code
        // alone.
        BusinessInfors msg = new BusinessInfors();
        msg.setCmd("1131");
        sendHttp(msg, new ServerResponse<BusinessResult>(getApplication()) {
            public void onServerResponse(final BusinessResult mode) {
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 获取医生账户收入列表。
     */
    public void doGetIncomeList(final Intent intent) {
        Logger.debug(TAG, "获取医生收入列表逻辑处理中...");
        final DoctorIncomeReqMsg doctorIncomeReqMsg = new DoctorIncomeReqMsg();
        doctorIncomeReqMsg.setCmd("1132");
        sendHttp(doctorIncomeReqMsg, new ServerResponse<DoctorIncomeRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorIncomeRespMsg mode) {
                // The server code is logged before branching, which helps trace income queries.
                Logger.debug(TAG, "服务器响应回调，响应码：" + mode.getCode());
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    // The income list is forwarded to the receiver as returned, with no local
                    // storage.
                    intent.putExtra(IntentExtras.listObject, mode.getList());
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 医生查询月消费明细。
     */
    public void doMonthIncomeFees(final Intent intent) {
        Logger.debug(TAG, "患者查询月消费明细逻辑处理中...");
        final DoctorIncomeFeesReqMsg doctorIncomeReqMsg = new DoctorIncomeFeesReqMsg();
        // The month is read from the period extra as a String, while doChangeBaseInfo reads the
        // same key as an int.
        doctorIncomeReqMsg.setMonth(intent.getStringExtra(IntentExtras.period));
        doctorIncomeReqMsg.setCmd("1133");
        sendHttp(doctorIncomeReqMsg, new ServerResponse<DoctorIncomeFeesRespMsg>(getApplication()) {
            public void onServerResponse(final DoctorIncomeFeesRespMsg mode) {
                Logger.debug(TAG, "服务器响应回调，响应码：" + mode.getCode());
                if ("0".equals(mode.getCode())) {
                    intent.putExtra("business_status_code", "0");
                    // The monthly detail list is forwarded as returned, with no local storage.
                    intent.putExtra(IntentExtras.listObject, mode.getList());
                } else {
                    intent.putExtra("business_status_code", mode.getCode());
                    intent.putExtra("business_status_msg", mode.getMsg());
                }
                mService.sendBroadcast(intent);
            }
        });
    }

    /**
     * 存储或更新已接收的病例。
     *
     * @param ownerId 当前用户ID
     */
    private void storeOrUpdateCase(final List<CaseHistoryInfo> caseHistoryList, final String userId,
                                   final String ownerId) {
        // The guards run in order: null list, empty userId, empty ownerId. The first check that
        // fails logs a message and nothing is written.
        if (null == caseHistoryList) {
            Logger.error(TAG, "服务器无数据返回,存储或更新病例数据失败!");
        } else if (TextUtils.isEmpty(userId)) {
            Logger.error(TAG, "用户ID为空,存储或更新病例数据失败!");
        } else if (TextUtils.isEmpty(ownerId)) {
            Logger.error(TAG, "当前登录用户ID为空,存储或更新病例数据失败!");
        } else {
            try {
                ArrayList<ContentProviderOperation> operationList
                        = new ArrayList<ContentProviderOperation>();
                // The shared DBUtils instance supplies both the table URI and the provider
                // authority for the batch.
                DBUtils dbUtils = DBUtils.getInstance(mService);
                Uri uri = dbUtils.getUri(CaseHistory.class);
                // The target is the CaseHistory URI unless c.e() returns true, in which case the
                // LiverCaseHistory URI is used for every row in this batch.
                if (c.e()) {
                    uri = dbUtils.getUri(LiverCaseHistory.class);
                }

                Iterator<CaseHistoryInfo> iterator = caseHistoryList.iterator();
                while (iterator.hasNext()) {
                    CaseHistoryInfo info = iterator.next();
                    ContentValues values = new ContentValues();

                    // FillUtils copies the case fields first, then user_id and ower_id are added,
                    // so each row is tied to this patient and to the logged-in doctor.
                    FillUtils.fillCaseHistoryInfoValue(values, info);
                    values.put("user_id", userId);
                    values.put("ower_id", ownerId);

                    // A row is identified by consult_id, user_id and ower_id together, so the same
                    // consultation cached under another owner is a separate row.
                    String where = "consult_id =? AND user_id =? AND ower_id =? ";
                    String[] selectionArgs = new String[]{info.getConsultId(), userId, ownerId};
                    // Existence is queried now, before the batch runs. Two list entries with the
                    // same consult_id therefore both see the pre-batch state and get the same kind
                    // of operation.
                    if (MedicalDisplayUtils.existsWithSelection(mService, uri, where, selectionArgs)) {
                        operationList.add(ContentProviderOperation
                                .newUpdate(uri)
                                .withSelection(where, selectionArgs)
                                .withValues(values)
                                .build());
                    } else {
                        operationList.add(ContentProviderOperation.newInsert(uri)
                                .withValues(values)
                                .build());
                    }
                }

                /**
                 * 批量操作。
                 */
                mService.getContentResolver().applyBatch(dbUtils.getAuthority(), operationList);
            } catch (Exception ex) {
                // Any exception, from the existence checks or from applyBatch, is logged by
                // message only. The caller has already set status "0" by this point.
                Logger.error(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 存储或更新已咨询的患者列表。
     *
     * @param ownerId 当前用户ID
     */
    private void storeOrUpdateCaseManage(final List<DoctorPatientFriendInfo> doctorPatientFriendInfoList,
                                         final String ownerId) {
        // As in storeOrUpdateCase, a null list or an empty ownerId only logs and writes nothing.
        if (null == doctorPatientFriendInfoList) {
            Logger.error(TAG, "服务器无数据返回,存储或更新患者管理数据失败!");
        } else if (TextUtils.isEmpty(ownerId)) {
            Logger.error(TAG, "当前登录用户ID为空,存储或更新患者管理数据失败!");
        } else {
            try {
                ArrayList<ContentProviderOperation> operationList
                        = new ArrayList<ContentProviderOperation>();
                DBUtils dbUtils = DBUtils.getInstance(mService);
                Uri uri = dbUtils.getUri(CaseManage.class);

                // The delete is queued first, so it runs before every update and insert that
                // follows in the batch.
                operationList.add(ContentProviderOperation.newDelete(uri)
                        .withSelection("user_id =? OR ower_id =? ", new String[]{"", ""}).build());

                Iterator<DoctorPatientFriendInfo> iterator = doctorPatientFriendInfoList.iterator();
                while (iterator.hasNext()) {
                    DoctorPatientFriendInfo info = iterator.next();

                    // Each patient row stores the patient id, owner id, name and avatar; other
                    // CaseManage columns are not touched here.
                    ContentValues valuesIn = new ContentValues();
                    valuesIn.put("user_id", info.getPatientId());
                    valuesIn.put("ower_id", ownerId);
                    valuesIn.put("name", info.getName());
                    valuesIn.put("avatar", info.getHead());

                    // The row for this patient and owner is updated in place if it exists, and
                    // inserted otherwise, checked one patient at a time before the batch runs.
                    if (MedicalDisplayUtils.existsForUser(mService, uri, info.getPatientId(), ownerId)) {
                        operationList.add(ContentProviderOperation.newUpdate(uri)
                                .withSelection("user_id =? AND ower_id =? ",
                                        new String[]{info.getPatientId(), ownerId})
                                .withValues(valuesIn)
                                .build());
                    } else {
                        operationList.add(ContentProviderOperation.newInsert(uri)
                                .withValues(valuesIn)
                                .build());
                    }

                }

                /**
                 * 批量操作
                 */
                mService.getContentResolver().applyBatch(dbUtils.getAuthority(), operationList);
            } catch (Exception ex) {
                // As elsewhere, the error is only logged and the broadcast in
                // doQueryConsultationPatient still goes out.
                Logger.error(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 编辑医生基本信息。
     *
     * @param info   要保存的详细信息
     * @param userId 用户ID
     */
    private void updatePersonalBaseInfo(final DoctorBaseInfo info,
                                        final String userId) {
        if (null != info) {
            // The write is skipped when info is null. Otherwise only fields that pass the checks
            // below are written, so blank or out-of-range values leave the stored columns
            // unchanged.
            final ContentResolver contentResolver = mService.getContentResolver();
            DBUtils dbUtils = new DBUtils(mService);
            ContentValues values = new ContentValues();

            if (!TextUtils.isEmpty(info.getHead())) {
                values.put("avatar", info.getHead());
            }
            if (!TextUtils.isEmpty(info.getRealName())) {
                values.put("real_name", info.getRealName());
            }
            if (!TextUtils.isEmpty(info.getAddr())) {
                values.put("address", info.getAddr());
            }
            // An age of 0 counts as unset and is not written.
            if (null != info.getAge() && 0 != info.getAge().intValue()) {
                values.put("age", info.getAge());
            }
            // Only gender values of 1 or less pass: 0 and 1 are written, while 2 is dropped.
            if (null != info.getGender() && 1 >= info.getGender().intValue()) {
                values.put("gender", info.getGender());
            }
            if (!TextUtils.isEmpty(info.getExpert())) {
                values.put("expert", info.getExpert());
            }
            if (!TextUtils.isEmpty(info.getIntro())) {
                values.put("intro", info.getIntro());
            }
            if (!TextUtils.isEmpty(info.getMedicalLicense())) {
                values.put("medical_license", info.getMedicalLicense());
            }
            if (!TextUtils.isEmpty(info.getMailCode())) {
                values.put("mail_code", info.getMailCode());
            }
            if (!TextUtils.isEmpty(info.getHospital())) {
                values.put("hospital", info.getHospital());
            }
            if (!TextUtils.isEmpty(info.getDepartment())) {
                values.put("department", info.getDepartment());
            }
            // Level is written only in the range 1 to 5 and education only in 1 to 7. A level of 0
            // or 6 leaves the stored level as it was.
            if (null != info.getLevel() && 0 < info.getLevel().intValue() && 5 >= info.getLevel().intValue()) {
                values.put("level", info.getLevel());
            }
            if (null != info.getEducation() && 0 < info.getEducation().intValue() && 7 >= info.getEducation().intValue()) {
                values.put("education", info.getEducation());
            }
            // medicine_years accepts any non-null value, including 0.
            if (null != info.getMedicineYears()) {
                values.put("medicine_years", info.getMedicineYears());
            }
            if (null != info.getOpenEvaluation() && 1 >= info.getOpenEvaluation().intValue()) {
                values.put("open_evaluation", info.getOpenEvaluation());
            }
            // Images are joined with ";" between items: ["a","b","c"] gives "a;b;c", ["a"] gives
            // "a", and an empty array gives "".
            if (null != info.getImages()) {
                StringBuffer buffer = new StringBuffer();
                int imageSize = info.getImages().length;
                for (int i = 0; i < imageSize; i++) {
                    if (1 < imageSize && i != (imageSize - 1)) {
                        buffer.append(info.getImages()[i])
                                .append(";");
                    } else {
                        buffer.append(info.getImages()[i]);
                    }
                }
                values.put("images", buffer.toString());
            } else {
                // Unlike the other fields, images is always written, so a response without images
                // clears the stored list.
                values.put("images", "");
            }

            // The doctor's own row has user_id equal to ower_id, as saveOrUpdateData creates it,
            // so the same id fills both arguments. If no such row exists, the update changes
            // nothing.
            contentResolver.update(dbUtils.getUri(DoctorUser.class), values, "user_id=? AND ower_id=?",
                    new String[]
                            {
                                    userId, userId
                            });
        }
    }

    /**
     * 保存或更新集合数据到数据库
     */
    private void saveOrUpdateData(final DoctorLoginRespMsg mode, final String mobile) {
        // Works in two phases: a batch that replaces the User row for this mobile, then an insert
        // or update of the DoctorUser profile row.
        try {
            ArrayList<ContentProviderOperation> operationList
                    = new ArrayList<ContentProviderOperation>();
            DBUtils dbUtils = DBUtils.getInstance(mService);

            // The delete by mobile is queued before the insert in the same batch. This leaves one
            // User row per mobile, holding the newest token and key.
            operationList.add(ContentProviderOperation.newDelete(dbUtils.getUri(User.class))
                    .withSelection("mobile =? ",
                            new String[]{mobile}).build());
            ContentValues values = new ContentValues();
            values.put("mobile", mobile);
            values.put("token", mode.getToken());
            values.put("key", mode.getKey());
            operationList.add(ContentProviderOperation.newInsert(dbUtils.getUri(User.class))
                    .withValues(values).build());
            mService.getContentResolver().applyBatch(dbUtils.getAuthority(), operationList);

            // If the response has no info, this dereference throws. The catch below logs it, after
            // the User batch has already been applied.
            String userId = mode.getInfo().getUid();

            if (!TextUtils.isEmpty(userId)) {
                DoctorUser doctorUser = new DoctorUser();
                doctorUser.setUserId(userId);
                // ower_id is set to the doctor's own id, which marks this as the logged-in
                // doctor's profile rather than a friend entry.
                doctorUser.setOwerId(userId);
                doctorUser.setAddr(mode.getInfo().getAddr());
                doctorUser.setAge(mode.getInfo().getAge());
                doctorUser.setApproved(mode.getInfo().getApproved());
                doctorUser.setDepartment(mode.getInfo().getDepartment());
                doctorUser.setExpert(mode.getInfo().getExpert());
                doctorUser.setGender(mode.getInfo().getGender());
                doctorUser.setAvatar(mode.getInfo().getHead());
                doctorUser.setHospital(mode.getInfo().getHospital());
                doctorUser.setIntro(mode.getInfo().getIntro());
                doctorUser.setLevel(mode.getInfo().getLevel());

                doctorUser.setEducation(mode.getInfo().getEducation());
                doctorUser.setMedicineYears(mode.getInfo().getMedicineYears());
                doctorUser.setMailCode(mode.getInfo().getMailCode());
                doctorUser.setMedicalLicense(mode.getInfo().getMedicalLicense());
                doctorUser.setOpenEvaluation(mode.getInfo().getOpenEvaluation());

                doctorUser.setRealName(mode.getInfo().getRealName());

                // isSave returns true when no DoctorUser row is found for userId, so the first
                // login inserts and later logins update.
                if (isSave(userId)) {
                    dbUtils.insert(doctorUser);
                } else {
                    dbUtils.update(doctorUser);
                }
            }
        } catch (Exception ex) {
            // Failures are only logged, and login's broadcast still reports success.
            Logger.error(TAG, ex.getMessage());
        }
    }

    /**
     * 存储或更新医生好友数据到数据库
     */
    private void storeOrUpdateContactListData(final DoctorFriendListRespMsg mode,
                                              final String owerId) {
        // Nothing is done when the response has no list or owerId is empty.
        ContentResolver contentResolver = mService.getContentResolver();
        DBUtils dbUtils = new DBUtils(mService);

        List<DoctorRelationInfo> doctorRelationInfoList = mode.getInfos();
        if (null != doctorRelationInfoList && !TextUtils.isEmpty(owerId)) {
            // The placeholders match the arguments. For three friends the text is "(?,?,?)" and
            // deleteArgs is [uid1, uid2, uid3, owerId], the last filling the ower_id placeholder.
            // An empty list gives "()" and [owerId].
            String userIdStr = getContactUserIdStr(doctorRelationInfoList);
            // 占位符对应的参数：各好友的用户ID，最后是当前用户ID
            int idCount = doctorRelationInfoList.size();
            String[] deleteArgs = new String[idCount + 1];
            for (int i = 0; i < idCount; i++) {
                // String.valueOf turns a null uid into the text "null".
                deleteArgs[i] = String.valueOf(doctorRelationInfoList.get(i).getUid());
            }
            deleteArgs[idCount] = owerId;
            try {
                ArrayList<ContentProviderOperation> operationList
                        = new ArrayList<ContentProviderOperation>();
                // The batch runs in order: first delete all of this owner's group-1 relations,
                // then the DoctorUser rows of the listed ids, then re-insert both for each friend.
                // Friends missing from the response lose their relation row, but their DoctorUser
                // row stays.
                operationList.add(ContentProviderOperation
                        .newDelete(dbUtils.getUri(ContactRelation.class))
                        .withSelection("group_type =? AND ower_id =? ",
                                new String[]{String.valueOf(1), owerId})
                        .build());
                operationList.add(ContentProviderOperation
                        .newDelete(dbUtils.getUri(DoctorUser.class))
                        .withSelection("user_id IN " + userIdStr + " AND ower_id =? ", deleteArgs)
                        .build());
                Iterator<DoctorRelationInfo> iterator = doctorRelationInfoList.iterator();
                while (iterator.hasNext()) {
                    DoctorRelationInfo info = iterator.next();
                    // Entries with an empty uid are not inserted, though their uid still filled a
                    // slot in the delete arguments.
                    if (!TextUtils.isEmpty(info.getUid()) && !TextUtils.isEmpty(owerId)) {
                        ContentValues values = new ContentValues();

                        // Only a non-empty avatar, real name and remarks are set, with remarks
                        // stored in the intro column. Omitted columns are simply not given in the
                        // insert.
                        fillDoctorListInfoValue(values, info);
                        values.put("user_id", info.getUid());
                        values.put("ower_id", owerId);

                        operationList.add(ContentProviderOperation
                                .newInsert(dbUtils.getUri(DoctorUser.class))
                                .withValues(values)
                                .build());

                        if (!TextUtils.isEmpty(info.getUid()) && !TextUtils.isEmpty(owerId)) {
                            ContentValues valuess = new ContentValues();

                            valuess.put("user_id", info.getUid());
                            valuess.put("ower_id", owerId);
                            valuess.put("group_type", 1);
                            operationList.add(ContentProviderOperation
                                    .newInsert(dbUtils.getUri(ContactRelation.class))
                                    .withValues(valuess)
                                    .build());
                        }
                    }
                }

                // Only RemoteException and OperationApplicationException are caught here. Any
                // other exception propagates to the response callback before its broadcast.
                contentResolver.applyBatch(dbUtils.getAuthority(), operationList);
            } catch (RemoteException ex) {
                Logger.error(TAG, ex.toString());
            } catch (OperationApplicationException ex) {
                Logger.error(TAG, ex.toString());
            }
        }
    }

    /**
     * 组装医生列表资料Values
     */
    private void fillDoctorListInfoValue(ContentValues values,
                                         DoctorRelationInfo info) {
        // Each field is copied only when non-empty, so a blank value never overwrites with an
        // empty string.
        if (!TextUtils.isEmpty(info.getHead())) {
            values.put("avatar", info.getHead());
        }
        if (!TextUtils.isEmpty(info.getRealName())) {
            values.put("real_name", info.getRealName());
        }
        if (!TextUtils.isEmpty(info.getRemarks())) {
            values.put("intro", info.getRemarks());
        }
    }

    /**
     * 生成 IN 子句的占位符列表，每个好友一个 "?"。
     */
    private String getContactUserIdStr(List<DoctorRelationInfo> doctorRelationInfoList) {
        // Builds "(" plus one "?," per item, drops the final comma and closes with ")": two items
        // give "(?,?)". A null or empty list gives "()".
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        if (null != doctorRelationInfoList && 0 < doctorRelationInfoList.size()) {
            Iterator<DoctorRelationInfo> iterator = doctorRelationInfoList.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                sb.append("?,");
            }
            // The trailing comma is removed only when at least one "?," was appended.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * 判断数据库是否已存在当前用户信息
     *
     * @param userId 用户Id
     * @return true 不存在 false 存在
     */
    private boolean isSave(String userId) {
        // The probe DoctorUser has only userId set. The method returns true when dbUtils.query
        // finds nothing, telling the caller to insert.
        DBUtils dbUtils = new DBUtils(mService);
        DoctorUser doctorUser = new DoctorUser();
        doctorUser.setUserId(userId);
        return null == dbUtils.query(doctorUser);
    }

    /**
     * 存储或更新医生后台至数据库
     */
    private void storeOrUpdateConsult(final BusinessInfors businessInfors,
                                      final String userId, final int type) {
        // Nothing is written when either argument is null. type picks both the column group and
        // the cast: 1 and 2 expect DoctorConsultingSetReqMsg, 3 DoctorAddNumberSetReqMsg and 4
        // DoctorMessageSetReqMsg. A mismatched pair throws ClassCastException, which is caught
        // below, and any other type writes only the ids.
        if (businessInfors != null && userId != null) {
            try {
                ArrayList<ContentProviderOperation> operationList
                        = new ArrayList<ContentProviderOperation>();
                DBUtils dbUtils = DBUtils.getInstance(mService);
                Uri uri = dbUtils.getUri(ConsultBack.class);
                ContentValues values = new ContentValues();

                if (type == 1) {
                    fillCaseConsultValue(values, (DoctorConsultingSetReqMsg) businessInfors);
                } else if (type == 2) {
                    fillTelConsultValue(values, (DoctorConsultingSetReqMsg) businessInfors);
                } else if (type == 3) {
                    fillAddNumberConsultValue(values, (DoctorAddNumberSetReqMsg) businessInfors);
                } else if (type == 4) {
                    fillMessageConsultValue(values, (DoctorMessageSetReqMsg) businessInfors);
                }
                // Both id columns hold the doctor's own id, matching the row layout used for the
                // doctor's profile.
                values.put("user_id", userId);
                values.put("ower_id", userId);

                //更新
                operationList.add(ContentProviderOperation
                        .newUpdate(uri)
                        .withSelection("user_id =? AND ower_id =? ",
                                new String[]{userId, userId})
                        .withValues(values)
                        .build());
                // Only an update is queued, so when the doctor has no ConsultBack row yet, nothing
                // is stored.
                mService.getContentResolver().applyBatch(dbUtils.getAuthority(), operationList);
            } catch (Exception ex) {
                // Failures, including bad casts, are logged by message only.
                Logger.error(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 病例咨询组装Values。
     */
    private void fillCaseConsultValue(ContentValues values, DoctorConsultingSetReqMsg info) {
        // Case-consultation settings go to the case_* columns, and each is written only when
        // non-null.
        if (null != info.getOpen()) {
            values.put("case_consult_open", info.getOpen());
        }
        if (null != info.getCharge()) {
            values.put("case_charge", info.getCharge());
        }
        if (null != info.getFee()) {
            values.put("case_fee", info.getFee());
        }
    }

    /**
     * 电话咨询组装Values。
     */
    private void fillTelConsultValue(ContentValues values, DoctorConsultingSetReqMsg info) {
        // Phone-consultation settings use the same request type as case consultation but go to the
        // tel_* columns.
        if (null != info.getOpen()) {
            values.put("tel_consult_open", info.getOpen());
        }
        if (null != info.getCharge()) {
            values.put("tel_charge", info.getCharge());
        }
        if (null != info.getFee()) {
            values.put("tel_fee", info.getFee());
        }
    }

    /**
     * 加号咨询组装Values。
     */
    private void fillAddNumberConsultValue(ContentValues values, DoctorAddNumberSetReqMsg info) {
        // Add-number settings go to the clinic_plus_* columns.
        if (null != info.getOpen()) {
            values.put("clinic_plus_open", info.getOpen());
        }
        if (null != info.getCharge()) {
            values.put("clinic_plus_charge", info.getCharge());
        }
        if (null != info.getCommonFee()) {
            values.put("clinic_plus_common_fee", info.getCommonFee());
        }
        if (null != info.getExpertFee()) {
            values.put("clinic_plus_expert_fee", info.getExpertFee());
        }

        Gson gson = new Gson();

        if (null != info.getTimes()) {
            // The times list is serialised back to a JSON array, the same form it arrived in
            // through the listObject extra.
            values.put("clinic_open_times", gson.toJson(info.getTimes()));
        }
    }

    /**
     * 消息咨询组装Values。
     */
    private void fillMessageConsultValue(ContentValues values, DoctorMessageSetReqMsg info) {
        // Message settings go to the msg_* columns, with the free count stored in msg_free.
        if (null != info.getOpen()) {
            values.put("msg_open", info.getOpen());
        }
        if (null != info.getCharge()) {
            values.put("msg_charge", info.getCharge());
        }
        if (null != info.getFee()) {
            values.put("msg_fee", info.getFee());
        }
        if (null != info.getFreeNum()) {
            values.put("msg_free", info.getFreeNum());
        }
    }
}
