/*
 * The stand-in groupware server's organization services (not the real server's): P016, an employee's photo,
 * fetched by its URL with the company code and the employee id and answered as raw PNG bytes drawn from
 * the employee's data. (P036 and P015, the chart file and my groups, are in LoginServices.)
 */
package gwstub;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class OrganizeServices {

	static void register(final GwStubServer server) {
		final State st = server.state;

		server.registerRaw("P016", req -> {
			JSONObject emp = st.employee(req.decoded("user_id"));
			if (emp == null || !st.gwid(emp).equals(req.decoded("mobileGwid"))) {
				return null;
			}
			// a 24x32 picture in a colour of the employee's own, darker in the lower half
			BufferedImage image = new BufferedImage(24, 32, BufferedImage.TYPE_INT_RGB);
			Color color = new Color(emp.getString("eid").hashCode() & 0xffffff);
			for (int y = 0; y < 32; y++) {
				for (int x = 0; x < 24; x++) {
					image.setRGB(x, y, (y < 16 ? color : color.darker()).getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		});
	}
}
