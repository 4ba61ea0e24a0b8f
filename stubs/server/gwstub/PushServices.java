/*
 * The stand-in groupware server's push settings (not the real server's): P096 turns a kind of push on or
 * off for the user; the next login's pushYnData and is_Push tell it back.
 */
package gwstub;

import org.json.JSONObject;

class PushServices {

	/** The kinds of push, as P096's funcCd and the login's pushYnData name them. */
	static final String[] KINDS = {"mail", "note", "approval", "report", "notice", "free"};

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.register("P096", req -> {
			JSONObject yn = pushYn(st, req.user.getString("eid"));
			String kind = req.json.getString("funcCd");
			for (String k : KINDS) {
				if (kind.equals("all") || kind.equals(k)) {
					yn.put(k, req.json.getString("pushyn"));
				}
			}
			return new JSONObject();
		});
	}

	/** The user's push switches, all on until P096 changes them. */
	static JSONObject pushYn(State st, String eid) throws org.json.JSONException {
		if (!st.pushYn.containsKey(eid)) {
			JSONObject yn = new JSONObject();
			for (String k : KINDS) {
				yn.put(k, "1");
			}
			st.pushYn.put(eid, yn);
		}
		return st.pushYn.get(eid);
	}
}
