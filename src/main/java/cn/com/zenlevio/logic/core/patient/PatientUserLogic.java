/*
 * Carries out patient-side requests: each public do* method reads extras from the incoming Intent,
 * builds a request message with a fixed command string and sends it through the inherited sendHttp
 * with a ServerResponse callback. The callback compares the response code with "0" and writes
 * either result data or business_status_code and business_status_msg back into the same Intent,
 * then re-broadcasts it through mService. On success, login, profile, health archive, case history
 * and friend list results are also mirrored into local content provider tables keyed by user_id
 * and ower_id. Image or voice uploads run first, and the matching update starts from the upload's
 * success callback.
 */
package cn.com.zenlevio.logic.core.patient;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.c;
import android.text.TextUtils;

import cn.com.lo.application.LoApplication;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.common.CommonLogic;
import cn.com.zenlevio.logic.network.http.handle.impl.ServerResponse;
import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.AcceptRelationReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.AffirmSendMessageDoctorReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.AffirmSendMessageDoctorRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.ApplyConsultingReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.ApplyConsultingRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.CostReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.CostRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.DiscoverDoctorFeesReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.DiscoverDoctorFeesRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.DiscoverDoctorsCallHoursReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.DiscoverDoctorsCallHoursRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.FilterDoctorReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.FilterDoctorRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.IsDoctorConsultReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.IsDoctorConsultRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.MonthDiscoverFeesReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.MonthDiscoverFeesRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientAdvisoryEnaluateReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientAdvisoryEnaluateRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientBaseInfoReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientBaseInfoRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientCaseHistoryListReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientCaseHistoryListRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientChangePwdReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientChangePwdRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientCreateCaseHistoryReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientCreateCaseHistoryRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientDeleteCaseHistoryReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientDeleteCaseHistoryRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetConditionDoctorReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetConditionDoctorRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetDefrayCodeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetDefrayCodeRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetFreeMessageNumberReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetFreeMessageNumberRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetFriendListReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetFriendListRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientLoginReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientLoginRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientRegisterReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientRegisterRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientUpdataHealthInfoReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientUpdataHealthInfoRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientUpdateInfoReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientUpdateInfoRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.TelephoneAppointmentReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.TelephoneAppointmentRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.WXPayReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.WXPayRespMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorTelOpenTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientHealthInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientInfo;
import cn.com.zenlevio.logic.network.http.utils.FillUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientUserLogic extends CommonLogic {
	/**
	 * Log tag taken from the runtime class's simple name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * Fills the request from the mobile, password and verifyCode extras. The token and key from
	 * the response are always added to the intent before it is broadcast back to the app's own
	 * package.
	 */
	public void doRegister(final Intent intent) {
		PatientRegisterReqMsg reqMsg = new PatientRegisterReqMsg();
		reqMsg.setMobile(intent.getStringExtra(IntentExtras.mobile));
		reqMsg.setPwd(intent.getStringExtra(IntentExtras.password));
		reqMsg.setVerCode(intent.getStringExtra(IntentExtras.verifyCode));
		reqMsg.setCmd("2100");

		// The server's response code is not checked in this handler. Receivers get the token, key
		// and user id added to the original extras; when no info is returned, business_status_code
		// and business_status_msg are written instead of the user id.
		sendHttp(reqMsg, new ServerResponse<PatientRegisterRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientRegisterRespMsg t) {
				PatientInfo info = t.getInfo();
				intent.putExtra(IntentExtras.token, t.getTok());
				intent.putExtra(IntentExtras.key, t.getKey());
				if (null != info) {
					intent.putExtra(IntentExtras.userId, info.getUid());
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}
				intent.setPackage(mService.getPackageName());
				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Logs in with the mobile number, sending the password extra as the request's verCode. On
	 * success the token, key, first-login flag and user id go into the intent, and the local user
	 * and patient rows and the cached user id are updated before the broadcast. The broadcast is
	 * restricted to the app's own package.
	 */
	public void doLogin(final Intent intent) {
		Logger.debug(TAG, "登录逻辑处理中...");
		PatientLoginReqMsg reqMsg = new PatientLoginReqMsg();
		final String mobile = intent.getStringExtra(IntentExtras.mobile);
		reqMsg.setMobile(mobile);
		reqMsg.setVerCode(intent.getStringExtra(IntentExtras.password));
		reqMsg.setCmd("2101");

		sendHttp(reqMsg, new ServerResponse<PatientLoginRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientLoginRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				// Code "0" means success here and in every other handler in this class; any other
				// code is passed through unchanged together with the server message.
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.token, t.getTok());
					intent.putExtra(IntentExtras.key, t.getKey());
					intent.putExtra(IntentExtras.login, t.getFirstLogin());
					// The mobile number is saved to preferences before the database rows are
					// rewritten. The login response handed to storeOrUpdateUserData is keyed by
					// this same mobile.
					PrefsUtil.putString2(IntentExtras.mobile, mobile);
					storeOrUpdateUserData(t, mobile);
					PatientInfo patientInfo = t.getInfo();
					intent.putExtra(IntentExtras.userId, patientInfo.getUid());
					// UserInfoCache receives the uid returned by the server, not the mobile. Other
					// code reading the cached id sees the value as of this login.
					UserInfoCache.setUserId(patientInfo.getUid());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				intent.setPackage(mService.getPackageName());
				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Delegates straight to doLogin, so both entry points produce the same request and broadcast.
	 */
	public void doNewLogin(final Intent intent) {
		doLogin(intent);
	}

	/**
	 * Fetches one patient's base info by the userId extra. The ownerId extra is read before
	 * sending so the callback can store the row under the viewing owner.
	 */
	public void doLookPatientInfo(final Intent intent) {
		Logger.debug(TAG, "查看患者信息逻辑处理中...");
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		PatientBaseInfoReqMsg reqMsg = new PatientBaseInfoReqMsg();

		reqMsg.setUid(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setCmd("2102");

		sendHttp(reqMsg, new ServerResponse<PatientBaseInfoRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientBaseInfoRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					PatientInfo patientInfo = t.getInfo();
					// A success code with no info still broadcasts status "0". In that case
					// nothing is stored and the userId extra is left as it was sent.
					if (null != patientInfo) {
						intent.putExtra(IntentExtras.userId,
								patientInfo.getUid());
						storeOrUpdatePatientInfo(patientInfo, ownerId);
					}
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Type "7" means the head image must be uploaded first. The uploaded path is put into the head
	 * extra before updatePatientInfo reads it, so the request carries the new image. Every other
	 * type updates straight away.
	 */
	public void doUpdatePatientInfo(final Intent intent) {
		Logger.debug(TAG, "更新患者信息逻辑处理中...");
		String type = intent.getStringExtra(IntentExtras.type);
		if ("7".equals(type)) {
			doUploadUserImage(intent, new UploadCallback() {
				@Override
				public void onSucceed(String uploadImage) {
					intent.putExtra(IntentExtras.head, uploadImage);
					updatePatientInfo(intent);
				}
			});
		} else {
			updatePatientInfo(intent);
		}

	}

	/**
	 * Builds a PatientInfo from the intent and sends it. The same object is reused in the callback
	 * to update the local row, so the stored values are exactly the ones the server accepted.
	 */
	private void updatePatientInfo(final Intent intent) {
		final String userId = intent.getStringExtra(IntentExtras.userId);
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		final String head = intent.getStringExtra(IntentExtras.head);

		PatientUpdateInfoReqMsg reqMsg = new PatientUpdateInfoReqMsg();
		final PatientInfo patientInfo = new PatientInfo();

		// -1 is the "not supplied" marker for both ints. For example, an intent without an age
		// extra yields -1 and leaves age unset on the request instead of sending -1.
		int age = intent.getIntExtra(IntentExtras.age, -1);
		int gender = intent.getIntExtra(IntentExtras.gender, -1);

		// An empty or missing head keeps the existing avatar, because setHead is skipped. Address,
		// nickname and signature are set even when null.
		if (!TextUtils.isEmpty(head)) {
			patientInfo.setHead(head);
		}

		patientInfo.setAddr(intent.getStringExtra(IntentExtras.address));
		patientInfo.setNick(intent.getStringExtra(IntentExtras.userNickName));
		if (-1 != age) {
			patientInfo.setAge(age);
		}
		if (-1 != gender) {
			patientInfo.setGender(gender);
		}
		patientInfo.setSign(intent.getStringExtra(IntentExtras.personSignature));

		reqMsg.setInfo(patientInfo);
		reqMsg.setCmd("2103");

		sendHttp(reqMsg, new ServerResponse<PatientUpdateInfoRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientUpdateInfoRespMsg t) {
				if ("0".equals(t.getCode())) {
					// The uid is only attached here after success, so the request body built above
					// carries no uid. The stored row is then keyed by the userId extra together
					// with ownerId.
					patientInfo.setUid(userId);

					storeOrUpdatePatientInfo(patientInfo, ownerId);

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}
				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Rates a consultation identified by the consultNumber extra. The rating comes from the int
	 * type extra and defaults to 0 when absent.
	 */
	public void doAdvisoryEvaluate(final Intent intent) {
		Logger.debug(TAG, "咨询评价逻辑处理中...");
		PatientAdvisoryEnaluateReqMsg reqMsg = new PatientAdvisoryEnaluateReqMsg();

		reqMsg.setConsulationNumber(intent
				.getStringExtra(IntentExtras.consultNumber));
		reqMsg.setComment(intent.getIntExtra(IntentExtras.type, 0));
		reqMsg.setCmd("2118");

		sendHttp(reqMsg, new ServerResponse<PatientAdvisoryEnaluateRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientAdvisoryEnaluateRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Upserts one PatientUser row keyed by uid and ownerId: an existing row is updated in place,
	 * otherwise a new one is inserted. A null info does nothing. RemoteException and
	 * OperationApplicationException are logged and not rethrown, so callers still broadcast
	 * success.
	 */
	private void storeOrUpdatePatientInfo(PatientInfo patientInfo, String ownerId) {
		if (null != patientInfo) {
			try {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

				DBUtils dbUtils = DBUtils.getInstance(mService);
				Uri uri = dbUtils.getUri(PatientUser.class);

				ContentValues values = new ContentValues();

				FillUtils.fillPatientBaseInfoValue(values, patientInfo);
				values.put("user_id", patientInfo.getUid());
				values.put("ower_id", ownerId);

				String whereCase = "user_id =? AND ower_id =? ";
				String[] whereArgs = { patientInfo.getUid(), ownerId };

				// The existence check runs before the batch, so the choice between update and
				// insert reflects the table state at this moment. Concurrent writers to the same
				// key are not covered by it.
				boolean isPatientUserExit = MedicalDisplayUtils
						.existsWithSelection(mService, uri, whereCase, whereArgs);

				if (isPatientUserExit) {
					ContentProviderOperation operation = ContentProviderOperation
							.newUpdate(uri).withValues(values)
							.withSelection(whereCase, whereArgs).build();
					operations.add(operation);
				} else {
					ContentProviderOperation operation = ContentProviderOperation
							.newInsert(uri).withValues(values).build();
					operations.add(operation);
				}

				ContentResolver cr = mService.getContentResolver();
				// The batch always holds exactly one operation. It goes through the authority
				// reported by DBUtils, which must match the URI returned by getUri.
				cr.applyBatch(dbUtils.getAuthority(), operations);
			} catch (RemoteException e) {
				Logger.error(TAG, e.getMessage());
			} catch (OperationApplicationException e) {
				Logger.error(TAG, e.getMessage());
			}

		}
	}

	/**
	 * Type "2" appends a newly uploaded image to the existing images array. Type "8" uploads a new
	 * head image and sends no images. Any other type, including a missing one, sends the images
	 * extra unchanged.
	 */
	public void doUpdataHealthRecord(final Intent intent) {
		String type = intent.getStringExtra(IntentExtras.type);
		final String[] images = intent.getStringArrayExtra(IntentExtras.images);
		if (!TextUtils.isEmpty(type) && "2".equals(type)) {
			doUploadUserImage(intent, new UploadCallback() {
				@Override
				public void onSucceed(String uploadImage) {
					// Builds a copy one slot longer with the upload at the end. For example,
					// images {"a","b"} and upload "c" give {"a","b","c"}. This requires the images
					// extra to be non-null in this branch.
					String[] latestImages = new String[images.length + 1];
					for (int i = 0; i < latestImages.length; i++) {
						if (i == images.length) {
							latestImages[images.length] = uploadImage;
						} else {
							latestImages[i] = images[i];
						}
					}
					// The images extra now holds only the single uploaded path as a String. The
					// full appended array is passed to updateHealthRecord as a parameter instead.
					intent.putExtra(IntentExtras.images, uploadImage);

					updateHealthRecord(intent,latestImages);
				}
			});
		} else if (!TextUtils.isEmpty(type) && "8".equals(type)) {
			doUploadUserImage(intent, new UploadCallback() {
				@Override
				public void onSucceed(String uploadImage) {
					intent.putExtra(IntentExtras.head, uploadImage);
					// Passing null images means the health info sent for a head-only update has no
					// image list.
					updateHealthRecord(intent,null);
				}
			});
		}else{
			updateHealthRecord(intent, images);
		}
	}

	/**
	 * Copies the health-archive extras into a PatientHealthInfo and sends it. On success the same
	 * object is written to the local archive under the userId and ownerId extras.
	 */
	private void updateHealthRecord(final Intent intent,
			final String[] latestImages) {
		Logger.debug(TAG, "更新健康档案逻辑处理中...");
		final String userId = intent.getStringExtra(IntentExtras.userId);
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		PatientUpdataHealthInfoReqMsg reqMsg = new PatientUpdataHealthInfoReqMsg();

		int age = intent.getIntExtra(IntentExtras.age, -1);
		int gender = intent.getIntExtra(IntentExtras.gender, -1);
		int marital = intent.getIntExtra(IntentExtras.marital, -1);

		final PatientHealthInfo patientHealthInfo = new PatientHealthInfo();

		patientHealthInfo.setHead(intent.getStringExtra(IntentExtras.head));
		// The images come from the caller, not from the intent. Depending on the branch in
		// doUpdataHealthRecord this is the appended array, the original array or null.
		patientHealthInfo.setImgs(latestImages);
		patientHealthInfo.setRealname(intent.getStringExtra(IntentExtras.userName));
		patientHealthInfo.setNick(intent.getStringExtra(IntentExtras.userNickName));
		// Gender, age and marital use -1 as "not supplied" and are only set when an extra was
		// present. All string fields are set even when null.
		if (-1 != gender) {
			patientHealthInfo.setGender(gender);
		}
		if (-1 != age) {
			patientHealthInfo.setAge(age);
		}
		patientHealthInfo.setPlace(intent.getStringExtra(IntentExtras.place));
		if (-1 != marital) {
			patientHealthInfo.setMarital(marital);
		}
		patientHealthInfo.setDisease(intent.getStringExtra(IntentExtras.disCategory));
		patientHealthInfo.setJob(intent.getStringExtra(IntentExtras.job));
		patientHealthInfo.setNation(intent.getStringExtra(IntentExtras.nation));
		patientHealthInfo.setDocName(intent.getStringExtra(IntentExtras.docName));
		patientHealthInfo.setPrime(intent.getStringExtra(IntentExtras.prime));
		patientHealthInfo.setHstatus(intent.getStringExtra(IntentExtras.healthArchive));
		patientHealthInfo.setCmhistory(intent
				.getStringExtra(IntentExtras.nowOfficials));
		patientHealthInfo.setPmhistory(intent
				.getStringExtra(IntentExtras.pastOfficials));

		reqMsg.setInfo(patientHealthInfo);
		reqMsg.setCmd("2105");

		sendHttp(reqMsg, new ServerResponse<PatientUpdataHealthInfoRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientUpdataHealthInfoRespMsg t) {
				// The local archive is only touched after a success code, so a rejected update
				// leaves the stored archive unchanged.
				if ("0".equals(t.getCode())) {
					storeOrUpdateHealthArchive(patientHealthInfo, userId,
							ownerId);
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Upserts the HealthArchive row for userId and ownerId in one batch. It returns silently when
	 * the info is null or userId is empty. Provider failures are logged only.
	 */
	public void storeOrUpdateHealthArchive(PatientHealthInfo patientHealthInfo,
			String userId, String ownerId) {
		if (null != patientHealthInfo && !TextUtils.isEmpty(userId)) {
			try {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

				DBUtils dbUtils = DBUtils.getInstance(mService);
				Uri uri = dbUtils.getUri(HealthArchive.class);

				ContentValues values = new ContentValues();

				FillUtils.fillHealthValue(values, patientHealthInfo);
				values.put("user_id", userId);
				values.put("ower_id", ownerId);

				String whereCase = "user_id =? AND ower_id =? ";
				String[] whereArgs = { userId, ownerId };

				boolean isHealthArchiveExit = MedicalDisplayUtils
						.existsWithSelection(mService, uri, whereCase, whereArgs);

				if (isHealthArchiveExit) {
					ContentProviderOperation operation = ContentProviderOperation
							.newUpdate(uri).withValues(values)
							.withSelection(whereCase, whereArgs).build();
					operations.add(operation);
				} else {
					ContentProviderOperation operation = ContentProviderOperation
							.newInsert(uri).withValues(values).build();
					operations.add(operation);
				}

				ContentResolver cr = mService.getContentResolver();
				cr.applyBatch(dbUtils.getAuthority(), operations);
			} catch (RemoteException e) {
				Logger.error(TAG, e.getMessage());
			} catch (OperationApplicationException e) {
				Logger.error(TAG, e.getMessage());
			}

		}
	}

	/**
	 * Sends a new case history whose info has gender 0 and age 10 and no other fields. No intent
	 * extras are read for the request, and nothing is stored locally on success.
	 */
	public void doCreateCaseHistory(final Intent intent) {
		Logger.debug(TAG, "新建病历逻辑处理中...");
		PatientCreateCaseHistoryReqMsg reqMsg = new PatientCreateCaseHistoryReqMsg();
		CaseHistoryInfo caseHistoryInfo = new CaseHistoryInfo();
		caseHistoryInfo.setGender(0);
		caseHistoryInfo.setAge(10);
		reqMsg.setInfo(caseHistoryInfo);

		reqMsg.setCmd("2106");

		sendHttp(reqMsg, new ServerResponse<PatientCreateCaseHistoryRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(
					PatientCreateCaseHistoryRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Type "3" chooses among upload paths using three boolean flags. Each flag that is set starts
	 * its own upload, and its callback calls updateCaseInfo separately. For example, multi and
	 * voice both true lead to two uploads and two update requests. Without type "3", the images
	 * extra is sent as is.
	 */
	public void doUpdataCaseHistory(final Intent intent) {
		String type = intent.getStringExtra(IntentExtras.type);
		boolean isSingle = intent.getBooleanExtra(
				IntentExtras.uploadImageSingle, false);
		boolean isMulti = intent.getBooleanExtra(IntentExtras.uploadImageMulti,
				false);
		boolean uploadVoice = intent.getBooleanExtra(IntentExtras.uploadVoice,
				false);
		final String[] images = intent.getStringArrayExtra(IntentExtras.images);

		if (!TextUtils.isEmpty(type) && "3".equals(type)) {
			if (isMulti) {
				doUploadUserImage(intent, new UploadCallback() {
					@Override
					public void onSucceed(String uploadImage) {
						// Appends the uploaded image after the existing ones: {"x"} plus upload
						// "y" gives {"x","y"}. The caseImage extra receives only the new path.
						String[] latestImages = new String[images.length + 1];
						for (int i = 0; i < latestImages.length; i++) {
							if (i == images.length) {
								latestImages[images.length] = uploadImage;
							} else {
								latestImages[i] = images[i];
							}
						}
						intent.putExtra(IntentExtras.caseImage, uploadImage);
						updateCaseInfo(intent, latestImages);
					}
				});
			}
			if (isSingle) {
				doUploadUserImage(intent, new UploadCallback() {
					@Override
					public void onSucceed(String uploadImage) {
						intent.putExtra(IntentExtras.head, uploadImage);
						updateCaseInfo(intent, null);
					}
				});
			}
			if (uploadVoice) {
				doUploadCaseVoice(intent, new UploadCallback() {
					@Override
					public void onSucceed(String uploadImage) {
						intent.putExtra(IntentExtras.voice, uploadImage);
						updateCaseInfo(intent,null);
					}
				});
			}
		} else {
			// No upload is involved on this path, so the images array from the intent goes
			// straight to updateCaseInfo, where caseType decides which image field receives it.
			updateCaseInfo(intent, images);
		}

	}

	/**
	 * Fills base fields of a new case from the owner's own health archive, meaning the row whose
	 * user_id and ower_id both equal ownerId. A field is copied only when the archive has a value
	 * and the matching intent extra is empty or -1, so explicit input always wins.
	 */
	private void reloadCaseBaseInfo(final Intent intent,
			final CaseHistoryInfo caseHistoryInfo) {
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);

		int gender = intent.getIntExtra(IntentExtras.gender, -1);
		int age = intent.getIntExtra(IntentExtras.age, -1);
		String place = intent.getStringExtra(IntentExtras.place);
		String head = intent.getStringExtra(IntentExtras.head);
		String userName = intent.getStringExtra(IntentExtras.userName);
		String job = intent.getStringExtra(IntentExtras.job);
		Cursor cursor = null;
		try {
			// Reads only the first matching row. With no archive row the case info is left exactly
			// as updateCaseInfo built it.
			cursor = mService.getContentResolver().query(
					DBUtils.getInstance(mService).getUri(HealthArchive.class),
					null, "user_id =? AND ower_id =? ",
					new String[] { ownerId, ownerId }, null);
			if (null != cursor && cursor.moveToFirst()) {
				HealthArchive healthArchive = DBUtils.getInstance(mService)
						.getObjFromCursor(cursor, HealthArchive.class);
				if (!TextUtils.isEmpty(healthArchive.getAvatar())
						&& TextUtils.isEmpty(head)) {
					caseHistoryInfo.setHead(healthArchive.getAvatar());
				}
				if (!TextUtils.isEmpty(healthArchive.getName())
						&& TextUtils.isEmpty(userName)) {
					caseHistoryInfo.setRealname(healthArchive.getName());
				}
				if (null != healthArchive.getGender() && -1 == gender) {
					caseHistoryInfo.setGender(healthArchive.getGender());
				}
				if (null != healthArchive.getAge() && -1 == age) {
					caseHistoryInfo.setAge(healthArchive.getAge());
				}
				if (!TextUtils.isEmpty(healthArchive.getAddress())
						&& TextUtils.isEmpty(place)) {
					caseHistoryInfo.setPlace(healthArchive.getAddress());
				}
				if (!TextUtils.isEmpty(healthArchive.getJob())
						&& TextUtils.isEmpty(job)) {
					caseHistoryInfo.setJob(healthArchive.getJob());
				}
			}
		} finally {
			// The cursor is closed in finally, so a failure while mapping the row does not leak
			// it.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds a CaseHistoryInfo from the intent and sends it as an update. On success it stores the
	 * case locally and returns the case id and the full info in the broadcast intent.
	 */
	private void updateCaseInfo(final Intent intent, final String[] images) {
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		final String userId = intent.getStringExtra(IntentExtras.userId);

		int gender = intent.getIntExtra(IntentExtras.gender, -1);
		int age = intent.getIntExtra(IntentExtras.age, -1);
		int marital = intent.getIntExtra(IntentExtras.marital, -1);
		int smoke = intent.getIntExtra(IntentExtras.smoke, -1);
		int drink = intent.getIntExtra(IntentExtras.drink, -1);
		String address = intent.getStringExtra(IntentExtras.address);
		String head = intent.getStringExtra(IntentExtras.head);
		String place = intent.getStringExtra(IntentExtras.place);
		String nation = intent.getStringExtra(IntentExtras.nation);
		String fillinName = intent.getStringExtra(IntentExtras.fillinName);
		int caseId = intent.getIntExtra(IntentExtras.caseId, -1);
		String realname = intent.getStringExtra(IntentExtras.userName);

		String disCategory = intent.getStringExtra(IntentExtras.disCategory);
		String prime = intent.getStringExtra(IntentExtras.prime);
		String disDesc = intent.getStringExtra(IntentExtras.disDesc);
		String voice = intent.getStringExtra(IntentExtras.voice);
		String questionOne = intent.getStringExtra(IntentExtras.questionOne);
		String questionTwo = intent.getStringExtra(IntentExtras.questionTwo);
		String questionThree = intent
				.getStringExtra(IntentExtras.questionThree);

		String surgery = intent.getStringExtra(IntentExtras.surgery);
		String metabolic = intent.getStringExtra(IntentExtras.metabolic);
		String liverDiseaseTime = intent
				.getStringExtra(IntentExtras.liverDiseaseTime);
		String gene = intent.getStringExtra(IntentExtras.gene);
		String tolerance = intent.getStringExtra(IntentExtras.tolerance);

		String drugAllergy = intent.getStringExtra(IntentExtras.drugAllergy);
		String familyHistory = intent.getStringExtra(IntentExtras.familyHistory);
		String medicalHistory = intent
				.getStringExtra(IntentExtras.medicalHistory);
		String job = intent.getStringExtra(IntentExtras.job);

		final int caseType = intent.getIntExtra(IntentExtras.caseType, -1);
		Logger.debug(TAG, "更新病历逻辑处理中...");
		PatientCreateCaseHistoryReqMsg reqMsg = new PatientCreateCaseHistoryReqMsg();
		final CaseHistoryInfo caseHistoryInfo = new CaseHistoryInfo();
		// The case type sent is 1 when c.e() returns true and 0 otherwise. The same test chooses
		// the local table in the store and delete code.
		if (c.e()) {
			caseHistoryInfo.setCaseType(1);
		} else {
			caseHistoryInfo.setCaseType(0);
		}
		caseHistoryInfo.setId(caseId);
		caseHistoryInfo.setRealname(realname);
		caseHistoryInfo.setHead(head);

		if (-1 != gender) {
			caseHistoryInfo.setGender(gender);
		}

		if (-1 != age) {
			caseHistoryInfo.setAge(age);
		}
		caseHistoryInfo.setAddr(address);
		if (marital != -1) {
			caseHistoryInfo.setMarital(marital);
		}

		if (-1 != smoke) {
			caseHistoryInfo.setSmoking(smoke);
		}

		if (-1 != drink) {
			caseHistoryInfo.setDrink(drink);
		}
		caseHistoryInfo.setPlace(place);
		caseHistoryInfo.setNation(nation);
		caseHistoryInfo.setFillinName(fillinName);
		caseHistoryInfo.setDiscategory(disCategory);
		caseHistoryInfo.setPrime(prime);
		caseHistoryInfo.setDisdesc(disDesc);
		caseHistoryInfo.setVoice(voice);
		caseHistoryInfo.setQ1(questionOne);
		caseHistoryInfo.setQ2(questionTwo);
		caseHistoryInfo.setQ3(questionThree);
		// caseType picks the field that receives the images: 0 general images, 1 LiverBsix, 2
		// Bioche, 3 Liverb. Any other value, including the -1 default, attaches no images.
		if (caseType == 0) {
			caseHistoryInfo.setImgs(images);
		}
		caseHistoryInfo.setOperHistory(surgery);
		caseHistoryInfo.setTransBoolHistory(metabolic);
		caseHistoryInfo.setOnsetTime(liverDiseaseTime);
		caseHistoryInfo.setGenotype(gene);
		caseHistoryInfo.setDrugResistant(tolerance);
		caseHistoryInfo.setDrugAllergy(drugAllergy);
		caseHistoryInfo.setFamilyHistory(familyHistory);
		caseHistoryInfo.setMedicalHistory(medicalHistory);
		caseHistoryInfo.setJob(job);

		if (caseType == 1) {
			caseHistoryInfo.setLiverBsixImgs(images);
		}
		if (caseType == 2) {
			caseHistoryInfo.setBiocheImgs(images);
		}
		if (caseType == 3) {
			caseHistoryInfo.setLiverbImgs(images);
		}

		// A caseId of 0 or below, which includes a missing extra (-1), is treated as a new case.
		// Its missing base fields are then filled from the owner's archive before sending.
		if (caseId <= 0) {
			reloadCaseBaseInfo(intent, caseHistoryInfo);
		}

		reqMsg.setInfo(caseHistoryInfo);

		int historyStatus = intent.getIntExtra(IntentExtras.status, 0);

		// Status 4 sends command "2117" and every other status "2107", with the same request body.
		if (historyStatus == 4) {
			reqMsg.setCmd("2117");
		} else {
			reqMsg.setCmd("2107");
		}

		sendHttp(reqMsg, new ServerResponse<PatientCreateCaseHistoryRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(
					PatientCreateCaseHistoryRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					Logger.debug(TAG, "服务器返回病历ID=  " + t.getId());
					// A non-zero id from the server replaces the local id and sets the time. With
					// id 0 the id sent in the request is kept, so an existing case stays keyed by
					// its own id.
					if (t.getId() != 0) {
						caseHistoryInfo.setId(t.getId());
						caseHistoryInfo.setTime(t.getTime());
					}

					// storeOrUpdateCaseHistory throws NullPointerException when ownerId is empty.
					// That exception escapes this callback before the broadcast is sent.
					storeOrUpdateCaseHistory(caseHistoryInfo, userId, ownerId);

					intent.putExtra(IntentExtras.caseId, caseHistoryInfo.getId());
					intent.putExtra("business_status_code", "0");
					// The whole CaseHistoryInfo is attached under the data extra, so receivers get
					// the id, time and every field that was sent.
					intent.putExtra(IntentExtras.data, caseHistoryInfo);
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Fetches the owner's full case list and makes the local table match it. Deleted cases are
	 * removed and the others are updated or inserted by storeOrUpdateCaseHistoryList.
	 */
	public void doCaseHistoryList(final Intent intent) {
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		Logger.debug(TAG, "获取病历列表逻辑处理中...");
		PatientCaseHistoryListReqMsg reqMsg = new PatientCaseHistoryListReqMsg();
		reqMsg.setCmd("2109");

		sendHttp(reqMsg, new ServerResponse<PatientCaseHistoryListRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(
					PatientCaseHistoryListRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					storeOrUpdateCaseHistoryList(t.getList(), ownerId);

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});

	}

	/**
	 * Deletes a case on the server by caseId, which defaults to 0. The local row is removed only
	 * after a success code.
	 */
	public void doDeleteCaseHistory(final Intent intent) {
		Logger.debug(TAG, "删除病历逻辑处理中...");
		PatientDeleteCaseHistoryReqMsg reqMsg = new PatientDeleteCaseHistoryReqMsg();

		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		final int caseId = intent.getIntExtra(IntentExtras.caseId, 0);
		final String userId = intent.getStringExtra(IntentExtras.userId);

		reqMsg.setId(caseId);
		reqMsg.setCmd("2110");

		sendHttp(reqMsg, new ServerResponse<PatientDeleteCaseHistoryRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(
					PatientDeleteCaseHistoryRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					Uri uri = DBUtils.getInstance(mService).getUri(
							CaseHistory.class);
					// The table is switched by c.e() in the same way as when storing, so the
					// delete targets the table the case was written to.
					if (c.e()) {
						uri = DBUtils.getInstance(mService).getUri(
								LiverCaseHistory.class);
					}

					// The local delete matches owner, user and case id together. A row stored
					// under a different user_id is kept.
					mService.getContentResolver().delete(
							uri,
							"ower_id =? AND user_id =? AND case_id =? ",
							new String[] { ownerId, userId,
									String.valueOf(caseId) });

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Sends the current and new password extras. Only the status is returned to receivers.
	 */
	public void doChangePwd(final Intent intent) {
		Logger.debug(TAG, "修改密码逻辑处理中...");
		PatientChangePwdReqMsg reqMsg = new PatientChangePwdReqMsg();
		reqMsg.setPwd(intent.getStringExtra(IntentExtras.password));
		reqMsg.setNewpwd(intent.getStringExtra(IntentExtras.newPassword));
		reqMsg.setCmd("2111");

		sendHttp(reqMsg, new ServerResponse<PatientChangePwdRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientChangePwdRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});

	}

	/**
	 * Fetches the owner's friend list and syncs the local PatientUser and ContactRelation rows
	 * before broadcasting.
	 */
	public void doGetFriendPatientList(final Intent intent) {
		Logger.debug(TAG, "获取患者好友列表逻辑处理中...");
		final String ownerId = intent.getStringExtra(IntentExtras.ownerId);
		PatientGetFriendListReqMsg reqMsg = new PatientGetFriendListReqMsg();
		reqMsg.setCmd("2113");

		sendHttp(reqMsg, new ServerResponse<PatientGetFriendListRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientGetFriendListRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");

					// The status code is written first, but the broadcast still waits until the
					// local sync has finished.
					storeOrUpdateContactListData(t, ownerId);
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Requests the cost list. On success the list is put under listObject for receivers.
	 */
	public void doGetCostList(final Intent intent) {
		Logger.debug(TAG, "获取患者消费列表逻辑处理中...");
		String userId = intent.getStringExtra(IntentExtras.userId);
		CostReqMsg reqMsg = new CostReqMsg();
		reqMsg.setCmd("2119");

		sendHttp(reqMsg, new ServerResponse<CostRespMsg>(getApplication()) {

			@Override
			public void onServerResponse(CostRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
					intent.putExtra(IntentExtras.listObject, t.getList());
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Applies for a consultation with a doctor and case. On success it links the consultation
	 * number to the local case row and returns consultation details plus the owner's stored gender
	 * and age.
	 */
	public void doApplyConsulting(final Intent intent) {
		Logger.debug(TAG, "申请咨询逻辑处理中...");
		// The owner id used for the local lookups here comes from the userId extra, not from
		// ownerId.
		final String ownerId = intent.getStringExtra(IntentExtras.userId);
		ApplyConsultingReqMsg applyConsultingReqMsg = new ApplyConsultingReqMsg();
		int consulationType = intent.getIntExtra(IntentExtras.type, 1);
		applyConsultingReqMsg.setType(consulationType);
		applyConsultingReqMsg.setDoctorId(intent
				.getStringExtra(IntentExtras.doctor));
		applyConsultingReqMsg.setCaseId(intent.getIntExtra(IntentExtras.caseId,
				0));
		applyConsultingReqMsg.setUnionPayNumber(intent
				.getStringExtra(IntentExtras.unionPayNumber));

		// Type 2 adds booking time fields and a fixed times value of 10. Type 4 adds the plus
		// fields. Other types, including the default 1, send neither set.
		if (consulationType == 2) {
			applyConsultingReqMsg.setBeginTime(intent
					.getStringExtra(IntentExtras.beginTime));
			applyConsultingReqMsg.setDayType(intent.getIntExtra(
					IntentExtras.dateType, 0));
			applyConsultingReqMsg.setTimes(10);
		} else if (consulationType == 4) {
			applyConsultingReqMsg.setPlusType(intent.getIntExtra(
					IntentExtras.plusType, 0));
			applyConsultingReqMsg.setPlusTime(intent
					.getStringExtra(IntentExtras.plusTime));
		}

		// payType defaults to -1 when the extra is absent, and -1 is sent to the server as is.
		applyConsultingReqMsg.setPayType(intent.getIntExtra(
				IntentExtras.payType, -1));
		applyConsultingReqMsg.setCmd("2116");

		sendHttp(applyConsultingReqMsg, new ServerResponse<ApplyConsultingRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(ApplyConsultingRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					String consulationNumber = t.getConsulationNumber();
					Integer consulationCaseId = t.getConsulationCaseId();

					ContentValues values = new ContentValues();
					// Only consult_id is changed on the local case row, which is matched by owner
					// and the case id returned by the server.
					values.put("consult_id", consulationNumber);

					Uri uri = DBUtils.getInstance(mService).getUri(
							CaseHistory.class);
					if (c.e()) {
						uri = DBUtils.getInstance(mService).getUri(
								LiverCaseHistory.class);
					}
					mService.getContentResolver().update(
							uri,
							values,
							"ower_id =? AND case_id =? ",
							new String[] { ownerId,
									String.valueOf(consulationCaseId) });

					Uri patientUri = DBUtils.getInstance(mService).getUri(
							PatientUser.class);
					// Reads the owner's self-owned PatientUser row. With no row, the gender and
					// age extras are left as the caller sent them.
					Cursor patientCursor = mService.getContentResolver()
							.query(patientUri,
									null,
									"ower_id =? AND user_id =? ",
									new String[] { ownerId, ownerId }, null);
					try {
						if (null != patientCursor && patientCursor.moveToFirst()) {
							intent.putExtra(IntentExtras.gender, patientCursor
									.getInt(patientCursor
											.getColumnIndex("gender")));
							intent.putExtra(IntentExtras.age, patientCursor
									.getInt(patientCursor
											.getColumnIndex("age")));
						}
					} finally {
						if (null != patientCursor) {
							patientCursor.close();
						}
					}

					// The case id is put back as a String here, while other handlers use an int
					// for the caseId extra. Receivers must read it with the matching type.
					intent.putExtra(IntentExtras.caseId,
							String.valueOf(consulationCaseId));
					intent.putExtra(IntentExtras.consultNumber,
							consulationNumber);
					intent.putExtra(IntentExtras.applyTime, t.getApplyTime());
					intent.putExtra(IntentExtras.bookTime, t.getBookTime());

					intent.putExtra(IntentExtras.plusType, t.getPlusType());
					intent.putExtra(IntentExtras.plusTime, t.getPlusTime());

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Queries a doctor's fee. The doctor id is taken from the userId extra, with consultation type
	 * and plus type defaulting to 0.
	 */
	public void doDiscoverDoctorFees(final Intent intent) {
		Logger.debug(TAG, "查询医生咨询费用逻辑处理中...");
		DiscoverDoctorFeesReqMsg reqMsg = new DiscoverDoctorFeesReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setConsulationType(intent.getIntExtra(IntentExtras.type, 0));
		reqMsg.setPlusType(intent.getIntExtra(IntentExtras.plusType, 0));
		reqMsg.setCmd("2125");

		sendHttp(reqMsg, new ServerResponse<DiscoverDoctorFeesRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(DiscoverDoctorFeesRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.price, t.getPrice());
					intent.putExtra(IntentExtras.userName, t.getName());
					intent.putExtra(IntentExtras.head, t.getHead());
					intent.putExtra(IntentExtras.department, t.getDepartment());
					// The doctor's open flag from the response overwrites the type extra that held
					// the consultation type on the way in.
					intent.putExtra(IntentExtras.type, t.getOpen());

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Queries a doctor's phone consultation open times for a date and time range taken from the
	 * intent.
	 */
	public void doDiscoverDoctorsCallHours(final Intent intent) {
		Logger.debug(TAG, "查询医生电话咨询开放时间逻辑处理中...");
		DiscoverDoctorsCallHoursReqMsg reqMsg = new DiscoverDoctorsCallHoursReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setDate(intent.getStringExtra(IntentExtras.date));
		reqMsg.setDayType(intent.getIntExtra(IntentExtras.dateType, 0));
		reqMsg.setBeginTime(intent.getStringExtra(IntentExtras.beginTime));
		reqMsg.setEndTime(intent.getStringExtra(IntentExtras.endTime));
		reqMsg.setCmd("2122");

		sendHttp(reqMsg, new ServerResponse<DiscoverDoctorsCallHoursRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(DiscoverDoctorsCallHoursRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					// The open times are copied into an ArrayList, which putExtra accepts as a
					// Serializable.
					ArrayList<DoctorTelOpenTimeInfo> list = new ArrayList<DoctorTelOpenTimeInfo>();
					for (DoctorTelOpenTimeInfo info : t.getOpenTimes()) {
						list.add(info);
					}
					intent.putExtra(IntentExtras.listObject, list);

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Uses the same request fields as the open-times query but a different command. The response's
	 * times go under listObject.
	 */
	public void doGetAnHourTelephoneAppointment(final Intent intent) {
		Logger.debug(TAG, "获得某个小时电话预约逻辑处理中...");
		TelephoneAppointmentReqMsg reqMsg = new TelephoneAppointmentReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setDate(intent.getStringExtra(IntentExtras.date));
		reqMsg.setDayType(intent.getIntExtra(IntentExtras.dateType, 0));
		reqMsg.setBeginTime(intent.getStringExtra(IntentExtras.beginTime));
		reqMsg.setEndTime(intent.getStringExtra(IntentExtras.endTime));
		reqMsg.setCmd("2123");

		sendHttp(reqMsg, new ServerResponse<TelephoneAppointmentRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(TelephoneAppointmentRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.listObject, t.getTimes());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}
				mService.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Requests a unionPayNumber for paying a doctor. plusType is sent only when consultType is 4.
	 */
	public void doGetDefrayCode(final Intent intent) {
		Logger.debug(TAG, "支付请求获取tn码 银联交易流水码逻辑处理中...");
		PatientGetDefrayCodeReqMsg reqMsg = new PatientGetDefrayCodeReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		int consultType = intent.getIntExtra(IntentExtras.consultType, 0);
		reqMsg.setConsulationType(consultType);
		if (consultType == 4) {
			reqMsg.setPlusType(intent.getIntExtra(IntentExtras.plusType, 0));
		}
		reqMsg.setCmd("2124");

		sendHttp(reqMsg, new ServerResponse<PatientGetDefrayCodeRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientGetDefrayCodeRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.unionPayNumber,
							t.getUnionPayNumber());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}
				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * The whole request object must arrive as a Serializable under the data extra. A missing extra
	 * fails at setCmd, and an extra of another type fails at the cast.
	 */
	public void doGetConditionDoctorList(final Intent intent) {
		Logger.debug(TAG, "按条件筛选医生逻辑处理中...");
		PatientGetConditionDoctorReqMsg reqMsg = (PatientGetConditionDoctorReqMsg) intent
				.getSerializableExtra(IntentExtras.data);
		reqMsg.setCmd("2126");

		sendHttp(reqMsg, new ServerResponse<PatientGetConditionDoctorRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientGetConditionDoctorRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.listObject, t.getList());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Asks whether a doctor's consultation is open and how many free messages remain. The results
	 * go under consultOpen and consultFreeNum.
	 */
	public void doGetFreeMessageNumber(final Intent intent) {
		Logger.debug(TAG, "查询医生免费聊天条数逻辑处理中...");
		PatientGetFreeMessageNumberReqMsg reqMsg = new PatientGetFreeMessageNumberReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setCmd("2120");

		sendHttp(reqMsg, new ServerResponse<PatientGetFreeMessageNumberRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(PatientGetFreeMessageNumberRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.consultOpen, t.getOpen());
					intent.putExtra(IntentExtras.consultFreeNum, t.getFreeNum());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Like doGetConditionDoctorList, this takes a ready-made request object from the data extra
	 * and only sets the command before sending.
	 */
	public void doAffirmSendMessageDoctor(final Intent intent) {
		Logger.debug(TAG, "确认给医生发送消息逻辑处理中...");
		AffirmSendMessageDoctorReqMsg reqMsg = (AffirmSendMessageDoctorReqMsg) intent
				.getSerializableExtra(IntentExtras.data);
		reqMsg.setCmd("2121");

		sendHttp(reqMsg, new ServerResponse<AffirmSendMessageDoctorRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(AffirmSendMessageDoctorRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.type, t.getType());
					intent.putExtra(IntentExtras.info, t.getInfo());
					intent.putExtra(IntentExtras.price, t.getPrice());
					intent.putExtra(IntentExtras.consultFreeNum, t.getFreeNum());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Requests payment parameters for a doctor consultation. The request's ip value is read from
	 * the itemId extra, and the int extras default to -1.
	 */
	public void doWXPay(final Intent intent) {
		Logger.debug(TAG, "微信支付逻辑处理中...");
		WXPayReqMsg reqMsg = new WXPayReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setConsulationType(intent.getIntExtra(IntentExtras.consultType,
				-1));

		reqMsg.setPlusType(intent.getIntExtra(IntentExtras.plusType, -1));
		reqMsg.setIp(intent.getStringExtra(IntentExtras.itemId));
		reqMsg.setCmd("2128");

		sendHttp(reqMsg, new ServerResponse<WXPayRespMsg>(getApplication()) {

			@Override
			public void onServerResponse(WXPayRespMsg t) {
				if ("0".equals(t.getCode())) {
					// Each response field goes under its own extra: partnerid under number, ext
					// under packageName, noncestr under randomStr and timestamp under payTime.
					intent.putExtra(IntentExtras.appId, t.getAppid());
					intent.putExtra(IntentExtras.number, t.getPartnerid());
					intent.putExtra(IntentExtras.prepayId, t.getPrepayid());
					intent.putExtra(IntentExtras.packageName, t.getExt());
					intent.putExtra(IntentExtras.randomStr, t.getNoncestr());
					intent.putExtra(IntentExtras.payTime, t.getTimestamp());
					intent.putExtra(IntentExtras.sign, t.getSign());
					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Accepts a relation request from the user in the userId extra, with addType defaulting to 0.
	 * The generic BusinessResult is used as the response type because only code and message are
	 * read.
	 */
	public void doAcceptRelation(final Intent intent){
		AcceptRelationReqMsg reqMsg = new AcceptRelationReqMsg();
		reqMsg.setUid(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setType(intent.getIntExtra(IntentExtras.addType, 0));
		reqMsg.setCmd("2114");

		sendHttp(reqMsg, new ServerResponse<BusinessResult>(getApplication()) {
			@Override
			public void onServerResponse(BusinessResult t) {
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
				}else{
					intent.putExtra("business_status_code",
							t.getCode());
					intent.putExtra("business_status_msg",
							t.getMsg());
				}
				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Checks whether a consultation of the given type can be opened with the doctor. The server's
	 * result replaces the type extra.
	 */
	public void doIsDoctorConsult(final Intent intent) {
		Logger.debug(TAG, "是否可向医生发起咨询逻辑处理中...");
		IsDoctorConsultReqMsg reqMsg = new IsDoctorConsultReqMsg();
		reqMsg.setDoctorId(intent.getStringExtra(IntentExtras.userId));
		reqMsg.setType(intent.getIntExtra(IntentExtras.type, 0));
		reqMsg.setCmd("2129");

		sendHttp(reqMsg, new ServerResponse<IsDoctorConsultRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(IsDoctorConsultRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra(IntentExtras.type, t.getResult());

					intent.putExtra("business_status_code", "0");
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Requests the cost details for the month given in the month extra and returns the list under
	 * listObject.
	 */
	public void doMonthDiscoverFees(final Intent intent) {
		Logger.debug(TAG, "患者查询月消费明细逻辑处理中...");
		MonthDiscoverFeesReqMsg reqMsg = new MonthDiscoverFeesReqMsg();
		reqMsg.setMonth(intent.getStringExtra(IntentExtras.month));
		reqMsg.setCmd("2127");

		sendHttp(reqMsg, new ServerResponse<MonthDiscoverFeesRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(MonthDiscoverFeesRespMsg t) {
				Logger.debug(TAG, "服务器响应回调，响应码：" + t.getCode());
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
					intent.putExtra(IntentExtras.listObject, t.getList());
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Filters doctors with paging. The page defaults to 1 and the page size to 20, while title and
	 * price default to 0.
	 */
	public void doFilterDoctor(final Intent intent) {
		Logger.debug(TAG, "按条件筛选医生104版本逻辑处理中...");
		FilterDoctorReqMsg reqMsg = new FilterDoctorReqMsg();
		reqMsg.setDisease(intent.getStringExtra(IntentExtras.disCategory));
		reqMsg.setArea(intent.getStringExtra(IntentExtras.area));
		reqMsg.setTitle(intent.getIntExtra(IntentExtras.title, 0));
		reqMsg.setPrice(intent.getIntExtra(IntentExtras.price, 0));
		reqMsg.setPage(intent.getIntExtra(IntentExtras.page, 1));
		reqMsg.setNumber(intent.getIntExtra(IntentExtras.number, 20));
		reqMsg.setCmd("2130");

		sendHttp(reqMsg, new ServerResponse<FilterDoctorRespMsg>(
				getApplication()) {

			@Override
			public void onServerResponse(FilterDoctorRespMsg t) {
				if ("0".equals(t.getCode())) {
					intent.putExtra("business_status_code", "0");
					// The has-next-page value from the response replaces the number extra that
					// carried the page size in the request.
					intent.putExtra(IntentExtras.number, t.getHasNextPage());
					intent.putExtra(IntentExtras.listObject, t.getList());
				} else {
					intent.putExtra("business_status_code", t.getCode());
					intent.putExtra("business_status_msg", t.getMsg());
				}

				mService.sendBroadcast(intent);
			}

		});
	}

	/**
	 * Upserts one case row with plain resolver calls instead of a batch. It is keyed by case id,
	 * owner and user in the table chosen by c.e().
	 */
	private void storeOrUpdateCaseHistory(CaseHistoryInfo caseHistoryInfo,
			String userId, String ownerId) {
		ContentResolver resolver = mService.getContentResolver();
		DBUtils dbUtils = new DBUtils(mService);
		// The NullPointerException is thrown before the try block, so it reaches the caller
		// instead of being caught below.
		if (null == caseHistoryInfo || TextUtils.isEmpty(ownerId)) {
			throw new NullPointerException("保存或更新病历异常");
		}

		// An empty userId falls back to ownerId. For example, a case saved with no userId extra by
		// owner "u1" is stored with user_id "u1" and ower_id "u1".
		if (TextUtils.isEmpty(userId)) {
			userId = ownerId;
		}

		ContentValues values = new ContentValues();
		FillUtils.fillCaseHistoryInfoValue(values, caseHistoryInfo);
		values.put("user_id", userId);
		values.put("ower_id", ownerId);
		// Any exception from the lookup, update or insert is caught and only printed, so the
		// caller still reports success.
		try {
			Uri uri = dbUtils.getUri(CaseHistory.class);
			if (c.e()) {
				uri = dbUtils.getUri(LiverCaseHistory.class);
			}
			String whereCase = "case_id =? AND ower_id =? AND user_id =? ";
			String[] whereArgs = { String.valueOf(caseHistoryInfo.getId()),
					ownerId, userId };
			boolean isCaseHistoryExit = MedicalDisplayUtils.existsWithSelection(
					mService, uri, whereCase, whereArgs);
			if (isCaseHistoryExit) {
				resolver.update(
						uri,
						values,
						whereCase,
						whereArgs);
			} else {
				resolver.insert(uri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs the local case table with the server list for this owner in one batch. Rows whose
	 * case_id is missing from the list are deleted first, then each listed case with a non-zero id
	 * is updated or inserted. For example, local ids 3 and 5 with server ids 5 and 7 delete 3,
	 * update 5 and insert 7.
	 */
	private void storeOrUpdateCaseHistoryList(List<CaseHistoryInfo> list,
			String ownerId) {
		ContentResolver resolver = mService.getContentResolver();
		DBUtils dbUtils = new DBUtils(mService);
		if (TextUtils.isEmpty(ownerId)) {
			Logger.error(TAG, "当前用户ID为空,保存或更新病历异常");
			return;
		}
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			Uri uri = dbUtils.getUri(CaseHistory.class);
			// The id list is built before the table is chosen. It does not depend on the URI, so
			// this order has no effect on the result.
			String historyIdStr = getHistoryIdStr(list);
			if (c.e()) {
				uri = dbUtils.getUri(LiverCaseHistory.class);
			}

			// The delete is added to the batch first, so it runs before the inserts and updates
			// that follow. It is limited to rows where user_id and ower_id both equal the owner.
			if (null != list) {
				operations.add(ContentProviderOperation
						.newDelete(uri)
						.withSelection(
								"case_id NOT IN" + historyIdStr
										+ " AND user_id =? AND ower_id =? ",
								new String[] { ownerId, ownerId }).build());

				for (CaseHistoryInfo caseHistoryInfo : list) {
					// Cases with id 0 are skipped, so they are never stored. Their id still
					// appears in the NOT IN list.
					if (caseHistoryInfo.getId() != 0) {
						ContentValues values = new ContentValues();
						FillUtils.fillCaseHistoryInfoValue(values,
								caseHistoryInfo);
						values.put("ower_id", ownerId);
						values.put("user_id", ownerId);
						// Existence is matched on case id and owner only, while the values written
						// always set user_id to the owner.
						String whereCase = "case_id =? AND ower_id =? ";
						String[] whereArgs = {
								String.valueOf(caseHistoryInfo.getId()),
								ownerId };
						boolean isCaseHistoryExit = MedicalDisplayUtils
								.existsWithSelection(mService, uri, whereCase,
										whereArgs);
						if (isCaseHistoryExit) {
							operations.add(ContentProviderOperation
									.newUpdate(uri)
									.withSelection(whereCase, whereArgs)
									.withValues(values).build());
						} else {
							operations.add(ContentProviderOperation
									.newInsert(uri).withValues(values).build());
						}
					}
				}
			} else {
				// A null list adds a delete with no selection, which clears every row in the
				// chosen case table.
				operations.add(ContentProviderOperation.newDelete(uri).build());
			}
			resolver.applyBatch(dbUtils.getAuthority(), operations);
		} catch (RemoteException e) {
			Logger.error(TAG, e.toString());
		} catch (OperationApplicationException e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * Builds a parenthesised list of quoted case ids for a NOT IN clause. Ids 5 and 7 give
	 * "('5','7')", and an empty or null list gives "()".
	 */
	private String getHistoryIdStr(List<CaseHistoryInfo> list) {
		StringBuffer buffer = new StringBuffer("(");
		if (null != list && list.size() > 0) {
			for (CaseHistoryInfo history : list) {
				buffer.append("'").append(history.getId()).append("',");
			}
			// Removes the trailing comma added after the last id. It runs only when at least one
			// id was appended.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Syncs the owner's friend list in one batch. Relation rows of group type 2 for users no
	 * longer listed are deleted, then each friend's PatientUser row is upserted and a relation row
	 * is added for friends that are new.
	 */
	private void storeOrUpdateContactListData(
			PatientGetFriendListRespMsg patientGetFriendListRespMsg,
			String ownerId) {
		ContentResolver resolver = mService.getContentResolver();
		DBUtils dbUtils = new DBUtils(mService);
		List<PatientInfo> list = patientGetFriendListRespMsg.getList();
		// A null list or empty owner returns before any delete, so local friends are kept when the
		// server sends no list.
		if (list == null || TextUtils.isEmpty(ownerId)) {
			return;
		}
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			String contactUserIdStr = getContactUserIdStr(list);
			// The delete runs first in the batch and only touches relation rows with group_type
			// "2" for this owner, leaving other groups alone.
			operations.add(ContentProviderOperation
					.newDelete(dbUtils.getUri(ContactRelation.class))
					.withSelection(
							"user_id NOT IN " + contactUserIdStr
									+ " AND group_type =? AND ower_id =? ",
							new String[] { "2", ownerId }).build());
			for (PatientInfo pateintInfo : list) {
				// Entries without a uid are skipped entirely and get neither a patient row nor a
				// relation row.
				if (TextUtils.isEmpty(pateintInfo.getUid())
						|| TextUtils.isEmpty(ownerId)) {
					continue;
				}

				ContentValues values = new ContentValues();
				FillUtils.fillPatientBaseInfoValue(values, pateintInfo);

				values.put("user_id", pateintInfo.getUid());
				values.put("ower_id", ownerId);

				Uri patientUserUri = dbUtils.getUri(PatientUser.class); // 患者数据表
				// 患者数据插入或更新
				boolean isPatientExit = MedicalDisplayUtils.existsForUser(
						mService, patientUserUri, pateintInfo.getUid(),
						ownerId);

				if (isPatientExit) {
					operations.add(ContentProviderOperation
							.newUpdate(patientUserUri)
							.withSelection("user_id =? AND ower_id =? ",
									new String[]{pateintInfo.getUid(),ownerId})
							.withValues(values)
							.build());
				} else {
					operations.add(ContentProviderOperation
							.newInsert(patientUserUri).withValues(values)
							.build());
				}

				// This second existence check runs before the batch is applied, so it sees the
				// same state as the first one. A relation row is therefore added only for friends
				// that had no PatientUser row before this sync.
				if (!TextUtils.isEmpty(pateintInfo.getUid())
						&& !TextUtils.isEmpty(ownerId)
						&& !MedicalDisplayUtils.existsForUser(mService,
								patientUserUri, pateintInfo.getUid(), ownerId)) {
					ContentValues rs = new ContentValues();
					rs.put("user_id", pateintInfo.getUid());
					rs.put("ower_id", ownerId);
					rs.put("group_type", Integer.valueOf(2));
					operations.add(ContentProviderOperation
							.newInsert(dbUtils.getUri(ContactRelation.class))
							.withValues(rs).build());
				}

			}
			resolver.applyBatch(dbUtils.getAuthority(), operations);
		} catch (RemoteException e) {
			Logger.error(TAG, e.toString());
		} catch (OperationApplicationException e) {
			Logger.error(TAG, e.toString());
		}

	}

	/**
	 * Builds the quoted uid list for the NOT IN clause. A null uid becomes the text "null" through
	 * String.valueOf, and an empty list gives "()".
	 */
	private String getContactUserIdStr(List<PatientInfo> list) {
		StringBuffer buffer = new StringBuffer("(");
		if (null != list && list.size() > 0) {
			for (PatientInfo pateintInfo : list) {
				// quotes are doubled so the id stays a single SQL literal
				buffer.append("'")
						.append(String.valueOf(pateintInfo.getUid()).replace("'", "''"))
						.append("',");
			}
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Replaces the User row for this mobile by deleting any existing row and inserting one with
	 * the new token and key in a single batch. It then stores the login's patient info as the
	 * user's own row, using the uid as the owner. Any failure is logged and not rethrown.
	 */
	private void storeOrUpdateUserData(PatientLoginRespMsg t, String mobile) {
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			DBUtils dbUtils = DBUtils.getInstance(mService);

			// 用户登录信息表
			operations.add(ContentProviderOperation
					.newDelete(dbUtils.getUri(User.class))
					.withSelection("mobile =? ",
							new String[] { mobile }).build());
			ContentValues userValues = new ContentValues();
			userValues.put("mobile", mobile);
			userValues.put("token", t.getTok());
			userValues.put("key", t.getKey());
			operations.add(ContentProviderOperation.newInsert(dbUtils.getUri(User.class))
					.withValues(userValues).build());

			ContentResolver cr = mService.getContentResolver();
			cr.applyBatch(dbUtils.getAuthority(), operations);
			
			// The patient row is written after the user batch has been applied, and it uses the
			// uid as both user and owner. It is the row that doApplyConsulting reads for gender
			// and age.
			storeOrUpdatePatientInfo(t.getInfo(),t.getInfo().getUid());
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Returns true when DBUtils finds no PatientUser with userId as both user and owner, and false
	 * when a row is found.
	 */
	private boolean isSave(String userId) {
		boolean isSave = true;
		DBUtils dbUtils = new DBUtils(mService);
		PatientUser user = new PatientUser();
		user.setUserId(userId);
		user.setOwerId(userId);
		PatientUser patientUser = (PatientUser) dbUtils.query(user);
		if (null != patientUser) {
			isSave = false;
		}
		return isSave;
	}

	/**
	 * Returns the application registered under "application_patient". Every ServerResponse in this
	 * class is built with it.
	 */
	@Override
	protected LoApplication getApplication() {
		return applications.get("application_patient");
	}

}
