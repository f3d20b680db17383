/*
 * Stand-in for the app server: the endpoints of the information screens.
 */
package backend;

class InformationEndpoints {

    static void register(final BackendServer server) {
    }
}
