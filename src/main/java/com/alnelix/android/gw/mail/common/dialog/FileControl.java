/*
 * Provides file-system helpers to rename, create folders, delete, move, copy with progress
 * callbacks, and count the files and folders in a tree. Deleting, copying and scanning all walk
 * directories recursively, building each child path as the parent path plus "/" plus the child
 * name. Copying reports to a FileCopyListener: start for each entry, ing after each chunk, end
 * when the entry is done, and error on any exception. Each nested copy level uses a fresh
 * FileControl that carries copyRoot down, so the target folder is skipped if it lies inside the
 * source. Scanning adds to this instance's two Counter fields, so repeated scans on one instance
 * keep adding up.
 */
package com.alnelix.android.gw.mail.common.dialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileControl {

	public final static String TAG = "FileControl";
   static int  fileCount;
   static int  numberOfFiles;
   static int  numberOfDirs;
   static int  totalFileCount;
   static int  totalDirsCount;
   static long fileSize;
   static long totalSize;
   // Target folder of the outermost fileCopy call; it is not copied again if it lies inside the source.
   private File copyRoot;
   
   /**
    * Returns false without trying if the source is not writable or the destination is null;
    * otherwise returns the result of renameTo on the absolute source.
    */
   public boolean renameFileOrFolder(File src, File desPath) {
	   if(src.canWrite() && desPath != null){          
		   return src.getAbsoluteFile().renameTo(desPath);
	   }
	   return false;
   }
   
   /**
    * Returns false if the folder already exists; mkdirs also creates any missing parent folders.
    */
   public boolean createNewFolder(String newFloderFullPath,String newFolderName) {	   
	   File newFolderPath = new File(newFloderFullPath,newFolderName);
       if(!newFolderPath.exists())
           return newFolderPath.mkdirs();
       return false;
   }
   
   /**
    * Deletes depth-first, so children are removed before their directory, because File.delete
    * fails on a non-empty directory. Any exception, including the one thrown for a non-writable
    * target, is printed and turned into false. Child results are ignored, so a child that survives
    * only shows up as the parent's own delete returning false.
    */
   public boolean fileDelete(File target) {
       String srcPath = target.getPath();
       try{
           if(!(target.canWrite())){
               throw new Exception("File is using");
           }
           if(target.isDirectory()){
               // If list() returns null, the loop throws and the catch returns false.
               String[] children = target.list();
               for (int i = 0; i < children.length; i++) {
                   new FileControl().fileDelete(new File(srcPath + "/" + children[i]));
               }
           }
           if(!(target.exists())){
               throw new Exception("File is not found");
           }
           return target.delete();
       }catch(Exception e){
           System.out.println("Delete Errer : " + e.getMessage());
           return false;
       }
   }
   
   /**
    * An existing destination is deleted first so renameTo can take its place. The delete is
    * skipped when both absolute paths are equal, because deleting the destination would then
    * remove the source.
    */
   public boolean fileMove(File src, File des) {
       try{
           if(!(src.canWrite())){
               throw new Exception("File is using");
           }
           if(des.exists() && src.exists() && !(src.getAbsolutePath().equals(des.getAbsolutePath()))){
               des.delete();
           }
           return src.renameTo(des);
       }catch(Exception e){
           System.out.println("Delete Errer : " + e.getMessage());
           return false;
       }
   }
   
   /**
    * A plain file is copied through its channel in 16 KiB transferTo steps. A directory is created
    * with mkdir and each child is copied by a new FileControl. Children are copied only when mkdir
    * returns true, so if the target directory already exists nothing inside it is copied, but end
    * is still reported.
    */
   public void fileCopy(File src, File des, FileCopyListener listener) {
       FileInputStream in = null;
       FileOutputStream out = null;
       FileChannel inChannel = null;
       FileChannel outChannel = null;
       File srcFile = src;
       File tarFile = des;
       String srcPath = src.getPath();
       String desPath = des.getPath();
       long tempSize = 0L;

       try{       
           if(listener != null) listener.start(des);
           // Paths are compared as strings, not canonical paths, so only identical spellings count
           // as a copy onto itself.
           if(src.toString().equals(des.toString())){
               listener.stop();
               return;
           }
           if(!src.isDirectory()){
               des.createNewFile();
               in     = new FileInputStream(src);
               out    = new FileOutputStream(des);
               inChannel = in.getChannel();
               outChannel = out.getChannel();
             // fileSize is a static field shared by all instances and is overwritten for each file
             // copied.
             fileSize   = inChannel.size();
               // transferTo may move fewer bytes than asked, so the loop runs until the running
               // total reaches the size. For example, a 40000-byte file reports 16384, 32768 and
               // then 40000.
               while(tempSize < fileSize){
                       tempSize += inChannel.transferTo(tempSize, 1024 * 16, outChannel);
                   if(listener != null) listener.ing(des, tempSize, fileSize, numberOfFiles);
               }
           }else{
               if(des.mkdir()){
                   String[] children = src.list();
                   // Only the outermost call has no copyRoot, so its des becomes the root that
                   // every nested level inherits. For example, copying /a into /a/b: while listing
                   // /a, the child b matches the root and is skipped, so the copy does not copy
                   // itself again without end.
                   File root = (copyRoot != null) ? copyRoot : des;
                   for (int i = 0; i < children.length; i++) {
                       if(new File(srcPath + "/" + children[i]).getCanonicalPath().equals(root.getCanonicalPath())) continue;
                       srcFile = new File(srcPath + "/" + children[i]);
                       tarFile = new File(desPath + "/" + children[i]);
                       FileControl childControl = new FileControl();
                       childControl.copyRoot = root;
                       childControl.fileCopy(srcFile, tarFile, listener);
                   }
               }
           }
           // For a directory, tarFile holds the last child's target, so end reports that path. It
           // stays des when the directory had no children or mkdir failed.
           if (listener != null){
               listener.end(tarFile);    
           }
       }catch (Exception e) {
           e.printStackTrace();
           if(listener != null) listener.error(tarFile, e);
       } finally {
           // each resource is closed on its own so one failure does not skip the rest
           if (outChannel != null) {
               try {
                   outChannel.close();
               } catch (IOException e) {
               }
           }
           if (inChannel != null) {
               try {
                   inChannel.close();
               } catch (IOException e) {
               }
           }
           if (out != null) {
               try {
                   out.close();
               } catch (IOException e) {
               }
           }
           if (in != null) {
               try {
                   in.close();
               } catch (IOException e) {
               }
           }
       }
   }
   
   /**
    * Returns the running file count of this instance, not just the count for src. A file is
    * counted before it is opened, so a file that fails to open still counts and only prints a
    * message.
    */
   public long fileScan(File src) {
       String srcPath = src.getPath();
       FileInputStream in = null;
       FileChannel inChannel = null;    
    
       if(src.isDirectory()){
           folderCounter.increase();
           String[] children = src.list();
           // An unreadable directory whose list() returns null is counted as a folder with no
           // children.
           if(children == null) children = new String[0];
           for (int i = 0; i < children.length; i++) {
               fileScan(new File(srcPath + "/" + children[i]));
           }
       }else{
           fileCounter.increase();
           try {
               in     = new FileInputStream(src);
               inChannel = in.getChannel();
               inChannel.size();
           }catch (Exception e) {
               System.out.println("FileScan Failed");
           } finally {
               if (inChannel != null) {
                   try {
                       inChannel.close();
                   } catch (IOException e) {
                   }
               }
               if (in != null) {
                   try {
                       in.close();
                   } catch (IOException e) {
                   }
               }
           }
       }
       return fileCounter.getCounter();
   }
   
   /**
    * Callbacks for fileCopy: start and end for every file and directory, ing after each chunk with
    * bytes done so far, error when an exception aborts an entry.
    */
   interface FileCopyListener {
       /**
        * 파일을 생성하고 복사를 시작할때 발생.
        * 
        * @param tarPath
        */
       public void start(File tarPath);

       /**
        * 복사가 진행될때 발생
        * 
        * @param tarPath
        *            타겟 파일
        * @param workSize
        *            복사된 크기(byte)
        * @param totalSize
        *            전체 파일 크기(byte)
        * @param workCount
        *            전체 파일개수
        */
       public void ing(File tarPath, long workSize, long totalSize, int workCount);

       /**
        * 모든 복사가 끝났을때 발생
        * 
        * @param tarPath
        */
       public void end(File tarPath);

       /**
        * 에러 발생할때 발생
        * 
        * @param tarPath
        * @param e
        */
       public void error(File tarPath, Exception e);

       /**
        * Called only when the source and target paths are the same string, just before fileCopy
        * returns.
        */
       public void stop();
   }

   /**
    * Per-instance totals filled by fileScan: one for plain files, one for directories.
    */
   Counter   fileCounter   = new Counter();
   Counter   folderCounter = new Counter();
    
	public class Counter {
        private long counter;
        public Counter(){
        }
        public Counter(long counter){
            this.counter = counter;
        }
        public void increase(){
            counter++;
        }
        public void decrease(){
            counter--;
        }
        public long getCounter(){ 
            return counter;
        }
    }
}
