package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.SignFileResponse;
import com.alnelix.android.gw.sign.data.SignApprovalPerson;
import com.alnelix.android.gw.view.ProgressListFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reading an approval document, its approver line and its attachments. */
public class SignViewTest extends SignTestCase {

	@Test
	public void showsTheDocumentItsLineAndItsFiles() throws Exception {
		SignMainActivity main = openSignMain();
		SignListActivity box = openBox(main, "001");
		SignViewActivity doc = openDoc(box, "출장비 정산 요청");
		assertEquals("출장비 정산 요청", text(doc, R.id.sign_view_title));
		assertEquals("김영희 대리", text(doc, R.id.sign_view_person));
		waitUntil(() -> text(doc, R.id.sign_file_title).equals("견적서.pdf 외 1개"));
		// the body goes to the web view as a page of its own, with the session cookie
		WebView web = doc.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file://") && url.endsWith("SignView.html"));
		String page = new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8);
		assertTrue(page.contains("<p>부산 출장비 정산을 요청합니다.</p>"));
		// the line shows its last approver who has acted or waits: lee, after hong
		assertEquals("부장 이철수 (" + doc.getString(R.string.sign_process_wait) + ")", text(doc, R.id.sign_finallist_person));
		JSONObject claim = server.state.data.getJSONObject("approvals").getJSONArray("docs").getJSONObject(0);
		assertTrue(claim.getJSONArray("read").toString().contains("hong"));

		clickHandler(doc, "onFinalistClick");
		SignFinalListActivity line = next();
		List<String> approvers = new ArrayList<>();
		ListAdapter persons = ((android.widget.ListView) line.findViewById(R.id.list)).getAdapter();
		for (int i = 0; i < persons.getCount(); i++) {
			// the list is padded with blank rows
			if (persons.getItem(i) instanceof SignApprovalPerson && ((SignApprovalPerson) persons.getItem(i)).getUserName() != null) {
				approvers.add(((SignApprovalPerson) persons.getItem(i)).getUserName());
			}
		}
		assertEquals(java.util.Arrays.asList("김영희", "홍길동", "이철수"), approvers);

		clickHandler(doc, "onFileClick");
		assertEquals(java.util.Arrays.asList("견적서.pdf", "영수증.jpg"), files(next()));
		// a link in the body to its own attachment list
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app:attach;B1");
		assertEquals(java.util.Collections.singletonList("지출내역.xlsx"), files(next()));
		assertEquals("B1", server.received("P061").get(0).param("key"));
		// a link to a file the app cannot show
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/doc/plan.hwp");
		assertEquals(doc.getString(R.string.error_nosupport_file), ShadowToast.getTextOfLatestToast());
		// a PDF link is saved to the Download folder, with the progress bar shown meanwhile, and handed to a
		// viewer through the file provider
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.putFile("plan.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
		assertEquals(View.VISIBLE, doc.findViewById(R.id.progresss).getVisibility());
		android.content.Intent[] started = new android.content.Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		android.content.Intent viewer = started[0];
		waitUntil(() -> doc.findViewById(R.id.progresss).getVisibility() == View.GONE);
		assertEquals("application/pdf", viewer.getType());
		assertEquals("content://com.alnelix.android.gw.provider/external_files/Download/plan.pdf", viewer.getData().toString());
		// a phone without a PDF viewer says so
		shadowOf(app).checkActivities(true);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.putFile("plan.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
		String noViewer = doc.getString(R.string.error_server_download_viewer_not_found, "plan.pdf");
		waitUntil(() -> noViewer.equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(app).checkActivities(false);

		// a document without files or comments says so
		doc.finish();
		SignViewActivity plain = openDoc(box, "서버 증설 품의");
		clickHandler(plain, "onFileClick");
		assertEquals(plain.getString(R.string.attachfile_no_include), ShadowToast.getTextOfLatestToast());
		clickHandler(plain, "onCommentClick");
		assertEquals(plain.getString(R.string.sign_no_comment), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	private List<String> files(SignFileListActivity screen) {
		ProgressListFrameLayout frame = screen.findViewById(R.id.frame_progress_list);
		waitUntil(() -> frame.getListAapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < frame.getListAapter().getCount(); i++) {
			names.add(((SignFileResponse.SignAttachInfo) frame.getListAapter().getItem(i)).getAttachName());
		}
		return names;
	}
}
