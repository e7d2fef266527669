// Stands in for the quote service: prices, StockBean snapshots and chart series computed from the seeded previous closes.
package stubserver;

import static stubserver.StubServer.m;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The seed gives each instrument its previous close ("price"). Today's price moves on two waves
 * and a 5-second noise step around it; past days' closes follow a slower wave that ends at the
 * previous close yesterday.
 */
final class Quotes {
    private static final long DAY = 86_400_000L;
    private static final long MINUTE = 60_000L;

    private Quotes() {
    }

    private static int seed(Map<String, Object> inst) {
        return inst.get("code").hashCode();
    }

    /** Deterministic value in [-1, 1) for (seed, step). */
    static double noise(int seed, long step) {
        long x = seed * 0x9E3779B97F4A7C15L ^ step * 0xBF58476D1CE4E5B9L;
        x ^= x >>> 31;
        x *= 0x94D049BB133111EBL;
        x ^= x >>> 29;
        return (x >>> 11) / (double) (1L << 53) * 2 - 1;
    }

    static double prevClose(Map<String, Object> inst) {
        return ((Number) inst.get("price")).doubleValue();
    }

    static int decimals(Map<String, Object> inst) {
        return ((Number) inst.getOrDefault("decimal", 2)).intValue();
    }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    /** Live price at time ms. */
    static double price(Map<String, Object> inst, long ms) {
        int h = seed(inst);
        double t = ms / 1000.0;
        double move = 0.015 * Math.sin(2 * Math.PI * t / 3600 + h) + 0.005 * Math.sin(2 * Math.PI * t / 300 + h * 7)
                + 0.002 * noise(h, (long) (t / 5));
        return round(prevClose(inst) * (1 + move), decimals(inst));
    }

    static double volume(Map<String, Object> inst, long minute) {
        return Math.floor(100 * (1 + 9 * Math.abs(noise(seed(inst) + 1, minute))))
                * ((Number) inst.getOrDefault("lot", 100)).intValue();
    }

    /** Close of the day that began `daysBack` days before today (1 = yesterday = previous close). */
    static double close(Map<String, Object> inst, int daysBack) {
        int h = seed(inst);
        double g = 1 + 0.12 * Math.sin(daysBack / 11.0 + h) + 0.03 * noise(h, -daysBack);
        double g1 = 1 + 0.12 * Math.sin(1 / 11.0 + h) + 0.03 * noise(h, -1);
        return round(prevClose(inst) * g / g1, decimals(inst));
    }

    /** StockBean (field names as the client reads them) for now. */
    static Map<String, Object> stock(Map<String, Object> inst) {
        long now = System.currentTimeMillis();
        long dayStart = now - now % DAY;
        double pc = prevClose(inst);
        double open = price(inst, dayStart);
        double high = open;
        double low = open;
        double vol = 0;
        double amount = 0;
        for (long t = dayStart; t <= now; t += MINUTE) {
            double p = price(inst, t);
            double v = volume(inst, t / MINUTE);
            high = Math.max(high, p);
            low = Math.min(low, p);
            vol += v;
            amount += v * p;
        }
        double last = price(inst, now);
        high = Math.max(high, last);
        low = Math.min(low, last);
        double yearHigh = last;
        double yearLow = last;
        for (int d = 1; d <= 250; d++) {
            yearHigh = Math.max(yearHigh, close(inst, d));
            yearLow = Math.min(yearLow, close(inst, d));
        }
        int dec = decimals(inst);
        double diff = round(last - pc, dec);
        double eps = ((Number) inst.getOrDefault("eps", 0)).doubleValue();
        String code = (String) inst.get("code");
        boolean trading = MarketRoutes.open((String) inst.get("market"), now); // StockBean: 1 trading, 5 closed
        return m("C", code, "stockCode", code, "N", inst.get("name"), "stockName", inst.get("name"),
                "N_en", inst.getOrDefault("name_en", inst.get("name")), "M", inst.get("market"),
                "market", inst.get("market"), "Time", Store.time(now), "Status", trading ? 1 : 5, "ST", trading ? "Trading" : "Closed",
                "H", high, "L", low, "O", open, "PC", pc, "LP", last, "DIFF", diff,
                "QC", round(diff / pc, 4), "V", vol, "VA", Math.round(amount),
                "VL", volume(inst, now / MINUTE), "AMPLITUDE", String.valueOf(round((high - low) / pc * 100, 2)),
                "YearHigh", yearHigh, "YearLow", yearLow, "ZG", ((Number) inst.getOrDefault("shares", 0)).doubleValue(), "PETTM", eps, "PE", eps == 0 ? 0 : round(last / eps, 2),
                "LOT", String.valueOf(inst.getOrDefault("lot", 100)), "decimal", dec,
                "direction", Double.compare(diff, 0), "stockType", ((Number) inst.getOrDefault("type", 1)).intValue());
    }

    /**
     * LineDetailBean for a range: "1d" rows [price, UTC time] per 5 minutes today; "1w" rows
     * [price, close, UTC time] per hour over 7 days; "1m"/"3m"/"1y" rows [close, previous close,
     * yyyy-MM-dd] per day.
     */
    static Map<String, Object> kline(Map<String, Object> inst, String range) {
        long now = System.currentTimeMillis();
        long dayStart = now - now % DAY;
        List<List<String>> rows = new ArrayList<>();
        int count;
        if ("1d".equals(range)) {
            count = (int) (DAY / (5 * MINUTE));
            for (long t = dayStart; t <= now; t += 5 * MINUTE) {
                rows.add(List.of(str(price(inst, t)), Store.time(t)));
            }
        } else if ("1w".equals(range)) {
            count = 7 * 24;
            for (long t = dayStart - 6 * DAY; t <= now; t += 60 * MINUTE) {
                int back = (int) ((dayStart - (t - t % DAY)) / DAY);
                double p = back == 0 ? price(inst, t) : close(inst, back) * (1 + 0.01 * noise(7, t / MINUTE));
                rows.add(List.of(str(round(p, decimals(inst))), str(close(inst, back + 1)), Store.time(t)));
            }
        } else {
            count = "1m".equals(range) ? 30 : "3m".equals(range) ? 90 : 365;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (int back = count - 1; back >= 0; back--) {
                double c = back == 0 ? price(inst, now) : close(inst, back);
                rows.add(List.of(str(c), str(close(inst, back + 1)), f.format(new Date(dayStart - back * DAY))));
            }
        }
        return m("ext", m("count", count, "PC", str(prevClose(inst)), "code", inst.get("code")), "kline", rows);
    }

    private static String str(double v) {
        return String.valueOf(v);
    }
}
