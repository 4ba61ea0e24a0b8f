/*
 * Shows the web-mail mailbox list fetched from the server and returns the one the user taps.
 * onCreate reads the starting mailbox code, name and edit mode from the intent, builds the adapter
 * and sends a MailBoxListRequest, and onHttpReceive fills the adapter when the "P077" reply
 * arrives. Each row's click handler passes its item through OnMailBoxItemClickListener to the
 * activity, which puts code, name and edit flag into the result and finishes. The compose entry
 * instead opens the web-mail compose screen.
 */
package com.alnelix.android.gw.mail.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.mail.MailBoxListRequest;
import com.alnelix.android.gw.http.protocol.mail.MailBoxResponse;
import com.alnelix.android.gw.mail.data.WebMailBoxInfo;

import java.util.HashMap;
import java.util.List;

public class MailBoxListActivity extends CommonActivity {
	public static final String EXTRA_SELECT_MAIL_BOX_CODE = "mail_select_mail_box_code"; // 결과값으로 리턴할때 필요한 key
	public static final String EXTRA_SELECT_MAIL_BOX_NAME = "mail_select_mail_box_name"; // 결과값으로 리턴할때 필요한 key
	public static final String EXTRA_SELECT_EDIT_MODE = "mail_select_edit_mode"; // 결과값으로 리턴할때 필요한 key
	/**
	 * Used when the caller gives no code; the row carrying this code gets the selected mark.
	 */
	public static final String DEFAULT_MAILBOX_CODE = "0"; // 기본 값
	private MailBoxListAdapter mAdapter = null;		// 메일 박스를 목록 출력하기 위한 adapter
	private String mMailBoxCode;	// 선택한 mail box code
	private String mMailBoxName;	// 선택한 mail box name
	private boolean isEditMode; 		// 메일 수정 모드 여부
	/**
	 * Mailbox codes hidden in edit mode, filled in the constructor; only the keys are checked, the
	 * labels are not read here.
	 */
	private final HashMap<String, String> hmEditModeExcludeMailBoxCode = new HashMap<String, String>(); 
	
	public MailBoxListActivity(){
		hmEditModeExcludeMailBoxCode.put("3", "임시보관함");
		hmEditModeExcludeMailBoxCode.put("5", "예약 발송함");
		isEditMode = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWTitle(R.string.select_mailbox);
		super.setGWTitleButton(R.id.btn_title_left_cancle, 0);
        super.setGWContent(R.layout.view_progress_list);
        
        // When this check returns true, setup stops before the intent is read or the list is
        // requested.
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            return;
        }
        
        // Intent 객체 가져옴. 없으면 기본값으로
        Intent intent = getIntent();
        
        // Each missing extra falls back separately: code "0", an empty name and edit mode off.
        if (intent != null) {
        	
        	if (intent.hasExtra(EXTRA_SELECT_MAIL_BOX_CODE)) {
        		mMailBoxCode = intent.getStringExtra(EXTRA_SELECT_MAIL_BOX_CODE);
        	} else {
        		mMailBoxCode = DEFAULT_MAILBOX_CODE;
        	}

        	if (intent.hasExtra(EXTRA_SELECT_MAIL_BOX_NAME)) {
        		mMailBoxName = intent.getStringExtra(EXTRA_SELECT_MAIL_BOX_NAME);
        	} else {
        		mMailBoxName = "";
        	}
        	
        	if (intent.hasExtra(EXTRA_SELECT_EDIT_MODE)) {
        		isEditMode = intent.getBooleanExtra(EXTRA_SELECT_EDIT_MODE, false);
        	} else {
        		isEditMode = false;
        	}
        	
        } else {
        	mMailBoxCode = DEFAULT_MAILBOX_CODE;
        	mMailBoxName = "";
        	isEditMode = false;
        }

        ListView listView = (ListView)findViewById(R.id.list);
        mAdapter = new MailBoxListAdapter(this, R.layout.mailbox_list_row);
        mAdapter.setSelectedItem(mMailBoxCode);
        mAdapter.setOnMailBoxItemClickListener(new OnMailBoxItemClickListener() {
			@Override
			public void OnItemClick(WebMailBoxInfo item) {
				
				Intent result = new Intent();
				result.putExtra(EXTRA_SELECT_MAIL_BOX_CODE, item.getMailBoxCode());
				result.putExtra(EXTRA_SELECT_MAIL_BOX_NAME, item.getMailBoxName());
				result.putExtra(EXTRA_SELECT_EDIT_MODE, isEditMode);
				setResult(RESULT_OK, result);
				
				finish();
			}        	
        });
        listView.setAdapter(mAdapter);
        
