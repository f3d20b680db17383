/*
 * Stand-in for the app server: the endpoints of the contact screens (friends: table friends, one row a
 * direction {uid, fid, remark, label}, users by profession and search) and of the Q&A ("问问", tables
 * forum_questions and forum_answers).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ContactEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 按职业找人: 用户的 work_type 是逗号分隔的职业id
        server.on("appapi/friend/occupation", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String type = request.get("work_type");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject user : store.table("users")) {
                    String workType = user.getString("work_type");
                    if (!request.get("uid").equals(user.getString("uid")) && workType != null
                            && Arrays.asList(workType.split("[,，]")).contains(type)) {
                        found.add(foundUser(user));
                    }
                }
                if (found.isEmpty()) {
                    return new BackendServer.Reply(-2, "暂无该职业的用户", found);
                }
                return BackendServer.Reply.ok(found);
            }
        });

        // 搜索用户: 手机号或昵称包含关键字
        server.on("appapi/friend/search", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String key = request.get("search").trim();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject user : store.table("users")) {
                    if (key.length() > 0 && !request.get("uid").equals(user.getString("uid"))
                            && (contains(user.getString("mobile"), key) || contains(user.getString("user_nicename"), key))) {
                        found.add(foundUser(user));
                    }
                }
                if (found.isEmpty()) {
                    return new BackendServer.Reply(-2, "没有找到该用户", found);
                }
                return BackendServer.Reply.ok(found);
            }
        });

        // 好友列表
        server.on("appapi/friend/friendList", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> friends = new ArrayList<JSONObject>();
                for (JSONObject row : store.where("friends", "uid", request.get("uid"))) {
                    JSONObject user = store.find("users", "uid", row.getString("fid"));
                    if (user != null) {
                        friends.add(contact(user, row));
                    }
                }
                if (friends.isEmpty()) {
                    return new BackendServer.Reply(-2, "暂无好友", friends);
                }
                return BackendServer.Reply.ok(friends);
            }
        });

        // 好友详情
        server.on("appapi/friend/friend_details", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("fid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-2, "用户不存在");
                }
                return BackendServer.Reply.ok(contact(user, friendRow(store, request.get("uid"), request.get("fid"))));
            }
        });

        // 按手机号查用户: mobile 是自己的手机号, f_phone 是要查的手机号
        server.on("appapi/user/phone_user", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "mobile", request.get("f_phone"));
                if (user == null) {
                    return BackendServer.Reply.fail(-2, "用户不存在");
                }
                JSONObject me = store.find("users", "mobile", request.get("mobile"));
                JSONObject row = me == null ? null : friendRow(store, me.getString("uid"), user.getString("uid"));
                return BackendServer.Reply.ok(contact(user, row));
            }
        });

        // 加好友: is_check 0 直接添加, 1 同意对方的好友请求; 两个方向都记下
        server.on("appapi/friend/addFriend", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject me = store.find("users", "uid", request.get("uid"));
                JSONObject other = store.find("users", "mobile", request.get("phone"));
                if (me == null || other == null) {
                    return BackendServer.Reply.fail(-2, "用户不存在");
                }
                String uid = me.getString("uid");
                String fid = other.getString("uid");
                if (uid.equals(fid)) {
                    return BackendServer.Reply.fail(-1, "不能添加自己为好友");
                }
                if (friendRow(store, uid, fid) != null) {
                    return BackendServer.Reply.fail(-1, "你们已经是好友了");
                }
                addFriendRow(store, uid, fid);
                if (friendRow(store, fid, uid) == null) {
                    addFriendRow(store, fid, uid);
                }
                return BackendServer.Reply.ok("1".equals(request.get("is_check")) ? "已同意好友请求" : "添加成功", null);
            }
        });

        // 删除好友
        server.on("appapi/friend/delFriend", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject row = friendRow(store, request.get("uid"), request.get("fid"));
                if (row == null) {
                    return BackendServer.Reply.fail(-2, "不是好友");
                }
                store.table("friends").remove(row);
                store.table("friends").remove(friendRow(store, request.get("fid"), request.get("uid")));
                return BackendServer.Reply.ok("删除成功", null);
            }
        });

        // 修改好友备注
        server.on("appapi/ucenter/edit_remark", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject row = friendRow(store, request.get("uid"), request.get("fid"));
                if (row == null) {
                    return BackendServer.Reply.fail(-2, "不是好友");
                }
                row.put("remark", request.get("remark"));
                row.put("label", request.get("label"));
                return BackendServer.Reply.ok("修改成功", null);
            }
        });

        // 问问: 问题列表, 新的在前
        server.on("appapi/forum/inlist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> questions = newestFirst(store.table("forum_questions"));
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject question : Store.page(questions, request.getInt("page", 1))) {
                    List<JSONObject> answers = newestFirst(store.where("forum_answers", "id", question.getString("id")));
                    JSONObject item = new JSONObject();
                    item.put("id", question.getString("id"));
                    item.put("content", question.getString("content"));
                    item.put("answer", answers.isEmpty() ? "" : answers.get(0).getString("content"));
                    item.put("count", String.valueOf(answers.size()));
                    list.add(item);
                }
                if (list.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "暂无更多问题");
                }
                return BackendServer.Reply.ok(list);
            }
        });

        // 问题详情和它的回答(分页, 先答的在前)
        server.on("appapi/forum/info", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject question = store.find("forum_questions", "id", request.get("id"));
                if (question == null) {
                    return BackendServer.Reply.fail(-2, "问题不存在");
                }
                JSONObject problem = person(store, question);
                problem.put("id", question.getString("id"));
                problem.put("content", question.getString("content"));
                problem.put("img", question.getString("img"));
                List<JSONObject> answers = newestFirst(store.where("forum_answers", "id", question.getString("id")));
                Collections.reverse(answers);
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject answer : Store.page(answers, request.getInt("page", 1))) {
                    JSONObject item = person(store, answer);
                    item.put("hf_id", answer.getString("hf_id"));
                    item.put("content", answer.getString("content"));
                    list.add(item);
                }
                JSONObject data = new JSONObject();
                data.put("problem", problem);
                data.put("list", list);
                return BackendServer.Reply.ok(data);
            }
        });

        // 一条回答
        server.on("appapi/forum/aninfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject answer = store.find("forum_answers", "hf_id", request.get("hf_id"));
                if (answer == null) {
                    return BackendServer.Reply.fail(-2, "回答不存在");
                }
                JSONObject item = person(store, answer);
                item.put("content", answer.getString("content"));
                item.put("img", answer.getString("img"));
                return BackendServer.Reply.ok(Collections.singletonList(item));
            }
        });

        // 回答问题
        server.on("appapi/forum/answer", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("forum_questions", "id", request.get("id")) == null) {
                    return BackendServer.Reply.fail(-2, "问题不存在");
                }
                if (request.get("content").trim().isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请输入回答内容");
                }
                JSONObject answer = new JSONObject();
                answer.put("id", request.get("id"));
                answer.put("uid", request.get("uid"));
                answer.put("content", request.get("content").trim());
                answer.put("img", upload(request));
                answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("forum_answers", "hf_id", answer);
                return BackendServer.Reply.ok("回答成功", null);
            }
        });

        // 提问
        server.on("appapi/forum/add", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (request.get("content").trim().isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请输入问题内容");
                }
                JSONObject question = new JSONObject();
                question.put("uid", request.get("uid"));
                question.put("title", request.get("title").trim());
                question.put("content", request.get("content").trim());
                question.put("img", upload(request));
                question.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("forum_questions", "id", question);
                return BackendServer.Reply.ok("提问成功", null);
            }
        });
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key);
    }

    /** A user as the search lists show it. */
    private static JSONObject foundUser(JSONObject user) {
        JSONObject item = new JSONObject();
        item.put("id", user.getString("uid"));
        item.put("user_nicename", user.getString("user_nicename"));
        item.put("headsmall", user.getString("headsmall"));
        item.put("mobile", user.getString("mobile"));
        return item;
    }

    /** A user as a contact, with the remark of the friendship row when there is one. */
    private static JSONObject contact(JSONObject user, JSONObject row) {
        JSONObject item = foundUser(user);
        item.put("remark", row == null ? "" : row.getString("remark"));
        item.put("sex", user.getString("sex"));
        item.put("user_area", user.getString("area"));
        return item;
    }

    private static JSONObject friendRow(Store store, String uid, String fid) {
        for (JSONObject row : store.where("friends", "uid", uid)) {
            if (row.getString("fid").equals(fid)) {
                return row;
            }
        }
        return null;
    }

    private static void addFriendRow(Store store, String uid, String fid) {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("fid", fid);
        row.put("remark", "");
        row.put("label", "");
        store.insert("friends", "id", row);
    }

    /** The poster's name and avatar and the time of a question or answer row. */
    private static JSONObject person(Store store, JSONObject row) {
        JSONObject user = store.find("users", "uid", row.getString("uid"));
        JSONObject item = new JSONObject();
        item.put("headsmall", user == null ? "" : user.getString("headsmall"));
        item.put("nickname", user == null ? "" : user.getString("user_nicename"));
        item.put("time", row.getString("time"));
        return item;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("time"), a.getLongValue("time"));
            }
        });
        return sorted;
    }

    /** The relative path of the uploaded picture, or "". */
    private static String upload(BackendServer.Request request) {
        String fileName = request.files.get("img");
        return fileName == null ? "" : "forum/" + fileName;
    }
}
