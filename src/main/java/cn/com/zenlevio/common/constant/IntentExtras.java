/*
 * Defines string keys for Intent extras, plus one action string, as public constants on an
 * interface so any class can read them. The first block gives each key its own suffix. A later
 * block adds aliases that copy those keys, so several names resolve to one string. The values are
 * computed when the interface is initialized, in declaration order, and an alias may only copy a
 * field declared above it.
 */
package cn.com.zenlevio.common.constant;

/**
 * Keys for Intent extras. Each value is this interface's fully qualified name plus a suffix, for
 * example cn.com.zenlevio.common.constant.IntentExtras.EXTRA_NAME. This keeps the keys apart from
 * extras named by other packages. Renaming or moving the interface changes every key, so senders
 * and receivers must both read these constants rather than literal strings.
 */
public interface IntentExtras
{
    /**
     * Each value comes from a getName() call, so none is a compile-time constant. They cannot
     * serve as switch case labels or annotation values, and callers read them at run time rather
     * than inlining them.
     */
    public static final String name = IntentExtras.class.getName() + ".EXTRA_NAME";
    public static final String docName = IntentExtras.class.getName() + ".EXTRA_DOC_NAME";
    public static final String mobile = IntentExtras.class.getName() + ".EXTRA_MOBILE";
    public static final String password = IntentExtras.class.getName() + ".EXTRA_PASSWORD";
    public static final String newPassword = IntentExtras.class.getName()
        + ".EXTRA_NEWPASSWORD";
    public static final String verifyCode = IntentExtras.class.getName()
        + ".EXTRA_VERIFY_CODE";

    /**
     * targetId, KEY_POSITION and IP_ADDRESS below all equal itemId. Extras are keyed by string, so
     * an Intent holding more than one of them keeps only the last value put.
     */
    public static final String itemId = IntentExtras.class.getName() + ".EXTRA_ID";
    public static final String userId = IntentExtras.class.getName() + ".EXTRA_USER_ID";
    /**
     * The suffix is EXTRA_OWER_ID, so the full key ends in ".EXTRA_OWER_ID"; owerId below copies
     * this exact string.
     */
    public static final String ownerId = IntentExtras.class.getName()
        + ".EXTRA_OWER_ID";
    public static final String userName = IntentExtras.class.getName()
        + ".EXTRA_USER_NAME";
    public static final String userNickName = IntentExtras.class.getName()
        + ".EXTRA_USER_NICK_NAME";
    public static final String token = IntentExtras.class.getName() + ".EXTRA_TOKEN";
    public static final String key = IntentExtras.class.getName() + ".EXTRA_KEY";
    public static final String msg = IntentExtras.class.getName() + ".EXTRA_MSG";
    public static final String applyId = IntentExtras.class.getName()
        + ".EXTRA_APPLY_ID";
    public static final String applyTime = IntentExtras.class.getName()
        + ".EXTRA_APPLY_TIME";
    public static final String bookTime = IntentExtras.class.getName()
        + ".EXTRA_BOOK_TIME";
    public static final String plusType = IntentExtras.class.getName()
        + ".EXTRA_PLUS_TYPE";
    public static final String plusTime = IntentExtras.class.getName()
        + ".EXTRA_PLUS_TIME";
    public static final String addType = IntentExtras.class.getName()
        + ".EXTRA_ADD_TYPE";

    /**
     * Filled by the helper below, it equals the prefix plus ".EXTRA_CONSULT_TYPE". ORDER_TYPE
     * copies it, while CONSULT_TYPE copies type, so those two similar names are different keys.
     */
    public static final String consultType = initConsultType();
    /**
     * A private static method in an interface needs Java 9 or later; only its return value reaches
     * consultType.
     */
    private static String initConsultType()
    {
        String EXTRA_BASE_INFO = IntentExtras.class.getName() + ".EXTRA_BASE_INFO";
        return IntentExtras.class.getName() + ".EXTRA_CONSULT_TYPE";
    }

