/*
 * The stand-in groupware server's work-report services (not the real server's): the boxes P027 received,
 * P028 sent, P035 referenced, P034 saved; P029 detail, P030 add/update/delete, P031 comment.
 * A report in State.reports: {id, from, to:[eid], ref:[eid], title, read:[eid], tp "1" daily|"4" ad hoc,
 * sts "1" saved|"2" reported, date yyyyMMdd, contents:[4], comment}; tp, sts default to "1", "2". Opening a
 * report as its recipient or referee (P029) marks it read for that person.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportServices {

	static void register(final GwStubServer server) {
		final State st = server.state;
		server.register("P027", req -> box(st, req, "to", "2", "reportFrom"));
		server.register("P028", req -> box(st, req, "from", "2", "reportTo"));
		server.register("P035", req -> box(st, req, "ref", "2", "reportFrom"));
		server.register("P034", req -> box(st, req, "from", "1", "reportTo"));

		server.register("P029", req -> {
			String eid = req.user.getString("eid");
			String kind = req.param("report_kind");
			JSONObject r = State.find(st.reports, "id", req.param("report_id"));
			String role = "1".equals(kind) || "4".equals(kind) ? "from" : "2".equals(kind) ? "to" : "ref";
			if (r == null || !in(r, role, eid) || !r.optString("sts", "2").equals("4".equals(kind) ? "1" : "2")) {
				throw new GwStubServer.Fail("UC2901", "보고서가 없습니다.");
			}
			if (("to".equals(role) || "ref".equals(role)) && !in(r, "read", eid)) {
				r.put("read", (r.optJSONArray("read") == null ? new JSONArray() : r.getJSONArray("read")).put(eid));
			}
			JSONArray contents = r.optJSONArray("contents") == null ? new JSONArray() : r.getJSONArray("contents");
			JSONObject row = row(st, r, role, eid);
			if ("4".equals(kind)) {
				JSONObject to = st.employee(r.getJSONArray("to").optString(0));
				StringBuilder refs = new StringBuilder();
				for (int i = 0; r.optJSONArray("ref") != null && i < r.getJSONArray("ref").length(); i++) {
					JSONObject e = st.employee(r.getJSONArray("ref").getString(i));
					refs.append(i > 0 ? "|" : "").append(e.get("eid")).append('|').append(e.get("cid")).append('|').append(e.get("ename"));
				}
				row.put("item1", to == null ? "" : to.get("eid") + "|" + to.get("ename")).put("item2", refs.toString());
			}
			row.put("status", r.optString("sts", "2")).put("title", r.optString("title")).put("commnet", r.optString("comment"));
			for (int i = 0; i < 4; i++) {
				row.put("contents" + (i + 1), contents.optString(i));
			}
			return row;
		});

		server.register("P030", req -> {
			String eid = req.user.getString("eid");
			String state = req.param("state");
			if (!"D".equals(state) && st.employee(req.param("recive_id")) == null) {
				throw new GwStubServer.Fail("UC3002", "보고 받을 사람이 없습니다.");
			}
			JSONObject r;
			if ("I".equals(state)) {
				int max = 0;
				for (int i = 0; i < st.reports.length(); i++) {
					max = Math.max(max, Integer.parseInt(st.reports.getJSONObject(i).getString("id")));
				}
				r = new JSONObject().put("id", String.valueOf(max + 1)).put("from", eid).put("read", new JSONArray());
				st.reports.put(r);
			} else {
				r = State.find(st.reports, "id", req.param("report_id"));
				if (r == null || !eid.equals(r.optString("from"))) {
					throw new GwStubServer.Fail("UC3001", "보고서를 변경할 권한이 없습니다.");
				}
				if ("D".equals(state)) {
					for (int i = 0; i < st.reports.length(); i++) {
						if (st.reports.getJSONObject(i) == r) {
							st.reports.remove(i);
						}
					}
					return new JSONObject().put("report_id", r.getString("id"));
				}
			}
			JSONArray refs = new JSONArray();
			for (String pair : req.param("report_ref").split("/")) {
				if (!pair.isEmpty()) {
					refs.put(pair.split("\\|")[0]);
				}
			}
			JSONArray contents = new JSONArray();
			for (int i = 1; i <= 4; i++) {
				contents.put(req.param("contents" + i));
			}
			r.put("to", new JSONArray().put(req.param("recive_id"))).put("ref", refs).put("title", req.param("title"))
					.put("tp", "1".equals(req.param("kind")) ? "1" : "4").put("sts", req.param("report_sts"))
					.put("date", req.param("report_dt")).put("contents", contents);
			return new JSONObject().put("report_id", r.getString("id"));
		});

		server.register("P031", req -> {
			JSONObject r = State.find(st.reports, "id", req.param("report_id"));
			if (r == null || !in(r, "to", req.user.getString("eid"))) {
				throw new GwStubServer.Fail("UC3101", "받은 보고에만 의견을 쓸 수 있습니다.");
			}
			r.put("comment", req.param("comment"));
			return new JSONObject().put("report_id", r.getString("id"));
		});
	}

	/** A box: the reports where the user has the role, in the state, whose other party's name holds the keyword. */
	static JSONObject box(State st, GwStubServer.Request req, String role, String sts, String keyword) throws JSONException {
		String eid = req.user.getString("eid");
		int size = Math.max(1, (int) LoginServices.number(req.param("page_size")));
		int page = Math.max(1, (int) LoginServices.number(req.param("page_no")));
		JSONArray list = new JSONArray();
		int unread = 0;
		int n = 0;
		for (int i = st.reports.length() - 1; i >= 0; i--) {
			JSONObject r = st.reports.getJSONObject(i);
			if (!in(r, role, eid) || !r.optString("sts", "2").equals(sts)) {
				continue;
			}
			JSONObject row = row(st, r, role, eid);
			unread += "N".equals(row.getString("review_yn")) && !"from".equals(role) ? 1 : 0;
			if (row.getString("item2").contains(req.param(keyword)) && n++ >= (page - 1) * size && list.length() < size) {
				list.put(row);
			}
		}
		return new JSONObject().put("report_count", String.valueOf(unread)).put("LIST", list);
	}

	/** A list row: item1 the date, item2 the other party (the recipient for the author), item3 the title. */
	static JSONObject row(State st, JSONObject r, String role, String eid) throws JSONException {
		JSONObject other = st.employee("from".equals(role) ? r.getJSONArray("to").optString(0) : r.getString("from"));
		String date = r.optString("date");
		String read = "from".equals(role) ? (in(r, "read", r.getJSONArray("to").optString(0)) ? "Y" : "N") : in(r, "read", eid) ? "Y" : "N";
		return new JSONObject().put("report_id", r.getString("id")).put("report_tp", r.optString("tp", "1"))
				.put("item1", date.length() == 8 ? date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6) : date)
				.put("item2", other == null ? "" : other.getString("ename")).put("item3", r.optString("title"))
				.put("commnet_yn", r.optString("comment").isEmpty() ? "N" : "Y").put("review_yn", read);
	}

	static boolean in(JSONObject r, String role, String eid) {
		return "from".equals(role) ? eid.equals(r.optString("from")) : State.contains(r.optJSONArray(role), eid);
	}
}
