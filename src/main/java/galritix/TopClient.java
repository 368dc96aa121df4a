package galritix;

public final class TopClient {
    private static TopClient instance = null;

    public TopClient2 callback;

    private TopClient() {
    }

    public static synchronized TopClient getInstance() {
        if (instance == null) {
            instance = new TopClient();
        }
        return instance;
    }
}