    public static final String consultOpen = IntentExtras.class.getName()
        + ".EXTRA_CONSULT_OPEN";
    public static final String consultCharge = IntentExtras.class.getName()
        + ".EXTRA_CONSULT_CHARGE";
    public static final String fee = IntentExtras.class.getName()
        + ".EXTRA_CONSULT_FEE";
    public static final String consultFreeNum = IntentExtras.class.getName()
        + ".EXTRA_CONSULT_FREE_NUM";
    public static final String clusterName = IntentExtras.class.getName()
        + ".EXTRA_CLUSTER_NAME";
    public static final String clusterIntro = IntentExtras.class.getName()
        + ".EXTRA_CLUSTER_INTRO";
    public static final String clusterType = IntentExtras.class.getName()
        + ".EXTRA_CLUSTER_TYPE";
    public static final String clusterMembers = IntentExtras.class.getName()
        + ".EXTRA_CLUSTER_MEMBERS";
    public static final String clusterId = IntentExtras.class.getName()
        + ".EXTRA_CLUSTER_ID";

    /**
     * PARTNER_ID and PAGE_SIZE both copy number, so they cannot carry separate values in one
     * Intent.
     */
    public static final String number = IntentExtras.class.getName() + ".EXTRA_NUMBER";
    /**
     * type is the most shared key: KEY_FLAG, FROM_TYPE, TYPE and CONSULT_TYPE all equal it, so
     * putting two of them in one Intent overwrites the first.
     */
    public static final String type = IntentExtras.class.getName() + ".EXTRA_TYPE";
    public static final String caseType = IntentExtras.class.getName()
        + ".EXTRA_CASE_TYPE";
    public static final String deleteLocal = IntentExtras.class.getName()
        + ".EXTRA_DELETE_LOCAL";
    public static final String uploadImageSingle = IntentExtras.class.getName()
        + ".EXTRA_UPLOAD_IMAGE_SINGLE";
    public static final String uploadImageMulti = IntentExtras.class.getName()
        + ".EXTRA_UPLOAD_IMAGE_MULTI";
    public static final String uploadVoice = IntentExtras.class.getName()
        + ".EXTRA_UPLOAD_VOICE";

    public static final String weekType = IntentExtras.class.getName()
        + ".EXTRA_WEEK_TYPE";
    public static final String week = IntentExtras.class.getName() + ".EXTRA_WEEK";
    /**
     * CONSULT_TIME copies date rather than time.
     */
    public static final String date = IntentExtras.class.getName() + ".EXTRA_DATE";
    /**
     * amPm and TIME_PERIOD both copy dateType.
     */
    public static final String dateType = IntentExtras.class.getName()
        + ".EXTRA_DATE_TYPE";
    public static final String beginTime = IntentExtras.class.getName()
        + ".EXTRA_BEGIN_TIME";
    public static final String endTime = IntentExtras.class.getName()
        + ".EXTRA_END_TIME";
    public static final String time = IntentExtras.class.getName() + ".EXTRA_TIME";
    public static final String unionPayNumber = IntentExtras.class.getName()
        + ".EXTRA_UNION_PAY_NUMBER";
    /**
     * KEY_REMARK copies info.
     */
    public static final String info = IntentExtras.class.getName() + ".EXTRA_INFO";

