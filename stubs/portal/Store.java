// Working replacement for the news-portal back end: the data (seeded from the JSON files in the
// data folder, then kept in memory) and the answer of every route. What one call stores, the
// next call reads.
package portal;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Answers every route through the synchronized answer method, so handlers run one at a time and
 * changes to the loaded lists (disclosures, users) or to the in-memory maps show up in later
 * calls. Listings are filtered and then sorted by numeric id, highest first, then cut by page; for
 * example, pageNo 2 with pageSize 10 keeps rows 10 to 19, and logo or images names become URLs
 * under the request's picBase. A picture code from validateCode is stored under the picture's
 * name, and register removes it once used. An SMS code from callSms is stored per mobile, and
 * editMobile removes it once used. Both kinds of code can be read back through other/codes.
 * Uploaded pictures sit in pics and are found before files in the data folder. New ids are the
 * largest numeric id plus one, with non-numeric ids counting as 0.
 */
class Store {
    private final Path dir;
    private final Map<String, Object> weather, advert, version;
    private final List<Map<String, Object>> channels, types, disclosures, users;
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> photos = new ArrayList<>();
    private final Map<String, byte[]> pics = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path dir) throws IOException {
        this.dir = dir;
        weather = load("weather.json");
        advert = load("advert.json");
        version = load("version.json");
        channels = load("channels.json");
        types = load("types.json");
        disclosures = load("disclosures.json");
        users = load("users.json");
    }

    @SuppressWarnings("unchecked")
    private <T> T load(String name) throws IOException {
        return (T) Json.read(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
    }

    /** An uploaded picture, else the file pic/name of the data folder, else null. */
    synchronized byte[] picture(String name) throws IOException {
        if (pics.containsKey(name)) return pics.get(name);
        Path f = dir.resolve("pic").resolve(name).normalize();
        return f.startsWith(dir.resolve("pic").normalize()) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    /** The JSON answer (maps and lists) of a route, or null for an unknown route. */
    synchronized Object answer(String route, PortalServer.Req r) {
        return switch (route) {
            case "home/weather" -> weather;
            // With the system property portal.noAd=true, the answer of a day with no ad.
            case "home/advertis" -> Boolean.getBoolean("portal.noAd") ? map("success", false) : map("success", true, "Advertisment",
                    map("title", advert.get("title"), "os1img", r.picBase + advert.get("pic")));
            case "model/getappModel" -> map("appModellist", appModels(r));
            case "exposure/typelist" -> map("typelist", types);
            case "exposure/submit" -> submit(r);
            case "exposure/index" -> map("exposurelist", page(sorted(disclosures, d -> r.get("type").isEmpty()
                    || r.get("type").equals(d.get("type"))), r, "id", "username", "title", "sourcedate", "logo"));
            case "exposure/detail" -> map("detail", disclosures.stream().filter(d -> r.get("id").equals(d.get("id")))
                    .findFirst().map(d -> pick(d, r, "id", "username", "sourcedate", "title", "content", "images"))
                    .orElse(new LinkedHashMap<>()));
            case "exposure/search" -> map("soucelist", page(sorted(disclosures, d -> text(d, "title").contains(r.get("q"))
                    || text(d, "content").contains(r.get("q"))), r, "id", "title", "username", "sourcedate", "logo"));
            case "exposure/nearby" -> map("nearbylist", nearby(r));
            case "exposure/comment" -> comment(r);
            case "exposure/commentlist" -> map("success", true, "commentlist", map("jsonObject",
                    page(sorted(comments, c -> r.get("moduleItemId").equals(c.get("moduleItemId"))), r,
                            "id", "content", "nickname", "addDate", "ipAddress", "ip")));
            case "user/validateCode" -> validateCode(r);
            case "user/checkuser" -> map("checkuser", map("result",
                    r.get("username").isEmpty() || user(r.get("username")) != null ? "1" : "0"));
            case "user/reguser" -> map("reguser", map("result", register(r) ? "0" : "1"));
            case "user/checklogin" -> login(r);
            case "user/userinfo" -> userInfo(r);
            case "user/editpassword" -> map("success", true, "userinfo", map("result", editPassword(r)));
            case "user/callsms" -> callSms(r);
            case "user/editMobile" -> map("success", editMobile(r));
            case "friends/photosave" -> map("success", savePhoto(r));
            case "other/feedback" -> feedback(r);
            case "other/feedbacklist" -> new ArrayList<>(feedback);
            case "other/version" -> version;
            // the codes sent by SMS (by mobile) and drawn in pictures (by key): what a phone or an eye would read
            case "other/codes" -> map("sms", new LinkedHashMap<>(smsCodes), "captcha", new LinkedHashMap<>(captchas));
            default -> null;
        };
    }

    private List<Object> appModels(PortalServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : channels) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("img1", picUrl(r, text(c, "img1")));
            m.put("img2", picUrl(r, text(c, "img2")));
            out.add(m);
        }
        return out;
    }

    private Object submit(PortalServer.Req r) {
        if (r.get("title").isEmpty() || r.get("content").isEmpty()) return map("success", false, "detail", "提交失败");
        byte[] file = r.files.get("logofile");
        String logo = file == null ? "" : keepPicture(file, "up");
        disclosures.add(map("id", String.valueOf(nextId(disclosures, "id")), "type", r.get("type"), "title", r.get("title"),
                "username", r.get("sourceuser"), "linkphone", r.get("linkphone"), "content", r.get("content"),
                "sourcedate", now(), "longitude", r.get("longitude"), "latitude", r.get("latitude"),
                "logo", logo, "images", logo));
        return map("success", true, "detail", "报料提交成功，等待审核");
    }

    private List<Object> nearby(PortalServer.Req r) {
        List<Object> out = new ArrayList<>();
        double lon, lat;
        try {
            lon = Double.parseDouble(r.get("longitude"));
            lat = Double.parseDouble(r.get("latitude"));
        } catch (NumberFormatException e) {
            return out;
        }
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> d : disclosures) {
            try {
                double m = metres(lon, lat, Double.parseDouble(text(d, "longitude")), Double.parseDouble(text(d, "latitude")));
                if (m <= 5000) {
                    Map<String, Object> row = new LinkedHashMap<>(d);
                    row.put("distance", String.valueOf(Math.round(m)));
                    near.add(row);
                }
            } catch (NumberFormatException e) {
                // a disclosure without coordinates is never near
            }
        }
        near.sort(Comparator.comparingLong(d -> Long.parseLong(text(d, "distance"))));
        return page(near, r, "id", "username", "title", "sourcedate", "logo", "distance");
    }

    private static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private Object comment(PortalServer.Req r) {
        if (r.get("content").isEmpty()) return map("success", false);
        String ip = r.get("ip").isEmpty() ? r.remote : r.get("ip");
        boolean local = ip.startsWith("127.") || ip.equals("0:0:0:0:0:0:0:1");
        comments.add(map("id", String.valueOf(nextId(comments, "id")), "moduleItemId", r.get("moduleItemId"),
                "nickname", r.get("nickname").isEmpty() ? "游客" : r.get("nickname"), "content", r.get("content"),
                "addDate", now(), "ip", ip, "ipAddress", local ? "本机" : "未知地区"));
        return map("success", true, "commentinfo", map("msg", "评论成功"));
    }

    private Map<String, Object> user(String username) {
        return users.stream().filter(u -> username.equals(u.get("username"))).findFirst().orElse(null);
    }

    private boolean register(PortalServer.Req r) {
        String name = r.get("username");
        if (name.isEmpty() || r.get("password").isEmpty() || user(name) != null
                || !r.get("verification").equals(captchas.get(r.get("valicode")))) return false;
        captchas.remove(r.get("valicode"));
        int uid = nextId(users, "uid");
        users.add(map("uid", String.valueOf(uid), "username", name, "password", r.get("password"),
                "mail", r.get("email"), "phone", r.get("mobile"), "friendid", String.valueOf(100 + uid)));
        return true;
    }

    private Object login(PortalServer.Req r) {
        Map<String, Object> u = user(r.get("username"));
        if (u == null || !text(u, "password").equals(r.get("password"))) return map("success", false);
        String token = digits(16);
        u.put("token", token);
        u.put("longitude", r.get("longitude"));
        u.put("latitude", r.get("latitude"));
        return map("success", true, "checklogin", map("uid", u.get("uid"), "username", u.get("username"),
                "mail", u.get("mail"), "phone", u.get("phone")),
                "getfriendid", u.get("friendid"), "token", token);
    }

    private Object userInfo(PortalServer.Req r) {
        Map<String, Object> u = users.stream().filter(x -> r.get("uid").equals(x.get("uid"))).findFirst()
                .orElse(user(r.get("username")));
        return u == null ? map("success", false)
                : map("success", true, "userinfo", map("mail", u.get("mail"), "mobile", u.get("phone")));
    }

    private int editPassword(PortalServer.Req r) {
        if (r.get("username").isEmpty()) return -20;
        if (r.get("oldpw").isEmpty()) return -21;
        if (r.get("newpw").isEmpty()) return -22;
        Map<String, Object> u = user(r.get("username"));
        if (u == null) return -1;
        if (!text(u, "password").equals(r.get("oldpw"))) return -102;
        u.put("password", r.get("newpw"));
        return 0;
    }

    /** A new code and a picture of its digits, drawn here and kept like an uploaded picture; the answer gives the picture and the code's key. */
    private Object validateCode(PortalServer.Req r) {
        String code = digits(4);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        g.drawString(code, 8, 23);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = keepPicture(png.toByteArray(), "code");
        captchas.put(name, code);
        return map("success", true, "valicode", name, "img", r.picBase + name);
    }

    private Object callSms(PortalServer.Req r) {
        if (r.get("mobile").isEmpty()) return map("success", false);
        String code = digits(6);
        smsCodes.put(r.get("mobile"), code);
        return map("success", true);
    }

    private boolean editMobile(PortalServer.Req r) {
        Map<String, Object> u = user(r.get("username"));
        if (u == null || !text(u, "password").equals(r.get("password")) || r.get("mobile").isEmpty()
                || !r.get("smscode").equals(smsCodes.get(r.get("mobile")))) return false;
        smsCodes.remove(r.get("mobile"));
        u.put("phone", r.get("mobile"));
        return true;
    }

    private boolean savePhoto(PortalServer.Req r) {
        byte[] pic = r.files.get("file1");
        if (pic == null) return false;
        photos.add(map("userid", r.get("userid"), "title", r.get("title"), "isface", r.get("isface"),
                "pic", keepPicture(pic, "photo" + r.get("userid").replaceAll("\\W", "") + "_")));
        return true;
    }

    private Object feedback(PortalServer.Req r) {
        if (r.get("context").isEmpty()) return map("falg", "反馈内容不能为空");
        feedback.add(map("username", r.get("username"), "type", r.get("type"), "mail", r.get("mail"),
                "context", r.get("context"), "tel", r.get("tel"), "date", now()));
        return map("falg", "感谢您的反馈！");
    }

    /** Keeps an uploaded picture in memory and returns its name under pic/. */
    private String keepPicture(byte[] data, String prefix) {
        boolean jpeg = data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        String name = prefix + (pics.size() + 1) + (jpeg ? ".jpg" : ".png");
        pics.put(name, data);
        return name;
    }

    /** The rows that pass keep, highest id first. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>(rows.stream().filter(keep).toList());
        out.sort(Comparator.comparingLong((Map<String, Object> d) -> number(text(d, "id"))).reversed());
        return out;
    }

    /** Page pageNo (from 1) of pageSize rows, each cut down to keys with string values. */
    private static List<Object> page(List<Map<String, Object>> rows, PortalServer.Req r, String... keys) {
        int size = Math.max(1, r.num("pageSize", 10));
        int from = (Math.max(1, r.num("pageNo", 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int k = from; k < Math.min(rows.size(), from + size); k++) out.add(pick(rows.get(k), r, keys));
        return out;
    }

    private static Map<String, Object> pick(Map<String, Object> row, PortalServer.Req r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, k.equals("logo") || k.equals("images") ? picUrl(r, text(row, k)) : text(row, k));
        }
        return m;
    }

    private static String picUrl(PortalServer.Req r, String name) {
        return name.isEmpty() || name.startsWith("http") ? name : r.picBase + name;
    }

    private static String text(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int nextId(List<Map<String, Object>> rows, String key) {
        return (int) rows.stream().mapToLong(d -> number(text(d, key))).max().orElse(0) + 1;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(String.valueOf(kv[k]), kv[k + 1]);
        return m;
    }
}
