/*
 * Stand-in for the app's PHP backend (see Backend): the level, group-income, level-5 and referral earning screens and their redeem requests.
 */
package backend;

final class Earnings {

    static void register(Backend b) {
    }
}
