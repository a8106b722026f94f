// Part of the stand-in for the app's remote server (see StubServer): log in, sign up, forgotten password, profile.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** api.php checklogin, adduser, forgetpassword and updateuser, over the users table. */
final class Account {
    private Account() {}

    /** The user fields Login reads from "1" (and stores in its preferences). */
    private static final String[] USER_KEYS = {
        "id", "firstname", "lastname", "email", "password", "farmname", "country", "Address", "Contact", "animal", "userimage"};

    static void register() {
        // email, password, token -> {"success":0} or {"success":1,"1":{user}}
        StubServer.on("api.php", "checklogin", r -> {
            Map<String, String> user = byEmail(r.p("email"));
            if (user == null || !user.get("password").equals(r.p("password"))) return Kinds.sm(0, "Invalid login detail");
            if (r.has("token")) user.put("token", r.p("token"));
            return withUser(Kinds.sm(1, "Successfully Login"), user);
        });

        // firstname, lastname, email, password, farmname, country, Address, Contact, animal
        // -> {"success":1,"message":..,"1":{user}} or {"success":0,"message":..} when the email is taken
        StubServer.on("api.php", "adduser", r -> {
            if (byEmail(r.p("email")) != null) return Kinds.sm(0, "Email already registered");
            Map<String, String> v = new LinkedHashMap<>();
            for (String k : USER_KEYS) {
                if (!k.equals("id")) v.put(k, r.p(k));
            }
            Map<String, String> user = Store.insert(Tables.USERS, v);
            user.put("userid", user.get("id"));
            return withUser(Kinds.sm(1, "Registered successfully"), user);
        });

        // email -> {"success":1,"message":..} after mailing the password, {"success":0,"message":..} when unknown
        StubServer.on("api.php", "forgetpassword", r -> {
            Map<String, String> user = byEmail(r.p("email"));
            if (user == null) return Kinds.sm(0, "Email address not found");
            Map<String, String> mail = new LinkedHashMap<>();
            mail.put("userid", user.get("id"));
            mail.put("email", user.get("email"));
            mail.put("subject", "Your password");
            mail.put("body", "Your password is: " + user.get("password"));
            Store.insert(Tables.MAILS, mail);
            return Kinds.sm(1, "Your password has been sent to " + user.get("email"));
        });

        // userid + any of the user fields, optional file part "0"
        // -> {"success":1,"message":..,"userimage":..,"1":{user}} or {"success":0,"message":..}
        StubServer.on("api.php", "updateuser", r -> {
            Map<String, String> user = Store.get(Tables.USERS, r.user());
            if (user == null) return Kinds.sm(0, "User not found");
            for (String k : USER_KEYS) {
                if (!k.equals("id") && !k.equals("userimage") && r.has(k)) user.put(k, r.p(k));
            }
            String image = r.saveFile("0");
            if (!image.isEmpty()) user.put("userimage", image);
            Map<String, Object> answer = withUser(Kinds.sm(1, "Profile updated successfully"), user);
            answer.put("userimage", user.get("userimage"));
            return answer;
        });
    }

    private static Map<String, String> byEmail(String email) {
        for (Map<String, String> u : Store.all(Tables.USERS)) {
            if (!email.isEmpty() && u.get("email").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private static Map<String, Object> withUser(Map<String, Object> answer, Map<String, String> user) {
        Map<String, String> u = new LinkedHashMap<>();
        for (String k : USER_KEYS) u.put(k, Kinds.field(user, k));
        answer.put("1", u);
        return answer;
    }
}
