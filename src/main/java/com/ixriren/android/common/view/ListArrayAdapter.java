package com.ixriren.android.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * listView에서 사용하는 ArratAdapter<br>
 * adapter 및 item데이터를 한곳에서 관리할수 있도록 하고 데이터가 update 및 add되면 자동 적용되도록 한다.<br>
 * {@link android.widget.ArrayAdapter}사용법과 거의 비슷한 형식으로 사용.<br>
 * </p>
 * 
 * @param <T>
 */
public abstract class ListArrayAdapter<T> extends ArrayAdapter<T>
{
	private List<T> mList;
	private Context mContext;
	private int mResourceId;
	private LayoutInflater mInflater;

	public ListArrayAdapter(Context context, int resourceId)
	{
		this(context, resourceId, new ArrayList<T>());
	}

	public ListArrayAdapter(Context context, int resourceId, List<T> list)
	{
		super(context, resourceId, list);

		mContext = context;
		mResourceId = resourceId;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mList = list;
	}

	/**
	 * <p>
	 * update item.
	 * </p>
	 * 
	 * @param index
	 * @param item
	 */
	public boolean updateItem(int index, T item)
	{
		try
		{
			this.mList.set(index, item);
			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * <p>
	 * add item.
	 * </p>
	 * 
	 * @param item
	 */
	public boolean addItem(T item)
	{
		return this.mList.add(item);
	}

	/**
	 * <p>
	 * add all item.
	 * </p>
	 * 
	 * @param addList
	 */
	public boolean addAllItems(List<T> addList)
	{
		return this.mList.addAll(addList);
	}

	/**
	 * <p>
	 * add all item.
	 * </p>
	 * 
	 * @param index
	 * @param addList
	 */
	public boolean addAllItems(int index, List<T> addList)
	{
		return this.mList.addAll(index, addList);
	}

	/**
	 * <p>
	 * remove item.<br>
	 * noitifyDataSet처리를하지 않을것이므로 남아있는 데이터에 updateItem을 할때 이상한 위치로 들어갈수 있다.<br>
	 * 제거된 항목이후부터의 update를 할거라면 notifyDataSet을 반드시 사용할것.
	 * </p>
	 * 
	 * @param index
	 */
	public boolean removeItem(int index)
	{
		try
		{
			this.mList.remove(index);
			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	public abstract void onDrawListView(int position, T item, View v);

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = mInflater.inflate(mResourceId, null);
		}
		onDrawListView(position, getItem(position), convertView);
		return convertView;
	}
}
