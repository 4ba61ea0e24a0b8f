/*
 * The stand-in groupware server's web mail services (not the real server's): P077 boxes, P078 list and search,
 * P079 content, P083 read flags, P082 move, P080 delete, P085/P081 send (the attachments come from NoteServices' upload)
 * that a mail with attachments goes through. Mails live in State.mails, one copy per owner and box.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MailServices {

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.register("P077", req -> {
			String eid = req.user.getString("eid");
			JSONArray boxes = st.data.getJSONArray("mailboxes");
			JSONArray list = new JSONArray();
			for (int i = 0; i < boxes.length(); i++) {
				JSONObject b = boxes.getJSONObject(i);
				int unread = 0;
				int total = 0;
				for (JSONObject m : mails(st, eid, b.getString("code"))) {
					total++;
					unread += m.optBoolean("read") ? 0 : 1;
				}
				list.put(new JSONObject().put("BoxName", b.get("name")).put("BoxCode", b.get("code")).put("Depth", "0")
						.put("NewCnt", unread + "/" + total).put("ParBoxCode", "").put("BoxType", ""));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P078", req -> {
			String eid = req.user.getString("eid");
			long after = LoginServices.number(req.param("seq"));
			int size = (int) LoginServices.number(req.param("pageSize"));
			String option = req.param("option");
			String word = req.decoded("keyword");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject m : mails(st, eid, req.decoded("boxCode"))) {
				long id = m.getLong("id");
				if ((after == 0 || id < after) && (!"1".equals(req.param("unRead")) || !m.optBoolean("read"))
						&& matches(m, option, word)) {
					found.add(m);
				}
			}
			found.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
			JSONArray list = new JSONArray();
			for (int i = 0; i < found.size() && i < size; i++) {
				JSONObject m = found.get(i);
				list.put(new JSONObject().put("Mb_code", m.get("box")).put("Seq", m.getString("id"))
						.put("Mail_key", m.getString("id")).put("Idx", m.getString("id")).put("From", m.optString("from"))
						.put("To", m.optString("to")).put("Subject", m.optString("subject"))
						.put("Size", String.valueOf(m.optString("text").length())).put("Check", String.valueOf(m.optBoolean("read")))
						.put("Attach", String.valueOf(m.optJSONArray("files") != null)).put("Send_date", m.optString("date"))
						.put("Reg_date", m.optString("date")));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P079", req -> {
			JSONObject m = mail(st, req.user.getString("eid"), req.param("seq"));
			if (m == null) {
				throw new GwStubServer.Fail("UC7901", "메일이 없습니다.");
			}
			m.put("read", true);
			JSONArray files = new JSONArray();
			JSONArray own = m.optJSONArray("files");
			for (int i = 0; own != null && i < own.length(); i++) {
				JSONObject f = own.getJSONObject(i);
				String name = f.getString("name");
				byte[] data = f.optString("data").getBytes(StandardCharsets.UTF_8);
				files.put(new JSONObject().put("fname", name).put("fpath", server.putFile(name, data))
						.put("ftype", name.substring(name.lastIndexOf('.') + 1)).put("finfo", String.valueOf(data.length)));
			}
			return new JSONObject().put("BoxCode", m.get("box")).put("MailId", m.getString("id")).put("Cc", m.optString("cc"))
					.put("Bcc", "").put("SendDate", m.optString("date")).put("Subject", m.optString("subject"))
					.put("Contents", "<html><body>" + m.optString("text") + "</body></html>")
					.put("Size", String.valueOf(m.optString("text").length())).put("Check", "true")
					.put("RegDate", m.optString("date")).put("AttachMid", "0").put("AttachDid", "0").put("FILELIST", files);
		});

		server.register("P083", req -> {
			for (String seq : req.decoded("seqList").split("\\|")) {
				JSONObject m = mail(st, req.user.getString("eid"), seq);
				if (m != null) {
					m.put("read", "1".equals(req.decoded("status")));
				}
			}
			return new JSONObject().put("send_id", "1");
		});

		server.register("P082", req -> {
			for (JSONObject m : selected(st, req)) {
				m.put("box", req.decoded("newBoxCode"));
			}
			return new JSONObject().put("send_id", "1");
		});

		server.register("P080", req -> {
			for (JSONObject m : selected(st, req)) {
				if ("1".equals(req.param("delMode"))) {
					st.mails.remove(index(st.mails, m));
				} else {
					m.put("box", "2");
				}
			}
			return new JSONObject().put("send_id", "1");
		});

		GwStubServer.Service send = req -> {
			JSONObject mail = "P085".equals(req.code) ? new JSONObject(req.decoded("SendMail")) : fields(req);
			String eid = req.user.getString("eid");
			String from = req.user.getJSONObject("profile").optString("email");
			JSONArray files = files(st, st.uploads.get(mail.optString("attachUid")), mail.optString("mail_key"), eid);
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			// the sender's copy in the sent box, then one in the inbox of each receiver in the directory
			List<String> owners = new ArrayList<String>();
			owners.add(eid);
			for (String address : (mail.optString("mail_to") + "," + mail.optString("mail_cc")).split(",")) {
				JSONObject to = byEmail(st, address.trim());
				if (to != null && !owners.subList(1, owners.size()).contains(to.getString("eid"))) {
					owners.add(to.getString("eid"));
				}
			}
			for (int i = 0; i < owners.size(); i++) {
				JSONObject m = new JSONObject().put("id", String.valueOf(nextId(st))).put("owner", owners.get(i))
						.put("box", i == 0 ? "1" : "0").put("from", from).put("to", mail.optString("mail_to"))
						.put("cc", mail.optString("mail_cc")).put("subject", mail.optString("mail_subject"))
						.put("text", mail.optString("mail_contents")).put("date", date).put("read", i == 0);
				if (files.length() > 0) {
					m.put("files", files);
				}
				st.mails.put(m);
			}
			return new JSONObject().put("send_id", "1");
		};
		server.register("P085", send);
		server.register("P081", send);
	}

	/** The mails of an owner in a box. */
	static List<JSONObject> mails(State st, String eid, String box) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < st.mails.length(); i++) {
			JSONObject m = st.mails.optJSONObject(i);
			if (eid.equals(m.optString("owner")) && box.equals(m.optString("box"))) {
				list.add(m);
			}
		}
		return list;
	}

	static JSONObject mail(State st, String eid, String id) {
		for (int i = 0; i < st.mails.length(); i++) {
			JSONObject m = st.mails.optJSONObject(i);
			if (eid.equals(m.optString("owner")) && id.equals(m.optString("id"))) {
				return m;
			}
		}
		return null;
	}

	/** The owner's mails named by sIdxList (seq|idx,...) in the box the request names. */
	static List<JSONObject> selected(State st, GwStubServer.Request req) {
		String box = req.params.containsKey("boxCode") ? req.decoded("boxCode") : req.decoded("oldBoxCode");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String pair : req.param("sIdxList").split(",")) {
			JSONObject m = mail(st, req.user.optString("eid"), pair.split("\\|")[0]);
			if (m != null && box.equals(m.optString("box"))) {
				list.add(m);
			}
		}
		return list;
	}

	/** P078 option: 0 subject, 1 content, 2 sender, 3 subject or sender, 4 subject or content, 5 receiver, 6 subject or receiver. */
	static boolean matches(JSONObject m, String option, String word) {
		if (word.isEmpty()) {
			return true;
		}
		String subject = m.optString("subject");
		String text = m.optString("text");
		String from = m.optString("from");
		String to = m.optString("to");
		switch (option) {
		case "0": return subject.contains(word);
		case "1": return text.contains(word);
		case "2": return from.contains(word);
		case "3": return subject.contains(word) || from.contains(word);
		case "5": return to.contains(word);
		case "6": return subject.contains(word) || to.contains(word);
		default: return subject.contains(word) || text.contains(word);
		}
	}

	/** The attachments of a sent mail: the uploaded files, else those of the forwarded mail (mail_key). */
	static JSONArray files(State st, NoteServices.Upload upload, String key, String eid) throws JSONException {
		JSONArray files = new JSONArray();
		if (upload != null) {
			for (int i = 0; i < upload.names.length; i++) {
				files.put(new JSONObject().put("name", upload.names[i])
						.put("data", new String(upload.data(i + 1), StandardCharsets.UTF_8)));
			}
		} else if (!key.isEmpty() && mail(st, eid, key) != null && mail(st, eid, key).optJSONArray("files") != null) {
			files = mail(st, eid, key).getJSONArray("files");
		}
		return files;
	}

	/** P081's top-level fields, decoded. */
	static JSONObject fields(GwStubServer.Request req) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : req.params.keySet()) {
			o.put(k, req.decoded(k));
		}
		return o;
	}

	static JSONObject byEmail(State st, String address) {
		Matcher angle = Pattern.compile("<(.*)>").matcher(address);
		String email = angle.find() ? angle.group(1) : address;
		for (int i = 0; i < st.employees.length(); i++) {
			JSONObject e = st.employees.optJSONObject(i);
			if (email.equalsIgnoreCase(e.optJSONObject("profile").optString("email"))) {
				return e;
			}
		}
		return null;
	}

	static long nextId(State st) {
		long max = 0;
		for (int i = 0; i < st.mails.length(); i++) {
			max = Math.max(max, st.mails.optJSONObject(i).optLong("id"));
		}
		return max + 1;
	}

	static int index(JSONArray list, JSONObject o) {
		for (int i = 0; i < list.length(); i++) {
			if (list.opt(i) == o) {
				return i;
			}
		}
		return -1;
	}

}
