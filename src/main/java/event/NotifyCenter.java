package event;

import java.util.Observable;

/**
 * App-wide notices: each post reaches every registered Observer at once, on the posting thread.
 */
public class NotifyCenter extends Observable {
    private static final NotifyCenter instance = new NotifyCenter();

    public static NotifyCenter getInstance() {
        return instance;
    }

    public void post(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
