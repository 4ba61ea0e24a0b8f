/*
 * The stand-in groupware server's note services (not the real server's): P059 note sync, P004 detail
 * (password of a secure note, marks it read), P005 read receipts, P006 send, P008/P009 delete sent/received,
 * and the attachment upload shared by notes, mail, fax and boards: P032 upload info, P023 multipart parts.
 * A note: {mid, from, to:[eid], text, date, time, read:[eid], readAt:{eid: yyyyMMddHHmmss}, password,
 * files:[{name, text | url, size}], deleted:[eid:type]}.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class NoteServices {

	static final int BLOCKSIZE = 1048576;

	/** An upload session of P032: the announced names and sizes, and the parts received per file. */
	static class Upload {
		String uid;
		String mid;
		String[] names;
		long[] sizes;
		Map<Integer, ByteArrayOutputStream> files = new HashMap<Integer, ByteArrayOutputStream>();
		Map<Integer, Integer> lastPart = new HashMap<Integer, Integer>();

		/** The bytes received for a file (1-based, as P023's filenum). */
		byte[] data(int file) {
			return files.containsKey(file) ? files.get(file).toByteArray() : new byte[0];
		}
	}

	static void register(final GwStubServer server) {
		final State st = server.state;
		final Map<String, Upload> uploads = st.uploads;

		server.register("P059", req -> {
			String eid = req.user.getString("eid");
			long rx = LoginServices.number(req.param("recieveMsgid"));
			long tx = LoginServices.number(req.param("sendMsgid"));
			JSONArray list = new JSONArray();
			long rxLast = rx;
			long txLast = tx;
			for (int i = 0; i < st.notes.length(); i++) {
				JSONObject n = st.notes.getJSONObject(i);
				long mid = n.getLong("mid");
				JSONArray deleted = n.optJSONArray("deleted");
				if (State.contains(n.getJSONArray("to"), eid) && mid > rx && !State.contains(deleted, eid + ":0")) {
					list.put(noteRow(st, n, "0", eid));
					rxLast = Math.max(rxLast, mid);
				}
				if (n.getString("from").equals(eid) && mid > tx && !State.contains(deleted, eid + ":1")) {
					list.put(noteRow(st, n, "1", eid));
					txLast = Math.max(txLast, mid);
				}
			}
			int reportCount = 0;
			int refCount = 0;
			for (int i = 0; i < st.reports.length(); i++) {
				JSONObject r = st.reports.getJSONObject(i);
				if (!State.contains(r.optJSONArray("read"), eid) && !"1".equals(r.optString("sts"))) {
					reportCount += State.contains(r.optJSONArray("to"), eid) ? 1 : 0;
					refCount += State.contains(r.optJSONArray("ref"), eid) ? 1 : 0;
				}
			}
			return new JSONObject().put("recivelastmid", rxLast).put("sendlastmid", txLast).put("report_count", reportCount)
					.put("report_refcount", refCount).put("mail_count", LoginServices.unreadMails(st, eid)).put("LIST", list);
		});

		server.register("P004", req -> {
			String eid = req.user.getString("eid");
			JSONObject n = note(st, req.param("msgid"), eid);
			if (n.has("password") && !n.getString("password").equals(req.decoded("password"))) {
				throw new GwStubServer.Fail("UC4001", "비밀번호가 일치하지 않습니다.");
			}
			if (State.contains(n.getJSONArray("to"), eid) && !State.contains(n.optJSONArray("read"), eid)) {
				if (!n.has("read")) {
					n.put("read", new JSONArray());
				}
				n.getJSONArray("read").put(eid);
				if (!n.has("readAt")) {
					n.put("readAt", new JSONObject());
				}
				n.getJSONObject("readAt").put(eid, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			}
			JSONObject from = st.employee(n.getString("from"));
			JSONObject to = st.employee(n.getJSONArray("to").getString(0));
			JSONArray files = new JSONArray();
			JSONArray list = n.optJSONArray("files");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject f = list.getJSONObject(i);
				if (!f.has("url")) {
					byte[] data = f.getString("text").getBytes(StandardCharsets.UTF_8);
					f.put("size", data.length).put("url", server.putFile(f.getString("name"), data));
				}
				String name = f.getString("name");
				files.put(new JSONObject().put("finfo", String.valueOf(f.getLong("size"))).put("fname", name)
						.put("fpath", f.getString("url")).put("ftype", name.substring(name.lastIndexOf('.') + 1))
						.put("id", String.valueOf(i + 1)));
			}
			return new JSONObject().put("sendercoid", from.get("cid")).put("senderdeptid", from.get("pid"))
					.put("receivercoid", to.get("cid")).put("receiverdeptid", to.get("pid")).put("mtext", n.getString("text"))
					.put("fmid", n.optString("mid")).put("fdid", n.optString("mid")).put("FILELIST", files);
		});

		server.register("P005", req -> {
			JSONObject n = note(st, req.param("msgid"), req.user.getString("eid"));
			JSONArray list = new JSONArray();
			JSONArray to = n.getJSONArray("to");
			for (int i = 0; i < to.length(); i++) {
				JSONObject e = st.employee(to.getString(i));
				boolean read = State.contains(n.optJSONArray("read"), to.getString(i));
				String at = n.optJSONObject("readAt") == null ? "" : n.getJSONObject("readAt").optString(to.getString(i));
				list.put(new JSONObject().put("rec_userid", e.get("eid")).put("rec_usernm", e.get("ename"))
						.put("rec_yn", read ? "Y" : "N").put("rec_date", at.length() < 14 ? "" : at.substring(0, 8))
						.put("rec_time", at.length() < 14 ? "" : at.substring(8)));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P032", req -> {
			JSONObject info = new JSONObject(req.decoded("SendFileInfo"));
			Upload u = new Upload();
			u.uid = "U" + (uploads.size() + 1);
			u.mid = String.valueOf(900 + uploads.size() + 1);
			u.names = info.getString("sFileNMs").split("\\?");
			String[] sizes = info.getString("sFileSZs").split("\\?");
			u.sizes = new long[sizes.length];
			for (int i = 0; i < sizes.length; i++) {
				u.sizes[i] = Long.parseLong(sizes[i]);
			}
			uploads.put(u.uid, u);
			uploads.put(u.mid, u);
			return new JSONObject().put("uid", u.uid).put("mid", u.mid).put("did", u.mid).put("blocksize", String.valueOf(BLOCKSIZE));
		});

		server.register("P023", req -> {
			Map<String, byte[]> parts = multipart(req);
			Upload u = uploads.get(new String(parts.get("uid"), StandardCharsets.UTF_8));
			int file = Integer.parseInt(new String(parts.get("filenum"), StandardCharsets.UTF_8));
			int part = Integer.parseInt(new String(parts.get("partnum"), StandardCharsets.UTF_8));
			Integer last = u == null ? null : u.lastPart.get(file);
			if (u == null || file > u.names.length || part != (last == null ? 1 : last + 1)) {
				throw new GwStubServer.Fail("UC2301", "업로드 순서가 맞지 않습니다.");
			}
			u.lastPart.put(file, part);
			if (!u.files.containsKey(file)) {
				u.files.put(file, new ByteArrayOutputStream());
			}
			u.files.get(file).write(parts.get("userfile"));
			return new JSONObject();
		});

		server.register("P006", req -> {
			JSONObject send = new JSONObject(req.decoded("SendNote"));
			String eid = req.user.getString("eid");
			JSONArray to = new JSONArray();
			for (String s : send.getString("subscriberid").split(",")) {
				String[] v = s.split("\\|", -1);
				for (int i = 0; v.length == 4 && i < st.employees.length(); i++) {
					JSONObject e = st.employees.getJSONObject(i);
					boolean hit = "U".equals(v[0]) ? e.getString("eid").equals(v[3]) : e.getString("pid").equals(v[2]);
					if (hit && !State.contains(to, e.getString("eid"))) {
						to.put(e.getString("eid"));
					}
				}
			}
			if (to.length() == 0) {
				throw new GwStubServer.Fail("UC0601", "받는 사람이 없습니다.");
			}
			long mid = 0;
			for (int i = 0; i < st.notes.length(); i++) {
				mid = Math.max(mid, st.notes.getJSONObject(i).getLong("mid"));
			}
			Date now = new Date();
			JSONObject n = new JSONObject().put("mid", mid + 1).put("from", eid).put("to", to).put("text", send.getString("text"))
					.put("date", new SimpleDateFormat("yyyyMMdd").format(now)).put("time", new SimpleDateFormat("HHmmss").format(now));
			Upload u = uploads.get(send.optString("Mid"));
			if (u != null) {
				JSONArray files = new JSONArray();
				for (int i = 0; i < u.names.length; i++) {
					byte[] data = u.data(i + 1);
					if (data.length != u.sizes[i]) {
						throw new GwStubServer.Fail("UC0602", "첨부파일 업로드가 끝나지 않았습니다.");
					}
					files.put(new JSONObject().put("name", u.names[i]).put("size", data.length)
							.put("url", server.putFile(u.names[i], data)));
				}
				n.put("files", files);
			}
			st.notes.put(n);
			return new JSONObject().put("mid", String.valueOf(mid + 1));
		});

		server.register("P008", req -> {
			String eid = req.user.getString("eid");
			JSONObject n = note(st, req.param("msgid"), eid);
			n.put("deleted", (n.has("deleted") ? n.getJSONArray("deleted") : new JSONArray()).put(eid + ":1"));
			return new JSONObject();
		});

		server.register("P009", req -> {
			String eid = req.user.getString("eid");
			JSONObject n = note(st, req.param("msgid"), eid);
			n.put("deleted", (n.has("deleted") ? n.getJSONArray("deleted") : new JSONArray()).put(eid + ":0"));
			return new JSONObject();
		});
	}

	/** The note of a mid that eid sent or received, or Fail. */
	static JSONObject note(State st, String mid, String eid) throws JSONException, GwStubServer.Fail {
		for (int i = 0; i < st.notes.length(); i++) {
			JSONObject n = st.notes.getJSONObject(i);
			if (String.valueOf(n.getLong("mid")).equals(mid)
					&& (n.getString("from").equals(eid) || State.contains(n.getJSONArray("to"), eid))) {
				return n;
			}
		}
		throw new GwStubServer.Fail("UC4004", "쪽지가 없습니다.");
	}

	/** The fields of a multipart/form-data body, by name. */
	static Map<String, byte[]> multipart(GwStubServer.Request req) {
		String type = req.headers.get("Content-type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps each byte as one char
		String body = new String(req.raw, StandardCharsets.ISO_8859_1);
		Map<String, byte[]> fields = new HashMap<String, byte[]>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, part.length() - 2);
			fields.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return fields;
	}

	/** A P059 row of a note, as received ("0") or sent ("1") by eid. */
	static JSONObject noteRow(State st, JSONObject n, String type, String eid) throws JSONException {
		JSONObject from = st.employee(n.getString("from"));
		JSONArray to = n.getJSONArray("to");
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		StringBuilder comps = new StringBuilder();
		StringBuilder depts = new StringBuilder();
		for (int i = 0; i < to.length(); i++) {
			JSONObject e = st.employee(to.getString(i));
			String sep = i == 0 ? "" : "|";
			ids.append(sep).append(e.get("eid"));
			names.append(sep).append(e.get("ename"));
			comps.append(sep).append(e.get("cid"));
			depts.append(sep).append(e.get("pid"));
		}
		boolean read = "1".equals(type) || State.contains(n.optJSONArray("read"), eid);
		String mid = String.valueOf(n.getLong("mid"));
		boolean files = n.optJSONArray("files") != null;
		return new JSONObject().put("mid", n.getLong("mid")).put("type", type).put("sdate", n.getString("date"))
				.put("stime", n.getString("time")).put("senderid", from.get("eid")).put("person", from.get("ename"))
				.put("personcoid", from.get("cid")).put("persondeptid", from.get("pid")).put("subscriberid", ids.toString())
				.put("subscriber", names.toString()).put("subscribercoid", comps.toString())
				.put("subscriberdeptid", depts.toString()).put("num", String.valueOf(to.length()))
				.put("mtext", n.has("password") ? "" : n.getString("text")).put("fileYn", files ? "Y" : "N")
				.put("recYn", "1").put("secu_Yn", n.has("password") ? "Y" : "N").put("fmid", files ? mid : "0")
				.put("fdid", files ? mid : "0").put("fuid", "0").put("readYn", read ? "1" : "0").put("revDetail", "")
				.put("flag", "").put("docLinkYn", "N");
	}
}
