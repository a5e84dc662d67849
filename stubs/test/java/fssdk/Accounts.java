// Stand-in for the native engine fssdk: the account (register, log in, user info, career,
// password, admin lists) through the server stand-in's account part, posted form-encoded. The
// login is kept in the conf (ACCOUNT, EMAIL, CAREER, TOKEN). No paid or contributor status exists.
package fssdk;

import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkSectionList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static fssdk.Sdk.text;

class Accounts {
    static final int CAREERS = 5;
    final Sdk sdk;
    SdkSectionList[] admin = new SdkSectionList[0];

    Accounts(Sdk sdk) {
        this.sdk = sdk;
    }

    boolean isLogin() {
        return !Sdk.getConf("TOKEN").isEmpty();
    }

    String token() {
        return "token=" + Sdk.enc(Sdk.getConf("TOKEN"));
    }

    boolean refuse(String key) {
        sdk.bridge.showInfo(text("ERROR"), text(key));
        return true;
    }

    void register(String username, String email, String password, String repeat) {
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) refuse("ERR_EMPTY");
        else if (!password.equals(repeat)) refuse("ERR_REPEAT");
        else send(Sdk.REGISTER, "/register", "username=" + Sdk.enc(username) + "&email=" + Sdk.enc(email) + "&password=" + Sdk.enc(password));
    }

    void login(String account, String password) {
        if (account.isEmpty() || password.isEmpty()) refuse("ERR_EMPTY");
        else send(Sdk.LOGIN, "/login", "account=" + Sdk.enc(account) + "&password=" + Sdk.enc(password));
    }

    void modifyPassword(String old, String password, String repeat) {
        if (password.isEmpty()) refuse("ERR_EMPTY");
        else if (!password.equals(repeat)) refuse("ERR_REPEAT");
        else send(Sdk.PASSWORD, "/password", token() + "&old=" + Sdk.enc(old) + "&password=" + Sdk.enc(password));
    }

    void modifyCareer(int career) {
        send(Sdk.CAREER, "/career", token() + "&career=" + career);
    }

    void requestUserInfo() {
        sdk.post(Sdk.USER, "/user", token());
    }

    /** A logged-out user is asked to log in first. */
    void requestAdminInfo() {
        if (!isLogin()) sdk.bridge.showTokenDescOnUi(1);
        else sdk.post(Sdk.ADMIN, "/admin", token());
    }

    void send(int kind, String path, String form) {
        sdk.bridge.showPage(text("LOADING"));
        sdk.post(kind, path, form);
    }

    void logout() {
        for (String key : new String[]{"TOKEN", "ACCOUNT", "EMAIL", "CAREER"}) Sdk.writeConf(key, "");
    }

    void onAnswer(int kind, JSONObject json) {
        sdk.bridge.dismissOverlay();
        if (kind == Sdk.ADMIN) {
            admin = adminLists(json);
            sdk.message("kAdminInfoOKNotification", "");
            return;
        }
        Sdk.writeConf("ACCOUNT", json.optString("account"));
        Sdk.writeConf("EMAIL", json.optString("email"));
        Sdk.writeConf("CAREER", "" + json.optInt("career"));
        if (kind == Sdk.REGISTER || kind == Sdk.LOGIN) {
            Sdk.writeConf("TOKEN", json.optString("token"));
            sdk.fleets.sync(true);
        }
        String[] messages = {"kUserRegisterOKNotification", "kUserLoginOKNotification", "kUserInfoOKNotification",
                "kUserModifyPwdOKNotification", "kUserModifyCareerOKNotification"};
        int[] kinds = {Sdk.REGISTER, Sdk.LOGIN, Sdk.USER, Sdk.PASSWORD, Sdk.CAREER};
        for (int i = 0; i < kinds.length; i++) if (kinds[i] == kind) sdk.message(messages[i], "");
    }

    /** 0: account, email, career; 1: change password; 2: log out. Tags section * 1000 + row. */
    SdkSectionList userInfo() {
        SdkItem career = Sdk.item(1, 2, text("CAREER"), text("CAREER_" + Sdk.confInt("CAREER", 0)));
        return Sdk.list(text("ACCOUNT_MY"), 0,
                Sdk.section(text("ACCOUNT"), Arrays.asList(Sdk.item(1, 0, text("ACCOUNT"), Sdk.getConf("ACCOUNT")),
                        Sdk.item(1, 1, text("EMAIL"), Sdk.getConf("EMAIL")), career)),
                Sdk.section("", Arrays.asList(Sdk.item(1, 1000, text("COMMON_MODIFY_PWD"), ""))),
                Sdk.section("", Arrays.asList(Sdk.item(4, 2000, text("COMMON_LOGOUT"), ""))));
    }

    /** Tag is the career's index; the current one is checked. */
    SdkSectionList careers() {
        List<SdkItem> rows = new ArrayList<>();
        for (int i = 0; i < CAREERS; i++) rows.add(Sdk.check(i, text("CAREER_" + i), i == Sdk.confInt("CAREER", 0)));
        return Sdk.list(text("CAREER"), 0, Sdk.section("", rows));
    }

    /** Tag 0 is the root, whose rows' tags name the sub-lists: 1 the accounts, 2 the ships by type. */
    static SdkSectionList[] adminLists(JSONObject json) {
        JSONArray names = json.optJSONArray("accounts"), types = json.optJSONArray("types");
        List<SdkItem> accounts = new ArrayList<>(), ships = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) accounts.add(Sdk.item(0, i, names.optString(i), ""));
        int total = 0;
        for (int i = 0; i < types.length(); i++) {
            JSONArray t = types.optJSONArray(i);
            total += t.optInt(1);
            ships.add(Sdk.item(0, i, text("SHIP_TYPE_" + t.optInt(0)), "" + t.optInt(1)));
        }
        SdkSectionList root = Sdk.list(text("ADMIN"), 0, Sdk.section("", Arrays.asList(
                Sdk.item(1, 1, text("ADMIN_ACCOUNTS"), "" + names.length()),
                Sdk.item(1, 2, text("ADMIN_SHIPS"), "" + total))));
        return new SdkSectionList[]{root,
                Sdk.list(text("ADMIN_ACCOUNTS"), 1, Sdk.section("", accounts)),
                Sdk.list(text("ADMIN_SHIPS"), 2, Sdk.section("", ships))};
    }

    String[] tokenDesc(int token) {
        return new String[]{text("TOKEN_TITLE_" + token), text("TOKEN_MSG_" + token)};
    }
}
