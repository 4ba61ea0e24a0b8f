/*
 * Shows one level of the notice-board tree as a plain list. The NoticeInfo passed in the intent is
 * matched by menu id against the shared tree NoticeGroupActivity.NOTICE_TREE_ROOT, which
 * NoticeGroupActivity assigns from its server response, so this screen depends on that tree being
 * filled first. The matched node becomes a header row, and its children become the rows below it.
 * Tapping the header opens the board list of the node itself. Tapping a child opens another depth
 * list when that child has children of its own, and the board list otherwise.
 */
package com.alnelix.android.gw.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.notice.data.NoticeInfo;
import com.alnelix.android.gw.notice.data.NoticeNode;

import java.util.List;

/**
 * <pre>
 * 공지목록리스트(계층구조)
 * - 전달된 id로 하위목록을 가져온다.
 * </pre>
 *
 */
public class NoticeDepthListActivity extends CommonActivity {

    private static final String TAG = StringUtils.getTag(NoticeDepthListActivity.class);

    public static final String EXTRA_NOTICEINFO = "ext_notice";// 전달된 NoticeInfo data
    public static final String DATE_FORMAT = "yyyy-MM-dd";// 날짜 형태
    public static final String TIME_FORMAT = "kk:mm:ss";
    private static final int PAGE_ROW_COUNT = 15;

    private boolean		bCreated = false;
    private NoticeInfo mNoticeBox = null;// 전달된 게시판 정보
    private NoticeListAdapter mListAdapter;
    private ListView mListView;		// 게시판 목록
    private View mListMoreButton = null;
    private int mCurrentPage = 1; // 현재 페이지 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setGWContent(R.layout.view_list);

        // 기본적으로 설정이 되어 있는 지 체크 한다.
        if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;

        // This is null when no extra was passed; that case keeps the default title and sets up no
        // list.
        mNoticeBox = getIntent().getParcelableExtra(EXTRA_NOTICEINFO);

