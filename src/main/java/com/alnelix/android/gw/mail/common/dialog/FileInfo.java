/*
 * Pairs a File with a checked flag for a list row; the one-argument constructor leaves the flag
 * false.
 */
package com.alnelix.android.gw.mail.common.dialog;

import java.io.File;

public class FileInfo {
	private File file;
	private boolean isCheck;	
	
	public FileInfo(File file, boolean isCheck){
		super();
		this.file = file;
		this.isCheck = isCheck;
	}
	
	public FileInfo(File file){
		super();
		this.file = file;		
	}
	
	public void setChecked(boolean isChecked){
		this.isCheck = isChecked;
	}
	
	public boolean isChecked() {
		return this.isCheck;
	}
	
	public File getFile(){
		return file;
	}
}
