/*
 * An Activity shown as a dimmed dialog that lets the user browse the external storage directory
 * and either pick a save folder or tick files to attach. onCreate reads the start path,
 * pre-selected files and mode from the launching Intent, then wires the buttons and shows the
 * first folder. Each navigation or click rebuilds the list through moveDirectoryPath, which calls
 * settingListAdapterData, which filters, sorts and refreshes the adapter. Selections live in
 * hmCheckable, keyed by absolute path plus isFile, so they survive moving between folders. The
 * submit and close handlers return the outcome to the caller through setResult.
 */
package com.alnelix.android.gw.mail.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.mail.common.dialog.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class FileSelectorDialog extends Activity implements AdapterView.OnItemClickListener 
{ 
	/**
	 * Listing starts here when no SetPath extra is given. The up-row is hidden only when the
	 * current folder equals this path.
	 */
	public static final File ROOT_PATH = Environment.getExternalStorageDirectory();
	public static final String TAG = "FileSelectorDialog";
	public static final String EXT_KEY_SET_PATH = "SetPath";
	public static final String EXT_KEY_SET_MODE = "SetMode";
	public static final String EXT_KEY_SET_FILE = "SetFile";
	public static final String EXT_KEY_ATTACH_FILES = "AttachFiles";
	public static final String EXT_KEY_SAVE_PATH = "SavePath";
	
	public static final String MODE_FOLDER_ONLY = "modeFolder";
	public static final String MODE_IMAGE_ONLY = "modeImageOnly";
	public static final String MODE_FILE_ALL = "modeFileAll";
	
	private FileBrowserAdapter fbAdapter;
	private ListView listView; 
	
	private TextView pathView;  
	
	private File mCurrentPath;
	
	/**
	 * Holds every selected entry across folders. The key is the absolute path with isFile
	 * appended, for example "/sdcard/a.jpg" for a file becomes "/sdcard/a.jpgtrue". The FileInfo
	 * checked flags are rebuilt from this map on every listing.
	 */
	private HashMap<String, File> hmCheckable = new HashMap<String, File>();
	
	/**
	 * Compared against the three MODE_ constants when listing and when submitting, so callers are
	 * expected to pass SetMode.
	 */
	private String setMode = null;
	
	private ImageLoader 		imageLoader;
	private Handler				handler = null;
	
	/**
	 * True while the list is being touched or flung. getView then skips image loading, and an idle
	 * scroll state clears it again.
	 */
	private boolean mBusy = false; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
    	setContentView(R.layout.file_selector_dialog);
    	
    	Intent intent = getIntent();
		if (intent.getStringExtra(EXT_KEY_SET_PATH) != null)
		{
			mCurrentPath = new File(intent.getStringExtra(EXT_KEY_SET_PATH));
		}
		else 
		{
			// setPath가 설정되지 않은 경우 root path 경로 설정..
			if ( ROOT_PATH.toString().equals(mCurrentPath) ||  intent.getStringExtra(EXT_KEY_SET_PATH) == null)
			{
				// Falls back to the external storage root when the Intent carries no start path.
				mCurrentPath = ROOT_PATH;
			}
		}
		
		
		// 전달받은 선택 파일 목록을 체크 상태로 등록
		if (intent.getStringArrayListExtra(EXT_KEY_SET_FILE) != null)
		{
			ArrayList<String>files = intent.getStringArrayListExtra(EXT_KEY_SET_FILE);
			String key = null;
			for (int i=0;i<files.size();i++)
			{
				File file = new File(files.get(i));
				// Builds the same path-plus-isFile key used everywhere else, so these files show
				// as checked when their folder is listed.
				key = file.getAbsolutePath() + Boolean.toString(file.isFile());
				hmCheckable.put(key, file);
			}
		}
		
        /*
         * set해주는 값은 3가지 Mode
         * <item>modeFolder</item>
         * <item>modeImageOnly</item>
         * <item>modeFileAll</item>
         */	
        if (intent.getStringExtra(EXT_KEY_SET_MODE) != null && (intent.getStringExtra(EXT_KEY_SET_MODE)).length() > 0)
        {
        	this.setMode = intent.getStringExtra(EXT_KEY_SET_MODE);
        	
        	TextView tv = (TextView)this.findViewById(R.id.title);
        	Button btn = (Button)this.findViewById(R.id.submit);
        	
        	// Folder mode relabels the title and button for saving; every other mode labels them
        	// for selecting attachments.
        	if (this.setMode.equals(MODE_FOLDER_ONLY))
        	{
	        	tv.setText(R.string.save_attachfile);
	        	btn.setText(R.string.btn_save);
        	}
        	else 
        	{
	        	tv.setText(R.string.select_attachfile);
	        	btn.setText(R.string.ok);        		
        	}
        }
        
        this.initSettingButtonListener();  // button click이벤트 설정
   
        listView = (ListView)findViewById(R.id.file_list);
        listView.setOnItemClickListener(this);
        
        
        pathView = (TextView)findViewById(R.id.path_list);       
        // The adapter starts with an empty list and is filled by moveDirectoryPath below. Its
        // constructor also creates the handler and image loader that onDestroy uses.
        fbAdapter = new FileBrowserAdapter(this, R.layout.row, new ArrayList<FileInfo>()); 
        listView.setAdapter(fbAdapter);
        
        //파일경로 이동..
        this.moveDirectoryPath(mCurrentPath);
	} 

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Returns false without touching state when path is null or not a directory. The up-parent
	 * handler relies on this to detect the top.
	 */
	private boolean moveDirectoryPath (File path)
	{
		if (path != null && path.isDirectory())
		{
			mCurrentPath = path;
			this.pathView.setText(mCurrentPath.toString());
			// listFiles yields null for an unreadable folder and an empty array for an empty one.
			// settingListAdapterData shows the empty message in both cases.
			this.settingListAdapterData(mCurrentPath.listFiles());
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The image loader was assigned by the adapter constructor during onCreate.
		imageLoader.clearCache();
	}

	private void settingListAdapterData(File[] files)
	{
        TextView up_parent = (TextView) findViewById(R.id.up_parent);
        TextView empty = (TextView) findViewById(R.id.empty); 
        
		// File.equals compares path strings, so the up-row is hidden only at exactly the root
		// path.
		if( ROOT_PATH.equals( mCurrentPath ) )
		{
			up_parent.setVisibility(View.GONE);
		}
		else
		{
			up_parent.setVisibility(View.VISIBLE);
		}
		    	     		    
		if (files != null &&  files.length != 0)
        {	
        	this.listView.setVisibility(View.VISIBLE);
        	empty.setVisibility(View.GONE);                    

        	// The old entries are cleared first because this method rebuilds the whole list from
        	// the current folder.
        	fbAdapter.clear();

        	for( int i = 0; i < files.length; i++) 
        	{
        		File file = files[i];

        		
        		//1.디렉토리 리스트 표시(파일은 제외한채 디렉토리만..)
        		//2.확장자가 Image인 파일들만 표시.
        		//3.모든파일(파일+디렉토리)을 표시.
        		if( file != null && 
        				!(file.isDirectory() && file.getName().startsWith(".")) )
            	{
    				if (setMode.equals(MODE_FOLDER_ONLY))  //디렉토리만..
    				{
    					// Only non-file entries are added, with no checked flag, since folder mode
    					// has nothing to tick.
    					if( file != null && !file.isFile()  &&
    		    				!(file.isDirectory() && file.getName().startsWith(".")) )
    					{
    						fbAdapter.add(new FileInfo(file));
    					}
    				}
    				else if (setMode.equals(MODE_IMAGE_ONLY)) //이미지 확장자 파일만 체크(디렉토리포함).
    				{   
	    				String extension = file.getName();
	    				// Takes the text after the last dot, for example "photo.JPG" gives "JPG",
	    				// which matches case-insensitively. A name with no dot, such as "README",
	    				// yields the whole name, which matches no image type.
	    				extension = extension.substring(extension.lastIndexOf('.')+1, extension.length());
	
	    				// Directories pass as well, so the user can still navigate into them in
	    				// image mode.
	    				if(extension.equalsIgnoreCase("png")
	    					|| extension.equalsIgnoreCase("jpg")
	    					|| extension.equalsIgnoreCase("bmp")
	    					|| extension.equalsIgnoreCase("gif")
	    					|| file.isDirectory())
	    				{
		    				String key = file.getAbsolutePath() + Boolean.toString(file.isFile());
	    					if(hmCheckable.containsKey(key))
	    					{
	    		        		fbAdapter.add(new FileInfo(file, true));
	    					}
	    					else
	    					{
	    		        		fbAdapter.add(new FileInfo(file, false));	    					
	    					}
	    				}
    				}
    				else if (setMode.equals(MODE_FILE_ALL))  //모든파일확장자(디렉토리포함)
    				{
						// Every entry that survived the hidden-folder check is added, and it is
						// checked if its key is already in the selection map.
						String key = file.getAbsolutePath() + Boolean.toString(file.isFile());
						if( hmCheckable.containsKey(key) )
						{
							fbAdapter.add(new FileInfo(file, true));
						}
						else
						{
							fbAdapter.add(new FileInfo(file, false));	    					
						}
    				}
    				

            	}
        	} 
        	
        	// Sorting must happen before the refresh so that folders appear above files.
        	fbAdapter.sortFileAndFolderFromItems();
            fbAdapter.notifyDataSetChanged();
        }
        else
        {
        	fbAdapter.clear();
        	this.listView.setVisibility(View.GONE);
        	
        	// Also shown when listFiles returned null for an unreadable folder.
        	empty.setText("This folder is empty...");
        	empty.setVisibility(View.VISIBLE);
        }
	}
	
	
	/*
	 * 리스트가 클릭 되었을 때.
	 * 디렉토리는 해당 경로로 이동하고, 파일은 선택 상태를 전환함.
	 * 
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{ 		
		 
		// A folder click navigates into it. A file click flips its membership in the selection
		// map, based on the item's current checked flag.
		FileInfo fi = fbAdapter.getItem(position);
		File file = fi.getFile();
		
		if (file.isDirectory())
		{
			this.moveDirectoryPath(file);
		}
		else 
		{
			CheckBox cb;
			// 경로 + 파일 여부를 키로 사용
			String key = file.getAbsolutePath() + Boolean.toString(file.isFile());  
			
			cb = (CheckBox)findViewById(R.id.check_box);			
			if (fbAdapter.getItem(position).isChecked())
			{
				hmCheckable.remove(key); //체크되어 있었다면 삭제
			}
			else 
			{
				hmCheckable.put(key, file);
			}

		}
		
		//현재 목록 갱신
		this.moveDirectoryPath(mCurrentPath);
	}
 
	/**
	 * Called from onCreate before the list is set up. It attaches the submit, close and up-parent
	 * handlers.
	 */
	public void initSettingButtonListener()
	{
		//완료버튼
		Button submitBtn = (Button)findViewById(R.id.submit);
		submitBtn.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				// 선택된 결과values를 activity로 던져주는 부분.
				if (setMode.equals(MODE_FOLDER_ONLY))
				{
					Intent intent = new Intent();
					// Folder mode returns only the folder currently shown, under SavePath.
					intent.putExtra(EXT_KEY_SAVE_PATH, mCurrentPath.toString());
					FileSelectorDialog.this.setResult(RESULT_OK, intent);
					FileSelectorDialog.this.finish();
				}
				else 
				{
					Iterator<String> keyValues = hmCheckable.keySet().iterator();
					
					// The array is sized to the selection count. Its order follows HashMap
					// iteration, not the order in which files were ticked.
					String[] attachFile = new String[hmCheckable.size()];
					int i = 0;
					String key = null;
					File file = null;
					while(keyValues.hasNext()) 
					{
						key = keyValues.next();
						if (hmCheckable.containsKey(key))
						{
							file = hmCheckable.get(key);
							attachFile[i] = file.toString();
							i++;
						}
					}
					
					Intent intent = new Intent();
					intent.putExtra(EXT_KEY_ATTACH_FILES, attachFile);
					FileSelectorDialog.this.setResult(RESULT_OK, intent);
					// The selection is cleared after the result Intent is built, because the array
					// already holds the path strings.
					FileSelectorDialog.this.hmCheckable.clear();
					FileSelectorDialog.this.finish();
				}
			}
		});
		
		//종료버튼
		Button closeBtn = (Button)findViewById(R.id.close);
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 모든 작업을 중지하고 리턴
				FileSelectorDialog.this.setResult(Activity.RESULT_CANCELED);
				FileSelectorDialog.this.hmCheckable.clear();
				FileSelectorDialog.this.finish();
			}});

		//상위 폴더 이동
		TextView up_parent = (TextView) findViewById(R.id.up_parent);
		up_parent.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
		    	// getParentFile returns null at the filesystem top, and moveDirectoryPath returns
		    	// false for null or non-directory input, which shows the toast.
		    	if(!FileSelectorDialog.this.moveDirectoryPath(mCurrentPath.getParentFile()))
		        {
		        	Toast.makeText(FileSelectorDialog.this, "This is root",  Toast.LENGTH_SHORT).show();               
		        }
		    }
		});
	} 
	//Custom Listview Adapter 
	class FileBrowserAdapter extends ArrayAdapter<FileInfo> implements CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener
	{	
		/**
		 * Reassigned on every getView call and used only within that call.
		 */
		private ViewHolder holder; 
		int 		 textViewResourceId;
		private LayoutInflater vi;
		private Bitmap defaultImage = null;
		private Context 		mContext;
		/**
		 * This is the same list passed to ArrayAdapter, so clear and add on the adapter and the
		 * sort here all edit the data the adapter reads.
		 */
		private ArrayList<FileInfo> items;
		public class ViewHolder 
		{ 
			ImageView		iconView;
			TextView		fileNameTV;
			CheckBox 		ckBox;
		}
		
		FileBrowserAdapter(Context context, int textViewResourceId, ArrayList<FileInfo> items) 
		{ 
	        super(context, textViewResourceId, items); 
	        mContext = context;
	        vi = (LayoutInflater)super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        this.items		= items;
	        this.textViewResourceId = textViewResourceId;
	        
	        // Creates the activity's handler only once and hands it to a new image loader, which
	        // is stored in the outer field.
	        if ( handler == null )
	        	handler = new Handler();
	        imageLoader = new ImageLoader(getContext().getApplicationContext(), handler );
	        
	        Resources resource = context.getResources();
	        defaultImage = BitmapFactory.decodeResource(resource, R.drawable.file_icon);
		}

		/*
		 * Adapter 가 호출되어..뿌려지는 부분.
		 */		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycles row views. A fresh row is inflated once, and its child views are cached in
			// a ViewHolder kept as the view's tag.
			if (convertView == null)
			{
				convertView = vi.inflate(textViewResourceId, null);
				
				holder = new ViewHolder();
				
				holder.fileNameTV = (TextView)convertView.findViewById(R.id.rowtext);
				holder.iconView   = (ImageView)convertView.findViewById(R.id.default_file_icon);
				holder.ckBox	  = (CheckBox)convertView.findViewById(R.id.check_box);
			
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			FileInfo fi = items.get(position);
			
			// Item 값을 View에 Set한다.
			if(fi !=null)
			{
				File file = fi.getFile();
				// The row position is stored as a string tag so onCheckedChanged can find the
				// matching item in items.
				holder.ckBox.setTag(String.valueOf(position));
				holder.ckBox.setFocusable(false);
				holder.fileNameTV.setText(file.getName());
				
				// Folders get no checkbox. Their icon shows whether they are readable with
				// children, readable but empty, or unreadable.
				if(file.isDirectory())
				{
					holder.ckBox.setVisibility(View.GONE);
					
					if(file.canRead())
					{
						File[] children = file.listFiles();
						if(children == null || children.length ==0 ) //비어있는 폴더
						{							
							holder.iconView.setImageResource(R.drawable.icon_folder_empty);
						}
						else //데이터가 있는 폴더 
						{
							holder.iconView.setImageResource(R.drawable.icon_folder_used);
						}
					}
					else
					{
						holder.iconView.setImageResource(R.drawable.icon_folder_system);
					}
				}
				else
				{
					holder.ckBox.setVisibility(View.VISIBLE);			
					
					String extension = file.getName();
					extension = extension.substring(extension.lastIndexOf('.')+1, extension.length());

					if(extension.equalsIgnoreCase("png")
							|| extension.equalsIgnoreCase("jpg")
							|| extension.equalsIgnoreCase("bmp")
							|| extension.equalsIgnoreCase("gif"))
					{
						// The generic image icon is set first so a recycled row never shows
						// another file's picture while loading. Loading is skipped during
						// scrolling.
						holder.iconView.setImageResource(R.drawable.icon_image);
						
						// 스크롤 중에는 이미지 로딩을 생략함
						if ( !mBusy )
							imageLoader.DisplayImage(file.getAbsolutePath(), holder.iconView);
					}
					else
					{							
						holder.iconView.setImageBitmap(defaultImage);
					}
				}
																
				// 체크 상태를 View에 반영함.
				holder.ckBox.setChecked(fi.isChecked());
				holder.ckBox.setOnCheckedChangeListener(this);
				
				// 이미지 로딩부분 처리.
				listView.setOnScrollListener(this);
			}
			return convertView; 
		}
		
		/**
		 * Implements  android.widget.CompoundButton.OnCheckedChangeListener
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{ 
			// Recovers the row position from the tag set in getView. For example, tag "3" gives
			// items.get(3).
			String tag = (String)buttonView.getTag();
			
			long index = -1;
			
			if(tag != null && tag.length() != 0)
			{
				index = Long.parseLong(tag);
			}
			
			FileInfo fi = items.get((int)index);
			
			if(fi == null)
			{
				return;
			}
			
			File file = fi.getFile();
						
			if (file == null)
			{
				return;
			} 
			
			// Keeps the item's flag in step with the box so a later refresh and onItemClick read
			// the current state.
			fi.setChecked(isChecked);
			 
			// 경로 + 파일 여부를 키로 사용
			String key = file.getAbsolutePath() + Boolean.toString(file.isFile());
	 
			//true - hashmap에 추가
			//false - hashmap에서 삭제
			if ( isChecked)
			{
				if (!hmCheckable.containsKey(key)) 
				{
					hmCheckable.put(key, file);
				}
			}
			else
			{
				hmCheckable.remove(key); //체크 취소
			}	 
		}

		// 전체 리스트 스크롤시 활동 여부 설정.
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			 switch (scrollState) {
	            case SCROLL_STATE_IDLE:
	                // Clearing the busy flag and refreshing redraws the visible rows, which makes
	                // getView load the images it skipped while scrolling.
	                mBusy = false;
	                fbAdapter.notifyDataSetChanged();
	                break;
	            case SCROLL_STATE_TOUCH_SCROLL:
	                mBusy = true;
	                break;
	            case SCROLL_STATE_FLING:
	                mBusy = true;
	                break;
	        }
		}

		public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
		}
		
		// 파일들을 디렉토리, 파일 순으로 sorting시켜줌..
		public void sortFileAndFolderFromItems(){
	         // Splits the items into folders and files, sorts each group, and writes them back
	         // into the shared list with folders first.
	         ArrayList<FileInfo> files = new ArrayList<FileInfo>();
	         ArrayList<FileInfo> folders = new ArrayList<FileInfo>();
	         
	         for(int i=0;i<items.size();i++) {
	            if(items.get(i).getFile().isDirectory()) {
	               folders.add(items.get(i));
	            }else{
	               files.add(items.get(i));
	            }
	         }
	         
	         items.clear();
	         sort(folders);
	         sort(files);
	         items.addAll(folders);
	         items.addAll(files);
	      }
	      
		  public void sort(ArrayList<FileInfo> temps) {
	         Collections.sort(temps, new Comparator<FileInfo>(){
	              @Override
	              public int compare(FileInfo element1, FileInfo element2) {
	                    String string1=element1.getFile().toString();
	                    String string2=element2.getFile().toString();
	                    // Compares full paths case-insensitively. Within one folder this orders by
	                    // name, so "/sdcard/a" comes before "/sdcard/B".
	                    return string1.compareToIgnoreCase(string2);     
	              }
	       });
	    }		
		
	} 
}
