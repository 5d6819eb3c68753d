package app.widget;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Pair;

/**
 * Maps a numeric code to an icon drawable id and a display text for that code.
 */
public final class IconTextMapper {

    public static final Companion companion = new Companion(null);

    /**
     * Static entry point that forwards to the companion, so callers need no instance.
     */
    public static final Pair<Integer, String> getIconTextPair(Context context, int errorCode) {
        return companion.getIconTextPair(context, errorCode);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The argument is never read. This constructor only delegates to the no-arg one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The result is built from the icon id and the text, in that order. context is read only
         * for codes that carry text, so those codes need a non-null context. Codes with only an
         * icon never touch it.
         */
        public final Pair<Integer, String> getIconTextPair(Context context, int errorCode) {
            // Codes without a mapping keep the default icon and an empty text.
            int resId = 2131230846;
            String errorText = "";
            // Any code not listed, including 0 and negative values, returns the default icon with
            // empty text. Case order does not matter, but every case must end in break. Without
            // it, a code would fall into the next case and take that case's icon and text.
            switch (errorCode) {
                case 1:
                    resId = 2131231038;
                    errorText = context.getResources().getString(2131886128);
                    break;
                case 2:
                    resId = 2131231026;
                    errorText = context.getResources().getString(2131886146);
                    break;
                case 3:
                    resId = 2131231051;
                    errorText = context.getResources().getString(2131886148);
                    break;
                case 4:
                    resId = 2131231016;
                    errorText = context.getResources().getString(2131886149);
                    break;
                case 44:
                    resId = 2131231009;
                    errorText = context.getResources().getString(2131886130);
                    break;
                case 45:
                    resId = 2131231008;
                    errorText = context.getResources().getString(2131886131);
                    break;
                // Codes like this one set only an icon and keep the empty text, so callers must
                // accept an empty string.
                case 61:
                    resId = 2131230844;
                    break;
                case 62:
                    resId = 2131231028;
                    break;
                case 10:
                    resId = 2131231025;
                    errorText = context.getResources().getString(2131886129);
                    break;
                case 11:
                    resId = 2131231033;
                    errorText = context.getResources().getString(2131886140);
                    break;
                case 12:
                    resId = 2131231047;
                    errorText = context.getResources().getString(2131886141);
                    break;
                // Codes 16 and 17 share one icon but keep separate texts. 18 and 19 do the same.
                case 16:
                    resId = 2131231020;
                    errorText = context.getResources().getString(2131886142);
                    break;
                case 17:
                    resId = 2131231020;
                    errorText = context.getResources().getString(2131886143);
                    break;
                case 18:
                    resId = 2131231037;
                    errorText = context.getResources().getString(2131886144);
                    break;
                case 19:
                    resId = 2131231037;
                    errorText = context.getResources().getString(2131886145);
                    break;
                case 21:
                    resId = 2131231018;
                    errorText = context.getResources().getString(2131886147);
                    break;
                // 22 falls through to 23, so both codes get the same icon and text.
                case 22:
                case 23:
                    resId = 2131231039;
                    errorText = context.getResources().getString(2131886218);
                    break;
                case 27:
                    resId = 2131231032;
                    errorText = context.getResources().getString(2131886137);
                    break;
                case 28:
                    resId = 2131231034;
                    errorText = context.getResources().getString(2131886138);
                    break;
                // Only the text is set here, so code 29 keeps the default icon.
                case 29:
                    errorText = context.getResources().getString(2131886139);
                    break;
                case 32:
                    resId = 2131231050;
                    errorText = context.getResources().getString(2131886132);
                    break;
                case 33:
                    resId = 2131231023;
                    errorText = context.getResources().getString(2131886133);
                    break;
                case 34:
                    resId = 2131231048;
                    break;
                case 35:
                    resId = 2131231044;
                    break;
                case 36:
                    resId = 2131231049;
                    break;
                case 37:
                    resId = 2131231024;
                    break;
                case 38:
                    resId = 2131231040;
                    break;
                case 39:
                    resId = 2131231043;
                    break;
                case 40:
                    resId = 2131231042;
                    break;
                case 94:
                    resId = 2131231015;
                    break;
                case 99:
                    resId = 2131231046;
                    errorText = context.getResources().getString(2131886150);
                    break;
                case 901:
                    resId = 2131231012;
                    break;
                case 902:
                    resId = 2131231017;
                    break;
                case 903:
                    resId = 2131231019;
                    break;
                case 904:
                    resId = 2131231013;
                    break;
                case 905:
                    resId = 2131231041;
                    break;
                case 906:
                    resId = 2131231045;
                    break;
                case 912:
                    resId = 2131231031;
                    break;
                case 913:
                    resId = 2131231011;
                    break;
                case 914:
                    resId = 2131231014;
                    break;
                case 915:
                    resId = 2131231036;
                    break;
                case 50:
                    resId = 2131231035;
                    break;
                case 51:
                    resId = 2131230843;
                    break;
                case 52:
                    resId = 2131230842;
                    break;
                case 54:
                    resId = 2131230921;
                    errorText = context.getResources().getString(2131886239);
                    break;
                case 55:
                    resId = 2131230920;
                    errorText = context.getResources().getString(2131886238);
                    break;
                case 56:
                    resId = 2131231021;
                    break;
                case 57:
                    resId = 2131231010;
                    break;
                case 58:
                    resId = 2131231022;
                    break;
                case 59:
                    resId = 2131231027;
                    break;

            }

            return new Pair<>(resId, errorText);
        }
    }

}
