/*
 * Stand-in for the app's PHP backend (see Backend): the round earnings (group earning and its level-6 twin): dashboards, round lists, redeems and members per level.
 */
package backend;

final class Rounds {

    static void register(Backend b) {
    }
}
