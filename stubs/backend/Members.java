/*
 * Stand-in for the app's PHP backend (see Backend): states and cities, registration under a
 * sponsor, and the member's account.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Members {

    /** What the account screens show of a member, and what its edit screens may change. */
    static final String[] SHOWN = {"dist_name", "my_id", "mobile", "bal", "upi", "pan_no", "ac_no", "bank_addr",
            "ifsc", "is_active", "4_stage", "5_stage", "6_stage", "7_stage", "8_stage", "address"};
    static final String[] EDITABLE = {"dist_name", "upi", "pan_no", "ac_no", "bank_addr", "ifsc", "address"};

    static void register(Backend b) {
        b.route("backend.example/app/stateList.php", form -> b.list("states").toString());
        b.route("backend.example/app/districtList.php", form -> {
            JSONArray cities = new JSONArray();
            JSONArray all = b.list("cities");
            for (int i = 0; i < all.length(); i++) {
                JSONObject city = all.getJSONObject(i);
                if (String.valueOf(city.getInt("nStateId")).equals(form.get("stateId"))) {
                    cities.put(new JSONObject().put("nCityId", city.getInt("nCityId")).put("cCityName", city.getString("cCityName")));
                }
            }
            return cities.toString();
        });
        b.route("backend.example/app/registerUser.php", form -> {
            JSONObject sponsor = b.find("members", "my_id", form.get("ref_parent_id"));
            if (sponsor == null) {
                return Backend.one(new JSONObject().put("status", 0));
            }
            if (b.find("members", "mobile", form.get("mobile")) != null) {
                return Backend.one(new JSONObject().put("status", -1));
            }
            JSONArray members = b.list("members");
            int lastUser = 0;
            long lastId = 0;
            for (int i = 0; i < members.length(); i++) {
                lastUser = Math.max(lastUser, members.getJSONObject(i).getInt("nuserId"));
                lastId = Math.max(lastId, Long.parseLong(members.getJSONObject(i).getString("my_id")));
            }
            JSONObject m = new JSONObject()
                    .put("nuserId", lastUser + 1).put("my_id", String.valueOf(lastId + 1))
                    .put("sponsor", sponsor.getInt("nuserId")).put("dist_name", form.get("name"))
                    .put("pan_no", form.get("pan")).put("mobile", form.get("mobile")).put("pass", form.get("pass"))
                    .put("address", form.get("addr")).put("stateId", Integer.parseInt(form.get("stateId")))
                    .put("cityId", Integer.parseInt(form.get("districtId")))
                    .put("is_active", 0).put("bal", 0).put("pv", 0)
                    .put("upi", "").put("ac_no", "").put("bank_addr", "").put("ifsc", "");
            for (int stage = 4; stage <= 8; stage++) {
                m.put(stage + "_stage", 0);
            }
            members.put(m);
            return Backend.one(new JSONObject().put("status", 1).put("nuserId", m.getInt("nuserId"))
                    .put("name", m.getString("dist_name")).put("mobile_no", m.getString("mobile"))
                    .put("my_id", m.getString("my_id")));
        });
        b.route("backend.example/wcbb/account_details.php", form -> account(b, b.member(form.get("nuserId_tmp"))));
        b.route("backend.example/wcbb/account_update.php", form -> update(b.member(form.get("nuserId_tmp")), form));
    }

    /** The account of a member (or distributor) as its screen reads it; an empty list for none. */
    static String account(Backend b, JSONObject m) throws JSONException {
        if (m == null) {
            return "[]";
        }
        JSONObject account = new JSONObject();
        for (String key : SHOWN) {
            account.put(key, m.opt(key));
        }
        JSONObject city = b.find("cities", "nCityId", m.opt("cityId"));
        JSONObject state = b.find("states", "nStateId", m.opt("stateId"));
        account.put("cCityName", city == null ? "" : city.getString("cCityName"));
        account.put("cStateName", state == null ? "" : state.getString("cStateName"));
        return Backend.one(account);
    }

    /** Stores the fields an edit screen sent; status 0 for an unknown id. */
    static String update(JSONObject m, java.util.Map<String, String> form) throws JSONException {
        if (m == null) {
            return Backend.one(new JSONObject().put("status", 0));
        }
        for (String key : EDITABLE) {
            if (form.containsKey(key)) {
                m.put(key, form.get(key));
            }
        }
        return Backend.one(new JSONObject().put("status", 1));
    }
}
