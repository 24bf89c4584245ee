/*
 * Stand-in for the shop's server (and its image upload and image hosts), for running and testing
 * the app on this machine.
 *
 * One HTTP server on 127.0.0.1:<port>:
 *   POST /app/<method>   the shop API (form parameters in, {"errcode","info","data"} out)
 *   GET  /app/<page>     the web pages the app shows in its WebView (PAGES; query parameters in, HTML out)
 *   POST /upload/        the image upload host (multipart token, key, file)
 *   GET  /files/<key>    the uploaded images, and thumb-<versionCode>.apk, the newest version's
 *                        package that updateVersion offers (a placeholder body)
 *   GET  /img/<name>.png plain one-colour placeholder pictures of the seed data
 * All state is in memory and starts from seed.json (stubs/shopserver/seed.json, read from the
 * working directory, or next to this class on the class path).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import shopserver.ShopData.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the shop's API, its web pages, image uploads and placeholder images from one in-memory
 * store, so nothing outlives the process and each reset goes back to seed.json. Every API and page
 * request first calls settle under the server's lock, so a sold-out term opens on the next request
 * after its openAt rather than on any timer, and requests change state one at a time. loadSeed
 * replays the seed's joins through the same addJoin and addBill steps the API uses, so seeded
 * terms, bills and orders follow the same rules as live ones.
 */
public class ShopServer {
	/** The port the app's manifest (API_URL, UPLOAD_URL) points at. */
	public static final int DEFAULT_PORT = 18765;
	public static final long DEFAULT_OPEN_DELAY_MS = 180000;
	static final int PAGE_SIZE = 20;
	static final int FIRST_NUMBER = 10000001;
	static final String SEED_FILE = "stubs/shopserver/seed.json";
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	static final TimeZone SHOP_TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
	static final String BUY_BILL = "参与夺宝", TOP_UP_BILL = "充值";
	static final List<String> PAGES = Arrays.asList("getItemDescribution", "queryCalculating", "getshowOrderDetail",
			"feedback", "question", "serviceAgreement", "userGuide");

	private static ShopServer running;

	private final int port;
	private final String base;
	private HttpServer http;
	private ExecutorService pool;

	// settings
	private long openDelayMs;
	private int newestVersion;
	private String newestDescription;
	private boolean forceUpdate;

	// state (guarded by this)
	private Random random;
	private final Map<String, Integer> sequences = new HashMap<>();
	private final Map<String, User> usersByPhone = new LinkedHashMap<>();
	private final Map<String, User> sessions = new HashMap<>();
	private final Map<Integer, Good> goods = new LinkedHashMap<>();
	private final Map<Integer, Term> terms = new LinkedHashMap<>();
	private final List<Term> waiting = new ArrayList<>();
	private final List<Join> joins = new ArrayList<>();
	private final Map<Integer, Order> orders = new LinkedHashMap<>();
	private final List<Bill> bills = new ArrayList<>();
	private final List<ShowOrder> showOrders = new ArrayList<>();
	private final Map<String, String> checkCodes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Set<String> verifiedPhones = new HashSet<>();
	private final Map<String, Upload> uploadTokens = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, String> imageColors = new HashMap<>();
	private final Map<String, byte[]> imageCache = new HashMap<>();
	private final List<String[]> slideShows = new ArrayList<>(); // {good id, image name}
	private String hotWords, serviceTel, serviceQQ;

	// ------------------------------------------------------------------ life cycle, test helpers

	/** Starts the server once; later calls return the running one (whatever port they name). */
	public static synchronized ShopServer start(int port) {
		if (running == null) {
			ShopServer server = new ShopServer(port);
			server.listen();
			running = server;
		} else if (running.port != port) {
			System.out.println("[ShopServer] already running on port " + running.port + ", not " + port);
		}
		return running;
	}

	/** Runs the server alone: java -cp <classes>:<android-all.jar> shopserver.ShopServer [port] */
	public static void main(String[] args) {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("[ShopServer] listening on " + server.base);
	}

	private ShopServer(int port) {
		this.port = port;
		this.base = "http://127.0.0.1:" + port;
		reset();
	}

