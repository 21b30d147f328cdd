// Stand-in for the code protection runtime behind BatteryMonitor's hidden strings. It decodes
// nothing and holds no plain text: the String argument comes back as given.
package ms.bd.battery;

public class Dispatcher {

    public static Object dispatch(int id, int flag, long key, String value, Object data) {
        return value;
    }
}