    public static final String answerOne = IntentExtras.class.getName()
        + ".EXTRA_ANSWERONE";
    public static final String answerTwo = IntentExtras.class.getName()
        + ".EXTRA_ANSWERTWO";
    public static final String answerThree = IntentExtras.class.getName()
        + ".EXTRA_ANSWERTHREE";
    public static final String doctor = IntentExtras.class.getName()
        + ".EXTRA_DOCTOR";
    public static final String object = IntentExtras.class.getName() + ".EXTRA_OBJECT";
    /**
     * list, LIST_OBJECT, RESULT_LIST and timeInfos all copy listObject.
     */
    public static final String listObject = IntentExtras.class.getName()
        + ".EXTRA_LIST_OBJECT";
    public static final String healthArchive = IntentExtras.class.getName()
        + ".EXTRA_HEALTH_ARCHIVE";
    public static final String pastOfficials = IntentExtras.class.getName()
        + ".EXTRA_PAST_OFFICIALS";
    public static final String nowOfficials = IntentExtras.class.getName()
        + ".EXTRA_NOW_OFFICIALS";
    public static final String commonFee = IntentExtras.class.getName()
        + ".EXTRA_COMMON_FEE";
    public static final String expertFee = IntentExtras.class.getName()
        + ".EXTRA_EXPERT_FEE";
    public static final String status = IntentExtras.class.getName() + ".EXTRA_STATUS";
    public static final String uploadFilePath = IntentExtras.class.getName()
        + ".EXTRA_UPLOAD_FILE_PATH";
    public static final String disCategory = IntentExtras.class.getName()
        + ".EXTRA_DIS_CATEGORY";
    /**
     * HISTORY_DESC copies prime.
     */
    public static final String prime = IntentExtras.class.getName() + ".EXTRA_PRIME";
    public static final String disDesc = IntentExtras.class.getName()
        + ".EXTRA_DIS_DESC";
    public static final String questionOne = IntentExtras.class.getName()
        + ".EXTRA_QUESTION_ONE";
    public static final String questionTwo = IntentExtras.class.getName()
        + ".EXTRA_QUESTION_TWO";
    public static final String questionThree = IntentExtras.class.getName()
        + ".EXTRA_QUESTION_THREE";
    public static final String voice = IntentExtras.class.getName() + ".EXTRA_VOICE";
    public static final String images = IntentExtras.class.getName() + ".EXTRA_IMAGES";
    public static final String login = IntentExtras.class.getName() + ".EXTRA_LOGIN";
    public static final String editCase = IntentExtras.class.getName()
        + ".EXTRA_EDIT_CASE";

    public static final String caseId = IntentExtras.class.getName() + ".EXTRA_CASE_ID";
    public static final String caseImage = IntentExtras.class.getName()
        + ".EXTRA_CASE_IMAGE";
    public static final String consultNumber = IntentExtras.class.getName()
        + ".EXTRA_CONSULT_NUMBER";

    public static final String gender = IntentExtras.class.getName() + ".EXTRA_GENDER";
    public static final String age = IntentExtras.class.getName() + ".EXTRA_AGE";
    public static final String address = IntentExtras.class.getName()
        + ".EXTRA_ADDRESS";
    /**
     * AVATAR_URL copies head, while AVATAR copies caseImage, so the two avatar names are different
     * keys.
     */
    public static final String head = IntentExtras.class.getName() + ".EXTRA_HEAD";
    public static final String marital = IntentExtras.class.getName()
        + ".EXTRA_MARITAL";
    public static final String job = IntentExtras.class.getName() + ".EXTRA_JOB";
    public static final String education = IntentExtras.class.getName()
        + ".EXTRA_EDUCATION";
    public static final String place = IntentExtras.class.getName() + ".EXTRA_PLACE";
    public static final String nation = IntentExtras.class.getName() + ".EXTRA_NATION";

    /**
     * Filled by the helper below, it equals the prefix plus ".EXTRA_FILLIN_NAME".
     */
    public static final String fillinName = initFillinName();
    /**
     * Only the returned string reaches fillinName.
     */
    private static String initFillinName()
    {
        String EXTRA_UPDATE_DATE = IntentExtras.class.getName() + ".EXTRA_UPDATE_DATE";
        return IntentExtras.class.getName() + ".EXTRA_FILLIN_NAME";
    }

