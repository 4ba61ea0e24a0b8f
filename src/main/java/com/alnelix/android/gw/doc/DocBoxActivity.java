/*
 * Shows the user's document boxes, each with a count. On the first resume it sends the P044
 * request through MessagingController. The reply arrives in onHttpReceive, which hides the spinner
 * and parses the JSON into DocBoxCountResponse. It then either fills the list adapter and reveals
 * the list, or shows the empty sign. The inner adapter draws each row, choosing an icon from the
 * box type code and marking rows whose count is positive as selected.
 */
package com.alnelix.android.gw.doc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.DocBoxCountRequest;
import com.alnelix.android.gw.http.protocol.DocBoxCountResponse;

import java.util.ArrayList;
import java.util.List;

public class DocBoxActivity extends CommonActivity {
	
	/**
	 * box types
	 */
	private static final String WRITE_FAX = "0";
	private static final String RECV_FAX = "1";
	private static final String SEND_FAX = "2";
	private static final String TRASH_FAX = "3";
	private static final String RESERV_FAX = "4";
	private static final String SHARED_FAX = "5";
	
	View mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWTitle(R.string.doc_main);
		super.setGWContent(R.layout.activity_fax_main);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);
		
		// When the shared basic data fails validation, onCreate stops here, before the progress
		// bar, adapter and list are set up.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME"))
			return;
		
		mProgressBar = findViewById(R.id.sign_progresss);
		
		// The adapter starts empty and the list stays hidden until a reply with at least one box
		// arrives.
		mListAdapter = new ListViewAdapter(this, R.layout.view_list_row_note_main, new ArrayList<DocBoxCountResponse.DocBoxInfo>());
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mListAdapter);
		mListView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// bCreated limits the P044 request to the first resume of this instance, so returning from
		// another screen does not reload the counts.
		if(false == bCreated){
			onHttpRequest("P044");
			mProgressBar.setVisibility(View.VISIBLE);
			
			bCreated = true;
		}
	}
	
	ListViewAdapter mListAdapter;
	ListView mListView;
	TextView mCompanyName;
	/**
	 * Set when the first request is sent; nothing in this class clears it again.
	 */
	boolean bCreated = false;
	
	private void onHttpRequest(String protocol){
		if("P044".equals(protocol)){
			MessagingController.getInstance(this)
						.request(new DocBoxCountRequest( this, sessionData ), getResponseHandler());
		}
	}
	
	@Override
	protected void onHttpReceive(String protocol, Object response) {
		// The spinner is hidden before the protocol is checked, so any reply stops it, including
		// one that fails to parse.
		mProgressBar.setVisibility(View.GONE);
		
		if("P044".equals(protocol)){
			DocBoxCountResponse resp = JSONUtils.toBeanObject(String.valueOf(response), DocBoxCountResponse.class);
			// A reply that does not parse leaves the list and the empty sign as they were.
			if(null == resp) return;
			
			// Only a non-null list with one or more entries replaces the adapter contents; a null
			// or empty list shows the empty sign instead. Null entries are skipped, so a list
			// holding only nulls ends as a visible but empty list.
			if(null != resp.getList() && resp.getList().size() >= 1){
				
				mListAdapter.clear();
				
				for (DocBoxCountResponse.DocBoxInfo info : resp.getList()) {
					if(null==info) continue;
					mListAdapter.add(info);
				}
				mListAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				
			}
			else
			{
				findViewById(R.id.sign_empty).setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	public class ListViewAdapter extends ListArrayAdapter<DocBoxCountResponse.DocBoxInfo> {
		
		public ListViewAdapter(Context context, int textViewResourceId, List<DocBoxCountResponse.DocBoxInfo> objects) {
			super(context, textViewResourceId, objects);
		}
		
		
		@Override
		public void onDrawListView(int position, final DocBoxCountResponse.DocBoxInfo item, final View convertView) {
			View layout = convertView.findViewById(R.id.main_layout);
			String boxType = item.getBoxType();

			ImageView icon = (ImageView) layout.findViewById(R.id.main_icon);
			icon.setVisibility(View.VISIBLE);
			// Box type codes "0" to "5" each map to their own icon selector. Any other code makes
			// the icon INVISIBLE, which keeps its layout space instead of collapsing it.
			if(WRITE_FAX.equals(boxType)){icon.setImageResource(R.drawable.icon_fax00_selector);}
			else if (RECV_FAX.equals(boxType)){icon.setImageResource(R.drawable.icon_fax01_selector);}
			else if (SEND_FAX.equals(boxType)){icon.setImageResource(R.drawable.icon_fax02_selector);}
			else if (TRASH_FAX.equals(boxType)){icon.setImageResource(R.drawable.icon_fax03_selector);}
			else if (RESERV_FAX.equals(boxType)){icon.setImageResource(R.drawable.icon_fax04_selector);}
			else if (SHARED_FAX.equals(boxType)){icon.setImageResource(R.drawable.icon_fax05_selector);}
			else{	icon.setVisibility(View.INVISIBLE);	}

			TextView title = (TextView) layout.findViewById(R.id.main_title);
			title.setText(item.getBoxName());
			
			TextView cnt = (TextView) layout.findViewById(R.id.main_number);
			// A positive count is shown and sets the row's selected state. For example, a count of
			// 3 shows "3" and selects the row, while 0 shows blank text and clears the selection.
			if(item.getCount() > 0){
				cnt.setText(String.valueOf(item.getCount()));
				layout.setSelected(true);
			}else{
				cnt.setText("");
				layout.setSelected(false);
			}
			
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}
	
}
