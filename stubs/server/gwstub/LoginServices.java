/*
 * The stand-in groupware server's start-up services (not the real server's): GetProtocolCheck, P065 login,
 * P084 push id, P036 organization file, P015 my groups, P002 main counters (the P059 note sync that the
 * login and Home's note receiver run is in NoteServices); the login names the hybrid content zip while
 * there is content, and the company logo where the company has one.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class LoginServices {

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.register("GetProtocolCheck", req -> {
			JSONArray functions = new JSONArray();
			for (String key : st.functions.keySet()) {
				functions.put(new JSONObject().put("FUNCTION_CD", key).put("ENABLE_YN", st.functions.get(key)));
			}
			return new JSONObject().put("CHECK_YN", "Y").put("PROTOCOL", server.protocolMap())
					.put("FUNCTION", functions).put("app", st.data.getJSONObject("app"));
		});

		server.register("P065", req -> {
			JSONObject emp = st.employee(req.decoded("userid"));
			if (emp == null || !st.gwid(emp).equals(req.decoded("mobileGwid"))
					|| !emp.optString("password").equals(req.decoded("passwd"))) {
				throw new GwStubServer.Fail("UC0001", "아이디 또는 비밀번호가 일치하지 않습니다.");
			}
			String eid = emp.getString("eid");
			String token = UUID.randomUUID().toString();
			st.sessions.put(token, emp);
			if (!req.decoded("Phone_RegID").isEmpty()) {
				st.pushIds.put(eid, req.decoded("Phone_RegID"));
			}
			JSONObject comp = st.company(emp.getString("cid"));
			JSONArray companies = new JSONArray().put(new JSONObject().put("CompanyID", comp.getString("cid"))
					.put("CompanyNM", comp.getString("cname")).put("DeptID", emp.getString("pid")));
			for (int i = 0; emp.optJSONArray("concurrent") != null && i < emp.getJSONArray("concurrent").length(); i++) {
				JSONObject post = emp.getJSONArray("concurrent").getJSONObject(i);
				companies.put(new JSONObject().put("CompanyID", post.get("cid")).put("CompanyNM", st.company(post.getString("cid")).get("cname"))
						.put("DeptID", post.get("pid")));
			}
			JSONObject pushYn = PushServices.pushYn(st, eid);
			JSONObject answer = st.mailServer == null ? new JSONObject() : new JSONObject(st.mailServer.toString());
			return answer.put("TOKEN", token).put("userid", eid).put("grpid", st.gwid(emp))
					.put("LoginCompanyID", comp.getString("cid")).put("LoginDeptID", emp.getString("pid"))
					.put("NM_COM", comp.getString("cname")).put("NM_POSITION", emp.optString("position"))
					.put("MEM_NM", emp.getString("ename")).put("COMPANY", companies)
					.put("phone_reg", st.pushIds.containsKey(eid) ? st.pushIds.get(eid) : "")
					.put("UPORGANIZTION_YN", st.orgStamp.equals(req.decoded("lastorderdt")) ? "0" : "1")
					.put("UPNOTE_YN", notesAfter(st, eid, Long.parseLong("0" + req.decoded("Msgid").replaceAll("\\D", ""))) ? "1" : "0")
					.put("UPDOC_YN", "0").put("contentVersion", content(server, st)).put("logoData", logos(server, comp, eid))
					.put("pushYnData", pushYn).put("MT2_Auth", emp.optInt("mt2Auth")).put("BaseData", st.contentVersion == null ? ""
							: new JSONObject().put("userId", eid).put("userName", emp.getString("ename")).put("companyId", comp.getString("cid")).toString()).put("EA_YN", "Y")
					.put("is_Push", pushYn.toString().contains("\"1\"")).put("emailid", eid).put("Email_Address", emp.getJSONObject("profile").optString("email"));
		});

		server.register("P084", req -> {
			st.pushIds.put(req.user.getString("eid"), req.param("Phone_RegID"));
			return new JSONObject().put("phone_reg", req.param("Phone_RegID"));
		});

		server.register("P036", req -> {
			JSONObject result = new JSONObject().put("LAST_DT", st.orgStamp).put("comp", new JSONArray())
					.put("part", new JSONArray()).put("employee", new JSONArray()).put("profile", new JSONArray());
			for (int i = 0; i < st.companies.length(); i++) {
				JSONObject c = st.companies.getJSONObject(i);
				result.getJSONArray("comp").put(new JSONObject().put("cid", c.get("cid")).put("cname", c.get("cname")));
			}
			for (int i = 0; i < st.parts.length(); i++) {
				JSONObject p = st.parts.getJSONObject(i);
				String pid = p.getString("pid");
				int members = 0;
				for (int j = 0; j < st.employees.length(); j++) {
					members += pid.equals(st.employees.getJSONObject(j).getString("pid")) ? 1 : 0;
				}
				result.getJSONArray("part").put(new JSONObject().put("cid", p.get("cid")).put("pid", pid)
						.put("parent", p.getString("parent")).put("pname", p.get("pname")).put("member", members)
						.put("ptype", p.getInt("ptype")).put("path", path(st, pid, "pid")).put("path_nm", path(st, pid, "pname")));
			}
			for (int i = 0; i < st.employees.length(); i++) {
				JSONObject e = st.employees.getJSONObject(i);
				String pid = e.getString("pid");
				result.getJSONArray("employee").put(new JSONObject().put("ekey", e.get("eid") + "|" + pid)
						.put("eid", e.get("eid")).put("cid", e.get("cid")).put("pid", pid)
						.put("pname", st.part(pid).get("pname")).put("tname", st.part(pid).get("pname"))
						.put("ename", e.get("ename")).put("position", e.optString("position")).put("duty", e.optString("duty"))
						.put("path", path(st, pid, "pid")).put("path_nm", path(st, pid, "pname")).put("bmark", "0"));
				JSONObject profile = new JSONObject(e.getJSONObject("profile").toString()).put("eid", e.get("eid"));
				result.getJSONArray("profile").put(profile);
			}
			JSONObject file = new JSONObject().put("resultCode", "0").put("resultMessage", "").put("result", result);
			return new JSONObject().put("File_Path", server.putFile("organization.gz", gzip(file.toString())));
		});

		server.register("P015", req -> {
			JSONArray groups = new JSONArray();
			JSONArray members = new JSONArray();
			JSONArray mine = st.data.optJSONObject("mygroups") == null ? null
					: st.data.getJSONObject("mygroups").optJSONArray(req.user.getString("eid"));
			for (int i = 0; mine != null && i < mine.length(); i++) {
				JSONObject g = mine.getJSONObject(i);
				groups.put(new JSONObject().put("gid", g.get("gid")).put("gname", g.get("gname")));
				JSONArray ids = g.getJSONArray("members");
				for (int j = 0; j < ids.length(); j++) {
					JSONObject e = st.employee(ids.getString(j));
					members.put(new JSONObject().put("cid", e.get("cid")).put("pid", e.get("pid")).put("eid", e.get("eid"))
							.put("ename", e.get("ename")).put("gid", g.get("gid")).put("position", e.optString("position")));
				}
			}
			return new JSONObject().put("sqnum", String.valueOf(st.sqnum)).put("mygroup", groups).put("member", members);
		});

		server.register("P002", req -> {
			String eid = req.user.getString("eid");
			return new JSONObject().put("NOTE_CNT", unread(st.notes, eid, "to")).put("APPROVAL_CNT", 0)
					.put("MAIL_CNT", unreadMails(st, eid));
		});
	}

	/** The hybrid content the login names: one zip made from stubs/server/hybrid, while the stand-in has a content version. */
	static JSONArray content(GwStubServer server, State st) throws JSONException, IOException {
		JSONArray list = new JSONArray();
		if (st.contentVersion == null) {
			return list;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out); DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/hybrid"))) {
			for (Path f : files) {
				zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return list.put(new JSONObject().put("contentType", "html").put("version", st.contentVersion).put("path", "hybrid")
				.put("contentUrl", server.putFile("hybrid.zip", out.toByteArray())));
	}

	/** The company's logo for each display type, while the company has one ("logo": its version); a small PNG made here. */
	static JSONArray logos(GwStubServer server, JSONObject comp, String eid) throws JSONException, IOException {
		JSONArray list = new JSONArray();
		if (!comp.has("logo")) {
			return list;
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		String url = server.putFile(comp.getString("cid") + ".png", png.toByteArray());
		for (String type : new String[] {"hdpi", "xhdpi"}) {
			list.put(new JSONObject().put("SKT_ID", comp.getString("gwid")).put("USER_ID", eid).put("display_type", type)
					.put("url", url).put("version", comp.getString("logo")));
		}
		return list;
	}

	static boolean notesAfter(State st, String eid, long mid) throws JSONException {
		for (int i = 0; i < st.notes.length(); i++) {
			JSONObject n = st.notes.getJSONObject(i);
			if (n.getLong("mid") > mid && (State.contains(n.getJSONArray("to"), eid) || n.getString("from").equals(eid))) {
				return true;
			}
		}
		return false;
	}

	static int unread(JSONArray list, String eid, String key) {
		int count = 0;
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (State.contains(o.optJSONArray(key), eid) && !State.contains(o.optJSONArray("read"), eid)) {
				count++;
			}
		}
		return count;
	}

	static int unreadMails(State st, String eid) {
		int count = 0;
		for (int i = 0; i < st.mails.length(); i++) {
			JSONObject m = st.mails.optJSONObject(i);
			count += eid.equals(m.optString("owner")) && !m.optBoolean("read") ? 1 : 0;
		}
		return count;
	}

	/** The path of a department from the root, as the app reads it: ids |-joined ending with "|", names "-"-joined. */
	static String path(State st, String pid, String key) {
		String sep = key.equals("pid") ? "|" : "-";
		String path = "";
		for (JSONObject p = st.part(pid); p != null; p = st.part(p.optString("parent"))) {
			path = p.optString(key) + sep + path;
		}
		return sep.equals("|") || path.isEmpty() ? path : path.substring(0, path.length() - 1);
	}

	static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
