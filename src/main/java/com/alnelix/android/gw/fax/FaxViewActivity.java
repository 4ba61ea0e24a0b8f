/*
 * Shows one fax. onCreate reads the fax info, title and type from the intent and requests its
 * details; onHttpReceive parses the reply, fills the text fields and opens page 0. showPageView
 * downloads a page image on a worker thread into the download cache, loads it into the WebView and
 * records it in mCurPage. The save and forward buttons each install their own progressHandler and
 * then call saveTempImageFile. That method downloads the current page into FILE_DIR_PATH and posts
 * SAVE_START, then SAVE_ERROR or SAVE_END, to whichever handler was installed last.
 */
package com.alnelix.android.gw.fax;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionMenu;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.fax.data.ForwardData;
import com.alnelix.android.gw.http.protocol.GetFaxDetailRequest;
import com.alnelix.android.gw.http.protocol.GetFaxDetailResponse;
import com.alnelix.android.gw.http.protocol.GetFaxListResponse;
import com.alnelix.android.gw.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FaxViewActivity extends CommonActivity
{
	private static final String TAG = "FaxViewActivity";
	public static final String EXTRA_FAX_DATA = "fax_data";
	public static final String EXTRA_FAX_TITLE = "fax_title";
	public static final String EXTRA_FAX_TYPE = "fax_type";
	
	/**
	 * Message "what" codes that saveTempImageFile posts to progressHandler; only SAVE_END carries
	 * a file path in obj.
	 */
	public static final int SAVE_START = 0;
	public static final int SAVE_END = 1;
	public static final int SAVE_ERROR = 2;
	
	private GetFaxListResponse.FaxListInfo mFaxInfo = null;
	private GetFaxDetailResponse mFaxDetailResponse = null;
	private String mFaxTitle = null;
	
	private WebView mPageView;
	/**
	 * mTotalPage is the size of the response's URL list; mCurPage is a zero-based index, written
	 * from worker threads and read by the save, forward and paging code.
	 */
	private int mTotalPage = 0;
	private int mCurPage = 0;
	
	/**
	 * Replaced on each save or forward click, so the last button pressed decides how the download
	 * result is shown.
	 */
	private Handler progressHandler = null;
	private DialogMessageConfirm confirmDialog = null;
	private COptionMenu optionMenu = null;
	/**
	 * Blocks a second saveTempImageFile download while one is running; the worker clears it when
	 * it finishes or fails.
	 */
	private boolean bSaveProcess = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        super.setGWContent(R.layout.activity_fax_view);
        
        // When this check returns true, onCreate stops before reading any extras, so no request is
        // sent and mPageView stays unset.
        if(isValidationBasicData("com.alnelix.android.gw.action.HOME")){
			return ;
		}
        
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_FAX_DATA)){
        	mFaxInfo = intent.getParcelableExtra(EXTRA_FAX_DATA);
        }
        if(intent.hasExtra(EXTRA_FAX_TITLE)) {
        	mFaxTitle = intent.getStringExtra(EXTRA_FAX_TITLE);
        	super.setGWTitle(mFaxTitle);
        }
        
        String type = intent.getStringExtra(EXTRA_FAX_TYPE);
        
        // Without fax info or a type, no request is made and the WebView is never configured.
        if(mFaxInfo == null || type == null) {
        	return ;
        }
        
        MessagingController controller = MessagingController.getInstance(this);
        // The reply is delivered later through onHttpReceive, which starts the first page
        // download.
        controller.request(new GetFaxDetailRequest(this, sessionData, type, mFaxInfo.getFaxId()), getResponseHandler());

        mPageView = (WebView)findViewById(R.id.webview);
        // Zoom and wide viewport let a full fax page be scaled inside the WebView.
        mPageView.getSettings().setSupportZoom(true);
        mPageView.getSettings().setBuiltInZoomControls(true);
        mPageView.getSettings().setUseWideViewPort(true);
    }
	
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		switch(newConfig.orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE : 
				/**
				 * 가로 모드에서는 하단의 파일 보기 부분과 공통 타이틀을 감춘다.
				 */
				findViewById(R.id.sign_view_files_layout).setVisibility(View.GONE);
				// Portrait restores both the files area and the title hidden in landscape.
				super.getGWTitle().setVisibility(View.GONE);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				findViewById(R.id.sign_view_files_layout).setVisibility(View.VISIBLE);
				super.getGWTitle().setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private void setDetailData()
	{
		// Called before a response exists, it leaves the text fields unchanged.
		if(mFaxDetailResponse == null) {
			return ;
		}
		
		((TextView)findViewById(R.id.fax_view_date)).setText(mFaxDetailResponse.getFaxDate());
		((TextView)findViewById(R.id.fax_view_send_num)).setText(mFaxDetailResponse.getSendNum());
		((TextView)findViewById(R.id.fax_view_recipt_num)).setText(mFaxDetailResponse.getReceiveNum());
		((TextView)findViewById(R.id.sign_view_memo)).setText(mFaxDetailResponse.getFaxNote());
	}

	/**
	 * Recycles the bitmap behind a BitmapDrawable and detaches the drawable's callback, so the
	 * view must not draw that drawable afterwards.
	 */
	private static void recycleBitmap(ImageView iv)
	{
		Drawable d = iv.getDrawable();

		if(d == null) {
			return ;
		}

		if(d instanceof BitmapDrawable)
		{
			Bitmap b = ((BitmapDrawable)d).getBitmap();
			b.recycle();
		}

		d.setCallback(null);
	}
	
	/**
	 * Example: with 3 pages and pageNum 2, the left arrow is selected, the right one is not, and
	 * the title reads "Title (3/3)" before the download starts.
	 */
	private void showPageView(int pageNum)
	{
		// The progress view is hidden on every call, even when the page number is rejected.
		findViewById(R.id.progresss).setVisibility(View.GONE);
		
		// An out-of-range page leaves mCurPage unchanged, so pressing an arrow at either end does
		// nothing.
		if(pageNum < 0 || pageNum >= mTotalPage) {
			Log.e(TAG, "invalide page number : " + pageNum);
			return ;
		}
		
		View left = findViewById(R.id.arrow_left);
		View right = findViewById(R.id.arrow_right);
		// Selected state marks an arrow as usable: left from the second page on, right up to the
		// page before last.
		if(pageNum <= 0) {
			left.setSelected(false);
		} else {
			left.setSelected(true);
		}
		if(pageNum >= mTotalPage-1) {
			right.setSelected(false);
		} else {
			right.setSelected(true);
		}
		
		// A single page hides both arrows and shows the title without a page counter.
		if(mTotalPage == 1) {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
			super.setGWTitle(mFaxTitle);
		} else {
			super.setGWTitle(String.format("%s (%d/%d)", mFaxTitle, pageNum+1, mTotalPage));
		}
		
		// The page is downloaded off the main thread, where Android allows no network access.
		new Thread( new Runnable(){
			public void run(){
				URL imageURL = null;
				URLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				String fullPath = null;

				try
				{
					imageURL = new URL(mFaxDetailResponse.getUrlList().get(pageNum).toString());
					conn = imageURL.openConnection();
					conn.connect();
			
					// For non-image content, mCurPage still moves to this page, but nothing is
					// loaded into the WebView.
					if(conn.getContentType().indexOf("image") <= -1)
					{
						mCurPage = pageNum;
						return ;
					}
			
					// Emptying the cache first keeps only one cached page on disk.
					FileUtils.deleteFileInDirectory(new File(GroupwareApp.DOWNLOAD_CACHE_DIR));
			
					// The extension comes from the content type, e.g. "image/png" gives
					// "imagecache.png".
					File imageFile = new File(GroupwareApp.DOWNLOAD_CACHE_DIR + File.separator + "imagecache." + getExtendString(conn.getContentType()));
					File dirFile = imageFile.getParentFile();
			        if(dirFile.isDirectory() == false) {
			        	dirFile.mkdirs();
			        }
			
					if(imageFile.exists())
					{
						imageFile.delete();
					}
			
					imageFile.createNewFile();
			
					int readLength = -1;
					is = (InputStream) conn.getContent();
					fos = new FileOutputStream(imageFile);
					byte[] buffer = new byte[2048];
					while((readLength = is.read(buffer)) != -1) 
					{
						fos.write(buffer, 0, readLength);
					}
					fos.flush();
					fos.close();
					is.close();
			
					fullPath = imageFile.getAbsolutePath();
					// The page is loaded from the local copy so the WebView zoom settings set in onCreate
					// apply to it, on the main thread that owns the WebView.
					final String pageUrl = "file://" + fullPath;
					runOnUiThread(new Runnable(){
						public void run(){
							mPageView.loadUrl(pageUrl);
						}
					});
					System.gc();
					// Set only after the file is written, so a failed download leaves mCurPage on
					// the previously shown page.
					mCurPage = pageNum;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// These closes also run after the closes in the try block; a repeated close is
					// harmless, and an IOException is only printed.
					if(is != null){
						try{ is.close();}catch(IOException ie){ie.printStackTrace();}
					}
					if(fos != null) {
						try{ fos.close();}catch(IOException ie){ie.printStackTrace();}
					}
				}
			}
		} ).start();
	}
	@Override
    protected void onResume() 
	{
		super.onResume();
	}
	
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    /**
     * 전달 메뉴를 누를 경우
     * @param v
     */
    public void onForwardClick(View v)
    {
    	// Clicks are ignored while the forward menu is still open.
    	if(optionMenu != null && optionMenu.isShowing()){
    		return ;
    	}
    	
    	progressHandler = new Handler(){
			public void handleMessage(Message msg){
				View pb = findViewById(R.id.progresss);
				// obj is null for SAVE_START and SAVE_ERROR; SAVE_END passes the saved file's
				// absolute path.
				String imagePath = (String)msg.obj;
				switch(msg.what)
				{
					case SAVE_START :
						pb.setVisibility(View.VISIBLE);
						break;
					case SAVE_ERROR :
						pb.setVisibility(View.GONE);
						break;
					case SAVE_END :
						pb.setVisibility(View.GONE);
						
						// The menu object is reused across clicks, and the three entries are added
						// again on every SAVE_END.
						if(optionMenu == null) {
							optionMenu = new COptionMenu(FaxViewActivity.this);
						}
						
						optionMenu.addMenu(R.string.forward_to_note);
						optionMenu.addMenu(R.string.forward_to_sms);
						optionMenu.addFocusedMenu(R.string.cancel);
						optionMenu.setCOptionMenuListener(new View.OnClickListener(){
							public void onClick(View v)
							{
								// Only ids 0 and 1 are handled here; any other id, such as the
								// cancel entry's, falls through with no action.
								switch(v.getId())
								{
									case 0 : /** 쪽지전송 */
									{
										/**
										 * 쪽지 쓰기로 넘어가도록 한다.
										 */
										ForwardData data = new ForwardData(mFaxDetailResponse, mCurPage+1); //파일 이미지 경로를 같이 넘김.
										// ForwardData gets the 1-based page number and the path of
										// the file just saved.
										data.addImagePath(imagePath);
										
										Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.NOTE_WRITE");
										intent.putExtra("fax_data", data);
										intent.setType("alnelix/groupware");
										startActivity(intent);
										break;
									}
									case 1 : /** SMS로 전달 */
									{
										Intent intent = new Intent(Intent.ACTION_SEND);
										// The shared text shows the page as "current/total", e.g.
										// "2/5" when mCurPage is 1 with five pages.
										intent.putExtra(Intent.EXTRA_TEXT, 
												"=========================\n" + getString(R.string.recv_date2) + mFaxDetailResponse.getFaxDate() + "\n" 
												+ getString(R.string.send_num2) + mFaxDetailResponse.getSendNum() + "\n"
												+ getString(R.string.recv_num2) + mFaxDetailResponse.getReceiveNum() + "\n"
												+ getString(R.string.fax_memo2) + mFaxDetailResponse.getFaxNote() + "\n"
												+ getString(R.string.fax_page) + (mCurPage+1) + "/" + mTotalPage + "\n"
												+ "=========================\n");
										
										File imageFile = new File(imagePath);
										Uri uri = null;
										try {
											// insertImage copies the file into the media store and
											// returns its URI as a string; if the file is missing,
											// an empty URI is sent instead.
											uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),imageFile.getAbsolutePath(),imageFile.getName(),imageFile.getName()));
										} catch (FileNotFoundException e) {
											e.printStackTrace();
											uri = Uri.parse("");
										}
										
										// The MIME type comes from the file extension, e.g.
										// "page.jpeg" gives "image/jpeg".
										intent.setType("image/"+imagePath.substring(imagePath.lastIndexOf(".")+1));
										intent.putExtra(android.content.Intent.EXTRA_STREAM,uri);
										startActivity(intent);

										break;
									}
								}
							}
						} );
						
						optionMenu.show();
						break;
				}
			}
		};
    	// The handler must be installed before this call, because the worker thread posts to
    	// whatever progressHandler holds when it runs.
    	saveTempImageFile();
    }
    
    /**
     * 저장 메뉴를 누를 경우
     * @param v
     */
    public void onSaveClick(View v)
    {
    	// Clicks are ignored while a save result dialog is showing.
    	if(confirmDialog != null && confirmDialog.isShowing()){
    		return ;
    	}
    	
    	progressHandler = new Handler(){
			public void handleMessage(Message msg){
				View pb = findViewById(R.id.progresss);
				// One dialog is created lazily and reused for both error and success messages.
				if(confirmDialog == null) {
					confirmDialog = new DialogMessageConfirm(FaxViewActivity.this);
				}
				
				String filePath = (String)msg.obj;
				switch(msg.what)
				{
					case SAVE_START :
						pb.setVisibility(View.VISIBLE);
						break;
					case SAVE_ERROR :
						pb.setVisibility(View.GONE);
						confirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
						confirmDialog.setMessage(getString(R.string.error_save_fail));
						confirmDialog.setConfirmButtonName(getString(R.string.ok));
						confirmDialog.show();
						break;
					case SAVE_END :
						pb.setVisibility(View.GONE);
						confirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
						// The message starts with the saved path, followed by the completion text.
						confirmDialog.setMessage(filePath + getString(R.string.save_complete));
						confirmDialog.setConfirmButtonName(getString(R.string.ok));
						confirmDialog.show();
						break;
				}
			}		
		};
    	saveTempImageFile();
    }
    
    /**
     * 상세 정보 보기 버튼이 눌려진 경우
     * @param v
     */
    public void onDetailClick(View v)
    {
    	// Toggles between the detail panel and the page panel, switching the button label to
    	// match.
    	View detailLayout = findViewById(R.id.fax_view_detail_layout);
    	View pageLayout = findViewById(R.id.fax_view_page_layout);
    	if(detailLayout.getVisibility() == View.VISIBLE) 
    	{
    		((Button)v).setText(R.string.btn_detail_info);
    		detailLayout.setVisibility(View.GONE);
    		pageLayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		((Button)v).setText(R.string.btn_hidden);
    		detailLayout.setVisibility(View.VISIBLE);
    		pageLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 확장자 구하는 함수
     * @param type image type입력
     * @return extend String return
     */
    private String getExtendString(String type){
    	// Takes the text after the last '/' and removes semicolons, e.g. "image/png;" gives "png".
    	// Without a '/', the whole string is kept. A null type throws, and both callers catch that
    	// and report failure.
    	int startIndex = type.lastIndexOf("/");
		String extend = type.substring(startIndex+1);
		return extend.replaceAll(";", "");
    }
    
    /**
     * 파일이 지정된 디렉토리 안에 위치하는지 확인한다.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
    	// Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
    	// stops "/files/abc" from counting as inside "/files/a".
    	String base = dir.getCanonicalPath();
    	String target = file.getCanonicalPath();
    	String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    	return target.startsWith(prefix);
    }
    
    /**
     * 임시로 이미지 파일을 생성하도록 한다.
     */
    private void saveTempImageFile(){
    	
    	// Returns at once when another save is running, so a second click gets no SAVE_START or
    	// result message.
    	if(bSaveProcess) return;
    	bSaveProcess = true;
    	new Thread( new Runnable(){
    		public void run(){
				if(progressHandler != null) {
					progressHandler.sendMessage(Message.obtain(progressHandler, SAVE_START));
				}
				
				// With no detail response yet, there is no URL to fetch, so the error is reported
				// and the flag is cleared.
				if(mFaxDetailResponse == null)
				{
					if(progressHandler != null) {
						progressHandler.sendMessage(Message.obtain(progressHandler, SAVE_ERROR));
					}
					bSaveProcess = false;
					return;
				}
				
				String imageUrl = null;
				try {
					// Saves the page last recorded by showPageView, not necessarily the one still
					// being downloaded.
					imageUrl = mFaxDetailResponse.getUrlList().get(mCurPage).toString();
				} catch (Exception e1) {
					e1.printStackTrace();
					if(progressHandler != null) {
						progressHandler.sendMessage(Message.obtain(progressHandler, SAVE_ERROR));
					}
				}
				
				File imageFile = null;
				URLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try
				{
					// The name joins the fax date, with dashes, colons and whitespace removed, and
					// the receive number, e.g. "12-3 4:5" and "678" give "12345_678".
					String fileName = mFaxDetailResponse.getFaxDate().replaceAll("-|:|\\s", "") + "_" + mFaxDetailResponse.getReceiveNum();
					
					conn = new URL(imageUrl).openConnection();
					conn.connect();
					
					// The name is built from response fields, so a value with separators or ".."
					// that resolves outside FILE_DIR_PATH is rejected. The IOException thrown here
					// is reported as SAVE_ERROR.
					File targetFile = new File(GroupwareApp.FILE_DIR_PATH + File.separator + fileName + "." + getExtendString(conn.getContentType()));
					if(!isInsideDirectory(new File(GroupwareApp.FILE_DIR_PATH), targetFile))
					{
						throw new IOException("invalid file name : " + targetFile.getPath());
					}
					imageFile = targetFile;
					// An existing file with the same name is replaced.
					if(imageFile.exists())
					{
						imageFile.delete();
					}
					
					imageFile.createNewFile();
					
					int readLength = -1;
					fos = new FileOutputStream(imageFile);
					is = (InputStream) conn.getContent();
					byte[] buffer = new byte[2048];
					while((readLength = is.read(buffer)) != -1) 
					{
						fos.write(buffer, 0, readLength);
					}
					fos.flush();
					fos.close();
					is.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					imageFile = null;
					if(progressHandler != null) {
						progressHandler.sendMessage(Message.obtain(progressHandler, SAVE_ERROR));
					}
				}
				finally
				{
					if(fos != null) { 
						try{fos.close();}catch(IOException ie){ie.printStackTrace();}
					}
					if(is != null){
						try{is.close();}catch(IOException ie){ie.printStackTrace();}
					}
				}
				
				// imageFile is set only after the path check passes and is cleared when the
				// download fails, so null here means the name, the connection, the check or the download failed.
				if(progressHandler != null)
				{
					// A failure can post SAVE_ERROR here as well as earlier in the catch, so a
					// handler may see the error twice.
					if(imageFile == null) {
						progressHandler.sendMessage(Message.obtain(progressHandler, SAVE_ERROR));
					} else {
						progressHandler.sendMessage(Message.obtain(progressHandler, SAVE_END, imageFile.getAbsolutePath()));
					}
				}
				// Cleared only after the result message is posted, so a click made while the
				// handler shows the result can start a new save.
				bSaveProcess = false;
    		}
    	} ).start();
    }
    
    /**
     * 이전 페이지 보기 버튼이 눌려진 경우
     * @param v
     */
    public void onPageLeft(View v)
    {
    	// Moves relative to mCurPage; showPageView rejects a move before the first page.
    	showPageView(mCurPage - 1);
    }
    
    /**
     * 다음 페이지 보기 버튼이 눌려진 경우.
     * @param v
     */
    public void onPageRight(View v)
    {
    	// A move past the last page is rejected in showPageView.
    	showPageView(mCurPage + 1);
    }
    
    @Override
	protected void onHttpReceive(String action, Object object) 
    {
		// Only replies for action "P039" are handled; any other action is ignored.
		if("P039".equals(action)) 
		{
			mFaxDetailResponse = JSONUtils.toBeanObject(String.valueOf(object), GetFaxDetailResponse.class);
			
			// A reply that cannot be parsed leaves the page state and text fields unchanged.
			if(mFaxDetailResponse == null) {
				return ;
			}
			
			mCurPage = 0;
			// If the URL list is missing, the exception is printed and mTotalPage keeps its old
			// value (0 at first), so showPageView(0) only logs an invalid page.
			try{
				mTotalPage = mFaxDetailResponse.getUrlList().size();
			} catch( Exception ex ){
				ex.printStackTrace();
			}
			setDetailData();
			showPageView(mCurPage);
		}
	}
}
