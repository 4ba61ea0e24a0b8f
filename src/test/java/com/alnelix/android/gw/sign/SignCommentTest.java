/*
 * Opens a document's comment screen from its detail view and checks that the one existing comment
 * loads. It then proves that an empty send is refused with a dialog, while a typed comment is
 * sent, appended to the list and cleared from the input.
 */
package com.alnelix.android.gw.sign;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.SignCommentResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading and writing the comments of an approval document. */
public class SignCommentTest extends SignTestCase {

	@Test
	public void readsAndWritesComments() throws Exception {
		SignViewActivity doc = openDoc(openBox(openSignMain(), "001"), "출장비 정산 요청");
		clickHandler(doc, "onCommentClick");
		SignCommentActivity comments = next();
		// The list fills asynchronously, so the test polls the row count instead of reading it
		// once.
		waitUntil(() -> comments(comments).size() == 1);
		assertEquals("영수증 원본도 제출해 주세요.", comments(comments).get(0));
		assertEquals("A1", server.received("P021").get(0).param("docID"));

		// an empty comment is refused
		comments.requestSendComment();
		idle();
		// Only the newest dialog message is compared, because earlier dialogs stay in the recorded
		// list.
		assertEquals(comments.getString(R.string.error_comment), dialogMessages().get(dialogMessages().size() - 1));
		((TextView) comments.findViewById(R.id.et_input_msg)).setText("원본은 내일 제출하겠습니다.");
		comments.requestSendComment();
		waitUntil(() -> comments(comments).size() == 2);
		assertEquals(Arrays.asList("영수증 원본도 제출해 주세요.", "원본은 내일 제출하겠습니다."), comments(comments));
		assertEquals("0", server.received("P097").get(0).json.getString("cmtId"));
		assertEquals("", text(comments, R.id.et_input_msg));
	}

	private List<String> comments(SignCommentActivity screen) {
		ListView list = screen.findViewById(R.id.list);
		List<String> texts = new ArrayList<>();
		// A missing adapter gives an empty list instead of an exception, so waitUntil can poll
		// before the screen has data.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(((SignCommentResponse.SignCommentInfo) list.getAdapter().getItem(i)).getComment());
		}
		return texts;
	}
}
