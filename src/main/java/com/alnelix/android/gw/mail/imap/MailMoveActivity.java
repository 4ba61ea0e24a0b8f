/*
 * Lets the user pick a destination mail folder for the current account and returns its full name
 * to the caller under EXT_KEY_MOVE. onCreate wires the title bar and list, then moveDepth(null)
 * loads the folder tree from the root. SearchMailBoxInfo walks the database helper's child-folder
 * lookup recursively to build the rows, and the adapter sorts them by path before each redraw.
 * Tapping a row or its checkbox marks one item, and Done reads that item back through the position
 * the adapter recorded while drawing.
 */
package com.alnelix.android.gw.mail.imap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.mail.data.FolderInfo;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.mail.aSync.ASyncThreadTask;
import com.alnelix.android.gw.mail.data.GlobalVariables;
import com.alnelix.android.gw.mail.data.ImapMailBoxInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

public class MailMoveActivity extends Activity {

	/**
	 * Result extra key; its value is the chosen mailbox's full name as given by getMailBoxName().
	 */
	public static final String EXT_KEY_MOVE = "EXT_DIR" ;
	
	private MailBoxDataBaseHelper mailBoxDataBaseHelper = null;
	private MailBoxListAdapter adapter = null;
	private GlobalVariables gVar = null;
	
