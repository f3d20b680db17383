/*
 * Stand-in for the app server: login and user account endpoints.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Random;

class UserEndpoints {

    private static final Random RANDOM = new Random();

    static void register(final BackendServer server) {
        final Store store = server.store;
        // 密码登录
        server.on("appapi/user/pwdlogin", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "mobile", request.get("mobile"));
                if (user == null || !request.get("password").equals(user.getString("password"))) {
                    return BackendServer.Reply.fail(-1, "手机号或密码错误");
                }
                return BackendServer.Reply.ok("登录成功", publicUser(store, user));
            }
        });
        // 第三方登录 (login_type, openid / wxopenid); AppApi.loginWithMobileCode also posts here (mobile, code)
        server.on("appapi/user/thirdLogin", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (request.params.containsKey("login_type")) {
                    String key = "1".equals(request.get("login_type")) ? "openid" : "wxopenid";
                    String openid = request.get(key);
                    JSONObject user = openid.isEmpty() ? null : store.find("users", key, openid);
                    if (user == null) {
                        return BackendServer.Reply.fail(-2, "请绑定手机号");
                    }
                    return BackendServer.Reply.ok("登录成功", publicUser(store, user));
                }
                String mobile = request.get("mobile");
                if (!checkCode(store, mobile, request.get("code"))) {
                    return BackendServer.Reply.fail(-1, "验证码错误");
                }
                return BackendServer.Reply.ok("登录成功", publicUser(store, findOrCreate(store, mobile, mobile.substring(7))));
            }
        });
        // 第三方账号绑定手机号
        server.on("appapi/user/bing", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String mobile = request.get("mobile");
                if (!checkCode(store, mobile, request.get("code"))) {
                    return BackendServer.Reply.fail(-1, "验证码错误");
                }
                JSONObject user = findOrCreate(store, mobile, request.get("user_nicename"));
                String key = "1".equals(request.get("login_type")) ? "openid" : "wxopenid";
                user.put(key, request.get(key));
                if ("".equals(user.getString("headsmall"))) {
                    user.put("headsmall", request.get("headsmall"));
                }
                return BackendServer.Reply.ok("绑定成功", publicUser(store, user));
            }
        });
        // 绑定行业类型
        server.on("appapi/user/bingJob", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "mobile", request.get("mobile"));
                if (user == null) {
                    return BackendServer.Reply.fail(-2, "用户不存在");
                }
                user.put("work_type", request.get("work_type"));
                return BackendServer.Reply.ok("设置成功", null);
            }
        });
        // 发送短信验证码: the code is kept and printed instead of sent
        server.on("appapi/city/short_message", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String mobile = request.get("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return BackendServer.Reply.fail(-1, "手机号格式不正确");
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                store.smsCodes.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                return BackendServer.Reply.ok("验证码已发送", null);
            }
        });
        // 重置登录密码
        server.on("appapi/user/bindpw", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String mobile = request.get("mobile");
                JSONObject user = store.find("users", "mobile", mobile);
                if (user == null) {
                    return BackendServer.Reply.fail(-2, "该手机号未注册");
                }
                if (!checkCode(store, mobile, request.get("code"))) {
                    return BackendServer.Reply.fail(-1, "验证码错误");
                }
                String password = request.get("password");
                if (password.isEmpty() || !password.equals(request.get("con_password"))) {
                    return BackendServer.Reply.fail(-1, "两次密码不一致");
                }
                user.put("password", password);
                return BackendServer.Reply.ok("重置成功", null);
            }
        });
        // 个人信息
        server.on("appapi/Ucenter/user_info", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-2, "用户不存在");
                }
                JSONObject info = publicUser(store, user);
                info.put("qrcode", "qrcode/" + user.getString("uid") + ".png");
                return BackendServer.Reply.ok(info);
            }
        });
        // 修改个人信息 (editUserProfile; editUserNickname sends nicename)
        server.on("appapi/Ucenter/users_edit", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-2, "用户不存在");
                }
                String file = request.files.get("headsmall");
                if (file != null) {
                    user.put("headsmall", "http://app.backend.example/data/upload/avatar/" + file);
                }
                copy(request, "nicename", user, "user_nicename");
                copy(request, "user_nicename", user, "user_nicename");
                copy(request, "work_type", user, "work_type");
                copy(request, "user_area", user, "area");
                copy(request, "address", user, "address");
                copy(request, "sex", user, "sex");
                return BackendServer.Reply.ok("修改成功", publicUser(store, user));
            }
        });
        // 意见反馈
        server.on("appapi/Ucenter/feedback", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (request.get("content").trim().isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请输入反馈内容");
                }
                JSONObject row = new JSONObject();
                row.put("uid", request.get("uid"));
                row.put("content", request.get("content"));
                row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("feedback", "id", row);
                return BackendServer.Reply.ok("感谢您的反馈", null);
            }
        });
        // 版本 (关于我们)
        server.on("appapi/user/version", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject version = store.find("versions", "id", request.get("id"));
                if (version == null) {
                    return BackendServer.Reply.fail(-2, "暂无版本信息");
                }
                JSONObject data = new JSONObject();
                data.put("version_code", version.getString("version_id_new"));
                return BackendServer.Reply.ok(data);
            }
        });
        // 版本更新 (设置)
        server.on("appapi/Ucenter/version", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject version = store.find("versions", "id", request.get("id"));
                if (version == null) {
                    return BackendServer.Reply.fail(-2, "暂无版本信息");
                }
                return BackendServer.Reply.ok(version);
            }
        });
        // 行业类型列表
        server.on("appapi/ucenter/workLists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.Reply.ok(new ArrayList<JSONObject>(store.table("works")));
            }
        });
    }

    /**
     * The user's fields without the passwords; id is the uid, as the login beans read it; is_set_pwd (has a pay
     * password) and is_hav_shop (has a shop) "1" or "0", as the login stores them.
     */
    static JSONObject publicUser(Store store, JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        copy.remove("pay_password");
        copy.put("id", user.getString("uid"));
        String payPassword = user.getString("pay_password");
        copy.put("is_set_pwd", payPassword == null || payPassword.isEmpty() ? "0" : "1");
        copy.put("is_hav_shop", store.find("shops", "uid", user.getString("uid")) == null ? "0" : "1");
        return copy;
    }

    /** A code is good once, for the mobile it was sent to. */
    private static boolean checkCode(Store store, String mobile, String code) {
        String sent = store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        store.smsCodes.remove(mobile);
        return true;
    }

    /** The user with this mobile; a new one (without a password) is registered the first time a code logs it in. */
    private static JSONObject findOrCreate(Store store, String mobile, String nickname) {
        JSONObject user = store.find("users", "mobile", mobile);
        if (user == null) {
            user = new JSONObject();
            user.put("mobile", mobile);
            user.put("pay_password", "");
            user.put("user_nicename", nickname);
            user.put("headsmall", "");
            user.put("sex", "");
            user.put("work_type", "");
            user.put("area", "");
            user.put("address", "");
            user.put("coins", "0.00");
            store.insert("users", "uid", user);
        }
        return user;
    }

    private static void copy(BackendServer.Request request, String param, JSONObject user, String field) {
        if (request.params.containsKey(param)) {
            user.put(field, request.get(param));
        }
    }
}
