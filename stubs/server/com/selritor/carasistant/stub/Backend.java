package com.selritor.carasistant.stub;

import com.selritor.carasistant.stub.Seed.Agent;
import com.selritor.carasistant.stub.Seed.Brand;
import com.selritor.carasistant.stub.Seed.Comment;
import com.selritor.carasistant.stub.Seed.Dealer;
import com.selritor.carasistant.stub.Seed.Post;
import com.selritor.carasistant.stub.Seed.Series;
import com.selritor.carasistant.stub.Seed.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in backend's behaviour: every path the app sends, over the seed data and the state
 * kept in memory (logins, comments and replies, inbox, ratings, intended cars, calls, nicknames,
 * avatars, passwords and SMS codes).
 */
class Backend {
	static final String IMG = "http://das.carapp.example/img/";
	static final String TOKEN_DISABLE = "100102";
	static final String PHONE_USED = "300000";
	static final String PHONE_UNUSED = "100111";
	static final String NO_USER = "100113";
	static final String FAILED = "0";

	private final Seed seed;
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<Integer, Integer> unread = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> inboxClearedUpTo = new HashMap<Integer, Integer>();
	private final Map<String, List<Integer>> ratings = new HashMap<String, List<Integer>>();
	private final List<String[]> intended = new ArrayList<String[]>(); // userId, carId, cityId, read
	final List<String[]> calls = new ArrayList<String[]>(); // dealerId, userId
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int nextId = 1000;

	Backend(Seed seed) {
		this.seed = seed;
		for (Comment c : seed.comments) {
			if (!"0".equals(c.toId)) {
				unread.merge(Integer.valueOf(c.toId), 1, Integer::sum);
			}
		}
		for (Seed.Target t : seed.targets) {
			intended.add(new String[] { String.valueOf(t.userId), t.carId, t.cityId, "" });
		}
	}

