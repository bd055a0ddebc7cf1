/*
 * Stand-in for the app's PHP backend (see Backend): the store's product images.
 */
package backend;

final class Store {

    static void register(Backend b) {
    }
}
