// Stands in for the app's backend: the JSON API. Keeps in memory what the seed holds and what requests create
// (users, likes, follows, comments, shares, diaries and their images, points, vouchers, notices, feedback, needs).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Api {

	static class Err extends RuntimeException {
		Err(String m) {
			super(m);
		}
	}

	private static final int DIARY_LIMIT = 3, DIARY_SCORE = 5, SHARE_SCORE = 2, LIKE_SCORE = 1, SIGN_SCORE = 5;
	private static final String DONE = "兑换成功，我们将尽快与您联系";
	/** Between the parts of a diary's image_content and of a lesson's content, as the app splits them. */
	private static final String PARTS = "`^;^`";
	final File seedDir;
	final JsonObject seed;
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>(), cats = new LinkedHashMap<String, JsonObject>(),
			products = new LinkedHashMap<String, JsonObject>(), diaries = new LinkedHashMap<String, JsonObject>();
	final List<JsonObject> lessons, mall, comments = new ArrayList<JsonObject>(), notices = new ArrayList<JsonObject>(),
			scores = new ArrayList<JsonObject>(), cards = new ArrayList<JsonObject>(), shares = new ArrayList<JsonObject>(),
			exchanges = new ArrayList<JsonObject>(), feedback = new ArrayList<JsonObject>(), needs = new ArrayList<JsonObject>();
	/** "uid|itemType|itemId" → time, in the order given. */
	private final Map<String, String> likes = new LinkedHashMap<String, String>();
	/** "uid|authorKey" */
	private final Set<String> follows = new LinkedHashSet<String>();
	/** Uploaded images by path under resources/images/. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Diary uploads already answered, by body digest: the app's retry loop may send one twice. */
	private final Map<String, JsonObject> uploads = new HashMap<String, JsonObject>();
	private int seq = 1000, nextUid = 10001;
	private Map<String, String> p;

	Api(File seedDir) throws IOException {
		this.seedDir = seedDir;
		seed = JsonParser.parseString(new String(Files.readAllBytes(new File(seedDir, "seed.json").toPath()), "UTF-8")).getAsJsonObject();
		for (JsonObject u : list(seed, "users")) {
			users.put(s(u, "uid"), u);
			nextUid = Math.max(nextUid, n(s(u, "uid")) + 1);
		}
		for (JsonObject c : list(seed, "categories")) {
			cats.put(s(c, "category_id"), c);
			for (JsonObject pr : list(c, "products")) {
				pr.addProperty("category_id", s(c, "category_id"));
				products.put(s(pr, "product_id"), pr);
			}
		}
		for (JsonObject d : list(seed, "diaries"))
			diaries.put(s(d, "diary_id"), d);
		scores.addAll(list(seed, "scoreRecords"));
		lessons = list(seed, "lessons");
		mall = list(seed, "mall");
	}

	synchronized JsonObject call(String name, Map<String, String> params, byte[] body) {
		p = params;
		try {
			return route(name, body);
		} catch (Err e) {
			return o("error", e.getMessage());
		}
	}

	private JsonObject route(String name, byte[] body) {
		JsonObject u, d, t;
		String uid, type, id;
		switch (name) {
		case "login":
			u = byMobile(p("account"));
			if (u == null || !s(u, "password").equals(p("password"))) throw new Err("账号或密码错误");
			return account(u);
		case "register":
			return register();
		case "resetUserPwd":
			u = byMobile(need("tel", "请输入手机号"));
			if (u == null) throw new Err("该手机号未注册");
			u.addProperty("password", need("pwd", "请输入密码"));
			return o("result", "1");
		case "updateUserNick":
			user("subscriberKey").addProperty("nickname", need("nickname", "请输入昵称"));
			return o("result", "1");
		case "updateUserPwd":
			u = user("subscriberKey");
			if (!s(u, "password").equals(p("oldPwd"))) throw new Err("原密码错误");
			u.addProperty("password", need("pwd", "请输入密码"));
			return o("result", "1");
		case "getActivity":
			JsonArray acts = new JsonArray();
			for (JsonObject a : list(seed, "activities"))
				if (s(a, "start").compareTo(today()) <= 0 && s(a, "end").compareTo(today()) >= 0) acts.add(o("image_name", s(a, "image_name"), "link_address", s(a, "link_address")));
			return o("ArrayList", acts);
		case "listAdvertisement":
			JsonArray ads = new JsonArray();
			for (JsonObject a : list(seed, "ads"))
				ads.add(o("update_time", s(a, "update_time"), "html_link", s(a, "html_link"), "share_link", s(a, "share_link"), "link_image", s(a, "link_image")));
			return o("ArrayList", ads);
		case "listClasees":
			return o("ArrayList", seed.get("classes"));
		case "browseMenu":
			List<JsonObject> menus = list(seed, "menus");
			Collections.sort(menus, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return n(s(a, "menu_sn")) - n(s(b, "menu_sn"));
				}
			});
			JsonArray ml = new JsonArray();
			for (JsonObject m : menus) {
				int sum = 0;
				for (JsonObject c : cats.values())
					if (s(c, "kind").equals(s(m, "type"))) sum += likes("0", s(c, "category_id"));
				ml.add(o("type", s(m, "type"), "cover_index", s(m, "cover_index"), "new_content", s(m, "new_content"), "menu_sn", s(m, "menu_sn"), "like_num", sum));
			}
			return o("ArrayList", ml);
		case "browseCatalog":
			return catList("3", p("classesId"), null, false, false);
		case "listBenefit":
			return catList("1", p("classesId"), null, false, false);
		case "listRanking":
			return catList("2", p("classesId"), null, false, true);
		case "browseCatalogByKeyword":
			return catList(null, p("classesId"), or(p("keyword"), or(p("key"), or(p("searchKey"), p("content")))), false, false);
		case "queryMyFocus":
			return catList(null, null, null, true, false);
		case "checkTodayUserIfSendDiary":
			return todayDiaries(p("subscriberKey")) < DIARY_LIMIT ? o("result", "1") : o("msg", "今天的日记已达上限");
		case "getCategoryInfo":
			t = item("c", "0", need("categoryId", "攻略不存在"));
			uid = p("subscriberKey");
			id = s(t, "category_id");
			u = users.get(s(t, "author_key"));
			return o("result", o("category_id", id, "category_name", s(t, "category_name"), "category_desc", s(t, "category_desc"), "image_name",
					s(t, "image_name"), "author_key", s(t, "author_key"), "authorName", s(u, "nickname"), "authorImage", s(u, "logo"), "isLikes",
					flag(likes.containsKey(uid + "|0|" + id)), "likes_num", likes("0", id), "share_num", n(s(t, "share_num")), "comment_num",
					comments("1", id), "focusNum", String.valueOf(followers(s(t, "author_key"))), "isFocus",
					flag(follows.contains(uid + "|" + s(t, "author_key")))));
		case "browseProduct":
			List<JsonObject> pl = new ArrayList<JsonObject>();
			for (JsonObject pr : products.values())
				if (s(pr, "category_id").equals(p("categoryId"))) pl.add(productRow(pr));
			return o("productList", page(pl, "size"));
		case "getProductInto":
			return o("result", copy(item("p", "0", need("productId", "商品不存在"))));
		case "getAllPlatform":
			JsonArray chs = new JsonArray();
			for (JsonObject c : channels(item("p", "0", need("productId", "商品不存在"))))
				chs.add(o("name", platform(s(c, "type")), "type", s(c, "type"), "price", s(c, "price"), "cost_price", s(c, "cost_price"), "product_link",
						s(c, "product_link")));
			return o("ArrayList", chs);
		case "focusOrNo":
			uid = s(user("subscriberKey"), "uid");
			id = s(user("authorKey"), "uid");
			boolean on = follows.add(uid + "|" + id);
			if (!on) follows.remove(uid + "|" + id);
			return o("focusNum", String.valueOf(followers(id)), "isFocus", flag(on));
		case "somethingShare":
			type = need("itemType", "分享对象不存在");
			t = item("lcd", type, need("itemId", "分享对象不存在"));
			String field = "1".equals(type) ? "share_num" : "share_times";
			t.addProperty(field, n(s(t, field)) + 1);
			shares.add(o("uid", p("subscriberKey"), "item_type", type, "item_id", p("itemId"), "time", now()));
			return o("shareTimes", s(t, field));
		case "somethingLike":
			return like();
		case "query_mam_myFavorites_list":
			List<JsonObject> fav = new ArrayList<JsonObject>();
			for (String k : reversed(likes.keySet()))
				if (k.startsWith(p("userId") + "|0|")) fav.add(catRow(cats.get(k.substring(k.lastIndexOf('|') + 1)), p("userId")));
			return o("ArrayList", page(fav, "row"));
		case "remove_mam_myFavorites_post":
			if (likes.remove(p("userId") + "|0|" + p("categoryId")) == null) throw new Err("该攻略未收藏");
			return o("result", "已取消收藏");
		case "writeComment":
			type = need("itemType", "评论对象不存在");
			t = item("pcd", type, need("itemId", "评论对象不存在"));
			u = user("commentKey");
			JsonObject c = comment(type, p("itemId"), s(u, "uid"), need("comment", "评论内容不能为空"), "");
			if ("2".equals(type)) notice(s(t, "subscriber_key"), "2", c);
			return o("comment_num", String.valueOf(comments(type, p("itemId"))));
		case "replyCommentAndOther":
			type = need("replyType", "评论对象不存在");
			t = item("pcd", type, need("itemId", "评论对象不存在"));
			JsonObject to = user("commentKey");
			u = user("replyKey");
			c = comment(type, p("itemId"), s(u, "uid"), need("replyContent", "回复内容不能为空"), s(to, "nickname"));
			notice(s(to, "uid"), type, c);
			if ("2".equals(type) && !s(t, "subscriber_key").equals(s(to, "uid"))) notice(s(t, "subscriber_key"), "2", c);
			return o("comment_num", String.valueOf(comments(type, p("itemId"))));
		case "browseComment":
			List<JsonObject> cl = new ArrayList<JsonObject>();
			for (JsonObject cm : reversed(comments))
				if (s(cm, "item_type").equals(p("itemType")) && s(cm, "item_id").equals(p("itemId"))) {
					u = users.get(s(cm, "subscriber_key"));
					cl.add(o("comment_content", s(cm, "comment_content"), "publish_time", s(cm, "publish_time"), "subscriber_key", s(u, "uid"),
							"userLogo", s(u, "logo"), "atWho", s(cm, "atWho"), "nickname", s(u, "nickname")));
				}
			return o("ArrayList", page(cl, "size"));
		case "add_mam_myDiary_post":
			String key = digest(body);
			if (!uploads.containsKey(key)) uploads.put(key, addDiary());
			return uploads.get(key);
		case "query_mam_myDiary_info_list":
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject x : reversed(diaries.values()))
				if (s(x, "subscriber_key").equals(p("userId"))) mine.add(x);
			return diaryList(mine, p("userId"), false);
		case "query_mam_diaryRanking_list":
			return diaryList(new ArrayList<JsonObject>(diaries.values()), p("subscriberKey"), true);
		case "queryDiaryRankingListByMobile":
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject x : diaries.values())
				if (p("mobileNo") != null && s(users.get(s(x, "subscriber_key")), "mobile").contains(p("mobileNo"))) found.add(x);
			return diaryList(found, p("subscriberKey"), true);
		case "remove_mam_myDiary_post":
			d = item("d", "0", need("diaryId", "日记不存在"));
			if (!s(d, "subscriber_key").equals(p("userId"))) throw new Err("无权删除");
			removeDiary(d);
			return o("result", "删除成功");
		case "getDiaryInfo":
			d = item("d", "0", need("diaryId", "日记不存在"));
			id = s(d, "diary_id");
			u = users.get(s(d, "subscriber_key"));
			return o("result", o("diary_id", id, "diary_title", s(d, "diary_title"), "image_content", imageContent(d), "USER_MOBILE", s(u, "mobile"),
					"subscriber_key", s(u, "uid"), "isLike", flag(likes.containsKey(p("subscriberKey") + "|1|" + id)), "publish_time",
					s(d, "publish_time"), "time", s(d, "publish_time").substring(0, 16), "nickname", s(u, "nickname"), "location", s(d, "location"),
					"comment_num", String.valueOf(comments("2", id)), "share_times", s(d, "share_times"), "like_num", String.valueOf(likes("1", id)),
					"user_logo_photo_url", s(u, "logo")));
		case "queryTodayWriteDiarySharePeopleNum":
			Set<String> people = new HashSet<String>();
			for (JsonObject x : diaries.values())
				if (s(x, "publish_time").startsWith(today())) people.add(s(x, "subscriber_key"));
			for (JsonObject x : shares)
				if ("2".equals(s(x, "item_type")) && s(x, "time").startsWith(today()) && !s(x, "uid").isEmpty()) people.add(s(x, "uid"));
			return o("sharepeoplenum", String.valueOf(people.size()));
		case "writeDiaryShare":
			uid = s(user("subscriberKey"), "uid");
			d = item("d", "0", need("diaryId", "日记不存在"));
			id = s(d, "diary_id");
			d.addProperty("share_times", n(s(d, "share_times")) + 1);
			shares.add(o("uid", uid, "item_type", "2", "item_id", id, "time", now()));
			for (JsonObject r : scores)
				if (s(r, "uid").equals(uid) && "4".equals(s(r, "record_type")) && s(r, "product_id").equals(id)) return o("result", "分享成功");
			scores.add(record(uid, "4", SHARE_SCORE, id, s(d, "diary_title"), ""));
			return o("result", "分享成功，获得" + SHARE_SCORE + "积分");
		case "getUserScore":
			u = user("subscriberKey");
			return o("result", o("score_balance", String.valueOf(balance(scores, u, "15")), "nickname", s(u, "nickname"), "user_logo_photo_url", s(u, "logo")));
		case "userSign":
			u = user("subscriberKey");
			int days = 1;
			for (JsonObject r : scores)
				if (s(r, "uid").equals(s(u, "uid")) && "0".equals(s(r, "record_type"))) {
					if (s(r, "record_time").startsWith(today())) throw new Err("今天已经签到过了，明天再来吧");
					days++;
				}
			scores.add(record(s(u, "uid"), "0", SIGN_SCORE, "", "", ""));
			return o("currentScore", String.valueOf(balance(scores, u, "15")), "register_day", days);
		case "browseScoreProduct":
			return o("ArrayList", page(mall, "size"));
		case "listExchangeRecord":
			return records(scores, user("subscriberKey"));
		case "productExchange":
			u = user("subscriberKey");
			t = find(mall, "product_id", need("productId", "商品不存在"));
			int cost = n(s(t, "score_amt"));
			if (balance(scores, u, "15") < cost) throw new Err("积分不足");
			scores.add(record(s(u, "uid"), "1", cost, s(t, "product_id"), s(t, "product_name"), ""));
			exchanges.add(o("uid", s(u, "uid"), "kind", "score", "product_id", s(t, "product_id"), "mobileNo", p("mobileNo"), "time", now()));
			return o("currentScore", String.valueOf(balance(scores, u, "15")), "success_desc", DONE);
		case "scoreMallShareList":
			shares.add(o("uid", p("subscriberKey"), "item_type", "mall", "item_id", "", "time", now()));
			return o("result", "1");
		case "getPriceCardInfo":
			u = user("subscriberKey");
			int invited = 0;
			for (JsonObject x : users.values())
				if (s(x, "invited_by").equals(s(u, "invite_code"))) invited++;
			return o("result", o("price_card_num", balance(cards, u, "1"), "invite_code", s(u, "invite_code"), "inviteCount", String.valueOf(invited)));
		case "getPriceCardNum":
			return o("price_card_num", String.valueOf(balance(cards, user("subscriberKey"), "1")));
		case "listPriceCard":
			u = users.get(p("subscriberKey"));
			return records(cards, u != null ? u : byMobile(p("myInvite")));
		case "priceCardExchange":
			u = user("subscriberKey");
			t = item("p", "0", need("productId", "商品不存在"));
			if (!"1".equals(s(t, "isPrice"))) throw new Err("该商品不能用礼券兑换");
			int num = n(s(t, "priceCardForIt"));
			if (balance(cards, u, "1") < num) throw new Err("礼券不足");
			cards.add(record(s(u, "uid"), "1", num, s(t, "product_id"), s(t, "product_name"), ""));
			exchanges.add(o("uid", s(u, "uid"), "kind", "card", "product_id", s(t, "product_id"), "mobileNo", p("mobileNo"), "time", now()));
			return o("currentScore", String.valueOf(balance(cards, u, "1")), "success_desc", DONE);
		case "browseMammyClasses":
			List<JsonObject> ll = new ArrayList<JsonObject>();
			for (JsonObject l : sorted(lessons, "publish_time"))
				if (p("classesId") == null || p("classesId").equals(s(l, "classify_id"))) ll.add(lessonRow(l));
			return o("ArrayList", page(ll, "size"));
		case "getMammyClassInfo":
			t = item("l", "0", need("mammyClassNo", "课程不存在"));
			List<String> parts = new ArrayList<String>();
			for (JsonElement e : t.getAsJsonArray("parts"))
				parts.add(e.getAsString());
			JsonObject lesson = lessonRow(t);
			lesson.addProperty("content", String.join(PARTS, parts)); // a part with a dot is an image name, the rest are paragraphs
			return o("result", lesson);
		case "readNotice":
			return readNotice();
		case "getNoticeNum":
			uid = or(p("subscriberKey"), "");
			int[] unread = new int[3];
			for (JsonObject x : notices)
				if (s(x, "to").equals(uid) && "0".equals(s(x, "read"))) unread[n(s(x, "type"))]++;
			return o("result", unread[0] + "," + unread[1] + "," + unread[2] + ",0," + (unread[0] + unread[1] + unread[2]));
		case "json_feedback_Post":
			feedback.add(o("content", need("content", "请填写反馈内容"), "time", now()));
			return o("result", "1");
		case "addNeed":
			needs.add(o("uid", s(user("subscriberKey"), "uid"), "content", need("content", "请填写需求内容"), "time", now()));
			return o("result", "需求已提交，感谢您的建议！");
		default:
			throw new Err("未知请求：" + name);
		}
	}

	private JsonObject register() {
		String mobile = need("account", "请输入手机号");
		if (byMobile(mobile) != null) throw new Err("该手机号已注册");
		String uid = String.valueOf(nextUid++);
		JsonObject u = o("uid", uid, "mobile", mobile, "password", need("password", "请输入密码"), "name", "", "nickname",
				"妈妈" + mobile.substring(Math.max(0, mobile.length() - 4)), "logo", "head.png", "province", p("province"), "city", p("city"),
				"district", p("district"), "street", p("street"), "grade", "0", "invite_code", "MS" + uid, "invited_by", "", "created", now());
		// The form asks for the referrer's phone; an invite code is taken too.
		JsonObject inviter = find(users.values(), "invite_code", p("inviteCode"));
		if (inviter == null) inviter = byMobile(p("inviteCode"));
		users.put(uid, u);
		if (inviter != null) {
			u.addProperty("invited_by", s(inviter, "invite_code"));
			cards.add(record(s(inviter, "uid"), "0", 1, "", "", uid));
			cards.add(record(uid, "2", 1, "", "", s(inviter, "uid")));
		}
		JsonObject r = account(u);
		r.addProperty("description", "您是第" + users.size() + "位加入的妈妈，欢迎您！");
		r.addProperty("registerNum", String.valueOf(users.size()));
		return r;
	}

	private JsonObject account(JsonObject u) {
		return o("uid", s(u, "uid"), "account", s(u, "mobile"), "uphone", s(u, "mobile"), "uname", s(u, "name"), "ulogo", s(u, "logo"), "unick",
				s(u, "nickname"), "ucity", s(u, "city"), "uscore", String.valueOf(balance(scores, u, "15")), "ugrade", s(u, "grade"));
	}

	private JsonObject like() {
		String uid = s(user("subscriberKey"), "uid"), type = need("itemType", "点赞对象不存在");
		JsonObject t = item("cd", type, need("itemId", "点赞对象不存在"));
		String key = uid + "|" + type + "|" + p("itemId");
		boolean on = likes.remove(key) == null;
		if (on) likes.put(key, now());
		String owner = s(t, "subscriber_key");
		if ("1".equals(type) && !owner.equals(uid)) scores.add(record(owner, on ? "3" : "5", LIKE_SCORE, p("itemId"), s(t, "diary_title"), uid));
		return o("likeNum", String.valueOf(likes(type, p("itemId"))));
	}

	private JsonObject addDiary() {
		String uid = s(user("userId"), "uid");
		List<byte[]> imgs = new ArrayList<byte[]>();
		for (int i = 1; p("imageStr" + i) != null; i++)
			try {
				imgs.add(Base64.getMimeDecoder().decode(p("imageStr" + i)));
			} catch (IllegalArgumentException e) {
				throw new Err("图片数据有误");
			}
		JsonObject d;
		if (p("diaryId") == null) {
			if (todayDiaries(uid) >= DIARY_LIMIT) throw new Err("亲，您今天的日记发得够多了，请明天再来吧！");
			d = o("diary_id", String.valueOf(++seq), "subscriber_key", uid, "diary_title", p("title"), "location", p("location"), "publish_time", now(),
					"share_times", 0, "pages", new JsonArray());
			diaries.put(s(d, "diary_id"), d);
			scores.add(record(uid, "2", DIARY_SCORE, s(d, "diary_id"), s(d, "diary_title"), ""));
		} else {
			d = diaries.get(p("diaryId"));
			if (d == null || !s(d, "subscriber_key").equals(uid)) throw new Err("日记不存在");
		}
		for (int i = 0; i < imgs.size(); i++) {
			String name = or(p("imageName" + (i + 1)), "").replaceAll("[^\\w.-]", "");
			if (name.isEmpty()) name = "SP" + System.currentTimeMillis() + ".png";
			int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
			String base = name.substring(0, dot), ext = name.substring(dot);
			for (int k = 2; files.containsKey("users/" + uid + "/" + name); k++)
				name = base + "_" + k + ext;
			files.put("users/" + uid + "/" + name, imgs.get(i));
			JsonArray pg = new JsonArray();
			pg.add(name);
			pg.add(or(p("content" + (i + 1)), ""));
			d.getAsJsonArray("pages").add(pg);
		}
		return o("diaryId", s(d, "diary_id"));
	}

	private void removeDiary(JsonObject d) {
		String id = s(d, "diary_id");
		diaries.remove(id);
		for (JsonElement pg : d.getAsJsonArray("pages"))
			files.remove("users/" + s(d, "subscriber_key") + "/" + pg.getAsJsonArray().get(0).getAsString());
		for (Iterator<String> it = likes.keySet().iterator(); it.hasNext();)
			if (it.next().endsWith("|1|" + id)) it.remove();
		for (List<JsonObject> l : Arrays.asList(comments, notices))
			for (Iterator<JsonObject> it = l.iterator(); it.hasNext();) {
				JsonObject x = it.next();
				if ("2".equals(s(x, l == comments ? "item_type" : "type")) && s(x, "item_id").equals(id)) it.remove();
			}
	}

	private JsonObject readNotice() {
		String uid = s(user("subscriberKey"), "uid"), type = or(p("noticeType"), "0");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject x : reversed(notices))
			if (s(x, "to").equals(uid) && s(x, "type").equals(type)) l.add(x);
		JsonArray out = new JsonArray();
		for (JsonElement e : page(l, "size")) {
			JsonObject x = e.getAsJsonObject(), a = users.get(s(x, "actor"));
			x.addProperty("read", "1");
			JsonObject r = o("user_logo_photo_url", s(a, "logo"), "nickname", s(a, "nickname"), "publish_time", s(x, "publish_time"), "comment_id",
					s(x, "comment_id"), "atWho", s(x, "atWho"));
			if ("2".equals(type)) {
				JsonObject d = diaries.get(s(x, "item_id"));
				put(r, "comment_content", s(x, "content"), "diary_id", s(x, "item_id"), "comment_subkey", s(a, "uid"), "subscriber_key",
						s(d, "subscriber_key"), "diary_image", firstImage(d));
			} else {
				put(r, "reply_content", s(x, "content"), "reply_subkey", s(a, "uid"), "comment_subkey", uid);
				JsonObject t = "0".equals(type) ? products.get(s(x, "item_id")) : cats.get(s(x, "item_id"));
				if ("0".equals(type)) put(r, "product_id", s(x, "item_id"), "sample_image", s(t, "sample_image"));
				else put(r, "category_id", s(x, "item_id"), "image_name", s(t, "image_name"));
			}
			out.add(r);
		}
		return o("ArrayList", out);
	}

	private JsonObject catList(String kind, String cls, String kw, boolean focus, final boolean byLikes) {
		String uid = p("subscriberKey");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : cats.values())
			if ((kind == null || kind.equals(s(c, "kind"))) && (cls == null || cls.equals(s(c, "classify_id")))
					&& (kw == null || (s(c, "category_name") + s(c, "category_desc")).contains(kw))
					&& (!focus || follows.contains(uid + "|" + s(c, "author_key")))) l.add(c);
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int d = byLikes ? likes("0", s(b, "category_id")) - likes("0", s(a, "category_id")) : 0;
				return d != 0 ? d : s(b, "created").compareTo(s(a, "created"));
			}
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : l)
			rows.add(catRow(c, uid));
		return o("ArrayList", page(rows, "size"));
	}

	private JsonObject catRow(JsonObject c, String uid) {
		String id = s(c, "category_id");
		return o("category_id", id, "category_name", s(c, "category_name"), "category_desc", s(c, "category_desc"), "image_name", s(c, "image_name"),
				"author_key", s(c, "author_key"), "likes", likes("0", id), "isLike", flag(likes.containsKey(uid + "|0|" + id)));
	}

	private JsonObject productRow(JsonObject pr) {
		JsonObject r = copy(pr);
		List<JsonObject> ch = channels(pr);
		JsonObject best = ch.isEmpty() ? null : ch.get(0);
		put(r, "p_name", best == null ? "" : platform(s(best, "type")), "p_price", best == null ? s(pr, "price") : s(best, "price"), "p_cost_price",
				best == null ? s(pr, "price") : s(best, "cost_price"), "p_type", s(best, "type"), "p_comment_num",
				String.valueOf(comments("0", s(pr, "product_id"))));
		return r;
	}

	/** The product's sales channels, cheapest first. */
	private List<JsonObject> channels(JsonObject pr) {
		List<JsonObject> l = list(pr, "channels");
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(Double.parseDouble(s(a, "price")), Double.parseDouble(s(b, "price")));
			}
		});
		return l;
	}

	String platform(String type) {
		return s(seed.getAsJsonObject("platforms"), type);
	}

	private JsonObject diaryList(List<JsonObject> l, String uid, boolean ranked) {
		if (ranked) Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int d = likes("1", s(b, "diary_id")) - likes("1", s(a, "diary_id"));
				return d != 0 ? d : s(b, "publish_time").compareTo(s(a, "publish_time"));
			}
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject d : l) {
			String id = s(d, "diary_id");
			rows.add(o("diary_id", id, "content", s(d, "diary_title"), "diary_image", firstImage(d), "isLike", flag(likes.containsKey(uid + "|1|" + id)),
					"comment_num", String.valueOf(comments("2", id)), "like_num", String.valueOf(likes("1", id)), "subscriber_key",
					s(d, "subscriber_key"), "publish_time", s(d, "publish_time")));
		}
		return o("ArrayList", page(rows, "row"));
	}

	static String imageContent(JsonObject d) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : d.getAsJsonArray("pages"))
			b.append(b.length() > 0 ? PARTS : "").append(e.getAsJsonArray().get(0).getAsString()).append("^`:`^")
					.append(e.getAsJsonArray().get(1).getAsString());
		return b.toString();
	}

	static String firstImage(JsonObject d) {
		JsonArray a = d == null ? null : d.getAsJsonArray("pages");
		return a == null || a.size() == 0 ? "" : a.get(0).getAsJsonArray().get(0).getAsString();
	}

	private int todayDiaries(String uid) {
		int n = 0;
		for (JsonObject d : diaries.values())
			if (s(d, "subscriber_key").equals(uid) && s(d, "publish_time").startsWith(today())) n++;
		return n;
	}

	static JsonObject lessonRow(JsonObject l) {
		return o("id", s(l, "id"), "image", s(l, "image"), "title", s(l, "title"), "publish_time", s(l, "publish_time"), "share_times", s(l, "share_times"));
	}

	private JsonObject comment(String type, String id, String uid, String text, String atWho) {
		JsonObject c = o("comment_id", String.valueOf(++seq), "item_type", type, "item_id", id, "subscriber_key", uid, "comment_content", text, "atWho",
				atWho, "publish_time", now());
		comments.add(c);
		return c;
	}

	/** A notice to {@code to} about comment {@code c}; nobody is told of their own comments. */
	private void notice(String to, String type, JsonObject c) {
		if (!to.equals(s(c, "subscriber_key")))
			notices.add(o("to", to, "type", type, "read", "0", "comment_id", s(c, "comment_id"), "actor", s(c, "subscriber_key"), "content",
					s(c, "comment_content"), "atWho", s(c, "atWho"), "item_id", s(c, "item_id"), "publish_time", s(c, "publish_time")));
	}

	private JsonObject record(String uid, String type, int amt, String pid, String pname, String related) {
		return o("uid", uid, "record_type", type, "score_amt", String.valueOf(amt), "product_id", pid, "product_name", pname, "record_time", now(),
				"related", related);
	}

	/** The user's balance in a ledger; record types listed in {@code minus} take away. */
	private static int balance(List<JsonObject> ledger, JsonObject u, String minus) {
		int sum = 0;
		for (JsonObject r : ledger)
			if (s(r, "uid").equals(s(u, "uid"))) sum += (minus.contains(s(r, "record_type")) ? -1 : 1) * n(s(r, "score_amt"));
		return sum;
	}

	private JsonObject records(List<JsonObject> ledger, JsonObject u) {
		if (u == null) throw new Err("请先登录");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : reversed(ledger))
			if (s(r, "uid").equals(s(u, "uid"))) {
				JsonObject who = users.containsKey(s(r, "related")) ? users.get(s(r, "related")) : u;
				l.add(o("record_type", s(r, "record_type"), "score_amt", s(r, "score_amt"), "product_name", s(r, "product_name"), "record_time",
						s(r, "record_time"), "nickname", s(who, "nickname"), "product_id", s(r, "product_id"), "user_logo_photo_url", s(who, "logo")));
			}
		return o("ArrayList", page(l, "size"));
	}

	/** The item an itemType names: kinds holds one letter per type code (p product, c category, d diary, l lesson). */
	JsonObject item(String kinds, String type, String id) {
		int i = type.length() == 1 ? type.charAt(0) - '0' : -1;
		char k = i >= 0 && i < kinds.length() ? kinds.charAt(i) : '?';
		JsonObject t = k == 'p' ? products.get(id) : k == 'c' ? cats.get(id) : k == 'd' ? diaries.get(id) : k == 'l' ? find(lessons, "id", id) : null;
		if (t == null) throw new Err("内容不存在或已删除");
		return t;
	}

	private int likes(String type, String id) {
		int n = 0;
		for (String k : likes.keySet())
			if (k.endsWith("|" + type + "|" + id)) n++;
		return n;
	}

	private int comments(String type, String id) {
		int n = 0;
		for (JsonObject c : comments)
			if (s(c, "item_type").equals(type) && s(c, "item_id").equals(id)) n++;
		return n;
	}

	private int followers(String author) {
		int n = 0;
		for (String f : follows)
			if (f.endsWith("|" + author)) n++;
		return n;
	}

	private JsonObject byMobile(String m) {
		return m == null ? null : find(users.values(), "mobile", m);
	}

	private JsonObject user(String key) {
		JsonObject u = p(key) == null ? null : users.get(p(key));
		if (u == null) throw new Err("请先登录");
		return u;
	}

	/** One page of the list, by "page" and a size given under {@code sizeKey} (or the other of "size"/"row"). */
	private JsonArray page(List<JsonObject> l, String sizeKey) {
		int size = n(or(p(sizeKey), or(p("size"), or(p("row"), "10")))), from = (Math.max(1, n(or(p("page"), "1"))) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = from; i < l.size() && i < from + size; i++)
			a.add(l.get(i));
		return a;
	}

	/** The version offered, with its package's size; fields posted with the request publish a new one. */
	synchronized JsonObject version(Map<String, String> release) {
		JsonObject v = seed.getAsJsonObject("version");
		for (Map.Entry<String, String> e : release.entrySet())
			v.addProperty(e.getKey(), e.getValue());
		v = copy(v);
		v.addProperty("apkSize", image(s(v, "apkName")).length);
		return v;
	}

	/** An image under resources/images/ (or a path on the update port): uploads first, then seed files by name, with or without "dt_". */
	synchronized byte[] image(String rel) {
		String dir = rel.substring(0, rel.lastIndexOf('/') + 1), name = rel.substring(rel.lastIndexOf('/') + 1);
		String bare = name.startsWith("dt_") ? name.substring(3) : name;
		byte[] b = files.get(dir + bare);
		if (b == null) b = seedImage(bare);
		if (b == null && rel.startsWith("users/")) b = seedImage("head.png");
		if (b == null && rel.endsWith(".apk")) b = new byte[64 * 1024]; // a stand-in package for every version
		return b;
	}

	private byte[] seedImage(String name) {
		File f = new File(seedDir, "images/" + name);
		try {
			return name.isEmpty() || name.startsWith(".") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	private String p(String k) {
		return p.get(k);
	}

	private String need(String k, String msg) {
		if (p(k) == null) throw new Err(msg);
		return p(k);
	}

	static String or(String a, String b) {
		return a != null ? a : b;
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int n(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject o(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject put(JsonObject j, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
			else j.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return j;
	}

	/** The plain (non-list) fields of an object. */
	static JsonObject copy(JsonObject src) {
		JsonObject j = new JsonObject();
		for (Map.Entry<String, JsonElement> e : src.entrySet())
			if (e.getValue().isJsonPrimitive()) j.add(e.getKey(), e.getValue());
		return j;
	}

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k))
			l.add(e.getAsJsonObject());
		return l;
	}

	static JsonObject find(Iterable<JsonObject> l, String k, String v) {
		for (JsonObject x : l)
			if (v != null && v.equals(s(x, k))) return x;
		return null;
	}

	static List<JsonObject> sorted(List<JsonObject> l, final String timeKey) {
		List<JsonObject> r = new ArrayList<JsonObject>(l);
		Collections.sort(r, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return s(b, timeKey).compareTo(s(a, timeKey));
			}
		});
		return r;
	}

	static <T> List<T> reversed(Iterable<T> c) {
		List<T> l = new ArrayList<T>();
		for (Iterator<T> it = c.iterator(); it.hasNext();)
			l.add(0, it.next());
		return l;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	private static String digest(byte[] body) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(body))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
