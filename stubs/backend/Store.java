/*
 * Stand-in for the app's PHP backend (see Backend): the store's product images. Each image path
 * the seed lists under "store_images" is served at http://images.example/store/<path> from one
 * plain placeholder picture, stubs/backend/store.png; a path not listed is not found.
 */
package backend;

import org.json.JSONArray;

import java.nio.file.Files;
import java.nio.file.Paths;

final class Store {

    static void register(Backend b) throws org.json.JSONException {
        JSONArray images = b.list("store_images");
        for (int i = 0; i < images.length(); i++) {
            b.route("images.example/store/" + images.getString(i),
                    form -> Files.readAllBytes(Paths.get("stubs/backend/store.png")));
        }
    }
}