        // 사용자의 메일 박스 정보를 불러온다
        MailBoxListRequest request = new MailBoxListRequest(this, sessionData);
        // The reply arrives through onHttpReceive; the progress view stays visible until then.
        MessagingController.getInstance(this).request(request, getResponseHandler());
        findViewById(R.id.view_progresss).setVisibility(View.VISIBLE);
	}		
	
	@Override
	protected void onHttpReceive(String protocol, Object Data) {
		// 로딩바 숨김
		findViewById(R.id.view_progresss).setVisibility(View.GONE);
		findViewById(R.id.list).setVisibility(View.VISIBLE);
		
		if("P077".equals(protocol)) {
			
			// Rows are cleared first, so a parse failure leaves only the entries added before the
			// exception, and the list is still refreshed afterwards.
			mAdapter.clear();
			try {
				MailBoxResponse response = JSONUtils.toBeanObject(Data.toString(),MailBoxResponse.class);
				if (response != null && response.getList() != null) {
					
					List<WebMailBoxInfo> list = response.getList();
					// 쓰기함은 수정 모드가 아닐 때만 표시
					if(!isEditMode) {
						// Outside edit mode a compose entry carrying the ICO_WRITE code goes
						// first; getView gives it a handler that opens compose instead of
						// returning a result.
						mAdapter.add(new WebMailBoxInfo(this, "", WebMailBoxInfo.ICONS.ICO_WRITE.getMailBoxCode(), getString(R.string.mail_writemail), 0, ""));
					}
					
					for (WebMailBoxInfo item : list) {
						
						if (item != null) {
							// In edit mode the codes "3" and "5" from hmEditModeExcludeMailBoxCode
							// are dropped.
							if(isEditMode) {
								if(hmEditModeExcludeMailBoxCode.containsKey(item.getMailBoxCode())) {
									continue;
								}
							}
							
							// The icon is resolved before adding, since getView only reads
							// getMailIconResId().
							item.loadICON(MailBoxListActivity.this);
							
							mAdapter.add(item);
						}
					}		
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 수정된 정보를 반영한다
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	private class MailBoxListAdapter extends ArrayAdapter<WebMailBoxInfo>{
		
		private LayoutInflater mLayoutInflater = null;
		private int mResourceId = 0;
		private String mSelectedItem = null;
		private OnMailBoxItemClickListener mListener = null;
		
		public MailBoxListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mResourceId = textViewResourceId;
		}
		
		public void setOnMailBoxItemClickListener(OnMailBoxItemClickListener listener) {
			mListener = listener;
		}

		public void setSelectedItem(String itemCode) {
			mSelectedItem = itemCode;
		}
		
		public void setSelectedItem(WebMailBoxInfo item) {
			
			if (item == null) {
				return;
			}

			mSelectedItem = item.getMailBoxCode();
		}
		
	    public View getView (int position, View convertView, ViewGroup parent) {
	    	
			if ( convertView == null ) convertView = mLayoutInflater.inflate(mResourceId, null);

	        WebMailBoxInfo item = getItem(position);
	        if (item != null) {
			
				final ViewGroup boxInfoLayout = (ViewGroup)convertView.findViewById(R.id.boxInfoLayout);
				// The current item is stored as the row's tag on every bind, so the click handler
				// reads the item now shown even when the view was recycled from another position.
				boxInfoLayout.setTag(item);
				ImageView boxIcon = (ImageView)boxInfoLayout.findViewById(R.id.boxIcon);
				ImageView selectedIcon = (ImageView)boxInfoLayout.findViewById(R.id.selectedIcon);
				TextView mailBoxNameView = (TextView)boxInfoLayout.findViewById(R.id.mailBoxName);
				TextView unReadCountView = (TextView)boxInfoLayout.findViewById(R.id.mailUnReadCount);
				@SuppressWarnings("unused")
				View checkLayout = boxInfoLayout.findViewById(R.id.checkLayout);
				
				unReadCountView.setVisibility(View.GONE);
					
				View infoLayout = convertView.findViewById(R.id.boxInfoLayout);
				// Same depth indent as the row padding rule: right padding 8 and depth 1 give left
				// padding 16, while depth 0 uses the right padding unchanged.
				if(item.getDepth() > 0){
					infoLayout.setPadding(infoLayout.getPaddingRight() *  (item.getDepth() + 1), infoLayout.getPaddingTop(), 
							infoLayout.getPaddingRight(), infoLayout.getPaddingBottom());
				}else{
					infoLayout.setPadding(infoLayout.getPaddingRight(), infoLayout.getPaddingTop(), 
							infoLayout.getPaddingRight(), infoLayout.getPaddingBottom());
				}
					
				boxIcon.setBackgroundResource(item.getMailIconResId());
					
				String mailBoxName = item.getMailBoxName();
				String mailUnReadText = item.getMailUnReadCountText();
				// A non-empty unread text is appended, so "Sent" with "3" shows as "Sent (3)".
				if (mailUnReadText != null && mailUnReadText.length() != 0) {
					mailBoxName += " (" + mailUnReadText + ")";
				}

				mailBoxNameView.setText(mailBoxName);
					
				// Set on every bind, so a recycled view never keeps the selected state from an
				// earlier row.
				if(item.getMailUnReadCount() > 0){
					mailBoxNameView.setSelected(true);
				}else{
					mailBoxNameView.setSelected(false);
				}
					
				// The mark compares against the activity's mMailBoxCode, the code received in the
				// intent or the default.
				if(mMailBoxCode.equals(item.getMailBoxCode())){
					selectedIcon.setVisibility(View.VISIBLE);
				}else{
					selectedIcon.setVisibility(View.GONE);
				}
	
				// Tapping the compose entry opens compose and leaves this picker open with no
				// result set.
				if(WebMailBoxInfo.ICONS.ICO_WRITE.getMailBoxCode().equals(item.getMailBoxCode())) {

					boxInfoLayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.WEB_MAIL_WRITE");
							intent.setType("alnelix/groupware");
							startActivity(intent);
						}
					});
				} else {
					boxInfoLayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							
							// The tag set during this bind carries the item; with no listener
							// registered the tap does nothing.
							Object tag = v.getTag();
							if(tag != null){
								if (tag instanceof WebMailBoxInfo) {
									if(mListener != null)
										mListener.OnItemClick((WebMailBoxInfo)tag);
								}
							}
						}
					});	
					
				}
	        }
	        
	        return convertView;
	    }
	    
	}
	
	/**
	 * Receives the tapped mailbox; the activity's implementation returns it as the result.
	 */
	public interface OnMailBoxItemClickListener {
		public void OnItemClick(WebMailBoxInfo item);
	}

	@Override
	public void goBack(View v) {
		this.finish();
	}
	
}
