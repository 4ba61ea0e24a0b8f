/*
 * Loads the full board list from the server on first start and shows it as an expandable list with
 * every group expanded. A "P024" response is turned by NoticeNode.makeTree into NOTICE_TREE_ROOT,
 * a static tree that NoticeDepthListActivity reads later. The adapter shows the children of its
 * current node as groups and their children as rows. Push events with separator "05" fetch the
 * list again, while "01", "06" and "03" restart the note receiver. Back first walks the adapter up
 * the tree and leaves the screen only when it cannot go further up.
 */
package com.alnelix.android.gw.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.http.protocol.BoardBoxListRequest;
import com.alnelix.android.gw.http.protocol.BoardBoxListResponse;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.NoticeNode;
import com.alnelix.android.gw.notice.exception.UnknownParentIDException;
import com.alnelix.android.gw.receiver.NoteReceiver;

import java.util.List;

/**
 * <pre>
 * 그룹-게시판 타입의 전체 목록
 * 전사 공지 / 부서 공지 항목을 보여주는 화면 
 * </pre>
 *
 */
public class NoticeGroupActivity extends CommonActivity {
	
	private static final String TAG = StringUtils.getTag(NoticeGroupActivity.class);
	
	/**
	 * Replaced only when a "P024" response carries a non-empty list that makeTree accepts;
	 * otherwise the previous tree stays.
	 */
	public static NoticeNode NOTICE_TREE_ROOT = null;		// 트리 구조의 리스트 
	
	/**
	 * Keeps the first request to the first onStart, so returning to this screen does not fetch
	 * again.
	 */
	private boolean		bCreated = false;
	private NoticegroupListAdapter mListAdapter;
	private ExpandableListView	mListView;
	private View mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		super.setGWContent(R.layout.view_progress_expandablelist);
		super.setGWTitle(R.string.notice_main);
		
        // 기본적으로 설정이 되어 있는 지 체크 한다.
        if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
        
