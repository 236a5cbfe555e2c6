/*
 * Copies the fields of case-history, doctor, health-archive and patient beans into Android
 * ContentValues under fixed column keys. Each fill method calls putValue or putImageValue once per
 * column, and those helpers skip null Integers, null or empty Strings and null image arrays, so a
 * missing field leaves its key untouched instead of writing null. Image arrays are flattened into
 * one string with a ';' after each element, and the doctor open-time lists are turned into JSON
 * with Gson. A later put under the same key replaces the earlier one, so when two fill methods run
 * on one ContentValues, the second wins on every shared key it writes, such as avatar or gender.
 */
package cn.com.zenlevio.logic.network.http.utils;

import android.content.ContentValues;
import android.support.v4.app.c;
import android.text.TextUtils;

import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorOtherInfo;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorBaseInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientHealthInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientInfo;

import com.google.gson.Gson;

public class FillUtils {

    /**
     * Writes the base case columns first, then the job, habit, history and three extra image
     * columns only when c.e() returns true and the case type is 1.
     */
    static public void fillCaseHistoryInfoValue(ContentValues values, CaseHistoryInfo info) {
        putValue(values, "case_id", info.getId());
        putValue(values, "consult_id", info.getConsultId());
        putValue(values, "title", info.getCaseTitle());
        putValue(values, "condition_des", info.getDisdesc());
        putValue(values, "chief_complaint", info.getPrime());
        putValue(values, "diseases", info.getDiscategory());
        putValue(values, "question_one", info.getQ1());
        putValue(values, "question_two", info.getQ2());
        putValue(values, "question_three", info.getQ3());
        putValue(values, "answer_one", info.getA1());
        putValue(values, "answer_two", info.getA2());
        putValue(values, "answer_three", info.getA3());
        putValue(values, "time", info.getTime());
        putValue(values, "avatar", info.getHead());
        putValue(values, "doctor_name", info.getDtname());
        putValue(values, "real_name", info.getRealname());
        putValue(values, "departments", info.getDep());
        putValue(values, "address", info.getAddr());
        putValue(values, "place", info.getPlace());
        putValue(values, "nation", info.getNation());
        putValue(values, "fill_in_name", info.getFillinName());
        putValue(values, "gender", info.getGender());
        putValue(values, "age", info.getAge());
        putValue(values, "matital", info.getMarital());
        putValue(values, "type", info.getType());
        putImageValue(values, "images", info.getImgs());
        // The null test on getCaseType must come before the comparison with 1, because comparing a
        // null Integer with an int unboxes it and throws NullPointerException; c.e() is checked
        // first, so getCaseType is not called when c.e() is false.
        if (c.e() && info.getCaseType()!=null) {
            // Integer == int unboxes, so this compares values; a caseType of 2 writes none of the
            // columns below.
            if (info.getCaseType()==1) {
                putValue(values, "job", info.getJob());
                putValue(values, "smoke", info.getSmoking());
                putValue(values, "drink", info.getDrink());
                putValue(values, "surgery", info.getOperHistory());
                putValue(values, "blood", info.getTransBoolHistory());
                putValue(values, "dis_time", info.getOnsetTime());
                putValue(values, "gene_type", info.getGenotype());
                putValue(values, "allergy", info.getDrugAllergy());
                putValue(values, "detect", info.getDrugResistant());
                putValue(values, "f_history", info.getFamilyHistory());
                putValue(values, "history_des", info.getMedicalHistory());
                putImageValue(values, "liver_images", info.getLiverBsixImgs());
                putImageValue(values, "liver_b_images", info.getLiverbImgs());
                putImageValue(values, "b_images", info.getBiocheImgs());
            }
        }
    }

    /**
     * Writes a doctor's consultation switches, charges and fees, satisfaction counts, audit flags
     * and relation data; every column is a scalar put except the two open-time lists at the end.
     */
    static public void fillConsultValue(ContentValues values, DoctorOtherInfo info) {
        putValue(values, "case_consult_open", info.getCaseConsulationOpen());
        putValue(values, "case_charge", info.getCaseCharge());
        putValue(values, "case_fee", info.getCaseFee());
        putValue(values, "tel_consult_open", info.getTelConsulationOpen());
        putValue(values, "tel_charge", info.getTelCharge());
        putValue(values, "tel_fee", info.getTelFee());
        putValue(values, "msg_open", info.getMessageOpen());
        putValue(values, "msg_charge", info.getMessageCharge());
        putValue(values, "msg_fee", info.getMessageFee());
        putValue(values, "msg_free", info.getMessageFree());
        putValue(values, "clinic_plus_open", info.getClinicPlusOpen());
        putValue(values, "clinic_plus_charge", info.getClinicPlusCharge());
        putValue(values, "clinic_plus_common_fee", info.getClinicPlusCommonFee());
        putValue(values, "clinic_plus_expert_fee", info.getClinicPlusExpertFee());
        putValue(values, "very_satisfied", info.getVerySatisfied());
        putValue(values, "satisfied", info.getSatisfied());
        putValue(values, "general", info.getGeneral());
        putValue(values, "dis_satisfied", info.getDissatisfied());
        putValue(values, "on_line_audit", info.getOnlineAudit());
        putValue(values, "off_line_audit", info.getOfflineAudit());
        putValue(values, "consultation_num", info.getConsulationNum());
        putValue(values, "relation_type", info.getRelationType());
        putValue(values, "posts_num", info.getNoteNumber());
        putValue(values, "patient_num", info.getPatientNum());
        // Each open-time list is turned into a single string by json.toJson, so each column holds one
        // string rather than a list.
        Gson json = new Gson();
        // A null list passes a null String to putValue, which drops it, so the column keeps any
        // value already held in values; an empty list still becomes the JSON text [] and is
        // stored.
        putValue(values, "tel_open_times", info.getTelOpenTimes() == null ? null : json.toJson(info.getTelOpenTimes()));
        putValue(values, "clinic_open_times", info.getClinicOpenTimes() == null ? null : json.toJson(info.getClinicOpenTimes()));
    }

