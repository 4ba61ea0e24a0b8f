/*
 * Sends a fax through the write screen against the test server. The receiver comes from the
 * numbers that once sent this user a fax, the subject from the single-line editor, and the file
 * from the file selector. The test then checks the P040 request and the stored fax. Other tests
 * check how a typed sender number is refused or reformatted, and that Home neither shows nor opens
 * the fax menu when the Fax function is N. Screens opened from the write screen hand back their
 * results through returnResult.
 */
package com.alnelix.android.gw.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.alnelix.android.gw.mail.common.dialog.FileSelectorDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Send a fax; Home shows the fax menu only where the login enables it. */
public class FaxWriteTest extends AppTestCase {

	/**
	 * Clicks the view with that id in the latest dialog, then runs what the click posted.
	 */
	private void choose(int menuId) {
		ShadowDialog.getLatestDialog().findViewById(menuId).performClick();
		idle();
	}

	private String lastAlert() {
		// Takes the newest dialog message, then dismisses the alert with its positive button so
		// that the next alert becomes the latest.
		String message = dialogMessages().get(dialogMessages().size() - 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	@Test
	public void sendsAFaxToANumberThatSentOneBefore() throws Exception {
		// Puts order.txt in external storage so the file selector below can list it.
		Files.write(new File(Environment.getExternalStorageDirectory(), "order.txt").toPath(), "주문서".getBytes(StandardCharsets.UTF_8));
		Activity home = loginToHome("alnelix", "hong", "hong1234");
		((HomeActivity) home).onCloudClick(null);
		Activity main = next();
		ListView boxes = main.findViewById(R.id.list);
		waitUntil(() -> boxes.getAdapter().getCount() == 5);
		boxes.getAdapter().getView(0, null, boxes).findViewById(R.id.main_layout).performClick(); // 팩스 보내기
		FaxWriteActivity write = next();
		assertEquals("02-100-1999", text(write, R.id.send_num)); // from the user's profile

		// With nothing filled in, the receiver error comes first; the subject error and then the
		// file error follow as each gap is filled.
		write.goSend(null);
		assertEquals(write.getString(R.string.error_fax_reciver), lastAlert());

		// the receiver: a number that sent this user a fax (P043)
		write.onClickRecvNum(null);
		// Choice 2 of the receiver dialog opens the list of numbers, which asks P043 with kind 1.
		choose(2);
		Activity numbers = next();
		ListView list = numbers.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("1", server.received("P043").get(0).param("kind"));
		// Row 1 of the two numbers is picked, and its number fills recv_num.
		list.getAdapter().getView(1, null, list).findViewById(R.id.organize_group_layout).performClick();
		returnResult(write, numbers);
		assertEquals("02-555-1234", text(write, R.id.recv_num));

		write.goSend(null);
		assertEquals(write.getString(R.string.error_subject), lastAlert());
		write.onEditPerform(write.findViewById(R.id.layout_subject));
		Activity subject = next();
		((TextView) subject.findViewById(R.id.edittext2)).setText("발주서 송부"); // the single-line field
		clickHandler(subject, "goConfirm");
		returnResult(write, subject);

		write.goSend(null);
		assertEquals(write.getString(R.string.error_fax_send_file), lastAlert());
		write.onClickAttachFile(null);
		choose(0);
		FileSelectorDialog selector = next();
		ListView files = selector.findViewById(R.id.file_list);
		// Finds order.txt among the selector's rows by its text and clicks it as an item, leaving
		// any other file unselected.
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			View v = files.getAdapter().getView(i, null, files);
			if ("order.txt".equals(((TextView) v.findViewById(R.id.rowtext)).getText().toString())) {
				files.performItemClick(v, i, i);
			}
		}
		click(selector, R.id.submit);
		returnResult(write, selector);

		write.goSend(null);
		waitUntil(write::isFinishing);
		// The P040 payload carries the profile's sender number, and the picked number as reciveNum
		// in receivelist. Exactly one P032 request has been made, and the last stored fax is in
		// box 2 with the typed subject as note.
		JSONObject sent = server.received("P040").get(0).json;
		assertEquals("02-100-1999", sent.getString("send_num"));
		assertEquals("02-555-1234", sent.getJSONArray("receivelist").getJSONObject(0).getString("reciveNum"));
		assertEquals(server.received("P032").size(), 1);
		JSONObject stored = server.state.faxes.getJSONObject(server.state.faxes.length() - 1);
		assertEquals("2", stored.getString("box"));
		assertEquals("발주서 송부", stored.getString("note"));
	}

	@Test
	public void aSenderWithoutAProfileFaxTypesOneAndAWrongOneIsRefused() throws Exception {
		Activity home = loginToHome("alnelix", "park", "park1234");
		((HomeActivity) home).onCloudClick(null);
		Activity main = next();
		ListView boxes = main.findViewById(R.id.list);
		waitUntil(() -> boxes.getAdapter().getCount() == 5);
		boxes.getAdapter().getView(0, null, boxes).findViewById(R.id.main_layout).performClick();
		FaxWriteActivity write = next();
		// This user's profile gives no sender number, so one is typed on the single-line editor.
		assertEquals("", text(write, R.id.send_num));
		click(write, R.id.layout_send_num);
		Activity number = next();
		((TextView) number.findViewById(R.id.edittext2)).setText("12");
		clickHandler(number, "goConfirm");
		returnResult(write, number);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		// The two-digit number is refused with error_wrong_phone_number, and send_num stays empty.
		assertEquals(write.getString(R.string.error_wrong_phone_number), message.getText().toString());
		assertEquals("", text(write, R.id.send_num));
		// an area code in parentheses becomes the first part
		click(write, R.id.layout_send_num);
		number = next();
		((TextView) number.findViewById(R.id.edittext2)).setText("(02)1234-5678");
		clickHandler(number, "goConfirm");
		returnResult(write, number);
		assertEquals("02-1234-5678", text(write, R.id.send_num));
	}

	@Test
	public void homeHidesADisabledFaxMenu() throws Exception {
		// Setting Fax to N in the server's functions before login is what hides the menu.
		server.state.functions.put("Fax", "N");
		Activity home = loginToHome("alnelix", "park", "park1234");
		assertNull(home.findViewById(R.id.home_cloud_layout));
		((HomeActivity) home).onCloudClick(null);
		// onCloudClick starts no screen even when it is called directly.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
