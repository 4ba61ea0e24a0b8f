/*
 * Checks how UcDataBaseHelper swaps organization tables. Before each test the live company and
 * department tables are filled, and company rows alone are written to the temporary table. One
 * test swaps the tables in. The other drops the temporary table and then swaps. Both then read
 * through the helper's search methods.
 */
package com.ixriren.android.uc.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background organization update writes *_TEMP tables; the app keeps reading the old tables
 * until the swap, and a table the update sent no rows for is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UcDataBaseHelperTest {

	private Context context;
	private UcDataBaseHelper helper;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		helper = UcDataBaseHelper.getInstance(context);
		helper.open();
		// These are the live rows that the swap must either replace or keep: company C1 named
		// "Old" and its root department P1.
		UcDbInsertConverter.processCompanyDbConverter(context, rows("[{'cid':'C1','cname':'Old'}]"), null);
		UcDbInsertConverter.processPartDbConverter(context,
				rows("[{'cid':'C1','pid':'P1','pname':'Dev','parent':'','member':1,'ptype':0}]"), null);
		// Company rows go to the temporary table, but department rows do not, so the swap has no
		// department update.
		UcDbInsertConverter.processCompanyTempDbConverter(context,
				rows("[{'cid':'C1','cname':'New'},{'cid':'C2','cname':'Other'}]"), null);
	}

	@After
	public void tearDown() {
		helper.close();
	}

	@Test
	public void swapReplacesOnlyTheUpdatedTables() {
		// The new company C2 is not counted yet, because reads go to the live table until the
		// swap.
		assertEquals(1, count(helper.searchCompany()));

		assertTrue(helper.changeOrgFromTempTableToOriginalTable());

		assertFalse(helper.isExsitTable("COMP_TEMP"));
		assertEquals(2, count(helper.searchCompany()));
		Cursor c = helper.searchCompany("C1");
		assertTrue(c.moveToFirst());
		assertEquals("New", c.getString(c.getColumnIndex("cname")));
		c.close();
		// Department P1 survives the swap because no temporary department rows were sent.
		assertEquals(1, count(helper.searchRootDepartment("C1")));
	}

	@Test
	public void droppedUpdateLeavesTheOldRows() {
		// With COMP_TEMP dropped, the swap below still returns true but changes nothing.
		helper.dropTemporaryTable();

		assertFalse(helper.isExsitTable("COMP_TEMP"));
		assertTrue(helper.changeOrgFromTempTableToOriginalTable());
		Cursor c = helper.searchCompany();
		assertTrue(c.moveToFirst());
		assertEquals("Old", c.getString(c.getColumnIndex("cname")));
		assertEquals(1, c.getCount());
		c.close();
	}

	private static JSONArray rows(String json) {
		try {
			// Single quotes are turned into double quotes so the fixtures read easily; a value
			// that holds an apostrophe would break this.
			return new JSONArray(json.replace('\'', '"'));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Closes the cursor even when getCount throws, so callers can pass a query result straight in.
	 */
	private static int count(Cursor c) {
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
