/*
 * Stand-in for the app server: login and user account endpoints.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class UserEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;
        // 密码登录
        server.on("appapi/user/pwdlogin", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "mobile", request.get("mobile"));
                if (user == null || !user.getString("password").equals(request.get("password"))) {
                    return BackendServer.Reply.fail(-1, "手机号或密码错误");
                }
                return BackendServer.Reply.ok("登录成功", publicUser(user));
            }
        });
    }

    /** The user's fields without the passwords. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        copy.remove("pay_password");
        return copy;
    }
}
