/*
 * The stand-in groupware server's fax services (not the real server's): P037 box counts, P038 a box's
 * faxes, P039 one fax with its pages as images (read from then on), P043 sender numbers, P040 send.
 * Faxes live in State.faxes: {faxid, owner, box, fax_dt, send_num, receive_num, note, read_yn, pages}.
 */
package gwstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

class FaxServices {

	/** The boxes and their names; "0" (write) is the app's own entry. */
	static final String[][] BOXES = {{"1", "받은 팩스"}, {"2", "보낸 팩스"}, {"3", "휴지통"}, {"4", "예약 팩스"}};

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.register("P037", req -> {
			JSONArray list = new JSONArray();
			for (String[] box : BOXES) {
				list.put(new JSONObject().put("BoxType", box[0]).put("BoxNM", box[1])
						.put("FaxCount", String.valueOf(box(st, req, box[0], "").length())));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P038", req -> {
			JSONArray all = box(st, req, req.param("boxtype"), req.param("text"));
			int size = Integer.parseInt(req.param("page_size"));
			int from = (Integer.parseInt(req.param("page_no")) - 1) * size;
			JSONArray list = new JSONArray();
			for (int i = from; i < Math.min(all.length(), from + size); i++) {
				JSONObject f = all.getJSONObject(i);
				list.put(new JSONObject().put("faxid", f.get("faxid")).put("fax_dt", f.get("fax_dt")).put("send_num", f.get("send_num"))
						.put("receive_num", f.get("receive_num")).put("note", f.get("note")).put("read_yn", f.get("read_yn")));
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P039", req -> {
			JSONObject f = fax(st, req, req.param("faxid"));
			f.put("read_yn", "Y");
			JSONArray pages = new JSONArray();
			for (int i = 1; i <= f.getInt("pages"); i++) {
				pages.put(new JSONObject().put("faxurl", server.putFile("fax-" + f.get("faxid") + "-" + i + ".png", page(i))));
			}
			return new JSONObject().put("faxid", f.get("faxid")).put("fax_dt", f.get("fax_dt")).put("send_num", f.get("send_num"))
					.put("receive_num", f.get("receive_num")).put("note", f.get("note")).put("URL_LIST", pages);
		});

		server.register("P043", req -> {
			JSONArray list = new JSONArray();
			if ("1".equals(req.param("kind"))) {
				// the numbers that sent this user faxes
				JSONArray received = box(st, req, "1", "");
				for (int i = 0; i < received.length(); i++) {
					String num = received.getJSONObject(i).getString("send_num");
					if (!list.toString().contains(num)) {
						list.put(new JSONObject().put("type", "1").put("faxnum", num).put("faxname", num).put("faxinfo", ""));
					}
				}
			} else {
				// the company's numbers, from the employees' profiles
				for (int i = 0; i < st.employees.length(); i++) {
					JSONObject e = st.employees.getJSONObject(i);
					String num = e.getJSONObject("profile").optString("fax");
					if (num.length() >= 7 && !list.toString().contains(num)) {
						list.put(new JSONObject().put("type", "2").put("faxnum", num).put("faxname", e.get("ename")).put("faxinfo", e.optString("position")));
					}
				}
			}
			return new JSONObject().put("LIST", list);
		});

		server.register("P040", req -> {
			JSONObject send = req.json;
			JSONArray to = send.getJSONArray("receivelist");
			String reserve = send.optString("reserve_dt");
			for (int i = 0; i < to.length(); i++) {
				st.faxes.put(new JSONObject().put("faxid", String.valueOf(BoardsServices.nextId(st.faxes, "faxid"))).put("owner", req.user.get("eid"))
						.put("box", reserve.isEmpty() ? "2" : "4")
						.put("fax_dt", reserve.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : reserve)
						.put("send_num", send.getString("send_num")).put("receive_num", to.getJSONObject(i).getString("reciveNum"))
						.put("note", send.getString("subject")).put("read_yn", "Y").put("pages", 1)
						.put("upload", send.optString("Uid")));
			}
			return new JSONObject();
		});
	}

	/** The user's faxes of a box, newest first, whose note or numbers hold the text. */
	static JSONArray box(State st, GwStubServer.Request req, String box, String text) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = st.faxes.length() - 1; i >= 0; i--) {
			JSONObject f = st.faxes.getJSONObject(i);
			if (f.getString("owner").equals(req.user.getString("eid")) && f.getString("box").equals(box)
					&& (f.getString("note") + f.getString("send_num") + f.getString("receive_num")).contains(text)) {
				list.put(f);
			}
		}
		return list;
	}

	static JSONObject fax(State st, GwStubServer.Request req, String faxid) throws Exception {
		for (int i = 0; i < st.faxes.length(); i++) {
			JSONObject f = st.faxes.getJSONObject(i);
			if (f.getString("faxid").equals(faxid) && f.getString("owner").equals(req.user.getString("eid"))) {
				return f;
			}
		}
		throw new GwStubServer.Fail("UC0404", "팩스가 없습니다.");
	}

	/** A page image: a white sheet with a dark band whose width tells the pages apart. */
	static byte[] page(int n) throws Exception {
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 160);
		g.setColor(Color.DARK_GRAY);
		g.fillRect(10, 10, 20 * n, 12);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
