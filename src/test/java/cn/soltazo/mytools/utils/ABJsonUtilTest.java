/*
 * Parses three server reply shapes with org.json and checks the typed getters of the helper. For
 * keys that are absent, or that hold the wrong kind of value, each getter is expected to fall back
 * to an empty array, null, an empty string, a given default or false.
 */
package cn.soltazo.mytools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ABJsonUtilTest {

	@Test
	public void readsTheServersReplyShapesAndFallsBackOnWhatIsMissing() throws Exception {
		// A list reply, an object reply with numbers sent as text, and an error reply.
		JSONObject list = new JSONObject("{\"ArrayList\":[{\"product_id\":\"3\",\"price\":\"12.5\"}]}");
		JSONObject score = new JSONObject("{\"result\":{\"score_balance\":\"15\",\"nickname\":\"妈妈0001\"}}");
		JSONObject error = new JSONObject("{\"error\":\"请先登录\"}");
		JSONArray rows = ABJsonUtil.getJSONArray(list, "ArrayList");
		assertFalse(ABJsonUtil.isEmpty(rows));
		assertEquals(3, ABJsonUtil.getInt(rows.getJSONObject(0), "product_id"));
		assertEquals(12.5, ABJsonUtil.getDouble(rows.getJSONObject(0), "price"), 0);
		JSONObject result = ABJsonUtil.getJSONObject(score, "result");
		assertEquals(15L, ABJsonUtil.getLong(result, "score_balance"));
		assertEquals("妈妈0001", ABJsonUtil.getString(result, "nickname"));
		// The key is present, so the supplied default is ignored.
		assertEquals("请先登录", ABJsonUtil.getString(error, "error", "ok"));
		assertTrue(ABJsonUtil.isEmpty(ABJsonUtil.getJSONArray(error, "ArrayList")));
		assertNull(ABJsonUtil.getJSONObject(error, "result"));
		assertEquals("", ABJsonUtil.getString(error, "result"));
		// The key exists but holds non-numeric text, so the supplied -1 comes back.
		assertEquals(-1, ABJsonUtil.getInt(error, "error", -1));
		assertFalse(ABJsonUtil.getBoolean(error, "result"));
	}
}
