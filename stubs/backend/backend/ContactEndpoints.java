/*
 * Stand-in for the app server: the endpoints of the contact screens.
 */
package backend;

class ContactEndpoints {

    static void register(final BackendServer server) {
    }
}
