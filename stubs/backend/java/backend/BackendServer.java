// Stand-in for the app's backend (its real server can't be had), for runs and tests: answers the app's form POSTs to /query.php from stubs/backend/data.json and serves one placeholder image.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The backend replacement: keeps a fresh copy of the data file, answers each requestName from it
 * filtered by the request's fields, and applies the writes (bids, check-ins, notification flags,
 * device registrations) per deviceId. Every write raises the stamp sent in X-IIHF-LastUpdate; a
 * read whose lastUpdate equals the stamp gets an empty array.
 */
public class BackendServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final List<String> PERIODS = Arrays.asList("1", "2", "3", "OT", "GWS");
    private static final List<String> WRITES = Arrays.asList("bid", "checkIn", "notificationGameRegister",
            "notificationTeamRegister", "notificationRegisterDevice", "notificationUnregisterDevice");
    private static final byte[] IMAGE = png(64, 0x2a5d9f);

    private final HttpServer server;
    private final JsonNode data;
    // Instant, not System.currentTimeMillis, which Robolectric rewrites to its paused clock in sandboxed classes
    private final long now = Instant.now().getEpochSecond();
    private long stamp = Instant.now().toEpochMilli();
    /** tournament id -> game number -> game row of the data file */
    private final Map<String, Map<Integer, JsonNode>> games = new LinkedHashMap<>();
    /** tournament id -> members of all its teams */
    private final Map<String, List<ObjectNode>> members = new HashMap<>();
    private final Map<String, Map<String, Integer>> bids = new HashMap<>();
    private final Map<String, Set<String>> checkIns = new HashMap<>();
    /** "g<tid>/<game>" or "t<tid>/<noc>" -> deviceId -> {game, goal, period, local} */
    private final Map<String, Map<String, int[]>> flags = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();

    /**
     * Order matters: the games index must be filled before buildMembers runs, because goalkeeper
     * statistics call record(), which reads it. The server starts only after every map is ready.
     */
    private BackendServer(int port, File dataFile) throws IOException {
        // data stays as read. Replies build new nodes, or deep copies where they change a row, so
        // repeated requests always start from the same file contents.
        data = MAPPER.readTree(dataFile);
        // "games" maps each tournament id to an array of rows, indexed by their "n" game number. A
        // later row with the same number replaces the earlier one, which keeps its place in the
        // LinkedHashMap.
        data.get("games").fields().forEachRemaining(e -> {
            Map<Integer, JsonNode> byNumber = new LinkedHashMap<>();
            for (JsonNode row : e.getValue()) {
                byNumber.put(row.get("n").asInt(), row);
            }
            games.put(e.getKey(), byNumber);
        });
        // Each tournament id under "teams" gets a generated roster.
        data.get("teams").fieldNames().forEachRemaining(this::buildMembers);
        // Binds to loopback only. A backlog of 0 lets the system choose one. A port of 0 picks a
        // free port, which port() then reports.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // One context for every path; serve() dispatches on the path itself.
        server.createContext("/", this::serve);
        // With no executor set, HttpServer handles exchanges on the thread start() creates.
        // serve() still locks, because isDeviceRegistered may be called from another thread.
        server.start();
    }

    /**
     * The data file comes from the system property backend.data, else from a path relative to the
     * working directory. An unreadable file or a port already in use is rethrown unchecked.
     */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, new File(System.getProperty("backend.data", "stubs/backend/data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bound port, which matters when the server was started on port 0.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/query.php";
    }

    /**
     * A delay of 0 stops at once, without waiting for open exchanges to finish.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * Holds the same monitor as serve()'s synchronized block, so a caller on another thread sees
     * every completed registration or unregistration.
     */
    public synchronized boolean isDeviceRegistered(String deviceId) {
        return devices.containsKey(deviceId);
    }

    /**
     * The optional first argument is the port, else 8080. The server thread keeps the JVM running
     * after the URL is printed.
     */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        // Only the path is matched; any query string is ignored, and the fields come from the POST
        // body.
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if ("/image.png".equals(path)) {
            body = IMAGE;
            type = "image/png";
        } else if ("/query.php".equals(path)) {
            // The body is read and decoded outside the lock, so a slow upload doesn't hold up
            // other requests.
            Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply and the stamp in the header are both built under the lock. The header
            // therefore always matches the state the body came from.
            synchronized (this) {
                try {
                    // Every "{base}" placeholder, such as the image URLs, becomes this server's
                    // origin, so links follow whatever port was bound.
                    body = answer(fields).replace("{base}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    status = 400;
                    body = e.getMessage().getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                }
                // Sent on 400 replies as well. A failed write leaves the stamp unchanged, because
                // answer() only raises it after its switch completes.
                exchange.getResponseHeaders().set("X-IIHF-LastUpdate", "T" + stamp);
            }
        } else {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is known in advance, so the reply is sent with a fixed Content-Length rather
        // than chunked.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * Splits on "&", then at the first "=" only, so a value may itself hold "=". A key with no "="
     * maps to "", empty keys (an empty body gives one) are skipped, and a repeated key keeps its
     * last value. For example, "a=1&b=x%3Dy&c" gives a=1, b=x=y and c="".
     */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].length() > 0) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    /** Throws IllegalArgumentException (a 400 reply) for an unknown request or a missing field. */
    private String answer(Map<String, String> f) throws IOException {
        // A missing requestName becomes "", which falls to the default case and a 400. tid may
        // stay null for the requests that don't need it.
        String req = f.getOrDefault("requestName", "");
        String tid = f.get("tournamentId");
        // An absent deviceId is "": reads then show no device's own guess, check-in or flags.
        String dev = f.getOrDefault("deviceId", "");
        JsonNode out;
        switch (req) {
            case "tournamentList":
                out = tournaments();
                break;
            case "actualAppVersion":
                // The version number is taken straight from the data file's appVersion.
                out = MAPPER.createArrayNode().add(obj().put("version", data.get("appVersion").asInt()));
                break;
            case "teamList":
                need(f, "tournamentId");
                // A null noc means every team of the tournament.
                out = teams(tid, f.get("noc"), dev);
                break;
            case "teamMembers":
                need(f, "tournamentId");
                // Both filters are optional and compare text. The request's memberId is matched
                // against the stored memberID's decimal form, so "30102" matches member 30102, but
                // "030102" does not.
                out = array(members.getOrDefault(tid, Collections.emptyList()), m ->
                        (!f.containsKey("noc") || m.get("noc").asText().equals(f.get("noc")))
                        && (!f.containsKey("memberId") || m.get("memberID").asText().equals(f.get("memberId"))));
                break;
            case "teamStandings":
                need(f, "tournamentId");
                out = standings(tid);
                break;
            case "games":
                // games() does its own field checks, because one of its modes needs no
                // tournamentId.
                out = games(f, dev);
                break;
            case "gameLineup":
                // game(f) requires tournamentId and gameNumber and gives a 400 for a game the data
                // lacks.
                out = lineups(tid, game(f));
                break;
            case "gameSituations":
                out = situations(tid, game(f));
                break;
            case "gameResults":
                out = results(tid, game(f));
                break;
            case "bid": {
                // The game is looked up first, so an unknown game is reported before a missing
                // bid.
                JsonNode row = game(f);
                need(f, "bid", "deviceId");
                int bid = Integer.parseInt(f.get("bid"));
                if (bid != 1 && bid != 2) {
                    throw new IllegalArgumentException("bid must be 1 (home) or 2 (guest)");
                }
                // A device's later bid replaces its earlier one, so each device counts once per
                // game.
                bids.computeIfAbsent(tid + "/" + row.get("n").asInt(), k -> new HashMap<>()).put(dev, bid);
                // Write replies carry the single updated game, as this device sees it.
                out = MAPPER.createArrayNode().add(game(tid, row, dev));
                break;
            }
            case "checkIn": {
                JsonNode row = game(f);
                need(f, "deviceId");
                // Kept in a set, so repeated check-ins by one device count once.
                checkIns.computeIfAbsent(tid + "/" + row.get("n").asInt(), k -> new HashSet<>()).add(dev);
                out = MAPPER.createArrayNode().add(game(tid, row, dev));
                break;
            }
            case "notificationGameRegister": {
                JsonNode row = game(f);
                need(f, "deviceId");
                // Game subscriptions use the "g" key prefix, team subscriptions the "t" prefix, so
                // the two never collide in flags.
                setFlags("g" + tid + "/" + row.get("n").asInt(), dev, f);
                out = MAPPER.createArrayNode().add(game(tid, row, dev));
                break;
            }
            case "notificationTeamRegister":
                need(f, "tournamentId", "noc", "deviceId");
                // Only a NOC listed in one of the tournament's groups can be subscribed to.
                if (!teamsOf(tid).contains(f.get("noc"))) {
                    throw new IllegalArgumentException("no team " + f.get("noc") + " in tournament " + tid);
                }
                setFlags("t" + tid + "/" + f.get("noc"), dev, f);
                out = teams(tid, f.get("noc"), dev);
                break;
            case "whatsNew":
                need(f, "tournamentId");
                out = news(tid);
                break;
            case "finalRanking":
                need(f, "tournamentId");
                out = finalRanking(tid);
                break;
            case "statistics":
                need(f, "tournamentId", "type");
                out = statistics(tid, f.get("type"));
                break;
            case "notificationRegisterDevice":
                need(f, "deviceId");
                // registerId is optional and stored as "" when absent. Registering again replaces
                // the stored id.
                devices.put(dev, f.getOrDefault("registerId", ""));
                out = MAPPER.createArrayNode();
                break;
            case "notificationUnregisterDevice":
                need(f, "deviceId");
                devices.remove(dev);
                out = MAPPER.createArrayNode();
                break;
            default:
                throw new IllegalArgumentException("unknown requestName '" + req + "'");
        }
        // Successful writes always raise the stamp and always answer in full. A read answers "[]"
        // when its lastUpdate equals the bare stamp digits, without the header's "T". For example,
        // at stamp 1700000000000 a games read with lastUpdate=1700000000000 gets "[]", but after
        // one bid the stamp is 1700000000001 and the same read gets full data.
        if (WRITES.contains(req)) {
            stamp++;
        } else if (String.valueOf(stamp).equals(f.get("lastUpdate"))) {
            return "[]";
        }
        return MAPPER.writeValueAsString(out);
    }

    /**
     * A null or empty value counts as missing, and the first missing name is the one reported.
     */
    private static void need(Map<String, String> f, String... names) {
        for (String name : names) {
            if (f.get(name) == null || f.get(name).isEmpty()) {
                throw new IllegalArgumentException("missing field " + name);
            }
        }
    }

    /**
     * An unknown tournament gives an empty map, so it produces the same "no game" error as an
     * unknown number.
     */
    private JsonNode game(Map<String, String> f) {
        need(f, "tournamentId", "gameNumber");
        JsonNode row = games.getOrDefault(f.get("tournamentId"), Collections.emptyMap())
                .get(Integer.parseInt(f.get("gameNumber")));
        if (row == null) {
            throw new IllegalArgumentException("no game " + f.get("gameNumber") + " in tournament " + f.get("tournamentId"));
        }
        return row;
    }

    /**
     * The four fields game, goal, period and local default to 0. All zeros removes the device's
     * entry, which unsubscribes it; anything else replaces the whole entry. For example,
     * game=1&goal=1 stores {1,1,0,0}. The key's map remains even once it is empty.
     */
    private void setFlags(String key, String dev, Map<String, String> f) {
        int[] v = {Integer.parseInt(f.getOrDefault("game", "0")), Integer.parseInt(f.getOrDefault("goal", "0")),
                Integer.parseInt(f.getOrDefault("period", "0")), Integer.parseInt(f.getOrDefault("local", "0"))};
        Map<String, int[]> byDevice = flags.computeIfAbsent(key, k -> new HashMap<>());
        if (v[0] == 0 && v[1] == 0 && v[2] == 0 && v[3] == 0) {
            byDevice.remove(dev);
        } else {
            byDevice.put(dev, v);
        }
    }

    private void putFlags(ObjectNode node, String key, String dev) {
        // A device with no entry reads as four zeros. notification is 1 when the four values sum
        // to more than zero.
        int[] v = flags.getOrDefault(key, Collections.emptyMap()).getOrDefault(dev, new int[4]);
        node.put("notification", v[0] + v[1] + v[2] + v[3] > 0 ? 1 : 0).put("notifGame", v[0]).put("notifGoal", v[1])
                .put("notifPeriod", v[2]).put("notifLocal", v[3]);
    }

    // ---- replies ----

    private ArrayNode tournaments() {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode t : data.get("tournaments")) {
            // The copy is changed, not the data node. The day offsets "start" and "end" are
            // removed and replaced by absolute epoch milliseconds.
            ObjectNode copy = t.deepCopy();
            // Example: start = -2 gives (now - 172800) * 1000. Tournament dates are in
            // milliseconds, while game dateTime values are in seconds.
            copy.put("startDate", (now + copy.remove("start").asLong() * 86400) * 1000);
            copy.put("endDate", (now + copy.remove("end").asLong() * 86400) * 1000);
            out.add(copy);
        }
        return out;
    }

    private List<String> teamsOf(String tid) {
        List<String> nocs = new ArrayList<>();
        // teams/<tid> is an object of groups, each value a space-separated NOC list. The result
        // lists groups in file order, then teams in list order. An unknown tid gives an empty
        // list.
        data.path("teams").path(tid).forEach(group -> nocs.addAll(Arrays.asList(group.asText().split(" "))));
        return nocs;
    }

    private ArrayNode teams(String tid, String noc, String dev) {
        ArrayNode out = MAPPER.createArrayNode();
        for (String team : teamsOf(tid)) {
            if (noc == null || noc.equals(team)) {
                // parseInt(tid) needs a numeric tournament id; otherwise the NumberFormatException
                // becomes a 400.
                ObjectNode node = obj().put("tournamentID", Integer.parseInt(tid)).put("noc", team)
                        .put("uniqueID", tid + "n" + team).put("homeJersey", "{base}/image.png")
                        .put("awayJersey", "{base}/image.png");
                putFlags(node, "t" + tid + "/" + team, dev);
                out.add(node);
            }
        }
        return out;
    }

    private ArrayNode games(Map<String, String> f, String dev) {
        ArrayNode out = MAPPER.createArrayNode();
        // Without a tournamentId but with both dates, every tournament's games inside the range
        // are returned, inclusive at both ends. In all other cases tournamentId is required.
        if (f.get("tournamentId") == null && f.get("dateFrom") != null && f.get("dateTo") != null) {
            long from = seconds(f.get("dateFrom")), to = seconds(f.get("dateTo"));
            games.forEach((tid, rows) -> rows.values().forEach(row -> {
                long time = time(row);
                if (time >= from && time <= to) {
                    out.add(game(tid, row, dev));
                }
            }));
            return out;
        }
        need(f, "tournamentId");
        String tid = f.get("tournamentId");
        for (JsonNode row : games.getOrDefault(tid, Collections.emptyMap()).values()) {
            // gameNumber is compared as text, so "7" matches game 7 but "07" does not.
            if (f.get("gameNumber") == null || row.get("n").asText().equals(f.get("gameNumber"))) {
                out.add(game(tid, row, dev));
            }
        }
        return out;
    }

    private static long seconds(String date) {
        try {
            // The date is parsed in the JVM's default time zone. A new SimpleDateFormat is made on
            // each call because the class is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + date);
        }
    }

    private long time(JsonNode row) {
        // "t" is an offset in hours from the server's start, rounded to whole seconds. For
        // example, t = 1.5 gives now + 5400.
        return now + Math.round(row.get("t").asDouble() * 3600);
    }

    private static boolean finished(JsonNode row) {
        // A game counts as finished only at exactly 100 percent progress.
        return row.path("p").asInt() == 100;
    }

    /** A game as the device sees it: its own guess, check-in and flags, everyone's counts. */
    private ObjectNode game(String tid, JsonNode row, String dev) {
        // Progress runs from 0 to 100, and a game is live only strictly between the two. A row
        // without "v" uses venue 0, and each venue is a [code, name] pair.
        int n = row.get("n").asInt(), progress = row.path("p").asInt(), phase = row.get("ph").asInt();
        boolean live = progress > 0 && progress < 100;
        String key = tid + "/" + n;
        JsonNode venue = data.get("venues").get(row.path("v").asInt());
        // seed holds base counts [home guesses, guest guesses, check-ins] to which this server's
        // own bids and check-ins are added.
        JsonNode seed = row.path("seed");
        int[] score = score(row);
        Map<String, Integer> guesses = bids.getOrDefault(key, Collections.emptyMap());
        Set<String> checked = checkIns.getOrDefault(key, Collections.emptySet());
        // Example: with seed [10,4,7], two devices bidding 1, one bidding 2 and three check-ins,
        // homeTeamGuess is 12, guestTeamGuess 5 and checkInsCount 10. gamePhase falls back to the
        // phaseCodes entry for ph, and progressCode to "FINAL" at 100, else "". notificationsCount
        // is the number of devices with any flag set on this game.
        ObjectNode g = obj().put("uniqueID", tid + "n" + n).put("tournamentID", Integer.parseInt(tid)).put("gameNumber", n)
                .put("dateTime", time(row)).put("homeTeam", row.get("h").asText()).put("guestTeam", row.get("a").asText())
                .put("group", row.path("gr").asText("")).put("tournamentPhase", phase)
                .put("gamePhase", row.path("c").asText(data.get("phaseCodes").path(String.valueOf(phase)).asText()))
                .put("venue", venue.get(0).asText()).put("venueName", venue.get(1).asText())
                .put("progressPerc", progress).put("progressCode", row.path("pc").asText(progress == 100 ? "FINAL" : ""))
                .put("homeTeamScore", score[0]).put("guestTeamScore", score[1])
                .put("guessAvailable", progress < 100 ? 1 : 0).put("liveCommentaryAvailable", live ? 1 : 0).put("hot", live ? 1 : 0)
                .put("userGuess", guesses.getOrDefault(dev, 0))
                .put("homeTeamGuess", seed.path(0).asInt() + Collections.frequency(guesses.values(), 1))
                .put("guestTeamGuess", seed.path(1).asInt() + Collections.frequency(guesses.values(), 2))
                .put("checkInsCount", seed.path(2).asInt() + checked.size()).put("userCheckIn", checked.contains(dev) ? 1 : 0)
                .put("notificationsCount", flags.getOrDefault("g" + key, Collections.emptyMap()).size())
                .put("homeBestPlayer", bestPlayer(tid, row, 0)).put("guestBestPlayer", bestPlayer(tid, row, 1))
                .put("highlightsURL", row.path("hl").asText(null)).put("playoff", row.path("po").asInt());
        putFlags(g, "g" + key, dev);
        return g;
    }

    private String bestPlayer(String tid, JsonNode row, int side) {
        // "bp" holds [home, guest] jersey numbers. A missing "bp", a jersey of 0 or no roster
        // match gives null.
        ObjectNode m = row.has("bp") ? member(tid, row.get(side == 0 ? "h" : "a").asText(), row.get("bp").get(side).asInt()) : null;
        return m == null ? null : m.get("memberID").asText();
    }

    /** The score counts the goals of the game actions where the data has them. */
    private static int[] score(JsonNode row) {
        // Without "sit", the score is the "s" pair, with a missing value reading as 0.
        int[] score = {row.path("s").path(0).asInt(), row.path("s").path(1).asInt()};
        if (row.has("sit")) {
            score[0] = score[1] = 0;
            for (JsonNode s : row.get("sit")) {
                String[] a = s.asText().split(" ");
                if ("G".equals(a[2])) {
                    // Each "G" action scores for home when its NOC equals the home team, and for
                    // the guest for any other NOC. For example, with CAN at home, "2 13:45 G CAN
                    // 91 ..." adds one to the home score.
                    score[a[3].equals(row.get("h").asText()) ? 0 : 1]++;
                }
            }
        }
        return score;
    }

    private ArrayNode situations(String tid, JsonNode row) {
        ArrayNode out = MAPPER.createArrayNode();
        int i = 0;
        for (JsonNode s : row.path("sit")) {
            // Removing " -" turns dash placeholders into empty fields, and the -1 limit keeps
            // trailing empty fields, so a[5] to a[7] always exist. For example, "1 05:12 P FIN 4
            // 2MIN HOOK -" ends with an empty a[7].
            String[] a = s.asText().replace(" -", " ").split(" ", -1);
            // An unknown jersey gives a null player, which is sent as an empty name.
            ObjectNode player = member(tid, a[3], Integer.parseInt(a[4]));
            // The ids are built from the tournament, the game and the action's index in "sit". For
            // example, tid 3, game 12 and action 4 give 301204.
            out.add(obj().put("uniqueID", Integer.parseInt(tid) * 100000 + row.get("n").asInt() * 100 + i++)
                    .put("tournamentID", Integer.parseInt(tid)).put("gameNumber", row.get("n").asInt())
                    .put("period", a[0]).put("time", a[1]).put("type", a[2]).put("noc", a[3])
                    .put("jerseyNumber", Integer.parseInt(a[4]))
                    .put("playerName", player == null ? "" : player.get("scoreboardName").asText())
                    .put("actionCode1", a[5]).put("actionCode2", a[6]).put("actionCode3", a[7]));
        }
        return out;
    }

    /**
     * Per period and in total: goals, power-play and short-handed goals and penalty minutes from
     * the game actions, shots on goal from the data; tpp is the opponents' penalty time and ssg the
     * saves (the opponents' shots on goal less their goals).
     */
    private ArrayNode results(String tid, JsonNode row) {
        ArrayNode out = MAPPER.createArrayNode();
        // A game without actions or shots on goal has no results at all.
        if (!row.has("sit") && !row.has("sog")) {
            return out;
        }
        String home = row.get("h").asText();
        int[][] v = new int[PERIODS.size() + 1][10]; // home: score sog ppg shg pim, guest: the same
        // last is the highest period index that has data, whether shots or actions. It sets how
        // many period rows are sent.
        int last = row.path("sog").size() - 1;
        for (int p = 0; p < row.path("sog").size(); p++) {
            // Each "sog" entry is a [home, guest] pair for the period at the same index in
            // PERIODS.
            v[p][1] = row.get("sog").get(p).get(0).asInt();
            v[p][6] = row.get("sog").get(p).get(1).asInt();
        }
        for (JsonNode s : row.path("sit")) {
            String[] a = s.asText().split(" ");
            // The period code gives the row; a side of 0 picks the home columns and 5 the guest
            // columns.
            int p = PERIODS.indexOf(a[0]), side = a[3].equals(home) ? 0 : 5;
            last = Math.max(last, p);
            if ("G".equals(a[2])) {
                v[p][side]++;
                // Power-play and short-handed goals are recognised by a[6] starting with "PP" or
                // "SH".
                v[p][side + 2] += a[6].startsWith("PP") ? 1 : 0;
                v[p][side + 3] += a[6].startsWith("SH") ? 1 : 0;
            } else if ("P".equals(a[2])) {
                // Penalty minutes are the digits of a[5]: "2MIN" adds 2 and "10MIN" adds 10.
                v[p][side + 4] += Integer.parseInt(a[5].replaceAll("\\D", ""));
            }
        }
        // Rows past last are still all zeros, so summing up to last gives the full totals.
        for (int p = 0; p <= last; p++) {
            for (int k = 0; k < 10; k++) {
                v[PERIODS.size()][k] += v[p][k];
            }
        }
        for (int p = 0; p <= PERIODS.size(); p++) {
            // Periods after the last one with data are skipped, but the total row is always sent.
            if (p > last && p < PERIODS.size()) {
                continue;
            }
            int[] x = v[p];
            // The id ends in p, with 5 for the "TOT" row. homeTpp is the guest's penalty minutes.
            // guestSsg is home shots on goal less home goals, so 12 shots and 2 goals give 10.
            out.add(obj().put("uniqueID", Integer.parseInt(tid) * 100000 + row.get("n").asInt() * 10 + p)
                    .put("tournamentID", Integer.parseInt(tid)).put("gameNumber", row.get("n").asInt())
                    .put("period", p < PERIODS.size() ? PERIODS.get(p) : "TOT")
                    .put("homeScore", x[0]).put("homeSog", x[1]).put("homePpg", x[2]).put("homeShg", x[3]).put("homePim", x[4])
                    .put("homeTpp", x[9] + ":00").put("homeSsg", x[6] - x[5])
                    .put("guestScore", x[5]).put("guestSog", x[6]).put("guestPpg", x[7]).put("guestShg", x[8]).put("guestPim", x[9])
                    .put("guestTpp", x[4] + ":00").put("guestSsg", x[1] - x[0]));
        }
        return out;
    }

    /** Line 0 holds the goalkeepers, lines 1 to 4 two defencemen and three forwards each. */
    private ArrayNode lineups(String tid, JsonNode row) {
        ArrayNode out = MAPPER.createArrayNode();
        // Lineups are sent only when the row's "lu" is true.
        if (!row.path("lu").asBoolean()) {
            return out;
        }
        List<List<ObjectNode>> home = lines(tid, row.get("h").asText()), guest = lines(tid, row.get("a").asText());
        // Home and guest players are paired by line and position, with line sizes taken from the
        // home team's lines.
        for (int line = 0; line < home.size(); line++) {
            for (int pos = 0; pos < home.get(line).size(); pos++) {
                ObjectNode h = home.get(line).get(pos), g = guest.get(line).get(pos);
                out.add(obj().put("uniqueID", Integer.parseInt(tid) * 100000 + row.get("n").asInt() * 100 + line * 10 + pos + 1)
                        .put("tournamentID", Integer.parseInt(tid)).put("gameNumber", row.get("n").asInt())
                        .put("lineNumber", line).put("linePosition", pos + 1)
                        .put("homePlayerName", h.get("scoreboardName").asText()).put("homePlayerNumber", h.get("jerseyNumber").asInt())
                        .put("guestPlayerName", g.get("scoreboardName").asText()).put("guestPlayerNumber", g.get("jerseyNumber").asInt()));
            }
        }
        return out;
    }

    private List<List<ObjectNode>> lines(String tid, String noc) {
        List<ObjectNode> gk = new ArrayList<>(), d = new ArrayList<>(), f = new ArrayList<>();
        // The members are already in roster order, so lines take players in the template's order.
        for (ObjectNode m : members.get(tid)) {
            if (m.get("noc").asText().equals(noc)) {
                String pos = m.get("position").asText();
                ("GK".equals(pos) ? gk : "D".equals(pos) ? d : "F".equals(pos) ? f : new ArrayList<ObjectNode>()).add(m);
            }
        }
        List<List<ObjectNode>> lines = new ArrayList<>();
        lines.add(gk);
        for (int line = 0; line < 4; line++) {
            // Line k+1 takes defencemen 2k and 2k+1 and forwards 3k to 3k+2. The team therefore
            // needs at least eight D and twelve F, or subList throws.
            List<ObjectNode> players = new ArrayList<>(d.subList(2 * line, 2 * line + 2));
            players.addAll(f.subList(3 * line, 3 * line + 3));
            lines.add(players);
        }
        return lines;
    }

    /** {games, goals for, goals against, shutouts} over the team's finished games. */
    private int[] record(String tid, String noc) {
        int[] r = new int[4];
        for (JsonNode row : games.getOrDefault(tid, Collections.emptyMap()).values()) {
            // A side of -1 means the team played in neither slot. Finished games of every phase
            // count here, unlike in standings.
            int side = noc.equals(row.get("h").asText()) ? 0 : noc.equals(row.get("a").asText()) ? 1 : -1;
            if (side >= 0 && finished(row)) {
                int[] score = score(row);
                r[0]++;
                r[1] += score[side];
                r[2] += score[1 - side];
                // A shutout is counted when the opponent scored nothing.
                r[3] += score[1 - side] == 0 ? 1 : 0;
            }
        }
        return r;
    }

    /** Preliminary groups from the finished games: 3 points a win, 2 an overtime or shootout win, 1 such a loss. */
    private ArrayNode standings(String tid) {
        ArrayNode out = MAPPER.createArrayNode();
        // Each group is ranked on its own, so ranks restart at 1 in every group.
        data.path("teams").path(tid).fields().forEachRemaining(group -> {
            List<ObjectNode> rows = new ArrayList<>();
            for (String noc : group.getValue().asText().split(" ")) {
                int gp = 0, w = 0, l = 0, otw = 0, otl = 0, gf = 0, ga = 0;
                for (JsonNode row : games.get(tid).values()) {
                    int side = noc.equals(row.get("h").asText()) ? 0 : noc.equals(row.get("a").asText()) ? 1 : -1;
                    // Only finished games of tournament phase 9 count towards the standings.
                    if (side >= 0 && finished(row) && row.get("ph").asInt() == 9) {
                        int[] score = score(row);
                        // The pc code must equal "FINAL_OT" or "FINAL_GWS" in full, since
                        // matches() tests the whole string.
                        boolean extra = row.path("pc").asText().matches("FINAL_(OT|GWS)"), won = score[side] > score[1 - side];
                        gp++;
                        gf += score[side];
                        ga += score[1 - side];
                        if (won) {
                            if (extra) otw++; else w++;
                        } else {
                            if (extra) otl++; else l++;
                        }
                    }
                }
                int diff = gf - ga;
                // gdf is signed text such as "+3", "0" or "-2". The sortKey orders by points, then
                // goal difference, then goals for: 7 points, +2 and 9 goals give 70209. This holds
                // while goals for stay under 100 and the difference stays within ±49.
                rows.add(obj().put("tournamentID", Integer.parseInt(tid)).put("phase", 9).put("noc", noc)
                        .put("uniqueID", tid + "n9n" + noc).put("group", group.getKey())
                        .put("gamesPlayed", gp).put("gamesWon", w).put("gamesLost", l).put("otw", otw).put("otl", otl)
                        .put("goalsFor", gf).put("goalsAgainst", ga).put("gdf", (diff > 0 ? "+" : "") + diff)
                        .put("points", 3 * w + 2 * otw + otl).put("sortKey", (3 * w + 2 * otw + otl) * 10000.0 + diff * 100 + gf));
            }
            out.addAll(ranked(rows));
        });
        return out;
    }

    /** Sorts by sortKey, highest first, and numbers the rows; equal keys share a rank. */
    private static List<ObjectNode> ranked(List<ObjectNode> rows) {
        // List.sort is stable, so equal keys keep their input order.
        rows.sort(Comparator.comparingDouble((ObjectNode o) -> o.get("sortKey").asDouble()).reversed());
        for (int i = 0; i < rows.size(); i++) {
            // Competition ranking: keys 9, 9 and 7 give ranks 1, 1 and 3.
            boolean tie = i > 0 && rows.get(i).get("sortKey").asDouble() == rows.get(i - 1).get("sortKey").asDouble();
            rows.get(i).put("rank", tie ? rows.get(i - 1).get("rank").asInt() : i + 1);
        }
        // sortKey exists only for sorting and is removed so it is never sent. The rows are changed
        // in place.
        rows.forEach(o -> o.remove("sortKey"));
        return rows;
    }

    private ArrayNode finalRanking(String tid) {
        // A tournament without a finalRanking entry splits "" into [""], so every team gets
        // position 0.
        List<String> order = Arrays.asList(data.path("finalRanking").path(tid).asText("").split(" "));
        List<ObjectNode> rows = new ArrayList<>();
        for (String noc : teamsOf(tid)) {
            int position = order.indexOf(noc) + 1;
            rows.add(obj().put("uniqueID", tid + "n" + noc).put("tournamentID", Integer.parseInt(tid)).put("noc", noc)
                    .put("position", position).put("sortKey", position == 0 ? -1000 : -position));
        }
        ArrayNode out = MAPPER.createArrayNode().addAll(ranked(rows));
        // Only position is sent; ranked()'s rank is removed again.
        out.forEach(o -> ((ObjectNode) o).remove("rank"));
        return out;
    }

    /** Team statistics (se, pp, pk, gk, pen) from teamStats and the games; player leaders (points, goals) from the rosters. */
    private ArrayNode statistics(String tid, String type) {
        List<ObjectNode> rows = new ArrayList<>();
        if ("points".equals(type) || "goals".equals(type)) {
            for (ObjectNode m : members.getOrDefault(tid, Collections.emptyList())) {
                // The roster statistics text is "points;goals;assists-like;±value;last field", and
                // the first two feed the leader lists.
                String[] s = m.get("statistics").asText().split(";");
                // Because && binds before ||, a member is skipped when it is neither F nor D, or
                // when its value for the requested list is zero.
                if (!"F".equals(m.get("position").asText()) && !"D".equals(m.get("position").asText())
                        || Integer.parseInt(s[type.equals("points") ? 0 : 1]) == 0) {
                    continue;
                }
                int points = Integer.parseInt(s[0]), goals = Integer.parseInt(s[1]);
                // A deep copy keeps the shared roster nodes free of uniqueID and sortKey. The goal
                // tie-break gives 5 points with 3 goals the key 503.
                rows.add(m.deepCopy().put("uniqueID", tid + type + m.get("memberID").asText())
                        .put("gamesPlayed", record(tid, m.get("noc").asText())[0])
                        .put("sortKey", type.equals("points") ? points * 100.0 + goals : goals * 100.0 + points));
            }
            return MAPPER.createArrayNode().addAll(ranked(rows));
        }
        for (String noc : teamsOf(tid)) {
            // Teams without a teamStats line are left out. If none has a line, an unknown type
            // returns an empty array instead of a 400.
            String line = data.path("teamStats").path(tid).path(noc).asText(null);
            if (line == null) {
                continue;
            }
            // Per the cases below, fields 0 to 5 are shots, advantages, power-play goals,
            // disadvantages, goals conceded short-handed and shots against. Fields 6 to 10 are
            // penalty counts.
            int[] v = Arrays.stream(line.split(" ")).mapToInt(Integer::parseInt).toArray();
            int[] r = record(tid, noc);
            ObjectNode o = obj().put("tournamentID", Integer.parseInt(tid)).put("noc", noc)
                    .put("uniqueID", tid + type + noc).put("games", r[0]);
            switch (type) {
                case "se":
                    o.put("shots", v[0]).put("goals", r[1]).put("efficiency", percent(r[1], v[0]));
                    break;
                case "pp":
                    o.put("advantage", v[1]).put("goals", v[2]).put("efficiency", percent(v[2], v[1]));
                    break;
                case "pk":
                    // Killed penalties are disadvantages less goals against, so 10 and 2 give
                    // 80.0.
                    o.put("disadvantage", v[3]).put("goals", v[4]).put("efficiency", percent(v[3] - v[4], v[3]));
                    break;
                case "gk":
                    // Goals against come from the finished games, and saves are shots against less
                    // those goals.
                    o.put("sog", v[5]).put("saves", v[5] - r[2]).put("goals", r[2]).put("efficiency", percent(v[5] - r[2], v[5]));
                    break;
                case "pen":
                    // minutes per kind of penalty, as the app shows them
                    o.put("twoMin", 2 * v[6]).put("fiveMin", 5 * v[7]).put("tenMin", 10 * v[8]).put("mp", 25 * v[9]).put("gm", 20 * v[10])
                            .put("totalMin", 2 * v[6] + 5 * v[7] + 10 * v[8] + 25 * v[9] + 20 * v[10]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown statistics type '" + type + "'");
            }
            // the fewest penalty minutes rank first, the best efficiency elsewhere
            o.put("sortKey", type.equals("pen") ? -o.get("totalMin").asDouble() : o.get("efficiency").asDouble());
            rows.add(o);
        }
        return MAPPER.createArrayNode().addAll(ranked(rows));
    }

    private static double percent(int part, int whole) {
        // Rounded to two decimals, with a zero whole giving 0. For example, 2 of 3 gives
        // round(6666.67) / 100 = 66.67.
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }

    /** News of the tournament and of all tournaments (tid "0"); game, ranking and medal items are filled from the current data. */
    private ArrayNode news(String tid) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode item : data.get("news")) {
            String ntid = item.get("tid").asText(), type = item.get("type").asText();
            // Items of tid "0" are included for every tournament, but their game, ranking and
            // medal data are looked up under "0" itself.
            if (!ntid.equals(tid) && !ntid.equals("0")) {
                continue;
            }
            JsonNode params = item.get("params");
            if (item.has("game")) {
                JsonNode row = games.get(ntid).get(item.get("game").asInt());
                // An empty device id gives everyone's counts without any one device's own guess or
                // flags.
                ObjectNode g = game(ntid, row, "");
                ObjectNode p = obj().put("gameNumber", g.get("gameNumber").asText()).put("tournamentId", ntid)
                        .put("homeTeam", g.get("homeTeam").asText()).put("guestTeam", g.get("guestTeam").asText());
                // Guess items show guess counts; other game items show the score and both best
                // players, which require "bp".
                if (type.equals("gameGuess")) {
                    p.put("homeGuess", g.get("homeTeamGuess").asText()).put("guestGuess", g.get("guestTeamGuess").asText());
                } else {
                    p.put("homeScore", g.get("homeTeamScore").asText()).put("guestScore", g.get("guestTeamScore").asText());
                    for (String side : new String[] {"home", "guest"}) {
                        ObjectNode m = member(ntid, g.get(side + "Team").asText(), row.get("bp").get(side.equals("home") ? 0 : 1).asInt());
                        p.put(side + "BPId", m.get("memberID").asText()).put(side + "BPFamilyName", m.get("familyName").asText())
                                .put(side + "BPGivenName", m.get("givenName").asText()).put(side + "BPPhoto", m.get("imageUrl").asText());
                    }
                }
                params = p;
            } else if (type.startsWith("ranking")) {
                ArrayNode p = MAPPER.createArrayNode();
                for (JsonNode s : standings(ntid)) {
                    // "ranking1" items take the top two of the item's group; other ranking items
                    // take every group winner.
                    if (type.equals("ranking1") ? s.get("group").asText().equals(item.get("group").asText()) && s.get("rank").asInt() <= 2
                            : s.get("rank").asInt() == 1) {
                        p.add(obj().put("noc", s.get("noc").asText()).put("tournamentId", ntid).put("group", s.get("group").asText())
                                .put("rank", s.get("rank").asText()).put("points", s.get("points").asText()));
                    }
                }
                params = p;
            } else if (type.equals("medals")) {
                ArrayNode p = MAPPER.createArrayNode();
                for (JsonNode r : finalRanking(ntid)) {
                    if (r.get("position").asInt() >= 1 && r.get("position").asInt() <= 3) {
                        p.add(obj().put("noc", r.get("noc").asText()).put("rank", r.get("position").asText()).put("tournamentId", ntid));
                    }
                }
                params = p;
            }
            ObjectNode payload = obj().put("type", type);
            payload.set("params", params);
            ObjectNode news = obj().put("id", item.get("id").asText())
                    .put("time", String.valueOf(now + Math.round(item.get("t").asDouble() * 3600)))
                    .put("type", type).put("tournamentID", ntid);
            news.set("data", payload);
            out.add(news);
        }
        return out;
    }

    // ---- rosters ----

    /**
     * Each team's roster follows the data's roster template; names come from the name lists
     * (member i of the k-th team of tournament t: given name (7k + 5i) mod 24 of t's list, family
     * name (13k + i + 5t) mod 48). Member ids are t * 10000 + k * 100 + i.
     */
    private void buildMembers(String tid) {
        String[] positions = data.at("/roster/positions").asText().split(" ");
        String[] jerseys = data.at("/roster/jerseys").asText().split(" ");
        String[] given = data.at("/names/" + tid).asText().split(" ");
        String[] family = data.at("/names/family").asText().split(" ");
        Map<String, int[]> scorers = new HashMap<>();
        // Scorer entries are separated by ", " and hold NOC, jersey and four numbers. Any entry
        // without exactly six parts, including the "" of a missing list, is ignored.
        for (String s : data.path("scorers").path(tid).asText("").split(", ")) {
            String[] a = s.split(" ");
            if (a.length == 6) {
                scorers.put(a[0] + "/" + a[1], new int[] {Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5])});
            }
        }
        List<ObjectNode> list = new ArrayList<>();
        List<String> nocs = teamsOf(tid);
        int t = Integer.parseInt(tid);
        for (int k = 0; k < nocs.size(); k++) {
            String noc = nocs.get(k);
            for (int i = 0; i < positions.length; i++) {
                // The moduli are the name lists' actual lengths, so lists of any length work.
                String pos = positions[i], first = given[(7 * k + 5 * i) % given.length], last = family[(13 * k + i + 5 * t) % family.length];
                boolean staff = !pos.equals("GK") && !pos.equals("D") && !pos.equals("F");
                // jerseys is read at the same index as positions, so the template's jersey list
                // must be at least as long.
                int id = t * 10000 + k * 100 + i, jersey = Integer.parseInt(jerseys[i]);
                String stats;
                float order = 0;
                if (staff) {
                    stats = "";
                } else if (pos.equals("GK")) {
                    int[] r = record(tid, noc);
                    int shots = Integer.parseInt(data.path("teamStats").path(tid).path(noc).asText("0 0 0 0 0 0").split(" ")[5]);
                    stats = i == 0 && r[0] > 0 ? String.format(Locale.US, "%.2f;%.2f;%d:00;%d;%d", percent(shots - r[2], shots),
                            (double) r[2] / r[0], r[0] * 60, r[0], r[3]) : "0.00;0.00;0:00;0;0";
                } else {
                    int[] s = scorers.getOrDefault(noc + "/" + jersey, new int[4]);
                    // The first scorer number counts as goals, giving points = s[0] + s[1]. A
                    // positive fourth value gets a "+".
                    stats = (s[0] + s[1]) + ";" + s[0] + ";" + s[1] + ";" + (s[3] > 0 ? "+" : "") + s[3] + ";" + s[2];
                    order = s[0] + s[1];
                }
                list.add(obj().put("tournamentID", t).put("noc", noc).put("uniqueID", tid + "m" + id).put("memberID", id)
                        .put("givenName", first).put("familyName", last).put("scoreboardName", first.charAt(0) + ". " + last)
                        .put("position", pos).put("jerseyNumber", jersey)
                        .put("captain", i == 10 ? "C" : i == 2 || i == 11 ? "A" : "")
                        .put("birthday", LocalDate.of(1982, 1, 1).plusDays((131L * k + 397L * i) % 5000).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
                        .put("height", staff ? "" : String.valueOf(170 + (7 * i + k) % 25))
                        .put("weight", staff ? "" : String.valueOf(70 + (5 * i + 3 * k) % 30))
                        .put("shoots", staff ? "" : (i + k) % 3 == 0 ? "R" : "L")
                        .put("nationality", noc).put("homeClub", "Club " + (char) ('A' + (i + k) % 8)).put("homeClubCountry", noc)
                        .put("statistics", stats).put("statisticsOrder", order)
                        .put("imageUrl", "{base}/image.png").put("smallImageUrl", "{base}/image.png"));
            }
        }
        members.put(tid, list);
    }

    private ObjectNode member(String tid, String noc, int jersey) {
        // Jersey 0 means no player.
        if (jersey == 0) {
            return null;
        }
        for (ObjectNode m : members.getOrDefault(tid, Collections.emptyList())) {
            // When two members of one team share a jersey, the first in the roster wins.
            if (m.get("noc").asText().equals(noc) && m.get("jerseyNumber").asInt() == jersey) {
                return m;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    private static ArrayNode array(List<ObjectNode> nodes, Predicate<ObjectNode> keep) {
        ArrayNode out = MAPPER.createArrayNode();
        // Keeps the input order.
        nodes.stream().filter(keep).forEach(out::add);
        return out;
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int size, int rgb) {
        // Each row is one filter byte of 0 (no filter) followed by size RGB triples; 64 rows of
        // 193 bytes make 12352 bytes.
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * size);
            // (x - 1) % 3 picks red, green and blue from the high byte down, so 0x112233 gives
            // 0x11, 0x22, 0x33.
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), idat = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format that IDAT requires. Closing it here finishes
        // the stream before idat is read.
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width, height, bit depth 8 and colour type 2 (RGB). The buffer's last three bytes stay
        // zero, meaning default compression and filter and no interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        // As PNG requires, the CRC covers the chunk type and its data but not the length.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        // The PNG layout: a 4-byte big-endian length, the type, the data, then the CRC.
        out.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
