package com.ixriren.android.common.util;

import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds requests for the AJAX search endpoints and returns each entry of responseData.results as
 * a raw JSONObject, except local(), which maps them to Address objects.
 */
public class GoogleSearcher {
	private static final String LOG_ID = "GoogleSearcher";

	public enum SafeSearch {
		ACTIVE("active"), MODERATE("moderate"), OFF("off");
		private final String value;

		SafeSearch(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum Type {
		WEB("/ajax/services/search/web"), LOCAL("/ajax/services/search/local"), VIDEO("/ajax/services/search/video"), BLOGS(
				"/ajax/services/search/blogs"), NEWS("/ajax/services/search/news"), BOOKS(
				"/ajax/services/search/books"), IMAGES("/ajax/services/search/images"), PATENT(
				"/ajax/services/search/patent");

		private final String path;

		Type(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	private final Locale locale;
	private final String referer;
	private final Uri baseUri;

	public GoogleSearcher(String apiKey, String referer) {
		this(apiKey, referer, null);
	}

	public GoogleSearcher(String apiKey, String referer, Locale locale) {
		this.referer = referer;
		// A null locale falls back to English. The same locale sets the "hl" parameter and is
		// passed to every Address built by toAddresses().
		if (null == locale) {
			locale = Locale.ENGLISH;
		}
		this.locale = locale;

		// baseUri holds only the parameters every request shares (v, key, rsz, hl). search() works
		// on a copy from buildUpon(), so per-call parameters never leak into later requests.
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").authority("ajax.googleapis.com");
		builder.appendQueryParameter("v", "1.0");
		builder.appendQueryParameter("key", apiKey);
		builder.appendQueryParameter("rsz", "small");
		builder.appendQueryParameter("hl", locale.toString());

		baseUri = builder.build();
	}

	/**
	 * Obtains a list of addresses for the given location.
	 * 
	 * @param locationName
	 *            the location for which to search, e.g., "375 Main St, New York".
	 * @return a list of addresses containing locality, admin area, and country name.
	 */
	public List<Address> local(String locationName, Location centerAt) throws IOException, JSONException {
		return local(locationName, centerAt, null, null);
	}

	/**
	 * Obtains a list of addresses for the given location.
	 * 
	 * @param locationName
	 *            the location for which to search, e.g., "375 Main St, New York".
	 * @param tlAt
	 *            top left of viewport
	 * @param brAt
	 *            bottom right of viewport
	 * @return a list of addresses containing locality, admin area, and country name.
	 */
	public List<Address> local(String locationName, Location centerAt, Location tlAt, Location brAt)
			throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mrt", "localonly");
		params.put("q", locationName);
		// sll is sent only with a center. sspn needs both corners, and a single corner is ignored.
		if (null != centerAt) {
			params.put("sll", sllValue(centerAt));
		}
		if (null != tlAt && null != brAt) {
			params.put("sspn", sspnValue(tlAt, brAt));
		}
		return toAddresses(search(Type.LOCAL, params));
	}

	private List<Address> toAddresses(List<JSONObject> results) {
		List<Address> addresses = new ArrayList<Address>();

		// A result missing any of lat, lng, addressLines, city, region, country or
		// titleNoFormatting is logged and dropped while the others are kept, so the list can be
		// shorter than the results, or empty.
		for (JSONObject v : results) {
			try {
				Address geocoderResult = new Address(locale);

				geocoderResult.setLatitude(v.getDouble("lat"));
				geocoderResult.setLongitude(v.getDouble("lng"));

				JSONArray addressLines = v.getJSONArray("addressLines");
				// Address lines keep the index they have in the JSON array.
				for (int i = 0; i < addressLines.length(); i++) {
					geocoderResult.setAddressLine(i, addressLines.getString(i));
				}

				geocoderResult.setLocality(v.getString("city"));
				geocoderResult.setAdminArea(v.getString("region"));
				geocoderResult.setCountryName(v.getString("country"));
				geocoderResult.setFeatureName(v.getString("titleNoFormatting"));

				addresses.add(geocoderResult);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(LOG_ID, "failure reading JSON" + e);
			}
		}
		return addresses;
	}

	/**
	 * Obtains a list of web results for the given search string.
	 * 
	 * @param query
	 *            the search query
	 * @return a list of web results
	 */
	public List<JSONObject> web(String query) throws IOException, JSONException {
		return web(query, null, true);
	}

	/**
	 * Obtains a list of web results for the given search string.
	 * 
	 * @param query
	 *            the search query
	 * @param safeSearch
	 *            desired safe search level
	 * @param filterOn
	 *            whether the result should be filtered or not
	 * @return a list of web results
	 */
	public List<JSONObject> web(String query, SafeSearch safeSearch, boolean filterOn) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("q", query);
		if (null != safeSearch) {
			params.put("safe", safeSearch.getValue());
		}
		// With filterOn true and a null safeSearch, neither parameter is sent and the service
		// defaults apply.
		if (!filterOn) {
			params.put("filter", "0");
		}
		return search(Type.WEB, params);
	}

	/**
	 * Obtains a list of video results for the given search string.
	 * 
	 * @param query
	 *            the search query
	 * @return a list of video results
	 */
	public List<JSONObject> video(String query) throws IOException, JSONException {
		return video(query, false);
	}

	/**
	 * Obtains a list of video results for the given search string.
	 * 
	 * @param query
	 *            the search query
	 * @param dateScoring
	 *            whether the scoring should be done by date or not
	 * @return a list of video results
	 */
	public List<JSONObject> video(String query, boolean dateScoring) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("q", query);
		if (dateScoring) {
			params.put("scoring", "d");
		}
		return search(Type.VIDEO, params);
	}

