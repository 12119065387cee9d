// Stands in for the app's backend: the HTML pages the app opens in WebViews and hands out as share links, drawn from the store.
package stubserver;

import static stubserver.Api.find;
import static stubserver.Api.list;
import static stubserver.Api.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Pages {

	private static final String MISSING = "<p>内容不存在或已删除</p>";
	private final Api api;

	Pages(Api api) {
		this.api = api;
	}

	/** The page the last path segment names, or null when it names none. */
	String html(String name, Map<String, String> p, String host) {
		synchronized (api) {
			String body = body(name, p, "http://" + host + ":" + StubServer.IMAGE_PORT + "/resources/images/");
			return body == null ? null : "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
					+ "<style>img{max-width:100%}</style></head><body>" + body + "</body></html>";
		}
	}

	private String body(String name, Map<String, String> p, String img) {
		StringBuilder b = new StringBuilder();
		JsonObject t;
		switch (name) {
		case "getRegisterRule":
		case "appDownload":
		case "benevolenceShare":
			return s(api.seed.getAsJsonObject("pages"), name);
		case "babyStory":
			List<JsonObject> stories = list(api.seed, "ads");
			stories.addAll(list(api.seed, "activities"));
			t = find(stories, "id", p.get("id"));
			return t == null ? MISSING : "<h3>" + esc(s(t, "title")) + "</h3><p>" + esc(s(t, "text")) + "</p>";
		case "productImageDetail":
			t = api.products.get(p.get("proId"));
			return t == null ? MISSING : s(t, "image_text_detail");
		case "productDetailShareByPorId":
			t = api.products.get(p.get("proId"));
			if (t == null) return MISSING;
			b.append("<h3>").append(esc(s(t, "product_name"))).append("</h3>");
			for (String f : s(t, "product_image").split(","))
				b.append(image(img + "system/product/" + s(t, "product_id") + "/dt_" + f));
			b.append("<p>").append(esc(s(t, "product_desc"))).append("</p><p>￥").append(s(t, "price")).append("</p>");
			for (JsonObject c : list(t, "channels"))
				b.append("<p><a href=\"").append(s(c, "product_link")).append("\">").append(api.platform(s(c, "type"))).append(" ￥")
						.append(s(c, "price")).append("</a></p>");
			return b.toString();
		case "productListShareByCateId":
			t = api.cats.get(p.get("cateId"));
			if (t == null) return MISSING;
			b.append("<h3>").append(esc(s(t, "category_name"))).append("</h3>")
					.append(image(img + "system/product_category/" + s(t, "category_id") + "/dt_" + s(t, "image_name"))).append("<p>")
					.append(esc(s(t, "category_desc"))).append("</p>");
			for (JsonObject pr : list(t, "products"))
				b.append("<p>").append(image(img + "system/product/" + s(pr, "product_id") + "/dt_" + s(pr, "sample_image"))).append(esc(s(pr, "product_name")))
						.append(" ￥").append(s(pr, "price")).append("</p>");
			return b.toString();
		case "diaryDetailShare":
			t = api.diaries.get(p.get("diaryId"));
			if (t == null) return MISSING;
			JsonObject u = api.users.get(s(t, "subscriber_key"));
			b.append("<h3>").append(esc(s(t, "diary_title"))).append("</h3><p>").append(esc(s(u, "nickname"))).append(" ").append(s(t, "publish_time"))
					.append(" ").append(esc(s(t, "location"))).append("</p>");
			for (JsonElement e : t.getAsJsonArray("pages"))
				b.append(image(img + "users/" + s(u, "uid") + "/dt_" + e.getAsJsonArray().get(0).getAsString())).append("<p>")
						.append(esc(e.getAsJsonArray().get(1).getAsString())).append("</p>");
			return b.toString();
		case "getMammyClassInfo":
		case "mamClassShare":
			t = find(api.lessons, "id", p.get("mammyClassNo"));
			return t == null ? MISSING : "<h3>" + esc(s(t, "title")) + "</h3><p>" + s(t, "publish_time") + "</p>"
					+ image(img + "system/mammy_classroom/" + s(t, "id") + "/dt_" + s(t, "image")) + s(t, "content");
		case "scoreMallShareList":
			b.append("<h3>积分商城</h3>");
			for (JsonObject m : api.mall)
				b.append("<p>").append(image(img + "system/mall/" + s(m, "product_id") + "/dt_" + s(m, "product_image"))).append(esc(s(m, "product_name")))
						.append(" ").append(s(m, "score_amt")).append("积分</p>");
			return b.toString();
		case "inviteShare":
			JsonObject inviter = find(new ArrayList<JsonObject>(api.users.values()), "invite_code", p.get("inviteCode"));
			return inviter == null ? MISSING : "<h3>邀请注册</h3><p>" + esc(s(inviter, "nickname")) + " 邀请您加入。注册时填写邀请码 <b>"
					+ esc(s(inviter, "invite_code")) + "</b>，双方各得一张礼券。</p>" + s(api.seed.getAsJsonObject("pages"), "appDownload");
		default:
			return null;
		}
	}

	private static String image(String src) {
		return "<img src=\"" + src + "\"><br>";
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
