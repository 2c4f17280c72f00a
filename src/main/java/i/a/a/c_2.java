package i.a.a;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus, which is EventBus.getDefault(): the presenters register there.
 */
public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 d() {
        return INSTANCE;
    }

    public void b(Object event) {
        EventBus.getDefault().post(event);
    }
}
