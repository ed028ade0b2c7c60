package zennonex.si.spletsispos.ws;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {

    /**
     * Uses Cookie equality, so a cookie resent with a new value is stored alongside the old one,
     * not instead of it.
     */
    private final Set<Cookie> cookieStore = new HashSet<>();

    private String jsession;

    private String secure1;

    public String getJsession() {
        return jsession;
    }

    public String getSecure1() {
        return secure1;
    }

    /**
     * Parts print "null" until loadForRequest has seen a matching cookie.
     */
    public String getZennonexCookie() {
        return "JSESSIONID=" + getJsession() + "; secure1=" + getSecure1();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Iterator<Cookie> iterator = cookieStore.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            String name = cookie.name();
            String value = cookie.value();
            // Expired cookies count here too. With duplicates, the last one in HashSet order wins.
            if ("JSESSIONID".equals(name)) {
                jsession = value;
            } else if ("secure1".equals(cookie.name())) {
                secure1 = value;
            }
            // expired cookies are skipped but kept in the store
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                continue;
            }
            cookies.add(cookie);
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Nothing is ever removed, so the store only grows.
        cookieStore.addAll(cookies);
    }

}
