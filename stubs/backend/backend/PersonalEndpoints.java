/*
 * Stand-in for the app server: the endpoints of the personal screens.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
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

        // 钱包余额
        server.on("appapi/ucenter/coins", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject data = new JSONObject();
                data.put("coins", user.getString("coins"));
                return BackendServer.Reply.ok(data);
            }
        });
        // 绑定的银行卡
        server.on("appapi/ucenter/bankLists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("banks", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有绑定银行卡") : BackendServer.Reply.ok(rows);
            }
        });
        // 绑定银行卡
        server.on("appapi/ucenter/bingbank", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (!request.get("bank_num").matches("\\d{12,19}")) {
                    return BackendServer.Reply.fail(-1, "银行卡号不正确");
                }
                JSONObject row = new JSONObject();
                row.put("uid", request.get("uid"));
                row.put("bank_num", request.get("bank_num"));
                row.put("bank_name", request.get("bank_name"));
                row.put("real_name", request.get("real_name"));
                store.insert("banks", "id", row);
                return BackendServer.Reply.ok("绑定成功", null);
            }
        });
        // 提现: 从余额扣除, 记一条提现记录
        server.on("appapi/ucenter/withdrawals", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                BigDecimal money;
                try {
                    money = new BigDecimal(request.get("money"));
                } catch (NumberFormatException e) {
                    return BackendServer.Reply.fail(-1, "金额不正确");
                }
                BigDecimal coins = new BigDecimal(user.getString("coins"));
                if (money.signum() <= 0 || money.compareTo(coins) > 0) {
                    return BackendServer.Reply.fail(-1, "余额不足");
                }
                user.put("coins", coins.subtract(money).setScale(2).toPlainString());
                addRecord(store, user.getString("uid"), "4", money, "提现到" + request.get("bank_name"));
                return BackendServer.Reply.ok("提现申请已提交", null);
            }
        });
        // 交易记录: type 1 充值, 2 收入, 3 支付, 4 提现
        server.on("appapi/ucenter/trans_record", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.where("trans_records", "uid", request.get("uid"))) {
                    if (row.getString("type").equals(request.get("type"))) {
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有记录") : BackendServer.Reply.ok(rows);
            }
        });
        // 充值下单: 订单待支付, 支付成功前余额不变
        server.on("appapi/pay/recharge", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                return BackendServer.Reply.ok(payOrder(store, "recharge", request.get("uid"), request.get("order_price"), request.get("pay_type")));
            }
        });
    }

    /** 一条交易记录 */
    static void addRecord(Store store, String uid, String type, BigDecimal money, String content) {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("type", type);
        row.put("money", money.setScale(2).toPlainString());
        row.put("content", content);
        row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("trans_records", "id", row);
    }

    /** 待支付订单(充值、保证金): 回复 order_sn, order_price, appID */
    static JSONObject payOrder(Store store, String kind, String uid, String price, String payType) {
        JSONObject row = new JSONObject();
        row.put("kind", kind);
        row.put("uid", uid);
        row.put("order_price", price);
        row.put("pay_type", payType);
        row.put("state", "0");
        store.insert("pay_orders", "id", row);
        row.put("order_sn", "BC" + System.currentTimeMillis() + row.getString("id"));
        JSONObject data = new JSONObject();
        data.put("order_sn", row.getString("order_sn"));
        data.put("order_price", price);
        data.put("appID", "2016000000000000");
        return data;
    }
}
