package com.alnelix.android.gw;

import android.app.Activity;
import android.widget.Toast;

import com.ixriren.android.common.installer.DownloadManager;
import com.alnelix.android.gw.http.protocol.LoginResponse.ContentVersion;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.provider.ZipFileHelper;
import com.alnelix.android.gw.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

import org.apache.tools.zip.ZipEntry;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the HTML content update one item at a time: each item downloads, unzips into its
 * directory, then the next download starts from the unzip-end callback.
 */
public class HtmlContentUpdateProcess {
	public static final int PROCESS_START = 0;	// 다운로드 시작
	public static final int PROCESS_ING = 1;	// 다운로드 중
	public static final int PROCESS_END = 2;	// 다운로드 종료
	public static final int PROCESS_EXCEPTION = 3;	// 다운로드 중 문제 발생

	// 로그를 찍기 위한 태그
	private static final String TAG = HtmlContentUpdateProcess.class.getSimpleName();

	private Activity processActivity = null;
	private GroupwarePreferences preferences = null;
	/**
	 * Sorted ascending by content URL; peek and pop take the last element, so items run from the
	 * largest URL down.
	 */
	private Stack<ContentVersion> downloadStack = new Stack<ContentVersion>();
		
	// Life-cycle flag.
	private int currentProcessIndex = 0, totalProcessCount = 0;
		
	// Listener
	private OnHtmlContentUpdateProcessListener listener;

	public interface OnHtmlContentUpdateProcessListener {	
		/**
		 * 다운로드 및 업데이트 프로세스가 모두 완료 되었을 때 <br/>
		 */
		void downloadAllComplete();

		/**
		 * @param downloadFilePath 다운로드 파일<br/>
		 * 다운로드 진행 중단계가 시작될 때 <br/>
		 */
		void downloadingStart(File downloadFilePath, int currentProcessIndex, int totalProcessCount);

		/**
		 * @param downloadFilePath 다운로드 파일<br/>
		 * 다운로드 진행 중단계가 종료될 때 <br/>
		 */
		void downloadingEnd(File downloadFilePath);

		/**
		 * @param downloadFilePath 다운로드 파일<br/>
		 * 다운로드 진행 중일 때 <br/>
		 */
		void downloading(File downloadFilePath, int downloadSize, int total);
		
		/**
		 * @param downloadFilePath 다운로드 파일<br/>
		 * @param e 다운로드 에러 익셉션<br/>
		 * 다운로드 중 예외 발생시 <br/>
		 */
		void downloadError(File downloadFilePath, Exception e);

		/**
		 * @param zipFile 압축 해재할 zip 파일<br/>
		 * zip 파일 압축 해재가 시작될 때 <br/>
		 */
		void processZipStart(File zipFile);

		/**
		 * @param zipFile 압축을 풀 zip 파일<br/>
		 * 다운로드 성공했을 경우에 진행이 종료될 시 <br/>
		 */
		void processZipEnd(File zipFile);

		/**
		 * @param zipFilePath 압축을 풀 zip 파일<br/>
		 * 압축을 풀면서 작업이 진행중일 때 <br/>
		 */
		void processZipIng(File zipFilePath, int downloadSize, int total);

		/**
		 * @param e 진행 에러 익셉션<br/>
		 * @param zipFile 압축 해재할 zip 파일<br/>
		 * zip 파일 압축 해재 중 에러 발생 <br/>
		 */
		void processZipError(Exception e, File zipFile);
	}

	/**
	 * <b>constructor</b><br/>
	 * 
	 * @param activity Instance of activity where used
	 * @param list List of ContentVersion objects requiring download
	 * @throws NullPointerException If activity is null or list is null or empty
	 */
	public HtmlContentUpdateProcess(Activity activity, List<ContentVersion> list) {
		if(activity == null) throw new NullPointerException("activity is null");
		if(list == null || list.isEmpty()) throw new NullPointerException("listContentVersion is null");
		
		// Must be set before setHtmlDownloadInfo, which reads the stored version JSON through it.
		preferences = GroupwarePreferences.getInstance(activity);
		setHtmlDownloadInfo(list, false);
		
		processActivity = activity;
	}

