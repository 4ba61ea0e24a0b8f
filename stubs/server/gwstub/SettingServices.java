/*
 * The stand-in groupware server's services of settings, door keys and the document box (not the real server's):
 * P019 change password, P093/P094 door list and open (J-raw request=; the ENV bodies are the diary's),
 * P044 document box counts.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SettingServices {

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.register("P019", req -> {
			JSONObject emp = st.employee(req.param("userid"));
			if (emp == null || !emp.optString("password").equals(req.decoded("oldpasswd"))) {
				throw new GwStubServer.Fail("UC0001", "비밀번호가 일치하지 않습니다.");
			}
			emp.put("password", req.decoded("newpasswd"));
			return new JSONObject();
		});

		server.register("P093", req -> {
			if (!req.body.startsWith("request=")) {
				throw new GwStubServer.Fail("UC9999", "diary add not served yet");
			}
			return new JSONObject().put("LIST", doors(st, req.user.getString("eid")));
		});

		server.register("P094", req -> {
			if (!req.body.startsWith("request=")) {
				throw new GwStubServer.Fail("UC9999", "diary delete not served yet");
			}
			JSONArray doors = doors(st, req.user.getString("eid"));
			boolean known = State.find(doors, "cd_terminal", req.json.optString("mt2Num")) != null;
			if (known) {
				st.data.getJSONArray("doorOpens").put(new JSONObject().put("eid", req.user.getString("eid"))
						.put("cd_terminal", req.json.optString("mt2Num")).put("macAddr", req.json.optString("macAddr")));
			}
			return new JSONObject().put("Result", known ? "1" : "0");
		});

		server.register("P044", req -> {
			JSONArray boxes = st.data.getJSONArray("docboxes");
			JSONArray docs = st.data.getJSONArray("docs");
			JSONArray list = new JSONArray();
			for (int i = 0; i < boxes.length(); i++) {
				JSONObject box = boxes.getJSONObject(i);
				int count = 0;
				for (int j = 0; j < docs.length(); j++) {
					JSONObject d = docs.getJSONObject(j);
					count += d.getString("owner").equals(req.user.getString("eid")) && d.getString("box").equals(box.getString("BoxType"))
							&& !d.optBoolean("read") ? 1 : 0;
				}
				list.put(new JSONObject().put("BoxType", box.get("BoxType")).put("BoxNM", box.get("BoxNM")).put("DocCount", count));
			}
			return new JSONObject().put("LIST", list);
		});
	}

	/** The doors an employee may open (data.json "doors": eid -> [{cd_terminal, nm_terminal, remark}]). */
	static JSONArray doors(State st, String eid) throws JSONException {
		JSONArray list = st.data.getJSONObject("doors").optJSONArray(eid);
		return list == null ? new JSONArray() : list;
	}
}
