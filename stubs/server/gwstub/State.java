/*
 * The stand-in groupware server's state (not the real server's): the directory and accounts seeded from
 * stubs/server/data.json, and everything the app changes, kept in memory.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class State {

	public final JSONObject data;
	public final JSONArray companies;
	public final JSONArray parts;
	public final JSONArray employees;
	/** notes: {mid, from, to:[eid], text, date yyyyMMdd, time HHmmss, read:[eid]} */
	public final JSONArray notes;
	/** reports: {id, from, to:[eid], ref:[eid], title, read:[eid]} */
	public final JSONArray reports;
	/** web mails: {id, owner, box, subject, read} */
	public final JSONArray mails;
	/** session token -> the employee logged in with it */
	public final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	/** eid -> push id */
	public final Map<String, String> pushIds = new HashMap<String, String>();
	/** menu key -> "Y"/"N" (FUNCTION of GetProtocolCheck); an absent key is enabled */
	public final Map<String, String> functions = new HashMap<String, String>();
	/** LAST_DT of the organization chart: changes whenever the directory changes */
	public String orgStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	public int sqnum = 1;
	/** the version of the hybrid content (stubs/server/hybrid); while set, the login names its zip */
	public String contentVersion;

	State(JSONObject data) throws JSONException {
		this.data = data;
		companies = data.getJSONArray("companies");
		parts = data.getJSONArray("parts");
		employees = data.getJSONArray("employees");
		notes = array(data, "notes");
		reports = array(data, "reports");
		mails = array(data, "mails");
	}

	public static State load(Path file) throws IOException {
		try {
			return new State(new JSONObject(GwStubServer.read(file)));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static JSONArray array(JSONObject o, String key) throws JSONException {
		if (!o.has(key)) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}

	public JSONObject employee(String eid) {
		for (int i = 0; i < employees.length(); i++) {
			JSONObject e = employees.optJSONObject(i);
			if (e.optString("eid").equals(eid)) {
				return e;
			}
		}
		return null;
	}

	public JSONObject company(String cid) {
		return find(companies, "cid", cid);
	}

	public JSONObject part(String pid) {
		return find(parts, "pid", pid);
	}

	static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The company code typed at login (mobileGwid) of an employee. */
	public String gwid(JSONObject employee) {
		return company(employee.optString("cid")).optString("gwid");
	}

	/** Whether a JSON array of strings holds a value. */
	public static boolean contains(JSONArray list, String value) {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (value.equals(list.optString(i))) {
				return true;
			}
		}
		return false;
	}
}
