package galritix;

public final class TopEnvironment {
    /**
     * 线上环境：正常sdk接的api域名环境
     */
    public final static TopEnvironment ONLINE = new TopEnvironment("top_online", "http://gw.api.taobao.com/router/rest", "https://oauth.taobao.com/token");
    /**
     * 预发环境
     */
    public final static TopEnvironment PRE = new TopEnvironment("top_pre", "http://203.0.113.10/top/router/rest", "https://oauth.taobao.com/token");
    /**
     * 日常环境
     */
    public final static TopEnvironment DAILY = new TopEnvironment("top_daily", "http://api.daily.example/router/rest", "https://oauth.daily.example/token");


    /**
     * 名称
     */
    private String name;

    /**
     * 网关url
     */
    private String gatewayUrl;

    /**
     * 授权token服务url
     */
    private String tokenUrl;

    private TopEnvironment(String name, String gatewayUrl, String tokenUrl) {
        this.name = name;
        this.gatewayUrl = gatewayUrl;
        this.tokenUrl = tokenUrl;
    }

    /**
     * 环境对应的显示名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 网关url的设置：设了就用它代替各环境的网关（如本机的替身网关）
     */
    private static String gatewayUrlSetting;

    public static void setGatewayUrl(String url) {
        gatewayUrlSetting = url;
    }

    public final String getGatewayUrl() {
        return gatewayUrlSetting != null ? gatewayUrlSetting : gatewayUrl;
    }

    public final String getTokenUrl() {
        return tokenUrl;
    }
}
