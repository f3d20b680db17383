/*
 * Stand-in for the app server: the endpoints of the shop screens.
 */
package backend;

class ShopEndpoints {

    static void register(final BackendServer server) {
    }
}
