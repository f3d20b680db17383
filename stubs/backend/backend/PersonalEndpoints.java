/*
 * Stand-in for the app server: the endpoints of the personal screens.
 */
package backend;

class PersonalEndpoints {

    static void register(final BackendServer server) {
    }
}
