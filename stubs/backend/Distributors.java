/*
 * Stand-in for the app's PHP backend (see Backend): the distributor's login, member search and id activation, and the distributor's account.
 * A distributor is a member who logs in with its my_id and pass; its PV balance is the member's "pv";
 * an activation costs the seed's "activation_pv".
 */
package backend;

import org.json.JSONObject;

final class Distributors {

    static void register(Backend b) {
        b.route("api.example/service/checkExisting_distributor.php", form -> {
            JSONObject d = b.find("members", "my_id", form.get("my_id"));
            if (d == null || !d.getString("pass").equals(form.get("pass"))) {
                return Backend.one(new JSONObject().put("status", 0));
            }
            return Backend.one(new JSONObject().put("status", 1).put("nuserId", d.getInt("nuserId"))
                    .put("my_id", d.getString("my_id")).put("name", d.getString("dist_name")));
        });
        b.route("api.example/service/search_customer.php", form -> {
            JSONObject d = b.member(form.get("distr_id"));
            if (d.getInt("is_active") == 0) {
                return Backend.one(new JSONObject().put("status", -1));
            }
            JSONObject m = b.find("members", "my_id", form.get("wcbbId"));
            if (m == null) {
                return Backend.one(new JSONObject().put("status", 0).put("pv_bal", d.get("pv")));
            }
            int direct = 0;
            for (JSONObject r : b.level(m, 1)) {
                direct = r.getInt("is_active") > 0 ? 1 : direct;
            }
            return Backend.one(new JSONObject().put("status", 1).put("nuserId", m.getInt("nuserId"))
                    .put("dist_name", m.getString("dist_name")).put("mobile", m.getString("mobile"))
                    .put("active_status", m.getInt("is_active")).put("is_direct_status", direct)
                    .put("pv_bal", d.get("pv")));
        });
        b.route("api.example/service/save_3_party_activation.php", form -> {
            JSONObject d = b.member(form.get("distr_id"));
            JSONObject m = b.member(form.get("ref_cust_id"));
            int cost = b.data.getInt("activation_pv");
            if (d.getInt("pv") < cost) {
                return Backend.one(new JSONObject().put("status", 0));
            }
            int option = Integer.parseInt(form.get("1".equals(form.get("is_cust_flag")) ? "cust_status_option" : "dist_status_option"));
            d.put("pv", d.getInt("pv") - cost);
            // 4 ("Working Team Active") recharges a member who is already active: the status stays
            m.put("is_active", option == 4 ? m.getInt("is_active") : option);
            return Backend.one(new JSONObject().put("status", 1));
        });
        b.route("api.service-host.example/wcbb/account_distr_details.php", form -> Members.account(b, b.member(form.get("nuserId_tmp"))));
        b.route("api.service-host.example/wcbb/account_distr_update.php", form -> Members.update(b.member(form.get("nuserId_tmp")), form));
    }
}
