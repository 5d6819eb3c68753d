/*
 * Turns a numeric alarm code into a pair of a drawable id and a localized alarm name. The static
 * getIconTextPair only forwards to one shared Companion instance, whose switch picks both values.
 * A code can map in four ways: its own icon and name, an icon with an empty name, a name with the
 * default icon (29 only), or the default icon with an empty name when no case matches. Some codes
 * share resources: 17 uses the icon of 16, 19 uses the icon of 18, and 22 and 23 share both icon
 * and name.
 */
package app.widget;

import android.content.Context;
import com.ww.track.R;

import kotlin.Pair;

/**
 * Holds no state; every lookup goes through the static companion.
 */
public final class IconTextMapper {

    public static final Companion companion = new Companion();

    /**
     * Gives the same result as companion.getIconTextPair; code 45, for example, yields
     * (ic_alarm_45, the alarm_name_45 string).
     */
    public static final Pair<Integer, String> getIconTextPair(Context context, int errorCode) {
        return companion.getIconTextPair(context, errorCode);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Only the cases that load a name read the context, so icon-only and unmatched codes work
         * even with a null context, while a code that has a name throws NullPointerException if it
         * is null. Names are resolved on every call in the context's current locale.
         */
        public final Pair<Integer, String> getIconTextPair(Context context, int errorCode) {
            // Codes without a mapping keep the default icon and an empty text.
            int resId = R.drawable.ic_alarm_default;
            String errorText = "";
            // The cases are not in numeric order. Each one assigns its values and breaks, except
            // 22, which falls through to 23 so that both get the same pair.
            switch (errorCode) {
                case 1:
                    resId = R.drawable.ic_alarm_1;
                    errorText = context.getResources().getString(R.string.alarm_name_1);
                    break;
                case 2:
                    resId = R.drawable.ic_alarm_2;
                    errorText = context.getResources().getString(R.string.alarm_name_2);
                    break;
                case 3:
                    resId = R.drawable.ic_alarm_3;
                    errorText = context.getResources().getString(R.string.alarm_name_3);
                    break;
                case 4:
                    resId = R.drawable.ic_alarm_4;
                    errorText = context.getResources().getString(R.string.alarm_name_4);
                    break;
                case 44:
                    resId = R.drawable.ic_alarm_44;
                    errorText = context.getResources().getString(R.string.alarm_name_44);
                    break;
                case 45:
                    resId = R.drawable.ic_alarm_45;
                    errorText = context.getResources().getString(R.string.alarm_name_45);
                    break;
                // 61 and 62 set only an icon, so their text stays empty, and callers that show the
                // text must handle the empty string.
                case 61:
                    resId = R.drawable.ic_alarm_61;
                    break;
                case 62:
                    resId = R.drawable.ic_alarm_62;
                    break;
                case 10:
                    resId = R.drawable.ic_alarm_10;
                    errorText = context.getResources().getString(R.string.alarm_name_10);
                    break;
                case 11:
                    resId = R.drawable.ic_alarm_11;
                    errorText = context.getResources().getString(R.string.alarm_name_11);
                    break;
                case 12:
                    resId = R.drawable.ic_alarm_12;
                    errorText = context.getResources().getString(R.string.alarm_name_12);
                    break;
                case 16:
                    resId = R.drawable.ic_alarm_16;
                    errorText = context.getResources().getString(R.string.alarm_name_16);
                    break;
                // 17 reuses the icon of 16 but keeps its own name: code 17 gives (ic_alarm_16,
                // alarm_name_17).
                case 17:
                    resId = R.drawable.ic_alarm_16;
                    errorText = context.getResources().getString(R.string.alarm_name_17);
                    break;
                case 18:
                    resId = R.drawable.ic_alarm_18;
                    errorText = context.getResources().getString(R.string.alarm_name_18);
                    break;
                // In the same way, 19 pairs the icon of 18 with its own name.
                case 19:
                    resId = R.drawable.ic_alarm_18;
                    errorText = context.getResources().getString(R.string.alarm_name_19);
                    break;
                case 21:
                    resId = R.drawable.ic_alarm_21;
                    errorText = context.getResources().getString(R.string.alarm_name_21);
                    break;
                // 22 and 23 give identical pairs, so a caller can't tell them apart from the
                // result.
                case 22:
                case 23:
                    resId = R.drawable.ic_alarm_22_23;
                    errorText = context.getResources().getString(R.string.alarm_name_22_23);
                    break;
                case 27:
                    resId = R.drawable.ic_alarm_27;
                    errorText = context.getResources().getString(R.string.alarm_name_27);
                    break;
                case 28:
                    resId = R.drawable.ic_alarm_28;
                    errorText = context.getResources().getString(R.string.alarm_name_28);
                    break;
                // Only a name is set here, so code 29 gives (ic_alarm_default, alarm_name_29).
                case 29:
                    errorText = context.getResources().getString(R.string.alarm_name_29);
                    break;
                case 32:
                    resId = R.drawable.ic_alarm_32;
                    errorText = context.getResources().getString(R.string.alarm_name_32);
                    break;
                case 33:
                    resId = R.drawable.ic_alarm_33;
                    errorText = context.getResources().getString(R.string.alarm_name_33);
                    break;
                // 34 through 40 are icon-only; each gives its own drawable with an empty name.
                case 34:
                    resId = R.drawable.ic_alarm_34;
                    break;
                case 35:
                    resId = R.drawable.ic_alarm_35;
                    break;
                case 36:
                    resId = R.drawable.ic_alarm_36;
                    break;
                case 37:
                    resId = R.drawable.ic_alarm_37;
                    break;
                case 38:
                    resId = R.drawable.ic_alarm_38;
                    break;
                case 39:
                    resId = R.drawable.ic_alarm_39;
                    break;
                case 40:
                    resId = R.drawable.ic_alarm_40;
                    break;
                case 94:
                    resId = R.drawable.ic_alarm_94;
                    break;
                case 99:
                    resId = R.drawable.ic_alarm_99;
                    errorText = context.getResources().getString(R.string.alarm_name_99);
                    break;
                // The 9xx codes 901–906 and 912–915 are icon-only as well; 907–911 have no case
                // and fall back to the default pair.
                case 901:
                    resId = R.drawable.ic_alarm_901;
                    break;
                case 902:
                    resId = R.drawable.ic_alarm_902;
                    break;
                case 903:
                    resId = R.drawable.ic_alarm_903;
                    break;
                case 904:
                    resId = R.drawable.ic_alarm_904;
                    break;
                case 905:
                    resId = R.drawable.ic_alarm_905;
                    break;
                case 906:
                    resId = R.drawable.ic_alarm_906;
                    break;
                case 912:
                    resId = R.drawable.ic_alarm_912;
                    break;
                case 913:
                    resId = R.drawable.ic_alarm_913;
                    break;
                case 914:
                    resId = R.drawable.ic_alarm_914;
                    break;
                case 915:
                    resId = R.drawable.ic_alarm_915;
                    break;
                // Of 50 to 59, only 54 and 55 carry names, and 53 has no case, so it gets the
                // default pair.
                case 50:
                    resId = R.drawable.ic_alarm_50;
                    break;
                case 51:
                    resId = R.drawable.ic_alarm_51;
                    break;
                case 52:
                    resId = R.drawable.ic_alarm_52;
                    break;
                case 54:
                    resId = R.drawable.ic_alarm_54;
                    errorText = context.getResources().getString(R.string.alarm_name_54);
                    break;
                case 55:
                    resId = R.drawable.ic_alarm_55;
                    errorText = context.getResources().getString(R.string.alarm_name_55);
                    break;
                case 56:
                    resId = R.drawable.ic_alarm_56;
                    break;
                case 57:
                    resId = R.drawable.ic_alarm_57;
                    break;
                case 58:
                    resId = R.drawable.ic_alarm_58;
                    break;
                case 59:
                    resId = R.drawable.ic_alarm_59;
                    break;

            }

            // The int id is boxed into the Pair's Integer, with the icon first and the text
            // second; an unmatched code such as 5 returns (ic_alarm_default, "").
            return new Pair<>(resId, errorText);
        }
    }

}