        mProgressBar = findViewById(R.id.view_progresss);
		mListView = (ExpandableListView) findViewById(R.id.list);
		mListView.setVerticalFadingEdgeEnabled(false);
	}
	
	/**
	 * Each call makes a new adapter that starts at the given node, so a reload also resets any
	 * level reached by walking the tree.
	 */
	private void initListAdapter(NoticeNode NoticeTree){
		mListAdapter = new NoticegroupListAdapter(this, R.layout.view_list_row_notice_item, NoticeTree);
		mListView.setAdapter(mListAdapter);
		// Expanding must come after setAdapter, because the groups exist only once the adapter is
		// attached.
		mListAdapter.notifyListViewExpand(mListView);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// 상단바 새소식 삭제.
		removeNotification(C2DMReceiver.C2DM_NOTICE_NOTIFYCATION_ID);
		
		// The progress bar shown here is hidden again in onHttpReceive or onHttpError.
		if(!bCreated) {
			mProgressBar.setVisibility(View.VISIBLE);
			onHttpRequest();
			bCreated = true;
		}
		// The listener is registered again on each onStart, so push events during this screen
		// reach this activity.
		C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {
			@Override
			public void OnC2dmBroadCastReceiverRegId(String regid) {
			}
			@Override
			public int OnC2dmBroadCastReceiverEvent(PushMessageData data) {
				if(data != null) {
					if(data.getSperator().equals("01") 
						|| data.getSperator().equals("06") 
						|| data.getSperator().equals("03")) {
						NoteReceiver.setNoteReceiverListener(null);
						NoteReceiver.startNoteReceiver(NoticeGroupActivity.this, sessionData);
					} else if(data.getSperator().equals("05")){
						// 공지사항이 오면 해당 서버에서 데이터를 다시 받아온다.
						onHttpRequest();
					}
				}
				// This value is returned for every event, including a null one and any separator
				// not matched above.
				return C2DMReceiver.NOTIFICATION_MOVE_INTENT;		
			}
		});
	}
	
	/**
	 * The request's result comes back through the response handler to onHttpReceive or
	 * onHttpError.
	 */
	private void onHttpRequest() {
		MessagingController.getInstance(this).request(new BoardBoxListRequest(this, sessionData), getResponseHandler());
		bCreated = true;
	}
	
	@Override
	public void onBackPressed() {
		// With no adapter yet, or with goBackTravel already at the top, back falls through to the
		// normal activity behaviour.
		if(mListAdapter == null || !mListAdapter.goBackTravel()) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void goBack(View v) {
		onBackPressed();
	}
	
	@Override
	public void goHome(View v) {
		// Home goes through an intent to the HOME action, not through finishing this activity.
		Intent mintent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
		mintent.setType("alnelix/groupware");
		startActivity(mintent);
	}
	
	@Override
	protected void onHttpReceive(String action, Object obj) {
		// The progress bar is hidden for any action, but only "P024" is handled after that.
		mProgressBar.setVisibility(View.GONE);
		if("P024".equals(action)){
			mListView.setVisibility(View.VISIBLE);
			
			BoardBoxListResponse resopnseData = JSONUtils.toBeanObject(obj.toString(), BoardBoxListResponse.class);
			
			try {
				
				List<NoticeInfo> list = resopnseData.getList();
				// A null or empty list shows the empty view and keeps the old tree and adapter.
				if(list == null || list.size() == 0){
					findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.view_empty).setVisibility(View.GONE);
					// The tree is rebuilt from the flat list; makeTree throws
					// UnknownParentIDException, caught below, in which case neither the tree nor
					// the adapter changes.
					NOTICE_TREE_ROOT = NoticeNode.makeTree(list);
					
					initListAdapter(NOTICE_TREE_ROOT);
				}
			} catch (UnknownParentIDException e) {
				// On UnknownParentIDException the tree and list stay as they were. With no list
				// yet, the empty view is shown in its place.
				e.printStackTrace();
				if(mListAdapter == null){
					mListView.setVisibility(View.GONE);
					findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				}
			}

		}
	}
	
	@Override
	protected void onHttpError(TmozErrorInfo errorInfo) {
		super.onHttpError(errorInfo);
		// On a request error the list is hidden and the empty view takes its place, even when an
		// earlier list was on screen.
		mProgressBar.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the children of mNoticeTree as groups. Moving mNoticeTree to another node changes the
	 * whole level on screen without building a new adapter.
	 */
	public class NoticegroupListAdapter extends BaseExpandableListAdapter{
		private Context mContext;

		private int mResId;

		private NoticeNode mNoticeTree;
		private LayoutInflater mLayoutInflater;

		public NoticegroupListAdapter(Context context, int resId, NoticeNode NoticeTree){
			mContext = context;
			mNoticeTree = NoticeTree;
			mResId = resId;
			// 레이아웃 읽기
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		/**
		 * groupPosition 위치에 그룹 아래 childPosition에 있는 NoticeNode를 반환
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 * @param groupPosition
		 * @param childPosition
		 * @return
		 */
		public NoticeNode getChild(int groupPosition, int childPosition) {
			// Indexes into the group node's child list, so childPosition must lie within
			// getChildrenCount for that group.
			return getGroup(groupPosition).getChildes().get(childPosition);
		}


		/**
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 * @param groupPosition
		 * @param childPosition
		 * @return
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * 하위 노드 뷰 생성기
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
		 * @param groupPosition
		 * @param childPosition
		 * @param isLastChild
		 * @param convertView
		 * @param parent
		 * @return
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			return makeChildeView(getChild(groupPosition, childPosition), convertView);
		}

		/**
		 * 
		 * @param node
		 * @param convertView
		 * @return
		 */
		public View makeChildeView(final NoticeNode node, View convertView){
			
			
			// A null node gives a null view.
			if(node == null ) return null;
			final NoticeInfo noticebox = node.getData();
			
			// A new row is inflated only when there is no view to reuse; otherwise the given view
			// is rebound.
			if(convertView == null){
				convertView = mLayoutInflater.inflate(mResId, null);
			}
			if(noticebox != null){
				View itemLayout = convertView.findViewById(R.id.notice_item_layout);

				((TextView)itemLayout.findViewById(R.id.notice_list_name)).setText(noticebox.getMenuName());
				if(noticebox.getBoardCount() > 0){
					((TextView)itemLayout.findViewById(R.id.notice_number)).setText(Integer.toString(noticebox.getBoardCount()));
				}else{
					((TextView)itemLayout.findViewById(R.id.notice_number)).setText("");
				}

				if(node.hasChilde()){
					itemLayout.findViewById(R.id.notice_list_arrow).setVisibility(View.GONE);
					itemLayout.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.VISIBLE);
				}else{	// 자식 노드가 없으면 바로 해당 리스트 보여줌.
					itemLayout.findViewById(R.id.notice_list_arrow).setVisibility(View.VISIBLE);
					itemLayout.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.GONE);
				}

				// Uses the same rule as the depth list: a node with children opens a depth list
				// and a leaf opens its board list, both started through the adapter's context.
				itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(node.hasChilde()){
							Intent mintent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTICE_DEPTH_LIST");
							mintent.setType("alnelix/groupware");
							mintent.putExtra(NoticeDepthListActivity.EXTRA_NOTICEINFO, noticebox);
							mContext.startActivity(mintent);
						}else{
							Intent mintent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTICE_LIST");
							mintent.setType("alnelix/groupware");
							mintent.putExtra(NoticeDepthListActivity.EXTRA_NOTICEINFO, noticebox);
							mContext.startActivity(mintent);
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * 하위 노드 개수값 불러옴
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 * @param groupPosition
		 * @return
		 */
		public int getChildrenCount(int groupPosition) {
			NoticeNode node = getGroup(groupPosition);
			return node.getChildCount();
		}

		/**
		 * 상위 그룹을 데이터들을 불러옴
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 * @param groupPosition
		 * @return
		 */
		public NoticeNode getGroup(int groupPosition) {
			// Groups are the children of the current node, so the group count and positions follow
			// mNoticeTree.
			return mNoticeTree.getChildes().get(groupPosition);
		}

		/**
		 * 상위뷰의 개수 
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 * @return
		 */
		public int getGroupCount() {
			return mNoticeTree.getChildCount();
		}

		/**
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 * @param groupPosition
		 * @return
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 상위 노드를 위한 뷰를 생성
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
		 * @param groupPosition
		 * @param isExpanded
		 * @param convertView
		 * @param parent
		 * @return
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			NoticeNode node = getGroup(groupPosition);
			View view = null;
			// A group without children whose step is not 2 is drawn as a normal clickable row;
			// every other group gets a divider label with its menu name. For example, a childless
			// node at step 2 still shows as a divider. A new view is made on every call, and
			// convertView is not used.
			if(!node.hasChilde() && node.getData().getStep() != 2){	
				view = makeChildeView(node, null);
			}
			else {
				view = mLayoutInflater.inflate(R.layout.view_list_row_organize_div, null);
				//视图绑定数据
				((TextView)view.findViewById(R.id.organize_div_name))
				.setText(node.getData().getMenuName());
			}

			return view;
		}

		/**
		 * @see android.widget.ExpandableListAdapter#hasStableIds()
		 * @return
		 */
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 * @param groupPosition
		 * @param childPosition
		 * @return
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * 모든 그룹을 펼친다
		 * @param listView
		 */
		public void notifyListViewExpand(ExpandableListView listView){
			// Only groups not already open are expanded; the count is read from the current node.
			for(int i = 0; i<getGroupCount() ; i++)
				if(!listView.isGroupExpanded(i))
					listView.expandGroup(i);
		}

		/**
		 * 트리 구조에서 상위로 이동
		 * @return	true : successful to go back
		 * 			false : fail or top
		 */
		public boolean goBackTravel(){
			if(mNoticeTree == null){
				return false;
			}
			// If the current node's grandparent equals NOTICE_TREE_ROOT, the view jumps straight
			// to the root; otherwise it moves up one level. When getParent returns null, nothing
			// changes and false is returned.
			NoticeNode pnode = mNoticeTree.getParent();
			if(pnode != null){
				if(pnode.getParent().equals(NOTICE_TREE_ROOT)){
					mNoticeTree = NOTICE_TREE_ROOT;
				}else{
					mNoticeTree = pnode;
				}

				// After the level changes, the groups are new, so they are expanded again on the
				// activity's list view.
				this.notifyDataSetChanged();
				notifyListViewExpand(mListView);
				return true;
			}
			return false;
		}
		
	}
	
}