    public static final String expert = IntentExtras.class.getName() + ".EXTRA_EXPERT";
    public static final String intro = IntentExtras.class.getName() + ".EXTRA_INTRO";
    public static final String satisfaction = IntentExtras.class.getName()
        + ".EXTRA_SATISFACTION";
    public static final String consultStatus = IntentExtras.class.getName()
        + ".EXTRA_CONSULT_STATUS";
    /**
     * caseHistoryInfo, caseHistory, CASE_HISTORY, data and REQ_MSG all copy caseInfo, so one
     * Intent carries at most one value under any of them.
     */
    public static final String caseInfo = IntentExtras.class.getName()
        + ".EXTRA_CASE_INFO";
    public static final String doctorSelfInfo = IntentExtras.class.getName()
        + ".EXTRA_DOCTOR_SELF_INFO";
    /**
     * doctorName copies title, while DOCTOR_NAME copies userName; the two doctor-name constants
     * read different extras.
     */
    public static final String title = IntentExtras.class.getName() + ".EXTRA_TITLE";
    public static final String doctorHospital = IntentExtras.class.getName()
        + ".EXTRA_DOCTOR_HOSPITAL";
    public static final String departmentPhone = IntentExtras.class.getName()
        + ".EXTRA_DEPARTMENT_PHONE";
    public static final String department = IntentExtras.class.getName()
        + ".EXTRA_DEPARTMENT";
    public static final String workCardImg = IntentExtras.class.getName()
        + ".EXTRA_WORK_CARDIMG";
    public static final String medicalLicense = IntentExtras.class.getName()
        + ".EXTRA_MEDICAL_LICENSE";
    public static final String approved = IntentExtras.class.getName()
        + ".EXTRA_APPROVED";
    public static final String price = IntentExtras.class.getName() + ".EXTRA_PRICE";
    public static final String personSignature = IntentExtras.class.getName()
        + ".EXTRA_PERSON_SIGNATURE";
    public static final String surgery = IntentExtras.class.getName() + ".EXTRA_SURGERY";
    public static final String metabolic = IntentExtras.class.getName()
        + ".EXTRA_METABOLIC";
    public static final String liverDiseaseTime = IntentExtras.class.getName()
        + ".EXTRA_LIVER_DISEASE_TIME";
    public static final String gene = IntentExtras.class.getName() + ".EXTRA_GENE";
    public static final String tolerance = IntentExtras.class.getName()
        + ".EXTRA_TOLERANCE";
    public static final String drugAllergy = IntentExtras.class.getName()
        + ".EXTRA_DRUG_ALLERGY";
    public static final String familyHistory = IntentExtras.class.getName()
        + ".EXTRA_FAMILY_HISTORY";
    public static final String medicalHistory = IntentExtras.class.getName()
        + ".EXTRA_MEDICAL_HISTORY";
    public static final String smoke = IntentExtras.class.getName() + ".EXTRA_SMOKE";
    public static final String drink = IntentExtras.class.getName() + ".EXTRA_DRINK";

    /**
     * The payment-related keys start here. APP_ID, PREPAY_ID, SIGN, NONCE_STR (randomStr),
     * TIME_STAMP (payTime) and PACKAGE_VALUE (packageName) copy them below, and PARTNER_ID reuses
     * number.
     */
    public static final String appId = IntentExtras.class.getName() + ".EXTRA_APP_ID";
    public static final String prepayId = IntentExtras.class.getName()
        + ".EXTRA_PREPAY_ID";
    public static final String randomStr = IntentExtras.class.getName()
        + ".EXTRA_RANDOM_STR";
    public static final String payTime = IntentExtras.class.getName()
        + ".EXTRA_PAY_TIME";
    public static final String payType = IntentExtras.class.getName()
        + ".EXTRA_PAY_TYPE";
    public static final String sign = IntentExtras.class.getName() + ".EXTRA_SIGN";
    public static final String packageName = IntentExtras.class.getName()
        + ".EXTRA_PACKAGE";

