package app.net;

/**
 * An address and its query string, which SdkUtils.buildUrl joins.
 */
public class ApiRequest {
    public String url;
    public String query;

    public ApiRequest(String url, String query) {
        this.url = url;
        this.query = query;
    }

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }
}
