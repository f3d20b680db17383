/*
 * Stand-in for the app server: the endpoints the main screen's tabs call that no other area answers
 * (information home carousel and city check, shop home goods, goods of a category, the advert ticker).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store;

        // 资讯首页轮播图: 本地区的和不限地区的
        server.on("Appapi/user/Carousel", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.table("carousels")) {
                    if (inArea(row, request.get("area"))) {
                        rows.add(row);
                    }
                }
                if (rows.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "暂无轮播图");
                }
                return BackendServer.Reply.ok(rows);
            }
        });

        // 当前城市是否开通服务
        server.on("appapi/city/is_registe_server", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String area = request.get("area").trim();
                if (!area.isEmpty() && store.find("open_areas", "area", area) != null) {
                    return BackendServer.Reply.ok("已开通", area);
                }
                return BackendServer.Reply.fail(-2, "当前城市暂未开通服务");
            }
        });

        // 商城首页推荐商品: 本地区的在前, 分页
        server.on("appapi/Selling/home", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> goods = Store.page(localFirst(store.table("goods"), request.get("area")), request.getInt("page", 1));
                if (goods.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "没有更多商品");
                }
                JSONObject data = new JSONObject();
                data.put("goods", goods);
                return BackendServer.Reply.ok(data);
            }
        });

        // 某一分类的商品: 本地区的在前, 分页
        server.on("appapi/Selling/goods", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.table("goods")) {
                    if (request.get("term_id").equals(row.getString("term_id"))) {
                        rows.add(row);
                    }
                }
                List<JSONObject> goods = Store.page(localFirst(rows, request.get("area")), request.getInt("page", 1));
                if (goods.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "该分类暂无商品");
                }
                return BackendServer.Reply.ok(goods);
            }
        });

        // 商城广告滚动条: 本地区的和不限地区的, 新的在前
        server.on("appapi/information/push_list", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.table("adverts")) {
                    if (inArea(row, request.get("area"))) {
                        rows.add(0, row);
                    }
                }
                return BackendServer.Reply.ok(rows);
            }
        });
    }

    /** 行不限地区, 或与所请求的地区相同 */
    static boolean inArea(JSONObject row, String area) {
        String rowArea = row.getString("area");
        return rowArea == null || rowArea.isEmpty() || rowArea.equals(area);
    }

    /** 地区名相互包含的在前 (如 "南昌" 与 "南昌市"), 其余在后 */
    static List<JSONObject> localFirst(List<JSONObject> rows, String area) {
        List<JSONObject> local = new ArrayList<JSONObject>();
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            String rowArea = row.getString("area") == null ? "" : row.getString("area");
            if (!area.isEmpty() && !rowArea.isEmpty() && (area.contains(rowArea) || rowArea.contains(area))) {
                local.add(row);
            } else {
                others.add(row);
            }
        }
        local.addAll(others);
        return local;
    }
}
