package galritix;

public final class TopClientHolder {
    private static TopClientHolder instance = null;

    public TopClient client;

    private TopClientHolder() {
    }

    public static synchronized TopClientHolder getInstance() {
        if (instance == null) {
            instance = new TopClientHolder();
        }
        return instance;
    }
}