	private void listen() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("ShopServer cannot listen on 127.0.0.1:" + port, e);
		}
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "ShopServer");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Stops the server; a later start() starts a new one. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		synchronized (ShopServer.class) {
			if (running == this) running = null;
		}
	}

	public int port() {
		return port;
	}

	/** Back to the seed state; settings (open delay, newest version) back to their defaults. */
	public synchronized void reset() {
		for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(sequences, usersByPhone, sessions, goods,
				terms, orders, checkCodes, lastCodes, uploadTokens, uploads, imageColors, imageCache))
			m.clear();
		waiting.clear();
		joins.clear();
		bills.clear();
		showOrders.clear();
		slideShows.clear();
		verifiedPhones.clear();
		openDelayMs = DEFAULT_OPEN_DELAY_MS;
		try {
			loadSeed(readSeed());
		} catch (JSONException e) {
			throw new IllegalStateException("bad seed.json: " + e.getMessage(), e);
		}
	}

	/** How long a sold-out term waits before it opens; applies to terms that sell out later. */
	public synchronized void setOpenDelayMs(long ms) {
		openDelayMs = ms;
	}

	/** What updateVersion answers (seed default: versionCode 1, the app's own, so no update). */
	public synchronized void setNewestVersion(int versionCode, String description, boolean force) {
		newestVersion = versionCode;
		newestDescription = description;
		forceUpdate = force;
	}

	/** The last check code made for the phone (the SMS gateway is outside), or null. */
	public synchronized String lastCheckCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The bytes uploaded under the key, or null. */
	public synchronized byte[] uploadedFile(String key) {
		return uploads.get(key);
	}

	/** The payment service's notice of a top-up: adds the coins and records a top-up bill. */
	public synchronized void topUp(String phone, int coins) {
		User u = usersByPhone.get(phone);
		if (u == null) throw new IllegalArgumentException("no account " + phone);
		u.money += coins;
		addBill(u, TOP_UP_BILL, coins, System.currentTimeMillis());
	}

	/** The account's coins. */
	public synchronized int coins(String phone) {
		User u = usersByPhone.get(phone);
		if (u == null) throw new IllegalArgumentException("no account " + phone);
		return u.money;
	}

	// ------------------------------------------------------------------ seed

	private JSONObject readSeed() {
		String path = System.getProperty("shopserver.seed", SEED_FILE);
		try {
			File file = new File(path);
			InputStream in = file.isFile() ? new FileInputStream(file) : ShopServer.class.getResourceAsStream("seed.json");
			if (in == null) throw new IllegalStateException("seed.json not found at " + file.getAbsolutePath());
			try {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read seed " + path + ": " + e.getMessage(), e);
		}
	}

	private void loadSeed(JSONObject seed) throws JSONException {
		random = new Random(seed.optLong("randomSeed", 1));
		serviceTel = seed.getString("serviceTel");
		serviceQQ = seed.getString("serviceQQ");
		JSONArray words = seed.optJSONArray("hotWords");
		hotWords = null;
		for (int i = 0; words != null && i < words.length(); i++)
			hotWords = (hotWords == null ? "" : hotWords + ",") + words.getString(i);
		JSONObject images = seed.getJSONObject("images");
		for (java.util.Iterator<String> it = images.keys(); it.hasNext();) {
			String name = it.next();
			imageColors.put(name, images.getString(name));
		}
		Map<User, Integer> seeded = new LinkedHashMap<>(), spent = new HashMap<>();
		JSONArray accounts = seed.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			User u = addUser(a.getString("phone"), a.getString("password"), a.optString("nickName", null));
			seeded.put(u, a.getInt("coins"));
			spent.put(u, 0);
		}
		// The seed joins are replayed as payments (with their bills); each account's coins then
		// come from one top-up an hour before its first payment.
		Map<User, Long> firstPaid = new HashMap<>();
		Map<Term, JSONObject> seedOrders = new LinkedHashMap<>();
		JSONArray goodList = seed.getJSONArray("goods");
		for (int i = 0; i < goodList.length(); i++) {
			JSONObject g = goodList.getJSONObject(i);
			Good good = new Good();
			good.id = next("good");
			good.title = g.getString("title");
			good.price = g.getInt("price");
			good.onSale = g.optBoolean("onSale", true);
			JSONArray pictures = g.getJSONArray("pictures");
			for (int j = 0; j < pictures.length(); j++)
				good.pictures.add(pictures.getString(j));
			goods.put(good.id, good);
			startTerm(good, 1);
			JSONArray termList = g.getJSONArray("terms");
			for (int j = 0; j < termList.length(); j++) {
				Term term = good.current;
				if (term.state() != 0) throw new JSONException(good.title + ": term " + (j + 1) + " has nowhere to go");
				JSONArray js = termList.getJSONObject(j).getJSONArray("joins");
				for (int k = 0; k < js.length(); k++) {
					JSONObject jo = js.getJSONObject(k);
					User u = usersByPhone.get(jo.getString("phone"));
					if (u == null) throw new JSONException("no seed account " + jo.getString("phone"));
					long time = parseTime(jo.getString("time"));
					Join join = addJoin(u, term, jo.getInt("count"), time, jo.getString("ip"), jo.getString("location"));
					addBill(u, BUY_BILL, -join.numbers.size(), time);
					spent.put(u, spent.get(u) + join.numbers.size());
					firstPaid.put(u, Math.min(time, firstPaid.containsKey(u) ? firstPaid.get(u) : time));
				}
				if (termList.getJSONObject(j).has("order")) seedOrders.put(term, termList.getJSONObject(j).getJSONObject("order"));
			}
		}
		for (User u : seeded.keySet()) {
			u.money = seeded.get(u);
			int topUp = u.money + spent.get(u);
			if (topUp > 0) addBill(u, TOP_UP_BILL, topUp, (firstPaid.containsKey(u) ? firstPaid.get(u) : System.currentTimeMillis()) - 3600000);
		}
		settle(System.currentTimeMillis());
		for (Map.Entry<Term, JSONObject> e : seedOrders.entrySet()) {
			JSONObject o = e.getValue();
			Order order = orderOf(e.getKey());
			if (order == null) throw new JSONException("seed order on a term that has not opened");
			if (o.has("address")) ship(order, o.getString("receiveName"), o.getString("phone"), o.getString("address"));
			if (o.optBoolean("confirmed")) order.state = 4;
			if (o.has("showOrder")) {
				JSONObject so = o.getJSONObject("showOrder");
				ShowOrder show = addShowOrder(order, so.getString("content"), 0);
				show.time = order.term.openAt + 3 * 86400000L;
				JSONArray pics = so.getJSONArray("pictures");
				for (int j = 0; j < pics.length(); j++)
					show.seedPictures.add(pics.getString(j));
			}
		}
		JSONArray slides = seed.getJSONArray("slideShows");
		for (int i = 0; i < slides.length(); i++) {
			JSONObject slide = slides.getJSONObject(i);
			slideShows.add(new String[] {String.valueOf(slide.getInt("itemId")), slide.getString("image")});
		}
		JSONObject version = seed.getJSONObject("newestVersion");
		setNewestVersion(version.getInt("versionCode"), version.getString("description"), version.optBoolean("force"));
	}

	// ------------------------------------------------------------------ the shop's rules

	private int next(String kind) {
		Integer n = sequences.get(kind);
		int value = n == null ? (kind.equals("user") ? 10001 : 1) : n;
		sequences.put(kind, value + 1);
		return value;
	}

	private User addUser(String phone, String password, String nickName) {
		User u = new User();
		u.id = next("user");
		u.phone = phone;
		u.password = password;
		u.nickName = nickName != null ? nickName : "用户" + phone.substring(phone.length() - 4);
		usersByPhone.put(phone, u);
		return u;
	}

	private Term startTerm(Good good, int number) {
		Term t = new Term();
		t.id = next("term");
		t.good = good;
		t.number = number;
		t.allCount = good.price;
		for (int i = 0; i < t.allCount; i++)
			t.free.add(FIRST_NUMBER + i);
		good.terms.add(t);
		good.current = t;
		terms.put(t.id, t);
		return t;
	}

	/** Gives the user count random free numbers of the term; a sold-out term starts its wait
	 * (and the good's next term, if the good is on sale). Coins are the caller's business. */
	private Join addJoin(User u, Term t, int count, long time, String ip, String location) {
		if (count < 1 || count > t.free.size()) throw new ApiError(1, "剩余人次不足");
		Join j = new Join();
		j.id = next("join");
		j.term = t;
		j.user = u;
		j.time = time;
		j.ip = ip;
		j.location = location;
		for (int i = 0; i < count; i++)
			j.numbers.add(t.free.remove(random.nextInt(t.free.size())));
		Collections.sort(j.numbers);
		joins.add(j);
		t.joins.add(j);
		if (t.free.isEmpty()) {
			t.fullTime = time;
			t.openAt = time + openDelayMs;
			waiting.add(t);
			if (t.good.onSale) startTerm(t.good, t.number + 1);
		}
		return j;
	}

	/** Opens every waiting term whose time has come (done before answering any request). */
	private void settle(long now) {
		for (Term t : new ArrayList<Term>(waiting))
			if (t.openAt <= now) open(t);
	}

	/** The lucky number is the sum of the term's join times (ms) mod allCount, plus 10000001;
	 * its owner wins and gets an order. */
	private void open(Term t) {
		long sum = 0;
		for (Join j : t.joins)
			sum += j.time;
		t.luckyNum = (int) (sum % t.allCount) + FIRST_NUMBER;
		for (Join j : t.joins)
			if (j.numbers.contains(t.luckyNum)) t.winner = j.user;
		t.opened = true;
		waiting.remove(t);
		Order o = new Order();
		o.id = next("order");
		o.term = t;
		o.user = t.winner;
		o.state = 0;
		orders.put(o.id, o);
	}

	/** The stand-in ships as soon as it has the address. */
	private void ship(Order o, String receiveName, String phone, String address) {
		o.receiveName = receiveName;
		o.phone = phone;
		o.address = address;
		o.expressCompany = "顺丰速运";
		// The courier and tracking number are made up here rather than coming from any carrier:
		// order 1 on term 3 gives SF + (1000000000 + 7919 + 3) = SF1000007922.
		o.expressNum = "SF" + (1000000000L + 7919L * o.id + o.term.id);
		o.state = 2;
	}

	private ShowOrder addShowOrder(Order o, String content, int pictures) {
		ShowOrder s = new ShowOrder();
		s.id = next("show");
		s.order = o;
		s.content = content;
		s.time = System.currentTimeMillis();
		for (int i = 1; i <= pictures; i++)
			s.keys.add("show-" + s.id + "-" + i + ".jpg");
		showOrders.add(s);
		o.state = 5;
		return s;
	}

	private void addBill(User u, String type, int money, long time) {
		Bill b = new Bill();
		b.id = next("bill");
		b.user = u;
		b.type = type;
		b.money = money;
		b.time = time;
		bills.add(b);
	}

	private String newToken(String key, User u, ShowOrder show) {
		Upload up = new Upload();
		up.key = key;
		up.user = u;
		up.show = show;
		String token = UUID.randomUUID().toString().replace("-", "");
		uploadTokens.put(token, up);
		return token;
	}

	private Order orderOf(Term t) {
		for (Order o : orders.values())
			if (o.term == t) return o;
		return null;
	}

	private static int countOf(Term t, User u) {
		int n = 0;
		for (Join j : t.joins)
			if (j.user == u) n += j.numbers.size();
		return n;
	}

	// ------------------------------------------------------------------ the API

	private Object call(String method, Map<String, String> p, String ip) {
		switch (method) {
		// account
		case "getCellPhoneCheckCode": {
			String phone = phone(p);
			String type = p.get("type");
			if ("1".equals(type) && usersByPhone.containsKey(phone)) throw fail("该手机号已注册");
			if ("2".equals(type) && !usersByPhone.containsKey(phone)) throw fail("该手机号尚未注册");
			String code = String.format("%06d", new Random().nextInt(1000000));
			checkCodes.put(phone, code);
			lastCodes.put(phone, code);
			System.out.println("[ShopServer] check code for " + phone + ": " + code);
			return obj();
		}
		case "checkCellPhoneCheckCode": {
			String phone = phone(p);
			String code = checkCodes.get(phone);
			if (code == null || !code.equals(p.get("checkCode"))) throw fail("验证码错误");
			checkCodes.remove(phone);
			verifiedPhones.add(phone);
			return obj();
		}
		case "register":
		case "changePassword": {
			String phone = phone(p), password = signed(p);
			boolean register = method.equals("register");
			if (register == usersByPhone.containsKey(phone)) throw fail(register ? "该手机号已注册" : "该手机号尚未注册");
			if (password.length() < 6) throw fail("密码不能少于6位");
			if (!verifiedPhones.remove(phone)) throw fail("请先验证手机号");
			if (register) addUser(phone, password, null);
			else usersByPhone.get(phone).password = password;
			return obj();
		}
		case "login": {
			String phone = str(p, "phone"), password = signed(p);
			User u = usersByPhone.get(phone);
			if (u == null || !u.password.equals(password)) throw fail("账号或密码错误");
			String cookie = UUID.randomUUID().toString().replace("-", "");
			sessions.put(cookie, u);
			return obj("cookie", cookie, "userId", u.id);
		}
		case "getUserInfo": {
			User u = user(p);
			return obj("userInfo", obj("id", u.id, "phone", u.phone, "nickName", u.nickName, "headImgUrl", avatar(u), "money", u.money));
		}
		case "updateUserInfo": {
			User u = user(p);
			String nickName = str(p, "nickName").trim();
			if (nickName.isEmpty() || nickName.length() > 20) throw fail("昵称须为1-20个字");
			u.nickName = nickName;
			return obj();
		}
		case "getUptoken": {
			User u = user(p);
			String key = "avatar-" + u.id + "-" + next("avatar") + ".jpg";
			return obj("uptoken", newToken(key, u, null), "key", key);
		}
		case "queryMoney":
			return obj("money", user(p).money);
		case "getIncomeBills": {
			User u = user(p);
			List<Bill> mine = new ArrayList<>();
			for (Bill b : bills)
				if (b.user == u) mine.add(b);
			mine.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.id - a.id);
			JSONArray list = new JSONArray();
			for (Bill b : page(mine, p))
				list.put(obj("id", b.id, "type", b.type, "money", Integer.toString(b.money), "addTime", b.time));
			return obj("list", list);
		}
		case "queryServiceInfo":
			return obj("serviceTel", serviceTel, "serviceQQ", serviceQQ);
		case "updateVersion":
			return obj("currentVersion", newestVersion, "description", newestDescription,
					"downLoadUrl", base + "/files/thumb-" + newestVersion + ".apk", "isForceUpdate", forceUpdate ? 1 : 0);
		// goods and terms
		case "getSlideShowAndNotice": {
			JSONArray slides = new JSONArray();
			for (String[] slide : slideShows)
				slides.put(obj("imageUrl", img(slide[1]), "itemId", Integer.parseInt(slide[0])));
			Term last = null;
			for (Term t : terms.values())
				if (t.opened && (last == null || t.openAt >= last.openAt)) last = t;
			Object notice = last == null ? null
					: obj("nickName", last.winner.nickName, "term", last.number, "itemTitle", last.good.title, "itemTermId", last.id);
			return obj("slideShows", slides, "notice", notice);
		}
		case "getItems":
		case "queryItem": {
			String name = method.equals("queryItem") ? p.getOrDefault("itemName", "").trim().toLowerCase(Locale.ROOT) : "";
			List<Term> selling = new ArrayList<>();
			for (Good g : goods.values())
				if (g.current.state() == 0 && g.title.toLowerCase(Locale.ROOT).contains(name)) selling.add(g.current);
			JSONArray list = new JSONArray();
			for (Term t : page(selling, p))
				list.put(obj("id", t.id, "itemId", t.good.id, "picture", img(t.good.pictures.get(0)), "title", t.good.title,
						"term", t.number, "allCount", t.allCount, "restCount", t.free.size()));
			return obj("list", list);
		}
		case "getHotWords":
			return obj("hotWords", hotWords);
		case "getItemInfo": {
			Term t = has(p, "itemTermId") ? term(p, "itemTermId") : good(p, "itemId").current;
			Good g = t.good;
			List<String> pics = new ArrayList<>();
			for (String pic : g.pictures)
				pics.add(img(pic));
			JSONObject item = obj("itemTermId", t.id, "itemId", g.id, "term", t.number, "state", t.state(), "title", g.title,
					"picUrls", String.join(",", pics), "price", g.price, "allCount", t.allCount, "restCount", t.free.size(),
					"newTerm", g.current.number, "newTermId", g.current.id);
			if (t.state() == 1) put(item, "timeToOpen", t.openAt - System.currentTimeMillis());
			return t.state() == 2 ? obj("item", item, "luckyInfo", luckyInfo(t)) : obj("item", item);
		}
		case "getJoinRecoeds": {
			Term t = term(p, "itemTermId");
			JSONArray list = new JSONArray();
			for (Join j : page(reversed(t.joins), p))
				list.put(obj("id", j.id, "userId", j.user.id, "nickName", j.user.nickName, "userHeadImgUrl", avatar(j.user),
						"ip", j.ip, "location", j.location, "joinCount", j.numbers.size(), "joinTime", time(j.time)));
			return obj("list", list);
		}
		case "getPastTerms": {
			Good g = good(p, "itemId");
			List<Term> opened = new ArrayList<>();
			for (Term t : reversed(g.terms))
				if (t.opened) opened.add(t);
			JSONArray list = new JSONArray();
			for (Term t : page(opened, p))
				list.put(put(luckyInfo(t), "id", t.id, "term", t.number));
			return obj("list", list);
		}
		case "getNewTerms": {
			List<Term> full = new ArrayList<>();
			for (Term t : terms.values())
				if (t.state() != 0) full.add(t);
			full.sort((a, b) -> a.fullTime != b.fullTime ? Long.compare(b.fullTime, a.fullTime) : b.id - a.id);
			JSONArray list = new JSONArray();
			for (Term t : page(full, p)) {
				JSONObject row = obj("id", t.id, "itemId", t.good.id, "term", t.number, "itemTitle", t.good.title,
						"itemPicture", img(t.good.pictures.get(0)), "price", t.good.price, "state", t.state());
				if (t.opened) put(row, "luckyNickName", t.winner.nickName, "userId", t.winner.id, "luckyNum", t.luckyNum,
						"joinCount", countOf(t, t.winner), "openTime", time(t.openAt));
				else put(row, "timeToOpen", t.openAt - System.currentTimeMillis());
				list.put(row);
			}
			return obj("list", list);
		}
		case "openLucky": {
			Term t = term(p, "itemTermId");
			if (t.state() == 0) throw fail("本期尚未满员，不能开奖");
			if (t.state() == 1) throw fail("开奖时间未到");
			return put(luckyInfo(t), "itemTermId", t.id, "term", t.number);
		}
		// cart and pay
		case "flushCart": {
			JSONObject answer = new JSONObject();
			for (String id : str(p, "itemTermIds").split(",")) {
				Term asked = id.trim().matches("\\d+") ? terms.get(Integer.parseInt(id.trim())) : null;
				if (asked == null) {
					if (!id.trim().isEmpty()) put(answer, id.trim(), obj("id", id.trim(), "itemState", 2));
					continue;
				}
				// A term no longer selling stands for its good's newest one; a good off sale is gone.
				Term t = asked.state() == 0 ? asked : asked.good.current;
				put(answer, id.trim(), obj("id", t.id, "itemId", t.good.id, "itemState", t.state() == 0 ? 0 : 2, "term", t.number,
						"title", t.good.title, "allCount", t.allCount, "restCount", t.free.size(), "picture", img(t.good.pictures.get(0))));
			}
			return answer;
		}
		case "payItemTerms": {
			User u = user(p);
			String[] ids = str(p, "itemTermIds").split(","), counts = str(p, "joinCounts").split(",");
			if (ids.length != counts.length) throw fail("参数错误：itemTermIds 与 joinCounts 个数不同");
			Map<Term, Integer> wanted = new LinkedHashMap<>();
			int total = 0;
			for (int i = 0; i < ids.length; i++) {
				Term t = term(ids[i].trim());
				int count = number("joinCounts", counts[i].trim());
				if (count < 1) throw fail("参与人次须大于0");
				wanted.merge(t, count, Integer::sum);
				total += count;
			}
			for (Map.Entry<Term, Integer> e : wanted.entrySet()) {
				Term t = e.getKey();
				String name = "[第" + t.number + "期]" + t.good.title;
				if (t.state() != 0) throw fail(name + " 已满员，请参与最新一期");
				if (e.getValue() > t.free.size()) throw fail(name + " 剩余人次不足，仅剩" + t.free.size() + "人次");
			}
			if (u.money < total) throw fail("余额不足，需要" + total + "夺宝币，余额" + u.money);
			long now = System.currentTimeMillis();
			u.money -= total;
			addBill(u, BUY_BILL, -total, now);
			JSONArray list = new JSONArray();
			for (Map.Entry<Term, Integer> e : wanted.entrySet()) {
				Term t = e.getKey();
				Join j = addJoin(u, t, e.getValue(), now, ip, "本地网络");
				list.put(obj("itemTermId", t.id, "joinCount", j.numbers.size(), "numberRecords", csv(j.numbers),
						"term", t.number, "title", t.good.title));
			}
			return obj("list", list, "money", u.money);
		}
		// records
		case "getDuoBaoRecords": {
			User u = user(p);
			int state = has(p, "state") ? number("state", p.get("state")) : -1;
			Map<Term, List<Join>> byTerm = new LinkedHashMap<Term, List<Join>>();
			for (Join j : reversed(joins))
				if (j.user == u) byTerm.computeIfAbsent(j.term, k -> new ArrayList<>()).add(j);
			int underway = 0, opened = 0;
			List<Term> shown = new ArrayList<>();
			for (Term t : byTerm.keySet()) {
				if (t.opened) opened++;
				else underway++;
				if (state == -1 || (state == 2) == t.opened) shown.add(t);
			}
			JSONArray list = new JSONArray();
			for (Term t : page(shown, p)) {
				List<Integer> numbers = new ArrayList<>();
				for (Join j : byTerm.get(t))
					numbers.addAll(j.numbers);
				Collections.sort(numbers);
				JSONObject row = obj("id", byTerm.get(t).get(0).id, "itemTermId", t.id, "itemId", t.good.id,
						"picture", img(t.good.pictures.get(0)), "itemTitle", t.good.title, "term", t.number, "allCount", t.allCount,
						"joinNum", csv(numbers), "joinCount", numbers.size(), "state", t.state(), "restCount", t.free.size());
				if (t.state() == 1) put(row, "timeToOpen", t.openAt - System.currentTimeMillis());
				if (t.opened) put(row, "luckyNickName", t.winner.nickName, "userId", t.winner.id, "luckyNum", t.luckyNum,
						"luckyManJoinCount", countOf(t, t.winner), "openTime", time(t.openAt));
				list.put(row);
			}
			return obj("allTimes", byTerm.size(), "underwayTimes", underway, "hasOpenTimes", opened, "list", list);
		}
		case "getLuckyRecords": {
			User u = user(p);
			List<Order> mine = new ArrayList<>();
			for (Order o : orders.values())
				if (o.user == u) mine.add(0, o);
			JSONArray list = new JSONArray();
			for (Order o : page(mine, p)) {
				Term t = o.term;
				list.put(obj("id", o.id, "itemTermId", t.id, "itemId", t.good.id, "picture", img(t.good.pictures.get(0)),
						"itemTitle", t.good.title, "term", t.number, "state", o.state, "allCount", t.allCount,
						"joinCount", countOf(t, u), "openTime", time(t.openAt), "luckyNum", t.luckyNum));
			}
			return obj("list", list);
		}
		case "submintOrderInfo": {
			Order o = order(p, "id");
			String name = str(p, "receiveName").trim(), phone = str(p, "phone").trim(), address = str(p, "address").trim();
			if (o.state != 0) throw fail("该奖品已填写收货地址");
			ship(o, name, phone, address);
			return obj();
		}
		case "getOrderInfo": {
			Order o = order(p, "orderId");
			return obj("userOrder", obj("id", o.id, "state", o.state, "expressCompany", o.expressCompany, "expressNum", o.expressNum,
					"receiveName", o.receiveName, "phone", o.phone, "address", o.address));
		}
		case "confirmOrder": {
			Order o = order(p, "orderId");
			if (o.state != 2) throw fail(o.state < 2 ? "奖品尚未发货" : "已确认收货");
			o.state = 4;
			return obj();
		}
		case "showOrder": {
			Order o = order(p, "orderId");
			int picNum = number("picNum", str(p, "picNum"));
			String content = str(p, "content").trim();
			if (o.state == 5) throw fail("该奖品已晒单");
			if (o.state != 4) throw fail("确认收货后才能晒单");
			if (picNum < 1 || picNum > 9) throw fail("晒单图片须为1-9张");
			ShowOrder s = addShowOrder(o, content, picNum);
			JSONObject keys = new JSONObject();
			for (String key : s.keys)
				put(keys, key, newToken(key, o.user, s));
			return keys;
		}
		case "getShowOrders": {
			int type = has(p, "type") ? number("type", p.get("type")) : 0;
			String related = p.getOrDefault("relatedId", "").trim();
			int relatedId = related.matches("\\d+") ? Integer.parseInt(related) : type == 2 ? user(p).id : 0;
			List<ShowOrder> shown = new ArrayList<>();
			for (ShowOrder s : reversed(showOrders))
				if (type == 0 || (type == 1 && s.order.term.good.id == relatedId) || (type == 2 && s.order.user.id == relatedId))
					shown.add(s);
			JSONArray list = new JSONArray();
			for (ShowOrder s : page(shown, p)) {
				Term t = s.order.term;
				list.put(obj("id", s.id, "userId", s.order.user.id, "headImgUrl", avatar(s.order.user), "nickName", s.order.user.nickName,
						"title", t.good.title, "term", t.number, "itemTermId", t.id, "content", s.content,
						"picUrls", String.join(",", pictures(s)), "addTime", time(s.time)));
			}
			return obj("list", list);
		}
		default:
			throw new ApiError(3, "unknown method " + method);
		}
	}

	private JSONObject luckyInfo(Term t) {
		return obj("luckyNickName", t.winner.nickName, "userId", t.winner.id, "luckyNum", t.luckyNum,
				"joinCount", countOf(t, t.winner), "userHeadImgUrl", avatar(t.winner), "openTime", time(t.openAt));
	}

	/** The show-order's pictures: the seed's, then those uploaded so far. */
	private List<String> pictures(ShowOrder s) {
		List<String> pics = new ArrayList<>();
		for (String name : s.seedPictures)
			pics.add(img(name));
		for (String key : s.keys)
			if (uploads.containsKey(key)) pics.add(base + "/files/" + key);
		return pics;
	}

	// ------------------------------------------------------------------ the web pages

	/** The page's title and body (HTML); an unknown id is refused as in the API. */
	private String[] page(String name, Map<String, String> p) {
		String body = "";
		switch (name) {
		case "getItemDescribution": {
			Good g = good(p, "itemId");
			body = "<p>每期" + g.price + "人次，1夺宝币1人次</p>";
			for (String pic : g.pictures)
				body += Web.picture(img(pic));
			return new String[] {g.title, body};
		}
		case "queryCalculating": {
			Term t = term(p, "itemTermId");
			String title = "[第" + t.number + "期]" + t.good.title;
			if (!t.opened) return new String[] {title, "<p>本期尚未揭晓：已参与" + (t.allCount - t.free.size()) + "/" + t.allCount + "人次"
					+ (t.state() == 1 ? "，已满员，等待揭晓" : "") + "</p>"};
			long sum = 0;
			for (Join j : t.joins) {
				sum += j.time;
				body += "<tr><td>" + time(j.time) + "</td><td>" + j.time + "</td><td>" + Web.escape(j.user.nickName) + "</td><td>"
						+ j.numbers.size() + "</td></tr>";
			}
			return new String[] {title, "<table><tr><th>参与时间</th><th>毫秒</th><th>用户</th><th>人次</th></tr>" + body + "</table>"
					+ "<p>参与时间（毫秒）之和：" + sum + "</p><p>幸运号码 = 之和 % 总需人次 + " + FIRST_NUMBER + " = " + sum + " % " + t.allCount
					+ " + " + FIRST_NUMBER + " = " + t.luckyNum + "</p><p>获奖者：" + Web.escape(t.winner.nickName) + "</p>"};
		}
		case "getshowOrderDetail": {
			int id = number("showOrderId", str(p, "showOrderId"));
			for (ShowOrder s : showOrders) {
				if (s.id != id) continue;
				body = "<p>" + Web.escape(s.order.user.nickName) + " " + time(s.time) + "</p><p>" + Web.escape(s.content) + "</p>";
				for (String pic : pictures(s))
					body += Web.picture(pic);
				return new String[] {"[第" + s.order.term.number + "期]" + s.order.term.good.title, body};
			}
			throw fail("晒单不存在");
		}
		// the settings' pages, each ending with the service's contact
		case "feedback":
			body = "<p>您的意见和建议，请告诉我们的客服。</p>";
			return new String[] {"反馈与建议", body + contact()};
		case "question":
			body = "<p>幸运号码怎么算？本期每条参与记录的时间（毫秒）相加，除以总需人次取余数，再加" + FIRST_NUMBER + "。</p><p>多久揭晓？满员后"
					+ openDelayMs / 1000 + "秒。</p>";
			return new String[] {"常见问题", body + contact()};
		case "serviceAgreement":
			body = "<p>1夺宝币参与1人次，每人次得到一个号码；揭晓后持有幸运号码的用户获得该商品，填写收货地址后发货。</p>";
			return new String[] {"服务协议", body + contact()};
		default: // userGuide
			body = "<p>选择商品 → 支付夺宝币得到号码 → 满员后揭晓 → 中奖后填写收货地址 → 确认收货后晒单</p>";
			return new String[] {"新手指南", body + contact()};
		}
	}

	private String contact() {
		return "<p>客服电话：" + Web.escape(serviceTel) + "，客服QQ：" + Web.escape(serviceQQ) + "</p>";
	}

	// ------------------------------------------------------------------ parameters

	private static ApiError fail(String info) {
		return new ApiError(1, info);
	}

	private User user(Map<String, String> p) {
		User u = sessions.get(p.getOrDefault("cookie", ""));
		if (u == null) throw new ApiError(2, "请先登录");
		return u;
	}

	private static boolean has(Map<String, String> p, String name) {
		return p.get(name) != null && !p.get(name).trim().isEmpty();
	}

	private static String str(Map<String, String> p, String name) {
		if (!has(p, name)) throw fail("缺少参数 " + name);
		return p.get(name);
	}

	private static int number(String name, String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw fail("参数错误：" + name + "=" + value);
		}
	}

	private static String phone(Map<String, String> p) {
		String phone = str(p, "phone").trim();
		if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
		return phone;
	}

	/** The password, once the secretKey proves it was sent with this phone. */
	private static String signed(Map<String, String> p) {
		String phone = str(p, "phone"), password = str(p, "password");
		if (!md5(phone + ":" + password).equals(p.get("secretKey"))) throw fail("签名错误");
		return password;
	}

	private Term term(Map<String, String> p, String name) {
		return term(str(p, name));
	}

	private Term term(String id) {
		Term t = terms.get(number("itemTermId", id));
		if (t == null) throw fail("该期商品不存在");
		return t;
	}

	private Good good(Map<String, String> p, String name) {
		Good g = goods.get(number(name, str(p, name)));
		if (g == null) throw fail("商品不存在");
		return g;
	}

	private Order order(Map<String, String> p, String name) {
		User u = user(p);
		Order o = orders.get(number(name, str(p, name)));
		if (o == null || o.user != u) throw fail("订单不存在");
		return o;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = Math.max(1, has(p, "page") ? number("page", p.get("page")) : 1);
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static <T> List<T> reversed(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}

	private static String csv(List<Integer> numbers) {
		StringBuilder sb = new StringBuilder();
		for (Integer n : numbers)
			sb.append(sb.length() > 0 ? "," : "").append(n);
		return sb.toString();
	}

	private String img(String name) {
		return base + "/img/" + name + ".png";
	}

	private String avatar(User u) {
		return u.avatarKey != null ? base + "/files/" + u.avatarKey : img("avatar");
	}

	static String time(long ms) {
		SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.ROOT);
		f.setTimeZone(SHOP_TIME_ZONE);
		return f.format(new Date(ms));
	}

	static long parseTime(String s) {
		SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.ROOT);
		f.setTimeZone(SHOP_TIME_ZONE);
		try {
			return f.parse(s).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException("bad time " + s + " (want " + TIME_FORMAT + ")");
		}
	}

	/** The same as the app's AppUtils.md5: 32 lowercase hex digits of the UTF-8 bytes' MD5. */
	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A JSONObject of name, value pairs (null values become JSON null). */
	static JSONObject obj(Object... pairs) {
		return put(new JSONObject(), pairs);
	}

	static JSONObject put(JSONObject o, Object... pairs) {
		try {
			for (int i = 0; i < pairs.length; i += 2)
				o.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/app/") && ex.getRequestMethod().equals("GET") && PAGES.contains(path.substring("/app/".length()))) {
				handlePage(ex, path.substring("/app/".length()));
			} else if (path.startsWith("/app/")) {
				handleApi(ex, path.substring("/app/".length()));
			} else if (path.equals("/upload") || path.equals("/upload/")) {
				handleUpload(ex);
			} else if (path.startsWith("/files/")) {
				String key = path.substring("/files/".length());
				byte[] file;
				synchronized (this) {
					// The newest version's package is a short UTF-8 text served with the Android
					// package type, not a real package, so an installer given updateVersion's
					// downLoadUrl cannot install it.
					file = key.equals("thumb-" + newestVersion + ".apk")
							? ("thumb " + newestVersion + " (stand-in package)").getBytes(StandardCharsets.UTF_8) : uploads.get(key);
				}
				if (file == null) Web.send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
				else Web.send(ex, 200, key.endsWith(".apk") ? "application/vnd.android.package-archive" : Web.imageType(file), file);
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				byte[] png = placeholder(path.substring("/img/".length(), path.length() - ".png".length()));
				if (png == null) Web.send(ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
				else Web.send(ex, 200, "image/png", png);
			} else {
				Web.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			try {
				Web.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException ignored) {
				// the answer had already begun
			}
		} finally {
			ex.close();
		}
	}

	private void handleApi(HttpExchange ex, String method) throws IOException {
		Map<String, String> p = new HashMap<>();
		Web.parseForm(ex.getRequestURI().getRawQuery(), p);
		Web.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
		String ip = ex.getRemoteAddress().getAddress().getHostAddress();
		JSONObject answer;
		try {
			Object data;
			synchronized (this) {
				settle(System.currentTimeMillis());
				data = call(method, p, ip);
			}
			answer = obj("errcode", 0, "info", "ok", "data", data);
		} catch (ApiError e) {
			answer = obj("errcode", e.code, "info", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = obj("errcode", 9, "info", "服务器内部错误：" + e);
		}
		Web.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A web page of PAGES; an unknown id gets a 404 page saying so. */
	private void handlePage(HttpExchange ex, String name) throws IOException {
		Map<String, String> p = new HashMap<>();
		Web.parseForm(ex.getRequestURI().getRawQuery(), p);
		String[] page;
		int status = 200;
		synchronized (this) {
			settle(System.currentTimeMillis());
			try {
				page = page(name, p);
			} catch (ApiError e) {
				page = new String[] {"页面不存在", "<p>" + Web.escape(e.getMessage()) + "</p>"};
				status = 404;
			}
		}
		Web.send(ex, status, "text/html; charset=utf-8", Web.html(page[0], page[1]));
	}

	/** The upload host: multipart token, key, file. Answers as Qiniu does: {hash, key}, or 401 {error}. */
	private void handleUpload(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		Map<String, byte[]> parts = m.find() ? Web.multipart(ex.getRequestBody().readAllBytes(), m.group(1)) : new HashMap<>();
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8).trim() : "";
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8).trim() : "";
		byte[] file = parts.get("file");
		String error = null;
		synchronized (this) {
			Upload up = uploadTokens.get(token);
			if (file == null) error = "file is missing";
			else if (up == null) error = "bad token";
			else if (!up.key.equals(key)) error = "key doesn't match with scope";
			else {
				uploads.put(key, file);
				if (up.show == null) up.user.avatarKey = key;
			}
		}
		JSONObject answer = error != null ? obj("error", error) : obj("hash", Web.md5Bytes(file), "key", key);
		Web.send(ex, error != null ? 401 : 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The seed image's placeholder PNG, or null for an unknown name. */
	private synchronized byte[] placeholder(String name) throws IOException {
		String color = imageColors.get(name);
		if (color == null) return null;
		byte[] png = imageCache.get(name);
		// Seed pictures are single-colour PNGs built from the seed's hex colour (a leading # is
		// dropped) and cached per name, not real product images.
		if (png == null) imageCache.put(name, png = Web.png(Integer.parseInt(color.replace("#", ""), 16)));
		return png;
	}
}
