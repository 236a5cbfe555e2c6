/*
 * Drives the patient app end to end through AppHarness, which logs in by mobile number, clicks
 * views, answers gallery intents and waits for screens, while AppHarness.server() exposes the
 * server's stored users, cases and files for the assertions. Each test logs in with a mobile
 * number that no other test here uses. Most tests reach the manage tab through openManaged, which
 * saves the health archive first, and edit case rows through editCase, which goes through
 * EditInfoActivity and back. Photo tests answer ACTION_GET_CONTENT with a solid blue PNG made by
 * picture, then check the upload on the server and, through isBlue, the image loaded back into a
 * view.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.patient.activity.CaseHistoryActivity;
import cn.com.zenlevio.patient.activity.EditInfoActivity;
import cn.com.zenlevio.patient.activity.HealthArchiveActivity;
import cn.com.zenlevio.patient.activity.MainActivity;
import cn.com.zenlevio.patient.activity.NewLiverCaseHistoryActivity;
import cn.com.zenlevio.patient.activity.PersonalSettingActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Case histories, the health archive, personal settings, cropped photos and their uploads. */
public class RecordsTest extends AppTestBase
{
    @Test
    public void firstLoginArchiveNeedsRequiredFieldsThenOpensMain()
    {
        AppHarness h = new AppHarness();
        String mobile = "13711080001";
        // A first login lands on the health archive rather than on the main screen.
        assertTrue(h.login(mobile) instanceof HealthArchiveActivity);
        // Saving with the required fields empty shows a dialog naming them (name, gender, age,
        // disease), and the archive stays open after the dialog is dismissed.
        h.click(R.id.btn_send);
        assertTrue(AppHarness.dialogTexts().contains("请填写姓名，性别，年龄，病种，填写完整后才能保存"));
        h.clickInDialog("确定");
        assertTrue(h.current() instanceof HealthArchiveActivity);
        // the age takes whole years: the keyboard's decimal point is refused
        h.click(R.id.in_root_age);
        // The age row opens EditInfoActivity, whose et_edit_name field then holds the age.
        android.widget.EditText age = h.waitFor(EditInfoActivity.class, 2000).findViewById(R.id.et_edit_name);
        // The text goes through the input connection, as a keyboard sends it, so the field's input
        // filtering applies and "36.5" arrives as "365".
        age.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("36.5", 1);
        assertEquals("365", age.getText().toString());
        // The title view leaves EditInfoActivity; up to 5 s are allowed for the archive to come
        // back.
        h.click(R.id.tv_title_view);
        h.waitFor(HealthArchiveActivity.class, 5000);

        // After saveArchive the test expects age 35 on the server, not the 365 typed above.
        h.saveArchive();
        JsonObject user = AppHarness.server().user(AppHarness.server().uidOfMobile(mobile));
        assertEquals("周洁", user.get("realname").getAsString());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals(35, user.get("age").getAsInt());
        assertEquals("乙肝", user.get("disease").getAsString());
    }

    @Test
    public void addLiverCaseWithCroppedPhotoIsUploadedSavedListedAndShown() throws Exception
    {
        AppHarness h = new AppHarness();
        String mobile = "13711080002";
        h.login(mobile);
        openManaged(h, R.string.activity_my_case);
        h.waitFor(CaseHistoryActivity.class, 2000);
        h.click(R.id.btn_send);
        NewLiverCaseHistoryActivity edit = h.waitFor(NewLiverCaseHistoryActivity.class, 2000);
        // Two row edits leave a single case on the server, so the second edit updates the record
        // the first one created.
        editCase(h, R.id.in_root_medical_history, "乙肝五年");
        editCase(h, R.id.in_root_surgery_disease, "胆囊切除");
        String uid = AppHarness.server().uidOfMobile(mobile);
        assertEquals(1, AppHarness.server().casesOf(uid).size());

        // The picked picture is 300 by 200, but the stored photo below is 1024 by 1024, so the
        // upload is a square of that size whatever the source's shape.
        File picked = picture(h, 300, 200);
        // The reply to the gallery intent is registered before the dialog choice that sends the
        // intent.
        h.answer(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(picked)));
        h.click(R.id.rl_root_avatar);
        h.clickInDialog("从相册选择");
        // The upload runs asynchronously, so the test polls for up to 8 s for the case's head
        // field, which names the stored file.
        assertTrue(h.waitUntil(() -> AppHarness.server().casesOf(uid).get(0).has("head"), 8000));
        String head = AppHarness.server().casesOf(uid).get(0).get("head").getAsString();
        byte[] photo = AppHarness.server().file(head);
        Bitmap stored = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals(1024, stored.getWidth());
        assertEquals(1024, stored.getHeight());

