/*
 * Fetches over HTTP the receipt state of one note, identified by the msg_id extra, and lists each
 * recipient. onCreate shows a progress view and sends NoteReceiptRequest through
 * MessagingController. onHttpReceive hides the progress view, parses a "P005" response into
 * NoteReceiptResponse, and either fills the list or shows the empty view. Rows whose yn flag is
 * not "Y" are drawn in the selected state.
 */
package com.alnelix.android.gw.note;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.NoteReceiptRequest;
import com.alnelix.android.gw.http.protocol.NoteReceiptResponse;

import java.util.List;

public class NoteReceiptActivity extends CommonActivity {

    /**
     * Intent extra key holding the id of the note whose receipt state is requested.
     */
    public static final String EXTRA_MSG_ID = "msg_id";

    private String mMsgId;

    // ============================================================================================================================
    // [ Activity Event ]
    // ============================================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGWTitle(R.string.note_receipt);
        setGWContent(R.layout.view_progress_list);

        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            return;
        }

        // The id is passed to the request as read; it is null when the extra is missing.
        mMsgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        findViewById(R.id.view_progresss).setVisibility(View.VISIBLE);
        MessagingController.getInstance(NoteReceiptActivity.this).request(new NoteReceiptRequest(NoteReceiptActivity.this, sessionData, mMsgId), getResponseHandler());
    }

    // ============================================================================================================================
    // [ HTTP ]
    // ============================================================================================================================

    @Override
    protected void onHttpReceive(String responseType, Object response) {
        findViewById(R.id.view_progresss).setVisibility(View.GONE);
        // Only "P005" fills the screen; any other response type hides the progress view and shows
        // neither the list nor the empty view.
        if ("P005".equals(responseType)) {
            // The response is turned into a string and parsed by JSONUtils into the bean before
            // the list size is checked.
            NoteReceiptResponse _mResponse = JSONUtils.toBeanObject(String.valueOf(response), NoteReceiptResponse.class);
            if (_mResponse.getList().size() > 0) {
                ListView _listView = (ListView) findViewById(R.id.list);
                _listView.setAdapter(new ListAdapter(this, R.layout.view_list_row_note_receipt, _mResponse.getList()));
                _listView.setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
            }
        }
    }

    // ============================================================================================================================
    // [ Inner class / Interface ]
    // ============================================================================================================================

    class ListAdapter extends ListArrayAdapter<NoteReceiptResponse.ReceiptInfo> {
        // Constructor
        public ListAdapter(Context context, int layout, List<NoteReceiptResponse.ReceiptInfo> list) {
            super(context, layout, list);
        }

        @Override
        public void onDrawListView(final int position, final NoteReceiptResponse.ReceiptInfo object, View view) {
            ViewGroup v = (ViewGroup) view.findViewById(R.id.view_touch_layout);

            // 컨텐츠 제목
            TextView _txtTitle = (TextView) v.findViewById(R.id.note_list_title);
            _txtTitle.setText(object.getUsernm());

            TextView _txtDate = (TextView) v.findViewById(R.id.note_list_date);
            _txtDate.setText(object.getCustomDate());

            // Rows are selected unless the flag is exactly "Y", so a null flag also shows as
            // selected.
            if ("Y".equals(object.getYn())) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
        }
    }
}
