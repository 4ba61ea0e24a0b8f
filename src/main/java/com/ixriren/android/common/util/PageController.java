package com.ixriren.android.common.util;

/**
 * Page 관련 기능
 * 다음 페이지 존재 여부 등
 */

public class PageController {
	private int mLimit;
	private int mMaxCount;
	private int mNowPageNum;
	
	/**
	 * 생성자
	 * @param limit 한페이지당 보여줄 수
	 */
	public PageController(int limit){
		mLimit		= limit;
		this.init();
	}
	
	/**
	 * 초기화
	 */
	public void init(){
		mNowPageNum	= 1;
		// The max count stays 1 until setMaxCount is called, so isNextPage is false right after
		// init for any limit of 1 or more.
		mMaxCount	= 1;
	}
	
	/**
	 * MaxCount 설정
	 * @param count MaxCount
	 */
	public void setMaxCount(int count){
		mMaxCount	= count;
	}
	
	/**
	 * 현재 페이지수 설정
	 * @param page 현재 페이지수
	 */
	public void setNowPage(int page){
		mNowPageNum	= page;
	}
	
	/**
	 * 현재 페이지 수 리턴
	 * @return 현재페이지 수
	 */
	public int getNowPage(){
		return mNowPageNum;
	}
	
	/**
	 * 다음 페이지 존재 여부 리턴
	 * @return 다음페이지 존재 여부
	 */
	public boolean isNextPage(){
		// Example with limit 20 on page 2: a max of 41 gives 41 > 40, which is true; a max of 40
		// gives false.
		if(mMaxCount > (mNowPageNum * mLimit))
			return true;
		return false;
	}
}