        // 현재화면을 표시하는 메뉴를 보여준다.
        if(mNoticeBox == null){
            super.setGWTitle(R.string.notice_main);

        }else{
            super.setGWTitle(mNoticeBox.getMenuName());

            // The lookup goes by menu id, so the node found is the one inside the shared tree with
            // its current children.
            NoticeNode curNode = NoticeNode.searchNode(NoticeGroupActivity.NOTICE_TREE_ROOT, mNoticeBox.getMenuId());
            // With no node for this menu id, the list gets no header and no adapter.
            if(curNode == null) return;

            mListView = (ListView)findViewById(R.id.list);

            mListView.addHeaderView(getListHeaderView(curNode));

            // The adapter binds the node's own child list, so the rows follow the tree built by
            // NoticeGroupActivity.
            mListAdapter = new NoticeListAdapter(this, R.layout.view_list_row_notice_item, curNode.getChildes());
            mListView.setAdapter(mListAdapter);
            mListView.setVerticalFadingEdgeEnabled(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onHttpReceive(String action, Object obj) {
        //any way use must be override.
    }
    
    /**
     * @see	com.alnelix.android.gw.CommonActivity#onHttpError(com.ixriren.android.common.http.error.TmozErrorInfo)
     * @param errorInfo
     */
    @Override
    protected void onHttpError(TmozErrorInfo errorInfo) {
        super.onHttpError(errorInfo);
    }
    
    /**
     * Builds the header from the same row layout as the children but hides the icon and the group
     * arrow, so the header always reads as a direct link to its own board.
     */
    private View getListHeaderView(NoticeNode curNode){

        // 인플레이션에 사용할 객체
        LayoutInflater minflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View headerview = minflater.inflate(R.layout.view_list_row_notice_item, null);

        // A node without data gets the inflated row unbound and with no click listener.
        final NoticeInfo rootInfo = curNode.getData();
        
        if(rootInfo != null){
            View itemLayout = headerview.findViewById(R.id.notice_item_layout);

            itemLayout.findViewById(R.id.notice_list_icon).setVisibility(View.GONE);

            ((TextView) itemLayout.findViewById(R.id.notice_list_name)).setText(rootInfo.getMenuName());
            itemLayout.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.GONE);			
            // With a count of 3 the row shows "3" and the list arrow; with 0 the number is blanked
            // and the arrow hidden.
            if(rootInfo.getBoardCount() > 0){
                ((TextView) itemLayout.findViewById(R.id.notice_number)).setText(Integer.toString(rootInfo.getBoardCount()));
                itemLayout.findViewById(R.id.notice_list_arrow).setVisibility(View.VISIBLE);
            }else{
                ((TextView) itemLayout.findViewById(R.id.notice_number)).setText("");
                itemLayout.findViewById(R.id.notice_list_arrow).setVisibility(View.GONE);
            }

            // Opens the current node's own board, not a deeper level.
            itemLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent mintent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTICE_LIST");
                    mintent.setType("alnelix/groupware");
                    mintent.putExtra(NoticeDepthListActivity.EXTRA_NOTICEINFO, rootInfo);
                    startActivity(mintent);
                }
            });
        }

        return headerview;
    }
    
    /**
     * Binds each child node to a row; the row's look and its click target both depend on whether
     * that node has children.
     */
    class NoticeListAdapter extends ListArrayAdapter<NoticeNode>{

        /**
         * @param context
         * @param textViewResourceId
         * @param list
         */
        public NoticeListAdapter(Context context, int textViewResourceId,
                List<NoticeNode> list) {
            super(context, textViewResourceId, list);
        }

        /**
         * 
         * @see	com.ixriren.android.common.view.ListArrayAdapter#onDrawListView(int, java.lang.Object, android.view.View)
         * @param positon
         * @param noticeNode
         * @param convertView : View
         */
        @Override
        public void onDrawListView(int positon, final NoticeNode noticeNode, View convertView) {

            // A null node leaves the row unbound and without a click listener.
            if(noticeNode == null ){
                System.out.println(" notice node is null ");
                return ;
            }
            
            final NoticeInfo noticeInfo = noticeNode.getData();

            if(noticeInfo != null){
                View itemLayout = convertView.findViewById(R.id.notice_item_layout);

                // The icon is shown here but hidden in the header, which is how child rows are set
                // apart from the header.
                itemLayout.findViewById(R.id.notice_list_icon).setVisibility(View.VISIBLE);

                ((TextView)itemLayout.findViewById(R.id.notice_list_name)).setText(noticeInfo.getMenuName());
                if(noticeInfo.getBoardCount() > 0){
                    ((TextView)itemLayout.findViewById(R.id.notice_number)).setText(Integer.toString(noticeInfo.getBoardCount()));
                }else{
                    ((TextView)itemLayout.findViewById(R.id.notice_number)).setText("");
                }

                // A node with children shows the group arrow and a leaf shows the list arrow, and
                // both are set each time so neither arrow is left over from an earlier binding.
                if(noticeNode.hasChilde()){
                    itemLayout.findViewById(R.id.notice_list_arrow).setVisibility(View.GONE);
                    itemLayout.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.VISIBLE);
                }else{	// 자식 노드가 없으면 바로 해당 리스트 보여줌.
                    itemLayout.findViewById(R.id.notice_list_arrow).setVisibility(View.VISIBLE);
                    itemLayout.findViewById(R.id.notice_listgroup_arrow).setVisibility(View.GONE);
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The same hasChilde check decides the target at click time, so the arrow
                        // shown and the screen opened agree.
                        if(noticeNode.hasChilde()){
                            Intent mintent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTICE_DEPTH_LIST");
                            // Only this path, which opens another depth list, adds the new-task
                            // flag.
                            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mintent.setType("alnelix/groupware");
                            mintent.putExtra(NoticeDepthListActivity.EXTRA_NOTICEINFO, noticeInfo);
                            startActivity(mintent);
                        }else{
                            Intent mintent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.NOTICE_LIST");
                            mintent.setType("alnelix/groupware");
                            mintent.putExtra(NoticeDepthListActivity.EXTRA_NOTICEINFO, noticeInfo);
                            startActivity(mintent);
                        }
                    }
                });

            }
        }

    }// end inner class

}