    /**
     * 填充医生信息
     * 
     * @param values
     * @param info
     */
    static public void fillDoctorInfoValue(ContentValues values, DoctorOtherInfo info) {
        // Profile mapping for DoctorOtherInfo, with real_name taken from getName; the
        // DoctorBaseInfo overload below writes the same keys, so either bean fills the same doctor
        // columns.
        putValue(values, "real_name", info.getName());
        putValue(values, "gender", info.getGender());
        putValue(values, "age", info.getAge());
        putValue(values, "avatar", info.getHead());
        putValue(values, "address", info.getAddr());
        putValue(values, "expert", info.getExpert());
        putValue(values, "intro", info.getIntro());
        putValue(values, "mail_code", info.getMailCode());
        putValue(values, "medical_license", info.getMedicalLicense());
        putValue(values, "medicine_years", info.getMedicineYears());
        putValue(values, "hospital", info.getHospital());
        putValue(values, "department", info.getDepartment());
        putValue(values, "level", info.getLevel());
        putValue(values, "education", info.getEducation());
        putValue(values, "open_evaluation", info.getOpenEvaluation());
        putValue(values, "approved", info.getApproved());
        putValue(values, "open_evaluation", info.getOpenEvaluation());
        putImageValue(values, "images", info.getImages());
    }

    /**
     * Same column set as the DoctorOtherInfo overload, except that real_name comes from
     * getRealName; Java chooses the overload from the static type of the info argument.
     */
    static public void fillDoctorInfoValue(ContentValues values, DoctorBaseInfo info) {
        putValue(values, "real_name", info.getRealName());
        putValue(values, "gender", info.getGender());
        putValue(values, "age", info.getAge());
        putValue(values, "avatar", info.getHead());
        putValue(values, "address", info.getAddr());
        putValue(values, "expert", info.getExpert());
        putValue(values, "intro", info.getIntro());
        putValue(values, "mail_code", info.getMailCode());
        putValue(values, "medical_license", info.getMedicalLicense());
        putValue(values, "medicine_years", info.getMedicineYears());
        putValue(values, "hospital", info.getHospital());
        putValue(values, "department", info.getDepartment());
        putValue(values, "level", info.getLevel());
        putValue(values, "education", info.getEducation());
        putValue(values, "open_evaluation", info.getOpenEvaluation());
        putValue(values, "approved", info.getApproved());
        putValue(values, "open_evaluation", info.getOpenEvaluation());
        putImageValue(values, "images", info.getImages());
    }

    /**
     * 填充健康档案信息
     * 
     * @param values
     * @param info
     */
    static public void fillHealthValue(ContentValues values, PatientHealthInfo info) {
        // Health-archive keys differ from the case-history keys for similar data: realname goes to
        // name, marital to marriage, place to address and disease to entity.
        putValue(values, "name", info.getRealname());
        putValue(values, "avatar", info.getHead());
        putValue(values, "gender", info.getGender());
        putValue(values, "age", info.getAge());
        putValue(values, "entity", info.getDisease());
        putValue(values, "marriage", info.getMarital());
        putValue(values, "address", info.getPlace());
        putValue(values, "job", info.getJob());
        putValue(values, "nation", info.getNation());
        putValue(values, "update_date", info.getDate());
        putValue(values, "chief_complaint", info.getPrime());
        putValue(values, "health_archive", info.getHstatus());
        putValue(values, "past_officials", info.getPmhistory());
        putValue(values, "now_disease", info.getCmhistory());
        putValue(values, "posts_num", info.getNoteNumber());
        putValue(values, "relation_type", info.getRelationType());
        putImageValue(values, "images", info.getImgs());
    }

    /**
     * 填充患者基本信息
     * 
     * @param values
     * @param info
     */
    static public void fillPatientBaseInfoValue(ContentValues values, PatientInfo info) {
        // Writes only eight base columns and no images; relation_type is read from
        // getPatientFriend here, whereas fillHealthValue reads getRelationType.
        putValue(values, "avatar", info.getHead());
        putValue(values, "nick_name", info.getNick());
        putValue(values, "address", info.getAddr());
        putValue(values, "age", info.getAge());
        putValue(values, "gender", info.getGender());
        putValue(values, "person_signature", info.getSign());
        putValue(values, "posts_num", info.getNoteNumber());
        putValue(values, "relation_type", info.getPatientFriend());
    }

    /**
     * TextUtils.isEmpty treats both null and zero length as empty, so neither can overwrite an
     * existing column; a string of spaces has nonzero length and is stored.
     */
    static public void putValue(ContentValues values, String key, String value) {
        if (value != null && !TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    /**
     * Only null is skipped; 0 and negative numbers are stored as given.
     */
    static public void putValue(ContentValues values, String key, Integer value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Adds ';' after every element, so {"a.jpg", "b.jpg"} becomes "a.jpg;b.jpg;" and a null
     * element becomes the text null. A null array leaves the key out, but an empty array writes an
     * empty string, which replaces any earlier value under that key.
     */
    static public void putImageValue(ContentValues values, String key, String[] value) {
        String str = "";
        if (value != null) {
            // value is already known to be non-null here, so this branch is taken only for a
            // zero-length array.
            if (!(value != null && value.length > 0)) {
                str = "";
            } else {
                for (int i = 0; i < value.length; i++) {
                    str = str + value[i] + ";";
                }
            }
            // The put sits inside the null test, so it runs for empty and non-empty arrays alike.
            values.put(key, str);
        }
    }
}
