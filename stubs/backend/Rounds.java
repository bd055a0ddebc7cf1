/*
 * Stand-in for the app's PHP backend (see Backend): the round earnings (group earning and its level-6 twin): dashboards, round lists, redeems and members per level.
 * Seed: "rounds" (nroundId, program "group" or "level_6", roundCaption, roundStartOn, roundEndOn, is_active 1 while
 * running, time_remaining, noti), "round_plays" (nuserId, nroundId, round: the member's round number, pv, is_redeem)
 * and "round_members" (nuserId, program, wallet_bal, pv_to_be_paid, is_100_redeemed, positions: redeemed ones).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Rounds {

    /** The positions and the member round number each starts from. */
    static final String[] POSITIONS = {"super", "star", "silver", "gold", "diamond"};
    static final int[] FROM = {30, 70, 120, 200, 500};

    static void register(Backend b) {
        b.route("service.example/api/check_balance_round.php", form -> dashboard(b, "group", 10, form));
        b.route("app.example/api/check_balance_round_level_6.php", form -> dashboard(b, "level_6", 6, form));
        b.route("service.example/api/customer_100_pay.php", form -> {
            JSONObject m = b.member(form.get("nuserId_tmp"));
            JSONObject account = m == null ? null : account(b, m, "group");
            int amount = Integer.parseInt(form.get("round_req_pv"));
            if (account == null || account.getInt("is_100_redeemed") == 1 || account.getInt("wallet_bal") < amount) {
                return Backend.one(new JSONObject().put("status", 0));
            }
            account.put("wallet_bal", account.getInt("wallet_bal") - amount).put("is_100_redeemed", 1);
            return Backend.one(new JSONObject().put("status", 1));
        });
        b.route("service.example/api/customer_position_pay.php", form -> position(b, "group", form));
        b.route("app.example/api/customer_position_pay_level_6.php", form -> position(b, "level_6", form));
        b.route("backend.example/wcbb/round_list.php", form -> rounds(b, "group"));
        b.route("api.example/wcbb/round_list_level_6.php", form -> rounds(b, "level_6"));
        b.route("backend.example/wcbb/history_balance_round.php", form -> history(b, 10, form));
        b.route("api.example/wcbb/history_balance_round_level_6.php", form -> history(b, 6, form));
        b.route("backend.example/wcbb/round_cust_redeem_pay.php", form -> redeem(b, form));
        b.route("api.example/wcbb/round_cust_redeem_pay_level_6.php", form -> redeem(b, form));
        b.route("api.example/wcbb/round_member_level_6_list.php", form -> {
            JSONObject m = b.member(form.get("nuserId_tmp"));
            JSONObject round = b.find("rounds", "nroundId", form.get("eventId"));
            JSONArray list = new JSONArray();
            if (m != null) {
                for (JSONObject below : members(b, m, Integer.parseInt(form.get("level")), round)) {
                    list.put(Earnings.row(below).put("pv", round == null ? below.optInt("pv") : play(b, below, round).getInt("pv")));
                }
            }
            return list.toString();
        });
    }

    /** The member's play of that round, or null if the member did not play it. */
    static JSONObject play(Backend b, JSONObject m, JSONObject round) throws JSONException {
        JSONArray plays = b.list("round_plays");
        for (int i = 0; i < plays.length(); i++) {
            JSONObject play = plays.getJSONObject(i);
            if (play.getInt("nuserId") == m.getInt("nuserId") && play.getInt("nroundId") == round.getInt("nroundId")) {
                return play;
            }
        }
        return null;
    }

    /** The members that many levels below, only those who played the round when there is one. */
    static List<JSONObject> members(Backend b, JSONObject m, int level, JSONObject round) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject below : b.level(m, level)) {
            if (round == null || play(b, below, round) != null) {
                found.add(below);
            }
        }
        return found;
    }

    /** The rounds of one program. */
    static List<JSONObject> program(Backend b, String program) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rounds = b.list("rounds");
        for (int i = 0; i < rounds.length(); i++) {
            if (program.equals(rounds.getJSONObject(i).getString("program"))) {
                found.add(rounds.getJSONObject(i));
            }
        }
        return found;
    }

    /** The member's record in one program, or null. */
    static JSONObject account(Backend b, JSONObject m, String program) throws JSONException {
        JSONArray accounts = b.list("round_members");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getInt("nuserId") == m.getInt("nuserId") && program.equals(account.getString("program"))) {
                return account;
            }
        }
        return null;
    }

    /** Members and PV of each level in the round: self, self_2, ... and self_pv, self_2_pv, ... */
    static JSONObject team(Backend b, JSONObject answer, JSONObject m, int levels, JSONObject round) throws JSONException {
        for (int level = 1; level <= levels; level++) {
            String key = level == 1 ? "self" : "self_" + level;
            int pv = 0;
            List<JSONObject> members = members(b, m, level, round);
            for (JSONObject below : members) {
                pv += play(b, below, round).getInt("pv");
            }
            answer.put(key, members.size()).put(key + "_pv", pv);
        }
        return answer;
    }

    /** The position that the member's round number reaches, or -1. */
    static int position(int round) {
        int position = -1;
        for (int i = 0; i < FROM.length; i++) {
            if (round >= FROM[i]) {
                position = i;
            }
        }
        return position;
    }

    static boolean redeemed(JSONObject account, String position) throws JSONException {
        JSONArray positions = account.getJSONArray("positions");
        for (int i = 0; i < positions.length(); i++) {
            if (position.equals(positions.getString(i))) {
                return true;
            }
        }
        return false;
    }

    static String dashboard(Backend b, String program, int levels, Map<String, String> form) throws JSONException {
        JSONObject m = b.member(form.get("nuserId_tmp"));
        JSONObject account = m == null ? null : account(b, m, program);
        List<JSONObject> rounds = program(b, program);
        if (account == null || rounds.isEmpty()) {
            return "[]";
        }
        JSONObject current = rounds.get(rounds.size() - 1);
        int round = 0;
        for (JSONObject r : rounds) {
            JSONObject play = play(b, m, r);
            round = play == null ? round : Math.max(round, play.getInt("round"));
            current = r.getInt("is_active") == 1 ? r : current;
        }
        JSONObject answer = new JSONObject().put("wallet_bal", account.getInt("wallet_bal"))
                .put("pv_to_be_paid", account.getInt("pv_to_be_paid")).put("round", round)
                .put("is_100_redeemed", account.getInt("is_100_redeemed"))
                .put("is_expire", play(b, m, current) == null ? 1 : 0)
                .put("time_remaining", current.getString("time_remaining")).put("noti", current.getString("noti"))
                .put("system_event_id", current.getInt("nroundId"));
        int is_position_redeemed = 0;
        for (int i = 0; i < POSITIONS.length; i++) {
            boolean done = redeemed(account, POSITIONS[i]);
            answer.put("is_" + POSITIONS[i] + "_redeem", done ? 1 : 0);
            is_position_redeemed = done && i == position(round) ? 1 : is_position_redeemed;
        }
        answer.put("is_position_redeemed", is_position_redeemed);
        return Backend.one(team(b, answer, m, levels, current));
    }

    /** Marks the position of the round sent as redeemed; status 0 for none or one already redeemed. */
    static String position(Backend b, String program, Map<String, String> form) throws JSONException {
        JSONObject m = b.member(form.get("nuserId_tmp"));
        JSONObject account = m == null ? null : account(b, m, program);
        int position = position(Integer.parseInt(form.get("round")));
        if (account == null || position < 0 || redeemed(account, POSITIONS[position])) {
            return Backend.one(new JSONObject().put("status", 0));
        }
        account.getJSONArray("positions").put(POSITIONS[position]);
        return Backend.one(new JSONObject().put("status", 1));
    }

    static String rounds(Backend b, String program) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : program(b, program)) {
            list.put(new JSONObject().put("nroundId", r.getInt("nroundId")).put("roundCaption", r.getString("roundCaption"))
                    .put("roundStartOn", r.getString("roundStartOn")).put("roundEndOn", r.getString("roundEndOn"))
                    .put("is_active", r.getInt("is_active")));
        }
        return list.toString();
    }

    static String history(Backend b, int levels, Map<String, String> form) throws JSONException {
        JSONObject m = b.member(form.get("nuserId_tmp"));
        JSONObject round = b.find("rounds", "nroundId", form.get("eventId"));
        if (m == null || round == null) {
            return "[]";
        }
        JSONObject play = play(b, m, round);
        JSONObject answer = new JSONObject().put("is_expire", round.getInt("is_active") == 1 ? 0 : 1)
                .put("round", play == null ? 0 : play.getInt("round"))
                .put("startOn", round.getString("roundStartOn")).put("endOn", round.getString("roundEndOn"))
                .put("is_redeem", play == null ? 0 : play.getInt("is_redeem"));
        return Backend.one(team(b, answer, m, levels, round));
    }

    /** Marks the member's play of an ended round redeemed; status 0 for a running, unplayed or redeemed round. */
    static String redeem(Backend b, Map<String, String> form) throws JSONException {
        JSONObject m = b.member(form.get("nuserId_tmp"));
        JSONObject round = b.find("rounds", "nroundId", form.get("eventId"));
        JSONObject play = m == null || round == null ? null : play(b, m, round);
        if (play == null || round.getInt("is_active") == 1 || play.getInt("is_redeem") == 1
                || Integer.parseInt(form.get("round_req_pv")) < 1) {
            return Backend.one(new JSONObject().put("status", 0));
        }
        play.put("is_redeem", 1).put("redeem_rs", Integer.parseInt(form.get("round_req_pv")));
        return Backend.one(new JSONObject().put("status", 1));
    }
}
