/*
 * Stand-in for the app's PHP backend (see Backend): the spin contests: the list, joining, playing and the results.
 */
package backend;

final class Spins {

    static void register(Backend b) {
    }
}
