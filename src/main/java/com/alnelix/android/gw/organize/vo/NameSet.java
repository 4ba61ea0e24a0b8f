package com.alnelix.android.gw.organize.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact List등 초성이 표시되는 리스트에서 사용되는 객체이다.
 * 이 객체에는 List 뿐만 아니라 초성 항목의 문자열도 포함된다.
 */
public class NameSet<T> {
	/**
	 * Heading string shown above this group's items in an initial-letter list.
	 */
	private String mFirstChar; // 초성 글자
	private List<T> mList; // 객체(데이터) Type-safe
	
	/** 생성자
	 * @param ch string형 초성 글자 
	 */
	public NameSet( String ch ) {
		this.mFirstChar = ch;
		this.mList = new ArrayList<T>();
	}
	
	/** 생성자
	 * @param ch string형 초성 글자 
	 * @param list 아이템 List
	 */
	public NameSet(String ch, List<T> list) {
		this.mFirstChar = ch;
		this.mList = list;
	}
	
	/** 초성 글자를 구한다
	 * @return 초성 글자 string
	 */
	public String getFirstChar() {
		return this.mFirstChar;
	}
	
	/** List에 아이템을 추가한다
	 *  T는 Type-safe입니다
	 * @param item 추가할 list 객체 아이템 <br>(List가 null 일 경우 추가되지 않습니다)
	 */
	public void add(T item) {
		if (mList == null)
			return;
		mList.add(item);
	}
	
	/** List를 구한다
	 * @return List<T>
	 */
	public List<T> getList() {
		return this.mList;
	}
	
	/**
	 * index 번호에 해당하는 리스트의 아이템을 가져 온다.
	 * @param index
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public T getListItem(int index) {
		if ( mList == null )
			return (T)null;
		if (index < mList.size()) {
			return mList.get(index);
		} else {
			return (T)null;
		}
	}
}
