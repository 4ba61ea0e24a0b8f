/*
 * Builds and searches a tree of NoticeInfo menus. makeTree attaches step-2 entries under a root
 * with no data, and attaches each deeper entry below the node found by searchNode whose menu ID
 * equals the entry's parent menu ID. Entries must come parent-first, or they are reported on
 * standard output and dropped.
 */
package com.alnelix.android.gw.notice.data;

import com.alnelix.android.gw.notice.exception.UnknownParentIDException;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NoticeNode {
	private NoticeNode parent = null;
	private Vector<NoticeNode> childes = null;
	private NoticeInfo data = null;

	public NoticeNode(NoticeInfo information) {
		super();
		this.parent = null;
		this.data = information;
	}

	public NoticeNode(NoticeNode parent, NoticeInfo information) {
		super();
		this.parent = parent;
		this.data = information;
	}

	public NoticeNode getParent() {
		return parent;
	}

	public NoticeInfo getData() {
		return data;
	}

	/**
	 * True once addChilde has added at least one child, because the list is created only there and
	 * only for non-null info.
	 */
	public boolean hasChilde() {
		if (childes == null)
			return false;
		else
			return true;
	}

	public void addChilde(NoticeInfo info) {
		if (info == null)
			return;

		if (null == childes)
			childes = new Vector<NoticeNode>();

		childes.add(new NoticeNode(this, info));
	}

	public int getChildCount() {
		if (null == this.childes)
			return 0;
		return this.childes.size();
	}

	/**
	 * Returns null, not an empty list, for a node with no children.
	 */
	public List<NoticeNode> getChildes()
	{
		return this.childes;
	}
	public Iterator<NoticeNode> getChildeIterator()
	{
		return this.childes.iterator();
	}
	
	/**
	 * Searches the start node's descendants depth-first, taking children in insertion order, and
	 * returns the first one whose menu ID equals searchKey. The start node itself is never
	 * compared, which lets the root with null data serve as the start.
	 */
	public static NoticeNode searchNode(NoticeNode searchStart, String searchKey)
	{
		if ( null == searchStart )
			return null;
		
		// a node without children has nothing to search
		if ( !searchStart.hasChilde() )
			return null;
		
		Iterator<NoticeNode> iterator = searchStart.getChildeIterator();
		while(iterator.hasNext())
		{
			NoticeNode node = iterator.next();
			
			if ( node.getData().getMenuId().equals(searchKey) )
			{
				return node;
			} 
			else
			{
				if ( node.hasChilde() )
				{
					NoticeNode childeNode = searchNode(node, searchKey);
					if ( null != childeNode )
					{
						return childeNode;
					}
					else
					{
						continue;
					}
				}
				else
				{
					continue;
				}
			}
		}
		
		return null;
	}
	
	public static NoticeNode makeTree(List<NoticeInfo> retList) throws UnknownParentIDException
	{
		NoticeNode root = new NoticeNode(null, null);
		
		Iterator<NoticeInfo> iterator = retList.iterator();
		while(iterator.hasNext())
		{
			NoticeInfo info = iterator.next();
			// For the list [A step 2, B step 3 parent A, C step 4 parent B], the result is root ->
			// A -> B -> C. If C were listed before B, it would be dropped.
			if ( info.getStep() - 2 == 0 )
			{
				root.addChilde(info);
			}
			else
			{
				NoticeNode node = searchNode(root, info.getParentMenuId());
				
				if ( null != node )
				{
					node.addChilde(info);
				} 
				else
				{
					System.out.println("Unknown Parent Id : " + info.getParentMenuId());
				}
			}
		}
		
		return root;
	}
}
