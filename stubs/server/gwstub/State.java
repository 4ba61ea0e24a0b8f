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
	/** notes: {mid, from, to:[eid], text, date yyyyMMdd, time HHmmss, read:[eid]; more in NoteServices} */
	public final JSONArray notes;
	/** reports: {id, from, to:[eid], ref:[eid], title, read:[eid]}, and tp, sts, date, contents, comment (ReportServices) */
	public final JSONArray reports;
	/** web mails, one copy per owner: {id, owner, box, from, to, cc, subject, text, date, read, files:[{name, data}]} */
	public final JSONArray mails;
	/** faxes: {faxid, owner, box, fax_dt, send_num, receive_num, note, read_yn, pages} */
	public final JSONArray faxes;
	/** board menus (P024 rows: menu_id, menu_nm, menu_type, par_menu_id, board_kind, step, *_yn) */
	public final JSONArray boardMenus;
	/** board posts: {m_id, menu_id, from, subject, content, reg_dt yyyyMMddHHmmss, top_dt, parent, depth, reply_yn,
	 *  read:[eid], files:[{id, fname, text}], replies:[{reply_id, from, content, reg_dt, files}]} */
	public final JSONArray posts;
	/** attachment uploads (P032 + P023) by their uid and their mid, for the send that follows */
	public final Map<String, NoteServices.Upload> uploads = new HashMap<String, NoteServices.Upload>();
	/** session token -> the employee logged in with it */
	public final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	/** eid -> push id */
	public final Map<String, String> pushIds = new HashMap<String, String>();
	/** eid -> push switches {mail, note, approval, report, notice, free: "1"/"0"} */
	public final Map<String, JSONObject> pushYn = new HashMap<String, JSONObject>();
	/** menu key -> "Y"/"N" (FUNCTION of GetProtocolCheck); an absent key is enabled */
	public final Map<String, String> functions = new HashMap<String, String>();
	/** LAST_DT of the organization chart: changes whenever the directory changes */
	public String orgStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	public int sqnum = 1;
	/** the company mail server the login answer names (Email_Protocol, Receive_Host, ...); none by default (web mail) */
	public JSONObject mailServer = null;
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
		faxes = array(data, "faxes");
		boardMenus = array(data.getJSONObject("boards"), "menus");
		posts = array(data.getJSONObject("boards"), "posts");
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
