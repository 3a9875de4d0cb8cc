/*
 * Downloads the level pack index as JSON through the ApiClient and turns each entry of its
 * levelpacksInfo array into a LevelPack. fetchIndex tries the primary server first and falls back
 * to a second address if that request throws. The returned list keeps the index order.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads and parses the level pack index
 */
public class LevelpackIndexParser {

	private final ApiClient client;

	public LevelpackIndexParser(ApiClient client) {
		this.client = client;
	}

	/**
	 * Uses the opt getters, so a missing or mistyped key yields the default value (empty string or
	 * 0) instead of throwing.
	 */
	private LevelPack parseLevelpack(JSONObject jsonObject) {
		LevelPack info = new LevelPack();
		info.contentProvider = jsonObject.optString("contentProvider");
		info.infoUrl = jsonObject.optString("infoUrl");
		info.iconUrl = jsonObject.optString("iconUrl");
		info.label = jsonObject.optString("label");
		info.marketPackage = jsonObject.optString("marketPackage");
		info.downloadUrl = jsonObject.optString("downloadUrl");
		info.installUrl = jsonObject.optString("installUrl");
		info.levelCount = jsonObject.optInt("levelCount");
		info.marketAppUid = jsonObject.optString("marketAppUid");
		info.description = jsonObject.optString("description");
		info.id = jsonObject.optInt("id");
		info.kumpaVersionRequired = jsonObject.optInt("kumpaVersionRequired");
		info.file = jsonObject.optString("file");
		info.version = jsonObject.optInt("version");
		String typeStr = jsonObject.optString("type");
		try {
			info.type = typeStr;
		} catch (Exception e) {
			Log.i("Kumpa", "Unknown type string: " + typeStr, e);
		}
		return info;
	}

	private List parseLevelpacks(JSONArray json) throws JSONException {
		int len = json.length();
		List packs = new ArrayList();
		// getJSONObject throws if an element is not an object, and that ends the whole parse.
		for(int i=0; i<len; i++) {
			JSONObject jsonObject = json.getJSONObject(i);
			LevelPack pack = parseLevelpack(jsonObject);
			packs.add(pack);
		}
		return packs;
	}

	public List fetchIndex() throws GameException {
		// first try the index on the primary server
		ServerResponse resp;
		try {
			resp = client.get("https://secure.levels.example/levelpacks/levelpack_index.json");
		} catch (Exception e) {
			KumpaLogger.warn("Could not download from primary server", e);
			resp = client.get("http://levels.example/levelpacks/levelpack_index.json");
		}
		JSONObject responseJson = resp.getJson();
		try {
			JSONArray packJson = responseJson.getJSONArray("levelpacksInfo");
			return parseLevelpacks(packJson);
		} catch (JSONException e) {
			throw new LevelException("Could not parse levelpacks", e);
		}
	}
}
