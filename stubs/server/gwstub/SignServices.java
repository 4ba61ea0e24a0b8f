/*
 * The stand-in groupware server's electronic approval services (not the real server's): boxes P010, list P011,
 * detail P062 (P012/P060 alike), files P020/P061, acting P074 (P013 alike), bulk P099/P101/P102, recall P095,
 * enforce P100, receivers P103/P104 and comments P021/P097/P098. Documents are seeded under "approvals" in
 * data.json; a document's boxes follow from its approver line, status, enforce map and references, so acting on
 * it moves it between boxes. The approval password is the account's login password.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class SignServices {

	static void register(final GwStubServer server) {
		final State st = server.state;
		final JSONObject ap = st.data.optJSONObject("approvals");
		final JSONArray docs = ap.optJSONArray("docs");

		server.register("P010", req -> {
			String eid = req.user.getString("eid");
			JSONArray list = new JSONArray();
			JSONObject boxes = ap.getJSONObject("boxes");
			for (Iterator<String> it = boxes.keys(); it.hasNext();) {
				String box = it.next();
				int total = 0;
				int unread = 0;
				for (JSONObject d : inBox(docs, req.param("CompanyID"), eid, box)) {
					total++;
					unread += State.contains(d.optJSONArray("read"), eid) ? 0 : 1;
				}
				list.put(new JSONObject().put("BoxType", box).put("BoxNM", boxes.getString(box))
						.put("DocCount", "007".equals(box) ? unread + "/" + total : String.valueOf(total)));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P011", req -> {
			String eid = req.user.getString("eid");
			String box = req.param("BoxType");
			String word = req.param("SearchWord");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject d : inBox(docs, req.param("CompanyID"), eid, box)) {
				String kind = req.param("Skind");
				boolean title = d.getString("title").contains(word);
				boolean body = d.getString("body").contains(word);
				if ("contents".equals(kind) ? body : title || body) {
					found.add(d);
				}
			}
			found.sort((a, b) -> (b.optString("sdate") + b.optString("stime")).compareTo(a.optString("sdate") + a.optString("stime")));
			int count = Integer.parseInt(req.param("ListCount"));
			int from = (Integer.parseInt(req.param("ListStartNo")) - 1) * count;
			JSONArray list = new JSONArray();
			for (int i = from; i < found.size() && i < from + count; i++) {
				list.put(row(st, found.get(i), eid, box));
			}
			return new JSONObject().put("LIST", list).put("lastnotaid", "").put("lastOkaid", "");
		});

		GwStubServer.Service detail = req -> {
			String eid = req.user.getString("eid");
			JSONObject d = doc(docs, req.param("docId"));
			read(d, eid);
			JSONObject e = entry(d, eid);
			boolean mine = e != null && "1".equals(e.optString("state")) && active(d);
			boolean drafter = eid.equals(d.getString("drafter"));
			JSONArray line = new JSONArray();
			JSONArray l = d.getJSONArray("line");
			for (int i = 0; i < l.length(); i++) {
				JSONObject p = l.getJSONObject(i);
				JSONObject emp = st.employee(p.getString("eid"));
				line.put(new JSONObject().put("userId", p.get("eid")).put("userName", emp.get("ename"))
						.put("position", emp.optString("position")).put("lineNo", i + 1).put("role", p.optString("role", "1"))
						.put("appDate", p.optString("appDate")).put("state", p.getString("state")));
			}
			return new JSONObject().put("boxDetail", d.getString("body")).put("btnApp", yn(mine)).put("btnAgr", "N")
					.put("btnReturn", yn(mine)).put("btnHold", yn(mine)).put("btnBefore", "N").put("btnAfter", "N")
					.put("btnCancel", yn(drafter && active(d))).put("btnReceipEdit", yn(drafter)).put("btnOper", "N")
					.put("operMemo", "").put("LIST", line);
		};
		server.register("P062", detail);
		server.register("P012", detail);
		server.register("P060", detail);

		server.register("P020", req -> files(server, doc(docs, req.param("docID")).optJSONArray("files")));

		server.register("P061", req -> {
			for (int i = 0; i < docs.length(); i++) {
				JSONObject body = docs.getJSONObject(i).optJSONObject("bodyFiles");
				if (body != null && body.has(req.param("key"))) {
					return files(server, body.getJSONArray(req.param("key")));
				}
			}
			throw new GwStubServer.Fail("UC0160", "첨부파일을 찾을 수 없습니다.");
		});

		GwStubServer.Service write = req -> {
			// hold is sent without the password
			if (!"8".equals(req.decoded("oktype")) && !req.user.getString("password").equals(req.decoded("password"))) {
				throw new GwStubServer.Fail("UC0154", "결재 비밀번호가 일치하지 않습니다.");
			}
			JSONObject d = doc(docs, req.decoded("docID"));
			act(d, req.user.getString("eid"), req.decoded("oktype"));
			comment(d, req.user.getString("eid"), req.decoded("comment"), "2".equals(req.decoded("noteKind")));
			return null;
		};
		server.register("P074", write);
		server.register("P013", write);

		server.register("P099", req -> {
			if (!req.user.getString("password").equals(req.json.optString("password"))) {
				throw new GwStubServer.Fail("UC00069", "결재 비밀번호가 일치하지 않습니다.");
			}
			// "approve all" (okType 2) approves each document in turn, 3 post-approves each
			for (String aid : req.json.getString("docId").split("\\|")) {
				act(doc(docs, aid), req.user.getString("eid"), "3".equals(req.json.optString("okType")) ? "3" : "1");
			}
			return null;
		});

		server.register("P101", req -> {
			for (String aid : req.json.getString("docId").split("\\|")) {
				enforce(doc(docs, aid), req.user.getString("eid"), "1");
			}
			return null;
		});

		server.register("P102", req -> {
			for (String aid : req.json.getString("docId").split("\\|")) {
				read(doc(docs, aid), req.user.getString("eid"));
			}
			return null;
		});

		server.register("P100", req -> {
			JSONObject d = doc(docs, req.json.getString("docID"));
			enforce(d, req.user.getString("eid"), req.json.getString("state"));
			comment(d, req.user.getString("eid"), req.json.optString("content"), false);
			return null;
		});

		server.register("P095", req -> {
			JSONObject d = doc(docs, req.json.getString("docId"));
			if (!req.user.getString("eid").equals(d.getString("drafter")) || !active(d)) {
				throw new GwStubServer.Fail("UC0156", "회수할 수 없는 문서입니다.");
			}
			d.put("status", "문서회수");
			comment(d, req.user.getString("eid"), req.json.optString("content"), false);
			return null;
		});

		server.register("P021", req -> {
			String eid = req.user.getString("eid");
			JSONArray list = new JSONArray();
			JSONArray cs = doc(docs, req.param("docID")).getJSONArray("comments");
			for (int i = 0; i < cs.length(); i++) {
				JSONObject c = cs.getJSONObject(i);
				JSONObject emp = st.employee(c.getString("eid"));
				String own = yn(eid.equals(c.getString("eid")));
				list.put(new JSONObject().put("reid", c.get("reid")).put("comment", c.get("comment")).put("created_dt", c.get("date"))
						.put("co_nm", st.company(emp.getString("cid")).get("cname")).put("dept_nm", st.part(emp.getString("pid")).get("pname"))
						.put("userid", c.get("eid")).put("userName", emp.get("ename")).put("editYn", own).put("deleteYn", own)
						.put("returnCmtYn", yn(c.optBoolean("returned"))));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P097", req -> {
			JSONObject d = doc(docs, req.json.getString("docID"));
			String cmtId = req.json.getString("cmtId");
			if ("0".equals(cmtId)) {
				comment(d, req.user.getString("eid"), req.json.getString("content"), false);
			} else {
				ownComment(d, cmtId, req.user.getString("eid")).put("comment", req.json.getString("content"));
			}
			return null;
		});

		server.register("P098", req -> {
			JSONObject d = doc(docs, req.json.getString("docID"));
			JSONArray cs = d.getJSONArray("comments");
			JSONObject c = ownComment(d, req.json.getString("cmtId"), req.user.getString("eid"));
			for (int i = 0; i < cs.length(); i++) {
				if (cs.get(i) == c) {
					cs.remove(i);
				}
			}
			return null;
		});

		server.register("P103", req -> {
			JSONObject d = doc(docs, req.json.getString("docID"));
			JSONArray list = new JSONArray();
			JSONArray rs = d.getJSONArray("receivers");
			for (int i = 0; i < rs.length(); i++) {
				JSONObject emp = st.employee(rs.getString(i));
				boolean read = State.contains(d.optJSONArray("read"), rs.getString(i));
				list.put(new JSONObject().put("coId", emp.get("cid")).put("deptId", emp.get("pid"))
						.put("deptNms", st.part(emp.getString("pid")).get("pname")).put("firstReadDt", "").put("lastReadDt", "")
						.put("statusCode", read ? "1" : "0").put("statusNm", read ? "접수" : "미접수")
						.put("userId", emp.get("eid")).put("userNm", emp.get("ename")));
			}
			return new JSONObject().put("docId", d.get("aid")).put("receiptUserList", list);
		});

		server.register("P104", req -> {
			JSONObject d = doc(docs, req.json.getString("docID"));
			JSONArray rs = new JSONArray();
			for (String v : req.json.getString("userIdList").split(",")) {
				String[] f = v.split("\\|");
				if (f.length == 4 && "U".equals(f[0]) && st.employee(f[3]) != null) {
					rs.put(f[3]);
				}
			}
			d.put("receivers", rs);
			return null;
		});
	}

	/** The documents of a company in one of the user's boxes (box codes: P010). */
	static List<JSONObject> inBox(JSONArray docs, String cid, String eid, String box) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < docs.length(); i++) {
			JSONObject d = docs.getJSONObject(i);
			JSONObject e = entry(d, eid);
			String state = e == null ? "" : e.getString("state");
			boolean post = e != null && e.optBoolean("post");
			boolean drafter = eid.equals(d.getString("drafter"));
			boolean in;
			switch (box) {
			case "000": in = drafter && !"문서회수".equals(d.getString("status")); break;
			case "001": in = !drafter && "1".equals(state) && !post && active(d); break;
			case "012": in = "2".equals(state) && active(d); break;
			case "002": in = !drafter && "0".equals(state); break;
			case "003": in = drafter && "기안반려".equals(d.getString("status")); break;
			case "004": in = e != null && "2".equals(e.optString("ok")); break;
			case "005": in = "1".equals(state) && post; break;
			case "006": in = d.has("enforce") && "0".equals(d.getJSONObject("enforce").optString(eid)); break;
			case "007": in = State.contains(d.optJSONArray("refs"), eid); break;
			default: in = false;
			}
			if (in && d.getString("cid").equals(cid)) {
				list.add(d);
			}
		}
		return list;
	}

	/** Acts on the user's step: 1 approve (and 2 cooperate, 5 pre), 2 decide the rest, 3 post-approve, 4 reject, 8 hold. */
	static void act(JSONObject d, String eid, String ok) throws Exception {
		JSONObject e = entry(d, eid);
		boolean post = e != null && e.optBoolean("post");
		if (e == null || !(post || active(d) && !"0".equals(e.getString("state")) && !"3".equals(e.getString("state")))) {
			throw new GwStubServer.Fail("UC0155", "처리할 수 없는 문서입니다.");
		}
		if ("8".equals(ok)) {
			d.put("status", "결재보류");
			return;
		}
		e.put("state", "4".equals(ok) ? "3" : "0").put("appDate", now()).remove("post");
		if ("4".equals(ok)) {
			d.put("status", "기안반려");
		} else if ("2".equals(ok)) {
			// decided for the whole line: the approvers after the user post-approve it
			e.put("ok", "2");
			JSONArray l = d.getJSONArray("line");
			for (int i = 0; i < l.length(); i++) {
				if ("2".equals(l.getJSONObject(i).getString("state")) || "1".equals(l.getJSONObject(i).getString("state"))) {
					l.getJSONObject(i).put("state", "1").put("post", true);
				}
			}
			d.put("status", "결재완료");
		} else if (!post) {
			advance(d);
		}
	}

	/** After a step: the first waiting approver becomes ready when none is; with none left the document is done. */
	static void advance(JSONObject d) throws JSONException {
		JSONArray l = d.getJSONArray("line");
		d.put("status", "결재중");
		for (int i = 0; i < l.length(); i++) {
			if ("1".equals(l.getJSONObject(i).getString("state"))) {
				return;
			}
		}
		for (int i = 0; i < l.length(); i++) {
			if ("2".equals(l.getJSONObject(i).getString("state"))) {
				l.getJSONObject(i).put("state", "1");
				return;
			}
		}
		d.put("status", "결재완료");
	}

	static boolean active(JSONObject d) {
		return "결재중".equals(d.optString("status")) || "결재보류".equals(d.optString("status"));
	}

	static void enforce(JSONObject d, String eid, String state) throws Exception {
		if (!d.has("enforce") || !d.getJSONObject("enforce").has(eid)) {
			throw new GwStubServer.Fail("UC0157", "후열 대상 문서가 아닙니다.");
		}
		d.getJSONObject("enforce").put(eid, state);
	}

	static void read(JSONObject d, String eid) throws JSONException {
		if (!State.contains(d.optJSONArray("read"), eid)) {
			d.append("read", eid);
		}
	}

	static void comment(JSONObject d, String eid, String text, boolean returned) throws JSONException {
		if (text == null || text.isEmpty()) {
			return;
		}
		JSONArray cs = d.getJSONArray("comments");
		int reid = 1;
		for (int i = 0; i < cs.length(); i++) {
			reid = Math.max(reid, cs.getJSONObject(i).getInt("reid") + 1);
		}
		cs.put(new JSONObject().put("reid", reid).put("eid", eid).put("comment", text).put("date", now()).put("returned", returned));
	}

	static JSONObject ownComment(JSONObject d, String reid, String eid) throws Exception {
		JSONObject c = State.find(d.getJSONArray("comments"), "reid", reid);
		if (c == null || !eid.equals(c.getString("eid"))) {
			throw new GwStubServer.Fail("UC0158", "수정할 수 없는 댓글입니다.");
		}
		return c;
	}

	static JSONObject files(GwStubServer server, JSONArray fs) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; fs != null && i < fs.length(); i++) {
			JSONObject f = fs.getJSONObject(i);
			if (!f.has("url")) {
				f.put("url", server.putFile(f.getString("name"), new byte[f.getInt("size")]));
			}
			list.put(new JSONObject().put("attachSeq", i + 1).put("attachName", f.get("name")).put("attachDir", f.get("url"))
					.put("attachSize", String.valueOf(f.getInt("size"))));
		}
		return new JSONObject().put("attachCnt", list.length()).put("LIST", list);
	}

	/** A P011 row of a document as the user sees it in a box. */
	static JSONObject row(State st, JSONObject d, String eid, String box) throws JSONException {
		JSONObject from = st.employee(d.getString("drafter"));
		int files = d.optJSONArray("files") == null ? 0 : d.getJSONArray("files").length();
		return new JSONObject().put("boxtype", box).put("aid", d.get("aid")).put("eid", from.get("eid")).put("type", "1")
				.put("sdate", d.get("sdate")).put("stime", d.get("stime")).put("sender", from.get("ename"))
				.put("part", st.part(from.getString("pid")).get("pname")).put("position", from.optString("position"))
				.put("tit", d.get("title")).put("file", files).put("preAppYn", "N").put("status", d.get("status"))
				.put("readState", State.contains(d.optJSONArray("read"), eid) ? "1" : "0")
				.put("comentcnt", d.getJSONArray("comments").length()).put("filecnt", files);
	}

	static JSONObject doc(JSONArray docs, String aid) throws Exception {
		JSONObject d = State.find(docs, "aid", aid);
		if (d == null) {
			throw new GwStubServer.Fail("UC0159", "문서를 찾을 수 없습니다.");
		}
		return d;
	}

	static JSONObject entry(JSONObject d, String eid) throws JSONException {
		return State.find(d.getJSONArray("line"), "eid", eid);
	}

	static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