    /**
     * Filled by the helper below, it equals the prefix plus ".EXTRA_CONTENT"; selectedNames copies
     * it.
     */
    public static final String content = initContent();
    /**
     * Only the returned string reaches content.
     */
    private static String initContent()
    {
        String liverImg = IntentExtras.class.getName() + ".EXTRA_LIVER_IMG";
        String uploadImg = IntentExtras.class.getName() + ".EXTRA_BIO_IMG";
        return IntentExtras.class.getName() + ".EXTRA_CONTENT";
    }

    public static final String area = IntentExtras.class.getName() + ".EXTRA_AREA";
    public static final String page = IntentExtras.class.getName() + ".EXTRA_PAGE";
    /**
     * KEY_APPLY_TYPE copies relationType, while KEY_APPLY_STATUS copies applyType on the next
     * line. The names cross, so match on the constant and not on its wording.
     */
    public static final String relationType = IntentExtras.class.getName()
        + ".EXTRA_RELATION_TYPE";
    public static final String applyType = IntentExtras.class.getName() + ".EXTRA_APPLY_TYPE";

    /**
     * Keys that only one side names: each has its own suffix.
     */
    public static final String month = IntentExtras.class.getName() + ".EXTRA_MONTH";
    /**
     * AREA_TYPE copies requestCode.
     */
    public static final String requestCode = IntentExtras.class.getName() + ".EXTRA_REQUEST_CODE";
    /**
     * updateContent and downloadUrl both copy appUrl, so an Intent cannot carry the two values
     * separately.
     */
    public static final String appUrl = IntentExtras.class.getName() + ".EXTRA_APP_URL";
    public static final String startId = IntentExtras.class.getName() + ".EXTRA_START_ID";
    public static final String doctorInfo = IntentExtras.class.getName() + ".EXTRA_DOCTOR_INFO";
    public static final String uploadUrl = IntentExtras.class.getName() + ".EXTRA_UPLOAD_URL";
    public static final String period = IntentExtras.class.getName() + ".EXTRA_PERIOD";
    public static final String duration = IntentExtras.class.getName() + ".EXTRA_DURATION";
    public static final String consultDuration = IntentExtras.class.getName() + ".EXTRA_CONSULT_DURATION";
    /**
     * Keys the code reads (or writes) under a second name: each is the key its partner uses, so
     * sender and reader meet.
     */
    public static final String owerId = ownerId;
    /**
     * KEY_USER_ID, USER_ID and doctorId equal userId, while DOCTOR_ID further down equals doctor.
     */
    public static final String KEY_USER_ID = userId;
    public static final String USER_ID = userId;
    public static final String doctorId = userId;
    public static final String KEY_FLAG = type;
    public static final String FROM_TYPE = type;
    public static final String TYPE = type;
    public static final String CONSULT_TYPE = type;
    /**
     * KEY_NAME, NAME and DOCTOR_NAME share userName; REAL_NAME and searchName share name instead.
     */
    public static final String KEY_NAME = userName;
    public static final String NAME = userName;
    public static final String TITLE = title;
    public static final String doctorName = title;
    /**
     * The group names map one to one onto the cluster keys, so a sender using groupId and a reader
     * using clusterId meet on the same string.
     */
    public static final String GROUP_ID = clusterId;
    public static final String groupId = clusterId;
    public static final String groupName = clusterName;
    public static final String groupIntro = clusterIntro;
    public static final String groupType = clusterType;
    public static final String members = clusterMembers;
    /**
     * Three aliases of itemId share one slot: targetId, KEY_POSITION and IP_ADDRESS.
     */
    public static final String targetId = itemId;
    /**
     * message and KEY_MESSAGE both resolve to msg.
     */
    public static final String message = msg;
    public static final String KEY_MESSAGE = msg;
    public static final String KEY_APPLY_TYPE = relationType;
    public static final String KEY_APPLY_STATUS = applyType;
    public static final String KEY_REMARK = info;
    /**
     * replyType resolves to addType.
     */
    public static final String replyType = addType;
    public static final String KEY_IMAGES = images;
    public static final String KEY_POSITION = itemId;
    public static final String list = listObject;
    public static final String LIST_OBJECT = listObject;
    public static final String RESULT_LIST = listObject;
    public static final String timeInfos = listObject;
    public static final String healthInfo = healthArchive;
    public static final String consulationNumber = consultNumber;
    public static final String caseHistoryInfo = caseInfo;
    public static final String consulationStatus = consultStatus;
    public static final String caseHistory = caseInfo;
    public static final String CASE_HISTORY = caseInfo;
    /**
     * data and REQ_MSG resolve to caseInfo, like the case-history names just above.
     */
    public static final String data = caseInfo;
    public static final String REQ_MSG = caseInfo;
    public static final String clinicPlace = address;
    public static final String filePath = uploadFilePath;
    public static final String searchName = name;
    public static final String localDelete = deleteLocal;
    public static final String selectedNames = content;
    /**
     * amPm and TIME_PERIOD resolve to dateType, not to time.
     */
    public static final String amPm = dateType;
    public static final String TIME_PERIOD = dateType;
    public static final String startTime = beginTime;
    public static final String START_TIME = beginTime;
    public static final String END_TIME = endTime;
    /**
     * CONSULT_TIME resolves to date, not to time or consultDuration.
     */
    public static final String CONSULT_TIME = date;
    public static final String PRICE = price;
    public static final String PLUS_TYPE = plusType;
    public static final String PLUS_TIME = plusTime;
    /**
     * DOCTOR_ID resolves to doctor, not to userId.
     */
    public static final String DOCTOR_ID = doctor;
    public static final String CASE_ID = caseId;
    /**
     * ORDER_TYPE resolves to consultType, not to type. ORDER_NUMBER resolves to unionPayNumber.
     */
    public static final String ORDER_TYPE = consultType;
    public static final String ORDER_NUMBER = unionPayNumber;
    public static final String PAY_TYPE = payType;
    /**
     * IP_ADDRESS resolves to itemId, the same string as targetId and KEY_POSITION.
     */
    public static final String IP_ADDRESS = itemId;
    public static final String APP_ID = appId;
    /**
     * PARTNER_ID resolves to number, which PAGE_SIZE also uses.
     */
    public static final String PARTNER_ID = number;
    public static final String PREPAY_ID = prepayId;
    public static final String SIGN = sign;
    /**
     * NONCE_STR resolves to randomStr and TIME_STAMP to payTime.
     */
    public static final String NONCE_STR = randomStr;
    public static final String TIME_STAMP = payTime;
    public static final String PACKAGE_VALUE = packageName;
    public static final String AVATAR_URL = head;
    public static final String DOCTOR_NAME = userName;
    public static final String DEPARTMENT = department;
    public static final String REAL_NAME = name;
    public static final String GENDER = gender;
    public static final String AGE = age;
    /**
     * AVATAR resolves to caseImage, a different key from AVATAR_URL.
     */
    public static final String AVATAR = caseImage;
    public static final String HISTORY_DESC = prime;
    public static final String DISEASE = disCategory;
    public static final String AREA = area;
    public static final String CURRENT_PAGE = page;
    public static final String PAGE_SIZE = number;
    public static final String MONTH = month;
    /**
     * AREA_TYPE resolves to requestCode.
     */
    public static final String AREA_TYPE = requestCode;
    public static final String updateContent = appUrl;
    public static final String downloadUrl = appUrl;
    /**
     * The same prefix rule applies, but with an ACTION_ suffix, giving a full value ending in
     * ".ACTION_TRY_LOGIN"; this is an action string, not an extra key.
     */
    public final static String actionTryLogin = IntentExtras.class.getName()
        + ".ACTION_TRY_LOGIN";
}
