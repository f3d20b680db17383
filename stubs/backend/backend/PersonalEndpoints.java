/*
 * Stand-in for the app server: the endpoints of the personal screens.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class PersonalEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 收货地址列表
        server.on("appapi/ucenter/userAddress", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("addresses", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有收货地址") : BackendServer.Reply.ok(rows);
            }
        });
        // 新增(没有 address_id)或修改收货地址
        server.on("appapi/ucenter/editAddress", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                if (store.find("users", "uid", uid) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject row;
                String id = request.get("address_id");
                if (id.isEmpty()) {
                    row = store.insert("addresses", "address_id", new JSONObject());
                    row.put("uid", uid);
                } else {
                    row = store.find("addresses", "address_id", id);
                    if (row == null || !uid.equals(row.getString("uid"))) {
                        return BackendServer.Reply.fail(-2, "地址不存在");
                    }
                }
                for (String key : new String[]{"consignee", "area_name", "address", "mobile", "is_default"}) {
                    row.put(key, request.get(key));
                }
                if ("1".equals(row.getString("is_default"))) {
                    for (JSONObject other : store.where("addresses", "uid", uid)) {
                        if (other != row) {
                            other.put("is_default", "0");
                        }
                    }
                }
                return BackendServer.Reply.ok(id.isEmpty() ? "添加成功" : "修改成功", null);
            }
        });
        // 删除收货地址
        server.on("appapi/Ucenter/del_address", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject row = store.find("addresses", "address_id", request.get("address_id"));
                if (row == null || !request.get("uid").equals(row.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "地址不存在");
                }
                store.table("addresses").remove(row);
                return BackendServer.Reply.ok("删除成功", null);
            }
        });
    }
}
