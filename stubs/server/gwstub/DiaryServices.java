/*
 * The stand-in groupware server's schedule services (not the real server's): P090 day counts, P091 list,
 * P092 detail, P093 add/edit, P094 delete, all sent as the ENV JSON body. P090, P093 and P094 also name
 * other areas' services (board-reply delete, door list/open); those come as J-raw bodies and go on to
 * the handler that area registered before this one.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


class DiaryServices {

	static void register(final GwStubServer server) {
		final State st = server.state;
		shared(server, "P090", req -> {
			JSONArray list = new JSONArray();
			for (String day = req.param("sdate"); day.compareTo(req.param("edate")) <= 0; day = nextDay(day)) {
				int count = 0;
				int holidays = 0;
				for (JSONObject d : visible(st, req)) {
					if (d.getString("sdate").compareTo(day) <= 0 && d.getString("edate").compareTo(day) >= 0) {
						count++;
						holidays += "0".equals(d.optString("type")) ? 1 : 0;
					}
				}
				if (count > 0) {
					list.put(new JSONObject().put("pims_schedule_year", day.substring(0, 4))
							.put("pims_schedule_month", day.substring(4, 6)).put("pims_schedule_day", day.substring(6))
							.put("pims_schedule_count", String.valueOf(count)).put("pims_schedule_rest_count", String.valueOf(holidays)));
				}
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P091", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject d : visible(st, req)) {
				if (d.getString("sdate").compareTo(req.param("edate")) <= 0 && d.getString("edate").compareTo(req.param("sdate")) >= 0) {
					JSONObject row = new JSONObject();
					for (String k : new String[] {"sche_seq", "title", "gubun", "type", "sdate", "shour", "smin", "edate", "ehour",
							"emin", "is_key", "all_day", "join_cnt", "user_id"}) {
						row.put(k, d.optString(k));
					}
					list.put(row.put("stime", d.optString("shour") + d.optString("smin")).put("file_cnt", "0")
							.put("user_name", name(st, d.optString("user_id"))).put("userlist_ko", joinNames(st, d)));
				}
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P092", req -> {
			JSONObject d = entry(st, req);
			JSONObject r = new JSONObject(d.toString());
			StringBuilder deptNames = new StringBuilder();
			for (String pid : d.optString("joinDeptListId").split(",")) {
				if (!pid.isEmpty() && st.part(pid) != null) {
					deptNames.append(deptNames.length() > 0 ? "," : "").append(st.part(pid).getString("pname"));
				}
			}
			return r.put("stime", d.optString("shour") + d.optString("smin")).put("user_name", name(st, d.optString("user_id")))
					.put("userlist_ko", joinNames(st, d)).put("userlist", d.optString("joinUserDeptList"))
					.put("opendept_ko", deptNames.toString()).put("opendept", d.optString("joinDeptListId"))
					.put("repeat_date", d.optString("repeate_date")).put("repeat_edate", d.optString("repeate_date"))
					.put("FILELIST", new JSONArray());
		});

		shared(server, "P093", req -> {
			JSONObject sent = req.json.getJSONObject("body");
			if (sent.optString("title").isEmpty() || sent.optString("sdate").isEmpty()) {
				throw new GwStubServer.Fail("UC3001", "제목과 일정 시작일을 입력하세요.");
			}
			JSONArray diaries = diaries(st);
			String seq = sent.optString("sche_seq");
			if (seq.isEmpty() || "0".equals(seq)) {
				int max = 0;
				for (int i = 0; i < diaries.length(); i++) {
					max = Math.max(max, Integer.parseInt(diaries.getJSONObject(i).getString("sche_seq")));
				}
				seq = String.valueOf(max + 1);
				diaries.put(sent.put("sche_seq", seq).put("user_id", req.user.getString("eid")));
			} else {
				JSONObject d = own(st, req, seq);
				for (java.util.Iterator<String> it = sent.keys(); it.hasNext();) {
					String k = it.next();
					d.put(k, sent.get(k));
				}
			}
			return new JSONObject().put("sche_seq", seq);
		});

		shared(server, "P094", req -> {
			JSONArray diaries = diaries(st);
			JSONObject d = own(st, req, req.param("sche_seq"));
			for (int i = 0; i < diaries.length(); i++) {
				if (diaries.getJSONObject(i) == d) {
					diaries.remove(i);
					break;
				}
			}
			return new JSONObject();
		});
	}

	/**
	 * One handler for a code that two areas share: the ENV body ({...}) is the diary's; any other body goes to
	 * the handler the other area registered before (the board's or the door's).
	 */
	private static void shared(GwStubServer server, final String code, final GwStubServer.Service diary) {
		final GwStubServer.Service other = server.service(code);
		server.register(code, req -> {
			if (req.body.startsWith("{")) {
				return diary.handle(req);
			}
			if (other == null) {
				throw new GwStubServer.Fail("UC9999", "no service for this body of " + code);
			}
			return other.handle(req);
		});
	}

	static JSONArray diaries(State st) throws JSONException {
		if (!st.data.has("diaries")) {
			st.data.put("diaries", new JSONArray());
		}
		return st.data.getJSONArray("diaries");
	}

	/** The entries the user may see, of the asked scope ("0" all, "1" public, "2" department, "3" private). */
	static java.util.List<JSONObject> visible(State st, GwStubServer.Request req) throws JSONException {
		String eid = req.user.getString("eid");
		String type = req.param("type");
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		JSONArray diaries = diaries(st);
		for (int i = 0; i < diaries.length(); i++) {
			JSONObject d = diaries.getJSONObject(i);
			String t = d.optString("type");
			JSONObject owner = st.employee(d.optString("user_id"));
			boolean mine = eid.equals(d.optString("user_id")) || ("," + d.optString("joinUserDeptList")).contains("," + eid + "|");
			boolean seen = mine || "0".equals(t) || "1".equals(t) || "2".equals(t) && owner != null
					&& (owner.getString("pid").equals(req.user.getString("pid"))
							|| ("," + d.optString("joinDeptListId") + ",").contains("," + req.user.getString("pid") + ","));
			if (seen && (type.isEmpty() || "0".equals(type) || "0".equals(t) || type.equals(t))) {
				list.add(d);
			}
		}
		return list;
	}

	static JSONObject entry(State st, GwStubServer.Request req) throws Exception {
		JSONObject d = State.find(diaries(st), "sche_seq", req.param("sche_seq"));
		if (d == null) {
			throw new GwStubServer.Fail("UC3002", "일정이 없습니다.");
		}
		return d;
	}

	/** An entry only its author may change. */
	static JSONObject own(State st, GwStubServer.Request req, String seq) throws Exception {
		JSONObject d = State.find(diaries(st), "sche_seq", seq);
		if (d == null || !d.optString("user_id").equals(req.user.getString("eid"))) {
			throw new GwStubServer.Fail("UC3003", "일정을 수정할 권한이 없습니다.");
		}
		return d;
	}

	static String name(State st, String eid) throws JSONException {
		JSONObject e = st.employee(eid);
		return e == null ? "" : e.getString("ename");
	}

	static String joinNames(State st, JSONObject d) throws JSONException {
		StringBuilder names = new StringBuilder();
		for (String pair : d.optString("joinUserDeptList").split(",")) {
			if (!pair.isEmpty()) {
				names.append(names.length() > 0 ? "," : "").append(name(st, pair.split("\\|")[0]));
			}
		}
		return names.toString();
	}

	static String nextDay(String yyyyMMdd) {
		java.time.LocalDate d = java.time.LocalDate.parse(yyyyMMdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		return d.plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
	}
}
