package app.sdk.core;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

public interface SdkListener {
    void onRealNameResult( BzRealNameInfo info);
    void onError(int i, String str);

    void onToken(BzToken token);
}
