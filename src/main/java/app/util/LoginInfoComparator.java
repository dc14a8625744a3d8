package app.util;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.util.Comparator;

/**
 * Orders saved accounts newest first, by the time each was saved.
 */
public class LoginInfoComparator implements Comparator<LoginInfo> {
    @Override
    public int compare(LoginInfo first, LoginInfo second) {
        return Long.compare(second.getTime(), first.getTime());
    }
}
