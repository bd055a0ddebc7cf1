/*
 * Stand-in for the app's PHP backend (see Backend): the spin contests: the list, joining, playing and the results.
 * The seed's "spin_contests" hold each contest's id, type (0: ten spots' wheel, 1: hundred), fee in PV, spots,
 * start and expiry times ("yyyy-MM-dd HH:mm:ss", local time, compared with the clock) and prizes by position;
 * "spin_entries" hold the members' paid entries (position -1 until played).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Spins {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int[] PRIZES_10 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private static final int[] PRIZES_100 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    static void register(Backend b) {
        b.route("contest.example/wcbb/spin_round_list.php", form -> {
            JSONArray list = new JSONArray();
            JSONArray contests = b.list("spin_contests");
            for (int i = 0; i < contests.length(); i++) {
                JSONObject c = contests.getJSONObject(i);
                int total = 0;
                for (java.util.Iterator<String> p = c.getJSONObject("prizes").keys(); p.hasNext(); ) {
                    total += c.getJSONObject("prizes").getInt(p.next());
                }
                list.put(new JSONObject().put("n10EventId", c.getInt("n10EventId")).put("reg_amt", c.getInt("reg_amt"))
                        .put("filled_users", entries(b, c, null).size()).put("total_entries", c.getInt("total_entries"))
                        .put("total_win_amt", total).put("1_price", prize(c, 1)).put("time_remaining", remaining(c))
                        .put("completed", expired(c) ? "Completed" : "").put("event_type", c.getInt("event_type")));
            }
            return list.toString();
        });
        b.route("contest.example/wcbb/spin_10_details.php", form -> details(b, form, PRIZES_10));
        b.route("spin-server.example/app/spin_10_details.php", form -> details(b, form, PRIZES_100));
        b.route("contest.example/wcbb/spin_10_play_pay.php", form -> pay(b, form));
        b.route("spin-server.example/app/spin_10_play_pay.php", form -> pay(b, form));
        b.route("game.example/wcbb/spin_10_check_play_status.php", form -> Backend.one(new JSONObject()
                .put("is_neg_position", unplayed(b, form) == null ? 0 : 1)));
        b.route("game.example/wcbb/spin_10_submit_score_modi.php", form -> score(b, form));
        b.route("game.example/wcbb/spin_100_submit_score_modi.php", form -> score(b, form));
        b.route("contest.example/wcbb/spin_transaction_result.php", form -> {
            JSONArray rows = new JSONArray();
            JSONObject c = b.find("spin_contests", "n10EventId", form.get("eventId"));
            if (c != null) {
                for (JSONObject e : entries(b, c, form.get("nuserId_tmp"))) {
                    rows.put(new JSONObject().put("dep_amt", e.getInt("dep_amt")).put("event_start_time", c.getString("start"))
                            .put("position", e.getInt("position")).put("win_amt", prize(c, e.getInt("position"))));
                }
            }
            return rows.toString();
        });
    }

    /** The contest as a member's join screen reads it; an empty list for an unknown contest or member. */
    private static String details(Backend b, Map<String, String> form, int[] prizes) throws JSONException {
        JSONObject c = b.find("spin_contests", "n10EventId", form.get("eventId"));
        JSONObject m = b.member(form.get("nuserId_tmp"));
        if (c == null || m == null) {
            return "[]";
        }
        List<JSONObject> mine = entries(b, c, form.get("nuserId_tmp"));
        int played = 0;
        for (JSONObject e : mine) {
            played += e.getInt("position") < 0 ? 0 : 1;
        }
        JSONObject d = new JSONObject().put("self_pv", m.getInt("pv")).put("req_pv", c.getInt("reg_amt"))
                .put("is_dep_pv", mine.isEmpty() ? 0 : 1).put("play_count_left", mine.size() - played).put("play_count", played)
                .put("is_started", started(c) ? 1 : 0).put("is_parti_end", ended(b, c) ? 1 : 0).put("is_expire", expired(c) ? 1 : 0)
                .put("time_remaining", remaining(c)).put("event_expire_time", c.getString("expire"))
                .put("position", mine.isEmpty() ? -1 : mine.get(mine.size() - 1).getInt("position"))
                .put("row_cust_total_parti", mine.size()).put("is_position_neg", mine.size() > played ? 1 : 0);
        for (int position : prizes) {
            d.put(position + "_price", prize(c, position));
        }
        return Backend.one(d);
    }

    /** Takes the contest's fee off the member's PV and adds an unplayed entry, unless no spot is left. */
    private static String pay(Backend b, Map<String, String> form) throws JSONException {
        JSONObject c = b.find("spin_contests", "n10EventId", form.get("eventId"));
        JSONObject m = b.member(form.get("nuserId_tmp"));
        if (c == null || m == null) {
            return "[]";
        }
        if (ended(b, c)) {
            return Backend.one(new JSONObject().put("is_full", 1));
        }
        m.put("pv", m.getInt("pv") - c.getInt("reg_amt"));
        b.list("spin_entries").put(new JSONObject().put("eventId", c.getInt("n10EventId")).put("nuserId", m.getInt("nuserId"))
                .put("dep_amt", c.getInt("reg_amt")).put("position", -1));
        return Backend.one(new JSONObject().put("is_full", 0));
    }

    /** Stores the drawn position on the member's first unplayed entry and answers it as text. */
    private static String score(Backend b, Map<String, String> form) throws JSONException {
        JSONObject e = unplayed(b, form);
        if (e == null) {
            return "no entry left to play";
        }
        e.put("position", Integer.parseInt(form.get("position")));
        return String.valueOf(e.getInt("position"));
    }

    private static JSONObject unplayed(Backend b, Map<String, String> form) throws JSONException {
        JSONObject c = b.find("spin_contests", "n10EventId", form.get("eventId"));
        if (c != null) {
            for (JSONObject e : entries(b, c, form.get("nuserId_tmp"))) {
                if (e.getInt("position") < 0) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The contest's entries, of one member or (null) of all. */
    private static List<JSONObject> entries(Backend b, JSONObject c, String nuserId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = b.list("spin_entries");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (e.getInt("eventId") == c.getInt("n10EventId") && (nuserId == null || String.valueOf(e.getInt("nuserId")).equals(nuserId))) {
                found.add(e);
            }
        }
        return found;
    }

    private static int prize(JSONObject c, int position) throws JSONException {
        return c.getJSONObject("prizes").optInt(String.valueOf(position), 0);
    }

    /** No spot left to join: every spot taken, or the contest expired. */
    private static boolean ended(Backend b, JSONObject c) throws JSONException {
        return entries(b, c, null).size() >= c.getInt("total_entries") || expired(c);
    }

    private static boolean started(JSONObject c) throws JSONException {
        return !LocalDateTime.now().isBefore(LocalDateTime.parse(c.getString("start"), TIME));
    }

    private static boolean expired(JSONObject c) throws JSONException {
        return !LocalDateTime.now().isBefore(LocalDateTime.parse(c.getString("expire"), TIME));
    }

    /** The time until the contest starts, "0d 00:00:00" once it has. */
    private static String remaining(JSONObject c) throws JSONException {
        Duration d = Duration.between(LocalDateTime.now(), LocalDateTime.parse(c.getString("start"), TIME));
        long s = Math.max(0, d.getSeconds());
        return String.format("%dd %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }
}
