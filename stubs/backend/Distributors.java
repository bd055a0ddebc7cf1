/*
 * Stand-in for the app's PHP backend (see Backend): the distributor's login, member search and id activation, and the distributor's account.
 */
package backend;

final class Distributors {

    static void register(Backend b) {
    }
}