	/**
	 * 리스너 설정<br/>
	 * */
	public void setContentUpdateProcessListener(OnHtmlContentUpdateProcessListener listener) {
		this.listener = listener;
	}

	public void requestHtmlContentDownload() {
		
		if(downloadStack.isEmpty()) {
			currentProcessIndex = 0;
			flagReset();
			
			if(listener != null) {
				listener.downloadAllComplete();
			}
			return;
		} 
		
		/**
		 * html 디렉토리 아래에 압축을 풀 디렉토리(path)
		 */
		ContentVersion contentVersion = downloadStack.peek();
		String path = contentVersion.getPath();
		
		// Normalizes "a/b" to "/a/b" so the concatenation below always has exactly one separator.
		if(!path.startsWith(File.separator)) path = File.separator + path;
		
		File downloadPathFile = new File(GroupwareApp.WEB_HTML_DIR);
		if(!downloadPathFile.exists()) downloadPathFile.mkdirs();
		
		File unCompPathFile = new File(GroupwareApp.WEB_HTML_DIR + path); 

		// Canonical paths resolve ".." and links. An item resolving outside the html directory is
		// dropped and the next one is tried straight away.
		if(!isInsideHtmlDir(unCompPathFile)) {
			/**
			 * html 디렉토리를 벗어나는 path는 스택에서 빼고 다음 컨텐츠를 진행한다.<br>
			 */
			downloadStack.remove(contentVersion);
			requestHtmlContentDownload();
			return;
		}
		
		// An item with no URL is dropped and its directory emptied. The next one is tried straight
		// away.
		if(contentVersion.getContentUrl() == null || contentVersion.getContentUrl().length() == 0) {
			/**
			 * 다운로드 해야될 컨텐츠 정보가 없는 경우에는 스택에서 빼고, 해당 디렉토리의 파일들을 지운다.<br>
			 */
			downloadStack.remove(contentVersion);
			FileUtils.deleteFileInDirectory(unCompPathFile, false, null);
			requestHtmlContentDownload();
			return;
		} 
		
		final String fileName = FileUtils.getDownloadUrlFileName(contentVersion.getContentUrl());
		
		if(fileName == null) {
			throw new NullPointerException("fileName is null~! (contentVersion.getContentUrl() : " + contentVersion.getContentUrl() + ")");
		} // end if
		
		if(!unCompPathFile.isDirectory()) {
			unCompPathFile.mkdirs();
		}
		/**
		 * 전체 다운로드 경로
		 */
		final String saveFilePath = GroupwareApp.WEB_HTML_DIR + File.separator + fileName;
		
		DownloadManager downManager = new DownloadManager();
		downManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {
			private String donwloadFileName = fileName;
			private String downloadFilePath = saveFilePath;
			
			@Override
			public void OnDownloadStatus(int status) {
				switch (status) {
				case DownloadManager.DOWNLOAD_START:	// 다운로드 시작
					if(listener != null) listener.downloadingStart(new File(downloadFilePath), currentProcessIndex, totalProcessCount);
					break;
				case DownloadManager.DOWNLOAD_END_SUCCESS:	// 다운로드 완료
					// Popped only on success. On failure (101) the item stays on the stack and no
					// next download is started.
					ContentVersion contentVersion = downloadStack.pop();					
					// Unzipping runs before downloadingEnd is reported, and its end callback may
					// already start the next download.
					processHtmlUnZip(contentVersion, downloadFilePath);
					
					if(listener != null) listener.downloadingEnd(new File(downloadFilePath));
					break;
				case DownloadManager.DOWNLOAD_END_FAIL:	// 다운로드 실패
					String msg = processActivity.getString(R.string.error_download_fail) + "(" + donwloadFileName + ")";
					if(listener != null) listener.downloadError(new File(downloadFilePath), new IllegalArgumentException(msg));
					else {
						Toast.makeText(processActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}

			@Override
			public void OnDownloadingMessage(int totalSize, int downloadedSize) {
			}

			@Override
			public void OnDownloadException(Exception e) {
				String msg = null;
								
				if (e == null) {
					msg = processActivity.getString(R.string.error_download_fail) + "(" + donwloadFileName + ")";
				} else {
					msg = e.getMessage();
				}
				
				if(listener != null)
					listener.downloadError(new File(downloadFilePath), new IllegalArgumentException(msg));
				else {
					Toast.makeText(processActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				}

			}
		});
		
		// Incremented before the download starts, so downloadingStart sees a 1-based index, e.g. 1
		// of 3.
		currentProcessIndex++;
		
		downManager.startDownload(contentVersion.getContentUrl(), saveFilePath, 20);
	}
	
	/**
	 * @param listContentVersion 컨텐츠 버전 정보들<br/>
	 * @param isForce 강제 설치하고자 하는지 <br/>
	 * html content  버전 정보를 judge 하고, 추가 여부를 가져 옴<br/>
	 * 이미 하나의 압축파일이 풀리고 있는 경우에 이 함수가 호출되어서 다운로드를 하고자 할 때는 true <br/>
	 */
    public void setHtmlDownloadInfo(List<ContentVersion> listContentVersion, boolean isForce) {
		if(listContentVersion == null || listContentVersion.isEmpty()) return;
				
    	boolean isVerification = true;
    	JSONObject jsonObject = null;
    	String oldHtmlContentVersion = null, path = null;
    	
		// With isForce the new items are added to what is already queued instead of replacing it.
		if(!isForce) {
			downloadStack.clear();
		}
		
		/*
		 *  기존 등록된 버전 비교
		 */
		oldHtmlContentVersion = preferences.getHtmlFileVersionInfo();

		// An empty stored string counts as no stored versions, so every item with an existing
		// directory gets downloaded.
		if(oldHtmlContentVersion == null || oldHtmlContentVersion.length() == 0) oldHtmlContentVersion = null;
		
		try {
			if(oldHtmlContentVersion != null) jsonObject = new JSONObject(oldHtmlContentVersion);
			
			/*
			 * html content 는 현재 버전과 가져온 버전이 다르다면 반드시 다운로드 받도록 한다.
			 * 일단 등록된것과 비교하여 틀리면 일단 다운로드 한다.
			 */
			for(ContentVersion cv : listContentVersion) {
				/*
				 * a.path 자체가 없는 경우에 필터링 <br>
				 * b.해당 디렉토리가 있는지 없는지 검증 <br>
				 * 1)디렉토리가 없으면 해당 path쪽으로 다운로드를 받고, 압축을 푼다. <br>
				 * 2)디렉토리가 있으면 저장된 상응하는 path의 버전 정보와 비교 하여 같으면 다운로드를 받지 않고, <br>
				 * 틀리면 다운로드를 받는다.
				 */
				
				if(cv.getPath() == null || cv.getPath().length() == 0) continue;
				
				isVerification = isVerificationHtmlContent(cv.getPath());
				
				// A missing directory forces the download whatever the stored version says.
				if(!isVerification) {
					downloadStack.push(cv);
					continue;
				}
			
				String localVersion = cv.getVersion();
			
				path = cv.getPath();
			
				// A null version is compared as "", matching how ZipFileUnCompress stores it.
				localVersion = (localVersion == null) ? "" : localVersion;
				String previousVersion = (jsonObject != null && jsonObject.has(path)) ? jsonObject.getString(path) : null;
				
				if(previousVersion != null && localVersion.equals(previousVersion)) 
					continue;	//이전 버전이랑 같으면 다운로드를 받지 않는다.
				
				downloadStack.push(cv);
			} 		
		} catch (JSONException je) {
			je.printStackTrace();
		}

		// Content의 다운로드 URL로 소팅한다.
		Collections.sort(downloadStack,  new Comparator<ContentVersion>() {
			@Override
			public int compare(ContentVersion lhs, ContentVersion rhs) {
				if(lhs == null || rhs == null) return -1;
				
				String leftPath = lhs.getContentUrl();
				String rightPath = rhs.getContentUrl();
				
				if(leftPath == null || rightPath == null) return -1;
				
				return leftPath.compareTo(rightPath);
			}
		});
		
		// Counted after sorting and filtering, so it is the number of items this run will attempt.
		totalProcessCount = downloadStack.size();
    }

    /*
	 * 해당 html content가 적합한 것인지 판별한다.<br>
	 * 
	 * @param path 해당 등록할 path
	 * @return (ture : 해당 디렉토리가 있음, false : 디렉토리가 없음)
	 */
	private boolean isVerificationHtmlContent(String path) {
		// 다운로드 path에 해당하는 디렉토리가 있는지 검사한다.
		
		File file = new File(GroupwareApp.WEB_HTML_DIR);
		if(!file.exists()) file.mkdirs();
		
		String dirPath = GroupwareApp.WEB_HTML_DIR;
		
		if(path != null && path.length() > 0) {
			if(!path.startsWith(File.separator)) {
				path = File.separator + path;
			} 
			
			dirPath = GroupwareApp.WEB_HTML_DIR + path;
		}
			
		File directory = new File(dirPath);
		if(directory.isDirectory() == false) return false;
		
		return true;
	}

	private static boolean isInsideHtmlDir(File file) {
		try {
			String base = new File(GroupwareApp.WEB_HTML_DIR).getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/html2" from passing as inside
			// "/html".
			String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(basePrefix);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside.
			return false;
		}
	}
	
	/*
	 * 작업 flag초기화<br>
	 * html 디렉토리 바로 아래에 남은 파일들을 지운다.<br>
	 * */
	public void flagReset() {
		removeFile();
	}
	
	/**
	 * Deletes only plain files directly under the html directory, such as downloaded zips.
	 * Subdirectories holding unzipped content are kept.
	 */
	private void removeFile() {
		File unCompdirectory = new File(GroupwareApp.WEB_HTML_DIR);
		if(!unCompdirectory.isDirectory()) return;
			
		File[] files = unCompdirectory.listFiles();
		if(files == null) return;
			
		for(int i = 0; i < files.length; i++) {
			if(files[i].isFile()) {
				// A file that cannot be deleted now is scheduled for removal when the VM exits.
				if(!files[i].delete()) files[i].deleteOnExit();
			}
		}// end for
	}

	/**
	 * Get contentVersion object and downloaded file and process unzip 
	 * @param contentVersion
	 * @param zipFilePath
	 */
	private void processHtmlUnZip(ContentVersion contentVersion, String zipFilePath) {
		ZipFileUnCompress zipUnCompress = new ZipFileUnCompress(contentVersion, zipFilePath);
		zipUnCompress.processUnZip();
	}
	
	public void close() {
	}
	
	class ZipFileUnCompress {
		private String downloadZipFileVersion = null;
		private String downloadPath = null;
		private String unCompressDirectory = null;
		private File zipFilePath = null;

		/**
		 * Throws IllegalArgumentException for an empty path or one outside the html directory.
		 * This runs inside the download-complete callback.
		 */
		ZipFileUnCompress(ContentVersion contentVersion, String downloadFilePath) {
			downloadZipFileVersion = contentVersion.getVersion();
			downloadPath = contentVersion.getPath();
			
			downloadZipFileVersion = (downloadZipFileVersion == null) ? "" : downloadZipFileVersion;
			
			if(downloadPath == null || downloadPath.length() == 0) {
				throw new IllegalArgumentException("contentVersion.getPath() is wrong~!!");
			}
			
			File downloadPathFile = new File(GroupwareApp.WEB_HTML_DIR);
			if(!downloadPathFile.exists()) downloadPathFile.mkdirs();
			
			if(downloadPath.startsWith(File.separator)) {
				unCompressDirectory = GroupwareApp.WEB_HTML_DIR + downloadPath;
			} else {
				unCompressDirectory = GroupwareApp.WEB_HTML_DIR + File.separator + downloadPath;
			}
			
			if(!isInsideHtmlDir(new File(unCompressDirectory))) {
				throw new IllegalArgumentException("contentVersion.getPath() is wrong~!!");
			}
			
			zipFilePath = new File(downloadFilePath);
			System.out.println("(ZipFileUnCompress)this.zipFilePath : " + zipFilePath.getAbsolutePath());
			System.out.println("(ZipFileUnCompress)this.downloadZipFileVersion : " + downloadZipFileVersion + ", this.unCompressDirectory : " + unCompressDirectory);
		}
		
		public void processUnZip() {
			if(zipFilePath == null || !zipFilePath.isFile()) return;
			
			// 기존 디렉토리에 있는 파일들지우기(압축 파일만 남겨둠)
			
			FileUtils.deleteFileInDirectory(new File(unCompressDirectory), false, new String[] {zipFilePath.getName()});
			// Entry names in the archive are decoded as EUC-KR.
			ZipFileHelper zipHelper = new ZipFileHelper("EUC-KR");
			zipHelper.setOnZipFileProcessListener(new ZipFileProcessApdater());
			
			// The version is recorded only on a successful unzip, so a failed item is downloaded
			// again next time.
			if(zipHelper.unZipExec(zipFilePath, new File(unCompressDirectory))) {
				// 압축 풀기 성공...
				/**
		    	 * <b>html content 버전 정보 등록하기</b>
		    	 * 압축이 풀린 path의 버전 정보를 preferences에 등록한다.<br>
		    	 * 즉, 콘텐츠 파일들이 적합하게 전부 다 다운로드가 끝났다는 정보에 해당하는 것이다.<br>
		    	 * 
		    	 * {"path" : "version", ...}
		    	 * */
				
				String oldHtmlContentVersion = preferences.getHtmlFileVersionInfo();
				JSONObject jsonObject = null;
				
				try {
					if(oldHtmlContentVersion != null && oldHtmlContentVersion.length() != 0) {
						jsonObject = new JSONObject(oldHtmlContentVersion);
					} else {
						jsonObject = new JSONObject();
					}
					
					if(jsonObject.has(downloadPath)) jsonObject.remove(downloadPath);
					
					// Stored as {"path": "version"}, the same map setHtmlDownloadInfo compares
					// against.
					jsonObject.put(downloadPath, downloadZipFileVersion);
					preferences.setHtmlFileVersionInfo(jsonObject.toString());
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// The zip is removed whether or not the unzip succeeded.
			if(!zipFilePath.delete()) zipFilePath.deleteOnExit();
		}
	}

	class ZipFileProcessApdater implements ZipFileHelper.ZipFileProcessListener {
		long zipFileLength = 0, unCompressLength = 0;
		int percent = 0;
		String message = "";
		File zipFilePath = null;
		
		@Override
		public void processZipStart(File zipFilePath) {
			unCompressLength = 0;
			this.zipFilePath = zipFilePath;
			zipFileLength = zipFilePath.length();
						
			if(listener != null)
				listener.processZipStart(zipFilePath);
		}

		@Override
		public void processingZipEachWriteBinary(ZipEntry entry, long totalWriteSize) {
		}

		@Override
		public void processingZipEachFile(ZipEntry zipEntry, String entryName) {
			if(zipEntry == null) return;
			
			unCompressLength += zipEntry.getCompressedSize();
			// Progress is summed compressed entry sizes over the zip file length, e.g. 500 of 2000
			// bytes gives 25. Headers count in the length, so it usually ends below 100.
			int value = (int) (unCompressLength * 100 / zipFileLength);
			
			// Reports only when the whole-number percent changes.
			if(percent != value) {
				percent = value;
				if(listener != null)
					listener.processZipIng(zipFilePath, percent, 100);
			}
		}

		@Override
		public void processZipEnd(File zipFilePath) {
			if(listener != null)
				listener.processZipEnd(zipFilePath);
			
			// Process unzip file end.
	    	if(!downloadStack.isEmpty()) {
	    		requestHtmlContentDownload();
	    		return;
	    	} 
				
	    	// Resets the 1-based counter and clears leftover zips before reporting completion.
	    	currentProcessIndex = 0;
	    	flagReset();
	    	
	    	if(listener != null) listener.downloadAllComplete();
		}

		@Override
		public void processZipException(Exception e, File zipFile) {
			e.printStackTrace();

			if(listener != null) 
				listener.processZipError(e, zipFile);
		}

	}

}
