// Stand-in fleet server for this project (for tests and local runs): the data set of
// stubs/server/fleet-data.txt, the position log generated from it, and the queries over that log.
package fleetserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Fleet {
    public static final long MINUTE = 60_000L;
    /** A device with no fix for longer than this is "dead". */
    public static final long DEAD_AFTER = 2 * 3600_000L;
    /** Radius of the OVERSTAYALERT fence around a POI. */
    public static final double FENCE_KM = 0.5;
    static final int HISTORY_DAYS = 45, FUTURE_DAYS = 2, CYCLE = 1440;

    public static final class User {
        public final String uid, password, mid;
        public final boolean active;
        User(String uid, String password, String mid, boolean active) {
            this.uid = uid; this.password = password; this.mid = mid; this.active = active;
        }
    }

    public static final class Place {
        public final String name, address;
        public final double lat, lng;
        Place(String name, double lat, double lng, String address) {
            this.name = name; this.lat = lat; this.lng = lng; this.address = address;
        }
    }

    public static final class Poi {
        public final int no;
        public final String mid;
        public final Place place;
        Poi(int no, String mid, Place place) { this.no = no; this.mid = mid; this.place = place; }
    }

    public static final class Fix {
        public long time;
        public double lat, lng, speed, heading, fuel, odometer;
        public boolean ignition, power, ac, door, gps;
        public int battery;
        public String location;
        /** The state of the digital input named as ioreport sends it: Power, Ignition, GPS, Door, AC. */
        public boolean input(String name) {
            switch (name.toLowerCase(Locale.ROOT)) {
                case "power": return power;
                case "ignition": return ignition;
                case "gps": return gps;
                case "door": return door;
                case "ac": return ac;
                default: throw new IllegalArgumentException("unknown input " + name);
            }
        }
    }

    public static final class Vehicle {
        public final String did, mid, type, name, description, sim, group;
        /** MAXSPEEDALERT limit in km/h, 0 for none. */
        public int speedLimit;
        public final List<String[]> commands = new ArrayList<>();          // {name, sms}
        public final List<String[]> overstays = new ArrayList<>();         // {poi name, minutes}
        final double tank, kmpl, odometer;
        final List<Segment> route = new ArrayList<>();
        int anchor = -1;                   // minute of the day cycle at the server's start
        Integer lastFix;                   // minutes relative to the start, or null
        Fix[] log = new Fix[0];
        Vehicle(String[] f) {
            did = f[1]; mid = f[2]; type = f[3]; name = f[4]; description = f[5]; sim = f[6]; group = f[7];
            tank = Double.parseDouble(f[8]); kmpl = Double.parseDouble(f[9]); odometer = Double.parseDouble(f[10]);
        }
    }

    static final class Segment {
        String kind;               // stop, idle, drive
        Place from, to;
        int minutes;
        boolean ac, noPower, noGps, afterDrive;
        double km, heading;
        double[] cum;              // drive: cumulative share of the distance after each minute (0..1)
    }

    public final long start;                              // the server's start, on a whole minute
    final List<User> users = new ArrayList<>();
    final Map<String, String[]> contacts = new LinkedHashMap<>();   // mid -> {email, mobile}
    final List<Poi> pois = new ArrayList<>();
    final List<Vehicle> vehicles = new ArrayList<>();
    final Map<String, Place> places = new LinkedHashMap<>();

    Fleet(List<String> lines, long start) {
        this.start = start;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "user": users.add(new User(f[1], f[2], f[3], f[4].equals("active"))); break;
                case "contact": contacts.put(f[1], new String[] {f[2], f[3]}); break;
                case "place": places.put(f[1], new Place(f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), f[4])); break;
                case "poi": pois.add(new Poi(pois.size() + 1, f[1], place(f[2]))); break;
                case "vehicle": vehicles.add(new Vehicle(f)); break;
                case "command": vehicle(f[1]).commands.add(new String[] {f[2], f[3]}); break;
                case "alert":
                    if (f[2].equals("MAXSPEEDALERT")) vehicle(f[1]).speedLimit = Integer.parseInt(f[3]);
                    else vehicle(f[1]).overstays.add(new String[] {f[3], f[4]});
                    break;
                case "route": route(vehicle(f[1]), f); break;
                case "lastfix": vehicle(f[1]).lastFix = Integer.parseInt(f[2]); break;
                default: throw new IllegalArgumentException("bad data line: " + line);
            }
        }
        for (Vehicle v : vehicles) generate(v);
    }

    /** Loads stubs/server/fleet-data.txt (or fleet-data.txt in the working directory). */
    static Fleet load(long now) throws IOException {
        Path p = Path.of("stubs/server/fleet-data.txt");
        if (!Files.exists(p)) p = Path.of("fleet-data.txt");
        return new Fleet(Files.readAllLines(p, StandardCharsets.UTF_8), now - now % MINUTE);
    }

    private Place place(String name) {
        Place p = places.get(name);
        if (p == null) throw new IllegalArgumentException("unknown place " + name);
        return p;
    }

    private void route(Vehicle v, String[] f) {
        int minute = 0;
        for (int i = 2; i < f.length; i++) {
            String[] t = f[i].trim().split("\\s+");
            Segment s = new Segment();
            s.kind = t[0];
            s.from = place(t[1]);
            int k = 2;
            if (s.kind.equals("drive")) s.to = place(t[k++]); else s.to = s.from;
            s.minutes = Integer.parseInt(t[k++]);
            for (; k < t.length; k++) {
                if (t[k].equals("ac")) s.ac = true;
                else if (t[k].equals("nopower")) s.noPower = true;
                else if (t[k].equals("nogps")) s.noGps = true;
                else if (t[k].startsWith("@")) v.anchor = minute + Integer.parseInt(t[k].substring(1));
                else throw new IllegalArgumentException("bad flag " + t[k] + " in " + f[i]);
            }
            if (!v.route.isEmpty() && v.route.get(v.route.size() - 1).to != s.from)
                throw new IllegalArgumentException("route of " + v.did + " jumps at " + f[i]);
            s.afterDrive = !v.route.isEmpty() && v.route.get(v.route.size() - 1).kind.equals("drive");
            if (s.kind.equals("drive")) {
                s.km = km(s.from.lat, s.from.lng, s.to.lat, s.to.lng);
                s.heading = bearing(s.from, s.to);
                // Speed varies around the mean; a ramp at both ends. Each minute's weight is its share of the way.
                double[] w = new double[s.minutes];
                double sum = 0;
                for (int j = 0; j < s.minutes; j++) {
                    double ramp = Math.min(1, 0.4 + 0.3 * Math.min(j, s.minutes - 1 - j));
                    w[j] = (1 + 0.28 * Math.sin(0.7 * j + v.did.hashCode() % 7) + 0.1 * Math.sin(2.3 * j)) * ramp;
                    sum += w[j];
                }
                s.cum = new double[s.minutes + 1];
                for (int j = 0; j < s.minutes; j++) s.cum[j + 1] = s.cum[j] + w[j] / sum;
            }
            v.route.add(s);
            minute += s.minutes;
        }
        if (minute != CYCLE) throw new IllegalArgumentException("route of " + v.did + " lasts " + minute + " min, not 1440");
        if (v.route.get(v.route.size() - 1).to != v.route.get(0).from)
            throw new IllegalArgumentException("route of " + v.did + " does not end where it starts");
        if (v.anchor < 0) throw new IllegalArgumentException("route of " + v.did + " has no @ mark");
        v.route.get(0).afterDrive = v.route.get(v.route.size() - 1).kind.equals("drive");
    }

    /** Builds the vehicle's log: one fix a minute, following its day route. */
    private void generate(Vehicle v) {
        Segment[] segAt = new Segment[CYCLE];
        int[] minAt = new int[CYCLE];
        int m = 0;
        for (Segment s : v.route) for (int j = 0; j < s.minutes; j++) { segAt[m] = s; minAt[m++] = j; }
        int first = -HISTORY_DAYS * CYCLE, last = FUTURE_DAYS * CYCLE;
        if (v.lastFix != null) last = Math.min(last, v.lastFix);
        List<Fix> log = new ArrayList<>();
        double fuel = v.tank, odo = v.odometer, heading = v.route.get(0).heading;
        int powerOff = 0;
        Fix prev = null;
        for (int k = first; k <= last; k++) {
            int c = Math.floorMod(v.anchor + k, CYCLE);
            Segment s = segAt[c];
            int j = minAt[c];
            Fix x = new Fix();
            x.time = start + k * MINUTE;
            if (s.kind.equals("drive")) {
                double share = s.cum[j + 1];
                x.lat = s.from.lat + (s.to.lat - s.from.lat) * share;
                x.lng = s.from.lng + (s.to.lng - s.from.lng) * share;
                x.speed = movingSpeed(s.km * (s.cum[j + 1] - s.cum[j]) * 60);
                x.ignition = true;
                heading = s.heading;
                x.location = String.format(Locale.ROOT, "%.1f km from %s towards %s", s.km * share, s.from.name, s.to.name);
            } else {
                x.lat = s.from.lat;
                x.lng = s.from.lng;
                x.ignition = s.kind.equals("idle");
                x.location = s.from.address;
            }
            x.lat = Math.round(x.lat * 1e6) / 1e6;
            x.lng = Math.round(x.lng * 1e6) / 1e6;
            x.heading = heading;
            double step = prev == null ? 0 : km(prev.lat, prev.lng, x.lat, x.lng);
            odo += step;
            if (v.tank > 0) {
                if (s.kind.equals("stop") && j == 0 && fuel < 0.25 * v.tank) fuel = v.tank;   // refuel
                fuel -= step / v.kmpl + (s.kind.equals("idle") ? 1.0 / 60 : 0);
            }
            x.fuel = Math.max(0, fuel);
            x.odometer = odo;
            x.power = !s.noPower;
            powerOff = x.power ? 0 : powerOff + 1;
            x.battery = x.power ? 6 : Math.max(1, 6 - powerOff / 60);
            x.ac = s.ac && x.ignition;
            x.door = s.kind.equals("stop") && s.afterDrive && j < 3;
            x.gps = !s.noGps;
            log.add(x);
            prev = x;
        }
        v.log = log.toArray(new Fix[0]);
    }

    /** Moving speeds get one decimal that is never ".0", so the text never contains "0.0". */
    static double movingSpeed(double kmh) {
        double r = Math.max(1.1, Math.round(kmh * 10) / 10.0);
        if (String.format(Locale.ROOT, "%.1f", r).endsWith(".0")) r += 0.1;
        return Math.round(r * 10) / 10.0;
    }

    // ---- queries (all "now"-relative: fixes after the current time are never answered) ----

    public List<User> users() { return Collections.unmodifiableList(users); }

    public List<Vehicle> vehicles() { return Collections.unmodifiableList(vehicles); }

    public Vehicle vehicle(String did) {
        for (Vehicle v : vehicles) if (v.did.equals(did)) return v;
        return null;
    }

    /** The manager's vehicles, in data-file order. */
    public List<Vehicle> vehiclesOf(String mid) {
        List<Vehicle> r = new ArrayList<>();
        for (Vehicle v : vehicles) if (v.mid.equals(mid == null ? "" : mid.trim())) r.add(v);
        return r;
    }

    public List<Poi> poisOf(String mid) {
        List<Poi> r = new ArrayList<>();
        for (Poi p : pois) if (p.mid.equals(mid == null ? "" : mid.trim())) r.add(p);
        return r;
    }

    /** Index of the last fix at or before t, or -1. */
    static int indexAt(Vehicle v, long t) {
        if (v.log.length == 0 || t < v.log[0].time) return -1;
        return (int) Math.min(v.log.length - 1, (t - v.log[0].time) / MINUTE);
    }

    /** The latest fix at or before the current time (null for an unknown did). */
    public Fix lastFix(String did) {
        Vehicle v = vehicle(did);
        int i = v == null ? -1 : indexAt(v, System.currentTimeMillis());
        return i < 0 ? null : v.log[i];
    }

    /** "moving", "stop", "ideal" (idle) or "dead", from the latest fix. */
    public String status(String did) {
        Fix f = lastFix(did);
        if (f == null || System.currentTimeMillis() - f.time > DEAD_AFTER) return "dead";
        if (f.speed > 0) return "moving";
        return f.ignition ? "ideal" : "stop";
    }

    /** The fixes with from <= time <= to (and time <= now), oldest first. */
    public List<Fix> fixes(String did, long from, long to) {
        Vehicle v = vehicle(did);
        if (v == null || v.log.length == 0) return List.of();
        to = Math.min(to, System.currentTimeMillis());
        int a = Math.max(0, indexAt(v, from - 1) + 1), b = indexAt(v, to);
        return b < a ? List.of() : Collections.unmodifiableList(Arrays.asList(v.log).subList(a, b + 1));
    }

    /** Sums over the intervals (previous fix, fix] whose fix lies in [from, to] (and <= now). */
    public static final class Totals {
        public int fixes;
        public double km, maxSpeed, movingSpeedSum;
        public long driveMs, stopMs, idleMs;
        public int movingFixes;
        /** km per speed band 5-20, 21-40, ..., 141-160 (speeds from 141 up count in the last band). */
        public final double[] bandKm = new double[8];
        public double avgSpeed() { return movingFixes == 0 ? 0 : movingSpeedSum / movingFixes; }
    }

    public Totals totals(String did, long from, long to) {
        Totals t = new Totals();
        Vehicle v = vehicle(did);
        if (v == null) return t;
        Fix prev = null;
        List<Fix> list = fixes(did, from, to);
        if (!list.isEmpty()) {
            int i = indexAt(v, list.get(0).time);
            prev = i > 0 ? v.log[i - 1] : null;
        }
        for (Fix x : list) {
            t.fixes++;
            if (prev != null) {
                double km = km(prev.lat, prev.lng, x.lat, x.lng);
                long dt = x.time - prev.time;
                t.km += km;
                if (x.speed > 0) {
                    t.driveMs += dt;
                    int band = x.speed < 5 ? -1 : x.speed < 21 ? 0 : Math.min(7, (int) ((x.speed - 1) / 20));
                    if (band >= 0) t.bandKm[band] += km;
                } else {
                    t.stopMs += dt;
                    if (x.ignition) t.idleMs += dt;
                }
            }
            if (x.speed > 0) { t.movingFixes++; t.movingSpeedSum += x.speed; }
            t.maxSpeed = Math.max(t.maxSpeed, x.speed);
            prev = x;
        }
        return t;
    }

    // ---- helpers ----

    /** Haversine distance in km, R = 6371 km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double bearing(Place a, Place b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lng - a.lng);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360 * 10) / 10.0;
    }

    /**
     * Parses a date-time parameter in any of the forms the app sends: "dd/MM/yyyy HH:mm", "dd/MM/yyyy HHmm",
     * "dd/MM/yyyy HHmm:00", "dd/MM/yyyy HH:mm:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM-1",
     * "yyyy-MM-31" (a day past the month's end is clamped to it). Missing time or seconds give the start
     * of that day/minute, or its end when end is true. Returns epoch milliseconds in the local time zone.
     */
    public static long parseTime(String text, boolean end) {
        String s = text.trim().replace('+', ' ');
        String[] dt = s.split("\\s+", 2);
        String[] d = dt[0].split("[/.-]");
        int y, mo, day;
        if (d[0].length() == 4) { y = Integer.parseInt(d[0]); mo = Integer.parseInt(d[1]); day = Integer.parseInt(d[2]); }
        else { day = Integer.parseInt(d[0]); mo = Integer.parseInt(d[1]); y = Integer.parseInt(d[2]); }
        LocalDate date = YearMonth.of(y, mo).atDay(Math.max(1, Math.min(day, YearMonth.of(y, mo).lengthOfMonth())));
        LocalTime time = end ? LocalTime.of(23, 59, 59, 999_000_000) : LocalTime.MIDNIGHT;
        if (dt.length > 1) {
            String[] t = dt[1].trim().replace('-', ':').replace('.', ':').split(":");
            int h, min, sec = -1;
            if (t[0].length() >= 3) {
                h = Integer.parseInt(t[0].substring(0, t[0].length() - 2));
                min = Integer.parseInt(t[0].substring(t[0].length() - 2));
                if (t.length > 1) sec = Integer.parseInt(t[1]);
            } else {
                h = Integer.parseInt(t[0]);
                min = t.length > 1 ? Integer.parseInt(t[1]) : 0;
                if (t.length > 2) sec = Integer.parseInt(t[2]);
            }
            time = LocalTime.of(h, min, sec >= 0 ? sec : end ? 59 : 0, end ? 999_000_000 : 0);
        }
        return LocalDateTime.of(date, time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
