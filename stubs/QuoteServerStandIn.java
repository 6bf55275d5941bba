/*
 * Stand-in for the quote server of Tickerview, which can't be had here: the HTTP pages the client
 * (SessionStreamer, LiveDataThread, DataSource, QuoteUrls/RemoteSeries/CachedSeries, ImageUploader) talks to.
 * It answers from the price data file it is given (stubs/quote-data.csv: users, symbols, daily and minute bars):
 *   POST /station/applet_login.jsp      login with key and secret      -> "SID:<id>", "GMT:<ms>"
 *   GET  /station/stream?...             the session's poll stream      -> "time,<market>,<hhmmss>", top lists
 *                                        "#SG#<code>,<market>" ... "#EG#", and a ">" ... "<" block of the live data
 *                                        the session subscribed (the minute bars replayed, one more each poll)
 *                                        live data: "tick,KEY,market,tick,index:timeMs:price:volume,...[,end]",
 *                                        "min,KEY,market,min,0,yyyymmdd,minute:open:high:low:close:volume,..."
 *   POST /station/stream_request.jsp     q1..qN requests                -> "OK:<code>,..." lines
 *   POST /applet/trading_dates.jsp?market_id=M&dates_count=N            -> dates, newest first, comma separated
 *   POST /applet/chart_list.jsp          instrument list of a market    -> "--", then id#key#name#category#code#prio#n#sort
 *   POST /applet/quote.jsp               id, year (gz)                  -> "MMDD,open,high,low,close,volume" lines (the
 *                                        day of the replayed minutes is live: it comes from the minutes)
 *   POST .../upload_chart.jsp            multipart chart image (PNG)    -> "OK:<n>,<width>x<height>,<description>"
 * Binds 127.0.0.1 only. Start: java stubs/QuoteServerStandIn.java PORT [DATA_FILE]
 * The client is pointed at it with its server setting: CacheManager.baseUrl = "http://127.0.0.1:PORT".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class QuoteServerStandIn {

    static final String[] TOP_CODES = { "tv", "tg", "tl", "pg", "pl" };

    /** One instrument: id, key, name, market, its daily bars and its minute bars (each a split data line). */
    static final class Sym {
        String id, key, name;
        int market;
        final List<String[]> daily = new ArrayList<>();
        final List<String[]> minutes = new ArrayList<>();
    }

    private final Map<String, String> secrets = new LinkedHashMap<>();
    private final Map<String, Sym> symbols = new LinkedHashMap<>();
    /** session id -> minutes replayed so far */
    private final Map<String, Integer> sessions = new LinkedHashMap<>();
    /** session id -> the live data it subscribed ("KEY,market,tick|min") */
    private final Map<String, Set<String>> subscribed = new LinkedHashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        QuoteServerStandIn s = start(port, new File(args.length > 1 ? args[1] : "stubs/quote-data.csv"));
        System.out.println("Quote server stand-in on http://127.0.0.1:" + s.port());
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the given data file. */
    public static QuoteServerStandIn start(int port, File data) throws IOException {
        QuoteServerStandIn s = new QuoteServerStandIn();
        s.load(data);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void load(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            switch (f[0]) {
            case "user": secrets.put(f[1], f[2]); break;
            case "sym": {
                Sym s = new Sym();
                s.id = f[1]; s.key = f[2]; s.name = f[3]; s.market = Integer.parseInt(f[4]);
                symbols.put(s.id, s);
                break;
            }
            case "d": symbols.get(f[1]).daily.add(f); break;
            case "m": symbols.get(f[1]).minutes.add(f); break;
            default: throw new IOException("bad line: " + line);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String reply;
        boolean gzip = false;
        try {
            if (path.endsWith("upload_chart.jsp")) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
                gzip = "1".equals(form.get("gz"));
                switch (path) {
                case "/station/applet_login.jsp": reply = login(form); break;
                case "/station/stream": reply = poll(form); break;
                case "/station/stream_request.jsp": reply = requests(form); break;
                case "/applet/trading_dates.jsp": reply = tradingDates(form); break;
                case "/applet/chart_list.jsp": reply = instrumentList(form); break;
                case "/applet/quote.jsp": reply = quotes(form); break;
                default:
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
            }
        } catch (RuntimeException e) {
            reply = "error: " + e;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                z.write(out);
            }
            out = zipped.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Fields in their order; a field without '=' gets "". Later fields of the same name win. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> form = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return form;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(name, value);
        }
        return form;
    }

    /** The field names of key, secret and session id come from the client's text resources: find them by value. */
    private synchronized String login(Map<String, String> form) {
        for (Map.Entry<String, String> user : secrets.entrySet()) {
            if (form.containsValue(user.getKey()) && form.containsValue(user.getValue())) {
                String sid = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
                sessions.put(sid, 0);
                return "SID:" + sid + "\nGMT:" + System.currentTimeMillis() + "\n";
            }
        }
        return "invalid user\n";
    }

    private synchronized String sessionOf(Map<String, String> form) {
        for (String v : form.values()) {
            if (sessions.containsKey(v)) return v;
        }
        return null;
    }

    /** One poll: the market times, the top lists and the next replayed minute of each subscribed instrument as live data. */
    private synchronized String poll(Map<String, String> form) {
        String sid = sessionOf(form);
        if (sid == null) return "invalid session\n";
        int cursor = sessions.get(sid);
        StringBuilder sb = new StringBuilder();
        TreeMap<Integer, String> times = new TreeMap<>();
        StringBuilder block = new StringBuilder();
        boolean more = false;
        for (Sym s : symbols.values()) {
            if (s.minutes.isEmpty()) continue;
            int i = Math.min(cursor, s.minutes.size() - 1);
            times.put(s.market, s.minutes.get(i)[3] + "00");
            if (cursor < s.minutes.size()) {
                Set<String> subs = subscribed.getOrDefault(sid, Set.of());
                if (subs.contains(s.key + "," + s.market + ",tick")) block.append("tick,").append(ticks(s, cursor, cursor + 1)).append('\n');
                if (subs.contains(s.key + "," + s.market + ",min")) block.append("min,").append(minutes(s, cursor, cursor + 1)).append('\n');
                more = true;
            }
        }
        for (Map.Entry<Integer, String> t : times.entrySet()) {
            sb.append("time,").append(t.getKey()).append(',').append(Integer.parseInt(t.getValue())).append('\n');
        }
        for (int market : markets()) {
            for (String code : TOP_CODES) {
                sb.append("#SG#").append(code).append(',').append(market).append('\n');
                for (String entry : topList(code, market)) sb.append(entry.replace(':', ',')).append('\n');
                sb.append("#EG#\n");
            }
        }
        sb.append("#SG#uc\n").append(sessions.size()).append("\n#EG#\n");
        if (more) {
            sb.append(">\n").append(block).append("<\n");
            sessions.put(sid, cursor + 1);
        }
        return sb.toString();
    }

    private TreeSet<Integer> markets() {
        TreeSet<Integer> m = new TreeSet<>();
        for (Sym s : symbols.values()) m.add(s.market);
        return m;
    }

    /** "KEY:value" of the top five of a market: by volume, change or change in percent of the last day. */
    private List<String> topList(String code, int market) {
        List<Object[]> rows = new ArrayList<>();
        for (Sym s : symbols.values()) {
            if (s.market != market || s.daily.size() < 2) continue;
            String[] last = s.daily.get(s.daily.size() - 1);
            double prev = Double.parseDouble(s.daily.get(s.daily.size() - 2)[6]);
            double change = Double.parseDouble(last[6]) - prev;
            if ((code.equals("tg") || code.equals("pg")) && change <= 0 || (code.equals("tl") || code.equals("pl")) && change >= 0) continue;
            double value;
            switch (code) {
            case "tv": value = Long.parseLong(last[7]); break;
            case "tg": value = change; break;
            case "tl": value = -change; break;
            case "pg": value = change / prev * 100; break;
            default: value = -change / prev * 100; break;
            }
            rows.add(new Object[] { s.key, value });
        }
        rows.sort(Comparator.comparingDouble((Object[] r) -> -(Double) r[1]));
        List<String> top = new ArrayList<>();
        for (int i = 0; i < rows.size() && i < 5; i++) {
            double v = (Double) rows.get(i)[1];
            if (code.equals("tl") || code.equals("pl")) v = -v;
            top.add(rows.get(i)[0] + ":" + (code.equals("tv") ? Long.toString((long) v) : String.format("%.2f", v)));
        }
        return top;
    }

    /** "KEY,market,tick,index:time:price:volume,..." for the minutes from..to-1 replayed as ticks (time in epoch ms, GMT),
     * then ",end" once all the day's minutes are out. */
    private static String ticks(Sym s, int from, int to) {
        StringBuilder sb = new StringBuilder(s.key).append(',').append(s.market).append(",tick");
        for (int i = Math.max(from, 0); i < to && i < s.minutes.size(); i++) {
            String[] m = s.minutes.get(i);
            long time = LocalDateTime.parse(m[2] + m[3], DateTimeFormatter.ofPattern("yyyyMMddHHmm")).toEpochSecond(ZoneOffset.UTC) * 1000;
            sb.append(',').append(i).append(':').append(time).append(':').append(m[7]).append(':').append(m[8]);
        }
        if (to >= s.minutes.size()) sb.append(",end");
        return sb.toString();
    }

    /** "KEY,market,min,0,yyyymmdd,minute:open:high:low:close:volume,..." for the minutes from..to-1 of the last day. */
    private static String minutes(Sym s, int from, int to) {
        StringBuilder sb = new StringBuilder(s.key).append(',').append(s.market).append(",min,0,");
        sb.append(s.minutes.isEmpty() ? s.daily.get(s.daily.size() - 1)[2] : s.minutes.get(0)[2]);
        for (int i = Math.max(from, 0); i < to && i < s.minutes.size(); i++) {
            String[] m = s.minutes.get(i);
            sb.append(',').append(i);
            for (int j = 4; j < 9; j++) sb.append(':').append(m[j]);
        }
        return sb.toString();
    }

    /** The index of the first minute bar after the given minute of the day (the client asks "since" a minute). */
    private static int after(Sym s, int minuteOfDay) {
        int i = 0;
        while (i < s.minutes.size() && Integer.parseInt(s.minutes.get(i)[3].substring(0, 2)) * 60
                + Integer.parseInt(s.minutes.get(i)[3].substring(2)) <= minuteOfDay) {
            i++;
        }
        return i;
    }

    /** Answers q1..qN ("OK:" + the live data line above): live data of a subscription key ("a,..##KEY,type,tick|min,...") or a list request ("?,code[,market]"). */
    private synchronized String requests(Map<String, String> form) {
        String sid = sessionOf(form);
        if (sid == null) return "invalid session\n";
        int cursor = sessions.get(sid);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> f : form.entrySet()) {
            if (!f.getKey().matches("q\\d+")) continue;
            String q = f.getValue();
            if (q.startsWith("?,")) {
                String[] a = q.split(",");
                if (a.length > 2) {
                    sb.append("OK:").append(a[1]).append(',').append(a[2]).append(',')
                      .append(String.join(";", topList(a[1], Integer.parseInt(a[2])))).append('\n');
                } else {
                    sb.append("OK:").append(a[1]).append(',').append(sessions.size()).append('\n');
                }
                continue;
            }
            int h = q.indexOf("##"); // none in a history request
            String[] a = (h < 0 ? q : q.substring(h + 2)).split(",");
            if (h >= 0) subscribed.computeIfAbsent(sid, k -> new TreeSet<>()).add(a[0] + "," + a[1] + "," + a[2]);
            Sym s = find(a[0], Integer.parseInt(a[1]));
            if (s == null) {
                sb.append("unknown: ").append(q).append('\n');
            } else if (a[2].equals("min")) {
                sb.append("OK:min,").append(minutes(s, a[3].equals("init") ? 0 : after(s, Integer.parseInt(a[4])), cursor)).append('\n');
            } else {
                sb.append("OK:tick,").append(ticks(s, a.length > 5 ? Integer.parseInt(a[5]) : 0, cursor)).append('\n');
            }
        }
        return sb.toString();
    }

    private Sym find(String key, int market) {
        for (Sym s : symbols.values()) {
            if (s.key.equals(key) && s.market == market) return s;
        }
        return null;
    }

    /** The dates with daily bars in the market, newest first. */
    private String tradingDates(Map<String, String> form) {
        int market = Integer.parseInt(form.get("market_id"));
        int count = Integer.parseInt(form.get("dates_count"));
        TreeSet<String> dates = new TreeSet<>(Comparator.reverseOrder());
        for (Sym s : symbols.values()) {
            if (s.market == market) for (String[] d : s.daily) dates.add(d[2]);
        }
        List<String> list = new ArrayList<>(dates);
        return String.join(",", list.subList(0, Math.min(count, list.size()))) + "\n";
    }

    /** The interval field's name comes from the client's text resources: it is the one numeric field left. */
    private String instrumentList(Map<String, String> form) {
        int market = -1;
        for (Map.Entry<String, String> f : form.entrySet()) {
            if (f.getKey().matches("version|full_name|gz|scr_results|market_for_summary")) continue;
            if (f.getValue().matches("\\d+")) market = Integer.parseInt(f.getValue());
        }
        StringBuilder sb = new StringBuilder("--\n");
        int sort = 0;
        for (Sym s : symbols.values()) {
            if (s.market == market) {
                sb.append(s.id).append('#').append(s.key).append('#').append(s.name).append('#').append(s.id)
                  .append('#').append(s.key).append("#1#n#").append(++sort).append('\n');
            }
        }
        return sb.toString();
    }

    /** The daily bars of instrument "id" in "year"; the day its minutes replay is today's, still live, and not among them. */
    private String quotes(Map<String, String> form) {
        Sym s = symbols.get(form.get("id"));
        String year = form.get("year");
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (String[] d : s.daily) {
                if (d[2].startsWith(year) && (s.minutes.isEmpty() || !d[2].equals(s.minutes.get(0)[2]))) {
                    sb.append(d[2], 4, 8);
                    for (int i = 3; i < 8; i++) sb.append(',').append(d[i]);
                    sb.append('\n');
                }
            }
        }
        return sb.toString();
    }

    /** Reads the multipart form: fields action=upload_chart and description, and one PNG file. */
    private synchronized String upload(String contentType, byte[] body) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int n = headers.indexOf("name=\"") + 6;
            String name = headers.substring(n, headers.indexOf('"', n));
            if (headers.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, content);
            }
        }
        if (!"upload_chart".equals(fields.get("action")) || file == null) return "missing inputs\n";
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(file));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) return "invalid image\n";
        uploads.add(file);
        return "OK:" + uploads.size() + "," + image.getWidth() + "x" + image.getHeight() + "," + fields.get("description") + "\n";
    }
}
