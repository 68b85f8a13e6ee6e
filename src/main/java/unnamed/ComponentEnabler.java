/*
 * Turns an app component on or off through the PackageManager, skipping the call when the current
 * state already matches and logging either outcome or the error.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public abstract class ComponentEnabler {
    public static final String logTag = WorkLogger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        try {
            String name = cls.getName();
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // Only state 1 counts as enabled, so a component left in default state 0 is treated as
            // disabled: enabling it always writes, while disabling it is skipped.
            if (enabled == (componentEnabledSetting != 0 && componentEnabledSetting == 1)) {
                WorkLogger.get().debug(logTag, "Skipping component enablement for ".concat(cls.getName()));
                return;
            }
            // 1 and 2 are the enabled and disabled states, and flag 1 keeps the app process from
            // being killed by the change.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? 1 : 2, 1);
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append(" ");
            sb.append(enabled ? "enabled" : "disabled");
            WorkLogger.get().debug(logTag, sb.toString());
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(cls.getName());
            sb2.append("could not be ");
            sb2.append(enabled ? "enabled" : "disabled");
            WorkLogger.get().error(logTag, sb2.toString(), e);
        }
    }
}