	/**
	 * Obtains a list of blog results for the given search string.
	 * 
	 * @param query
	 *            the search query
	 * @return a list of blog results
	 */
	public List<JSONObject> blog(String query) throws IOException, JSONException {
		return blog(query, false);
	}

	/**
	 * Obtains a list of blog results for the given search string.
	 * 
	 * @param query
	 *            the search query
	 * @param dateScoring
	 *            whether the scoring should be done by date or not
	 * @return a list of blog results
	 */
	public List<JSONObject> blog(String query, boolean dateScoring) throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("q", query);
		if (dateScoring) {
			params.put("scoring", "d");
		}
		return search(Type.BLOGS, params);
	}

	/**
	 * Example: latitude 37.5 and longitude 127.0 give "37.5,127.0", using Java's double
	 * formatting.
	 */
	private static String sllValue(Location loc) {
		String value = "";
		value += loc.getLatitude() + "," + loc.getLongitude();
		return value;
	}

	/**
	 * Each span is bottom-right minus top-left and is sent with its sign. For example, tl (38.0,
	 * 126.0) and br (37.5, 127.5) give "-0.5,1.5".
	 */
	private static String sspnValue(Location tl, Location br) {
		String value = "";
		double latSpan = br.getLatitude() - tl.getLatitude();
		double longSpan = br.getLongitude() - tl.getLongitude();
		value += latSpan + "," + longSpan;
		return value;
	}

	/**
	 * params may be null. Entries come from a HashMap, so query parameter order is not fixed.
	 * Throws IOException if the connection fails and JSONException if responseData or results is
	 * missing. An empty results array gives an empty list.
	 */
	public List<JSONObject> search(Type type, Map<String, String> params) throws IOException, JSONException {

		Uri.Builder builder = baseUri.buildUpon();

		// path() replaces the path, and baseUri has none, so the type's path becomes the whole
		// path.
		builder.path(type.getPath());

		if (null != params) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder = builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
		}

		Uri uri = builder.build();

		URL url = new URL(uri.toString());
		URLConnection connection = url.openConnection();
		if (null != referer) {
			connection.addRequestProperty("Referer", referer);
		}

		// Lines are joined without separators. This keeps the JSON intact because raw line breaks
		// can only be whitespace between tokens.
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

		StringBuilder responseBuilder = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				responseBuilder.append(line);
			}
		} finally {
			reader.close();
		}

		JSONObject json = new JSONObject(responseBuilder.toString());
		JSONArray resultsJsonArray = json.getJSONObject("responseData").getJSONArray("results");

		List<JSONObject> results = new ArrayList<JSONObject>(resultsJsonArray.length());

		for (int i = 0; i < resultsJsonArray.length(); i++) {
			results.add(resultsJsonArray.getJSONObject(i));
		}
		return results;
	}
}
