package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import java.util.Random;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the login screen: SMS code and login by code (PrivacyConfig, UserInfo, GetYunXinToken are in MainActions). */
final class LoginActions {
    private LoginActions() {}

    private static final Random RANDOM = new Random();

    static void register(AppServer s) {
        s.on("SendCode", (r, st) -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("手机号码格式错误");
            int digits = 4 + RANDOM.nextInt(3);
            StringBuilder code = new StringBuilder().append(1 + RANDOM.nextInt(9));
            while (code.length() < digits) code.append(RANDOM.nextInt(10));
            st.smsCodes.put(mobile, code.toString());
            return result("1", "验证码已发送");
        });
        s.on("UserLoginByCode", (r, st) -> {
            String mobile = r.get("mobile"), code = r.get("code");
            if (code.isEmpty() || !code.equals(st.smsCodes.get(mobile))) return fail("验证码错误");
            st.smsCodes.remove(mobile);
            State.User u = st.login(mobile, r.get("type"));
            JsonObject o = result("1", "登录成功");
            o.addProperty("id", u.id);
            return o;
        });
    }
}
