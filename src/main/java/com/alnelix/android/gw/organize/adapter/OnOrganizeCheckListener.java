/*
 * Supplies the people currently checked in an organization selection view.
 */
package com.alnelix.android.gw.organize.adapter;

import com.alnelix.android.gw.note.vo.NotePerson;

import java.util.List;

public interface OnOrganizeCheckListener {

	public List<NotePerson> onOrganizeCheckPersons();

}
