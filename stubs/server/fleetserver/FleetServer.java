// Stand-in fleet server for this project (for tests and local runs): serves every call the app sends
// (see shared/server-api.md) over http port 80 and https port 443, computing each answer
// from the data set in stubs/server/fleet-data.txt (see Fleet) and the request's parameters.
// Run alone from the project root:
//   javac -d /tmp/fleetserver stubs/server/fleetserver/*.java && java -cp /tmp/fleetserver fleetserver.FleetServer
package fleetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import fleetserver.Fleet.Fix;
import fleetserver.Fleet.Poi;
import fleetserver.Fleet.Totals;
import fleetserver.Fleet.Vehicle;

public final class FleetServer {
    static final String PROPERTIES = "# Stand-in fleet server for this project (for tests and local runs).\n"
            + "url=login,device\n"
            + "login.site=http://tracking.example/getandrojson.jsp?opr=login\n"
            + "device.site=http://tracking.example/getandrojson.jsp?opr=realtimelist&mid=\n";

    static final DateTimeFormatter DDATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter REPORT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    static final DateTimeFormatter PLAY = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    static final DateTimeFormatter POI = DateTimeFormatter.ofPattern("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
    static final DateTimeFormatter WEEKDAY = DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH);
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH);
    static final int ALERT_PAGE = 50;
    static final long ALERT_REPEAT = 30 * Fleet.MINUTE;
    static final String[] BANDS = {"5-20", "21-40", "41-60", "61-80", "81-100", "101-120", "121-140", "141-160"};

    private static Fleet fleet;
    private static final Set<String> refused = ConcurrentHashMap.newKeySet();

    /** For tests: answers every call of opr with HTTP 500 and a non-JSON body, as a failing server does, until allow(opr). */
    public static void refuse(String opr) {
        refused.add(opr);
    }

    public static void allow(String opr) {
        refused.remove(opr);
    }

    /**
     * Starts http on port 80 and https on port 443 once per JVM, loading the data set. It listens on
     * the address the host names resolve to (stubs/hosts, 127.0.0.1).
     */
    public static synchronized void start() {
        if (fleet != null) return;
        try {
            InetAddress addr = InetAddress.getByName("tracking.example");
            Fleet data = Fleet.load(System.currentTimeMillis());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "fleet-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 0);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            } catch (Exception e) {
                http.stop(0);
                throw e;
            }
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", FleetServer::handle);
                s.setExecutor(pool);
                s.start();
            }
            fleet = data;
        } catch (Exception e) {
            throw new IllegalStateException("fleet server did not start", e);
        }
    }

    /** The loaded data set (starts the server if needed). */
    public static Fleet data() {
        start();
        return fleet;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("fleet server on http://127.0.0.1:80 and https://127.0.0.1:443");
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws Exception {
        Path p = Path.of("stubs/server/fleet.p12");
        if (!Files.exists(p)) p = Path.of("fleet.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String body, type = "application/json; charset=utf-8";
            int status = 200;
            if (ex.getRequestURI().getPath().endsWith("/fleettracker.properties")) {
                body = PROPERTIES;
                type = "text/plain; charset=utf-8";
            } else {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String opr = q.getOrDefault("opr", "");
                if (opr.equals("login") || opr.equals("realtimelist")) type = "text/plain; charset=utf-8";
                if (refused.contains(opr)) {
                    status = 500;
                    body = "Internal Server Error";
                } else try {
                    body = answer(opr, q);
                } catch (RuntimeException e) {       // unparseable parameters: no data
                    body = "[]";
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(status, head ? -1 : bytes.length);
            if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String answer(String opr, Map<String, String> q) {
        Fleet f = fleet;
        String mid = q.getOrDefault("mid", ""), did = q.getOrDefault("did", "");
        switch (opr) {
            case "login": return login(f, q.getOrDefault("uid", ""), q.getOrDefault("passwd", ""));
            case "realtimelist": return realtimeList(f, mid);
            case "getstatus": return status(f, mid);
            case "getVehileByMidnew": return devices(f, f.vehiclesOf(mid), null);
            case "getVehileByDidnew": {
                Vehicle v = f.vehicle(did);
                return devices(f, v == null ? List.of() : List.of(v), null);
            }
            case "getVehicleByStatusnew": return devices(f, f.vehiclesOf(mid), q.getOrDefault("status", ""));
            case "getlastVehiledetailByDid": return lastDetail(f, did);
            case "getalertlistbymid": return alerts(f, mid, q.getOrDefault("pageno", "1"));
            case "getdevicecommandlistbymid": return commands(f, mid);
            case "getdevicelistByMid": return deviceList(f, mid);
            case "getpoilistByMid": return poiList(f, mid);
            case "getplaybackbytime":
                return playback(f, did, Fleet.parseTime(q.get("sdate"), false), Fleet.parseTime(q.get("edate"), true), false);
            case "getplayback":
                return playback(f, did, Fleet.parseTime(q.get("date"), false), Fleet.parseTime(q.get("date"), true), true);
            case "fleetsummaryreport": return fleetSummary(f, did, from(q), to(q));
            case "ignitionreport": return inputReport(f, did, from(q), to(q), q.getOrDefault("ioreport", ""));
            case "stoppagereport":
                return stoppage(f, did, from(q), to(q), Long.parseLong(q.getOrDefault("minstop", "0").trim()));
            case "poihistoryreport":
                return poiHistory(f, did, mid, from(q), to(q), q.getOrDefault("poiname", "All"), q.getOrDefault("km", ""));
            case "getspeedwisesummaryReport": return speedwise(f, did, from(q), to(q));
            case "getmonthlydist": return monthly(f, did, q, false);
            case "getmonthlyidealreport": return monthly(f, did, q, true);
            case "getyearlydistantreport": return yearly(f, did, q.getOrDefault("year", ""), false);
            case "getyearlyidealreport": return yearly(f, did, q.getOrDefault("year", ""), true);
            default: return "[]";
        }
    }

    private static long from(Map<String, String> q) {
        return Fleet.parseTime(q.containsKey("fromdate") ? q.get("fromdate") : q.get("sdate"), false);
    }

    private static long to(Map<String, String> q) {
        return Fleet.parseTime(q.containsKey("todate") ? q.get("todate") : q.get("edate"), true);
    }

    // ---- settings, login, realtime list (plain text) ----

    static String login(Fleet f, String uid, String passwd) {
        for (Fleet.User u : f.users) {
            if (u.uid.equals(uid.trim()) && u.password.equals(passwd.trim())) return u.active ? u.mid : "-2";
        }
        return "-1";
    }

    /** [[did,"name","description",lat,lng,heading,"yyyy-MM-dd","HH:mm:ss",speed,ignition],...] */
    static String realtimeList(Fleet f, String mid) {
        List<String> rows = new ArrayList<>();
        for (Vehicle v : f.vehiclesOf(mid)) {
            Fix x = f.lastFix(v.did);
            if (x == null) continue;
            rows.add("[" + v.did + ",\"" + v.name + "\",\"" + v.description + "\"," + coord(x.lat) + "," + coord(x.lng)
                    + "," + Math.round(x.heading) + ",\"" + fmt(x.time, DAY) + "\",\"" + fmt(x.time, CLOCK) + "\","
                    + speed(x.speed) + "," + x.ignition + "]");
        }
        return arr(rows);
    }

    // ---- vehicles ----

    static String status(Fleet f, String mid) {
        int moving = 0, stop = 0, idle = 0, dead = 0;
        for (Vehicle v : f.vehiclesOf(mid)) {
            switch (f.status(v.did)) {
                case "moving": moving++; break;
                case "stop": stop++; break;
                case "ideal": idle++; break;
                default: dead++;
            }
        }
        return "[" + obj("running", "" + moving, "stop", "" + stop, "ideal", "" + idle, "dead", "" + dead) + "]";
    }

    /** Device objects for the vehicles, only those in the given status when status is not null. */
    static String devices(Fleet f, List<Vehicle> vehicles, String status) {
        List<String> out = new ArrayList<>();
        for (Vehicle v : vehicles) {
            Fix x = f.lastFix(v.did);
            if (x == null || (status != null && !f.status(v.did).equals(status))) continue;
            String lastMove = "-";
            for (int i = Fleet.indexAt(v, x.time); i >= 0; i--) {
                if (v.log[i].speed > 0) { lastMove = fmt(v.log[i].time, DDATE); break; }
            }
            out.add(obj("did", v.did, "dname", v.name, "type", v.type, "speed", speed(x.speed),
                    "ignition", "" + x.ignition, "power", "" + x.power, "ac", "" + x.ac, "Battery", x.battery + ".0",
                    "latlang", coord(x.lat) + "," + coord(x.lng), "ddate", fmt(x.time, DDATE),
                    "lastmove", lastMove, "location", x.location));
        }
        return arr(out);
    }

    static String lastDetail(Fleet f, String did) {
        Fix x = f.lastFix(did);
        if (x == null) return "[]";
        return "[" + obj("did", did, "latlang", coord(x.lat) + "," + coord(x.lng), "speed", speed(x.speed),
                "ddate", fmt(x.time, DDATE), "angle", String.format(Locale.ROOT, "%.1f", x.heading)) + "]";
    }

    static String commands(Fleet f, String mid) {
        List<String> out = new ArrayList<>();
        for (Vehicle v : f.vehiclesOf(mid)) {
            for (String[] c : v.commands) {
                out.add(obj("commandname", c[0], "devicename", v.name, "smscommand", c[1], "simno", v.sim,
                        "did", Integer.parseInt(v.did)));
            }
        }
        return arr(out);
    }

    static String deviceList(Fleet f, String mid) {
        List<String> out = new ArrayList<>();
        for (Vehicle v : f.vehiclesOf(mid)) out.add(obj("dname", v.name, "did", v.did));
        return arr(out);
    }

    static String poiList(Fleet f, String mid) {
        List<String> out = new ArrayList<>();
        for (Poi p : f.poisOf(mid)) {
            out.add(obj("no", "" + p.no, "plocation", p.place.name, "latitude", coord(p.place.lat),
                    "langitude", coord(p.place.lng)));
        }
        return arr(out);
    }

    // ---- alerts: over-speed (MAXSPEEDALERT) and staying inside a POI fence (OVERSTAYALERT), newest first ----

    static String alerts(Fleet f, String mid, String pageno) {
        List<Object[]> events = new ArrayList<>();          // {time, json}
        String[] contact = f.contacts.getOrDefault(mid.trim(), new String[] {"-", "-"});
        long now = System.currentTimeMillis();
        for (Vehicle v : f.vehiclesOf(mid)) {
            int last = Fleet.indexAt(v, now), seq = 0;
            long lastSpeedAlert = Long.MIN_VALUE / 2;
            List<Poi> fences = new ArrayList<>();
            List<Integer> minutes = new ArrayList<>();
            for (String[] o : v.overstays) {
                for (Poi p : f.poisOf(v.mid)) {
                    if (p.place.name.equals(o[0])) { fences.add(p); minutes.add(Integer.parseInt(o[1])); }
                }
            }
            long[] entered = new long[fences.size()];
            java.util.Arrays.fill(entered, -1);
            for (int i = 0; i <= last; i++) {
                Fix x = v.log[i];
                String time = fmt(x.time, DDATE);
                // One over-speed alert when the limit is crossed, then none for ALERT_REPEAT.
                if (v.speedLimit > 0 && x.speed > v.speedLimit && (i == 0 || v.log[i - 1].speed <= v.speedLimit)
                        && x.time - lastSpeedAlert >= ALERT_REPEAT) {
                    lastSpeedAlert = x.time;
                    String sms = v.name + " over speed " + speed(x.speed) + " km/h (limit " + v.speedLimit + " km/h) at " + time;
                    events.add(new Object[] {x.time, obj("alertTypeId", 1, "alertType", "MAXSPEEDALERT",
                            "emailTemplate", "Dear customer, " + sms + " near " + x.location + ".",
                            "subject", "Over speed alert: " + v.name, "smsTemplate", "{vehicle} over speed {speed} km/h at {time}",
                            "InorOut", "-", "deviceId", Integer.parseInt(v.did), "speed", speed(x.speed), "fenceName", "-",
                            "csMobieNo", contact[1], "historyId", Integer.parseInt(v.did) * 10000 + ++seq, "sms", sms,
                            "alertTime", time, "fenceId", "0", "email", contact[0], "csEmailAddress", contact[0])});
                }
                for (int r = 0; r < fences.size(); r++) {
                    Poi p = fences.get(r);
                    if (Fleet.km(x.lat, x.lng, p.place.lat, p.place.lng) > Fleet.FENCE_KM) { entered[r] = -1; continue; }
                    if (entered[r] < 0) entered[r] = x.time;
                    if (x.time - entered[r] == minutes.get(r) * Fleet.MINUTE) {
                        String sms = v.name + " inside " + p.place.name + " for " + minutes.get(r) + " min at " + time;
                        events.add(new Object[] {x.time, obj("alertTypeId", 2, "alertType", "OVERSTAYALERT",
                                "emailTemplate", "Dear customer, " + sms + ".",
                                "subject", "Overstay alert: " + v.name, "smsTemplate", "{vehicle} inside {fence} for {minutes} min at {time}",
                                "InorOut", "IN", "deviceId", Integer.parseInt(v.did), "speed", speed(x.speed),
                                "fenceName", p.place.name, "csMobieNo", contact[1],
                                "historyId", Integer.parseInt(v.did) * 10000 + ++seq, "sms", sms, "alertTime", time,
                                "fenceId", "" + p.no, "email", contact[0], "csEmailAddress", contact[0])});
                    }
                }
            }
        }
        events.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        int page = Math.max(1, Integer.parseInt(pageno.trim()));
        List<String> out = new ArrayList<>();
        for (int i = (page - 1) * ALERT_PAGE; i < Math.min(events.size(), page * ALERT_PAGE); i++) out.add((String) events.get(i)[1]);
        return arr(out);
    }

    // ---- playback ----

    /** noFixBlank: a fix logged without a GPS fix has an empty latitude and langitude (the whole-day getplayback answers so). */
    static String playback(Fleet f, String did, long from, long to, boolean noFixBlank) {
        List<String> out = new ArrayList<>();
        for (Fix x : f.fixes(did, from, to)) {
            boolean blank = noFixBlank && !x.gps;
            out.add(obj("deviceId", did, "latitude", blank ? "" : coord(x.lat), "langitude", blank ? "" : coord(x.lng), "speed", speed(x.speed),
                    "DeviceDate", fmt(x.time, PLAY), "digital_2", x.ignition ? "1" : "0"));
        }
        return arr(out);
    }

    // ---- reports ----

    /** did = "did##name##TK103,did##name##TK103" (or plain "did,did"). */
    static List<Vehicle> vehicleList(Fleet f, String did) {
        List<Vehicle> out = new ArrayList<>();
        for (String part : did.split(",")) {
            Vehicle v = f.vehicle(part.split("##")[0].trim());
            if (v != null) out.add(v);
        }
        return out;
    }

    static String fleetSummary(Fleet f, String did, long from, long to) {
        List<String> out = new ArrayList<>();
        for (Vehicle v : vehicleList(f, did)) {
            Totals t = f.totals(v.did, from, to);
            int i = Fleet.indexAt(v, Math.min(to, System.currentTimeMillis()));
            out.add(obj("devicename", v.name, "dgroup", v.group, "AvgSpeed", String.format(Locale.ROOT, "%.1f", t.avgSpeed()),
                    "MaxSpeed", (int) Math.round(t.maxSpeed), "StoppageTime", clamp(t.stopMs), "DriveTime", clamp(t.driveMs),
                    "milage", (int) Math.round(t.km), "odometerData", i < 0 ? 0 : (int) Math.round(v.log[i].odometer)));
        }
        return arr(out);
    }

    /** Consecutive on/off periods of one input (Power, Ignition, GPS, Door, AC), oldest first. */
    static String inputReport(Fleet f, String did, long from, long to, String input) {
        List<String> out = new ArrayList<>();
        List<Fix> list = f.fixes(did, from, to);
        int start = 0;
        for (int i = 1; i <= list.size(); i++) {
            if (i < list.size() && list.get(i).input(input) == list.get(start).input(input)) continue;
            long s = list.get(start).time, e = list.get(Math.min(i, list.size() - 1)).time;
            out.add(obj("time", clamp(e - s), "starttime", fmt(s, REPORT), "endtime", fmt(e, REPORT),
                    "status", list.get(start).input(input) ? "on" : "off"));
            start = i;
        }
        return arr(out);
    }

    /** Periods at speed 0 lasting at least minstop seconds. */
    static String stoppage(Fleet f, String did, long from, long to, long minStop) {
        List<String> out = new ArrayList<>();
        Vehicle v = f.vehicle(did);
        List<Fix> list = f.fixes(did, from, to);
        int start = -1;
        for (int i = 0; i <= list.size(); i++) {
            boolean still = i < list.size() && list.get(i).speed == 0;
            if (still && start < 0) start = i;
            if (still || start < 0) continue;
            Fix s = list.get(start), lastStill = list.get(i - 1);
            Fix e = i < list.size() ? list.get(i) : lastStill;
            if (e.time - s.time >= minStop * 1000) {
                out.add(obj("sdate", fmt(s.time, REPORT), "edate", fmt(e.time, REPORT), "dname", v.name,
                        "ddscr", v.description, "loc1", s.location, "lat", coord(s.lat), "lang", coord(s.lng),
                        "hold", clamp(e.time - s.time), "sfuel", (int) Math.round(s.fuel),
                        "efuel", (int) Math.round(lastStill.fuel)));
            }
            start = -1;
        }
        return arr(out);
    }

    /** Entry and exit records of visits within km of the POI (every POI of mid for "All"). */
    static String poiHistory(Fleet f, String did, String mid, long from, long to, String poiName, String km) {
        Vehicle v = f.vehicle(did);
        if (v == null) return "[]";
        double radius;
        try {
            radius = Double.parseDouble(km.trim());
        } catch (NumberFormatException e) {
            radius = Fleet.FENCE_KM;
        }
        List<Poi> pois = new ArrayList<>();
        for (Poi p : f.poisOf(mid.isBlank() ? v.mid : mid)) {
            if (poiName.trim().equalsIgnoreCase("All") || p.place.name.equalsIgnoreCase(poiName.trim())) pois.add(p);
        }
        List<Object[]> visits = new ArrayList<>();            // {entry time, exit time, poi name}
        List<Fix> list = f.fixes(did, from, to);
        for (Poi p : pois) {
            long entered = -1;
            for (int i = 0; i < list.size(); i++) {
                Fix x = list.get(i);
                boolean inside = Fleet.km(x.lat, x.lng, p.place.lat, p.place.lng) <= radius;
                if (inside && entered < 0) entered = x.time;
                if (!inside && entered >= 0) { visits.add(new Object[] {entered, x.time, p.place.name}); entered = -1; }
            }
            if (entered >= 0) visits.add(new Object[] {entered, list.get(list.size() - 1).time, p.place.name});
        }
        visits.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
        List<String> out = new ArrayList<>();
        for (Object[] visit : visits) {
            out.add(obj("startTime", fmt((Long) visit[0], POI), "location", visit[2]));
            out.add(obj("location", visit[2], "endTime", fmt((Long) visit[1], POI)));
        }
        return arr(out);
    }

    static String speedwise(Fleet f, String did, long from, long to) {
        List<String> out = new ArrayList<>();
        for (Vehicle v : vehicleList(f, did)) {
            Totals t = f.totals(v.did, from, to);
            List<Object> kv = new ArrayList<>();
            for (int b = 0; b < BANDS.length; b++) { kv.add(BANDS[b]); kv.add(String.format(Locale.ROOT, "%.2f", t.bandKm[b])); }
            kv.add("devicename"); kv.add(v.name);
            kv.add("distant"); kv.add((int) Math.round(t.km));
            out.add(obj(kv.toArray()));
        }
        return arr(out);
    }

    /** One inner array per device, one object per day from sdate to edate (at most 31). */
    static String monthly(Fleet f, String did, Map<String, String> q, boolean idle) {
        LocalDate first = day(Fleet.parseTime(q.get("sdate"), false)), last = day(Fleet.parseTime(q.get("edate"), false));
        List<String> out = new ArrayList<>();
        for (Vehicle v : vehicleList(f, did)) {
            List<String> days = new ArrayList<>();
            for (LocalDate d = first; !d.isAfter(last) && days.size() < 31; d = d.plusDays(1)) {
                Totals t = f.totals(v.did, millis(d), millis(d.plusDays(1)) - 1);
                String value = t.fixes == 0 ? "-" : idle ? "" + t.idleMs / Fleet.MINUTE
                        : String.format(Locale.ROOT, "%.2f", t.km);
                days.add(obj("CDates", d.format(DAY), "sname", v.name, "Dates", String.format(Locale.ROOT, "%02d", d.getDayOfMonth()),
                        idle ? "time" : "DIST", value, "weekname", d.format(WEEKDAY)));
            }
            out.add(arr(days));
        }
        return arr(out);
    }

    /** One inner array per device, one object per month of the year. */
    static String yearly(Fleet f, String did, String year, boolean idle) {
        int y = Integer.parseInt(year.trim());
        List<String> out = new ArrayList<>();
        for (Vehicle v : vehicleList(f, did)) {
            List<String> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                LocalDate d = LocalDate.of(y, m, 1);
                Totals t = f.totals(v.did, millis(d), millis(d.plusMonths(1)) - 1);
                String value = t.fixes == 0 ? "-" : idle ? "" + t.idleMs / Fleet.MINUTE : "" + Math.round(t.km);
                months.add(obj("totalminute", value, "Months", d.format(MONTH), "sname", v.name));
            }
            out.add(arr(months));
        }
        return arr(out);
    }

    // ---- formatting ----

    static String speed(double kmh) {
        return kmh == 0 ? "0.0" : String.format(Locale.ROOT, "%.1f", kmh);
    }

    static String coord(double deg) {
        return String.format(Locale.ROOT, "%.6f", deg);
    }

    static String fmt(long millis, DateTimeFormatter format) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(format);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Millisecond durations are read with getInt: cap them at Integer.MAX_VALUE (24.8 days). */
    static int clamp(long ms) {
        return (int) Math.min(Integer.MAX_VALUE, ms);
    }

    /** A JSON object from key/value pairs: numbers bare, everything else as a string. */
    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            b.append(str(kv[i])).append(':');
            b.append(kv[i + 1] instanceof Number ? kv[i + 1].toString() : str(kv[i + 1]));
        }
        return b.append('}').toString();
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String str(Object o) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
