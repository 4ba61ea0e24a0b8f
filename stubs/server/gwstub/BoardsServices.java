/*
 * The stand-in groupware server's board services (not the real server's): P024 board tree, P025 post list
 * (look-ahead paging), P033 rolling list, P026 post detail, P087 delete, P086 write / answer / modify,
 * P088-P090 replies (P090 shared with the diary day counts, told apart by the body), and the attachment
 * upload (NoteServices' P032 / P023) that the write screens run before P086 / P089.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class BoardsServices {

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.register("P024", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < st.boardMenus.length(); i++) {
				JSONObject m = new JSONObject(st.boardMenus.getJSONObject(i).toString());
				int count = 0;
				int unread = 0;
				for (int j = 0; j < st.posts.length(); j++) {
					JSONObject p = st.posts.getJSONObject(j);
					if (p.getString("menu_id").equals(m.getString("menu_id"))) {
						count++;
						unread += State.contains(p.optJSONArray("read"), req.user.getString("eid")) ? 0 : 1;
					}
				}
				list.put(m.put("board_cnt", String.valueOf(count)).put("unread_cnt", String.valueOf(unread)));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P025", req -> {
			JSONObject menu = menu(st, req.param("menu_id"));
			String kind = req.param("kind");
			String text = req.param("text");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : thread(st, "", menu.getString("menu_id"))) {
				String field = "reg_user".equals(kind) ? st.employee(p.getString("from")).getString("ename")
						: "content".equals(kind) ? p.getString("content") : p.getString("subject");
				if (field.contains(text)) {
					rows.add(p);
				}
			}
			// the app asks for one row more than it shows, so a page starts after the rows shown before
			int size = Integer.parseInt(req.param("page_size"));
			int from = (Integer.parseInt(req.param("page_no")) - 1) * Math.max(1, size - 1);
			JSONArray list = new JSONArray();
			for (int i = from; i < rows.size() && i < from + size; i++) {
				list.put(row(st, menu, rows.get(i), req.user.getString("eid")));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P033", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < st.posts.length(); i++) {
				JSONObject p = st.posts.getJSONObject(i);
				if (top(p)) {
					list.put(new JSONObject().put("m_id", p.get("m_id")).put("menu_id", p.get("menu_id")).put("subject", p.get("subject")));
				}
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P026", req -> {
			String eid = req.user.getString("eid");
			JSONObject p = post(st, req.param("m_id"));
			JSONObject menu = menu(st, p.getString("menu_id"));
			if (!State.contains(p.getJSONArray("read"), eid)) {
				p.getJSONArray("read").put(eid);
			}
			String d = p.getString("reg_dt");
			boolean mine = p.getString("from").equals(eid);
			return new JSONObject().put("m_id", p.get("m_id")).put("menu_id", p.get("menu_id")).put("subject", p.get("subject"))
					.put("content", p.get("content")).put("user_nm", st.employee(p.getString("from")).get("ename"))
					.put("reg_dt", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
							+ d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14))
					.put("update_yn", yn(mine)).put("del_yn", yn(mine)).put("reply_add_yn", p.optString("reply_yn", "Y"))
					.put("reply_attach_yn", menu.optString("reply_attach_yn", "N")).put("answer_yn", menu.optString("answer_add_yn", "N"))
					.put("attach_cnt", String.valueOf(p.getJSONArray("files").length())).put("FILELIST", files(server, p.getJSONArray("files")));
		});

		server.register("P087", req -> {
			JSONObject p = post(st, req.json.getString("m_id"));
			if (!p.getString("from").equals(req.user.getString("eid"))) {
				throw new GwStubServer.Fail("UC3001", "삭제 권한이 없습니다.");
			}
			if (!menu(st, p.getString("menu_id")).getString("board_kind").equals(req.json.getString("boardKind"))) {
				throw new GwStubServer.Fail("UC3006", "게시판 종류가 맞지 않습니다.");
			}
			List<JSONObject> gone = "1".equals(req.json.optString("option")) ? thread(st, p.getString("m_id"), p.getString("menu_id"))
					: new ArrayList<JSONObject>();
			gone.add(p);
			for (int i = st.posts.length() - 1; i >= 0; i--) {
				if (gone.contains(st.posts.getJSONObject(i))) {
					st.posts.remove(i);
				}
			}
			return new JSONObject();
		});

		server.register("P086", req -> {
			JSONObject b = req.json;
			String kind = b.getString("boardKind");
			JSONObject p;
			if ("M".equals(kind)) {
				p = post(st, b.getString("m_id"));
				if (!p.getString("from").equals(req.user.getString("eid"))) {
					throw new GwStubServer.Fail("UC3002", "수정 권한이 없습니다.");
				}
			} else {
				JSONObject parent = "A".equals(kind) ? post(st, b.getString("m_id")) : null;
				p = new JSONObject().put("m_id", String.valueOf(nextId(st.posts, "m_id")))
						.put("menu_id", menu(st, b.getString("menu_id")).getString("menu_id")).put("from", req.user.getString("eid"))
						.put("reg_dt", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).put("read", new JSONArray())
						.put("files", new JSONArray()).put("replies", new JSONArray())
						.put("parent", parent == null ? "" : parent.getString("m_id")).put("depth", parent == null ? 0 : parent.optInt("depth") + 1);
				st.posts.put(p);
			}
			p.put("subject", b.getString("subject")).put("content", b.getString("content")).put("top_dt", b.optString("top_dt"))
					.put("alarmtype", b.optString("alarmtype")).put("print_yn", yn("1".equals(b.optString("print_yn"))))
					.put("reply_yn", yn("1".equals(b.optString("reply_yn"))));
			attach(p.getJSONArray("files"), b, st);
			return new JSONObject();
		});

		server.register("P088", req -> {
			String eid = req.user.getString("eid");
			JSONArray replies = post(st, req.json.getString("m_id")).getJSONArray("replies");
			JSONArray list = new JSONArray();
			for (int i = 0; i < replies.length(); i++) {
				JSONObject r = replies.getJSONObject(i);
				boolean mine = r.getString("from").equals(eid);
				list.put(new JSONObject().put("reply_id", r.get("reply_id")).put("writer", st.employee(r.getString("from")).get("ename"))
						.put("reg_dt", r.get("reg_dt")).put("content", r.get("content")).put("edit_yn", yn(mine)).put("del_yn", yn(mine))
						.put("attach_cnt", String.valueOf(r.getJSONArray("files").length())).put("FILELIST", files(server, r.getJSONArray("files"))));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P089", req -> {
			JSONObject b = req.json;
			JSONArray replies = post(st, b.getString("m_id")).getJSONArray("replies");
			JSONObject r;
			// a new comment carries reply_id "0"
			if (b.optString("reply_id").matches("0?")) {
				r = new JSONObject().put("reply_id", String.valueOf(nextId(replies, "reply_id"))).put("from", req.user.getString("eid"))
						.put("reg_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("files", new JSONArray());
				replies.put(r);
			} else {
				r = mine(replies, b.getString("reply_id"), req.user.getString("eid"));
			}
			r.put("content", b.getString("content"));
			attach(r.getJSONArray("files"), b, st);
			return new JSONObject();
		});

		// P090 is also the diary's day counts (an ENV body); only the board's reply delete is answered here
		server.register("P090", req -> {
			if (!req.body.startsWith("boardData=")) {
				throw new GwStubServer.Fail("UC9999", "not a board reply");
			}
			JSONArray replies = post(st, req.json.getString("m_id")).getJSONArray("replies");
			JSONObject r = mine(replies, req.json.getString("reply_id"), req.user.getString("eid"));
			for (int i = 0; i < replies.length(); i++) {
				if (replies.get(i) == r) {
					replies.remove(i);
				}
			}
			return new JSONObject().put("send_id", "1");
		});
	}

	/** Adds the files uploaded under attachUid and drops those named in delAttachId. */
	private static void attach(JSONArray files, JSONObject b, State st) throws JSONException {
		for (String id : b.optString("delAttachId").split("\\|")) {
			for (int i = files.length() - 1; i >= 0; i--) {
				if (files.getJSONObject(i).getString("id").equals(id)) {
					files.remove(i);
				}
			}
		}
		NoteServices.Upload u = st.uploads.remove(b.optString("attachUid"));
		for (int i = 0; u != null && i < u.names.length; i++) {
			files.put(new JSONObject().put("id", "F" + System.nanoTime()).put("fname", u.names[i])
					.put("text", new String(u.data(i + 1), StandardCharsets.UTF_8)));
		}
	}

	/** The FILELIST of a post or reply, each file served at a download URL. */
	private static JSONArray files(GwStubServer server, JSONArray files) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < files.length(); i++) {
			JSONObject f = files.getJSONObject(i);
			byte[] data = f.getString("text").getBytes(StandardCharsets.UTF_8);
			if (!f.has("url")) {
				f.put("url", server.putFile(f.getString("fname"), data));
			}
			String name = f.getString("fname");
			list.put(new JSONObject().put("id", f.get("id")).put("fname", name).put("finfo", String.valueOf(data.length))
					.put("fpath", f.get("url")).put("ftype", name.substring(name.lastIndexOf('.') + 1)));
		}
		return list;
	}

	/** A post's row in the list (BoardInfo). */
	private static JSONObject row(State st, JSONObject menu, JSONObject p, String eid) throws JSONException {
		JSONObject writer = st.employee(p.getString("from"));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return new JSONObject().put("m_id", p.get("m_id")).put("menu_id", p.get("menu_id")).put("menu_nm", menu.get("menu_nm"))
				.put("subject", p.get("subject")).put("reg_dt", p.get("reg_dt")).put("user_nm", writer.get("ename"))
				.put("user_dept_nm", st.part(writer.getString("pid")).get("pname")).put("user_job_nm", writer.optString("position"))
				.put("file_yn", yn(p.getJSONArray("files").length() > 0)).put("read_cnt", String.valueOf(p.getJSONArray("read").length()))
				.put("depth", String.valueOf(p.optInt("depth"))).put("read_yn", yn(State.contains(p.getJSONArray("read"), eid)))
				.put("top_yn", yn(top(p))).put("reply_cnt", String.valueOf(p.getJSONArray("replies").length()))
				.put("new_yn", yn(p.getString("reg_dt").startsWith(today))).put("del_yn", yn(p.getString("from").equals(eid)))
				.put("reply_add_yn", p.optString("reply_yn", "Y")).put("answer_add_yn", menu.optString("answer_add_yn", "N"));
	}

	/** The posts of a board below a parent ("" for the top), pinned first, newest first, each followed by its answers. */
	private static List<JSONObject> thread(State st, String parent, String menuId) throws JSONException {
		List<JSONObject> level = new ArrayList<JSONObject>();
		for (int i = 0; i < st.posts.length(); i++) {
			JSONObject p = st.posts.getJSONObject(i);
			if (p.getString("menu_id").equals(menuId) && p.optString("parent").equals(parent)) {
				level.add(p);
			}
		}
		level.sort((a, b) -> parent.isEmpty() && top(a) != top(b) ? (top(a) ? -1 : 1)
				: (parent.isEmpty() ? -1 : 1) * Integer.compare(a.optInt("m_id"), b.optInt("m_id")));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : level) {
			list.add(p);
			list.addAll(thread(st, p.optString("m_id"), menuId));
		}
		return list;
	}

	/** Pinned until its top date (yyyyMMdd) has passed. */
	private static boolean top(JSONObject p) {
		String until = p.optString("top_dt");
		return !until.isEmpty() && until.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) >= 0;
	}

	private static JSONObject menu(State st, String menuId) throws GwStubServer.Fail {
		JSONObject m = State.find(st.boardMenus, "menu_id", menuId);
		if (m == null) {
			throw new GwStubServer.Fail("UC3003", "게시판이 없습니다.");
		}
		return m;
	}

	private static JSONObject post(State st, String mid) throws GwStubServer.Fail {
		JSONObject p = State.find(st.posts, "m_id", mid);
		if (p == null) {
			throw new GwStubServer.Fail("UC3004", "삭제된 게시물입니다.");
		}
		return p;
	}

	/** A reply of the user's own, or Fail. */
	private static JSONObject mine(JSONArray replies, String replyId, String eid) throws GwStubServer.Fail {
		JSONObject r = State.find(replies, "reply_id", replyId);
		if (r == null || !r.optString("from").equals(eid)) {
			throw new GwStubServer.Fail("UC3005", "댓글을 수정하거나 삭제할 수 없습니다.");
		}
		return r;
	}

	/** One past the largest id under the key (ids held as numbers or numeric strings). */
	static int nextId(JSONArray list, String key) {
		int max = 0;
		for (int i = 0; i < list.length(); i++) {
			max = Math.max(max, list.optJSONObject(i).optInt(key));
		}
		return max + 1;
	}


	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}
}