        // Leaving the editor returns to the case list, which must show the edited history and load
        // the uploaded photo into the row's image view.
        edit.onBackPressed();
        CaseHistoryActivity list = h.waitFor(CaseHistoryActivity.class, 2000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(list).contains("病史描述:  乙肝五年"), 5000));
        ImageView photoView = list.findViewById(R.id.case_doctor_avatar);
        assertTrue(h.waitUntil(() -> isBlue(photoView), 5000));
    }

    @Test
    public void liverCaseImageGridsAddCellOffersThePicker()
    {
        AppHarness h = new AppHarness();
        h.toMain("13711080005");
        // the start-up sync brings the sample images the grid shows before its add cell
        assertTrue(h.waitUntil(() -> UserInfoCache.getValue(h.app, "ganbingbchaoImg") != null, 5000));
        // The manage tab is opened directly here; openManaged would call saveArchive first.
        h.tab(R.string.title_manage);
        assertTrue(h.clickRow(h.app.getString(R.string.activity_my_case)));
        h.waitFor(CaseHistoryActivity.class, 2000);
        h.click(R.id.btn_send);
        GridView grid = h.waitFor(NewLiverCaseHistoryActivity.class, 2000).findViewById(R.id.gv_edit_image);
        // The last cell is the add cell; tapping it keeps the editor open and offers the album
        // choice in a dialog.
        h.clickItem(grid, grid.getCount() - 1);
        assertTrue(h.current() instanceof NewLiverCaseHistoryActivity);
        assertTrue(AppHarness.dialogTexts().contains("从相册选择"));
    }

    @Test
    public void editedAndDeletedCasesFollowTheServer()
    {
        AppHarness h = new AppHarness();
        String mobile = "13711080003";
        h.login(mobile);
        String uid = AppHarness.server().uidOfMobile(mobile);
        // addCase returns the new case's id, which is kept to check which case survives the
        // delete.
        int kept = AppHarness.server().addCase(uid, history("甲肝一年"));
        AppHarness.server().addCase(uid, history("丙肝三年"));
        openManaged(h, R.string.activity_my_case);
        CaseHistoryActivity list = h.waitFor(CaseHistoryActivity.class, 2000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(list).contains("病史描述:  丙肝三年"), 5000));

        assertTrue(h.clickRow("病史描述:  甲肝一年"));
        h.waitFor(NewLiverCaseHistoryActivity.class, 2000);
        // Opening an existing case fills the editor with its history.
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(h.current()).contains("甲肝一年"), 5000));
        editCase(h, R.id.in_root_medical_history, "甲肝两年");
        h.current().onBackPressed();
        h.waitFor(CaseHistoryActivity.class, 2000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(list).contains("病史描述:  甲肝两年"), 5000));

        ListView rows = list.findViewById(R.id.lv_case_history);
        // getChildAt indexes only the rows on screen, so the adapter position is the first visible
        // position plus i; with the first visible row at 0 and the match at child 1, the position
        // is 1. The long-click listener is called directly, as a long press would call it.
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            if (AppHarness.visibleTexts(rows.getChildAt(i)).contains("病史描述:  丙肝三年"))
            {
                int position = rows.getFirstVisiblePosition() + i;
                rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(i), position, rows.getItemIdAtPosition(position));
            }
        }
        // Confirming the dialog deletes the case, both on the server and in the list.
        h.clickInDialog("确定");
        assertTrue(h.waitUntil(() -> !AppHarness.visibleTexts(list).contains("病史描述:  丙肝三年"), 5000));
        List<JsonObject> cases = AppHarness.server().casesOf(uid);
        assertEquals(1, cases.size());
        // The surviving case keeps its id and carries the edit, so editing changed the case in
        // place.
        assertEquals(kept, cases.get(0).get("id").getAsInt());
        assertEquals("甲肝两年", cases.get(0).get("medicalHistory").getAsString());
        assertTrue(AppHarness.visibleTexts(list).contains("病史描述:  甲肝两年"));
    }

    @Test
    public void personalSettingsChangeAvatarAndNickname() throws Exception
    {
        AppHarness h = new AppHarness();
        String mobile = "13711080004";
        h.login(mobile);
        openManaged(h, R.string.activity_change_my_info);
        h.waitFor(PersonalSettingActivity.class, 2000);
        // The nickname row opens EditInfoActivity, whose et_edit_name field takes the new name.
        h.click(R.id.in_root_nick_name);
        h.waitFor(EditInfoActivity.class, 2000);
        h.type(R.id.et_edit_name, "小张");
        h.click(R.id.tv_title_view);
        h.waitFor(PersonalSettingActivity.class, 5000);
        h.answer(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(picture(h, 200, 300))));
        h.click(R.id.rl_root_avatar);
        h.clickInDialog("从相册选择");
        String uid = AppHarness.server().uidOfMobile(mobile);
        // The test polls for the avatar upload; by then the nickname saved earlier must also be on
        // the server.
        assertTrue(h.waitUntil(() -> AppHarness.server().user(uid).has("head"), 8000));
        assertEquals("小张", AppHarness.server().user(uid).get("nick").getAsString());
        // The head field names a stored file that must hold bytes.
        assertTrue(AppHarness.server().file(AppHarness.server().user(uid).get("head").getAsString()).length > 0);

        // Leaving and reopening the settings screen shows that both changes are read back: the
        // nickname as text and the avatar as the blue image.
        h.current().onBackPressed();
        h.waitFor(MainActivity.class, 2000);
        assertTrue(h.clickRow(h.app.getString(R.string.activity_change_my_info)));
        PersonalSettingActivity again = h.waitFor(PersonalSettingActivity.class, 2000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(again).contains("小张"), 5000));
        ImageView avatar = again.findViewById(R.id.iv_middle);
        assertTrue(h.waitUntil(() -> isBlue(avatar), 5000));
    }

    @Test
    public void deletingAnImageOfAFullArchiveGridKeepsTheOthers() throws Exception
    {
        AppHarness h = new AppHarness();
        String mobile = "13711080006";
        h.login(mobile);
        openManaged(h, R.string.activity_health_archive);
        GridView grid = h.waitFor(HealthArchiveActivity.class, 2000).findViewById(R.id.gv_edit_image);
        String uid = AppHarness.server().uidOfMobile(mobile);
        // At pass i the grid holds i images, so cell i is the add cell. The grid shows one add
        // cell after the images until there are six; after three images it has four cells, and
        // after six it has six.
        for (int i = 0; i < 6; i++)
        {
            h.answer(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(picture(h, 100 + i, 100))));
            h.clickItem(grid, i);
            h.clickInDialog("从相册选择");
            int shown = i + 1;
            // shown is a fresh final copy of i + 1 so that the lambda can capture it.
            assertTrue(h.waitUntil(() -> archiveImages(uid).size() == shown && grid.getCount() == Math.min(shown + 1, 6), 8000));
        }
        List<String> before = archiveImages(uid);
        // On a full grid, cell 0 is an image, and tapping it offers deletion.
        h.clickItem(grid, 0);
        h.clickInDialog("删除");
        assertTrue(h.waitUntil(() -> archiveImages(uid).size() < 6, 5000));
        // The remaining five are the old list without its first entry, in the same order.
        assertEquals(before.subList(1, 6), archiveImages(uid));
    }

    /**
     * Reads the user's imgs array from the server as strings; the list is empty when the field is
     * absent.
     */
    private static List<String> archiveImages(String uid)
    {
        List<String> images = new java.util.ArrayList<>();
        JsonObject user = AppHarness.server().user(uid);
        if (user.has("imgs"))
        {
            user.getAsJsonArray("imgs").forEach(image -> images.add(image.getAsString()));
        }
        return images;
    }

    /**
     * A case body for addCase: caseType 1 and the history text that the list shows after its
     * label.
     */
    private static JsonObject history(String text)
    {
        JsonObject info = new JsonObject();
        info.addProperty("caseType", 1);
        info.addProperty("medicalHistory", text);
        return info;
    }

    /** The picked picture (all blue) shows in the view, loaded from the server's image address. */
    private static boolean isBlue(ImageView view)
    {
        // Until the image is loaded the view may hold another drawable; returning false lets
        // waitUntil poll again.
        if (!(view.getDrawable() instanceof BitmapDrawable))
        {
            return false;
        }
        // Only the top-left pixel is checked, and the thresholds accept a near-blue pixel, not
        // just exact Color.BLUE.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }

    /** The manage tab of the main screen, then one of its entries. */
    private static void openManaged(AppHarness h, int entry)
    {
        // A fresh login lands on the health archive, as the first test asserts, so the archive is
        // saved before a tab is chosen.
        h.saveArchive();
        h.tab(R.string.title_manage);
        assertTrue(h.clickRow(h.app.getString(entry)));
    }

    private static void editCase(AppHarness h, int row, String text)
    {
        // Case rows are edited in EditInfoActivity's et_content field, not in et_edit_name as the
        // archive and nickname are. The method returns only once the case editor shows the new
        // text.
        h.click(row);
        h.waitFor(EditInfoActivity.class, 2000);
        h.type(R.id.et_content, text);
        h.click(R.id.tv_title_view);
        h.waitFor(NewLiverCaseHistoryActivity.class, 5000);
        assertTrue(h.waitUntil(() -> AppHarness.visibleTexts(h.current()).contains(text), 5000));
    }

    /** A picture in the device's storage, as a gallery holds it. */
    private static File picture(AppHarness h, int width, int height) throws Exception
    {
        // The solid blue fill is what isBlue recognises after the upload and reload.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The file name holds only the width, so two pictures of the same width share a file; the
        // grid test gives each picture a different width.
        File file = new File(h.app.getExternalFilesDir(null), "picked" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument does not change the blue.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