	/**
	 * Folder whose subtree is listed; null means the account root, which onBackPressed checks to
	 * decide whether to leave the screen.
	 */
	private String currentFolderName = null ;
	/**
	 * Only moveDepth touches this stack, replacing a differing top entry and pushing each non-root
	 * folder it moves to.
	 */
	private Stack<String> historyStack =  new Stack<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mail_move_activity);
		
		//타이틀 바
		TextView titleText = (TextView) findViewById(R.id.titlebar_text);
		titleText.setText(R.string.mail_movemail);
		
		TextView textView = (TextView) findViewById(R.id.titlebar_btn_L);
		// Cancel finishes without setResult, so the caller gets RESULT_CANCELED.
		textView.setText(R.string.cancel);
		textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		textView = (TextView) findViewById(R.id.titlebar_btn_R);
		textView.setText(R.string.done);
		textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getSelectIndex() stays -1 until a ticked row has been drawn, and getItem returns
				// null for -1 or any out-of-range index, so Done does nothing until a folder is
				// ticked.
				ImapMailBoxInfo mailBoxInfo = adapter.getItem(adapter.getSelectIndex());
				// 선택된 메일함이 없으면 무시
				if (mailBoxInfo == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra(EXT_KEY_MOVE, mailBoxInfo.getMailBoxName());
				setResult(RESULT_OK, intent);
				
				finish();
			}
		});
		
		MailHandler mailHandler = new MailHandler(this);
		gVar = mailHandler.getMailGlobalObject();
		
		mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(this);
		adapter = new MailBoxListAdapter(this, R.layout.mailbox_list_row_check, null);
		
		ListView listView = (ListView) findViewById(R.id.checkListView);
		listView.setAdapter(adapter);
		
		// Focus moving to another row by keypad or trackball drops the ticked selection and
		// redraws.
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				adapter.selectClear();
				adapter.notifyDataSetChanged();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// currentFolderName is still null here, so the first load lists the whole tree under the
		// account root.
		moveDepth(currentFolderName);
	}
	
	@Override
	public void onBackPressed() {
		
		// At the root there is no parent to climb to, so the shared async task is closed before
		// the normal back handling finishes the activity.
		if(currentFolderName == null){
	    	ASyncThreadTask asyncTask = ASyncThreadTask.getInstance();
	    	if (asyncTask != null) {
	    		asyncTask.close();
	    	}
			super.onBackPressed();
			return ;
		}
		
		// Reads the current folder's record to find its parent; a missing row or an empty parent
		// name leaves parentFolderName null, which sends the next moveDepth to the root.
		Cursor cursor = mailBoxDataBaseHelper.searchMailFolder(gVar.getUserEmailAddress(), currentFolderName);
		String parentFolderName = null ;
		if(cursor != null){
			if(cursor.moveToFirst()){
				parentFolderName = cursor.getString(cursor.getColumnIndex("f_parentfoldername"));
				if(parentFolderName == null || parentFolderName.length() == 0){
					parentFolderName = null ;
				}
			}
		}
		
		if(cursor != null){
			cursor.close();
		}
		
		moveDepth(parentFolderName);
	}
	
	/**
	 * Lists the subtree under folderName and returns true, or returns false and changes nothing
	 * when the folder has no child folders, so a leaf folder never becomes current.
	 */
	public boolean moveDepth(String folderName){
		ArrayList<FolderInfo> folderNameList = mailBoxDataBaseHelper.getChildMailFolderNames(gVar.getUserEmailAddress(), folderName, true);
		if(folderNameList == null || folderNameList.isEmpty()){
			return false ;
		}
		
		currentFolderName = folderName ;
		
		// When the stack top differs from folderName it is popped, so moving from A to B leaves B
		// where A was; the root is never pushed.
		if( historyStack.isEmpty() == false ){
			String temp = historyStack.peek() ;
			if(temp.equals(folderName) == false){
				historyStack.pop() ;
			}
		}
		
		ArrayList<ImapMailBoxInfo> slist = new ArrayList<ImapMailBoxInfo>();
		SearchMailBoxInfo(folderName, slist);
		
		if(folderName != null ){
			historyStack.push(folderName) ;
		}
		
		adapter.setItems(slist);
		return true ;
	}
	
	
	/**
	 * Fills list depth-first: each folder is added and immediately followed by its own
	 * descendants, starting at depth 0 for parentFolder's direct children.
	 */
	public void SearchMailBoxInfo(String parentFolder, ArrayList<ImapMailBoxInfo> list){	
		SearchMailBoxInfo(parentFolder, list, 0);
	}
	
	private void SearchMailBoxInfo(String parentFolder, ArrayList<ImapMailBoxInfo> list, int depth){
		
		ArrayList<FolderInfo> folderNameList = mailBoxDataBaseHelper.getChildMailFolderNames(gVar.getUserEmailAddress(), parentFolder, true);
		if(folderNameList == null || folderNameList.isEmpty()){
			return ;
		}
		
		FolderInfo info = null ;
		String folderName = null ;
		int unReadMailCount = 0 ;
		
		for(int i = 0 ; i < folderNameList.size() ; i++){
			
			info = folderNameList.get(i) ;
			folderName = info.getFolderFullName();
			// Inbox, in any letter case, is skipped together with its whole subtree, because
			// continue also bypasses the recursive call below.
			if(folderName.equalsIgnoreCase("inbox")){
				continue ;
			}
			
			unReadMailCount = info.getUnReadMailCount();
			
			ImapMailBoxInfo addBoxInfo = new ImapMailBoxInfo(MailMoveActivity.this, parentFolder, folderName, false, depth, unReadMailCount);		
			list.add(addBoxInfo);		
			
			SearchMailBoxInfo(folderName, list, depth + 1);
		}
	}
	

	class MailBoxListAdapter extends ArrayAdapter<ImapMailBoxInfo>{
		private LayoutInflater inflater;
		private ArrayList<ImapMailBoxInfo> items;
		private int textViewResourceId;
		
		/**
		 * Position of the ticked row as last drawn by getView, -1 when none; it follows sorted
		 * order because sorting runs before every redraw.
		 */
		private int selectPosition = -1 ;
		
		/**
		 * Orders rows by mailbox path, segment by segment, with the locale Collator, not by plain
		 * char order, so each folder stays directly above its subfolders.
		 */
		private Comparator<ImapMailBoxInfo> comparator = new Comparator<ImapMailBoxInfo>(){
			private final Collator collator = Collator.getInstance();
			
			public int compare(ImapMailBoxInfo one,ImapMailBoxInfo another){
				String[] a = one.getMailBoxName().split("/");
				String[] b = another.getMailBoxName().split("/");
				for(int i = 0 ; i < a.length && i < b.length ; i++){
					int result = collator.compare(a[i], b[i]);
					if(result != 0) return result;
				}
				// All shared segments are equal, so the shorter path sorts first: "Work" (1
				// segment) against "Work/Alpha" (2) gives 1 - 2 = -1.
				return a.length - b.length;
			}
		};
		
		MailBoxListAdapter(Context context, int textViewResourceId, ArrayList<ImapMailBoxInfo> objects ){
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.textViewResourceId = textViewResourceId;
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		/**
		 * getItem and getCount read this field rather than the list handed to the superclass,
		 * which is null here.
		 */
		public void setItems(ArrayList<ImapMailBoxInfo> items){
			this.items = items ;
			notifyDataSetChanged();
		}
		
		
		@Override
		public ImapMailBoxInfo getItem(int position){
			if( items == null ) return null ;
			
			if(position >= 0 && position < items.size()){
				return items.get(position);
			}else{
				return null ;
			}
		}
		
		@Override
		public int getCount(){
			if(items == null)	return 0 ;
			return items.size();
		}

		public View getView (int position, View convertView, ViewGroup parent) {
			
		    if ( convertView == null ) {
		    	convertView = inflater.inflate(textViewResourceId, null );
		    }
		    
		    final ImapMailBoxInfo item = getItem(position);
		    if (item != null) {
		    	ImageView boxIcon = (ImageView)convertView.findViewById(R.id.boxIcon);
		        TextView mailBoxNameView = (TextView)convertView.findViewById(R.id.mailBoxName);
		        CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);
		        View checkLayout = convertView.findViewById(R.id.checkLayout);
		        View boxInfoLayout = convertView.findViewById(R.id.boxInfoLayout);
			        
		        // Indent uses the right padding as the unit: right padding 10 and depth 2 give
		        // left padding 30. Because the right padding itself is never changed, recycled
		        // rows don't pile padding on top of earlier padding.
		        if(item.getDepth() > 0){
		        	boxInfoLayout.setPadding(boxInfoLayout.getPaddingRight() * (item.getDepth() + 1), boxInfoLayout.getPaddingTop(), 
		        			boxInfoLayout.getPaddingRight(), boxInfoLayout.getPaddingBottom());
		        }else{
		        	boxInfoLayout.setPadding(boxInfoLayout.getPaddingRight(), boxInfoLayout.getPaddingTop(), 
		        			boxInfoLayout.getPaddingRight(), boxInfoLayout.getPaddingBottom());
		        }
				
		        
		        boxIcon.setBackgroundResource(item.getMailIconResId());
			        
		        String mailBoxName = item.getMailBoxName();
		        if(mailBoxName == null){
		        	return convertView ;
		        }
		        
	        	// Only the last path segment is shown, so "Work/Projects/Alpha" becomes "Alpha";
	        	// the indent conveys the rest of the path.
	        	int index = mailBoxName.lastIndexOf("/");
		        if(index >= 0){
		        	mailBoxName = mailBoxName.substring(index + 1, mailBoxName.length());
		        }
			        
		        mailBoxNameView.setText(mailBoxName);
		        
		        checkbox.setChecked(false);
		        if(item.isSelect()){
		        	checkbox.setChecked(true);
		        	checkLayout.setSelected(true);
		        	// The selection index is recorded while drawing, so it becomes valid only
		        	// after the list has redrawn once following a tap.
		        	selectPosition = position ;
		        }else{
		        	checkbox.setChecked(false);
		        	checkLayout.setSelected(false);			        	
		        }
		        
		        // Visibility is set on every bind, so only the final row shows the closing
		        // separator even with recycled views.
		        if(position == getCount() - 1){
			        convertView.findViewById(R.id.lastSeperator).setVisibility(View.VISIBLE) ;	
		        }else{
			        convertView.findViewById(R.id.lastSeperator).setVisibility(View.GONE) ;
		        }
		        
		        // The checkbox and the whole row both select this item: the old selection is
		        // cleared by index first, then the redraw re-sorts and records the new index.
		        checkbox.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						MailBoxListAdapter.this.selectClear();
						item.setSelect(true);
						adapter.notifyDataSetChanged();	
					}
				});
		        
		        convertView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						MailBoxListAdapter.this.selectClear();
						item.setSelect(true);
						adapter.notifyDataSetChanged();	
					}
				});
		    }

		    return convertView;
		}		
		
		@Override
		public void notifyDataSetChanged() {
			// Sorting in place before each notify keeps row order and selectPosition in step;
			// items must be non-null by the time this runs.
			Collections.sort(items, comparator);
			super.notifyDataSetChanged();
		}
		
		public int getSelectIndex(){
			return selectPosition ;
		}
		
		/**
		 * Clears only the item at the recorded index; -1 or an index past the current list is
		 * ignored.
		 */
		public void selectClear(){
			if(selectPosition < 0 || selectPosition >= items.size()){
				return ;
			}
			ImapMailBoxInfo info = items.get(selectPosition);
			info.setSelect(false);
			selectPosition = -1 ;
		}
		
	}
	
}