	String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/**
	 * The JSON answer for a host and path ("das.carapp.example/front/..."), or null for one that
	 * the backend does not have.
	 */
	Object answer(String route, Map<String, String> req, Map<String, String> form) {
		String token = req.get("token");
		User me = token == null ? null : user(tokens.get(token));
		if (token != null && me == null) {
			return StubServer.fail(TOKEN_DISABLE);
		}
		switch (route) {
		case "das.carapp.example/front/city/salecities":
			return StubServer.ok("list", seed.cities);
		case "das.carapp.example/front/sale/news/list":
			return newsList(req, me);
		case "das.carapp.example/front/brand/city/list": {
			List<Object> list = new ArrayList<Object>();
			for (Brand b : seed.brands) {
				for (Dealer d : seed.dealers) {
					if (d.brandId.equals(b.id) && d.cityId.equals(req.get("cityId"))) {
						list.add(map("id", b.id, "name", b.name, "img", b.img));
						break;
					}
				}
			}
			return StubServer.ok("list", list);
		}
		case "passport.carapp.example/auth/memberAuth_login.do": {
			User u = userByName(req.get("username"));
			if (u == null) {
				return StubServer.fail(NO_USER);
			}
			return u.password.equals(req.get("password")) ? login(u) : StubServer.fail(FAILED);
		}
		case "das.carapp.example/front/sale/news/comment/list":
			return page(req, comments(req.get("id")));
		case "das.carapp.example/front/sale/news/comment/add": {
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			Comment c = new Comment();
			c.id = String.valueOf(++nextId);
			c.newsId = req.get("id");
			c.fromId = String.valueOf(me.id);
			c.toId = req.get("toId") == null ? "0" : req.get("toId");
			c.content = req.get("content");
			c.inTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			if (post(c.newsId) == null || c.content == null || c.content.isEmpty()
					|| (!"0".equals(c.toId) && user(Integer.valueOf(c.toId)) == null)) {
				return StubServer.fail(FAILED);
			}
			seed.comments.add(c);
			if (!"0".equals(c.toId)) {
				unread.merge(Integer.valueOf(c.toId), 1, Integer::sum);
			}
			return StubServer.ok();
		}
		case "das.carapp.example/front/sale/news/comment/del":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			return seed.comments.removeIf(c -> c.id.equals(req.get("id")) && c.fromId.equals(String.valueOf(me.id)))
					? StubServer.ok() : StubServer.fail(FAILED);
		case "das.carapp.example/front/dealer/brand_hots.do": {
			List<Object> list = new ArrayList<Object>();
			for (Brand b : seed.brands) {
				if (b.hot) {
					list.add(brand(b));
				}
			}
			return StubServer.ok("list", list);
		}
		case "das.carapp.example/front/dealer/brand.do": {
			List<Brand> all = new ArrayList<Brand>(seed.brands);
			all.sort(Comparator.comparing((Brand b) -> b.cname));
			List<Object> list = new ArrayList<Object>();
			for (Brand b : all) {
				list.add(brand(b));
			}
			return StubServer.ok("brands", map("list", list));
		}
		case "das.carapp.example/front/car/list": {
			List<Object> list = new ArrayList<Object>();
			for (Series s : seed.series) {
				if (s.brandId.equals(req.get("brandId"))) {
					list.add(series(s, 0));
				}
			}
			return StubServer.ok("list", list);
		}
		case "das.carapp.example/front/user/targetcar/set":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			if (series(req.get("carId")) == null || req.get("cityId") == null) {
				return StubServer.fail(FAILED);
			}
			intended.removeIf(t -> t[0].equals(String.valueOf(me.id)) && t[1].equals(req.get("carId")) && t[2].equals(req.get("cityId")));
			intended.add(new String[] { String.valueOf(me.id), req.get("carId"), req.get("cityId"), "" });
			return StubServer.ok();
		case "das.carapp.example/front/user/targetcar/list": {
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			List<Object> list = new ArrayList<Object>();
			for (String[] t : intended) {
				if (t[0].equals(String.valueOf(me.id)) && t[2].equals(req.get("cityId"))) {
					list.add(series(series(t[1]), newPosts(t)));
				}
			}
			return StubServer.ok("list", list);
		}
		case "das.carapp.example/front/user/targetcar/delete":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			return intended.removeIf(t -> t[0].equals(String.valueOf(me.id)) && t[1].equals(req.get("carId")))
					? StubServer.ok() : StubServer.fail(FAILED);
		case "das.carapp.example/front/sale/info/gold": {
			List<Agent> top = agentsOfCity(req.get("cityId"), null);
			top.sort(Comparator.comparing((Agent a) -> -Double.parseDouble(star(a))));
			List<Object> list = new ArrayList<Object>();
			for (Agent a : top.subList(0, Math.min(3, top.size()))) {
				list.add(agentEntry(a));
			}
			return StubServer.ok("list", list);
		}
		case "das.carapp.example/front/sale/info/recommend":
			return page(req, agentEntries(agentsOfCity(req.get("cityId"), null)));
		case "das.carapp.example/front/sale/info/search":
			return page(req, agentEntries(agentsOfCity(req.get("cityId"), req.get("keyword"))));
		case "das.carapp.example/front/sale/user/msg/list": {
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			List<Object> list = new ArrayList<Object>();
			int cleared = inboxClearedUpTo.getOrDefault(me.id, 0);
			for (int i = seed.comments.size() - 1; i >= 0; i--) {
				Comment c = seed.comments.get(i);
				if (c.toId.equals(String.valueOf(me.id)) && Integer.parseInt(c.id) > cleared) {
					list.add(comment(c));
				}
			}
			unread.put(me.id, 0);
			return page(req, list);
		}
		case "das.carapp.example/front/sale/user/msg/clear":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			inboxClearedUpTo.put(me.id, nextId);
			unread.put(me.id, 0);
			return StubServer.ok();
		case "das.carapp.example/front/sale/info/info": {
			Agent a = agent(req.get("id"));
			if (a == null) {
				return StubServer.fail(FAILED);
			}
			List<Object> list = new ArrayList<Object>();
			for (Post p : posts()) {
				if (p.agentId.equals(a.id)) {
					list.add(map("id", p.id, "content", p.content, "inTime", p.inTime, "member", dealer(a.dealerId).shortname, "imgs", imgs(p)));
				}
			}
			Map<String, Object> pageOf = page(req, list);
			return StubServer.ok("info", map("member", agent(a), "page", pageOf.get("page")));
		}
		case "das.carapp.example/front/sale/news/detail": {
			Post p = post(req.get("id"));
			return p == null ? StubServer.fail(FAILED) : StubServer.ok("news", post(p));
		}
		case "das.carapp.example/front/sale/info/dealer": {
			Dealer d = dealer(req.get("id"));
			if (d == null) {
				return StubServer.fail(FAILED);
			}
			List<Object> members = new ArrayList<Object>();
			for (Agent a : seed.agents) {
				if (a.dealerId.equals(d.id)) {
					members.add(agent(a));
				}
			}
			return StubServer.ok("dealerInfo", map("dealer", dealer(d), "brand", map("img", brand(d.brandId).img), "members", members));
		}
		case "das.carapp.example/front/user/msgbox/main": {
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			int news = 0;
			for (String[] t : intended) {
				if (t[0].equals(String.valueOf(me.id)) && t[2].equals(req.get("cityId"))) {
					news += newPosts(t);
				}
			}
			return StubServer.ok("messageBox", map("messageCount", String.valueOf(unread.getOrDefault(me.id, 0)), "newsCount", String.valueOf(news)));
		}
		case "das.carapp.example/auth/memberAuth_uploadAvatar.do": {
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			String picture = form.get("avatar");
			if (picture == null) {
				return StubServer.fail(FAILED);
			}
			String name = "avatar-" + me.id + "-" + (++nextId) + ".png";
			uploads.put(name, Base64.getMimeDecoder().decode(picture));
			me.avatar = IMG + name;
			return StubServer.ok("memberAuth", map("token", token, "member", member(me)));
		}
		case "passport.carapp.example/auth/memberAuth_logout.do":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			tokens.remove(token);
			return StubServer.ok();
		case "das.carapp.example/front/sale/info/call":
			if (dealer(req.get("delaerId")) == null) {
				return StubServer.fail(FAILED);
			}
			calls.add(new String[] { req.get("delaerId"), me == null ? null : String.valueOf(me.id) });
			return StubServer.ok();
		case "das.carapp.example/front/config/callneedlogin":
			return seed.callNeedLogin ? StubServer.ok() : StubServer.fail(FAILED);
		case "passport.carapp.example/auth/memberAuth_updateNickname.do":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			me.nickname = req.get("nickname");
			return StubServer.ok();
		case "das.carapp.example/front/sale/comment/add": {
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			Agent a = agent(req.get("id"));
			int star = Integer.parseInt(req.get("star"));
			if (a == null || star < 1 || star > 5) {
				return StubServer.fail(FAILED);
			}
			ratings.computeIfAbsent(a.id, k -> new ArrayList<Integer>()).add(star);
			return StubServer.ok();
		}
		case "passport.carapp.example/auth/memberAuth_phonereg.do": {
			String phone = req.get("phone");
			if (userByName(phone) != null) {
				return StubServer.fail(PHONE_USED);
			}
			if (!matchCode(phone, req.get("code")) || req.get("password") == null) {
				return StubServer.fail(FAILED);
			}
			User u = new User();
			u.id = seed.users.size() + 1;
			u.username = phone;
			u.phone = phone;
			u.nickname = phone;
			u.password = req.get("password");
			seed.users.add(u);
			return login(u);
		}
		case "passport.carapp.example/auth/smscode_apply.do": {
			String phone = req.get("phone");
			boolean known = userByName(phone) != null;
			if ("register".equals(req.get("type")) && known) {
				return StubServer.fail(PHONE_USED);
			}
			if ("reset".equals(req.get("type")) && !known) {
				return StubServer.fail(PHONE_UNUSED);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			System.out.println("stand-in SMS to " + phone + ": " + code);
			return StubServer.ok();
		}
		case "passport.carapp.example/auth/memberAuth_resetPassword.do": {
			User u = userByName(req.get("phone"));
			if (u == null) {
				return StubServer.fail(PHONE_UNUSED);
			}
			if (!matchCode(u.phone, req.get("code")) || req.get("password") == null) {
				return StubServer.fail(FAILED);
			}
			u.password = req.get("password");
			return StubServer.ok();
		}
		case "passport.carapp.example/auth/memberAuth_updatePassword.do":
			if (me == null) {
				return StubServer.fail(TOKEN_DISABLE);
			}
			if (!me.password.equals(req.get("password")) || req.get("newpassword") == null) {
				return StubServer.fail(FAILED);
			}
			me.password = req.get("newpassword");
			return StubServer.ok();
		default:
			return null;
		}
	}

	private Map<String, Object> newsList(Map<String, String> req, User me) {
		boolean target = "target".equals(req.get("type"));
		List<String> brands = req.get("brands") == null ? null : Arrays.asList(req.get("brands").split(","));
		String keyword = req.get("keyword");
		List<Object> list = new ArrayList<Object>();
		for (Post p : posts()) {
			Series s = series(p.carId);
			Dealer d = dealer(agent(p.agentId).dealerId);
			double price = Double.parseDouble(p.price);
			if (!d.cityId.equals(req.get("cityId"))
					|| (req.get("low") != null && price < Double.parseDouble(req.get("low")))
					|| (req.get("high") != null && price > Double.parseDouble(req.get("high")))
					|| (brands != null && !brands.contains(s.brandId))
					|| (keyword != null && !(p.content + s.typeName + d.shortname).contains(keyword))
					|| (target && !p.carId.equals(req.get("cars")))) {
				continue;
			}
			list.add(post(p));
		}
		if (target && me != null) {
			// the member has now seen the news of this intended car
			for (String[] t : intended) {
				if (t[0].equals(String.valueOf(me.id)) && t[1].equals(req.get("cars")) && t[2].equals(req.get("cityId"))) {
					t[3] = latestTime();
				}
			}
		}
		return page(req, list);
	}

	private int newPosts(String[] target) {
		int n = 0;
		for (Post p : posts()) {
			if (p.carId.equals(target[1]) && dealer(agent(p.agentId).dealerId).cityId.equals(target[2]) && p.inTime.compareTo(target[3]) > 0) {
				n++;
			}
		}
		return n;
	}

	private String latestTime() {
		return posts().isEmpty() ? "" : posts().get(0).inTime;
	}

	/**
	 * One page of the list, as pageNo and pageSize ask (5 rows when no size is given).
	 */
	static Map<String, Object> page(Map<String, String> req, List<Object> all) {
		int pageNo = req.get("pageNo") == null ? 1 : Integer.parseInt(req.get("pageNo"));
		int pageSize = req.get("pageSize") == null ? 5 : Integer.parseInt(req.get("pageSize"));
		int from = Math.min(all.size(), (pageNo - 1) * pageSize);
		int to = Math.min(all.size(), from + pageSize);
		return StubServer.ok("page", map("totalCount", all.size(), "pageNo", pageNo, "pageSize", pageSize,
				"firstPage", pageNo == 1, "lastPage", to >= all.size(), "list", new ArrayList<Object>(all.subList(from, to))));
	}

	private Map<String, Object> login(User u) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, u.id);
		return StubServer.ok("memberAuth", map("token", token, "member", member(u)));
	}

	private boolean matchCode(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
	}

	private List<Post> posts() {
		List<Post> all = new ArrayList<Post>(seed.posts);
		all.sort(Comparator.comparing((Post p) -> p.inTime).reversed());
		return all;
	}

	private List<Object> comments(String newsId) {
		List<Object> list = new ArrayList<Object>();
		for (int i = seed.comments.size() - 1; i >= 0; i--) {
			if (seed.comments.get(i).newsId.equals(newsId)) {
				list.add(comment(seed.comments.get(i)));
			}
		}
		return list;
	}

	private List<Agent> agentsOfCity(String cityId, String keyword) {
		List<Agent> list = new ArrayList<Agent>();
		for (Agent a : seed.agents) {
			Dealer d = dealer(a.dealerId);
			if (d.cityId.equals(cityId) && (keyword == null || (a.realName + d.shortname).contains(keyword))) {
				list.add(a);
			}
		}
		return list;
	}

	private List<Object> agentEntries(List<Agent> agents) {
		List<Object> list = new ArrayList<Object>();
		for (Agent a : agents) {
			list.add(agentEntry(a));
		}
		return list;
	}

	/**
	 * An agent as the lists of agents carry them: their latest post, or the agent and dealer alone.
	 */
	private Map<String, Object> agentEntry(Agent a) {
		for (Post p : posts()) {
			if (p.agentId.equals(a.id)) {
				return post(p);
			}
		}
		return map("member", agent(a), "dealer", dealer(dealer(a.dealerId)));
	}

	private Map<String, Object> post(Post p) {
		Agent a = agent(p.agentId);
		return map("id", p.id, "content", p.content, "inTime", p.inTime, "brand", series(p.carId).typeName,
				"dealer", dealer(dealer(a.dealerId)), "member", agent(a), "imgs", imgs(p));
	}

	private static List<Object> imgs(Post p) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < p.imgs.size(); i++) {
			list.add(map("id", p.id + "-" + i, "imgSmall", p.imgs.get(i), "imgLarge", p.imgs.get(i)));
		}
		return list;
	}

	private Map<String, Object> comment(Comment c) {
		User from = user(Integer.valueOf(c.fromId));
		User to = "0".equals(c.toId) ? null : user(Integer.valueOf(c.toId));
		return map("id", c.id, "newsId", c.newsId, "fromId", c.fromId, "toId", c.toId, "username", name(from),
				"toUsername", to == null ? "" : name(to), "avatar", from.avatar == null ? IMG + "avatar.png" : from.avatar,
				"content", c.content, "inTime", c.inTime);
	}

	private static String name(User u) {
		return u.nickname == null ? u.username : u.nickname;
	}

	private Map<String, Object> agent(Agent a) {
		return map("id", a.id, "realName", a.realName, "avatar", a.avatar, "phone", a.phone, "star", star(a));
	}

	/**
	 * The agent's seed star and every rating since, averaged.
	 */
	private String star(Agent a) {
		List<Integer> given = ratings.getOrDefault(a.id, new ArrayList<Integer>());
		double sum = Integer.parseInt(a.star);
		for (int s : given) {
			sum += s;
		}
		return String.valueOf(Math.round(sum / (given.size() + 1) * 10) / 10.0);
	}

	private static Map<String, Object> dealer(Dealer d) {
		return map("id", d.id, "shortname", d.shortname, "address", d.address, "brandBg", d.brandBg);
	}

	private static Map<String, Object> brand(Brand b) {
		return map("id", b.id, "name", b.name, "img", b.img, "cname", b.cname);
	}

	private Map<String, Object> series(Series s, int newsCount) {
		return map("id", s.id, "carId", s.id, "typeName", s.typeName, "img", s.img, "price", s.price, "newsCount", String.valueOf(newsCount));
	}

	private static Map<String, Object> member(User u) {
		return map("id", u.id, "username", u.username, "nickname", u.nickname, "validation", true, "weibo", false, "tqq", false,
				"avatar", u.avatar);
	}

	private User user(Integer id) {
		for (User u : seed.users) {
			if (id != null && u.id == id) {
				return u;
			}
		}
		return null;
	}

	private User userByName(String name) {
		for (User u : seed.users) {
			if (u.username.equals(name) || u.phone.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private Agent agent(String id) {
		return find(seed.agents, id, a -> a.id);
	}

	private Dealer dealer(String id) {
		return find(seed.dealers, id, d -> d.id);
	}

	private Brand brand(String id) {
		return find(seed.brands, id, b -> b.id);
	}

	private Series series(String id) {
		return find(seed.series, id, s -> s.id);
	}

	private Post post(String id) {
		return find(seed.posts, id, p -> p.id);
	}

	private static <T> T find(List<T> list, String id, java.util.function.Function<T, String> key) {
		for (T t : list) {
			if (key.apply(t).equals(id)) {
				return t;
			}
		}
		return null;
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}
}
