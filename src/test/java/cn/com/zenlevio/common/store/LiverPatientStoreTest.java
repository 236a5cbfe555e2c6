/*
 * Checks DBUtils and LiverPatientProvider together under Robolectric. The provider is registered
 * under AUTHORITY, then beans are written and read through DBUtils and raw ContentValues through
 * the content resolver, on the same tables. The single test runs as one sequence in which later
 * steps rely on earlier ones; the PatientView check expects the avatar written by the update step.
 * The bare Application class is configured, so the test depends on no app start-up code.
 */
package cn.com.zenlevio.common.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.Department;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.bean.PatientView;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.logic.provider.patient.LiverPatientProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The provider inserts, queries and updates through DBUtils on the liver patient database. */
@Config(application = Application.class)
public class LiverPatientStoreTest extends cn.com.lorravel.patient.AppTestBase
{
    /**
     * Must equal the authority DBUtils reports, which the test asserts before any data step.
     */
    private static final String AUTHORITY = "cn.com.zenlevio.common.store.patient.liver";

    @Test
    public void insertQueryUpdateThroughDBUtils() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered first so that DBUtils and the resolver calls below reach it
        // under this authority.
        Robolectric.setupContentProvider(LiverPatientProvider.class, AUTHORITY);
        DBUtils db = DBUtils.getInstance(app);
        assertEquals(AUTHORITY, db.getAuthority());

        // insert and query a bean
        PatientUser me = new PatientUser();
        me.setUserId("u1");
        me.setOwerId("u1");
        me.setAvatar("a.jpg");
        db.insert(me);
        PatientUser criteria = new PatientUser();
        criteria.setUserId("u1");
        criteria.setOwerId("u1");
        // The criteria bean carries userId and owerId; the row inserted above must come back with
        // its avatar.
        PatientUser found = db.query(criteria);
        assertNotNull(found);
        assertEquals("a.jpg", found.getAvatar());

        // update by the @FieldAnnotation column
        PatientUser change = new PatientUser();
        change.setUserId("u1");
        change.setAvatar("b.jpg");
        // update returns the number of rows changed: one here, matched by userId alone.
        assertEquals(1, db.update(change));
        assertEquals("b.jpg", db.query(criteria).getAvatar());

        // a batch as the logic writes it: token and key of a mobile, a doctor contact
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Deleting the rows of this mobile before inserting keeps a single user row for it if the
        // batch runs again.
        ops.add(ContentProviderOperation.newDelete(db.getUri(User.class)).withSelection("mobile =? ", new String[] {"13800000000"}).build());
        ContentValues user = new ContentValues();
        user.put("mobile", "13800000000");
        user.put("token", "tok");
        user.put("key", "k");
        ops.add(ContentProviderOperation.newInsert(db.getUri(User.class)).withValues(user).build());
        ContentValues doctor = new ContentValues();
        doctor.put("user_id", "d1");
        doctor.put("ower_id", "u1");
        doctor.put("real_name", "王医生");
        ops.add(ContentProviderOperation.newInsert(db.getUri(DoctorUser.class)).withValues(doctor).build());
        ContentValues relation = new ContentValues();
        relation.put("user_id", "d1");
        relation.put("ower_id", "u1");
        relation.put("group_type", 1);
        ops.add(ContentProviderOperation.newInsert(db.getUri(ContactRelation.class)).withValues(relation).build());
        ContentValues archive = new ContentValues();
        archive.put("user_id", "u1");
        archive.put("ower_id", "u1");
        archive.put("name", "张三");
        ops.add(ContentProviderOperation.newInsert(db.getUri(HealthArchive.class)).withValues(archive).build());
        // applyBatch runs the operations in list order against the provider of this authority.
        app.getContentResolver().applyBatch(db.getAuthority(), ops);

        Cursor c = app.getContentResolver().query(db.getUri(User.class), new String[] {"token", "key"}, "mobile =? ", new String[] {"13800000000"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("tok", c.getString(0));
        assertEquals("k", c.getString(1));
        c.close();

        // the views MedicalDbHelper creates
        c = app.getContentResolver().query(db.getUri(ContactGroupView.class), null, "ower_id =? AND group_type =? ", new String[] {"u1", "1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("王医生", c.getString(c.getColumnIndex("d_name")));
        c.close();
        // PatientView pairs the archive's name (h_name) with the patient's avatar, which reads
        // b.jpg because of the update step.
        c = app.getContentResolver().query(db.getUri(PatientView.class), new String[] {"h_name", "p_avatar"}, "user_id =? AND ower_id =? ", new String[] {"u1", "u1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("张三", c.getString(0));
        assertEquals("b.jpg", c.getString(1));
        c.close();

        // a case history row and a department row read back as beans
        ContentValues caseValues = new ContentValues();
        caseValues.put("user_id", "u1");
        caseValues.put("ower_id", "u1");
        caseValues.put("case_id", 7);
        caseValues.put("title", "t");
        // matital is the column that getMarital reads below.
        caseValues.put("matital", 1);
        caseValues.put("liver_b_images", "x.jpg;");
        app.getContentResolver().insert(db.getUri(LiverCaseHistory.class), caseValues);
        // Selects only rows with a non-empty title, newest time first.
        c = app.getContentResolver().query(db.getUri(LiverCaseHistory.class), null, "user_id =? AND ower_id =? AND title <> ''", new String[] {"u1", "u1"}, "time DESC ");
        assertTrue(c.moveToFirst());
        // getObjFromCursor maps the current row to the bean; voice was not inserted and so reads
        // as null.
        LiverCaseHistory history = db.getObjFromCursor(c, LiverCaseHistory.class);
        c.close();
        assertEquals(Integer.valueOf(7), history.getCaseId());
        assertEquals(Integer.valueOf(1), history.getMarital());
        assertNull(history.getVoice());

        ContentValues dep = new ContentValues();
        dep.put("code", 3);
        dep.put("name", "肝病科");
        dep.put("pCode", 0);
        app.getContentResolver().insert(db.getUri(Department.class), dep);
        // pCode 0 selects the row just inserted.
        c = app.getContentResolver().query(db.getUri(Department.class), null, "pCode =? ", new String[] {"0"}, null);
        assertTrue(c.moveToFirst());
        Department department = db.getObjFromCursor(c, Department.class);
        c.close();
        assertEquals(Integer.valueOf(3), department.getCode());
        assertEquals("肝病科", department.getName());
    }
}
