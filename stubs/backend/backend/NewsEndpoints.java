/*
 * Stand-in for the app server: the endpoints of the newest posts, the convenience news, the video feed and
 * the video search. Tables: informations (the information screens' rows), news (seeded; Ucenter/addNews adds),
 * videos (seeded; Selling/video adds), users, collections.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class NewsEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 最新发布: 各栏目的信息, 新的在前
        server.on("appapi/Information/newest", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : newestFirst(store.table("informations"), "time")) {
                    if (inArea(row, request.get("area"))) {
                        rows.add(newRow(store, row, request.get("uid")));
                    }
                }
                return page(rows, request);
            }
        });

        // 便民信息
        server.on("appapi/Information/newlists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : newestFirst(store.table("news"), "time")) {
                    if (inArea(row, request.get("thecity"))) {
                        JSONObject out = withPublisher(store, row);
                        out.put("is_collect", collected(store, request.get("uid"), row.getString("news_id"), "6"));
                        out.put("direct_url", "http://app.backend.example/News/detail?id=" + row.getString("news_id"));
                        rows.add(out);
                    }
                }
                return page(rows, request);
            }
        });

        // 视讯列表
        server.on("Appapi/Selling/inquiry", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : newestFirst(store.table("videos"), "create_time")) {
                    if (inArea(row, request.get("area"))) {
                        rows.add(videoRow(store, row));
                    }
                }
                return page(rows, request);
            }
        });

        // 搜索: type 1 搜视频 (不限地区), 其它交给信息搜索
        final BackendServer.Endpoint informationSearch = server.endpoint("appapi/Information/search");
        server.on("appapi/Information/search", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (!"1".equals(request.get("type"))) {
                    if (informationSearch == null) {
                        return BackendServer.Reply.fail(-2, "未搜索到结果");
                    }
                    // 搜索结果也用最新列表的样子 (NewBean): 没有标题的用名称
                    BackendServer.Reply reply = informationSearch.handle(request);
                    if (reply.data instanceof List) {
                        for (Object row : (List<?>) reply.data) {
                            JSONObject info = (JSONObject) row;
                            if (text(info, "title").isEmpty()) {
                                info.put("title", text(info, "name"));
                            }
                            info.put("user_nickname", text(info, "user_nicename"));
                        }
                    }
                    return reply;
                }
                String keyword = request.get("name");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : newestFirst(store.table("videos"), "create_time")) {
                    if (!keyword.isEmpty() && (text(row, "title").contains(keyword) || text(row, "content").contains(keyword))) {
                        rows.add(videoRow(store, row));
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "未搜索到结果") : BackendServer.Reply.ok(rows);
            }
        });
    }

    /** 最新列表的一行 (NewBean): 标题、类别、图片、发布人、收藏状态 */
    private static JSONObject newRow(Store store, JSONObject row, String uid) {
        JSONObject out = withPublisher(store, row);
        out.put("user_nickname", out.getString("user_nicename"));
        out.put("title", text(row, "title").isEmpty() ? text(row, "name") : text(row, "title"));
        out.put("describe", text(row, "describe").isEmpty() ? text(row, "house_describe") : text(row, "describe"));
        out.put("sort", text(row, "sort").isEmpty() ? sortOf(text(row, "type")) : text(row, "sort"));
        if (text(row, "small_img").isEmpty()) {
            out.put("small_img", text(row, "picture").split(";")[0]);
        }
        out.put("is_collect", collected(store, uid, row.getString("id"), null));
        if (text(row, "direct_url").isEmpty()) {
            out.put("direct_url", "http://app.backend.example/Information/detail?id=" + row.getString("id"));
        }
        return out;
    }

    /** 视讯的一行 (VideoListBean): 上传人的昵称、头像和手机 */
    private static JSONObject videoRow(Store store, JSONObject row) {
        JSONObject out = (JSONObject) row.clone();
        JSONObject user = store.find("users", "uid", row.getString("uid"));
        out.put("nickname", user == null ? "" : text(user, "user_nicename"));
        out.put("headsmall", user == null ? "" : text(user, "headsmall"));
        out.put("mobile", user == null ? "" : text(user, "mobile"));
        out.put("shop_id", text(row, "shop_id").isEmpty() ? "0" : text(row, "shop_id"));
        return out;
    }

    /** 带上发布人的昵称、手机和是否有店铺 */
    private static JSONObject withPublisher(Store store, JSONObject row) {
        JSONObject out = (JSONObject) row.clone();
        JSONObject user = store.find("users", "uid", row.getString("uid"));
        out.put("user_nicename", user == null ? "" : text(user, "user_nicename"));
        out.put("mobile", user == null ? "" : text(user, "mobile"));
        out.put("is_hav_shop", user == null || text(user, "is_hav_shop").isEmpty() ? "0" : text(user, "is_hav_shop"));
        return out;
    }

    /** "1" 当这个用户收藏了它 (type 为 null 时不分类型) */
    private static String collected(Store store, String uid, String objectId, String type) {
        for (JSONObject row : store.where("collections", "uid", uid)) {
            if (objectId != null && objectId.equals(row.getString("object_id")) && (type == null || type.equals(row.getString("type")))) {
                return "1";
            }
        }
        return "0";
    }

    /** 地区为空时不过滤; 否则比对区、市、省 */
    private static boolean inArea(JSONObject row, String area) {
        return area.isEmpty() || area.equals(row.getString("area")) || area.equals(row.getString("theCity"))
                || area.equals(row.getString("province"));
    }

    /** 车辆、房屋的类型名 (同 InformationEndpoints) */
    private static String sortOf(String type) {
        String[][] sorts = {{"5", "二手车"}, {"6", "好车"}, {"7", "出租"}, {"8", "新房"}, {"9", "二手房"}};
        for (String[] sort : sorts) {
            if (sort[0].equals(type)) {
                return sort[1];
            }
        }
        return "";
    }

    private static String text(JSONObject row, String key) {
        String value = row.getString(key);
        return value == null ? "" : value;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> table, final String timeKey) {
        List<JSONObject> rows = new ArrayList<JSONObject>(table);
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(text(b, timeKey).isEmpty() ? "0" : text(b, timeKey)),
                        Long.parseLong(text(a, timeKey).isEmpty() ? "0" : text(a, timeKey)));
            }
        });
        return rows;
    }

    private static BackendServer.Reply page(List<JSONObject> rows, BackendServer.Request request) {
        List<JSONObject> page = Store.page(rows, request.getInt("page", 1));
        return page.isEmpty() ? BackendServer.Reply.fail(-2, "暂无数据") : BackendServer.Reply.ok(page);
    }
}
