package quirk;

import java.util.ArrayList;

/**
 * Stand-in for CameraX's device quirks: the quirks that apply to this device, none here.
 */
public final class QuirkRegistry {
    public static final QuirkRegistry quirks = new QuirkRegistry();
    public final ArrayList<Object> list = new ArrayList<>();

    public Object getQuirk(Class type) {
        for (Object quirk : list) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
