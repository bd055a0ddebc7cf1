/*
 * Stand-in for the app's PHP backend (see Backend): the level, group-income, level-5 and referral earning screens and their redeem requests.
 * Counts are counted from the members (the levels below a member, its direct referrals, its sponsor); what
 * the business pays comes from the seed: "earning_incomes" (per member: the 10 level incomes and each
 * referral program's earning), "earning_factors" (Rs. per active member of a team program) and
 * "earning_redeems" (program, nuserId, amount, received: 1 once paid). Each redeem request adds an unpaid one.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Earnings {

    static void register(Backend b) {
        b.route("portal.example/api/download_network_member_status.php", form -> levelStatus(b, b.member(form.get("nuserId_tmp"))));
        b.route("portal.example/api/active_member_list.php", form -> {
            JSONArray rows = new JSONArray();
            JSONArray all = b.list("members");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optInt("is_active") > 0) {
                    rows.put(row(all.getJSONObject(i)).put("pv", all.getJSONObject(i).opt("pv")));
                }
            }
            return rows.toString();
        });
        b.route("portal.example/api/save_redeem_request.php", form -> {
            JSONObject m = b.member(form.get("nuserId_tmp"));
            int level = Integer.parseInt(form.get("level"));
            String program = "level_" + level;
            return redeem(b, m, program, owed(b, m, program, income(b, m).getJSONArray("level").getInt(level - 1)));
        });

        b.route("backend.example/api/download_group_income_status.php", form -> teamStatus(b, b.member(form.get("nuserId_tmp")), "group_income", 10, 10, true));
        b.route("backend.example/api/save_direct_income_redeem_request.php", form -> teamRedeem(b, form, "group_income", 10));
        b.route("portal.example/wcbb/download_level_5_income_status.php", form -> teamStatus(b, b.member(form.get("nuserId_tmp")), "level_5_income", 5, 2, false));
        b.route("portal.example/wcbb/save_level_5_income_redeem_request.php", form -> teamRedeem(b, form, "level_5_income", 5));

        referal(b, "portal.example/wcbb/", "download_referal_active_status_level_5.php", "active_member_list_referal_level_5.php",
                "save_referal_redeem_request_level_5.php", "referal_level_5");
        referal(b, "backend.example/api/", "download_referal_active_status_repurchase_level_6.php",
                "active_member_list_repurchase_referal_level_6.php", "save_referal_redeem_request_level_6_repurchase.php", "repurchase_level_6");

        b.route("members.example/app/cor_tour_member_list.php", form -> {
            JSONArray rows = new JSONArray();
            for (JSONObject m : b.level(b.member(form.get("nuserId_tmp")), Integer.parseInt(form.get("level")))) {
                rows.put(tourRow(m));
            }
            return rows.toString();
        });
        b.route("members.example/app/cor_tour_member_list_level_6.php", form -> {
            JSONArray rows = new JSONArray();
            JSONArray all = b.list("members");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optInt("6_stage") > 0) {
                    rows.put(tourRow(all.getJSONObject(i)));
                }
            }
            return rows.toString();
        });
    }

    /** LevelDashboard: active members, income, received amount and pending requests of each of 10 levels. */
    private static String levelStatus(Backend b, JSONObject m) throws JSONException {
        JSONObject status = new JSONObject().put("pos", position(b, m)).put("reactive", reactive(m))
                .put("pv", m.opt("pv")).put("ac_status", acStatus(m));
        JSONArray incomes = income(b, m).getJSONArray("level");
        for (int level = 1; level <= 10; level++) {
            String name = level == 1 ? "self" : "level_" + level;
            status.put(name + "_active", count(b.level(m, level), true)).put(name + "_income", incomes.getInt(level - 1))
                    .put("recv_" + level, sum(b, m, "level_" + level, true)).put("req_row_" + level, pending(b, m, "level_" + level));
        }
        return Backend.one(status);
    }

    /** GroupIncome and Level_5_income: the team over that many levels; the first shown levels counted one by one. */
    private static String teamStatus(Backend b, JSONObject m, String program, int levels, int shown, boolean inactive)
            throws JSONException {
        JSONObject status = new JSONObject().put("ac_status", acStatus(m)).put("is_active", m.optInt("is_active"));
        int active = 0, all = 0;
        for (int level = 1; level <= levels; level++) {
            List<JSONObject> members = b.level(m, level);
            String name = level == 1 ? "self" : "level_" + level;
            if (level <= shown) {
                status.put(name + "_active", count(members, true));
                if (inactive) {
                    status.put(name + "_inactive", count(members, false));
                }
            }
            active += count(members, true);
            all += members.size();
        }
        return Backend.one(status.put("tot_referal", all).put("tot_active", active)
                .put("income_factor", b.data.getJSONObject("earning_factors").getInt(program))
                .put("redeem_amt", sum(b, m, program, true)).put("redeem_inc_req", sum(b, m, program, false)));
    }

    private static String teamRedeem(Backend b, Map<String, String> form, String program, int levels) throws JSONException {
        JSONObject m = b.member(form.get("nuserId_tmp"));
        int active = 0;
        for (int level = 1; level <= levels; level++) {
            active += count(b.level(m, level), true);
        }
        int eligible = owed(b, m, program, active * b.data.getJSONObject("earning_factors").getInt(program));
        return redeem(b, m, program, Math.min(eligible, Integer.parseInt(form.get("earning_amt"))));
    }

    /** A referral program's status, active member list and redeem request. */
    private static void referal(Backend b, String at, String statusPage, String listPage, String redeemPage, String program) {
        b.route(at + statusPage, form -> {
            JSONObject m = b.member(form.get("nuserId_tmp"));
            JSONObject sponsor = b.member(m.optString("sponsor"));
            List<JSONObject> direct = b.level(m, 1);
            int earning = income(b, m).optInt(program);
            return Backend.one(new JSONObject()
                    .put("my_id_par", sponsor == null ? "" : sponsor.getString("my_id"))
                    .put("name_par", sponsor == null ? "" : sponsor.getString("dist_name"))
                    .put("mobile_par", sponsor == null ? "" : sponsor.getString("mobile"))
                    .put("self_active", count(direct, true)).put("self_inactive", count(direct, false))
                    .put("tot_earning", earning).put("elegible_earning", owed(b, m, program, earning))
                    .put("redeemed", sum(b, m, program, true)).put("reactive", reactive(m))
                    .put("req_row_1", pending(b, m, program)));
        });
        b.route(at + listPage, form -> {
            JSONArray rows = new JSONArray();
            for (JSONObject d : b.level(b.member(form.get("nuserId_tmp")), 1)) {
                if (d.optInt("is_active") > 0) {
                    rows.put(row(d).put("mobile_no", d.getString("mobile")).put("pv", d.opt("pv")));
                }
            }
            return rows.toString();
        });
        b.route(at + redeemPage, form -> {
            JSONObject m = b.member(form.get("nuserId_tmp"));
            int eligible = owed(b, m, program, income(b, m).optInt(program));
            return redeem(b, m, program, Math.min(eligible, Integer.parseInt(form.get("earning_amt"))));
        });
    }

    /** Records a request for that amount; status 0 when there is nothing to redeem. */
    private static String redeem(Backend b, JSONObject m, String program, int amount) throws JSONException {
        if (amount <= 0) {
            return Backend.one(new JSONObject().put("status", 0));
        }
        b.list("earning_redeems").put(new JSONObject().put("program", program).put("nuserId", m.getInt("nuserId"))
                .put("amount", amount).put("received", 0));
        return Backend.one(new JSONObject().put("status", 1));
    }

    /** What is left of an income after every request made on it, paid or not. */
    private static int owed(Backend b, JSONObject m, String program, int income) throws JSONException {
        return income - sum(b, m, program, false);
    }

    /** The amounts requested in a program (only those paid, if paidOnly). */
    private static int sum(Backend b, JSONObject m, String program, boolean paidOnly) throws JSONException {
        int total = 0;
        for (JSONObject r : redeems(b, m, program)) {
            if (!paidOnly || r.optInt("received") > 0) {
                total += r.getInt("amount");
            }
        }
        return total;
    }

    private static int pending(Backend b, JSONObject m, String program) throws JSONException {
        int count = 0;
        for (JSONObject r : redeems(b, m, program)) {
            if (r.optInt("received") <= 0) {
                count++;
            }
        }
        return count;
    }

    private static List<JSONObject> redeems(Backend b, JSONObject m, String program) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = b.list("earning_redeems");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("program").equals(program) && r.getInt("nuserId") == m.getInt("nuserId")) {
                found.add(r);
            }
        }
        return found;
    }

    /** The member's incomes; none for a member the seed pays nothing. */
    private static JSONObject income(Backend b, JSONObject m) throws JSONException {
        JSONObject income = b.find("earning_incomes", "nuserId", m.getInt("nuserId"));
        return income != null ? income : new JSONObject().put("level", new JSONArray(new int[10]));
    }

    private static int count(List<JSONObject> members, boolean active) {
        int count = 0;
        for (JSONObject m : members) {
            if ((m.optInt("is_active") > 0) == active) {
                count++;
            }
        }
        return count;
    }

    /** An active member's place among the active members, by id; 0 while inactive. */
    private static int position(Backend b, JSONObject m) throws JSONException {
        if (m.optInt("is_active") <= 0) {
            return 0;
        }
        int pos = 1;
        JSONArray all = b.list("members");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("is_active") > 0 && all.getJSONObject(i).getInt("nuserId") < m.getInt("nuserId")) {
                pos++;
            }
        }
        return pos;
    }

    private static String acStatus(JSONObject m) {
        return m.optInt("is_active") > 0 ? "Active" : "Inactive";
    }

    /** 1 for a reactive member (is_active 2), who may redeem; else 0. */
    private static int reactive(JSONObject m) {
        return m.optInt("is_active") == 2 ? 1 : 0;
    }

    static JSONObject row(JSONObject m) throws JSONException {
        return new JSONObject().put("ndistributor_id", m.getInt("nuserId")).put("dist_name", m.getString("dist_name"))
                .put("mobile", m.getString("mobile")).put("my_id", m.getString("my_id"));
    }

    private static JSONObject tourRow(JSONObject m) throws JSONException {
        return row(m).put("status", acStatus(m));
    }
}
